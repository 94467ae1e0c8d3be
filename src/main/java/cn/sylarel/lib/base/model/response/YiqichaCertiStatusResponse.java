package cn.sylarel.lib.base.model.response;

/**
 * Data of ApiService.getYiqichaCertiStatus; no field of it is read in the app.
 */
public class YiqichaCertiStatusResponse {
}

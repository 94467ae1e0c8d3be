package cn.sylarel.lib.base.model.response;

/**
 * Data of the Yiqicha red point calls; no field of it is read in the app.
 */
public class YiqichaRedPointMsgResponse {
}

package cn.sylarel.yiqipai.model.result;

/**
 * Data of the yiqipai ApiService login calls; no field of it is read in the app.
 */
public class LoginResult {
}

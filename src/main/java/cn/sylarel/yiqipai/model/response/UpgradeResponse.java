package cn.sylarel.yiqipai.model.response;

/**
 * Hot-update check result. UpgradeService keeps the handled updates in two lists.
 */
public class UpgradeResponse {

    /**
     * One update entry.
     */
    public static class Update {
    }
}

/*
 * Declares saving a crash report and uploading the saved one later.
 */
package cn.sylarel.lib.base.manager.intf;

public interface CrashService {
    void saveCrashLog(String log);

    void uploadCrashLog();
}

/*
 * Declares saving and reading the user's international dialling code.
 */
package cn.sylarel.lib.base.manager.intf;

public interface UserService {
    void saveCountryCode(String code);

    String getCountryCode();
}

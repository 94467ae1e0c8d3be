package server;

import server.BackendServer.Api;
import server.BackendServer.Call;
import server.BackendServer.Fail;
import server.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.BackendServer.map;

/**
 * Accounts: text-message codes, register, the logins, password and phone changes, WeChat binding,
 * profile, settings, account deletion and the device's push id.
 */
final class AccountApis {

    private AccountApis() {
    }

    static void register(Map<String, Api> apis, Store s) {
        apis.put("mtop.app.getVerificationCode", c -> {
            String phone = c.str("phone");
            String type = c.str("type");
            if (phone.isEmpty()) {
                throw new Fail("phone_empty", "请输入手机号");
            }
            User known = s.user(phone);
            if ("2".equals(type) && known != null) {
                throw new Fail("phone_registered", "该手机号已注册");
            }
            if ("0".equals(type) && known == null) {
                throw new Fail("phone_unregistered", "该手机号未注册");
            }
            if ("5".equals(type) && known != null) {
                throw new Fail("phone_registered", "该手机号已被绑定");
            }
            if ("21".equals(type)) {
                c.login();
            }
            s.sendCode(countryCode(c), phone, type);
            return null;
        });
        apis.put("mtop.app.checkVerificationCode", c -> {
            s.checkCode(countryCode(c), c.str("phone"), c.str("type"), c.str("verificationCode"), false);
            return null;
        });
        apis.put("mtop.user.resetPassword", c -> {
            User user = s.user(c.str("phone"));
            if (user == null) {
                throw new Fail("phone_unregistered", "该手机号未注册");
            }
            s.checkCode(countryCode(c), user.phone, "0", c.str("verificationCode"), true);
            user.password = password(c.str("newPassword"));
            s.logoutAll(user);
            return null;
        });
        apis.put("mtop.user.register", c -> {
            String phone = c.str("phone");
            if (s.user(phone) != null) {
                throw new Fail("phone_registered", "该手机号已注册");
            }
            String password = password(c.str("password"));
            s.checkCode(countryCode(c), phone, "2", c.str("verificationCode"), true);
            User user = newUser(s, c, phone);
            user.password = password;
            if (!c.str("nickname").isEmpty()) {
                user.nickname = c.str("nickname");
            }
            user.inviteCode = c.str("invitationCode");
            return null;
        });
        apis.put("mtop.user.login", c -> {
            User user = s.user(c.str("mobile"));
            if (user == null || user.password.isEmpty() || !user.password.equals(c.str("pwd"))) {
                throw new Fail("login_error", "手机号或密码错误");
            }
            return signIn(s, c, user, false);
        });
        apis.put("mtop.user.fastLogin", c -> {
            String phone = c.str("mobile");
            s.checkCode(countryCode(c), phone, "3", c.str("verificationCode"), true);
            User user = s.user(phone);
            boolean newUser = user == null;
            if (newUser) {
                user = newUser(s, c, phone);
            }
            return signIn(s, c, user, newUser);
        });
        // No WeChat here: the stand-in takes "wx_" + code as the union id the exchange would give.
        apis.put("mtop.user.wechatLogin", c -> {
            String unionid = "wx_" + c.str("CODE");
            for (User user : s.users) {
                if (user.unionid.equals(unionid)) {
                    return signIn(s, c, user, false);
                }
            }
            return map("unionid", unionid, "needBindPhone", true, "newUser", false);
        });
        apis.put("mtop.user.wechatBindMobile", c -> {
            String phone = c.str("phone");
            s.checkCode(countryCode(c), phone, "1", c.str("verificationCode"), true);
            User user = s.user(phone);
            boolean newUser = user == null;
            if (newUser) {
                user = newUser(s, c, phone);
            }
            user.unionid = c.str("openid");
            return signIn(s, c, user, newUser);
        });
        apis.put("mtop.user.setPassword", c -> {
            c.login().password = password(c.str("newPassword"));
            return null;
        });
        apis.put("mtop.user.updatePwd", c -> {
            User user = c.login();
            if (!user.password.equals(c.str("oldPwd"))) {
                throw new Fail("password_error", "原密码错误");
            }
            user.password = password(c.str("newPassword"));
            return null;
        });
        apis.put("mtop.user.getVeriCodeByUpdatePhone", c -> {
            User user = c.login();
            s.sendCode(user.countryCode, user.phone, "5");
            return null;
        });
        apis.put("mtop.user.checkVeriCodeByUpdatePhone", c -> {
            User user = c.login();
            s.checkCode(user.countryCode, user.phone, "5", c.str("verificationCode"), true);
            user.phoneCheckedUntil = s.now() + 10 * Store.MINUTE;
            return null;
        });
        apis.put("mtop.user.updateUserPhone", c -> {
            User user = c.login();
            String phone = c.str("newPhone");
            if (user.phoneCheckedUntil < s.now()) {
                throw new Fail("phone_not_checked", "请先验证原手机号");
            }
            if (s.user(phone) != null) {
                throw new Fail("phone_registered", "该手机号已被绑定");
            }
            s.checkCode(countryCode(c), phone, "5", c.str("verificationCode"), true);
            user.phone = phone;
            user.countryCode = countryCode(c);
            user.phoneCheckedUntil = 0;
            return null;
        });
        apis.put("mtop.user.appBindWechat", c -> {
            User user = c.login();
            String unionid = "wx_" + c.str("code");
            for (User other : s.users) {
                if (other != user && other.unionid.equals(unionid)) {
                    throw new Fail("wechat_bound", "该微信已绑定其他账号");
                }
            }
            user.unionid = unionid;
            return null;
        });
        apis.put("mtop.user.appUnbindWechat", c -> {
            c.login().unionid = "";
            return null;
        });
        apis.put("mtop.user.logout", c -> {
            s.tokens.remove(c.params.getOrDefault("mat", ""));
            if (c.user != null) {
                c.user.clientId = "";
            }
            return null;
        });
        apis.put("mtop.user.updateHeadIcon", c -> {
            c.login().headIcon = c.str("headIconNewUrl");
            return null;
        });
        apis.put("mtop.user.addUserInviteCode", c -> {
            User user = c.login();
            if (c.str("inviteCode").isEmpty()) {
                throw new Fail("invite_code_empty", "请输入邀请码");
            }
            user.inviteCode = c.str("inviteCode");
            return null;
        });
        apis.put("mtop.user.changeRoleType", c -> {
            c.login().roleType = c.str("roleType");
            return null;
        });
        apis.put("mtop.user.getMyInformation", c -> {
            User user = c.login();
            return map("phone", user.phone, "nickPhone", maskPhone(user.phone), "nickname", user.nickname,
                    "headIcon", user.headIcon, "authStatus", user.certified, "bindWechat", !user.unionid.isEmpty(),
                    "needSetPwd", user.password.isEmpty(), "countryCode", user.countryCode, "sex", "", "qq", "",
                    "score", "", "scoreUrl", "", "repetitionCommitLogout", false);
        });
        apis.put("mtop.user.getBuyerInfo", c -> {
            User user = c.login();
            return map("phone", user.phone, "nickname", user.nickname, "headIcon", user.headIcon, "describe", "",
                    "countryCode", user.countryCode, "authName", user.certified ? authName(user) : "",
                    "authStatus", user.certified ? "1" : "0", "showAuthPerson", user.certified && user.authCompany == 0,
                    "showAuthCompany", user.certified && user.authCompany == 1, "showAuthGuest", !user.certified,
                    "bindWechat", !user.unionid.isEmpty(), "needSetPwd", user.password.isEmpty(), "qq", "",
                    "buyerBadges", new ArrayList<>(), "myService", new ArrayList<>(), "repetitionCommitLogout", false);
        });
        apis.put("mtop.app.getSoundSetting", c -> {
            int on = c.login().enableYqp;
            return map("enableSubject", on, "enableFan", on, "enableVisitor", on);
        });
        apis.put("mtop.app.queryAppInfoSetting", c -> {
            User user = c.login();
            return map("enableYqp", user.enableYqp, "enableMi", user.enableMi, "enableYcb", user.enableYcb);
        });
        apis.put("mtop.app.updateAppInfoSetting", c -> {
            User user = c.login();
            if (c.data.has("enableYqp")) {
                user.enableYqp = flag(c.str("enableYqp"));
            }
            if (c.data.has("enableMI")) {
                user.enableMi = flag(c.str("enableMI"));
            }
            if (c.data.has("enableYcbi")) {
                user.enableYcb = flag(c.str("enableYcbi"));
            }
            return null;
        });
        // Every account here agreed to the policy when it signed up (the sign-up screens require it).
        apis.put("mtop.uc.privacyAgreement.check", c -> {
            c.login();
            return map("hasAgree", true);
        });
        apis.put("mtop.app.logout.getVeriCodeByLogoutUserOrShop", c -> {
            User user = c.login();
            s.sendCode(user.countryCode, user.phone, "6");
            return null;
        });
        apis.put("mtop.app.logout.logoutUser", c -> {
            User user = c.login();
            s.checkCode(user.countryCode, user.phone, "6", c.str("code"), true);
            List<String> reasons = new ArrayList<>();
            for (Store.Deposit d : s.deposits.values()) {
                int status = s.status(d.item);
                if (d.user == user && d.status == 1 && (status == 3 || status == 4 || status == 5)) {
                    reasons.add("有进行中的竞拍：" + d.item.itemName);
                }
            }
            for (Store.Fee f : s.fees.values()) {
                if (f.user == user && !f.paid) {
                    reasons.add("有未支付的手续费：" + f.item.itemName);
                }
            }
            for (Store.Final f : s.finals.values()) {
                if (f.user == user && s.check(f).status == 0) {
                    reasons.add("有未支付的尾款：" + f.item.itemName);
                }
            }
            if (reasons.isEmpty()) {
                s.logoutAll(user);
                s.users.remove(user);
            }
            return map("result", reasons.isEmpty() ? 0 : 1, "failureReason", reasons);
        });
        apis.put("mtop.app.addOrUpdateDeviceInfo", c -> {
            s.devices.put(c.str("did"), c.str("clientId"));
            if (c.user != null) {
                c.user.clientId = c.str("clientId");
            }
            return null;
        });
        // Buyers of this app have no shop.
        apis.put("mtop.shop.getShopId", c -> {
            c.login();
            return map("shopId", "");
        });
        // The visitor and red-point answers have no fields the app reads.
        apis.put("mtop.shop.checkNewVisitor", c -> {
            c.login();
            return map();
        });
        apis.put("mtop.yiqicha.getInnerRedPoint", c -> {
            c.login();
            return map();
        });
        apis.put("mtop.yiqicha.getOutRedPoint", c -> {
            c.login();
            return map();
        });
        apis.put("mtop.message.getMsgCount", c -> {
            User user = c.login();
            int todo = 0;
            for (Store.Fee f : s.fees.values()) {
                todo += f.user == user && !f.paid ? 1 : 0;
            }
            for (Store.Final f : s.finals.values()) {
                todo += f.user == user && s.check(f).status == 0 ? 1 : 0;
            }
            return map("antsteam", 0, "trade", 0, "market", 0, "system", 0, "ycbschool", 0, "todo", todo, "buyernews", 0, "antsnews", 0);
        });
    }

    private static String countryCode(Call c) {
        return c.str("countryCode").isEmpty() ? "+86" : c.str("countryCode");
    }

    private static String password(String password) throws Fail {
        if (password.length() < 6) {
            throw new Fail("password_too_short", "密码至少6位");
        }
        return password;
    }

    private static int flag(String value) {
        return "1".equals(value) || "true".equals(value) ? 1 : 0;
    }

    private static User newUser(Store s, Call c, String phone) {
        User user = new User();
        user.phone = phone;
        user.countryCode = countryCode(c);
        user.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        if (!c.str("roleType").isEmpty()) {
            user.roleType = c.str("roleType");
        }
        s.users.add(user);
        return user;
    }

    /** Issues the session token (sent back in meta.mat) and binds the push client id. */
    private static Object signIn(Store s, Call c, User user, boolean newUser) {
        c.newToken = s.login(user);
        if (!c.str("clientId").isEmpty()) {
            user.clientId = c.str("clientId");
        }
        return map("unionid", user.unionid, "needBindPhone", false, "newUser", newUser);
    }

    private static String maskPhone(String phone) {
        return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private static String authName(User user) {
        return user.authCompany == 1 ? user.companyName : user.personName;
    }
}

/*
 * Robolectric tests that drive the app from its launch screen. Each test agrees to the first-start
 * consent, logs a user in against the test server from AppTestSupport, opens settings from the Me
 * tab and then walks one settings flow. open records each controller so tearDown can destroy it.
 * follow opens whatever the previous screen started, after checking its type. Background work is
 * awaited with waitUntil, and results between screens are delivered by hand with receiveResult.
 */
package cn.sylarel.yiqipai;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.login.ChapterLoginRequest;
import cn.sylarel.lib.base.manager.login.PasswordLoginRequest;
import cn.sylarel.lib.base.model.MMkvKey;
import cn.sylarel.lib.base.utils.SharedPreferencesManager;
import cn.sylarel.yiqipai.activity.LaunchActivity;
import cn.sylarel.yiqipai.activity.LoadingActivity;
import cn.sylarel.yiqipai.activity.WebActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiActivity;
import cn.sylarel.yiqipai.activity.account.AccountSafeActivity;
import cn.sylarel.yiqipai.activity.account.ChangePhoneFinalActivity;
import cn.sylarel.yiqipai.activity.account.ChangePhoneReadyActivity;
import cn.sylarel.yiqipai.activity.account.LogoutAccountActivity;
import cn.sylarel.yiqipai.activity.account.ModifyPasswordActivity;
import cn.sylarel.yiqipai.activity.account.MyMessageManagementActivity;
import cn.sylarel.yiqipai.activity.account.MySettingActivity;
import cn.sylarel.yiqipai.activity.account.PrivacySettingActivity;
import cn.sylarel.yiqipai.activity.account.SetPwdActivity;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.request.GetVerificationCodeRequest;
import cn.sylarel.yiqipai.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static cn.sylarel.yiqipai.AppTestSupport.shownDialog;
import static cn.sylarel.yiqipai.AppTestSupport.codeSentTo;
import static cn.sylarel.yiqipai.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings home, log out, account and security, set or change the password,
 * WeChat binding, the bound phone, deleting the account, privacy, message
 * settings: each from the Me tab of a started app, logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /**
     * Controllers of every screen opened through open, kept in opening order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private YiQiPaiActivity main;
    /**
     * The request that started settings, kept so a test can hand the settings result back to the
     * main screen.
     */
    private ShadowActivity.IntentForResult settingsStarted;

    /**
     * Starts each test logged out, so a login left by an earlier test cannot carry over.
     */
    @Before
    public void loggedOut() {
        AppTestSupport.server();
        AccountManager.getInstance().logout();
    }

    /**
     * The screens opened here are destroyed, so they leave no EventBus subscriber behind, and
     * the crash handler that agreeing at the first start installs is removed.
     */
    @After
    public void tearDown() {
        // Newest first, so screens are torn down in the reverse of the order they were opened.
        Collections.reverse(opened);
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        Thread.setDefaultUncaughtExceptionHandler(null);
        AccountManager.getInstance().logout();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume and makes the window visible, so the returned
        // activity is ready for clicks.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the activity that `from` started next, which must be of this type. */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        return open(type, started(from, type.getName()).intent);
    }

    /** The next activity started (with or without a request code): of this class, or for this action. */
    private static ShadowActivity.IntentForResult started(Activity from, String classOrAction) {
        // Pops the next started intent, so each call consumes one start and calls must follow the
        // order of the starts.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertTrue("expected " + classOrAction + " to start", next != null);
        // Explicit intents are matched by component class; implicit ones, such as the app details
        // settings page, are matched by action.
        assertEquals(classOrAction, next.intent.getComponent() != null
                ? next.intent.getComponent().getClassName() : next.intent.getAction());
        return next;
    }

    /** The app's first start (agreed to), the user logged in, then settings from the Me tab. */
    private MySettingActivity openSettings(Runnable logIn) throws Exception {
        // A main/launcher intent, so LaunchActivity sees an ordinary app start.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        LoadingActivity loading = follow(open(LaunchActivity.class, intent), LoadingActivity.class);
        waitUntil("the consent dialog", () -> shownDialog() != null
                && shownDialog().findViewById(R.id.service_privacy_info_agree) != null);
        shownDialog().findViewById(R.id.service_privacy_info_agree).performClick();
        // Runs the tasks the click posted on the main looper before the next started screen is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main = follow(loading, YiQiPaiActivity.class);
        logIn.run();
        waitUntil("logged in", () -> AccountManager.getInstance().isLogin());
        main.findViewById(R.id.ll_yqp_main_me).performClick();
        // the Me tab joins its settings icon once its summary has come
        waitUntil("the Me tab", () -> main.findViewById(R.id.iv_setting) != null && main.findViewById(R.id.iv_setting).hasOnClickListeners());
        main.findViewById(R.id.iv_setting).performClick();
        // Kept in settingsStarted for loggingOutReturnsToTheHomeTab.
        settingsStarted = started(main, MySettingActivity.class.getName());
        return open(MySettingActivity.class, settingsStarted.intent);
    }

    private MySettingActivity openSettings(String phone) throws Exception {
        // Every preset number here logs in with 123456, and the phone-change test uses that
        // password again for the new number.
        return openSettings(() -> new PasswordLoginRequest(phone, "123456").login(null));
    }

    /** A user logged in with a text-message code; a new number is signed up so, with no password. */
    private static void logInByCode(String phone) {
        GetVerificationCodeRequest request = new GetVerificationCodeRequest();
        request.setPhone(phone);
        request.setType("3");
        request.setCountryCode("+86");
        // The code request must reach the server first; toBlocking().first() waits for its answer,
        // and the code is then read back from the test server by number.
        HttpClientManager.getInstance().getApiService(ApiService.class)
                .getVerificationCode(ParamsManager.composeParams("mtop.app.getVerificationCode", request)).toBlocking().first();
        new ChapterLoginRequest(phone, AppTestSupport.server().smsCode(phone)).login(null);
    }

    private AccountSafeActivity openAccountSafe(String phone, Runnable logIn) throws Exception {
        MySettingActivity settings = openSettings(logIn);
        settings.findViewById(R.id.rl_my_accountsafe).performClick();
        AccountSafeActivity safe = follow(settings, AccountSafeActivity.class);
        // The screen masks digits 4 to 7, so 13800000002 is expected as 138****0002. The wait ends
        // once the account has loaded.
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        waitUntil("the account", () -> text(safe, R.id.tv_account_phone).equals(masked));
        return safe;
    }

    private AccountSafeActivity openAccountSafe(String phone) throws Exception {
        return openAccountSafe(phone, () -> new PasswordLoginRequest(phone, "123456").login(null));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String newPhone() {
        // Adds the clock's last eight digits to 13600000000 (digits ...12345678 give 13612345678),
        // so each call most likely yields a number the server has not seen.
        return String.valueOf(13600000000L + System.nanoTime() % 100000000L);
    }

    /** The address of the web page that the screen opened next. */
    private static String web(Activity from) {
        // The page address is carried in the url extra of the WebActivity intent.
        return started(from, WebActivity.class.getName()).intent.getStringExtra("url");
    }

    @Test
    public void theSettingsHomeShowsTheVersionClearsTheCacheAndOpensItsPages() throws Exception {
        MySettingActivity settings = openSettings("13800000002");
        assertEquals("版本：1.0.0", text(settings, R.id.tv_my_version));

        // The version check answers with a toast, which is polled until it shows the up-to-date
        // message.
        settings.findViewById(R.id.tv_my_update).performClick();
        waitUntil("the update answer", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        settings.findViewById(R.id.rl_setting_clear_cache).performClick();
        // Advances the looper clock by two seconds so delayed work posted by the clear has run
        // before the size label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0KB", text(settings, R.id.tv_setting_cache));

        // web links opened less than 750 ms apart count as one tap
        settings.findViewById(R.id.rl_yhxy).performClick();
        assertEquals("https://h5.app.example/static/UserAgreement", web(settings));
        Thread.sleep(800);
        settings.findViewById(R.id.rl_my_about).performClick();
        assertEquals("http://127.0.0.1:18080/h5/aboutUs", web(settings));
        Thread.sleep(800);
        settings.findViewById(R.id.rl_my_feedback).performClick();
        assertEquals("http://127.0.0.1:18080/h5/suggestFeedBack", web(settings));
    }

    @Test
    public void loggingOutReturnsToTheHomeTab() throws Exception {
        MySettingActivity settings = openSettings("13800000002");
        settings.findViewById(R.id.btn_logout).performClick();
        waitUntil("logged out", settings::isFinishing);
        assertFalse(AccountManager.getInstance().isLogin());
        // Gives the main screen the result code settings set on logout, as a finished request
        // would, so the main screen switches to the home tab.
        shadowOf(main).receiveResult(settingsStarted.intent, shadowOf(settings).getResultCode(), null);
        assertTrue(main.findViewById(R.id.yqp_main_home).isSelected());
    }

    @Test
    public void accountAndSecurityShowsThePhonePasswordAndWechat() throws Exception {
        // Labels expected for this preset account: change password, and bind WeChat now.
        AccountSafeActivity safe = openAccountSafe("13800000002");
        assertEquals("更换密码", text(safe, R.id.tv_account_password));
        assertEquals("立即绑定", text(safe, R.id.tv_account_wechat));
    }

    @Test
    public void aFirstPasswordIsSet() throws Exception {
        String phone = newPhone();
        // A number signed up by code has no password, so the row first offers to set one.
        AccountSafeActivity safe = openAccountSafe(phone, () -> logInByCode(phone));
        assertEquals("设置密码", text(safe, R.id.tv_account_password));
        safe.findViewById(R.id.rl_account_password).performClick();
        ShadowActivity.IntentForResult started = started(safe, SetPwdActivity.class.getName());
        SetPwdActivity set = open(SetPwdActivity.class, started.intent);
        type(set, R.id.et_safe_set_password, "first123");
        type(set, R.id.et_safe_set_repassword, "first123");
        set.findViewById(R.id.btn_safe_set_pwd).performClick();
        waitUntil("set", set::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Feeding the result of the password screen back makes the account screen refresh the row
        // to the change label.
        shadowOf(safe).receiveResult(started.intent, shadowOf(set).getResultCode(), null);
        waitUntil("the label", () -> "更换密码".equals(text(safe, R.id.tv_account_password)));
    }

    @Test
    public void thePasswordIsChangedWithTheOldOne() throws Exception {
        AccountSafeActivity safe = openAccountSafe("13800000012");
        safe.findViewById(R.id.rl_account_password).performClick();
        ModifyPasswordActivity modify = follow(safe, ModifyPasswordActivity.class);
        type(modify, R.id.et_modify_oldpassword, "654321");
        type(modify, R.id.et_modify_password, "second123");
        type(modify, R.id.et_modify_repassword, "second123");
        modify.findViewById(R.id.btn_modify_pwd_reset).performClick();
        // A wrong old password is refused and leaves the screen open; the same form then succeeds
        // with the login password 123456.
        waitUntil("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());

        type(modify, R.id.et_modify_oldpassword, "123456");
        modify.findViewById(R.id.btn_modify_pwd_reset).performClick();
        waitUntil("changed", modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatIsUnboundThenBoundWithAWechatAnswer() throws Exception {
        AccountSafeActivity safe = openAccountSafe("13800000016");
        // This preset account starts bound, so the row first unbinds through a confirm dialog.
        assertEquals("已绑定", text(safe, R.id.tv_account_wechat));
        safe.findViewById(R.id.rl_account_wechat).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("unbound", () -> "立即绑定".equals(text(safe, R.id.tv_account_wechat)));
        assertEquals("微信解绑成功", ShadowToast.getTextOfLatestToast());

        // no WeChat app here: the request is not sent
        safe.findViewById(R.id.rl_account_wechat).performClick();
        assertEquals("请先安装微信哦~", ShadowToast.getTextOfLatestToast());
        // The WeChat answer is simulated by opening WXEntryActivity and handing it a successful
        // SendAuth response; the nanoTime suffix gives each run a distinct code.
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = "bind" + System.nanoTime();
        open(WXEntryActivity.class, new Intent()).onResp(answer);
        waitUntil("bound", () -> "已绑定".equals(text(safe, R.id.tv_account_wechat)));
        assertEquals("微信绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBoundPhoneIsChangedInTwoSteps() throws Exception {
        AccountSafeActivity safe = openAccountSafe("13800000014");
        safe.findViewById(R.id.tv_account_phone).performClick();
        ChangePhoneReadyActivity ready = follow(safe, ChangePhoneReadyActivity.class);
        // The first step shows the current number and checks it with a code; the second step takes
        // the new number.
        assertEquals("13800000014", text(ready, R.id.et_phone_change_phone));
        // codeSentTo performs the click and yields the code sent to that number, which is then
        // typed into the field.
        type(ready, R.id.et_phone_change_smsverify,
                codeSentTo("13800000014", () -> ready.findViewById(R.id.change_phone_get_sms_code).performClick()));
        ready.findViewById(R.id.change_phone_btn_next).performClick();
        waitUntil("the old phone checked", ready::isFinishing);

        ChangePhoneFinalActivity last = follow(ready, ChangePhoneFinalActivity.class);
        String phone = newPhone();
        type(last, R.id.et_phone_change_final_phone, phone);
        type(last, R.id.et_phone_change_final_smsverify,
                codeSentTo(phone, () -> last.findViewById(R.id.change_phone_final_get_sms_code).performClick()));
        last.findViewById(R.id.change_phone_final_btn).performClick();
        // A confirm dialog appears before the change is sent, and continuing must close it.
        shownDialog().findViewById(R.id.dialog_change_phone_continue).performClick();
        assertNull(shownDialog());
        waitUntil("changed", last::isFinishing);
        assertEquals("变更成功，请使用" + phone + "登录", ShadowToast.getTextOfLatestToast());

        // Logging in again with the new number and the old password shows that the change reached
        // the server.
        AccountManager.getInstance().logout();
        new PasswordLoginRequest(phone, "123456").login(null);
        waitUntil("logged in with the new phone", () -> AccountManager.getInstance().isLogin());
    }

    /** Steps 1 to 3 of deleting the account, up to the result page. */
    private LogoutAccountActivity deleteAccount(AccountSafeActivity safe, String phone) throws Exception {
        safe.findViewById(R.id.tv_logout_account).performClick();
        LogoutAccountActivity delete = follow(safe, LogoutAccountActivity.class);
        ((RadioGroup) delete.findViewById(R.id.logout_account_one_radio)).check(R.id.logout_account_one_radio_four);
        delete.findViewById(R.id.logout_account_one_next_step).performClick();
        // Lets the second step come up before its buttons are used.
        shadowOf(Looper.getMainLooper()).idle();
        // Agreeing without ticking the notice box is refused with a toast.
        delete.findViewById(R.id.logout_account_two_agree).performClick();
        assertEquals("请先同意《义启拍账号注销须知》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) delete.findViewById(R.id.logout_account_two_check)).setChecked(true);
        // the third step sends its code as it opens
        type(delete, R.id.fragment_logout_account_three_verification_code,
                codeSentTo(phone, () -> delete.findViewById(R.id.logout_account_two_agree).performClick()));
        delete.findViewById(R.id.fragment_logout_account_three_determine).performClick();
        waitUntil("the result", () -> delete.findViewById(R.id.logout_account_four_state) != null
                && delete.findViewById(R.id.logout_account_four_state).isShown());
        return delete;
    }

    @Test
    public void theAccountIsDeletedInFourSteps() throws Exception {
        LogoutAccountActivity delete = deleteAccount(openAccountSafe("13800000015"), "13800000015");
        assertEquals("账号注销成功", text(delete, R.id.logout_account_four_state));
        assertFalse(AccountManager.getInstance().isLogin());
        delete.findViewById(R.id.logout_account_four_go_homepage).performClick();
        follow(delete, YiQiPaiActivity.class);
        // After deletion, the same credentials are expected to be refused.
        new PasswordLoginRequest("13800000015", "123456").login(null);
        waitUntil("the refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAccountInAnOngoingAuctionIsNotDeleted() throws Exception {
        // This preset number is in an ongoing auction, so step four shows the failure, lists
        // reasons and keeps the user logged in.
        LogoutAccountActivity delete = deleteAccount(openAccountSafe("13800000001"), "13800000001");
        assertEquals("抱歉，账号注销失败", text(delete, R.id.logout_account_four_state));
        RecyclerView reasons = delete.findViewById(R.id.logout_account_four_recycler);
        assertTrue(reasons.getAdapter().getItemCount() > 0);
        assertTrue(AccountManager.getInstance().isLogin());
    }

    @Test
    public void privacySettingsShowThePermissionsAndKeepTheRecommendationChoice() throws Exception {
        MySettingActivity settings = openSettings("13800000002");
        settings.findViewById(R.id.rl_privacy_settings).performClick();
        PrivacySettingActivity privacy = follow(settings, PrivacySettingActivity.class);
        assertEquals("去设置", text(privacy, R.id.tv_camera_setting));
        privacy.findViewById(R.id.tv_camera_setting).performClick();
        // The camera row opens the system app details page, matched by its action.
        started(privacy, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        CheckBox recommendation = privacy.findViewById(R.id.cb_personalized_content_permissions);
        assertFalse(recommendation.isChecked());
        recommendation.setChecked(true);
        // Ticking the box is expected to write the choice to the preference at once.
        assertTrue(SharedPreferencesManager.getBoolean(MMkvKey.PERSONALIZED_RECOMMENDATION, false));
    }

    @Test
    public void aMessageSwitchIsSavedOnTheServer() throws Exception {
        MySettingActivity settings = openSettings("13800000017");
        settings.findViewById(R.id.rl_message_management).performClick();
        MyMessageManagementActivity messages = follow(settings, MyMessageManagementActivity.class);
        // Waits until the screen has loaded the stored settings, in which chat push is on.
        waitUntil("the settings", () -> ((CheckBox) messages.findViewById(R.id.cb_chat_push)).isChecked());
        CheckBox service = messages.findViewById(R.id.cb_service_notify);
        assertFalse(service.isChecked());
        service.setChecked(true);
        // Asks the server directly and polls until it reports the app switch as 1.
        waitUntil("the switch saved", () -> HttpClientManager.getInstance().getApiService(ApiService.class)
                .getMessageSetting(ParamsManager.composeParams("mtop.app.queryAppInfoSetting", new HashMap<String, Object>()))
                .toBlocking().first().getResult().getData().getEnableYqpApp() == 1);
    }
}

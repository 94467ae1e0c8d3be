/*
 * Robolectric tests of the login screen and the screens it leads to, run against the test server;
 * each test starts and ends logged out, with no saved accounts and +86 as the code. Every activity
 * is built through open(), which records its controller so that tearDown destroys the screens in
 * reverse order. started() and follow() read the next activity a screen started, check its class
 * and build it with that intent. For screens started for a result, the answer is handed back with
 * receiveResult. waitUntil and main-looper idling give the server's answers time to arrive before
 * the checks.
 */
package cn.sylarel.yiqipai;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.lib.base.ServerConfigManager;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.model.response.PickLogin;
import cn.sylarel.yiqipai.activity.LoadingActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiActivity;
import cn.sylarel.yiqipai.activity.account.BindPhoneActivity;
import cn.sylarel.yiqipai.activity.account.ChangeEnvironmentActivity;
import cn.sylarel.yiqipai.activity.account.CountryCodeActivity;
import cn.sylarel.yiqipai.activity.account.ForgetActivity;
import cn.sylarel.yiqipai.activity.account.LoginActivity;
import cn.sylarel.yiqipai.activity.account.RegisterActivity;
import cn.sylarel.yiqipai.activity.account.ResetActivity;
import cn.sylarel.yiqipai.model.result.SortModel;
import cn.sylarel.yiqipai.wxapi.WXEntryActivity;

import com.google.android.material.tabs.TabLayout;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
 * Password login with the agreement, text-message login with the invite code, a previous
 * account, the country code, register, forgotten password, WeChat then a phone,
 * the server environment.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Controllers in the order their screens were built; tearDown walks them in reverse.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set by openLoginFromTheMeTab, which every test calls before type(), accountTab() or agree(),
     * because those helpers read this field.
     */
    private LoginActivity login;

    @Before
    public void loggedOut() {
        AppTestSupport.server();
        // Runs before each test as well as after it, so a test never starts with an account left
        // over.
        clearAccount();
    }

    /** Logged out, no previous accounts, +86: the account state outlives a test. */
    private static void clearAccount() {
        AccountManager.getInstance().logout();
        // An empty history, so the tests that prefill or count saved accounts start from a known
        // list.
        AccountManager.getInstance().saveLoginHistory(new ArrayList<>());
        AccountManager.getInstance().saveInternationalCode("+86");
    }

    private void openLoginFromTheMeTab() {
        // A null intent builds the main screen as a plain start.
        YiQiPaiActivity main = open(YiQiPaiActivity.class, null);
        main.findViewById(R.id.ll_yqp_main_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With nobody logged in, the Me tab starts LoginActivity. The idle lets that tap's posted
        // work run first.
        login = follow(main, LoginActivity.class);
    }

    /** The screens opened here are destroyed, so they leave no EventBus subscriber behind. */
    @After
    public void tearDown() {
        Collections.reverse(opened);
        for (ActivityController<?> controller : opened) {
            // pause, stop, destroy is the normal teardown order of the lifecycle, so each screen's
            // cleanup runs.
            controller.pause().stop().destroy();
        }
        clearAccount();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the screen through creation to a resumed, visible state before the test
        // uses it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the activity that `from` started next, which must be of this type. */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // Reuses the started intent, so any extras reach the new screen as they would on a device.
        return open(type, started(from, type).intent);
    }

    /** The next activity started (with or without a request code), which must be of this type. */
    private static ShadowActivity.IntentForResult started(Activity from, Class<? extends Activity> type) {
        // The for-result queue also holds plain starts, so one call covers both kinds, and it
        // consumes the entry.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertTrue("expected " + type.getSimpleName() + " to start", next != null);
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /**
     * Tab 1 holds the account and password fields. The idle lets the tab switch finish before
     * fields are looked up.
     */
    private void accountTab() {
        ((TabLayout) login.findViewById(R.id.tab_layout_login)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void agree() {
        ((CheckBox) login.findViewById(R.id.cb_login_checkbtn)).setChecked(true);
    }

    @Test
    public void passwordLoginAsksForTheAgreementThenLogsIn() throws Exception {
        openLoginFromTheMeTab();
        accountTab();
        type(R.id.et_fragment_account_phone, "13800000002");
        type(R.id.et_fragment_account_pwd, "123456");
        login.findViewById(R.id.et_fragment_account_login).performClick();
        Dialog agreement = shownDialog();
        // tv_left closes the agreement dialog without accepting, so no request is sent and the
        // user stays logged out.
        agreement.findViewById(R.id.tv_left).performClick();
        assertNull(shownDialog());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AccountManager.getInstance().isLogin());

        login.findViewById(R.id.et_fragment_account_login).performClick();
        // tv_right accepts: the agreement box is ticked and the login goes ahead.
        shownDialog().findViewById(R.id.tv_right).performClick();
        assertTrue(((CheckBox) login.findViewById(R.id.cb_login_checkbtn)).isChecked());
        waitUntil("the login screen closed", login::isFinishing);
        assertTrue(AccountManager.getInstance().isLogin());
        // The history was empty, so the new login is its only entry, at index 0.
        assertEquals("13800000002", AccountManager.getInstance().getLoginHistory().get(0).getPhone());
    }

    @Test
    public void aWrongPasswordShowsTheServerMessage() throws Exception {
        openLoginFromTheMeTab();
        accountTab();
        agree();
        type(R.id.et_fragment_account_phone, "13800000002");
        type(R.id.et_fragment_account_pwd, "654321");
        login.findViewById(R.id.et_fragment_account_login).performClick();
        // The toast carries the server's message, and the screen stays open for another try.
        waitUntil("the error", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountManager.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void codeLoginOfANewNumberAsksForAnInviteCode() throws Exception {
        openLoginFromTheMeTab();
        String phone = newPhone();
        type(R.id.et_phone_login_phone, phone);
        // codeSentTo runs the tap that requests a code and returns the code sent to that number.
        type(R.id.et_phone_login_smsverify, codeSentTo(phone, () -> login.findViewById(R.id.phone_login_get_sms_code).performClick()));
        agree();
        login.findViewById(R.id.btn_phone_login).performClick();
        waitUntil("the invite dialog", () -> inviteDialog() != null);
        // The user is already logged in while the invite dialog shows, before the code is entered.
        assertTrue(AccountManager.getInstance().isLogin());
        AlertDialog invite = inviteDialog();
        ((EditText) invite.findViewById(R.id.et_login_new_user_content)).setText("YQP2024");
        invite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the login screen closed", login::isFinishing);
        // Confirming the invite code closes the dialog, and the login screen closes as well.
        assertFalse(invite.isShowing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    private static AlertDialog inviteDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Among the shown dialogs, the invite dialog is the AlertDialog holding the invite
            // field; if none is showing, this returns null.
            if (dialog instanceof AlertDialog && dialog.isShowing() && dialog.findViewById(R.id.et_login_new_user_content) != null) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void aWrongCodeDoesNotLogIn() throws Exception {
        openLoginFromTheMeTab();
        type(R.id.et_phone_login_phone, "13800000002");
        codeSentTo("13800000002", () -> login.findViewById(R.id.phone_login_get_sms_code).performClick());
        // A code is requested, so one exists on the server, but a different one is typed.
        type(R.id.et_phone_login_smsverify, "000000");
        agree();
        login.findViewById(R.id.btn_phone_login).performClick();
        waitUntil("the error", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void aPreviousAccountIsOfferedAndPicked() throws Exception {
        PickLogin older = new PickLogin();
        older.setPhone("13800000001");
        older.setCity("+86");
        PickLogin newer = new PickLogin();
        newer.setPhone("61234567");
        newer.setCity("+852");
        // The last entry is the newest, so the phone field is filled with 61234567.
        AccountManager.getInstance().saveLoginHistory(Arrays.asList(older, newer));
        openLoginFromTheMeTab();
        accountTab();
        EditText phone = login.findViewById(R.id.et_fragment_account_phone);
        assertEquals("61234567", phone.getText().toString());

        login.findViewById(R.id.iv_account_login_history).performClick();
        PopupWindow history = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(history.isShowing());
        // The idle lets the popup's list lay out its rows before the tap looks one up.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 holds the older account, so the popup lists saved accounts newest first.
        tap(history.getContentView().findViewById(R.id.rv_picklogin), 1);
        assertFalse(history.isShowing());
        assertEquals("13800000001", phone.getText().toString());
        // Picking an account fills in both its phone and its country code.
        assertEquals("+86", ((TextView) login.findViewById(R.id.tv_fragment_account_international)).getText().toString());
    }

    @Test
    public void aFullHistoryDropsTheOldestAndKeepsTheNewLogin() throws Exception {
        List<PickLogin> full = new ArrayList<>();
        // Six entries, 13900000001 to 13900000006, oldest first.
        for (int i = 1; i <= 6; i++) {
            PickLogin earlier = new PickLogin();
            earlier.setPhone("1390000000" + i);
            earlier.setCity("+86");
            full.add(earlier);
        }
        AccountManager.getInstance().saveLoginHistory(full);
        openLoginFromTheMeTab();
        accountTab();
        agree();
        type(R.id.et_fragment_account_phone, "13800000002");
        type(R.id.et_fragment_account_pwd, "123456");
        login.findViewById(R.id.et_fragment_account_login).performClick();
        waitUntil("logged in", login::isFinishing);
        List<PickLogin> history = AccountManager.getInstance().getLoginHistory();
        // The size stays six: 13900000001 is dropped from the front and the new login goes at the
        // end.
        assertEquals(6, history.size());
        assertEquals("13900000002", history.get(0).getPhone());
        assertEquals("13800000002", history.get(5).getPhone());
    }

    /** A tap on the list's row at this position, as a finger gives it. */
    private static void tap(RecyclerView list, int position) {
        // A position that is not laid out gives no row, so callers idle the looper first.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down, then up 50 ms later at the row's centre: a short tap without movement, as a finger
        // would give it.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aCountryCodeIsPickedFromTheServersList() throws Exception {
        openLoginFromTheMeTab();
        login.findViewById(R.id.tv_phone_login_international).performClick();
        // Kept with its request code, so the picker's answer can be handed back to the login
        // screen later.
        ShadowActivity.IntentForResult picker = started(login, CountryCodeActivity.class);
        CountryCodeActivity codes = open(CountryCodeActivity.class, picker.intent);
        ListView list = codes.findViewById(R.id.country_lvcountry);
        // The server's list holds 11 codes.
        waitUntil("the codes", () -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
        // the "@" group keeps the server's order
        assertEquals("中国大陆", ((SortModel) list.getAdapter().getItem(0)).getName());
        ((EditText) codes.findViewById(R.id.filter_edit)).setText("香港");
        // Filtering on the name leaves exactly one entry.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertTrue(codes.isFinishing());
        // Hands the picker's result to the login screen, which is the step the system performs on
        // a device.
        shadowOf(login).receiveResult(picker.intent, shadowOf(codes).getResultCode(), shadowOf(codes).getResultIntent());
        assertEquals("+852", ((TextView) login.findViewById(R.id.tv_phone_login_international)).getText().toString());
        assertEquals("+852", AccountManager.getInstance().getInternationalCode());
    }

    @Test
    public void registeringANewNumberLogsIn() throws Exception {
        openLoginFromTheMeTab();
        String phone = newPhone();
        login.findViewById(R.id.btn_login_register).performClick();
        ShadowActivity.IntentForResult started = started(login, RegisterActivity.class);
        RegisterActivity register = open(RegisterActivity.class, started.intent);
        ((EditText) register.findViewById(R.id.et_register_phone)).setText(phone);
        ((EditText) register.findViewById(R.id.et_register_smsverify)).setText(
                codeSentTo(phone, () -> register.findViewById(R.id.register_get_sms_code).performClick()));
        ((EditText) register.findViewById(R.id.et_register_password)).setText("abc12345");
        ((CheckBox) register.findViewById(R.id.cb_register_checkbtn)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
        waitUntil("registered", register::isFinishing);
        assertTrue(AccountManager.getInstance().isLogin());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The result from the register screen makes the login screen close too.
        shadowOf(login).receiveResult(started.intent, shadowOf(register).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registeringNeedsLettersAndDigitsInThePassword() throws Exception {
        openLoginFromTheMeTab();
        login.findViewById(R.id.btn_login_register).performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        ((EditText) register.findViewById(R.id.et_register_phone)).setText(newPhone());
        ((EditText) register.findViewById(R.id.et_register_smsverify)).setText("123456");
        ((EditText) register.findViewById(R.id.et_register_password)).setText("12345678");
        ((CheckBox) register.findViewById(R.id.cb_register_checkbtn)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
        // The toast is read right after the click without waiting, so the password rule is checked
        // on the device side.
        assertEquals("请输入符合要求的密码", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    private static String newPhone() {
        // Adds nanoTime modulo 10^8 to 13700000000, giving an 11-digit number starting 137; for
        // example, a remainder of 12345678 gives 13712345678, which the server is unlikely to know
        // yet.
        return String.valueOf(13700000000L + System.nanoTime() % 100000000L);
    }

    @Test
    public void aForgottenPasswordIsResetWithACode() throws Exception {
        openLoginFromTheMeTab();
        accountTab();
        login.findViewById(R.id.tv_fragment_account_forget).performClick();
        ForgetActivity forget = follow(login, ForgetActivity.class);
        ((EditText) forget.findViewById(R.id.et_forget_phone)).setText("13800000011");
        ((EditText) forget.findViewById(R.id.et_forget_smsverify)).setText(
                codeSentTo("13800000011", () -> forget.findViewById(R.id.forget_get_sms_code).performClick()));
        forget.findViewById(R.id.btn_forgetnext).performClick();
        // The forget screen closes once the code is accepted and starts the reset screen in its
        // place.
        waitUntil("the code checked", forget::isFinishing);
        ResetActivity reset = follow(forget, ResetActivity.class);
        ((EditText) reset.findViewById(R.id.et_reset_password)).setText("newpass88");
        ((EditText) reset.findViewById(R.id.et_reset_repassword)).setText("newpass88");
        reset.findViewById(R.id.btn_reset_ok).performClick();
        waitUntil("reset", reset::isFinishing);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());

        // The login screen stayed open underneath, so the new password is tried on it.
        type(R.id.et_fragment_account_phone, "13800000011");
        type(R.id.et_fragment_account_pwd, "newpass88");
        agree();
        login.findViewById(R.id.et_fragment_account_login).performClick();
        waitUntil("logged in with the new password", login::isFinishing);
        assertTrue(AccountManager.getInstance().isLogin());
    }

    @Test
    public void aWechatAnswerForANewUserAsksToBindAPhone() throws Exception {
        openLoginFromTheMeTab();
        // no WeChat app here: the button is hidden and no request goes out
        assertEquals(View.GONE, login.findViewById(R.id.ib_login_wx).getVisibility());
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        // A fresh code on each run, so the server treats it as a new WeChat user.
        answer.code = "code" + System.nanoTime();
        WXEntryActivity entry = open(WXEntryActivity.class, new Intent());
        // Delivers the answer straight to WXEntryActivity, which closes after handling it.
        entry.onResp(answer);
        assertTrue(entry.isFinishing());
        // The bind screen is started from the login screen, and the user is not logged in until a
        // phone is bound.
        waitUntil("the bind screen", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        assertFalse(AccountManager.getInstance().isLogin());
        ShadowActivity.IntentForResult started = started(login, BindPhoneActivity.class);
        BindPhoneActivity bind = open(BindPhoneActivity.class, started.intent);
        String phone = newPhone();
        ((EditText) bind.findViewById(R.id.et_bindphone_phone)).setText(phone);
        ((EditText) bind.findViewById(R.id.et_bindphone_smsverify)).setText(
                codeSentTo(phone, () -> bind.findViewById(R.id.bind_phone_get_sms_code).performClick()));
        bind.findViewById(R.id.btn_bindphone).performClick();
        waitUntil("bound", bind::isFinishing);
        assertTrue(AccountManager.getInstance().isLogin());
        // Binding's result closes the login screen, as registering does.
        shadowOf(login).receiveResult(started.intent, shadowOf(bind).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void theServerEnvironmentIsSwitchedFromTheLoginScreen() throws Exception {
        openLoginFromTheMeTab();
        accountTab();
        login.findViewById(R.id.tv_change_environment).performClick();
        ChangeEnvironmentActivity change = follow(login, ChangeEnvironmentActivity.class);
        RadioGroup types = change.findViewById(R.id.radioGroup);
        // Release is the environment checked by default.
        assertEquals(R.id.rdo_release, types.getCheckedRadioButtonId());
        types.check(R.id.rdo_test);
        change.findViewById(R.id.btn_save).performClick();
        assertEquals("test", ServerConfigManager.getInstance().getReleaseType(change));
        Intent restart = started(change, LoadingActivity.class).intent;
        // Saving starts LoadingActivity with FLAG_ACTIVITY_CLEAR_TASK, so the app starts anew
        // under the chosen environment.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}

/*
 * Drives the reminder, favourite and reminder-settings screens under Robolectric against the
 * shared test server, for a logged-in user. Each test reaches a lot or a list through the
 * AuctionSupport navigation helpers, taps views by id, and then waits on the latest toast or on
 * list content, because the server's replies arrive asynchronously. Before each test the server is
 * reset and ZHANG logged in. After it, every opened screen is closed and the server reset again,
 * so no reminder, favourite or changed setting carries into the next test.
 */
package cn.sylarel.yiqipai;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.sylarel.yiqipai.activity.AuctionDetailActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiCollectionListActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiRemindtListActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiRemindtSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static cn.sylarel.yiqipai.AppTestSupport.server;
import static cn.sylarel.yiqipai.AppTestSupport.waitUntil;
import static cn.sylarel.yiqipai.AuctionSupport.ZHANG;
import static cn.sylarel.yiqipai.AuctionSupport.clickable;
import static cn.sylarel.yiqipai.AuctionSupport.follow;
import static cn.sylarel.yiqipai.AuctionSupport.fromHome;
import static cn.sylarel.yiqipai.AuctionSupport.fromMe;
import static cn.sylarel.yiqipai.AuctionSupport.fromSearch;
import static cn.sylarel.yiqipai.AuctionSupport.login;
import static cn.sylarel.yiqipai.AuctionSupport.rowOf;
import static cn.sylarel.yiqipai.AuctionSupport.shown;
import static cn.sylarel.yiqipai.AuctionSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reminders and favourites, their lists and deleting from them; the reminder settings. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

    /**
     * Lot titles that must match the names in the server's seeded data exactly, since lots are
     * found by the text the screens show.
     */
    private static final String A101 = "国际商贸城一区A-101商铺五年经营权";
    private static final String B205 = "国际商贸城二区B-205箱包商铺";

    @Before
    public void seed() throws Exception {
        // The reset comes before the login so the session is made against fresh seeded data.
        server().reset();
        login(ZHANG);
    }

    @After
    public void close() throws Exception {
        AuctionSupport.closeAll();
        server().reset();
    }

    @Test
    public void aReminderSetOnALotIsListedAndCanBeDeleted() throws Exception {
        AuctionDetailActivity detail = fromSearch(B205);
        // This bottom button on the detail screen sets the reminder; the test learns it succeeded
        // only from the toast awaited next.
        detail.findViewById(R.id.iv_bottom1_tx).performClick();
        waitUntil("the reminder", () -> "提醒已设置".equals(ShadowToast.getTextOfLatestToast()));

        // The list is opened only after the reminder toast, so its first load already holds B205.
        YiQiPaiRemindtListActivity reminders = fromMe(R.id.ll_remind, YiQiPaiRemindtListActivity.class);
        waitUntil("the reminded lot", () -> shown(reminders, B205) != null);
        rowOf(shown(reminders, B205), R.id.iv_delete_icon).findViewById(R.id.iv_delete_icon).performClick();
        // Deleting asks for confirmation first, and nothing changes until the right-hand button of
        // that dialog is tapped.
        Dialog confirm = AuctionSupport.dialogShowing("确定取消该标的提醒吗？");
        confirm.findViewById(R.id.tv_right).performClick();
        // The row disappears only after the server confirms, hence the wait rather than an
        // immediate check.
        waitUntil("the lot gone", () -> shown(reminders, B205) == null);
        // The empty-state text appears only if B205 was ZHANG's only reminder after the reset.
        assertTrue(shown(reminders, "暂无数据") != null);
    }

    @Test
    public void aFavouriteIsListedAndOpensItsLotWhereItIsCancelled() throws Exception {
        AuctionDetailActivity detail = fromHome(A101);
        // The same checkbox both adds and cancels a favourite: this first tap adds it, and the tap
        // on the reopened detail below cancels it.
        detail.findViewById(R.id.cb_collect).performClick();
        waitUntil("the favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        YiQiPaiCollectionListActivity favourites = fromMe(R.id.ll_collection, YiQiPaiCollectionListActivity.class);
        waitUntil("the favourite lot", () -> shown(favourites, A101) != null);
        clickable(shown(favourites, A101)).performClick();
        // The detail must be the activity started by tapping the favourite's row, which proves the
        // favourite links back to its lot.
        AuctionDetailActivity again = follow(favourites, AuctionDetailActivity.class);
        waitUntil("the lot", () -> A101.equals(text(again, R.id.tv_auction_title)));
        // Cancelling happens here on the reopened detail, not on the list, so this test leaves the
        // list itself unchecked.
        again.findViewById(R.id.cb_collect).performClick();
        waitUntil("cancelled", () -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theReminderSettingsAreSavedAndTheNoticeMobileChangedWithItsCode() throws Exception {
        YiQiPaiRemindtSettingActivity settings = fromMe(R.id.tv_remind_setting, YiQiPaiRemindtSettingActivity.class);
        // The settings load asynchronously; the notice mobile starts out as ZHANG's login number.
        waitUntil("the settings", () -> ZHANG.equals(text(settings, R.id.tv_notice_mobile)));
        CheckBox sms = settings.findViewById(R.id.cb_sms_notice);
        // Seeded defaults: SMS notice off, the before-auction notice on.
        assertFalse(sms.isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_before_auction)).isChecked());
        sms.performClick();
        settings.findViewById(R.id.tv_save).performClick();
        waitUntil("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        String mobile = "13900000009";
        ((EditText) settings.findViewById(R.id.et_notice_mobile)).setText(mobile);
        settings.findViewById(R.id.btn_get_code).performClick();
        waitUntil("the code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // a wrong code is refused
        ((EditText) settings.findViewById(R.id.et_verification_code)).setText("000000".equals(server().smsCode(mobile)) ? "111111" : "000000");
        // The code entered just above always differs from what the server issued: 111111 if the
        // issued code is 000000, otherwise 000000.
        settings.findViewById(R.id.tv_change_mobile).performClick();
        waitUntil("refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the displayed notice mobile unchanged.
        assertEquals(ZHANG, text(settings, R.id.tv_notice_mobile));

        ((EditText) settings.findViewById(R.id.et_verification_code)).setText(server().smsCode(mobile));
        Thread.sleep(600); // past the button's half second against double taps
        settings.findViewById(R.id.tv_change_mobile).performClick();
        // With the server's real code the change goes through and the screen shows the new number.
        waitUntil("the new mobile", () -> mobile.equals(text(settings, R.id.tv_notice_mobile)));
        // the switches as saved
        assertTrue(sms.isChecked());
    }
}

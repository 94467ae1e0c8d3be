/*
 * Checks the Me tab for a logged-in, certified user. Each test goes through meTab, which logs in
 * through ListsTestSupport, starts the app, opens the tab and waits for the profile summary. Tests
 * then click entries and read the next intent recorded on the activity's Robolectric shadow. The
 * started helper reduces that intent to a class name or an action, so tables that pair a view id
 * with an expected screen can be checked in a loop. The login is cleared after every test.
 */
package cn.sylarel.yiqipai;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.lib.base.enums.LocalUrlType;
import cn.sylarel.lib.base.manager.LocalUrlManager;
import cn.sylarel.lib.base.widgets.OrderViewPager;
import cn.sylarel.yiqipai.activity.AuctionDetailActivity;
import cn.sylarel.yiqipai.activity.IPostedListActivity;
import cn.sylarel.yiqipai.activity.WebActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiBalancePaymentListActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiCollectionListActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiDepositListActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiRemindtListActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiRemindtSettingActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiSubjectMatterListActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiTransactionFeesActivity;
import cn.sylarel.yiqipai.activity.account.MySettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.sylarel.yiqipai.AppTestSupport.follow;
import static cn.sylarel.yiqipai.AppTestSupport.waitUntil;
import static cn.sylarel.yiqipai.ListsTestSupport.shows;
import static cn.sylarel.yiqipai.ListsTestSupport.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The summary, my lots by status, the list entries, the links and the call, settings. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @After
    public void tearDown() {
        ListsTestSupport.logout();
    }

    /** User 1 (certified, bidding on one lot) opens the Me tab from the start. */
    private static YiQiPaiActivity meTab() throws InterruptedException {
        // The login is stored before the app starts, so the main screen comes up already signed
        // in.
        ListsTestSupport.login("13800000001");
        YiQiPaiActivity main = ListsTestSupport.startApp();
        main.findViewById(R.id.ll_yqp_main_me).performClick();
        // The user's name appears in the summary only once the profile has arrived. Waiting for it
        // means every later check sees loaded data.
        waitUntil("my summary", () -> shows(main, "拍友张三"));
        return main;
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call consumes one intent. It
     * returns null when nothing was started, the component's class name for an explicit intent,
     * and otherwise the action, as for a dial intent that names no class.
     */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void meShowsMySummaryWithCertificationAndBadges() throws Exception {
        YiQiPaiActivity main = meTab();
        assertTrue(shows(main, "已认证"));
        // The bidding badge is visible and shows the one lot this user is bidding on. The badge
        // for already-auctioned lots must be gone.
        TextView bidding = main.findViewById(R.id.tv_yiqipai_do_auction_num);
        assertEquals(View.VISIBLE, bidding.getVisibility());
        assertEquals("1", bidding.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_yiqipai_already_auction_num).getVisibility());
        // Only the shape of the supplement line is checked: any run of digits passes, not a fixed
        // count.
        assertTrue(((TextView) main.findViewById(R.id.tv_supplemented)).getText().toString().matches("有\\d+笔待补款"));
    }

    @Test
    public void aStatusOpensMyLotsAtItsTabAndARowGoesToBid() throws Exception {
        YiQiPaiActivity main = meTab();
        // Tapping a status opens the lot list already switched to that status's page, which is
        // index 3 for this one.
        main.findViewById(R.id.tv_yiqipai_do_auction).performClick();
        YiQiPaiSubjectMatterListActivity lots = follow(main, YiQiPaiSubjectMatterListActivity.class);
        assertEquals(3, ((OrderViewPager) lots.findViewById(R.id.pager_order)).getCurrentItem());
        waitUntil("the bidding lot", () -> shows(lots, "去出价"));
        // The row's bid button leads to the lot detail screen, checked through the intent it
        // queues.
        tapText(lots.getWindow().getDecorView(), "去出价");
        assertEquals(AuctionDetailActivity.class.getName(), started(lots));

        // "all" opens the list once, at its first tab
        main.findViewById(R.id.tv_all_subject_matter).performClick();
        YiQiPaiSubjectMatterListActivity all = follow(main, YiQiPaiSubjectMatterListActivity.class);
        // Opened from the all entry, the pager sits on its first page, index 0.
        assertEquals(0, ((OrderViewPager) all.findViewById(R.id.pager_order)).getCurrentItem());
        // No further intent may be queued after the followed list, which shows that the single
        // click started the list only once.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void eachListEntryOpensItsScreen() throws Exception {
        YiQiPaiActivity main = meTab();
        // Each row pairs an entry's view id with the screen it must start. The loop clicks the
        // rows in order and reads each started intent right away.
        Object[][] entries = {
                {R.id.ll_collection, YiQiPaiCollectionListActivity.class},
                {R.id.ll_remind, YiQiPaiRemindtListActivity.class},
                {R.id.tv_remind_setting, YiQiPaiRemindtSettingActivity.class},
                {R.id.rl_my_insurance, YiQiPaiDepositListActivity.class},
                {R.id.rl_my_balance_payment, YiQiPaiBalancePaymentListActivity.class},
                {R.id.rl_my_service_charge, YiQiPaiTransactionFeesActivity.class},
                {R.id.rl_my_sublease, IPostedListActivity.class},
        };
        // Because started consumes the intent, every row is checked only against the screen its
        // own click started.
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), started(main));
        }
    }

    @Test
    public void linksOpenTheirPagesAndTheServiceLineIsDialled() throws Exception {
        YiQiPaiActivity main = meTab();
        // The H5 pages share this prefix. The feedback link is instead read from LocalUrlManager's
        // stored value, which the next assertion ties to the same prefix.
        String base = "http://127.0.0.1:18080/h5/";
        Object[][] links = {
                {R.id.tv_authentication, base + "auth"},
                {R.id.rl_my_help_center, base + "help"},
                {R.id.iv_auction_commission, base + "entrust"},
                {R.id.rl_about_yiqipai, base + "aboutUs"},
                {R.id.rl_my_feedback, LocalUrlManager.getInstance().getSpUrl(LocalUrlType.ycbSuggestFeedBack.getKey())},
        };
        assertEquals(base + "suggestFeedBack", links[4][1]);
        for (Object[] link : links) {
            // links open through the router, which lets one through each 750 ms
            Thread.sleep(800);
            // Each link opens WebActivity, and the page address travels in the intent's url extra.
            main.findViewById((Integer) link[0]).performClick();
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(link[1], web.getStringExtra("url"));
        }
        // The service line gives an ACTION_DIAL intent with a tel: URI and no component, so it is
        // checked by action and data.
        main.findViewById(R.id.tv_service_telephone).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:19900000000"), call.getData());
    }

    @Test
    public void theGearOpensSettings() throws Exception {
        YiQiPaiActivity main = meTab();
        main.findViewById(R.id.iv_setting).performClick();
        // The gear opens the settings screen directly, seen as the next started intent.
        assertEquals(MySettingActivity.class.getName(), started(main));
    }
}

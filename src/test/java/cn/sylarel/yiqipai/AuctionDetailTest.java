/*
 * Checks the lot detail screen against the server's seeded lots: what it shows, its countdowns,
 * the bid dialog, pushed bids, the bid records, sharing and the helper screens it opens. Every
 * test starts and ends with a server reset. Each test also closes every screen that AuctionSupport
 * opened, so no screen from one test still holds the bid socket in the next. Most tests reach a
 * lot as a user would, from the home strip or through search, and wait for its title. Two tests
 * build the screen directly and drive its lifecycle themselves. The app's timers follow the
 * looper's clock, which idleFor advances, while the server's schedule follows real time.
 */
package cn.sylarel.yiqipai;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import cn.sylarel.yiqipai.activity.AuctionDetailActivity;
import cn.sylarel.yiqipai.activity.FilePreviewActivity;
import cn.sylarel.yiqipai.activity.ImagePagerActivity;
import cn.sylarel.yiqipai.activity.WebActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiBuyRecordActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiSearchResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static cn.sylarel.yiqipai.AppTestSupport.server;
import static cn.sylarel.yiqipai.AppTestSupport.waitUntil;
import static cn.sylarel.yiqipai.AuctionSupport.COMPANY;
import static cn.sylarel.yiqipai.AuctionSupport.ZHANG;
import static cn.sylarel.yiqipai.AuctionSupport.dialogShowing;
import static cn.sylarel.yiqipai.AuctionSupport.dialogWith;
import static cn.sylarel.yiqipai.AuctionSupport.follow;
import static cn.sylarel.yiqipai.AuctionSupport.fromHome;
import static cn.sylarel.yiqipai.AuctionSupport.fromSearch;
import static cn.sylarel.yiqipai.AuctionSupport.login;
import static cn.sylarel.yiqipai.AuctionSupport.shown;
import static cn.sylarel.yiqipai.AuctionSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lot detail, its live refresh, a bid, the bid records, with the rules they rest
 * on: the countdowns that move a lot from upcoming to bidding to ended, the least bid, the deposit
 * before a bid.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionDetailTest {

    /**
     * Lot titles exactly as displayed; fromHome and the title waits compare the whole text, not a
     * part.
     */
    private static final String A101 = "国际商贸城一区A-101商铺五年经营权";
    private static final String C033 = "国际商贸城一区C-033玩具商铺";

    @Before
    public void seed() throws Exception {
        server().reset();
    }

    /**
     * closeAll destroys the opened screens, releases the bid socket and logs out; the reset that
     * follows puts the seeded data back for the next test.
     */
    @After
    public void close() throws Exception {
        AuctionSupport.closeAll();
        server().reset();
    }

    @Test
    public void aLotFromTheHomePageShowsItsDetail() throws Exception {
        // A101 is already bidding, with one bid at 101000.00, so there is one record.
        AuctionDetailActivity detail = fromHome(A101);
        assertEquals("竞拍中", text(detail, R.id.tv_top_status_tips));
        assertEquals("当前价 ¥101000.00", text(detail, R.id.tv_base_info_price));
        assertNotNull(shown(detail, "限时捡漏"));
        assertEquals("竞买记录(1)", text(detail, R.id.tv_buy_record_numb));
        assertEquals("保证金：￥20000.00", text(detail, R.id.tv_auction_info_bzj));
        // the first tab: the shop's table and the lot's attachments
        assertEquals("A-101", text(detail, R.id.tv_table_swbh));
        assertNotNull(shown(detail, "商位使用证.pdf"));
        // the end countdown ticks
        String second = text(detail, R.id.tv_top_time_second);
        // Advancing the looper clock by one second fires the countdown's timer, so the seconds
        // digit must differ.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(second, text(detail, R.id.tv_top_time_second));
        // the second tab (its own view holds the view with its name): the notice and its attachment
        ((View) shown(detail, "拍卖公告").getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = detail.findViewById(R.id.web_view);
        // The notice is loaded as HTML data, and the shadow WebView records the last such call.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("本次拍卖采用网络竞价方式"));
        assertNotNull(shown(detail, "拍卖公告.pdf"));
    }

    @Test
    public void aTabTappedBeforeTheDetailArrivesShowsOnceItDoes() throws Exception {
        // Stops short of visible(), so the tab is selected before the window is shown.
        ActivityController<AuctionDetailActivity> controller = lot("1001").create().start().resume();
        AuctionDetailActivity detail = controller.get();
        // the detail's answer has not been handed to the screen yet
        ((TabLayout) detail.findViewById(R.id.tab_layout)).getTabAt(1).select();
        controller.visible();
        // Only after visible() does the window count as shown; the title wait confirms the detail
        // arrived, and the extra idle lets the selected tab fill in.
        waitUntil("the detail", () -> A101.equals(text(detail, R.id.tv_auction_title)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(detail, "拍卖公告.pdf"));
        // Screens built through lot() are not registered with AuctionSupport, so closeAll would
        // not close them; this test must destroy its own.
        controller.pause().stop().destroy();
    }

    @Test
    public void aTurnedScreenShowsTheDetailAgain() throws Exception {
        ActivityController<AuctionDetailActivity> controller = lot("1001").setup();
        waitUntil("the detail", () -> "A-101".equals(text(controller.get(), R.id.tv_table_swbh)));
        // recreate swaps in a new activity instance, and controller.get() now returns that one, so
        // the second wait checks that the detail is loaded again.
        controller.recreate();
        waitUntil("the detail again", () -> "A-101".equals(text(controller.get(), R.id.tv_table_swbh)));
        controller.pause().stop().destroy();
    }

    /**
     * Builds the detail screen for an item id without starting it; the caller drives the lifecycle
     * and must destroy it.
     */
    private static ActivityController<AuctionDetailActivity> lot(String itemId) {
        return Robolectric.buildActivity(AuctionDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuctionDetailActivity.class)
                        .putExtra(AuctionDetailActivity.KEY_AUCTION_ID, itemId));
    }

    @Test
    public void theCountdownsTakeALotFromUpcomingToBiddingToSold() throws Exception {
        // Moves lot 1001 (the A101 lot, per the tab test's title check) so that it opens as
        // upcoming and then passes to bidding and ended while the test runs.
        server().reschedule(1001, 4, 7);
        AuctionDetailActivity detail = fromHome(A101);
        assertEquals("即将开拍", text(detail, R.id.tv_top_status_tips));
        onBothClocks("bidding", () -> "竞拍中".equals(text(detail, R.id.tv_top_status_tips)));
        // Once bidding, the block counting down to the end replaces the upcoming one.
        assertTrue(detail.findViewById(R.id.ll_top_time_jjz).isShown());
        onBothClocks("ended", () -> "已结束".equals(text(detail, R.id.tv_top_status_tips)));
        // its one bid wins
        assertEquals("成交价 ¥101000.00", text(detail, R.id.tv_base_info_price));
    }

    /** The app's timers run on the looper's clock, the lot's schedule on the server's real one. */
    private static void onBothClocks(String what, BooleanSupplier condition) throws Exception {
        // The condition is checked first, so no time passes if it already holds. Each round sleeps
        // 100 ms of real time for the server and advances the looper 100 ms for the app's timers.
        // The loop gives up after 100 rounds, about ten seconds on each clock.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out waiting: " + what, condition.getAsBoolean());
    }

    @Test
    public void withoutAPaidDepositTheLotOffersSignUpInsteadOfABid() throws Exception {
        login(ZHANG);
        AuctionDetailActivity detail = fromHome(A101);
        // Without a paid deposit, the bid button is hidden and the sign-up button carries the
        // deposit amount instead.
        assertFalse(detail.findViewById(R.id.tv_bottom1_cj).isShown());
        assertEquals("交保证金报名", text(detail, R.id.tv_bottom1_jbzj));
        assertEquals("保证金 ￥20000.00", text(detail, R.id.tv_bottom1_jbzj_desc));
    }

    @Test
    public void theBidDialogKeepsTheBidAtLeastOneIncrementAboveTheCurrentPrice() throws Exception {
        login(COMPANY);
        AuctionDetailActivity detail = fromHome(A101);
        Dialog bid = openBidDialog(detail);
        // The bid opens one increment over the current price: 101000.00 + 1000.00 = 102000.00.
        assertEquals("102000.00", text(bid.getWindow().getDecorView(), R.id.tv_bid_price));
        bid.findViewById(R.id.opt_jian).performClick();
        // Minus cannot go below that least bid, so 102000.00 stays.
        assertEquals("102000.00", text(bid.getWindow().getDecorView(), R.id.tv_bid_price));
        bid.findViewById(R.id.opt_jia).performClick();
        // Plus adds one increment: 102000.00 + 1000.00 = 103000.00.
        assertEquals("103000.00", text(bid.getWindow().getDecorView(), R.id.tv_bid_price));
    }

    private static Dialog openBidDialog(AuctionDetailActivity detail) throws InterruptedException {
        detail.findViewById(R.id.tv_bottom1_cj).performClick();
        // Other dialogs may also be showing, so the bid dialog is found by its confirm button.
        waitUntil("the bid dialog", () -> dialogWith(R.id.tv_bid_sure) != null);
        return dialogWith(R.id.tv_bid_sure);
    }

    @Test
    public void aBidAtTheOfferedPriceIsAccepted() throws Exception {
        login(ZHANG);
        AuctionDetailActivity detail = fromHome(C033);
        Dialog bid = openBidDialog(detail);
        assertEquals("8001", text(bid.getWindow().getDecorView(), R.id.tv_bid_numb));
        // the first bid may be the starting price
        assertEquals("50000.00", text(bid.getWindow().getDecorView(), R.id.tv_bid_price));
        bid.findViewById(R.id.tv_bid_sure).performClick();
        waitUntil("the bid accepted", () -> "出价成功".equals(ShadowToast.getTextOfLatestToast()));
        // An accepted bid closes the dialog as well as showing the toast.
        assertFalse(bid.isShowing());
    }

    @Test
    public void anotherBidderRaisesThePriceOnTheOpenScreen() throws Exception {
        AuctionDetailActivity detail = fromHome(C033);
        // A bid pushed before the screen subscribes to lot 1003 would not reach it, so the test
        // waits for the server to see the subscription.
        waitUntil("the bid socket", () -> server().subscribed(1003));
        assertFalse(detail.findViewById(R.id.ll_buy_record_label).isShown());
        // The bid is placed on the server as COMPANY, not through this screen, and the returned
        // price is what the screen must show.
        String price = server().bid(COMPANY, 1003);
        waitUntil("the new bid", () -> detail.findViewById(R.id.ll_buy_record_label).isShown());
        assertEquals("竞买记录(1)", text(detail, R.id.tv_buy_record_numb));
        assertEquals("8002", text(detail, R.id.tv_bid_number));
        assertEquals("当前价 ¥" + price, text(detail, R.id.tv_base_info_price));
    }

    @Test
    public void theBidRecordsListEveryBidLeaderFirst() throws Exception {
        AuctionDetailActivity detail = fromSearch("国际商贸城二区D-118五金商铺");
        detail.findViewById(R.id.ll_buy_record_label).performClick();
        YiQiPaiBuyRecordActivity records = follow(detail, YiQiPaiBuyRecordActivity.class);
        // The records load asynchronously; the leader's price showing means the list has arrived.
        waitUntil("the records", () -> shown(records, "62000.00") != null);
        assertEquals("竞买记录(2)", text(records, R.id.tv_title));
        // rowOf climbs from the price to the row that holds a status view, so each status read
        // belongs to the same bid as its price.
        View leader = AuctionSupport.rowOf(shown(records, "62000.00"), R.id.tv_bid_status);
        assertEquals("领先", text(leader, R.id.tv_bid_status));
        View out = AuctionSupport.rowOf(shown(records, "61000.00"), R.id.tv_bid_status);
        assertEquals("出局", text(out, R.id.tv_bid_status));
    }

    @Test
    public void aLotIsSharedAsAPosterWithItsQrCodeAndThePosterSaved() throws Exception {
        AuctionDetailActivity detail = fromHome(A101);
        detail.findViewById(R.id.iv_share).performClick();
        waitUntil("the share sheet", () -> dialogShowing("分享海报") != null);
        AuctionSupport.clickable(find(dialogShowing("分享海报"), "分享海报")).performClick();
        waitUntil("the poster", () -> dialogWith(R.id.ll_poster) != null);
        Dialog poster = dialogWith(R.id.ll_poster);
        assertEquals(A101, text(poster.getWindow().getDecorView(), R.id.tv_name));
        // The poster shows the starting price, 100000.00, not the current 101000.00.
        assertEquals("100000.00", text(poster.getWindow().getDecorView(), R.id.tv_price));
        assertNotNull(((ImageView) poster.findViewById(R.id.iv_qrcode)).getDrawable());

        // With the permission granted up front, saving proceeds without a permission prompt.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the last tile, below the fold of a small screen
        ((RecyclerView) poster.findViewById(R.id.recycler_platforms)).scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        AuctionSupport.clickable(find(poster, "保存海报")).performClick();
        // the poster is written as a picture off the main thread, which stays idle meanwhile
        // (adding it to the gallery then needs an image decoder, which this host's legacy graphics lack)
        File pictures = detail.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The file is written off the main thread, so this polls real time, up to 100 × 50 ms,
        // until a file exists with content, without idling the looper.
        for (int i = 0; i < 100 && (pictures.listFiles().length == 0 || pictures.listFiles()[0].length() == 0); i++) {
            Thread.sleep(50);
        }
        File[] saved = pictures.listFiles();
        // Exactly one picture is saved, and it is a non-empty JPEG.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    /**
     * Matches the whole text, searching only views shown inside the dialog's window.
     */
    private static TextView find(Dialog dialog, String text) {
        return AuctionSupport.find(dialog.getWindow().getDecorView(), text);
    }

    @Test
    public void theDetailOpensItsHelpers() throws Exception {
        login(ZHANG);
        AuctionDetailActivity detail = fromSearch("国际商贸城二区D-118五金商铺");
        // customer service: the lot's contact, with a button that dials
        detail.findViewById(R.id.rl_bottom2_kf).performClick();
        waitUntil("the contact", () -> dialogWith(R.id.tv_custom_call) != null);
        Dialog contact = dialogWith(R.id.tv_custom_call);
        assertEquals("联系电话：13900000002", text(contact.getWindow().getDecorView(), R.id.tv_custom_phone));
        contact.findViewById(R.id.tv_custom_call).performClick();
        // The call button starts an activity carrying the lot contact's number as a tel: URI.
        assertEquals(Uri.parse("tel:13900000002"), shadowOf(detail).getNextStartedActivity().getData());
        // more lots
        detail.findViewById(R.id.tv_bottom2_ckgdbd).performClick();
        assertStarted(detail, YiQiPaiSearchResultActivity.class);
        // the sale confirmation, a PDF
        detail.findViewById(R.id.tv_sales_confirmation).performClick();
        Intent pdf = assertStarted(detail, FilePreviewActivity.class);
        // The sale confirmation opens in the file preview with a path that ends in that lot's PDF.
        assertTrue(pdf.getStringExtra("FILE_PATH").endsWith("/doc/confirmation-1004.pdf"));
        // a help page
        detail.findViewById(R.id.tv_help_bzjgz).performClick();
        assertTrue(assertStarted(detail, WebActivity.class).getStringExtra("url").endsWith("/h5/depositAgreement"));
        // the second picture, previewed
        RecyclerView banner = detail.findViewById(R.id.banner_auction_detail);
        // The idle lays out the second banner page, so its view holder exists to be clicked.
        banner.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        banner.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_img).performClick();
        Intent preview = assertStarted(detail, ImagePagerActivity.class);
        // The preview opens at the tapped picture, index 1 of the lot's two.
        assertEquals(1, preview.getIntExtra("position", -1));
        assertEquals(2, preview.getStringArrayListExtra("images").size());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls see each start in
     * order; the idle first lets pending clicks start their activities.
     */
    private static Intent assertStarted(Activity from, Class<? extends Activity> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}

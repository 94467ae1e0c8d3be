/*
 * Exercises the deposit, fee, balance and online payment flows against the test server. The
 * server's data is reset before and after each test, and its markPaid call sets an order to paid.
 * Tests log in as one of AuctionSupport's users and reach a lot or an order list through
 * fromSearch, fromHome or fromMe. Screens are then followed from the intents their clicks queue.
 * Since the pages load from the server after opening, waitUntil polls until the expected text
 * shows, and the looper is idled where posted or delayed work must run first.
 */
package cn.sylarel.yiqipai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.google.android.material.tabs.TabLayout;

import cn.sylarel.yiqipai.activity.AuctionDetailActivity;
import cn.sylarel.yiqipai.activity.WebActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiBalancePaymentDetailActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiBalancePaymentListActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiBondDetailActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiDepositListActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiFeesDetailActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiPayActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiPaySuccessActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiTransactionFeesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static cn.sylarel.yiqipai.AppTestSupport.server;
import static cn.sylarel.yiqipai.AppTestSupport.waitUntil;
import static cn.sylarel.yiqipai.AuctionSupport.COMPANY;
import static cn.sylarel.yiqipai.AuctionSupport.LI;
import static cn.sylarel.yiqipai.AuctionSupport.ZHANG;
import static cn.sylarel.yiqipai.AuctionSupport.clickable;
import static cn.sylarel.yiqipai.AuctionSupport.find;
import static cn.sylarel.yiqipai.AuctionSupport.follow;
import static cn.sylarel.yiqipai.AuctionSupport.fromHome;
import static cn.sylarel.yiqipai.AuctionSupport.fromMe;
import static cn.sylarel.yiqipai.AuctionSupport.fromSearch;
import static cn.sylarel.yiqipai.AuctionSupport.login;
import static cn.sylarel.yiqipai.AuctionSupport.onPage;
import static cn.sylarel.yiqipai.AuctionSupport.shown;
import static cn.sylarel.yiqipai.AuctionSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing up with a deposit, the deposit order and its pay method, the deposits by
 * status, the fees, the balance, paying online, the success page, with the rules
 * they rest on: certification before signing up, the agreement, the fee before the balance, an
 * order the server does not call paid stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Lot titles exactly as the seeded server data names them. Rows, popups and list pages are
     * found by these strings.
     */
    private static final String A101 = "国际商贸城一区A-101商铺五年经营权";
    private static final String B205 = "国际商贸城二区B-205箱包商铺";
    private static final String D118 = "国际商贸城二区D-118五金商铺";

    @Before
    public void seed() throws Exception {
        // Resetting first means deposits or payments made by an earlier test cannot change the
        // order statuses seen here.
        server().reset();
    }

    @After
    public void close() throws Exception {
        // Activities opened through AuctionSupport are closed before the server data is reset
        // again.
        AuctionSupport.closeAll();
        server().reset();
    }

    /**
     * Returns the latest popup window the shadow application recorded. This can be one that is
     * already dismissed, so callers also check isShowing.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The lot's sign-up button, and the deposit popup it opens once the deposit is built. */
    private static PopupWindow signUp(AuctionDetailActivity detail, String deposit) throws InterruptedException {
        // The popup appears before its contents are filled. The wait therefore also requires its
        // price to equal the expected deposit, for example ¥10000.00 for B205.
        detail.findViewById(R.id.ll_bottom1_jbzj).performClick();
        waitUntil("the deposit popup", () -> popup() != null && popup().isShowing()
                && deposit.equals(text(popup().getContentView(), R.id.tv_price)));
        return popup();
    }

    @Test
    public void signingUpOnlineOpensThePayPageForTheDeposit() throws Exception {
        login(COMPANY);
        AuctionDetailActivity detail = fromSearch(B205);
        PopupWindow deposit = signUp(detail, "¥10000.00");
        // For the company account, the popup labels the holder as a company and shows the
        // company's name as the receiver.
        assertEquals("企业名称：", text(deposit.getContentView(), R.id.tv_user_name));
        assertEquals("义乌商行有限公司", text(deposit.getContentView(), R.id.tv_receiver_bank_username));
        // the agreement first
        deposit.getContentView().findViewById(R.id.tv_ok).performClick();
        // Without the agreement ticked, OK only shows a toast, and the popup stays open.
        assertEquals("请同意竞拍服务协议！", ShadowToast.getTextOfLatestToast());
        assertTrue(deposit.isShowing());
        deposit.getContentView().findViewById(R.id.rl_agreement).performClick();
        deposit.getContentView().findViewById(R.id.tv_ok).performClick();
        // The pay page opens only after a round trip to the server, so the test waits for the
        // queued intent before following it.
        waitUntil("the pay page", () -> shadowOf(detail).peekNextStartedActivity() != null);
        YiQiPaiPayActivity pay = follow(detail, YiQiPaiPayActivity.class);
        waitUntil("the amount", () -> "10000.00".equals(text(pay, R.id.tv_pay_amount)));
        // Once the pay page is started, the deposit popup has been dismissed.
        assertFalse(deposit.isShowing());
    }

    @Test
    public void anUncertifiedUserIsSentToCertifyBeforeSigningUp() throws Exception {
        login(LI);
        AuctionDetailActivity detail = fromHome(A101);
        detail.findViewById(R.id.ll_bottom1_jbzj).performClick();
        // The uncertified user first gets a toast. The certification page opens later, so the
        // looper is advanced half a second before following it.
        waitUntil("the refusal", () -> "请先完成实名认证".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(follow(detail, WebActivity.class).getIntent().getStringExtra("url").endsWith("/h5/auth"));
    }

    @Test
    public void aTransferDepositShowsTheAccountToPayAndCanBeChangedToOnline() throws Exception {
        login(ZHANG);
        AuctionDetailActivity detail = fromSearch(B205);
        PopupWindow deposit = signUp(detail, "¥10000.00");
        // Choosing large transfer instead of online payment makes OK open the deposit order page
        // rather than the pay page.
        deposit.getContentView().findViewById(R.id.rl_large_transfer).performClick();
        deposit.getContentView().findViewById(R.id.rl_agreement).performClick();
        deposit.getContentView().findViewById(R.id.tv_ok).performClick();
        waitUntil("the deposit order", () -> shadowOf(detail).peekNextStartedActivity() != null);
        YiQiPaiBondDetailActivity order = follow(detail, YiQiPaiBondDetailActivity.class);
        // The order page loads its data after opening, so its unpaid status is awaited before the
        // transfer details are read.
        waitUntil("the order", () -> "未支付".equals(text(order, R.id.tv_pay_status)));
        assertEquals("大额转账", text(order, R.id.tv_payment_method));
        assertEquals("6222000011112222333", text(order, R.id.tv_receiver_bank_account));
        assertTrue(text(order, R.id.tv_pay_status_desc).startsWith("剩余时间："));
        // A transfer order shows the receiving account and a countdown, but no pay button.
        assertFalse(order.findViewById(R.id.tv_pay_fees).isShown());

        order.findViewById(R.id.tv_change_payment_method).performClick();
        // The change-method popup is now the newest popup window, so popup() returns it rather
        // than the deposit popup.
        PopupWindow method = popup();
        method.getContentView().findViewById(R.id.rl_pay_online).performClick();
        method.getContentView().findViewById(R.id.tv_ok).performClick();
        waitUntil("paid online", () -> "在线支付".equals(text(order, R.id.tv_payment_method)));
        // After the switch to online payment, the transfer account block is hidden, and the pay
        // button appears and leads to the pay page.
        assertFalse(order.findViewById(R.id.ll_transfer_account).isShown());
        order.findViewById(R.id.tv_pay_fees).performClick();
        assertNotNull(follow(order, YiQiPaiPayActivity.class));
    }

    @Test
    public void theDepositsAreListedByStatus() throws Exception {
        login(COMPANY);
        YiQiPaiDepositListActivity deposits = fromMe(R.id.rl_my_insurance, YiQiPaiDepositListActivity.class);
        // The first page lists every status, so D118, whose deposit is returned, shows there
        // before any tab is picked.
        waitUntil("all deposits", () -> onPage(deposits, R.id.pager_order, D118) != null);
        tab(deposits, "已支付");
        waitUntil("the paid ones", () -> onPage(deposits, R.id.pager_order, A101) != null);
        assertNotNull(onPage(deposits, R.id.pager_order, "国际商贸城一区C-033玩具商铺"));
        // The paid tab lists A101 and C-033 but not the returned D118. The returned tab below
        // shows the reverse.
        assertNull(onPage(deposits, R.id.pager_order, D118));
        tab(deposits, "已返还");
        waitUntil("the returned one", () -> onPage(deposits, R.id.pager_order, D118) != null);
        assertNull(onPage(deposits, R.id.pager_order, A101));
        // clickable gives the tappable view for the row that shows D118, and its click opens that
        // deposit's order.
        clickable(onPage(deposits, R.id.pager_order, D118)).performClick();
        YiQiPaiBondDetailActivity order = follow(deposits, YiQiPaiBondDetailActivity.class);
        waitUntil("the returned order", () -> "已返还".equals(text(order, R.id.tv_pay_status)));
        // A returned order also shows its status time block.
        assertTrue(order.findViewById(R.id.ll_status_time).isShown());
    }

    @Test
    public void theFeeOfAWonLotIsListedWithItsDetailAndPaidOnline() throws Exception {
        login(ZHANG);
        YiQiPaiTransactionFeesActivity fees = fromMe(R.id.rl_my_service_charge, YiQiPaiTransactionFeesActivity.class);
        waitUntil("the fees", () -> onPage(fees, R.id.view_pager, D118) != null);
        assertNotNull(onPage(fees, R.id.view_pager, "国际商贸城一区G-066玩具商铺"));
        // The row text is found on the current pager page, and tapping its clickable view opens
        // that fee's detail.
        clickable(onPage(fees, R.id.view_pager, D118)).performClick();
        YiQiPaiFeesDetailActivity fee = follow(fees, YiQiPaiFeesDetailActivity.class);
        waitUntil("the fee", () -> "未支付".equals(text(fee, R.id.tv_pay_status)));
        // 1% software service fee and 2% commission of 62000
        assertEquals("￥620.00", text(fee, R.id.tv_software_service_fee));
        assertEquals("￥1240.00", text(fee, R.id.tv_brokerage_fee));
        fee.findViewById(R.id.tv_pay_fees).performClick();
        YiQiPaiPayActivity pay = follow(fee, YiQiPaiPayActivity.class);
        // The pay page receives the fee's order number through the orderId extra.
        assertEquals(text(fee, R.id.tv_service_fee_number), pay.getIntent().getStringExtra("orderId"));
        // The amount to pay is the sum of both fees: 620.00 + 1240.00 = 1860.00.
        waitUntil("the amount", () -> "1860.00".equals(text(pay, R.id.tv_pay_amount)));
    }

    /** The delivery address on this page is AddressTest's. */
    @Test
    public void theBalanceIsListedWithItsDetail() throws Exception {
        login(ZHANG);
        YiQiPaiBalancePaymentDetailActivity balance = balanceOfD118();
        // For D118 the balance detail shows 56000.00 left to pay.
        assertEquals("￥56000.00", text(balance, R.id.tv_pay_amount));
    }

    /** ZHANG won D-118: his balance order, from the Me tab's list. */
    private static YiQiPaiBalancePaymentDetailActivity balanceOfD118() throws InterruptedException {
        YiQiPaiBalancePaymentListActivity balances = fromMe(R.id.rl_my_balance_payment, YiQiPaiBalancePaymentListActivity.class);
        // Both the list row and the detail status are awaited, because each screen loads from the
        // server after it opens.
        waitUntil("the balances", () -> onPage(balances, R.id.view_pager, D118) != null);
        clickable(onPage(balances, R.id.view_pager, D118)).performClick();
        YiQiPaiBalancePaymentDetailActivity balance = follow(balances, YiQiPaiBalancePaymentDetailActivity.class);
        waitUntil("the balance", () -> "未支付".equals(text(balance, R.id.tv_pay_status)));
        return balance;
    }

    @Test
    public void theBalanceIsPaidOnlyAfterTheFee() throws Exception {
        login(ZHANG);
        YiQiPaiBalancePaymentDetailActivity balance = balanceOfD118();
        // While the software service fee for the lot is unpaid, paying the balance is refused with
        // a dialog. Its positive button leads to the fee detail.
        balance.findViewById(R.id.tv_pay_fees).performClick();
        AlertDialog first = (AlertDialog) AuctionSupport.dialogShowing("请先支付软件服务费");
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        YiQiPaiFeesDetailActivity fee = follow(balance, YiQiPaiFeesDetailActivity.class);
        waitUntil("the fee", () -> "未支付".equals(text(fee, R.id.tv_pay_status)));
        // markPaid sets the fee order to paid on the server directly, using the number read from
        // the fee page. The assertion requires it to report success.
        assertTrue(server().markPaid(text(fee, R.id.tv_service_fee_number)));
        // Returning to the balance page lets it reload and see the fee as paid.
        AuctionSupport.returnTo(balance);
        // reloaded, and past the button's half second against double taps
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        balance.findViewById(R.id.tv_pay_fees).performClick();
        YiQiPaiPayActivity pay = follow(balance, YiQiPaiPayActivity.class);
        // The pay page now opens for the balance, with the balance page's own order number as
        // orderId.
        assertEquals(text(balance, R.id.tv_service_fee_number), pay.getIntent().getStringExtra("orderId"));
    }

    @Test
    public void payingOnlineLeavesTheOrderUnpaidUntilTheServerSaysPaid() throws Exception {
        login(ZHANG);
        YiQiPaiPayActivity pay = payPageOfTheG066Fee();
        assertNotNull(shown(pay, "支付宝"));
        assertNotNull(shown(pay, "微信"));
        // the first way is chosen; its app must be there
        pay.findViewById(R.id.btn_pay_sure_pay).performClick();
        // With no payment app installed, the first pay way only shows a toast and stays on the
        // page.
        assertEquals("请先安装支付宝哦~", ShadowToast.getTextOfLatestToast());
        // Registering the package with the shadow package manager lets the same tap go on to the
        // paying dialog.
        installed("com.eg.android.AlipayGphone");
        pay.findViewById(R.id.btn_pay_sure_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AuctionSupport.dialogShowing("支付中..."));
        // back from the pay app, which has not paid
        AuctionSupport.returnTo(pay);
        // Back on the page, a dialog asks the user to finish paying. Confirming it asks the
        // server, which still has the order unpaid, so a failure toast appears and the page stays
        // open.
        AlertDialog status = (AlertDialog) AuctionSupport.dialogShowing("请尽快完成订单支付");
        status.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
    }

    private static YiQiPaiPayActivity payPageOfTheG066Fee() throws InterruptedException {
        YiQiPaiTransactionFeesActivity fees = fromMe(R.id.rl_my_service_charge, YiQiPaiTransactionFeesActivity.class);
        String g066 = "国际商贸城一区G-066玩具商铺";
        waitUntil("the fees", () -> onPage(fees, R.id.view_pager, g066) != null);
        clickable(onPage(fees, R.id.view_pager, g066)).performClick();
        YiQiPaiFeesDetailActivity fee = follow(fees, YiQiPaiFeesDetailActivity.class);
        waitUntil("the fee", () -> "未支付".equals(text(fee, R.id.tv_pay_status)));
        fee.findViewById(R.id.tv_pay_fees).performClick();
        YiQiPaiPayActivity pay = follow(fee, YiQiPaiPayActivity.class);
        // The wait needs both the amount and the listed pay ways, so callers can tap the pay
        // button straight away.
        waitUntil("the pay ways", () -> "400.00".equals(text(pay, R.id.tv_pay_amount)) && shown(pay, "支付宝") != null);
        return pay;
    }

    /**
     * Adds a PackageInfo holding only the package name to the shadow package manager. This is
     * enough for a check on whether the app is installed.
     */
    private static void installed(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    @Test
    public void anOrderTheServerCallsPaidOpensTheSuccessPage() throws Exception {
        login(ZHANG);
        AuctionDetailActivity detail = fromHome(A101);
        // A101 needs a deposit of ¥20000.00, and the popup is awaited until it shows that amount.
        PopupWindow deposit = signUp(detail, "¥20000.00");
        deposit.getContentView().findViewById(R.id.rl_agreement).performClick();
        deposit.getContentView().findViewById(R.id.tv_ok).performClick();
        waitUntil("the pay page", () -> shadowOf(detail).peekNextStartedActivity() != null);
        YiQiPaiPayActivity pay = follow(detail, YiQiPaiPayActivity.class);
        // The deposit is marked paid on the server before returning to the pay page, so the status
        // check there finds it paid and opens the success page.
        assertTrue(server().markPaid(pay.getIntent().getStringExtra("orderId")));
        AuctionSupport.returnTo(pay);
        AlertDialog status = (AlertDialog) AuctionSupport.dialogShowing("请尽快完成订单支付");
        status.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("paid", () -> shadowOf(pay).peekNextStartedActivity() != null);
        YiQiPaiPaySuccessActivity success = follow(pay, YiQiPaiPaySuccessActivity.class);
        // The success page's buttons get their labels after it loads the order, so the first label
        // is awaited before either is read.
        waitUntil("the links", () -> "出价竞拍".equals(text(success, R.id.tv_pay_success_look_order)));
        assertEquals("查看订单", text(success, R.id.tv_pay_success_return_home));
        // The first button leads back to the lot detail. With the deposit paid, that page offers
        // bidding.
        success.findViewById(R.id.tv_pay_success_look_order).performClick();
        AuctionDetailActivity again = follow(success, AuctionDetailActivity.class);
        // signed up now: the lot takes bids
        waitUntil("the bid button", () -> again.findViewById(R.id.tv_bottom1_cj).isShown());

        // with no links (an order the server does not know), 返回首页 brings the main screen
        YiQiPaiPaySuccessActivity linkless = AuctionSupport.open(YiQiPaiPaySuccessActivity.class,
                new Intent().putExtra("key_pay_success_order_id", "unknown"));
        // The server's refusal of the unknown order shows as a toast.
        waitUntil("the refusal", () -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        linkless.findViewById(R.id.tv_pay_success_return_home).performClick();
        follow(linkless, YiQiPaiActivity.class);
    }

    /** Taps the tab with this name (its own view holds the view that shows the name). */
    static void tab(Activity activity, String name) {
        View v = shown(activity, name);
        // Climbs the parents from the label view, because the tap has to land on the
        // TabLayout.TabView that holds the label, not on the label itself.
        while (!(v instanceof TabLayout.TabView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}

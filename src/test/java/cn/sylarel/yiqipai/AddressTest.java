/*
 * Drives a logged-in user from the Me tab through the final-payment order list into one order,
 * then into its address form. On the form it picks a region through the picker dialog, fails the
 * form's checks twice, and then saves. Each screen is built from the intent the previous one
 * started, through follow, and waitUntil idles the main looper until the next expected text
 * appears. The order screen is finally rebuilt to check that it shows the saved address.
 */
package cn.sylarel.yiqipai;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.yiqipai.activity.EditAddressActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiBalancePaymentDetailActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiBalancePaymentListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.sylarel.yiqipai.AppTestSupport.follow;
import static cn.sylarel.yiqipai.AppTestSupport.waitUntil;
import static cn.sylarel.yiqipai.ListsTestSupport.shows;
import static cn.sylarel.yiqipai.ListsTestSupport.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The delivery address of a won lot: the region picker, the form's checks, saving. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Runs after every test, pass or fail, so the login made here does not carry into the next
     * test.
     */
    @After
    public void tearDown() {
        ListsTestSupport.logout();
    }

    /**
     * ShadowDialog keeps every dialog shown so far, so the picker is the first one still showing
     * that holds the province wheel. Null means it is not up yet, which lets waitUntil keep
     * polling.
     */
    private static Dialog regionPicker() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.picker_province) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void theAddressOfAWonLotIsPickedCheckedAndSaved() throws Exception {
        ListsTestSupport.login("13800000001");
        YiQiPaiActivity main = ListsTestSupport.startApp();
        // The Me tab loads its summary asynchronously, so the order row is tapped only once the
        // summary text shows.
        main.findViewById(R.id.ll_yqp_main_me).performClick();
        waitUntil("my summary", () -> shows(main, "尾款订单"));
        main.findViewById(R.id.rl_my_balance_payment).performClick();
        YiQiPaiBalancePaymentListActivity orders = follow(main, YiQiPaiBalancePaymentListActivity.class);
        // The list fills after a server answer; tapping before the lot's row is shown would find
        // nothing.
        waitUntil("the final orders", () -> shows(orders, "国际商贸城二区D-118五金商铺"));
        tapText(orders.getWindow().getDecorView(), "国际商贸城二区D-118五金商铺");
        YiQiPaiBalancePaymentDetailActivity detail = follow(orders, YiQiPaiBalancePaymentDetailActivity.class);
        waitUntil("the order", () -> shows(detail, "国际商贸城二区D-118五金商铺"));
        // An order without an address shows tv_add, otherwise tv_modify; either one leads to the
        // same form, so the test works whichever state the order is in.
        TextView add = detail.findViewById(R.id.tv_add);
        (add.isShown() ? add : detail.findViewById(R.id.tv_modify)).performClick();
        EditAddressActivity form = follow(detail, EditAddressActivity.class);

        form.findViewById(R.id.et_edit_address_address).performClick();
        waitUntil("the region picker", () -> regionPicker() != null);
        // Completing without turning any wheel accepts the picker's default selection, which the
        // next line expects to be that region.
        regionPicker().findViewById(R.id.tv_complete).performClick();
        waitUntil("the region", () -> ((EditText) form.findViewById(R.id.et_edit_address_address)).getText().toString().equals("浙江省金华市义乌市"));

        ((EditText) form.findViewById(R.id.et_edit_address_person_name)).setText("张 三");
        ((EditText) form.findViewById(R.id.et_edit_address_phone)).setText("13800000001");
        ((EditText) form.findViewById(R.id.et_edit_address_detail)).setText("福田路");
        // The first check rejects the name with the space in it, and its toast text comes from the
        // app's own string resource.
        form.findViewById(R.id.ib_edit_address_save).performClick();
        assertEquals(form.getString(R.string.edit_address_person_name_hint2), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_edit_address_person_name)).setText("张三");
        // The name now passes, but the detail has three characters, under the five-character
        // minimum, so the second check fires and the form stays open.
        form.findViewById(R.id.ib_edit_address_save).performClick();
        assertEquals("地址不能少于5个字", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.et_edit_address_detail)).setText("福田路一区A-101号");
        form.findViewById(R.id.ib_edit_address_save).performClick();
        // The form finishes itself only after a successful save, so this waits instead of
        // asserting at once.
        waitUntil("saved", form::isFinishing);

        // back on the order, it shows the saved address
        YiQiPaiBalancePaymentDetailActivity reloaded = Robolectric.buildActivity(YiQiPaiBalancePaymentDetailActivity.class, detail.getIntent()).setup().get();
        // A new screen built from the order's original intent loads the order again, rather than
        // trusting the old screen.
        waitUntil("the address shown", () -> shows(reloaded, "国际商贸城二区D-118五金商铺"));
        String address = ((TextView) reloaded.findViewById(R.id.tv_contact_address)).getText().toString();
        // The message argument puts the actual address text into the failure report.
        assertTrue(address, address.contains("福田路一区A-101号"));
    }
}

/*
 * Starts the app through ListsTestSupport, logging in first where a test needs it, and logs out
 * after every test. subleaseTab opens the sublease tab and waits until a known listing shows. The
 * tests cover the listing detail, a full publish and a refused incomplete publish. The full
 * publish runs fillForm, which uses pick for each dialog choice, then supplies a photo through the
 * picker result and fetches the uploaded file. The other tests republish and take down a post in
 * my posts, and page through the asset-lease list. Any post a test publishes is taken down again
 * before it ends, so the shared public list looks the same to the next test.
 */
package cn.sylarel.yiqipai;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.lib.base.model.Picture;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.widgets.ChooseImageAndVideoLayout;
import cn.sylarel.yiqipai.activity.IPostedListActivity;
import cn.sylarel.yiqipai.activity.SubleasePublishActivity;
import cn.sylarel.yiqipai.activity.WebActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiAssetLeaseActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiSubleaseDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static cn.sylarel.yiqipai.AppTestSupport.follow;
import static cn.sylarel.yiqipai.AppTestSupport.shownDialog;
import static cn.sylarel.yiqipai.AppTestSupport.waitUntil;
import static cn.sylarel.yiqipai.ListsTestSupport.shows;
import static cn.sylarel.yiqipai.ListsTestSupport.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Listing detail, publishing, my posts, asset-lease listings. */
@RunWith(RobolectricTestRunner.class)
public class SubleaseTest {

    /**
     * Runs after every test, including those that never log in, so no session passes into the next
     * test.
     */
    @After
    public void tearDown() {
        ListsTestSupport.logout();
    }

    private static YiQiPaiActivity subleaseTab() throws InterruptedException {
        YiQiPaiActivity main = ListsTestSupport.startApp();
        main.findViewById(R.id.ll_yqp_main_sublease).performClick();
        // The wait is on the text of a known listing, not on a row count, so it passes only once
        // that row has rendered.
        waitUntil("the listings", () -> shows(main, "一楼临街旺铺转让。"));
        return main;
    }

    @Test
    public void detailShowsPhotosAndCallsAndOpensTheLocation() throws Exception {
        YiQiPaiActivity main = subleaseTab();
        tapText(main.getWindow().getDecorView(), "一楼临街旺铺转让。");
        YiQiPaiSubleaseDetailActivity detail = follow(main, YiQiPaiSubleaseDetailActivity.class);
        // With two photos the counter reads 1 of 2.
        assertTrue(shows(detail, "1/2"));
        assertTrue(((TextView) detail.findViewById(R.id.tv_auction_title)).getText().toString().contains("国际商贸城一区"));
        assertTrue(shows(detail, "王先生"));

        detail.findViewById(R.id.tv_contact_now).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        // The contact button starts an activity with a tel: URI built from the listing's phone
        // number.
        assertEquals(Uri.parse("tel:13900000011"), call.getData());

        Thread.sleep(600);
        detail.findViewById(R.id.tv_locations).performClick();
        // The location page starts some time after the click, so the test polls with peek, which
        // leaves the intent in place, and then takes it with get.
        waitUntil("the location page", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), map.getComponent().getClassName());
        // The page opens in WebActivity, and its url extra points at the market map path.
        assertTrue(map.getStringExtra("url").contains("/h5/marketMap"));
    }

    /** Picks the row showing this text in the dialog the view opens. */
    private static void pick(Activity form, int viewId, String text) throws InterruptedException {
        form.findViewById(viewId).performClick();
        // The picker is found by the row text it must contain, so the right dialog is picked even
        // when other dialogs exist.
        waitUntil("the picker", () -> ListsTestSupport.dialogShowing(text) != null);
        Dialog picker = ListsTestSupport.dialogShowing(text);
        tapText(picker.getWindow().getDecorView(), text);
        // Waiting for the dialog to close keeps the next pick from finding this dialog again.
        waitUntil("the picker closed", () -> !picker.isShowing());
    }

    /** Fills the form up to the photos: a transfer of a full stall, D-9, 2nd floor of district 2. */
    private static void fillForm(SubleasePublishActivity form) throws InterruptedException {
        form.findViewById(R.id.rb_transfer).performClick();
        pick(form, R.id.tv_shop_market, "国际商贸城二区");
        pick(form, R.id.tv_shop_floor, "二楼");
        pick(form, R.id.tv_shop_industry, "五金");
        ((EditText) form.findViewById(R.id.et_shop_numb)).setText("d-9");
        pick(form, R.id.tv_shop_structure, "全摊");
        ((EditText) form.findViewById(R.id.et_shop_desc)).setText("五金店整铺转让");
        ((EditText) form.findViewById(R.id.et_shop_contact)).setText("李四");
        ((EditText) form.findViewById(R.id.et_shop_phone)).setText("13800000002");
    }

    @Test
    public void publishUploadsThePhotoAndListsThePost() throws Exception {
        ListsTestSupport.login("13800000002");
        YiQiPaiActivity main = subleaseTab();
        main.findViewById(R.id.fab_sublease_publish).performClick();
        SubleasePublishActivity form = follow(main, SubleasePublishActivity.class);
        fillForm(form);
        assertEquals("D-9", ((EditText) form.findViewById(R.id.et_shop_numb)).getText().toString());

        // the add cell opens the system picker; it hands back one photo
        ChooseImageAndVideoLayout photos = form.findViewById(R.id.cil_shop_photos);
        // The first child of the photo layout is the add cell.
        photos.getChildAt(0).performClick();
        // Getting the started-for-result intent also keeps its request code, so receiveResult can
        // send the answer back to the matching onActivityResult.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A real 64×48 JPEG is written to the cache, so the returned URI points at an image that
        // can be decoded and uploaded.
        File photo = new File(form.getCacheDir(), "shop.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload finishes in the background, and the picture count becomes 1 only after that.
        waitUntil("the photo uploaded", () -> photos.getPicturesCount() == 1);
        Picture uploaded = photos.getPictures().get(0);
        // The URL itself is the failure message, so a wrong prefix shows in the test report.
        assertTrue(uploaded.getP(), uploaded.getP().startsWith("http://127.0.0.1:18080/public-read-bkt-oss/6/auction/sublease/"));
        // Fetching the stored URL proves the file is on the server: the status is 200 and the body
        // has at least one byte.
        HttpURLConnection stored = (HttpURLConnection) new URL(uploaded.getP()).openConnection();
        try (InputStream in = stored.getInputStream()) {
            assertEquals(200, stored.getResponseCode());
            assertTrue(in.read() >= 0);
        }

        form.findViewById(R.id.tv_pay_and_publish).performClick();
        // A successful publish finishes the form with a success toast, and my posts opens next.
        waitUntil("published", () -> form.isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        IPostedListActivity mine = follow(form, IPostedListActivity.class);
        // The row text joins market, floor and number with two tabs between each.
        waitUntil("the new post in my posts", () -> shows(mine, "国际商贸城二区\t\t二楼\t\tD-9"));

        // take it down again, so that the public list is as the seed has it
        View row = rowShowing(mine, "国际商贸城二区\t\t二楼\t\tD-9");
        // Taking a post down asks first, and the positive button of that confirmation dialog
        // confirms it.
        row.findViewById(R.id.tv_remove_or_release).performClick();
        ((AlertDialog) ListsTestSupport.dialogShowing("确定要下架吗？")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // rowShowing runs again on each poll because the list may rebind its rows when it
        // refreshes.
        waitUntil("taken down", () -> ((TextView) rowShowing(mine, "国际商贸城二区\t\t二楼\t\tD-9").findViewById(R.id.tv_stutas)).getText().toString().equals("已下架"));
    }

    @Test
    public void theFormAsksForTheMarketBeforeTheFloorAndRefusesAnIncompletePost() throws Exception {
        ListsTestSupport.login("13800000002");
        // The form is built on its own, without the main screen, and a login is still needed.
        SubleasePublishActivity form = Robolectric.buildActivity(SubleasePublishActivity.class).setup().get();
        // Choosing a floor before a market only shows a toast and opens no picker dialog.
        form.findViewById(R.id.tv_shop_floor).performClick();
        assertEquals("请先选择商铺所在市场", ShadowToast.getTextOfLatestToast());
        assertNull(shownDialog());

        form.findViewById(R.id.rb_sublet).performClick();
        pick(form, R.id.tv_shop_market, "国际商贸城一区");
        // With only a market chosen, publishing is refused with the floor toast and the form stays
        // open.
        form.findViewById(R.id.tv_pay_and_publish).performClick();
        assertEquals("请选择所在楼层", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // pinned, but with no period picked, nothing is sent
        SubleasePublishActivity pinned = Robolectric.buildActivity(SubleasePublishActivity.class).setup().get();
        fillForm(pinned);
        // Choosing pinned needs a period too. Without one, the toast appears and no dialog opens.
        pinned.findViewById(R.id.rb_pinned).performClick();
        pinned.findViewById(R.id.tv_pay_and_publish).performClick();
        assertEquals("请选择置顶周期", ShadowToast.getTextOfLatestToast());
        assertNull(shownDialog());
    }

    private static View rowShowing(Activity list, String text) {
        // Takes the first view showing the text and walks up its parents to the item view that the
        // RecyclerView holds directly. The text must sit inside a RecyclerView row.
        View view = ListsTestSupport.withText(list.getWindow().getDecorView(), text).get(0);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void myPostsRepublishesATakenDownPostAfterEditingAndTakesItDown() throws Exception {
        ListsTestSupport.login("13800000002");
        YiQiPaiActivity main = subleaseTab();
        main.findViewById(R.id.tv_mine).performClick();
        IPostedListActivity mine = follow(main, IPostedListActivity.class);
        // The logged-in user already has a taken-down post, which is the one found here.
        waitUntil("my posts", () -> shows(mine, "五金商铺转租，已下架。"));
        View row = rowShowing(mine, "五金商铺转租，已下架。");
        assertEquals("已下架", ((TextView) row.findViewById(R.id.tv_stutas)).getText().toString());
        // For a taken-down post the action button offers republishing.
        assertEquals("重新上架", ((TextView) row.findViewById(R.id.tv_remove_or_release)).getText().toString());

        // republishing opens the form filled from the post
        row.findViewById(R.id.tv_remove_or_release).performClick();
        SubleasePublishActivity form = follow(mine, SubleasePublishActivity.class);
        // The form loads the post in the background, so the test waits for the number field to
        // fill before checking the radio button and the stall structure.
        waitUntil("the post loaded", () -> ((EditText) form.findViewById(R.id.et_shop_numb)).getText().toString().equals("E-07"));
        assertTrue(((android.widget.RadioButton) form.findViewById(R.id.rb_sublet)).isChecked());
        assertEquals("B摊", ((TextView) form.findViewById(R.id.tv_shop_structure)).getText().toString());
        ((EditText) form.findViewById(R.id.et_shop_desc)).setText("五金商铺转租，重新上架。");
        form.findViewById(R.id.tv_pay_and_publish).performClick();
        // Republishing finishes the form and opens my posts again, where the edited description
        // now shows with the on-display status.
        waitUntil("republished", () -> form.isFinishing());

        IPostedListActivity again = follow(form, IPostedListActivity.class);
        waitUntil("on display again", () -> shows(again, "五金商铺转租，重新上架。"));
        View shown = rowShowing(again, "五金商铺转租，重新上架。");
        assertEquals("展示中", ((TextView) shown.findViewById(R.id.tv_stutas)).getText().toString());

        // take it down: it asks first
        shown.findViewById(R.id.tv_remove_or_release).performClick();
        Dialog confirm = ListsTestSupport.dialogShowing("确定要下架吗？");
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("taken down", () -> ((TextView) rowShowing(again, "五金商铺转租，重新上架。").findViewById(R.id.tv_stutas)).getText().toString().equals("已下架"));
    }

    @Test
    public void assetLeaseShowsFiveInTheBannerTheRestListedAndPagesAtTheFooter() throws Exception {
        YiQiPaiActivity main = ListsTestSupport.startApp();
        Routers.open("sylarel://auctionForRent", main);
        YiQiPaiAssetLeaseActivity lease = follow(main, YiQiPaiAssetLeaseActivity.class);
        RecyclerView list = lease.findViewById(R.id.rv_assetlease);
        // The first page fills 5 rows in the list and 5 items in the banner.
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 5);
        assertEquals(5, ((cn.sylarel.yiqipai.widget.BannerLayout<?>) lease.findViewById(R.id.top_card_banner)).getItemCount());
        assertTrue(shows(lease, "国有资产\t\t北苑街道办公用房"));
        assertTrue(shows(lease, "52000元"));
        assertTrue(shows(lease, "———— 加载中 ————"));

        NestedScrollView scroll = lease.findViewById(R.id.nested_scroll_view);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // Scrolling to the bottom loads the second page, which takes the list to 7 rows, and the
        // footer switches to the no-more text.
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 7);
        assertTrue(shows(lease, "———— 哎呀，没有啦 ————"));
        assertTrue(shows(lease, "国有资产\t\t佛堂古镇临河商铺"));
    }
}

/*
 * Builds YiQiPaiActivity directly and switches to the sublease tab through showTab, which fills
 * the rows and footer fields that each test then reads. The tests check the paged listings with
 * their banner, the pinned post and the footer text, which changes once the last page is in. They
 * also check the error page shown while offline and the retry from it. Last come the area and type
 * filter pop-ups: their arrow drawables and the tick on each row, both identified by the resource
 * a drawable was built from. The class runs under Robolectric's native graphics mode.
 */
package cn.sylarel.yiqipai;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.yiqipai.activity.YiQiPaiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static cn.sylarel.yiqipai.AppTestSupport.findText;
import static cn.sylarel.yiqipai.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sublease/transfer listings, the area and type filter pop-ups. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubleaseTabTest {

    /**
     * The main screen is rebuilt before each test. rows and footer stay null until showTab runs.
     */
    private YiQiPaiActivity main;
    private RecyclerView rows;
    private TextView footer;

    @Before
    public void openMain() {
        AppTestSupport.server();
        main = Robolectric.buildActivity(YiQiPaiActivity.class).setup().get();
        // Idling runs the work the activity posted during setup, so the tab click lands on a
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void showTab() {
        main.findViewById(R.id.ll_yqp_main_sublease).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows = main.findViewById(R.id.sublease_recycler_view);
        footer = main.findViewById(R.id.tv_recycle_view_foot);
    }

    @Test
    public void listingsShowTheRecommendedBannerAndPageOn() throws Exception {
        showTab();
        // The first page fills 10 rows. After the scroll the count reaches 12, so the second page
        // adds the last 2.
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 10);
        View banner = main.findViewById(R.id.top_card_banner);
        assertNotNull(findText(banner, "国际商贸城一区  一楼  A-12"));
        // A further 100 ms of looper time lets the rows lay out before the first child is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull("the pinned post comes first", findText(rows.getChildAt(0), "置顶"));
        // While more pages can follow, the footer shows the loading text.
        assertEquals("———— 加载中 ————", footer.getText().toString());

        NestedScrollView scroll = main.findViewById(R.id.nested_scroll_view);
        // Scrolling to the full height of the scroll view's content reaches the bottom, which is
        // what loads the next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 12);
        // After the last page the footer changes to the no-more text.
        assertEquals("———— 哎呀，没有啦 ————", footer.getText().toString());
    }

    /** A list that cannot load shows the error page; a tap on it loads again. */
    @Test
    public void aFailedLoadShowsTheErrorPageAndRetries() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored. Setting a null active network makes
        // the device look offline before the tab loads.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        showTab();
        View error = main.findViewById(R.id.loading_layout_error);
        waitUntil("the error page", error::isShown);

        // The network must be back before the tap, otherwise the retry would fail and the error
        // page would stay.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        error.performClick();
        // The retry counts as done only when the error page is hidden and the first page's 10 rows
        // are present.
        waitUntil("the listings", () -> !error.isShown() && rows.getAdapter().getItemCount() == 10);
    }

    @Test
    public void areaAndTypeFiltersOpenTickAndClose() throws Exception {
        showTab();
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 10);
        TextView area = main.findViewById(R.id.tv_sublease_industry_filter);
        area.performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        // Opening the pop-up turns the area filter's right-hand arrow to its up drawable.
        assertEquals(R.drawable.pic_select_up, arrow(area));
        ListView areas = popup.getContentView().findViewById(R.id.lv_left);
        ListView industries = popup.getContentView().findViewById(R.id.lv_right);
        // The left list holds 7 areas.
        assertEquals(7, areas.getCount());
        industries.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the first industry row ticks every row, and row 3 is checked as a sample.
        assertEquals("所有 ticks every industry", R.drawable.icon_sublease_filter_selected, tick(industries, 3));
        // A second tap on the same filter closes its pop-up and sets the arrow back to down.
        area.performClick();
        assertFalse(popup.isShowing());
        assertEquals(R.drawable.pic_select_down, arrow(area));

        TextView type = main.findViewById(R.id.tv_sublease_type_filter);
        type.performClick();
        popup = latestPopup();
        ListView types = popup.getContentView().findViewById(R.id.lv_type_filter);
        assertEquals(R.drawable.pic_select_up, arrow(type));
        // Opening the type filter moves the area arrow to its unselected-down drawable.
        assertEquals(R.drawable.pic_unselect_down, arrow(area));
        types.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        types.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After taps on rows 0 and then 1, only row 2 shows the selected tick.
        assertEquals(R.drawable.icon_sublease_filter_unselect, tick(types, 0));
        assertEquals(R.drawable.icon_sublease_filter_unselect, tick(types, 1));
        assertEquals(R.drawable.icon_sublease_filter_selected, tick(types, 2));
        // the choice is not sent: OK keeps the pop-up and the list as they are
        popup.getContentView().findViewById(R.id.tv_sure).performClick();
        assertTrue(popup.isShowing());
        assertEquals(10, rows.getAdapter().getItemCount());
    }

    /**
     * Idling first lets the pop-up the click asked for be shown and recorded, and then the most
     * recent one is returned.
     */
    private static PopupWindow latestPopup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static int arrow(TextView filter) {
        // Compound drawables come in the order left, top, right, bottom, so index 2 is the arrow
        // on the right.
        return resOf(filter.getCompoundDrawables()[2]);
    }

    private static int tick(ListView list, int row) {
        return resOf(list.getChildAt(row).findViewById(R.id.iv_check_box).getBackground());
    }

    private static int resOf(Drawable drawable) {
        // The shadow returns the resource ID the drawable was inflated from, so tests can compare
        // it with R.drawable values.
        return shadowOf(drawable).getCreatedFromResId();
    }
}

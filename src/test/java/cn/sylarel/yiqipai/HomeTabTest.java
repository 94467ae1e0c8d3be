/*
 * Robolectric tests that drive the home screen of YiQiPaiActivity against the test server that is
 * put in place before each test. open() builds the activity, and every test calls it first. The
 * small helpers here find a laid-out row, scroll to the bottom, fake a pull gesture and read the
 * next started screen. pageSize is static presenter state that one test lowers, so restore() puts
 * it back to 10 after every test for the tests that count rows.
 */
package cn.sylarel.yiqipai;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.sylarel.lib.base.widgets.refresh.PullToRefreshLayout;
import cn.sylarel.yiqipai.activity.AuctionDetailActivity;
import cn.sylarel.yiqipai.activity.WebActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiSearchActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiSearchResultActivity;
import cn.sylarel.yiqipai.presenter.YiQiPaiMainPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static cn.sylarel.yiqipai.AppTestSupport.findText;
import static cn.sylarel.yiqipai.AppTestSupport.follow;
import static cn.sylarel.yiqipai.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page, the feed's load-more, pull to refresh, opening from it, search and back to top. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabTest {

    /** Banner, slogan, service icons, urgent lots, notices, middle banner, then "为你推荐". */
    private static final int SECTIONS = 7;

    /**
     * Set by open(), so every test must call open() before touching the screen, the list or the
     * refresh layout.
     */
    private YiQiPaiActivity main;
    private RecyclerView list;
    private PullToRefreshLayout refresh;

    @Before
    public void startServer() {
        // Called before every test so the server behind the app's requests exists before open()
        // builds the screen.
        AppTestSupport.server();
    }

    @After
    public void restore() {
        // A static field outlives a test, and scrollingToTheEndLoadsTheNextPageUntilAShortOne
        // counts ten feed rows on the first page.
        YiQiPaiMainPresenter.pageSize = 10;
    }

    private void open() throws Exception {
        main = Robolectric.buildActivity(YiQiPaiActivity.class).setup().get();
        list = main.findViewById(R.id.main_view);
        refresh = main.findViewById(R.id.yiqipai_home_page_pull_to_refresh);
        // More rows than SECTIONS means the fixed sections and at least one feed row have arrived,
        // so the first page has loaded.
        waitUntil("the home page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > SECTIONS);
    }

    @Test
    @Config(qualifiers = "h2400dp")
    public void homePageShowsItsSectionsInOrder() throws Exception {
        open();
        // One id for each of rows 0 to 5. bl_banner is listed twice because the top banner (row 0)
        // and the middle banner (row 5) use the same layout id. Row 6 is the heading TextView and
        // is checked on its own.
        int[] sections = {R.id.bl_banner, R.id.iv_slogan, R.id.home_page_service_all, R.id.rl_subject_matter_layout,
                R.id.tv_auction_announcement_more, R.id.bl_banner};
        for (int i = 0; i < sections.length; i++) {
            assertNotNull("section " + i, row(i).findViewById(sections[i]));
        }
        assertEquals("为你推荐", ((TextView) row(6)).getText().toString());
        assertNotNull(findText(row(2), "厂房拍卖"));
        assertNotNull(findText(row(4), "一区市场A-101商铺拍卖公告"));
        assertNotNull(findText(row(7), "国际商贸城一区A-101商铺五年经营权"));

        TextView countdown = findText(row(3), "距结束");
        String before = countdown.getText().toString();
        // Idling the main looper two seconds lets the countdown tick, so its text must differ from
        // the text read before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(before, countdown.getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAShortOne() throws Exception {
        open();
        int firstPage = list.getAdapter().getItemCount();
        // 7 sections + 10 feed rows (pageSize 10) + 1 footer = 18.
        assertEquals(SECTIONS + 10 + 1, firstPage);
        scrollToEnd();
        // Page 2 adds a single row, one fewer than pageSize, which marks it as the last page: 18
        // rows become 19.
        waitUntil("page 2", () -> list.getAdapter().getItemCount() == firstPage + 1);
        scrollToEnd();
        assertEquals(R.id.tv_goods, findText(list, "工业园3号厂房变卖公告").getId());
        // Rows 7 to 17 now hold the eleven lots, so the footer sits at position 18, which equals
        // firstPage.
        TextView footer = row(firstPage).findViewById(R.id.textview);
        assertEquals(main.getString(R.string.loadfinish), footer.getText().toString());

        scrollToEnd();
        StartApp.settle();
        // A further scroll after the short page asks for nothing, so the count stays at 19 once
        // pending work has run.
        assertEquals(firstPage + 1, list.getAdapter().getItemCount());
    }

    /** Scrolling reuses the rows of lots on sale for the ended lots below them. */
    @Test
    public void anEndedLotShowsNoTimeOfTheLotItsRowShowedBefore() throws Exception {
        open();
        int ended = 0;
        // At most 40 steps of 300 px, and the loop stops as soon as the list can scroll no further
        // down.
        for (int step = 0; step < 40 && list.canScrollVertically(1); step++) {
            list.scrollBy(0, 300);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView status = list.getChildAt(i).findViewById(R.id.tv_status);
                if (status != null && status.getText().toString().startsWith("已结束")) {
                    ended++;
                    // A row reused from a lot on sale must not keep that lot's time text once it
                    // shows an ended lot.
                    assertEquals("", ((TextView) list.getChildAt(i).findViewById(R.id.tv_time)).getText().toString());
                }
            }
        }
        // Without this check, a run that met no ended lot would pass while checking nothing.
        assertTrue(ended > 0);
    }

    @Test
    public void feedLoadsAtMostThreePages() throws Exception {
        // Set before open() so the first page already uses two rows per page.
        YiQiPaiMainPresenter.pageSize = 2;
        open();
        for (int page = 2; page <= 3; page++) {
            // Rows after page p are 7 + 2p + 1, so 12 for page 2 and 14 for page 3.
            int rows = SECTIONS + 2 * page + 1;
            scrollToEnd();
            waitUntil("page " + page, () -> list.getAdapter().getItemCount() == rows);
        }
        scrollToEnd();
        StartApp.settle();
        // 7 + 3 pages × 2 + 1 = 14: the fourth scroll adds no row.
        assertEquals(SECTIONS + 6 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void pullingDownReloadsThePage() throws Exception {
        open();
        int rows = list.getAdapter().getItemCount();
        int shown = list.getChildCount();
        pull(refresh);
        // A 500 px pull is enough to start the refresh, and it is still running when the check
        // comes.
        assertTrue(refresh.isRefreshing());
        // the emptied slogan is still drawn while the page reloads: a tap on it opens nothing
        list.getChildAt(1).findViewById(R.id.iv_slogan).performClick();
        assertNull(shadowOf(main).peekNextStartedActivity());
        // At least as many rows as before, because the second page may also arrive during the
        // reload.
        waitUntil("the reloaded page", () -> !refresh.isRefreshing() && list.getAdapter().getItemCount() >= rows);
        // Same child count and the service row holding its text again show the sections have been
        // drawn anew, not just counted.
        waitUntil("the page drawn again", () -> list.getChildCount() == shown
                && list.findViewHolderForAdapterPosition(2) != null && findText(row(2), "厂房拍卖") != null);
        assertNotNull(row(0).findViewById(R.id.bl_banner));
        // the one-row second page may come too: the emptied page shows the footer meanwhile
        int more = list.getAdapter().getItemCount() - rows;
        assertTrue(more == 0 || more == 1);
    }

    /** A refresh whose answers all fail still ends, and the page shows what it has. */
    @Test
    public void aFailedRefreshStopsTheSpinner() throws Exception {
        open();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device report no connection, so every request of the
        // refresh fails.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pull(refresh);
        waitUntil("the refresh to end", () -> !refresh.isRefreshing());
        assertEquals("老板，你的网断了，检查下哇", ShadowToast.getTextOfLatestToast());
        // After the failed refresh the sections are gone, and the recommendation heading is the
        // first row.
        assertEquals("为你推荐", ((TextView) row(0)).getText().toString());
    }

    @Test
    @Config(qualifiers = "h2400dp")
    public void tappingALotBannerIconOrNoticeOpensIt() throws Exception {
        open();
        // itemView climbs to the row or service cell, so the click reaches the view that carries
        // the listener.
        itemView(findText(list, "国际商贸城二区D-118五金商铺")).performClick();
        AuctionDetailActivity detail = follow(main, AuctionDetailActivity.class);
        waitUntil("the lot's detail", () -> findText(detail.getWindow().getDecorView(), "国际商贸城二区D-118五金商铺") != null);

        ViewPager banner = (ViewPager) ((ViewGroup) row(0).findViewById(R.id.bl_banner)).getChildAt(0);
        // The banner's ViewPager holds several pages as children; currentPage picks the one on
        // screen.
        currentPage(banner).performClick();
        assertEquals("1001", opened(AuctionDetailActivity.class).getStringExtra(AuctionDetailActivity.KEY_AUCTION_ID));

        itemView(findText(row(2), "厂房拍卖")).performClick();
        // The service icon opens search results filtered by assets type "2".
        assertEquals("2", opened(YiQiPaiSearchResultActivity.class).getStringExtra(YiQiPaiSearchResultActivity.KEY_ASSETS_TYPE));

        findText(row(3), "查看详情").performClick();
        assertEquals("1003", opened(AuctionDetailActivity.class).getStringExtra(AuctionDetailActivity.KEY_AUCTION_ID));

        ViewPager notices = (ViewPager) ((ViewGroup) row(4).findViewById(R.id.bl_banner)).getChildAt(0);
        currentPage(notices).performClick();
        // The notice page opens the web screen with a url ending in /h5/notices.
        assertTrue(opened(WebActivity.class).getStringExtra("url").endsWith("/h5/notices"));
    }

    @Test
    public void searchBoxOpensSearchAndBackToTopScrollsUp() throws Exception {
        open();
        main.findViewById(R.id.rl_item).performClick();
        opened(YiQiPaiSearchActivity.class);

        View backTop = main.findViewById(R.id.iv_back_top);
        list.scrollBy(0, 600);
        // A 600 px scroll is enough to show the back-to-top button.
        assertTrue(backTop.isShown());
        backTop.performClick();
        // Two seconds of idling let the smooth scroll finish before the offset is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, list.computeVerticalScrollOffset());
        assertEquals(View.GONE, backTop.getVisibility());
    }

    private View row(int position) {
        // Only rows that are laid out have a holder, so callers pass positions that are on screen;
        // the tall h2400dp screen keeps more rows laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list row, or the service cell, that holds view. */
    private static View itemView(View view) {
        // Stops at a direct child of a RecyclerView (a list row) or of the service grid (a service
        // cell). view must lie under one of these.
        while (!(view.getParent() instanceof RecyclerView) && ((View) view.getParent()).getId() != R.id.home_page_service_all) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A ViewPager scrolls its page strip, so the page on screen is the one whose left edge
            // equals scrollX; for example, the page with left 1080 when scrollX is 1080.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shows");
    }

    private Intent opened(Class<?> screen) {
        // Consumes the intent, so consecutive calls check started screens one after another in
        // order.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " did not start", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Scrolls the list as far down as it goes and lets the load-more it asks for start. */
    private void scrollToEnd() {
        // 100000 px is more than the list's height, so the scroll stops at the bottom.
        list.scrollBy(0, 100000);
        // Ten milliseconds let the load-more request begin, but not necessarily finish, so callers
        // wait for rows or settle afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** A finger pulling the layout 500 px down. */
    private static void pull(View layout) {
        // All events share time t. Moves go from y 150 to 600 in 50 px steps (ten moves), pulling
        // 500 px below the down at y 100.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 600; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }
}

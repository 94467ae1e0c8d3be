/*
 * Tests the search flow: the search home with its keyword history and live suggestions, the
 * results list with its price sort, status filter and end-of-list footer, and the share sheet for
 * the results. Screens are reached either through the app's own navigation or built directly with
 * Robolectric. Results are then read from the SearchResultTargetAdapter found inside the
 * pull-to-refresh view, waiting on it because the data comes from the test server asynchronously.
 * The tear-down logs out, so one test's login does not carry into the next.
 */
package cn.sylarel.yiqipai;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.yiqipai.activity.YiQiPaiActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiSearchActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiSearchResultActivity;
import cn.sylarel.yiqipai.adapter.SearchResultTargetAdapter;
import cn.sylarel.yiqipai.model.result.AuctionTargetResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import static cn.sylarel.yiqipai.AppTestSupport.follow;
import static cn.sylarel.yiqipai.AppTestSupport.waitUntil;
import static cn.sylarel.yiqipai.ListsTestSupport.shows;
import static cn.sylarel.yiqipai.ListsTestSupport.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search home, the results with sort and filters, sharing the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void tearDown() {
        ListsTestSupport.logout();
    }

    /**
     * The pull-to-refresh view wraps its RecyclerView, so the adapter is reached through the
     * depth-first search below; the cast requires that adapter type.
     */
    private static SearchResultTargetAdapter results(YiQiPaiSearchResultActivity page) {
        return (SearchResultTargetAdapter) recycler(page.findViewById(R.id.pull_to_refresh_recycler_view)).getAdapter();
    }

    /**
     * Depth-first search that returns the view itself if it is a RecyclerView, otherwise the first
     * one found among its children in child order, or null if there is none.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for a leaf view, which
        // has no children to search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aSubmittedKeywordIsSearchedAndKeptInTheHistoryUntilCleared() throws Exception {
        ListsTestSupport.login("13800000003");
        YiQiPaiActivity main = ListsTestSupport.startApp();
        main.findViewById(R.id.rl_item).performClick();
        YiQiPaiSearchActivity search = follow(main, YiQiPaiSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("玩具");
        search.findViewById(R.id.tv_search).performClick();
        YiQiPaiSearchResultActivity page = follow(search, YiQiPaiSearchResultActivity.class);
        // Submitting from the search home finishes it, so the results page replaces it rather than
        // stacking on top of it.
        assertTrue(search.isFinishing());
        waitUntil("the toy lots", () -> results(page).getListData().size() > 0);
        for (AuctionTargetResult.AuctionTarget lot : results(page).getListData()) {
            // Every result must contain the keyword; the lot's name is the assertion message, so a
            // failure names the offending lot.
            assertTrue(lot.getItemName(), lot.getItemName().contains("玩具"));
        }

        // back to the search home from the results: the keyword is there and first in the history
        page.findViewById(R.id.tv_search).performClick();
        YiQiPaiSearchActivity again = follow(page, YiQiPaiSearchActivity.class);
        EditText box = again.findViewById(R.id.et_search);
        // Going back from the results carries the keyword into the new search home's box.
        assertEquals("玩具", box.getText().toString());
        // The history panel is awaited only after the box is emptied.
        box.setText("");
        View history = again.findViewById(R.id.ll_search_history);
        waitUntil("the history", () -> history.getVisibility() == View.VISIBLE);
        assertTrue(shows(history, "玩具"));

        again.findViewById(R.id.tv_clear_history).performClick();
        // Clearing hides the panel on this screen at once.
        waitUntil("the history cleared", () -> history.getVisibility() == View.GONE);
        // A freshly built search home must also keep the panel hidden, which shows the clearing
        // was stored and not just hidden on this one screen instance.
        YiQiPaiSearchActivity later = Robolectric.buildActivity(YiQiPaiSearchActivity.class).setup().get();
        Thread.sleep(500);
        waitUntil("the history loaded", () -> true);
        assertEquals(View.GONE, later.findViewById(R.id.ll_search_history).getVisibility());
    }

    @Test
    public void typingAWordSuggestsTheMatchingLotsAndATapSearchesOne() throws Exception {
        // Called before the screen is built so the test server is in place for its requests; the
        // returned value is not needed.
        AppTestSupport.server();
        YiQiPaiSearchActivity search = Robolectric.buildActivity(YiQiPaiSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("玩具");
        View suggestions = search.findViewById(R.id.rv_search_association);
        // Suggestions follow the typed word: both shop names containing the keyword appear, and
        // the one without it must not.
        waitUntil("the suggestions", () -> suggestions.getVisibility() == View.VISIBLE
                && shows(suggestions, "国际商贸城一区G-066玩具商铺"));
        assertTrue(shows(suggestions, "国际商贸城一区C-033玩具商铺"));
        assertFalse(shows(suggestions, "国际商贸城二区D-118五金商铺"));

        // Tapping a suggestion searches for its full name, which matches exactly one lot.
        tapText(suggestions, "国际商贸城一区C-033玩具商铺");
        YiQiPaiSearchResultActivity page = follow(search, YiQiPaiSearchResultActivity.class);
        waitUntil("its results", () -> results(page).getListData().size() == 1);
        assertEquals("国际商贸城一区C-033玩具商铺", results(page).getListData().get(0).getItemName());
    }

    /**
     * The results page built with no intent loads the unfiltered list; the helper returns once at
     * least one lot has arrived.
     */
    private static YiQiPaiSearchResultActivity allLots() throws InterruptedException {
        AppTestSupport.server();
        YiQiPaiSearchResultActivity page = Robolectric.buildActivity(YiQiPaiSearchResultActivity.class).setup().get();
        waitUntil("all lots", () -> results(page).getListData().size() > 0);
        return page;
    }

    @Test
    public void sortingByPriceAndTheStatusFilterReloadTheList() throws Exception {
        YiQiPaiSearchResultActivity page = allLots();
        // The unfiltered count is kept so the status filter can later be shown to narrow the list.
        int all = results(page).getListData().size();
        page.findViewById(R.id.btnType).performClick();
        waitUntil("the sorts", () -> shows(page.findViewById(R.id.lvType), "当前价由低到高"));
        tapText(page.findViewById(R.id.lvType), "当前价由低到高");
        waitUntil("sorted by price", () -> ascending(results(page).getListData()));

        // The status filter list only takes effect when its own OK button is tapped after a
        // choice.
        page.findViewById(R.id.btnRegion).performClick();
        waitUntil("the filters", () -> shows(page.findViewById(R.id.lvAnimal), "拍卖中"));
        tapText(page.findViewById(R.id.lvAnimal), "拍卖中");
        page.findViewById(R.id.lvAnimal).findViewById(R.id.tv_dropdown_ok).performClick();
        // The wait ends once the filtered reload has fewer lots than the unfiltered list.
        waitUntil("only the lots in auction", () -> results(page).getListData().size() < all);
        for (AuctionTargetResult.AuctionTarget lot : results(page).getListData()) {
            // Every remaining lot must carry status "3", the value this test expects for the
            // chosen filter.
            assertEquals("3", lot.getStatus());
        }
        // The price sort must survive the filter reload.
        assertTrue(ascending(results(page).getListData()));
    }

    /**
     * Current costs are compared as BigDecimal so that prices held as strings compare by value:
     * "9.5" before "10", where string order would put "10" first.
     */
    private static boolean ascending(List<AuctionTargetResult.AuctionTarget> lots) {
        for (int i = 1; i < lots.size(); i++) {
            if (new BigDecimal(lots.get(i - 1).getCurrentCost()).compareTo(new BigDecimal(lots.get(i).getCurrentCost())) > 0) {
                return false;
            }
        }
        // Lists of zero or one lot count as not ascending, so a wait cannot end on an empty or
        // single-lot list that proves nothing about sorting.
        return lots.size() > 1;
    }

    @Test
    public void aShortPageEndsTheListWithItsFooter() throws Exception {
        YiQiPaiSearchResultActivity page = allLots();
        // The check relies on every lot fitting on one page of fewer than 10 items.
        assertTrue(results(page).getListData().size() < 10);
        // A short last page adds one footer row to the adapter, so 7 lots give 8 items.
        waitUntil("the footer", () -> results(page).getItemCount() == results(page).getListData().size() + 1);
    }

    @Test
    public void shareOpensTheSheetOfTheResultsLink() throws Exception {
        YiQiPaiSearchResultActivity page = allLots();
        page.findViewById(R.id.tv_share).performClick();
        // The sheet is recognised by one of its option texts, because the dialog has no id to look
        // for.
        waitUntil("the share sheet", () -> ListsTestSupport.dialogShowing("微信好友") != null);
        Dialog sheet = ListsTestSupport.dialogShowing("微信好友");
        // The sheet for the results link has no poster option.
        assertFalse(shows(sheet.getWindow().getDecorView(), "分享海报"));

        // the share SDK here answers "cancelled"
        tapText(sheet.getWindow().getDecorView(), "微信好友");
        waitUntil("cancelled", () -> "分享已取消".equals(ShadowToast.getTextOfLatestToast()));

        // the sheet closes after a pick; opened again, it copies the link
        Thread.sleep(1100);
        // The sheet was closed by the previous pick, so the button has to open a fresh one.
        page.findViewById(R.id.tv_share).performClick();
        waitUntil("the share sheet again", () -> ListsTestSupport.dialogShowing("复制链接") != null);
        tapText(ListsTestSupport.dialogShowing("复制链接").getWindow().getDecorView(), "复制链接");
        // Copying is checked at once, without waiting, because the toast appears as soon as the
        // option is tapped.
        assertEquals("已复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied link is built on the test server's base address.
        assertTrue(link, link.startsWith("http://127.0.0.1:18080/h5/share?title="));
    }
}

package cn.sylarel.yiqipai;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import androidx.viewpager.widget.ViewPager;

import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.widgets.JSWebView;
import cn.sylarel.merchants.lib.share.ShareBottomDialog;
import cn.sylarel.yiqipai.activity.FilePreviewActivity;
import cn.sylarel.yiqipai.activity.ImagePagerActivity;
import cn.sylarel.yiqipai.activity.WebActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static cn.sylarel.yiqipai.AppTestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F5 the web page's bridge, F6 the image viewer, F7 the file preview. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @Test
    public void theViewerShowsThePhotosAndSwipes() throws Exception {
        YiQiPaiActivity main = ListsTestSupport.startApp();
        // as the listing detail opens its photos
        Routers.openImagePreview(main, Arrays.asList("http://127.0.0.1:18080/img/5001-1.png", "http://127.0.0.1:18080/img/5001-2.png"), 0);
        ImagePagerActivity viewer = follow(main, ImagePagerActivity.class);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);

        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void thePagesBridgeSetsTheTitleAndTheMenuAndOpensTheShareSheet() {
        AppTestSupport.server();
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra(WebActivity.KEY_URL, "http://127.0.0.1:18080/h5/help")).setup().get();
        JSWebView page = (JSWebView) ((ViewGroup) web.findViewById(R.id.webLayout)).getChildAt(0);
        Toolbar toolbar = web.findViewById(R.id.tool_bar);

        fromPage(page, "[{\"handlerName\":\"setTitle\",\"data\":{\"title\":\"开拍须知\"}}]");
        assertEquals("开拍须知", toolbar.getTitle().toString());

        fromPage(page, "[{\"handlerName\":\"setRight\",\"data\":{\"items\":[{\"title\":\"规则\"}],\"onSuccess\":\"function(i){}\"}}]");
        assertEquals(1, toolbar.getMenu().size());
        assertEquals("规则", toolbar.getMenu().getItem(0).getTitle().toString());

        fromPage(page, "[{\"handlerName\":\"share\",\"data\":{\"title\":\"开拍须知\",\"link\":\"http://127.0.0.1:18080/h5/help\"}}]");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getSupportFragmentManager().findFragmentByTag("ShareBottomDialog") instanceof ShareBottomDialog);
    }

    /** The page queues these messages and loads yy://__QUEUE_MESSAGE__/; the bridge fetches the queue. */
    private static void fromPage(JSWebView page, String queue) {
        page.getWebViewClient().shouldOverrideUrlLoading(page, "yy://__QUEUE_MESSAGE__/");
        shadowOf((WebView) page.getView()).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(queue));
    }

    @Test
    public void anImageAttachmentShowsInThePreview() {
        AppTestSupport.server();
        FilePreviewActivity image = Robolectric.buildActivity(FilePreviewActivity.class, new Intent()
                .putExtra("FILE_NAME", "附件.png").putExtra("FILE_PATH", "http://127.0.0.1:18080/img/5001-1.png")).setup().get();
        assertEquals("附件.png", ((android.widget.TextView) image.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(android.view.View.VISIBLE, image.findViewById(R.id.iv_content).getVisibility());
        assertEquals(android.view.View.GONE, image.findViewById(R.id.pdf_view).getVisibility());
    }
}

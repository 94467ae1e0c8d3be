package cn.sylarel.yiqipai;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.yiqipai.activity.FilePreviewActivity;
import cn.sylarel.yiqipai.activity.ImagePagerActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static cn.sylarel.yiqipai.AppTestSupport.follow;
import static org.junit.Assert.assertEquals;

/** F6 the image viewer, F7 the file preview of an image. */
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
    public void anImageAttachmentShowsInThePreview() {
        AppTestSupport.server();
        FilePreviewActivity image = Robolectric.buildActivity(FilePreviewActivity.class, new Intent()
                .putExtra("FILE_NAME", "附件.png").putExtra("FILE_PATH", "http://127.0.0.1:18080/img/5001-1.png")).setup().get();
        assertEquals("附件.png", ((android.widget.TextView) image.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(android.view.View.VISIBLE, image.findViewById(R.id.iv_content).getVisibility());
        assertEquals(android.view.View.GONE, image.findViewById(R.id.pdf_view).getVisibility());
    }
}

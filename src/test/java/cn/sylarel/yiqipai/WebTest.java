/*
 * Drives WebActivity's JS bridge, ImagePagerActivity and FilePreviewActivity. The bridge is tested
 * by handing it the message queue a page would send, through the web view's shadow. The image
 * viewer is opened through Routers. The file preview tests show an image attachment in place. They
 * download a PDF for the in-app view, hand an xls file on to another app, and check that a cut-off
 * download is logged once and is fetched whole when the file is opened again. The download tests
 * first grant all-files access on a volume that holds the Download folder.
 */
package cn.sylarel.yiqipai;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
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
import cn.sylarel.yiqipai.utils.LoadFileAsyncTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static cn.sylarel.yiqipai.AppTestSupport.follow;
import static cn.sylarel.yiqipai.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page's bridge, the image viewer, the file preview. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @Test
    public void theViewerShowsThePhotosAndSwipes() throws Exception {
        YiQiPaiActivity main = ListsTestSupport.startApp();
        // as the listing detail opens its photos
        Routers.openImagePreview(main, Arrays.asList("http://127.0.0.1:18080/img/5001-1.png", "http://127.0.0.1:18080/img/5001-2.png"), 0);
        ImagePagerActivity viewer = follow(main, ImagePagerActivity.class);
        ViewPager pager = viewer.findViewById(R.id.pager);
        // Two URLs give the pager two pages, and setCurrentItem(1) moves to the second.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);

        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void thePagesBridgeSetsTheTitleAndTheMenuAndOpensTheShareSheet() {
        AppTestSupport.server();
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra(WebActivity.KEY_URL, "http://127.0.0.1:18080/h5/help")).setup().get();
        // The bridge web view is the first child of webLayout.
        JSWebView page = (JSWebView) ((ViewGroup) web.findViewById(R.id.webLayout)).getChildAt(0);
        Toolbar toolbar = web.findViewById(R.id.tool_bar);

        // Each call delivers a queue holding one message, named by handlerName and carrying its
        // data.
        fromPage(page, "[{\"handlerName\":\"setTitle\",\"data\":{\"title\":\"开拍须知\"}}]");
        assertEquals("开拍须知", toolbar.getTitle().toString());

        // Each item that setRight sends becomes one toolbar menu item with that title.
        fromPage(page, "[{\"handlerName\":\"setRight\",\"data\":{\"items\":[{\"title\":\"规则\"}],\"onSuccess\":\"function(i){}\"}}]");
        assertEquals(1, toolbar.getMenu().size());
        assertEquals("规则", toolbar.getMenu().getItem(0).getTitle().toString());

        fromPage(page, "[{\"handlerName\":\"share\",\"data\":{\"title\":\"开拍须知\",\"link\":\"http://127.0.0.1:18080/h5/help\"}}]");
        // Idling commits the fragment transaction, so the share sheet can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getSupportFragmentManager().findFragmentByTag("ShareBottomDialog") instanceof ShareBottomDialog);
    }

    /** The page queues these messages and loads yy://__QUEUE_MESSAGE__/; the bridge fetches the queue. */
    private static void fromPage(JSWebView page, String queue) {
        // Loading the queue URL makes the bridge run JavaScript to fetch the queue. The callback
        // then receives the queue JSON-quoted, as evaluateJavascript returns a string result.
        page.getWebViewClient().shouldOverrideUrlLoading(page, "yy://__QUEUE_MESSAGE__/");
        shadowOf((WebView) page.getView()).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(queue));
    }

    @Test
    public void anImageAttachmentShowsInThePreview() {
        AppTestSupport.server();
        FilePreviewActivity image = preview("附件.png", "http://127.0.0.1:18080/img/5001-1.png");
        // An image file shows its name as the title, fills iv_content and hides the PDF view.
        assertEquals("附件.png", ((android.widget.TextView) image.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(android.view.View.VISIBLE, image.findViewById(R.id.iv_content).getVisibility());
        assertEquals(android.view.View.GONE, image.findViewById(R.id.pdf_view).getVisibility());
    }

    @Test
    public void withAllFilesAccessAPdfIsDownloadedForItsViewAndOtherFilesAreHandedOn() throws Exception {
        // Access is granted before the preview is built, because the download depends on it.
        allFilesAccess();
        FilePreviewActivity pdf = preview("rules.pdf", "http://127.0.0.1:18080/doc/1001/rules.pdf");
        // The downloaded file is saved under LoadFileAsyncTask.filePath with the given file name.
        File rules = new File(LoadFileAsyncTask.filePath, "rules.pdf");
        // PDFView's page is drawn by the platform's PdfRenderer, whose native code Robolectric lacks
        waitUntil("the PDF downloaded", () -> rules.length() > 0 && read(rules).endsWith("%%EOF\n"));
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.pdf_view).getVisibility());
        assertFalse(pdf.isFinishing());

        FilePreviewActivity sheet = preview("list.xls", "http://127.0.0.1:18080/doc/1001/list.xls");
        // Files other than PDFs are handed on: the preview starts ACTION_VIEW with the Excel MIME
        // type and the provider's content URI, and then finishes.
        waitUntil("the sheet handed on", () -> shadowOf(sheet).peekNextStartedActivity() != null);
        Intent open = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.ms-excel", open.getType());
        assertEquals("content://cn.sylarel.yiqipai.provider/external/Download/TbsReaderTemp/YiQiPai/list.xls", open.getData().toString());
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void aDownloadCutOffIsReportedOnceAndFetchedWholeWhenOpenedAgain() throws Exception {
        allFilesAccess();
        // Port 0 picks a free port, and the backlog of 1 is enough for the single connection.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // the connection drops inside the body's first chunk
            new Thread(() -> {
                try (Socket call = cut.accept()) {
                    // The request is read first so that the client gets its answer only after
                    // sending.
                    call.getInputStream().read(new byte[4096]);
                    // The chunk header 400 announces 0x400 = 1024 bytes, but only the 9 bytes of
                    // "%PDF-1.4\n" follow before try-with-resources closes the socket, so the body
                    // ends early.
                    call.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n%PDF-1.4\n"
                            .getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }).start();
            preview("notice.pdf", "http://127.0.0.1:" + cut.getLocalPort() + "/notice.pdf");
            // The server socket is closed only after the failure has been logged.
            waitUntil("the failure", () -> failures() > 0);
        }

        // The same file name is opened again, now from the full file, which must replace the
        // partial download.
        preview("notice.pdf", "http://127.0.0.1:18080/doc/1001/rules.pdf");
        File notice = new File(LoadFileAsyncTask.filePath, "notice.pdf");
        waitUntil("the whole PDF", () -> notice.length() > 0 && read(notice).endsWith("%%EOF\n"));
        // Exactly one failure means the second, complete download logged none.
        assertEquals(1, failures());
    }

    private static long failures() {
        // Counts the log entries under the FilePreviewActivity tag that carry the failure message.
        return ShadowLog.getLogsForTag("FilePreviewActivity").stream().filter(log -> log.msg.equals("---文件加载失败---")).count();
    }

    /** All-files access as the user grants it in Settings, on a volume that holds the public Download folder. */
    private static void allFilesAccess() throws ReflectiveOperationException {
        AppTestSupport.server();
        // Adds an external storage directory taken from the aligned Download folder.
        ShadowEnvironment.addExternalDir(AppTestSupport.alignDownloads().getAbsolutePath());
        Application app = RuntimeEnvironment.getApplication();
        // Sets the MANAGE_EXTERNAL_STORAGE app op to allowed for this uid and package, which is
        // what the Settings grant does.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    private static FilePreviewActivity preview(String name, String path) {
        // The preview reads the display name from FILE_NAME and the location from FILE_PATH.
        return Robolectric.buildActivity(FilePreviewActivity.class, new Intent()
                .putExtra("FILE_NAME", name).putExtra("FILE_PATH", path)).setup().get();
    }

    private static String read(File file) {
        try {
            // US-ASCII decoding is enough to check the ASCII trailer at the end of the file.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

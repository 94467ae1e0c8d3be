/*
 * Shows one section of an auction's detail (item description, auction notice or bid notice),
 * chosen by the type and result given to the constructor. Once the view exists, initView binds the
 * views and, when a result is present, fills a shop table, loads the section's HTML into a WebView
 * inside a fixed stylesheet, and lists attachments. Image requests whose URL contains certain
 * storage or CDN substrings are fetched through OkHttp with a Referer header instead of by the
 * WebView. After each page finishes, a script caps image widths.
 */
package cn.sylarel.yiqipai.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.adapter.DetailAccessoryAdapter;
import cn.sylarel.yiqipai.model.result.AuctionDetailResult;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The state comes from a constructor with arguments rather than from fragment arguments, which the
 * fragment lint check flags. When the framework recreates the fragment through the no-argument
 * constructor, result is null and initView stops after binding views.
 */
@SuppressLint("ValidFragment")
public class AuctionDetailFragment extends Fragment {
    private AuctionDetailResult result;
    private DetailAccessoryAdapter mAdapter;
    /**
     * Compared against the three section constants below. Any other value hides the table and
     * attachments and loads only the empty wrapper HTML.
     */
    private int type;
    /**
     * Declared as short but compared with the int type through widening.
     */
    private final short ITEM_DESC = 0;
    private final short AUCTION_NOTICE = 1;
    private final short BID_NOTICE = 2;

    private LinearLayout llTable, llAccessoryContainer;
    private TextView tvTableSzsc, tvTableSwbh, tvTableSshy, tvTableSzlc,
            tvTableSwlb, tvTableSyxz, tvTableSwmj, tvTableZrcs;
    private WebView webView;
    private RecyclerView rvAccessory;
    /**
     * Passed to loadDataWithBaseURL together with enCoding.
     */
    private final String mimeType = "text/html";
    private final String enCoding = "utf-8";

    /**
     * Leaves result null and type 0, so only the views get bound.
     */
    public AuctionDetailFragment() {
    }

    public AuctionDetailFragment(AuctionDetailResult result, int type) {
        this.result = result;
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auction_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        llTable = view.findViewById(R.id.ll_table);
        tvTableSzsc = view.findViewById(R.id.tv_table_szsc);
        tvTableSwbh = view.findViewById(R.id.tv_table_swbh);
        tvTableSshy = view.findViewById(R.id.tv_table_sshy);
        tvTableSzlc = view.findViewById(R.id.tv_table_szlc);
        tvTableSwlb = view.findViewById(R.id.tv_table_swlb);
        tvTableSyxz = view.findViewById(R.id.tv_table_syxz);
        tvTableSwmj = view.findViewById(R.id.tv_table_swmj);
        tvTableZrcs = view.findViewById(R.id.tv_table_zrcs);
        webView = view.findViewById(R.id.web_view);
        llAccessoryContainer = view.findViewById(R.id.ll_accessory_container);
        rvAccessory = view.findViewById(R.id.rv_accessory);
        // Without a result there is nothing to show. The views stay as the layout declares them.
        if (result == null) {
            return;
        }
        // All three steps read the views bound above, so they have to run after the findViewById
        // calls.
        setTableInfo();
        loadWebView();
        setAccessoryInfo();
    }

    private void setTableInfo() {
        AuctionDetailResult.ShopInfo shopInfo = result.getShopAddressDataInfo();
        // The table appears only for the item description, and only when shop info exists. Each of
        // the eight text views takes one shop field.
        if (shopInfo == null || type != ITEM_DESC) {
            llTable.setVisibility(View.GONE);
        } else {
            llTable.setVisibility(View.VISIBLE);
            tvTableSzsc.setText(shopInfo.getBelongMarket());
            tvTableSwbh.setText(shopInfo.getShopNo());
            tvTableSshy.setText(shopInfo.getBelongTrades());
            tvTableSzlc.setText(shopInfo.getFloor());
            tvTableSwlb.setText(shopInfo.getBusinessType());
            tvTableSyxz.setText(shopInfo.getUserProfile());
            tvTableSwmj.setText(shopInfo.getArea());
            tvTableZrcs.setText(shopInfo.getTranTime());
        }
    }

    private void setAccessoryInfo() {
        // The container is hidden first so it stays hidden for the bid notice, for unknown types,
        // and for null or empty attachment lists. Only the two branches below show it again.
        llAccessoryContainer.setVisibility(View.GONE);
        List<AuctionDetailResult.Accessory> accessories;
        if (type == BID_NOTICE) {
            return;
        } else if (type == ITEM_DESC) {
            accessories = result.getItemAttachs();
            if (accessories != null && accessories.size() > 0) {
                llAccessoryContainer.setVisibility(View.VISIBLE);
                // A vertical list in normal order. The same setup is repeated for notice
                // attachments.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext
                        (), LinearLayoutManager.VERTICAL, false);
                mAdapter = new DetailAccessoryAdapter(getContext(), R.layout
                        .adapter_detail_accessory, accessories);
                rvAccessory.setLayoutManager(linearLayoutManager);
                rvAccessory.setAdapter(mAdapter);
            }
        } else if (type == AUCTION_NOTICE) {
            accessories = result.getNoticeAttachs();
            if (accessories != null && accessories.size() > 0) {
                llAccessoryContainer.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext
                        (), LinearLayoutManager.VERTICAL, false);
                mAdapter = new DetailAccessoryAdapter(getContext(), R.layout
                        .adapter_detail_accessory, accessories);
                rvAccessory.setLayoutManager(linearLayoutManager);
                rvAccessory.setAdapter(mAdapter);
            }
        }
    }

    private void loadWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript has to be on for the image-sizing script that imgReset injects after each
        // load.
        settings.setJavaScriptEnabled(true);// 设置能够解析JavaScript
        // 开启JavaScript支持
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                imgReset();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (url.contains("public-read-bkt-oss") ||
                        url.contains("private-read-bkt-oss") || url.contains("cdn.images.example")) {
                    // A null return from getNewResponse makes the WebView load the URL itself.
                    return getNewResponse(url);
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request gives a Uri, which is turned into a string so the same substring
                // test can run.
                String url =request.getUrl().toString();
                if (url.contains("public-read-bkt-oss")||
                        url.contains("private-read-bkt-oss") ||url.contains("cdn.images.example")) {
                    return getNewResponse(url);
                } else {
                    return super.shouldInterceptRequest(view, request);
                }
            }
        });
        String itemDesc = result.getItemDesc();
        String auctionNotice = result.getAuctionNotice();
        String bidNotice = result.getBidNotice();
        // The styles are scoped to the editor-content-view class. They limit images to full width
        // and give tables a fixed full-width layout. The wrapper div is left open here and closed
        // at the end of the builder.
        final String formatData = "<!DOCTYPE html><html><head>" +
                "   <style>" +
                "       .editor-content-view{padding:0 10px;margin-top:20px;overflow-x:auto}" +
                "       .editor-content-view p,.editor-content-view li{white-space:pre-wrap}" +
                "       .editor-content-view blockquote{border-left:8px solid#d0e5f2;padding:10PX 10PX;margin:10PX 0;background-color:#f1f1f1}" +
                "       .editor-content-view code{font-family:monospace;background-color:#eee;padding:3PX;border-radius:3PX}" +
                "       .editor-content-view pre>code{display:block;padding:10PX}" +
                "       .editor-content-view table {width:100%;table-layout: fixed;border-collapse: collapse;}" +
                "       .editor-content-view td,.editor-content-view th {border: 1PX solid #ccc; height: 20PX; word-wrap:break-word; width: auto !important; }" +
                "       .editor-content-view th{background-color:#f1f1f1}" +
                "       .editor-content-view ul,.editor-content-view ol{padding-left:20PX}" +
                "       .editor-content-view input[type=\"checkbox\"]{margin-right:5PX}" +
                "       .editor-content-view img { max-width: 100% !important; height: auto !important; }" +
                "    </style>" +
                "</head>" +
                " \n" +
                "<body><div class=\"editor-content-view\">";
        StringBuilder builder = new StringBuilder().append(formatData);
        // Only the section that matches type is appended. For example, type 1 puts the auction
        // notice between the opening and closing markup.
        if (type == ITEM_DESC) {
            builder.append(itemDesc);
        } else if (type == AUCTION_NOTICE) {
            builder.append(auctionNotice);
        } else if (type == BID_NOTICE) {
            builder.append(bidNotice);
        }
        builder.append("</div></body></html>");
        // A null base URL makes the WebView use about:blank as the page base. The history URL is
        // also null.
        webView.loadDataWithBaseURL(null, builder.toString(), mimeType, enCoding, null);
    }

    /**
     * Runs after each page finish and sets an inline max width of 100% and auto height on every
     * img element. This repeats the stylesheet rule at element level.
     */
    private void imgReset() {
        webView.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName('img'); " + "for(var i=0;i <objs.length;i++)" + "{" + "var img = objs[i];  " + "img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                "}" + "})()");
    }

    /**
     * Runs on the thread the WebView uses for request interception, so the blocking execute call
     * does not run on the main thread. A new client is built for each call.
     */
    private WebResourceResponse getNewResponse(String url) {
        try {
            OkHttpClient httpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url.trim())
                    .addHeader("Referer", ImageHelper.getReferer(getContext()))
                    .build();
            Response response = httpClient.newCall(request).execute();
            // The body stream is handed to the WebView unread and no MIME type is given. The
            // encoding argument is the response's content-encoding header, or utf-8 when that
            // header is absent.
            return new WebResourceResponse(null, response.header("content-encoding", "utf-8"), response.body().byteStream());
        } catch (Exception e) {
            // Any failure, such as a network or URL error, returns null, so the WebView falls back
            // to its own request.
            return null;
        }
    }
}

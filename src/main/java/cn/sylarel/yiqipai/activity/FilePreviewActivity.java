/*
 * Shows a file given by name and path. Images are loaded straight into an ImageView; PDFs are
 * fetched and rendered in a PDFView; any other type is fetched and handed to FileUtils.openFile,
 * after which the screen closes. The type comes only from the file name's extension. Fetching
 * needs storage access first, obtained through the all-files settings screen on API R and later or
 * through a WRITE_EXTERNAL_STORAGE request before that, and both routes end in downloadFile. The
 * running LoadFileAsyncTask is kept so onDestroy can cancel it.
 */
package cn.sylarel.yiqipai.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.manager.PermissionsManager;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.utils.FileUtils;
import cn.sylarel.yiqipai.utils.GlideUtils;
import cn.sylarel.yiqipai.utils.LoadFileAsyncTask;

import com.jakewharton.rxbinding.view.RxView;
import com.joanzapata.pdfview.PDFView;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class FilePreviewActivity extends AppCompatActivity {

    private static final String TAG = "FilePreviewActivity";
    private static final int FILE_TYPE_BMP = 1;
    private static final int FILE_TYPE_PDF = 2;
    private static final int FILE_TYPE_OTHER = 3;
    private static final String KEY_FILE_NAME = "FILE_NAME";
    private static final String KEY_FILE_PATH = "FILE_PATH";
    private static final int REQUEST_CODE = 1001;
    private Context mContext;
    private ImageView ivBack;
    private TextView tvTitle;
    private RelativeLayout rlContent;
    private ImageView ivContent;
    private PDFView pdfView;
    /**
     * Holds one of the FILE_TYPE_* values once onCreate has classified the file, and 0 before
     * that. The downloadFile callback reads it to choose between rendering the file and handing it
     * off.
     */
    private int file_type = 0;
    private String fileName;
    private String filePath;
    private LoadFileAsyncTask loadFileAsyncTask;

    public static void start(Context context, String fileName, String filePath) {
        Intent starter = new Intent(context, FilePreviewActivity.class);
        starter.putExtra(KEY_FILE_NAME, fileName);
        starter.putExtra(KEY_FILE_PATH, filePath);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_file_preview);
        // Views must be found before getExters sets the title, and fileName must be read before
        // the type check below.
        initView();
        getExters();
        addListeners();

        // Matching uses contains, so the extension only has to include one of these names. A null
        // or dotless name yields "" and falls into FILE_TYPE_OTHER.
        String fileType = getFileType(fileName).toLowerCase();
        if (fileType.contains("jpg") || fileType.contains("png") || fileType.contains("jpeg") || fileType.contains("bmp")) {
            file_type = FILE_TYPE_BMP;
            ivContent.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
            GlideUtils.loadImage(mContext, filePath, ivContent);
        } else {
            if (fileType.contains("pdf")) {
                file_type = FILE_TYPE_PDF;
                ivContent.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                checkPermissionAndDisplay();
            } else {
                file_type = FILE_TYPE_OTHER;
                ivContent.setVisibility(View.GONE);
                pdfView.setVisibility(View.GONE);
                checkPermissionAndDisplay();
            }
        }

    }

    private void checkPermissionAndDisplay() {
        // On API R and above, all-files access is granted from system settings. If it is missing,
        // the settings screen is opened and onActivityResult continues with REQUEST_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                downloadFile(filePath, fileName);
            } else {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                startActivityIfNeeded(intent, REQUEST_CODE);
            }
        } else {
            requestPermissionAndDisplayFile();
        }
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        rlContent = findViewById(R.id.rl_content);
        ivContent = findViewById(R.id.iv_content);
        pdfView = findViewById(R.id.pdf_view);
    }

    private void getExters() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                fileName = bundle.getString(KEY_FILE_NAME);
                tvTitle.setText(fileName);
                filePath = bundle.getString(KEY_FILE_PATH);
            }
        }
    }

    private void addListeners() {
        // throttleFirst ignores further taps for 500 ms after the first one, so finish is not
        // triggered repeatedly.
        RxView.clicks(ivBack)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe((v) -> FilePreviewActivity.this.finish());
    }

    private void requestPermissionAndDisplayFile() {
        // A refusal does nothing, which leaves the screen without content.
        PermissionsManager.getInstance().requestPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionsManager.RequestPermissionsCallback() {
                    @Override
                    public void onGrant() {
                        downloadFile(filePath, fileName);
                    }

                    @Override
                    public void onRefuse() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Access is read again from Environment rather than from resultCode. If it is still
        // missing, only a toast is shown.
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    downloadFile(filePath, fileName);
                } else {
                    ToastUtils.showShortToast(mContext, "存储权限获取失败");
                }
            }
        }
    }

    //下载
    private void downloadFile(String url, final String fileName) {
        // The task gets the path as its execute argument and the file name in its constructor. Its
        // completion callback receives the local File; a null file is ignored.
        LoadFileAsyncTask loadPdfAsyncTask = new LoadFileAsyncTask(mContext, fileName, new LoadFileAsyncTask.OnLoadPDFListener() {

            @Override
            public void onCompleteListener(File pdfFile) {
                if (pdfFile != null) {
                    try {
                        // PDFs open at page 1 with a minimap. Any other type is passed to
                        // FileUtils.openFile and this screen finishes; a failure there only shows
                        // a toast.
                        if (file_type == FILE_TYPE_PDF) {
                            try {
                                pdfView.fromFile(pdfFile).defaultPage(1).showMinimap(true).load();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                FileUtils.openFile(mContext, pdfFile);
                                FilePreviewActivity.this.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d(TAG, "---文件打开失败--- ");
                                ToastUtils.showShortToast(mContext, "文件打开失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailureListener() {
                // A failed load is only logged; the user sees no message.
                Log.d(TAG, "---文件加载失败---");
            }

            @Override
            public void onProgressListener(Integer integer, Integer integer2) {

            }
        });
        loadFileAsyncTask = loadPdfAsyncTask;
        loadPdfAsyncTask.execute(url);
    }

    private String getFileType(String path) {
        String fileType = "";
        try {
            if (path.contains(".")) {
                // Takes the text after the last dot, lowercased: "Report.PDF" gives "pdf" and
                // "a.tar.gz" gives "gz". A null path throws inside the try, and the empty string
                // is returned.
                fileType = path.substring(path.lastIndexOf(".")).toLowerCase().replace(".", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileType;
    }

    @Override
    protected void onDestroy() {
        if (loadFileAsyncTask != null) {
            // cancel(false) marks the task cancelled without interrupting a download that is
            // already running.
            loadFileAsyncTask.cancel(false);
        }
        super.onDestroy();
    }
}

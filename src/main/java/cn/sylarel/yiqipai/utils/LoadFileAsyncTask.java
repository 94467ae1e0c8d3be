/*
 * Downloads one URL on a background thread into a fixed folder under the public Downloads
 * directory, using the file name the caller gives. If a file with that name already exists, it is
 * returned without a request. Otherwise the body is copied in 1 KB chunks and progress is
 * published after each chunk. The optional listener receives progress, completion or failure on
 * the UI thread, and cancelling the task also reports failure.
 */
package cn.sylarel.yiqipai.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import cn.sylarel.lib.base.utils.ImageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadFileAsyncTask extends AsyncTask<String, Integer, File> {

    /**
     * Shared by all tasks. doInBackground creates the folder when it is missing.
     */
    public static String filePath = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/TbsReaderTemp/YiQiPai";
    private OnLoadPDFListener onLoadPDFListener;
    private Context mContext;
    private String fileName;

    public void setOnLoadPDFListener(OnLoadPDFListener listener) {
        this.onLoadPDFListener = listener;
    }

    public interface OnLoadPDFListener {
        void onProgressListener(Integer progress, Integer fileLength);

        void onCompleteListener(File file);

        void onFailureListener();
    }

    public LoadFileAsyncTask(Context context, String fileName, OnLoadPDFListener onLoadPDFListener) {
        this.mContext = context;
        this.fileName = fileName;
        this.onLoadPDFListener = onLoadPDFListener;
    }

    /**
     * This constructor leaves the listener null until setOnLoadPDFListener is called, and every
     * callback is skipped while it is null.
     */
    public LoadFileAsyncTask(Context context, String fileName) {
        this.mContext = context;
        this.fileName = fileName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * AsyncTask's default onCancelled(File) calls this method, so the super call there still
     * reaches the failure callback.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (onLoadPDFListener != null) {
            onLoadPDFListener.onFailureListener();
        }
    }

    @Override
    protected void onCancelled(File file) {
        super.onCancelled(file);
    }

    @Override
    protected File doInBackground(String... params) {
        HttpURLConnection urlConnection = null;
        // Only the first argument is used, and at least one must be passed.
        String url = params[0];
        // onPostExecute reports the failure on the UI thread.
        if (android.text.TextUtils.isEmpty(url)) {
            return null;
        }

        File filePathDir = new File(filePath);
        if (!filePathDir.exists()) {
            boolean isMkdirs = filePathDir.mkdirs();
            Log.d("TAG", "doInBackground: 文件夹创建：" + isMkdirs);
        }

        File file = new File(filePath + File.separator + fileName);
        // The cache is matched by file name alone, so a different url under the same name returns
        // the old file.
        if (file.exists()) {
            return file;
        }
        try {
            URL urlN = new URL(url);
            urlConnection = (HttpURLConnection) urlN.openConnection();
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Referer", ImageHelper.getReferer(mContext));
            urlConnection.setDoInput(true);
            urlConnection.connect();

            // 文件总长度
            int fileLength = urlConnection.getContentLength();

            // For any other status nothing is written and the file is never created. onPostExecute
            // then finds it missing and reports failure.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int currentLength = 0;
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    currentLength += len;
                    fileOutputStream.write(buffer, 0, len);
                    // currentLength is the running byte total. fileLength is passed on unchanged,
                    // including -1 when the server sends no length.
                    publishProgress(new Integer[]{currentLength, fileLength});
                }
                fileOutputStream.close();
                inputStream.close();
                urlConnection.disconnect();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // A cut download leaves no part file behind, so the next run fetches it again.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (onLoadPDFListener != null) {
            onLoadPDFListener.onProgressListener(values[0], values[1]);
        }
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        if (onLoadPDFListener != null) {
            // Both a null result and a missing file lead to onFailureListener.
            if (file != null && file.exists()) {
                onLoadPDFListener.onCompleteListener(file);
            } else {
                onLoadPDFListener.onFailureListener();
            }
        }
    }
}

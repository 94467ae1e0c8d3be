/*
 * Downloads an app update in the background and offers it for install. onPreExecute shows a
 * non-cancelable horizontal progress dialog. doInBackground streams the file from the Version's
 * URL into a folder under the public Downloads directory and publishes percent progress.
 * onPostExecute dismisses the dialog and either starts the package installer or shows a failure
 * toast. As an AsyncTask, it must be created and executed from the UI thread.
 */
package cn.sylarel.lib.base.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.model.response.Version;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DownloadTask extends AsyncTask<String, Integer, File> {

    private Context mContext;
    private ProgressDialog mProgressDialog;
    private Version mVersion;

    public DownloadTask(Context context, Version version) {
        mContext = context;
        mVersion = version;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage("下载中...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the whole percent, 0 to 100, published by doInBackground.
        mProgressDialog.setProgress(values[0]);
    }

    @Override
    protected File doInBackground(String... strings) {
        Call<ResponseBody> call = HttpClientManager.getInstance().getApiService().download(mVersion.getUrl());
        InputStream is = null;
        OutputStream os = null;
        try {
            // execute() runs the request synchronously on this background thread. A null body
            // throws below, is caught, and gives a null result.
            ResponseBody body = call.execute().body();
            String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                    + File.separator + mContext.getPackageName() + "/myDir";
            is = body.byteStream();
            // The file name is fixed, and FileOutputStream truncates it, so a new download
            // overwrites the previous one.
            File file = new File(dir, "auctions.apk");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            os = new BufferedOutputStream(new FileOutputStream(file));
            long totalLength = body.contentLength();
            publishProgress(0);
            long soFar = 0;
            byte[] buffer = new byte[1024];
            int len;
            int progress = 0;
            while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                soFar += len;
                // Percent of contentLength; e.g. 51200 of 204800 bytes gives 25. A length of 0
                // throws an ArithmeticException and the download ends as a failure.
                int pro = (int) (soFar * 100 / totalLength);
                // Publishes only when the whole percent changes, so reads of 1024 bytes at a time
                // do not flood the UI thread.
                if (pro != progress) {
                    publishProgress(pro);
                }
                os.write(buffer, 0, len);
                progress = pro;
            }
            // The buffered bytes reach the file when finally closes os, after this value is
            // chosen.
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        mProgressDialog.dismiss();
        if (file != null) {
            installAPK(file);
        } else {
            Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void installAPK(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Runs chmod 644 so other apps can read the file. The process is started but not awaited,
        // and a failure is only printed.
        String permission = "644";
        String[] commands = new String[3];
        commands[0] = "chmod";
        commands[1] = permission;
        commands[2] = file.toString();
        try {
            ProcessBuilder pb = new ProcessBuilder(commands);
            pb.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果在Android7.0以上,使用FileProvider获取Uri
            uri = FileProvider.getUriForFile(mContext, "cn.sylarel.yiqipai.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
        // For a forced update, the process exits right after the installer activity is started.
        if (mVersion.isForce()) {
            System.exit(0);
        }
    }

}

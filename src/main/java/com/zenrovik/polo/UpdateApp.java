package com.zenrovik.polo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.os.StrictMode;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateApp extends AsyncTask<String, Integer, String> {

    private Context context;
    private ProgressDialog mProgressDialog;
    private String _FinalDledFileName;
    private DownloadTaskFinalListener _listnerrr;

    public UpdateApp(Context context, ProgressDialog mprogessdlog, String _dledfname, DownloadTaskFinalListener _listner) {

        // Work on UI thread
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        this.context = context;
        mProgressDialog = mprogessdlog;
        set_FinalDledFileName(_dledfname);
        _listnerrr = _listner;
    }

    public String get_FinalDledFileName() {
        return _FinalDledFileName;
    }

    public void set_FinalDledFileName(String _FinalDledFileName) {
        this._FinalDledFileName = _FinalDledFileName;
    }

    public interface DownloadTaskFinalListener {
        public void onDataDownloaded();
    }

    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(false);

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
            input = connection.getInputStream();
            // The app's own folder, where other apps can't swap the package before it's checked and installed.
            File fs = new File(context.getExternalFilesDir(null), "polo.apk");
            output = new FileOutputStream(fs.getAbsolutePath());

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // stop if the task was cancelled
                if (isCancelled()) {
                    input.close();
                    break;
                }

                total += count;
                // publishing the progress....
                if (fileLength > 0) {
                    // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                }
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            return e.toString();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    private PowerManager.WakeLock mWakeLock;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // take CPU lock to prevent CPU from going off if the user
        // presses the power button during download
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                getClass().getName());
        mWakeLock.acquire();
        mProgressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // if we get here, length is known, now set indeterminate to false
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(progress[0]);

    }

    @Override
    protected void onPostExecute(String result) {
        mWakeLock.release();
        mProgressDialog.dismiss();
        if (result != null)
            Toast.makeText(context, "خطای دانلود: " + result, Toast.LENGTH_LONG)
                    .show();
        else {
            if (_listnerrr != null) {
                _listnerrr.onDataDownloaded();
            }
        }
    }
}

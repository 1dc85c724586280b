/*
 * Fetches a URL with an HTTP GET on a background thread, saves the response body to an app-private
 * file and reports an integer status to a listener on the main thread. doInBackground passes the
 * file name and URL to downloadImage. That method maps the HTTP status and any stream or write
 * failure onto one of the result constants. onPostExecute hands that code and the inf field to the
 * listener set through setListener. The listener is read only when the task finishes, and if none
 * is set the result is dropped.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Download extends AsyncTask<String, Void, Integer> {
    private DownloadListener listener;
    private String inf;

    /**
     * Result codes: RESULT_ST for a fully written file, RESULT_ER when an exception escapes before
     * a result is chosen, NOT_WRITE when writeDataFromIs returns false and POS_SIZE on an
     * IOException while copying.
     */
    static final int RESULT_ST = 0;
    static final int RESULT_ER = 1;
    static final int POS_SIZE = 3;
    static final int NOT_WRITE = 2;
    static final int RE_AUTH = 4;
    static final int FILE_ACCESS = 5;

    private int downloadImage(String name, String url_path) {
        // Stays RESULT_ER when anything before the final assignment throws, such as a malformed
        // URL or a connect timeout.
        int ret = RESULT_ER;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(url_path);
            urlConnection = (HttpURLConnection) url.openConnection();
            // A connect timeout throws from connect and ends as RESULT_ER; a read timeout while
            // copying ends as POS_SIZE.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.setDoInput(true);
            // Redirects are not followed, so a 3xx response reaches the default case and returns
            // FILE_ACCESS.
            urlConnection.setInstanceFollowRedirects(false);

            urlConnection.addRequestProperty("Accept-Language", Locale.getDefault().toString());

            urlConnection.connect();
            // Only status 200 goes on to read the body. Status 401 returns RE_AUTH, and any
            // other status returns FILE_ACCESS.
            switch (urlConnection.getResponseCode()) {
                case HttpURLConnection.HTTP_OK:
                    Log.d("debug", "Download#downloadImage HTTP_OK");
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    Log.d("debug", "Download#downloadImage HTTP_UNAUTHORIZED");
                    return RE_AUTH;
                default:
                    Log.d("debug", "Download#downloadImage OTHER");
                    return FILE_ACCESS;
            }

            // the result only takes effect once the stream has been handled without an unexpected exception
            int result = RESULT_ST;
            InputStream ins = null;
            try {
                ins = urlConnection.getInputStream();
                if (!writeDataFromIs(ins, name)) result = NOT_WRITE;
                ins.close();
            } catch (IOException e) {
                e.printStackTrace();
                result = POS_SIZE;
            } finally {
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            ret = result;
        } catch (Exception e) {
            Log.d("debug", "Download#downloadImage error");
            e.printStackTrace();
        } finally {
            Log.d("debug", "Download#downloadImage finally urlConnection=" + urlConnection);
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // params[0] is the target file name and params[1] the URL; fewer than two parameters
        // throws ArrayIndexOutOfBoundsException.
        return downloadImage(params[0], params[1]);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.onResult(result, inf);
        }
    }

    void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    protected boolean writeDataFromIs(InputStream is, String name) throws IOException {
        Log.d("debug", "Download#writeDataFromIs " + name);
        // MODE_PRIVATE replaces any earlier file of the same name; try-with-resources closes the
        // output even when a read or write throws.
        try (OutputStream out = Cocos2dxActivity.getContext().openFileOutput(name, Context.MODE_PRIVATE)) {
            byte[] buf = new byte[4 * 1024];
            int len;
            // Reads at most 4096 bytes at a time and writes only the len bytes read, until read
            // returns -1.
            while (-1 != (len = is.read(buf))) {
                out.write(buf, 0, len);
            }
            return true;
        }
    }

    /**
     * Reads the named app-private file to its end, discarding the bytes; a missing file throws
     * rather than returning false.
     */
    protected boolean readTest(String name) throws IOException {
        InputStream in = Cocos2dxActivity.getContext().openFileInput(name);
        byte[] buf = new byte[4 * 1024];
        while (-1 != in.read(buf)) ;
        in.close();
        return true;
    }

    /**
     * Receives one of the result constants together with the task's inf string.
     */
    interface DownloadListener {
        void onResult(int result, String inf);
    }
}

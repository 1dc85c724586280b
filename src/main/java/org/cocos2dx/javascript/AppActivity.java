/*
 * Hands name and url to a new Download whose listener only logs the result code and info under the
 * debug tag; that log line is how the tests read the outcome.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The activity Android launches; the game's script calls download(name, url).
 */
public class AppActivity extends Cocos2dxActivity {

    public static void download(String name, String url) {
        Download download = new Download();
        download.setListener(new Download.DownloadListener() {
            @Override
            public void onResult(int result, String inf) {
                Log.d("debug", "AppActivity#download result=" + result + " inf=" + inf);
            }
        });
        download.execute(name, url);
    }
}

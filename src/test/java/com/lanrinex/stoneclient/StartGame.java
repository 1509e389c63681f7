package com.lanrinex.stoneclient;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrinex.servers.GameServers;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command of the README (not part of the test run): MainActivity built and resumed by
 * Robolectric with the stand-ins and the server stand-in; prints each dialog shown (the native
 * game stand-in prints what it receives).
 */
public class StartGame extends GameTest {

    @Test
    public void startTheGame() throws Exception {
        GameServers servers = GameServers.start();
        servers.newestVersion = System.getProperty("server.version", "0");
        servers.forceUpdate = Boolean.getBoolean("server.force");
        servers.apk = new byte[200 * 1024];
        MainActivity activity = start();
        awaitVersionCheck();
        System.out.println("MainActivity resumed: " + activity.isResumed());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            StringBuilder texts = new StringBuilder();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("Dialog shown:" + texts);
        }
        servers.stop();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

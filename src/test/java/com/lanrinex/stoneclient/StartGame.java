package com.lanrinex.stoneclient;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrinex.servers.GameServers;
import com.lanrinex.sg2d.android.SG2DNative;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command of the README (not part of the test run): MainActivity built and resumed by
 * Robolectric with the stand-ins and the server stand-in, then the game's messages of
 * -Dgame.messages sent to the ServiceProvider; prints what the game receives back and each dialog
 * shown (the native game stand-in also prints each call on stderr).
 */
public class StartGame extends GameTest {

    @Test
    public void startTheGame() throws Exception {
        // Started before start(), so the version check made at launch reaches these servers.
        GameServers servers = GameServers.start();
        // With the default "0", no update dialog appears; VersionUpdateTest checks this for "0".
        servers.newestVersion = System.getProperty("server.version", "0");
        servers.forceUpdate = Boolean.getBoolean("server.force");
        servers.apk = new byte[200 * 1024];
        MainActivity activity = start();
        awaitVersionCheck();
        System.out.println("MainActivity resumed: " + activity.isResumed());
        // Taken and dropped, so the record printed after the first message does not begin with
        // what the game got during the launch.
        SG2DNative.takeGameRecord();
        // the game's messages, "code:payload;code:payload", as the native game would send them
        for (String message : System.getProperty("game.messages", "").split(";")) {
            // An unset property splits to a single empty string, and ";;" or a trailing ";" give
            // empty parts; these are skipped.
            if (message.isEmpty()) {
                continue;
            }
            // The limit of 2 keeps colons in the payload: "3:a:b" sends code 3 with "a:b". A part
            // with no colon gets an empty payload, and a code that is not a number throws and ends
            // the run.
            String[] codeAndPayload = message.split(":", 2);
            MainActivity.serviceProvider.handleGameMessage(Integer.parseInt(codeAndPayload[0].trim()),
                    codeAndPayload.length > 1 ? codeAndPayload[1] : "");
            // About 2 s per message (20 × 100 ms), with the main looper run each time so answers
            // posted from other threads are delivered.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                idle();
            }
            System.out.print("Game message " + message + ", the game received back:\n" + SG2DNative.takeGameRecord());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            StringBuilder texts = new StringBuilder();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            if (texts.length() > 0) {
                System.out.println("Dialog shown:" + texts);
            }
        }
        servers.stop();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with all of its children.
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

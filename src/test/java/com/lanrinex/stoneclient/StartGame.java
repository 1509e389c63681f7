package com.lanrinex.stoneclient;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrinex.sg2d.android.SG2DNative;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command of the README (not part of the test run): MainActivity built and resumed by
 * Robolectric with the stand-ins; prints what the native game receives and each dialog shown.
 */
public class StartGame extends GameTest {

    @Test
    public void startTheGame() throws Exception {
        MainActivity activity = start();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            idle();
        }
        System.out.println("MainActivity resumed: " + activity.isResumed());
        System.out.print("The native game received:\n" + SG2DNative.takeGameRecord());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            StringBuilder texts = new StringBuilder();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("Dialog shown:" + texts);
        }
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

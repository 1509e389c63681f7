package com.lanrinex.sg2d.android;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Stand-in for the SG2D engine's GL view: a plain view (no renderer) that owns the soft keyboard.
 */
public class GLESView extends View {

    public static boolean UseAndroidEdit = false;

    public GLESView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    /**
     * Hides the soft keyboard; true when it was showing.
     */
    public boolean checkHideKeyBoard() {
        final boolean[] hidden = {false};
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                hidden[0] = resultCode == InputMethodManager.RESULT_HIDDEN;
            }
        });
        return hidden[0];
    }
}

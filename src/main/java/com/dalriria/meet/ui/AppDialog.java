/*
 * Builds an untitled progress dialog from a styled layout that starts non-cancelable, stores it in
 * a shared static field and returns it without showing it. It also blocks touches on the calling
 * activity's window, and nothing here clears that flag.
 */
package com.dalriria.meet.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.dalriria.meet.R;

public class AppDialog {

    static Dialog progressBarDialog;

    public static Dialog getProgress(Activity context) {

        try {

            progressBarDialog = new Dialog(context, R.style.StyledDialog);

            try {
                progressBarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressBarDialog.setCancelable(false);
                progressBarDialog.setContentView(R.layout.app_dialog_layout);

                // After 120000 ms (two minutes) the dialog becomes cancelable; the lambda reads
                // the static field, so it acts on whichever dialog is stored at that moment.
                new Handler().postDelayed(() -> progressBarDialog.setCancelable(true), 120000);

                context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return progressBarDialog;
    }
}

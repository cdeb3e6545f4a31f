package com.dalriria.meet.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.dalriria.meet.R;

public class AppDialog {

    static Dialog progressBarDialog1;

    public static Dialog getProgress(Activity context) {

        try {

            progressBarDialog1 = new Dialog(context, R.style.StyledDialog);

            try {
                progressBarDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressBarDialog1.setCancelable(false);
                progressBarDialog1.setContentView(R.layout.app_dialog_layout);

                new Handler().postDelayed(() -> progressBarDialog1.setCancelable(true), 120000);

                context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return progressBarDialog1;
    }
}

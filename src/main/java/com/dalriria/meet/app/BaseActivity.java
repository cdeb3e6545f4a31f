package com.dalriria.meet.app;

import android.app.Dialog;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dalriria.meet.ui.AppDialog;

/**
 * Shows AppDialog's progress dialog while a request runs, one at a time.
 */
public class BaseActivity extends AppCompatActivity {

    private Dialog progressDialog;

    public void showProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = AppDialog.getProgress(this);
            progressDialog.show();
        }
    }

    /**
     * AppDialog makes the screen untouchable while it shows, so hiding it makes it touchable
     * again.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}

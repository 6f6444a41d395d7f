/*
 * Shows a transparent, non-cancellable dialog and, after alertTime (2 seconds), calls the
 * OnDialogAdFinish callback unless the activity is finishing. The constructor itself shows the
 * dialog and schedules the callback, so the listener should be set straight after construction. If
 * setup throws, notifyFinish is called at once instead. Nothing here dismisses the dialog.
 */
package com.mivorio.dev540689.app527851.AdNetwork;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import com.mivorio.dev540689.app527851.R;

import java.util.Objects;

public class DialogAd extends Dialog {
    private final Activity activity;
    public final int alertTime = 2000; //ms = 2s

    private OnDialogAdFinish onDialogAdFinish;
    
    public DialogAd(Activity activity) {
        super(activity);
        this.activity = activity;
        try {
            setContentView(R.layout.dialog_ad);
            Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getWindow().setGravity(Gravity.CENTER);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            setCancelable(false);
            Handler handler = new Handler();
            // The Handler is bound to the constructing thread's Looper; the delayed callback does
            // not dismiss the dialog.
            handler.postDelayed(() -> activity.runOnUiThread(this::notifyFinish), alertTime);
            show();
        } catch (Exception e) {
            notifyFinish();
        }
    }

    private void notifyFinish() {
        activity.runOnUiThread(() -> {
            // Skips the callback once the activity is finishing, so no follow-up runs on a closing
            // screen.
            if (!activity.isFinishing()) {
                if(onDialogAdFinish != null) onDialogAdFinish.onDialogAdFinish();
            }
        });
    }

    public void setOnDialogAdFinish(OnDialogAdFinish onDialogAdFinish) {
        this.onDialogAdFinish = onDialogAdFinish;
    }

    public interface OnDialogAdFinish {
        void onDialogAdFinish();
    }
}

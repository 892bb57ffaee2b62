/*
 * Builds a centred white-on-dark TextView in a plain Dialog with a transparent window, shows it,
 * and dismisses it after SHOW_MS from a message posted on the text view.
 */
package com.daltedex.smartdialer.widget.customtoast;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A reward shown like a toast: "+amount desc" in the middle of the screen for two seconds.
 */
public class RewardToastDialog {
    static final long SHOW_MS = 2000;

    public static void showToast(Activity activity, String amount, String desc) {
        // A finishing activity cannot host the dialog, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TextView text = new TextView(activity);
        text.setText("+" + amount + " " + desc);
        text.setTextColor(Color.WHITE);
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        text.setPadding(48, 32, 48, 32);
        text.setBackgroundColor(0xCC000000);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(text);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        text.postDelayed(() -> {
            // Skips the dismiss when the user already closed the dialog or its activity is
            // finishing.
            if (dialog.isShowing() && !activity.isFinishing()) {
                dialog.dismiss();
            }
        }, SHOW_MS);
    }
}

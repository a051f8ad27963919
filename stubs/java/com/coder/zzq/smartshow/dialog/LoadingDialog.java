// Stand-in for SmartShow's LoadingDialog: a spinner (with an optional message) in Android's own Dialog,
// built with builder-style calls and shown over a given Activity.
package com.coder.zzq.smartshow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog {
    private boolean withMsg;
    private CharSequence message = "加载中";
    private int boxDp = 90;
    private Dialog dialog;
    private Activity activity;
    private TextView messageView;

    public LoadingDialog withMsg(boolean withMsg) {
        this.withMsg = withMsg;
        return this;
    }

    /** Sets the message; a dialog already showing updates its text. */
    public LoadingDialog message(CharSequence message) {
        this.message = message;
        if (messageView != null) messageView.setText(message);
        return this;
    }

    /** The middle box size. */
    public LoadingDialog middle() {
        boxDp = 120;
        return this;
    }

    public void showInActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        if (dialog == null || this.activity != activity) build(activity);
        if (!dialog.isShowing()) dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    private void build(Activity activity) {
        this.activity = activity;
        float density = activity.getResources().getDisplayMetrics().density;
        int box = (int) (boxDp * density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setMinimumWidth(box);
        root.setMinimumHeight(box);
        int pad = (int) (12 * density);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        root.addView(new ProgressBar(activity));
        messageView = null;
        if (withMsg) {
            messageView = new TextView(activity);
            messageView.setTextColor(Color.WHITE);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(0, pad, 0, 0);
            messageView.setText(message);
            root.addView(messageView);
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
    }
}

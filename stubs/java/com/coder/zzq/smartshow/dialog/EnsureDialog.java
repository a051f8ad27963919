// Stand-in for SmartShow's EnsureDialog: a title/message confirm dialog with a coloured confirm button and a
// cancel button, on Android's own AlertDialog; the confirm click goes to the given listener, which dismisses.
package com.coder.zzq.smartshow.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public class EnsureDialog {
    private CharSequence title;
    private CharSequence message;
    private CharSequence confirmText = "确定";
    private Integer confirmColor;
    private OnBtnClickListener confirmListener;
    private AlertDialog dialog;
    private Activity activity;

    /** Receives the confirm click: the dialog, the button (DialogInterface.BUTTON_POSITIVE) and no extra data. */
    public interface OnBtnClickListener {
        void onBtnClick(EnsureDialog dialog, int which, Object data);
    }

    public EnsureDialog title(CharSequence title) {
        this.title = title;
        return this;
    }

    public EnsureDialog message(CharSequence message) {
        this.message = message;
        return this;
    }

    public EnsureDialog confirmBtn(CharSequence text, int color, OnBtnClickListener listener) {
        this.confirmText = text;
        this.confirmColor = color;
        this.confirmListener = listener;
        return this;
    }

    public void showInActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        if (dialog == null || this.activity != activity) {
            this.activity = activity;
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(confirmText, null)
                    .setNegativeButton("取消", null)
                    .create();
        }
        if (dialog.isShowing()) return;
        dialog.show();
        if (confirmColor != null) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(confirmColor);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) confirmListener.onBtnClick(EnsureDialog.this, DialogInterface.BUTTON_POSITIVE, null);
                else dismiss();
            }
        });
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}

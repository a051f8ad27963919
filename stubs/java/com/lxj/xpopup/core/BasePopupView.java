// Stand-in for XPopup's BasePopupView: a FrameLayout (subclasses add their content to it) that
// show() puts into an Android Dialog; isShow() tells whether that dialog is showing.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    /** Theme of the dialog; 0 is the context's default dialog theme. */
    int dialogTheme() {
        return 0;
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(getContext(), dialogTheme());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            dialog.setContentView(this);
        }
        dialog.show();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

// Stand-in for XPopup's entry point: XPopup.Builder hands out popups (a custom one, or the
// full-screen image viewer) that show in an Android Dialog.
package com.lxj.xpopup;

import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

public class XPopup {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** Returns the given popup itself, ready for show(). */
        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }

        /** A pager over all urls, opened at currentPosition; srcView is the tapped thumbnail. */
        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<String> urls,
                                                  OnSrcViewUpdateListener srcViewUpdateListener,
                                                  XPopupImageLoader imageLoader) {
            return new ImageViewerPopupView(context, srcView, currentPosition, urls, srcViewUpdateListener, imageLoader);
        }
    }
}

// Stand-in for XPopup's OnSrcViewUpdateListener: told the new page index when the image viewer
// is swiped, so the app can hand it the matching thumbnail.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}

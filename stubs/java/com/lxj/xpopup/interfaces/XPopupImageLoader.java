// Stand-in for XPopup's image loader interface: the image viewer asks it to put the picture at
// url (page position) into imageView. The app's widget.PopupImageLoader implements it.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

public interface XPopupImageLoader {
    void loadImage(int position, String url, ImageView imageView);
}

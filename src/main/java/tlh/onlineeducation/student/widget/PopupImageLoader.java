package tlh.onlineeducation.student.widget;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

/**
 * Loads the pictures of the XPopup image viewer with Glide.
 */
public class PopupImageLoader implements XPopupImageLoader {
    @Override
    public void loadImage(int position, String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }
}

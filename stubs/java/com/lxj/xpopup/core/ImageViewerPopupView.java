// Stand-in for XPopup's ImageViewerPopupView: a full-screen black Dialog with a ViewPager of
// ImageViews filled through the app's XPopupImageLoader; tapping an image closes it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

/**
 * This viewer has no pinch-zoom on its pages and no opening or closing animation; the library's
 * viewer uses zoomable photo views and animates the image from and back to srcView.
 */
public class ImageViewerPopupView extends BasePopupView {
    private ImageView srcView;
    private final int startPosition;

    public ImageViewerPopupView(Context context, ImageView srcView, int currentPosition, final List<String> urls,
                                final OnSrcViewUpdateListener srcViewUpdateListener, final XPopupImageLoader imageLoader) {
        super(context);
        this.srcView = srcView;
        this.startPosition = currentPosition;
        setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        addView(pager, new LayoutParams(-1, -1));
        final TextView indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        addView(indicator, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The thumbnail's picture stands in until the loader has the full image.
                if (position == startPosition && ImageViewerPopupView.this.srcView != null) {
                    iv.setImageDrawable(ImageViewerPopupView.this.srcView.getDrawable());
                }
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                container.addView(iv, new ViewGroup.LayoutParams(-1, -1));
                imageLoader.loadImage(position, urls.get(position), iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(currentPosition, false);
        indicator.setText((currentPosition + 1) + "/" + urls.size());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + urls.size());
                if (srcViewUpdateListener != null) {
                    srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, position);
                }
            }
        });
    }

    @Override
    int dialogTheme() {
        return android.R.style.Theme_Black_NoTitleBar_Fullscreen;
    }

    /** The thumbnail that now matches the page shown. */
    public void updateSrcView(ImageView srcView) {
        // Only stored here, and used as the start page's placeholder; the library also measures
        // the new thumbnail's position on screen so the closing animation lands on it.
        this.srcView = srcView;
    }
}

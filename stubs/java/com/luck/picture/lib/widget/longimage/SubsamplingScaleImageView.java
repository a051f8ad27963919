// Stand-in for PictureSelector's SubsamplingScaleImageView: an ImageView that shows a (long)
// bitmap through a matrix, with drag to pan, pinch/quick-scale and double-tap to zoom.
package com.luck.picture.lib.widget.longimage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The library's view extends View and decodes the image in tiles at reduced sample sizes, but this
 * stub is an ImageView that keeps the whole bitmap and draws it through one matrix.
 */
public class SubsamplingScaleImageView extends ImageView {
    public static final int ORIENTATION_0 = 0;
    public static final int ZOOM_FOCUS_CENTER = 2;
    private static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;

    private boolean zoomEnabled = true, panEnabled = true;
    private int doubleTapZoomDuration = 500, minimumScaleType = SCALE_TYPE_CENTER_INSIDE, doubleTapZoomDpi = 160;
    private Bitmap bitmap;
    private ImageViewState pendingState;
    private float scale, tx, ty;
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (panEnabled && bitmap != null) {
                    tx -= dx;
                    ty -= dy;
                    apply();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoomEnabled && bitmap != null) {
                    float min = minScale();
                    animateZoom(scale > min * 1.01f ? min : doubleTapScale(), e.getX(), e.getY());
                }
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                if (zoomEnabled && bitmap != null) {
                    zoomTo(scale * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                }
                return true;
            }
        });
    }

    public void setQuickScaleEnabled(boolean enabled) {
        scaleGestures.setQuickScaleEnabled(enabled);
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public void setPanEnabled(boolean enabled) {
        panEnabled = enabled;
    }

    public void setDoubleTapZoomDuration(int millis) {
        doubleTapZoomDuration = millis;
    }

    public void setMinimumScaleType(int scaleType) {
        minimumScaleType = scaleType;
        if (bitmap != null && getWidth() > 0) {
            restore();
        }
    }

    /** A double tap zooms to the scale at which the image has this density (in dpi). */
    public void setDoubleTapZoomDpi(int dpi) {
        doubleTapZoomDpi = dpi;
    }

    public void setImage(ImageSource imageSource, ImageViewState state) {
        bitmap = imageSource.bitmap;
        pendingState = state;
        setImageBitmap(bitmap);
        if (getWidth() > 0) {
            restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null) {
            restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestures.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    private void restore() {
        ImageViewState s = pendingState;
        // The orientation in the state is ignored here, so the bitmap is drawn without rotation;
        // the library's view rotates the image by that orientation.
        scale = Math.max(minScale(), s == null ? 0 : s.scale);
        float cx = s == null || s.center == null ? bitmap.getWidth() / 2f : s.center.x;
        float cy = s == null || s.center == null ? bitmap.getHeight() / 2f : s.center.y;
        tx = getWidth() / 2f - cx * scale;
        ty = getHeight() / 2f - cy * scale;
        apply();
    }

    private float minScale() {
        float sx = getWidth() / (float) bitmap.getWidth(), sy = getHeight() / (float) bitmap.getHeight();
        return minimumScaleType == SCALE_TYPE_CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
    }

    private float maxScale() {
        // The maximum is derived here as four times the minimum scale, or the double-tap scale if
        // that is larger; the library's view uses a plain maximum scale, 2 by default.
        return Math.max(minScale() * 4, doubleTapScale());
    }

    private float doubleTapScale() {
        float dpi = (getResources().getDisplayMetrics().xdpi + getResources().getDisplayMetrics().ydpi) / 2;
        return Math.max(minScale() * 2, Math.min(minScale() * 8, dpi / Math.max(1, doubleTapZoomDpi)));
    }

    private void zoomTo(float newScale, float fx, float fy) {
        newScale = Math.max(minScale(), Math.min(maxScale(), newScale));
        tx = fx - (fx - tx) * newScale / scale;
        ty = fy - (fy - ty) * newScale / scale;
        scale = newScale;
        apply();
    }

    private void animateZoom(float target, final float fx, final float fy) {
        ValueAnimator a = ValueAnimator.ofFloat(scale, target);
        a.setDuration(doubleTapZoomDuration);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zoomTo((Float) animation.getAnimatedValue(), fx, fy);
            }
        });
        a.start();
    }

    // Keeps the image covering the view where it is larger, centred where it is smaller.
    private void apply() {
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        tx = w <= getWidth() ? (getWidth() - w) / 2 : Math.max(getWidth() - w, Math.min(0, tx));
        ty = h <= getHeight() ? (getHeight() - h) / 2 : Math.max(getHeight() - h, Math.min(0, ty));
        matrix.setScale(scale, scale);
        matrix.postTranslate(tx, ty);
        setImageMatrix(matrix);
    }
}

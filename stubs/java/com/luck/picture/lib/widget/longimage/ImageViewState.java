// Stand-in for PictureSelector's ImageViewState: the starting scale (0 = the minimum), the
// source point to centre on, and the orientation for a SubsamplingScaleImageView.
package com.luck.picture.lib.widget.longimage;

import android.graphics.PointF;

public class ImageViewState {
    final float scale;
    final PointF center;
    final int orientation;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.center = center;
        this.orientation = orientation;
    }
}

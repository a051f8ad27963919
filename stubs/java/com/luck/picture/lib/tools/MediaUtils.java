// Stand-in for PictureSelector's MediaUtils: judges whether a picture is a "long" image.
package com.luck.picture.lib.tools;

public final class MediaUtils {
    /** Long means more than three times as tall as wide. */
    public static boolean isLongImg(int width, int height) {
        return width > 0 && height > width * 3;
    }
}

// Stand-in for PictureSelector's LocalMedia: one picked item (original uri/path, local file
// copy, crop result, MIME type), filled by PictureSelector.obtainMultipleResult.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String androidQToPath;
    private final String cutPath;
    private final String mimeType;

    public LocalMedia(String path, String androidQToPath, String cutPath, String mimeType) {
        this.path = path;
        this.androidQToPath = androidQToPath;
        this.cutPath = cutPath;
        this.mimeType = mimeType;
    }

    /** The picked item as the picker gave it: a content:// uri string, or a plain file path. */
    public String getPath() {
        return path;
    }

    /** For a content:// pick, the path of its copy in the app's cache; else null. */
    public String getAndroidQToPath() {
        return androidQToPath;
    }

    /** Nothing is compressed here. */
    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }

    /** With crop enabled, the local file of the picked image (no crop UI is offered); else null. */
    public String getCutPath() {
        return cutPath;
    }

    public String getMimeType() {
        return mimeType;
    }
}

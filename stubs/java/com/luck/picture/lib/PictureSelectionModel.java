// Stand-in for PictureSelector's PictureSelectionModel: the openGallery(...) chain; forResult
// starts Android's ACTION_GET_CONTENT picker for the chosen media kind.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;

public class PictureSelectionModel {
    final Activity activity;
    final int mimeType;
    ImageEngine imageEngine;
    boolean single;
    boolean crop;
    int maxSelectNum = 9;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    /** Kept for a picker UI of our own; Android's picker draws its own thumbnails. */
    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        this.single = mode == PictureConfig.SINGLE;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        this.crop = enable;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        this.maxSelectNum = max;
        return this;
    }

    String wildcardType() {
        return mimeType == PictureMimeType.ofVideo() ? "video/*" : "image/*";
    }

    boolean multiple() {
        return !single && maxSelectNum > 1;
    }

    /** Starts the system picker; the pick comes back in the activity's onActivityResult. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(wildcardType());
        if (multiple()) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        PictureSelector.pending = this;
        activity.startActivityForResult(intent, requestCode);
    }
}

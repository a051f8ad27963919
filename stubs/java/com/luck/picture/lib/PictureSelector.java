// Stand-in for PictureSelector: create(activity).openGallery(kind)... starts Android's picker;
// obtainMultipleResult reads the picker's result Intent (getData / getClipData) into LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The request whose result is awaited (the result Intent does not carry its settings). */
    static PictureSelectionModel pending;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /**
     * One LocalMedia per picked Uri (at most the request's maxSelectNum, one when single). A
     * content:// pick is copied into the app's cache (getAndroidQToPath); a file:// pick keeps its
     * file path. The MIME type is the resolver's, else the file extension's, else "image/*"/"video/*".
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        PictureSelectionModel request = pending;
        int max = request == null ? Integer.MAX_VALUE : (request.multiple() ? request.maxSelectNum : 1);
        Context context = request == null ? null : request.activity.getApplicationContext();
        for (Uri uri : uris) {
            if (result.size() >= max) {
                break;
            }
            String path;
            String copy = null;
            if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
                path = uri.getPath();
            } else {
                path = uri.toString();
                copy = copyToCache(context, uri);
            }
            String local = copy != null ? copy : path;
            String mime = null;
            try {
                mime = context == null ? null : context.getContentResolver().getType(uri);
            } catch (RuntimeException e) {
                // A provider that does not know the uri: fall back to the extension below.
            }
            if (mime == null) {
                String ext = MimeTypeMap.getFileExtensionFromUrl(local);
                mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
            }
            if (mime == null) {
                mime = request == null ? "image/*" : request.wildcardType();
            }
            result.add(new LocalMedia(path, copy, request != null && request.crop ? local : null, mime));
        }
        return result;
    }

    private static String copyToCache(Context context, Uri uri) {
        if (context == null) {
            return null;
        }
        String name = uri.getLastPathSegment();
        name = System.currentTimeMillis() + "_" + (name == null ? "media" : name.replaceAll("[^A-Za-z0-9._-]", "_"));
        File dir = new File(context.getCacheDir(), "picture_selector");
        File out = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null || (!dir.isDirectory() && !dir.mkdirs())) {
                return null;
            }
            try (OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Converts between Drawable and PNG bytes: fromDrawable renders into an ARGB_8888 bitmap and
 * compresses it, and toDrawable decodes the bytes and wraps the bitmap against the system
 * Resources.
 */
package com.dravaza.phonehelper.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * App icons are stored as PNG bytes (DBAppInfo.appIcon): these turn a Drawable into them and back.
 */
public class AppIconDecoder {

    /**
     * Draws the drawable at its own size (1 px for a side it has none) and compresses it to PNG.
     */
    public static byte[] fromDrawable(Drawable drawable) {
        // getIntrinsicWidth and getIntrinsicHeight return -1 for a drawable with no natural size,
        // such as a plain colour, and createBitmap rejects sizes below 1.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect; the alpha channel is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Null for an app saved without an icon.
     */
    public static Drawable toDrawable(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // The drawable takes its density from the system Resources, not from an app Context.
        return new BitmapDrawable(Resources.getSystem(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
}

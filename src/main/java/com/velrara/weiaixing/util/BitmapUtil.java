package com.velrara.weiaixing.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具：按尺寸读取图片、缩放图片
 */
public class BitmapUtil {

    /**
     * Reads the image at uri, sampled down by powers of two until it fits maxWidth x maxHeight.
     * Returns null if the data is not an image.
     */
    public static Bitmap loadImage(Uri uri, ContentResolver resolver, int maxWidth, int maxHeight) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(resolver, uri, options);
        int sample = 1;
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(resolver, uri, options);
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) throws FileNotFoundException {
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The image scaled to exactly newWidth x newHeight.
     */
    public static Bitmap zoomImage(Bitmap src, double newWidth, double newHeight) {
        return Bitmap.createScaledBitmap(src, (int) newWidth, (int) newHeight, true);
    }
}

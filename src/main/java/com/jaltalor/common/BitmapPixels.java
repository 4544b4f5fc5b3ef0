/*
 * Decodes an image from the app's assets and returns its pixels as packed ARGB ints in a row-major
 * array of width times height entries.
 */
package com.jaltalor.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.StringDecoder;

import java.io.IOException;
import java.io.InputStream;

public class BitmapPixels {
    public static int[] loadPixels(Context context, String filename) {
        AssetManager am = context.getAssets();
        InputStream is;
        try {
            is = am.open(StringDecoder.decode(new byte[]{}, "") + filename);
            Bitmap image = BitmapFactory.decodeStream(is);
            int w = image.getWidth();
            int h = image.getHeight();
            LogUtils.logMessage(StringDecoder.decode(new byte[]{}, "") + w + StringDecoder.decode(new byte[]{}, "") + h);
            int[] pixels = new int[w * h];
            // The stride equals the width, so pixel (x, y) lands at index y*w + x; in a 4x3 image,
            // (1, 2) is index 9.
            image.getPixels(pixels,0,w,0,0,w,h);
            is.close();
            return pixels;
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure yields a one-element array holding 0, not null, so callers should
            // check the length.
            return new int[]{0};
        }
    }
}

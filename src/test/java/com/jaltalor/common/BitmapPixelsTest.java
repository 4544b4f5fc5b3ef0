/*
 * Builds a 2×2 PNG inside a temporary zip laid out as an asset package and mounts it in a new
 * AssetManager. A ContextWrapper returns that manager. The test then checks that
 * BitmapPixels.loadPixels returns the image's ARGB pixels in row order, and a one-element array
 * holding 0 when the asset is missing.
 */
package com.jaltalor.common;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BitmapPixelsTest {
    @Test
    public void loadsPixelsOfAnAsset() throws Exception {
        int[] colours = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFFFF};
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
        // setRGB with a scan size of 2 fills row by row, so the array maps to top-left, top-right,
        // bottom-left, bottom-right.
        image.setRGB(0, 0, 2, 2, colours, 0, 2);
        File zip = File.createTempFile("assets", ".zip");
        zip.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry goes under assets/ because AssetManager looks there inside an added path.
            // addAssetPath is reached by reflection because it is not public API.
            out.putNextEntry(new ZipEntry("assets/tiny.png"));
            ImageIO.write(image, "png", out);
        }
        AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, zip.getPath());
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };

        assertArrayEquals(colours, BitmapPixels.loadPixels(context, "tiny.png"));
        assertArrayEquals(new int[]{0}, BitmapPixels.loadPixels(context, "missing.png"));
    }
}

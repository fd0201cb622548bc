/*
 * Bitmap helpers that check names by extension, read sizes from file headers, and render views
 * into white-backed bitmaps. They also scale, rotate and stack bitmaps and write compressed JPEGs.
 * getCacheBitmapFromViewWithOffset returns the shared NO_SLICE marker when nothing lies below the
 * offset. mergeBitmap treats that marker like null, so slices can be stacked in a loop without
 * special cases. Both compress methods resolve their output through outFile, which creates parent
 * directories and invents a file name when target is a directory.
 */
package com.aries.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {
    /**
     * Matching is by suffix after lowercasing, so "A.JPG" counts and "a.jpg.txt" does not.
     */
    private static final String[] IMAGE_EXT = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public static boolean isImage(String name) {
        if (name == null) return false;
        String lower = name.toLowerCase();
        for (String ext : IMAGE_EXT) if (lower.endsWith(ext)) return true;
        return false;
    }

    /** {width, height} read from the file's header. */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the header is decoded, so no pixel memory is allocated.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return new int[]{o.outWidth, o.outHeight};
    }

    public static Bitmap getCacheBitmapFromView(View view) {
        // Each side is clamped to at least 1 because createBitmap rejects zero sizes, as for a
        // view not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, measuredHeight(view)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill shows through wherever the view draws nothing.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    private static int measuredHeight(View view) {
        // For a ScrollView with one child, the child's height spans the whole scrollable content
        // rather than the visible part.
        if (view instanceof android.view.ViewGroup && ((android.view.ViewGroup) view).getChildCount() == 1
                && view instanceof android.widget.ScrollView) {
            return ((android.view.ViewGroup) view).getChildAt(0).getHeight();
        }
        return view.getHeight();
    }

    /** What getCacheBitmapFromViewWithOffset answers when nothing of the view lies below y; mergeBitmap adds nothing for it. */
    private static final Bitmap NO_SLICE = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);

    /** The part of the view's visible area from (x, y) to its right and bottom edges (NO_SLICE when none). */
    public static Bitmap getCacheBitmapFromViewWithOffset(View view, int x, int y) {
        // A y at or past the bottom edge means there is no slice, so the shared marker is returned
        // without allocating.
        if (view.getHeight() <= y) return NO_SLICE;
        // Height is positive after the check above: a height of 800 with y 300 gives a slice 500
        // pixels high.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth() - x), view.getHeight() - y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Subtracting scrollY as well puts the currently scrolled-to content at the origin, not
        // the top of the content.
        canvas.translate(-x, -y - view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap getCacheBitmapFromWebViewWithHeight(WebView webView, int width, int height) {
        // The caller picks the size, such as the page's content height; sides are clamped to 1
        // like the other captures.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        webView.draw(canvas);
        return bitmap;
    }

    /** The bitmap the ImageView shows, at its own size. */
    public static Bitmap getViewOriginBitmap(ImageView iv) {
        Drawable d = iv.getDrawable();
        // A BitmapDrawable's bitmap is returned directly rather than copied; other drawables are
        // rendered from the view.
        if (d instanceof BitmapDrawable) return ((BitmapDrawable) d).getBitmap();
        return getCacheBitmapFromView(iv);
    }

    /** Scales to the given size; a 0 side keeps the aspect ratio of the other. */
    public static Bitmap resizeBitmap(Bitmap src, int width, int height, boolean filter) {
        // A zero side is derived from the other. A 400x300 source with height 150 gets width
        // round(400 * 0.5) = 200. If both sides are 0, both stay 0 and are clamped to 1x1.
        if (width == 0) width = Math.round(src.getWidth() * (height / (float) src.getHeight()));
        if (height == 0) height = Math.round(src.getHeight() * (width / (float) src.getWidth()));
        return Bitmap.createScaledBitmap(src, Math.max(1, width), Math.max(1, height), filter);
    }

    public static Bitmap rotate(Bitmap src, int degrees, float px, float py, boolean recycle) {
        // Zero degrees returns src itself, and recycle is then not applied.
        if (degrees == 0) return src;
        Matrix m = new Matrix();
        m.setRotate(degrees, px, py);
        // The result is sized to hold the rotated image, so 400x300 at 90 degrees becomes 300x400.
        Bitmap out = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        // Recycles only when a new bitmap was made, since createBitmap can hand back src.
        if (recycle && out != src) src.recycle();
        return out;
    }

    /** top stacked above bottom; a null top gives bottom. */
    public static Bitmap mergeBitmap(Bitmap top, Bitmap bottom) {
        // The NO_SLICE marker counts as empty, so the other side is returned unchanged.
        if (top == null || top == NO_SLICE) return bottom;
        if (bottom == null || bottom == NO_SLICE) return top;
        // The width is the wider of the two and the height is their sum: 1080x500 over 720x300
        // gives 1080x800, with white right of the narrower one.
        Bitmap out = Bitmap.createBitmap(Math.max(top.getWidth(), bottom.getWidth()), top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return out;
    }

    /** target is a file path, or a directory when it ends with a separator or is one. */
    private static File outFile(String target) {
        File f = new File(target);
        // A directory target gets a name built from the current time in milliseconds.
        if (target.endsWith(File.separator) || f.isDirectory()) f = new File(f, "img_" + System.currentTimeMillis() + ".jpg");
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        return f;
    }

    /**
     * Decodes path at most about 1080x1920, rotates it by degree degrees and writes a JPEG to
     * target. Returns the new path, or "" on failure.
     */
    public static String compressImg(String path, String target, int degree) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            int sample = 1;
            while (o.outWidth / (sample * 2) >= 1080 || o.outHeight / (sample * 2) >= 1920) sample *= 2;
            // Fresh Options clear inJustDecodeBounds so the second decode returns pixels.
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, o);
            if (bitmap == null) return "";
            // Rotates about the centre, recycling the decoded bitmap when a rotated copy is made.
            bitmap = rotate(bitmap, degree, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, true);
            File out = outFile(target);
            FileOutputStream fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            return out.getAbsolutePath();
        } catch (Exception e) {
            // Any failure, from decoding through writing, gives "".
            return "";
        }
    }

    /** Re-encodes path as JPEG to target, lowering quality until it is at most maxKb. */
    public static String compressImgMaxSize(String path, String target, int maxKb) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // Here failures return the input path, unlike compressImg, so the caller falls back to
            // the original file.
            if (bitmap == null) return path;
            int quality = 100;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Quality steps down by 10 to a floor of 10. Sizes are whole KB by integer division,
            // so with maxKb 200 a 200.9 KB result already passes. If quality 10 is still too
            // large, that encoding is written anyway.
            while (baos.size() / 1024 > maxKb && quality > 10) {
                quality -= 10;
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            File out = outFile(target);
            FileOutputStream fos = new FileOutputStream(out);
            try {
                // The last in-memory encoding is written as is, without encoding again.
                baos.writeTo(fos);
            } finally {
                fos.close();
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return path;
        }
    }
}

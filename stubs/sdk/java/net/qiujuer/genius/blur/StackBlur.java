/*
 * Stand-in for the Genius-Android blur library, which no registry serves: only the member the app
 * calls, written in plain Java. It blurs with three passes of a horizontal and vertical box blur,
 * which comes close to a Gaussian blur of the given radius.
 */
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

public class StackBlur {

    private StackBlur() {
    }

    /**
     * Blurs original with the given radius in pixels. With canReuseInBitmap the result is written
     * into original when it is mutable; otherwise a copy is blurred and returned.
     */
    public static Bitmap blur(Bitmap original, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return original;
        }
        Bitmap bitmap;
        if (canReuseInBitmap && original.isMutable()) {
            bitmap = original;
        } else {
            Bitmap.Config config = original.getConfig() != null ? original.getConfig() : Bitmap.Config.ARGB_8888;
            bitmap = original.copy(config, true);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        int boxRadius = Math.max(1, radius / 3);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, boxRadius, true);
            boxBlur(buffer, pixels, w, h, boxRadius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One box blur pass along rows (horizontal) or columns, from src into dst, clamping at the
     * edges.
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[index(line, i, w, horizontal)] = (int) ((a / window) << 24 | (red / window) << 16
                        | (g / window) << 8 | (b / window));
                int out = src[index(line, clamp(i - r, length), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, length), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}

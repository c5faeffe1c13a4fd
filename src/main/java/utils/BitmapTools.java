/*
 * Crops a bitmap to the region right of and below a point, and scales it, in one createBitmap
 * call.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapTools {
    /**
     * The part of the bitmap from (x, y) to its far corner, scaled by scale.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale, int x, int y) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Example: a 100×80 bitmap at (10, 20) with scale 0.5 crops to 90×60 and comes out 45×30,
        // with filtering on.
        return Bitmap.createBitmap(bitmap, x, y, bitmap.getWidth() - x, bitmap.getHeight() - y, matrix, true);
    }
}

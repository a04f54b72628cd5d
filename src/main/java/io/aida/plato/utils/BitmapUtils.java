package io.aida.plato.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Bitmaps from the app's drawables.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The drawable's bitmap, painted in color where it is not transparent. */
    public static Bitmap getTintedBitmap(Context context, int drawable, int color) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), drawable);
        Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(source, 0, 0, paint);
        return tinted;
    }

    /** The drawable's bitmap, scaled to size by size pixels. */
    public static Bitmap decodeResource(Context context, int drawable, int size) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), drawable);
        return Bitmap.createScaledBitmap(source, size, size, true);
    }

    /** The colour with its alpha set to the fraction given (0 to 1). */
    public static int withAlpha(int color, float alpha) {
        return (Math.round(alpha * 255) << 24) | (color & 0x00FFFFFF);
    }
}

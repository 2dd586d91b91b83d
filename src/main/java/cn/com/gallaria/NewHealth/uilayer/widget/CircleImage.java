/*
 * Supplies MaskImageView with an oval mask: createMask draws an anti-aliased black oval that fills
 * a new ARGB_8888 bitmap of the view's current size, so a square view gets a circle and a wider
 * one an ellipse.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形Imageview
 *
 */
public class CircleImage extends MaskImageView {

    public CircleImage(Context context) {
        super(context);
    }

    public CircleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Bitmap createMask() {
        // The size comes from layout, so this must run after the view has been measured;
        // Bitmap.createBitmap throws on a zero width or height.
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawOval(new RectF(0, 0, getWidth(), getHeight()), paint);
        return mask;
    }
}

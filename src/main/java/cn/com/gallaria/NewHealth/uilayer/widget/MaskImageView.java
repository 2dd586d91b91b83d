/*
 * Abstract ImageView that clips its image to a mask drawn by a subclass. onDraw paints the
 * drawable into an offscreen layer. It then draws the bitmap from createMask over the layer with
 * DST_IN, which keeps image pixels only where the mask is opaque, and merges the layer back. The
 * mask is created on the first draw and reused until it is recycled.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public abstract class MaskImageView
  extends ImageView
{
  /**
   * DST_IN keeps the destination scaled by the source's alpha, so the transparent areas of the
   * mask erase the image.
   */
  private static final Xfermode maskXfermode;
  private Bitmap maskBitmap;
  private Paint maskPaint;

  static
  {
    PorterDuff.Mode localMode = PorterDuff.Mode.DST_IN;
    maskXfermode = new PorterDuffXfermode(localMode);
  }

  public MaskImageView(Context paramContext)
  {
    super(paramContext);
  }

  public MaskImageView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public MaskImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  /**
   * Called from onDraw when no mask exists yet or the cached one has been recycled. The result is
   * drawn unscaled at the top-left corner.
   */
  public abstract Bitmap createMask();

  protected void onDraw(Canvas paramCanvas)
  {
    Drawable localDrawable = getDrawable();
    if (localDrawable == null)
      return;
    try {
      if (this.maskPaint == null) {
        this.maskPaint = new Paint();
        this.maskPaint.setFilterBitmap(false);
        this.maskPaint.setXfermode(maskXfermode);
      }
      // The separate layer limits DST_IN to the image, so whatever lies behind the view is not
      // erased.
      int i = paramCanvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), null, 31);
      // The drawable is stretched over the whole view on every draw.
      localDrawable.setBounds(0, 0, getWidth(), getHeight());
      localDrawable.draw(paramCanvas);
      if ((this.maskBitmap == null) || (this.maskBitmap.isRecycled())) {
        this.maskBitmap = createMask();
      }
      paramCanvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, this.maskPaint);
      paramCanvas.restoreToCount(i);
    } catch (Exception localException) {
    	
    	  // A failure while drawing is logged together with the view id instead of being thrown.
    	  StringBuilder localStringBuilder = new StringBuilder().append("Failed to draw masked image. View ID = ").append(getId());
    	  Log.e("MaskImageView", localStringBuilder.toString(), localException);
    }
  }
}

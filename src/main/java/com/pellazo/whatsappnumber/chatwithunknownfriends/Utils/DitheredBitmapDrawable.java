/*
 * Wraps one Bitmap as a Drawable that paints it through a single Paint with dithering and bitmap
 * filtering turned on. The constructor records the bitmap's size once, and that size is reported
 * as both the intrinsic and the minimum size. draw scales the bitmap into the current bounds.
 * setAlpha and setColorFilter change that same Paint, so they affect every later draw.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DitheredBitmapDrawable extends Drawable
{
  protected Bitmap bitmap;
  protected int intrinsicWidth;
  protected int intrinsicHeight;
  protected Paint paint;

  public DitheredBitmapDrawable(Bitmap bitmap)
  {
    this.bitmap = bitmap;
    // A null bitmap gives a 0x0 size, and draw then paints nothing.
    if (this.bitmap != null)
    {
      intrinsicWidth = bitmap.getWidth();
      intrinsicHeight = bitmap.getHeight();
    }
    else
    {
      intrinsicWidth = 0;
      intrinsicHeight = 0;
    }
    this.paint = new Paint();
    paint.setDither(true);
    paint.setFilterBitmap(true);
  }

  @Override
  public void draw(Canvas canvas)
  {
    // A recycled bitmap cannot be drawn, so it is skipped.
    if ((bitmap != null) && (!bitmap.isRecycled()))
    {
      Rect rect = getBounds();
      // Empty bounds, as before setBounds is called, draw the bitmap unscaled at the origin.
      // Otherwise the null source rect stretches the whole bitmap over the bounds, so 100x50
      // bounds show a 200x100 bitmap at half size.
      if (!rect.isEmpty())
        canvas.drawBitmap(bitmap, null, rect, paint);
      else
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
    }
  }

  @Override
  public int getOpacity()
  {
    // Views never treat this drawable as fully opaque.
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void setAlpha(int alpha)
  {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorfilter)
  {
    paint.setColorFilter(colorfilter);
  }

  @Override
  public int getIntrinsicHeight()
  {
    return intrinsicHeight;
  }

  @Override
  public int getIntrinsicWidth()
  {
    return intrinsicWidth;
  }

  @Override
  public int getMinimumHeight()
  {
    return intrinsicHeight;
  }

  @Override
  public int getMinimumWidth()
  {
    return intrinsicWidth;
  }
}

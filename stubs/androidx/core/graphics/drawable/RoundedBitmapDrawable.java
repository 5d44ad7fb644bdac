/*
 * Stand-in for androidx.core (not served here): draws a bitmap scaled to its bounds through a
 * BitmapShader, in a rectangle with rounded corners of the set radius.
 */
package androidx.core.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedBitmapDrawable extends Drawable {

    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    private final RectF mDstRectF = new RectF();
    private final int mBitmapWidth;
    private final int mBitmapHeight;
    private float mCornerRadius;

    RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        mBitmap = bitmap;
        // With null Resources this stub scales by the bitmap's own density, which gives its pixel
        // size, while androidx uses the default 160 dpi.
        int density = res != null ? res.getDisplayMetrics().densityDpi : bitmap.getDensity();
        mBitmapWidth = bitmap.getScaledWidth(density);
        mBitmapHeight = bitmap.getScaledHeight(density);
        mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mDstRectF.set(bounds);
        mShaderMatrix.setScale(mDstRectF.width() / mBitmap.getWidth(), mDstRectF.height() / mBitmap.getHeight());
        mShaderMatrix.postTranslate(mDstRectF.left, mDstRectF.top);
        mPaint.getShader().setLocalMatrix(mShaderMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(mDstRectF, mCornerRadius, mCornerRadius, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmapHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // This stub always reports translucent, while androidx reports opaque for an opaque bitmap
        // at full alpha with a zero radius.
        return PixelFormat.TRANSLUCENT;
    }
}

// Stand-in for com.rodolfonavalon.shaperipplelibrary (the ShapeRipple library, not served here):
// a square ripple ring.
package com.rodolfonavalon.shaperipplelibrary.model;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Square extends BaseShape {

    @Override
    public void onDraw(Canvas canvas, int x, int y, float radiusSize, Paint shapePaint) {
        canvas.drawRect(x - radiusSize, y - radiusSize, x + radiusSize, y + radiusSize, shapePaint);
    }
}

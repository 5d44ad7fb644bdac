// Stand-in for com.rodolfonavalon.shaperipplelibrary (the ShapeRipple library, not served here):
// the shape of one ripple ring, drawn around the view's centre.
package com.rodolfonavalon.shaperipplelibrary.model;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class BaseShape {

    public abstract void onDraw(Canvas canvas, int x, int y, float radiusSize, Paint shapePaint);
}

/*
 * Draws a dimmed overlay with a clear, ringed circle around a target point and places a text block
 * beside the circle. setShowcase turns the target's window point into this view's coordinates and
 * moves the circle there, either at once or through a ValueAnimator. Each move stores
 * mShowcaseX/Y, places the text again and redraws. dispatchDraw paints the dimming and the circle
 * on an offscreen layer before the children, so the circle shows what lies beneath while the texts
 * and button stay on top. onTouchEvent uses the same centre and the drawer's radius to decide
 * which touches to block.
 */
package radio.fm.web.tra.showcaseview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import radio.fm.web.tra.business.R;
import radio.fm.web.tra.showcaseview.targets.Target;

/**
 * An overlay that dims the screen except a circle around its target, with a title and a text
 * next to the circle and an end button. Touches inside the circle reach the views below; touches
 * elsewhere are blocked and reported to the OnShowcaseEventListener.
 */
public class ShowcaseView extends FrameLayout {
    /**
     * forceTextPosition takes these values; any other value falls to the default branch and places
     * the text below the circle.
     */
    private static final int LEFT_OF_SHOWCASE = 0;
    private static final int ABOVE_SHOWCASE = 1;
    private static final int RIGHT_OF_SHOWCASE = 2;
    private static final int BELOW_SHOWCASE = 3;

    private final CircleDrawer mDrawer;
    private final View mTextBlock;
    private final TextView mTitle;
    private final TextView mText;
    private final Button mEndButton;
    /**
     * -1 means no circle has been placed yet, and setShowcase then jumps to the target instead of
     * sliding there.
     */
    private float mShowcaseX = -1;
    private float mShowcaseY = -1;
    private int mTextPosition = BELOW_SHOWCASE;
    /**
     * It starts as NONE so onTouchEvent can call it without a null check, which holds only while
     * the setter is given non-null listeners.
     */
    private OnShowcaseEventListener mEventListener = OnShowcaseEventListener.NONE;

    public ShowcaseView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.showcase_view, this, true);
        mTextBlock = findViewById(R.id.showcase_text_block);
        mTitle = (TextView) findViewById(R.id.showcase_title);
        mText = (TextView) findViewById(R.id.showcase_text);
        mEndButton = (Button) findViewById(R.id.showcase_end_button);
        Resources resources = getResources();
        // The radius sets both the cleared circle and the area where touches are let through.
        mDrawer = new CircleDrawer(resources.getDimension(R.dimen.showcase_radius),
                resources.getDimension(R.dimen.showcase_ring_width));
        mDrawer.setBackgroundColour(resources.getColor(R.color.showcase_background));
        mDrawer.setShowcaseColour(resources.getColor(R.color.showcase_ring));
    }

    public Button getmEndButton() {
        return mEndButton;
    }

    public void setOnShowcaseEventListener(OnShowcaseEventListener listener) {
        mEventListener = listener;
    }

    /**
     * Moves the circle to the target, sliding from the present place when animate is true.
     */
    public void setShowcase(Target target, boolean animate) {
        Point point = target.getPoint();
        int[] own = new int[2];
        getLocationInWindow(own);
        // Both points are in window coordinates, so subtracting this view's own position gives a
        // local centre; e.g. a target at (300, 500) with the view at (0, 75) gives (300, 425).
        final float toX = point.x - own[0];
        final float toY = point.y - own[1];
        // The mShowcaseX < 0 test covers the first call, when there is no earlier place to slide
        // from.
        if (!animate || mShowcaseX < 0) {
            moveShowcase(toX, toY);
            return;
        }
        final float fromX = mShowcaseX;
        final float fromY = mShowcaseY;
        // The default duration and interpolator are used; each frame moves along a straight line
        // by the eased fraction, e.g. 0.5 from (100, 200) to (300, 400) gives (200, 300).
        ValueAnimator move = ValueAnimator.ofFloat(0f, 1f);
        move.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                moveShowcase(fromX + (toX - fromX) * f, fromY + (toY - fromY) * f);
            }
        });
        move.start();
    }

    public void setContentTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setContentText(CharSequence text) {
        mText.setText(text);
    }

    /**
     * Places the texts left of (0), above (1), right of (2) or below (3) the circle.
     */
    public void forceTextPosition(int textPosition) {
        // Before the first layout the text block measures 0 × 0, so the position is only right
        // once onLayout places it again.
        mTextPosition = textPosition;
        placeText();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void moveShowcase(float x, float y) {
        // Every position change passes through here, so the text follows the circle and the view
        // redraws.
        mShowcaseX = x;
        mShowcaseY = y;
        placeText();
        invalidate();
    }

    private void placeText() {
        // The block sits one radius from the centre on the chosen side; e.g. below, with centre
        // (300, 425), radius 60 and a block 200 wide: x = 300 − 100 = 200, y = 425 + 60 = 485.
        float radius = mDrawer.getBlockedRadius();
        int width = mTextBlock.getWidth();
        int height = mTextBlock.getHeight();
        float x;
        float y;
        switch (mTextPosition) {
            case LEFT_OF_SHOWCASE:
                x = mShowcaseX - radius - width;
                y = mShowcaseY - height / 2f;
                break;
            case ABOVE_SHOWCASE:
                x = mShowcaseX - width / 2f;
                y = mShowcaseY - radius - height;
                break;
            case RIGHT_OF_SHOWCASE:
                x = mShowcaseX + radius;
                y = mShowcaseY - height / 2f;
                break;
            default:
                x = mShowcaseX - width / 2f;
                y = mShowcaseY + radius;
                break;
        }
        // Kept on screen when the circle is near an edge.
        mTextBlock.setX(Math.max(0, Math.min(x, getWidth() - width)));
        // A block larger than the view has max win over min, which pins it at 0.
        mTextBlock.setY(Math.max(0, Math.min(y, getHeight() - height)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The sizes of this view and of the text block are known only after layout, so the text is
        // placed again here.
        placeText();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing into a separate layer lets CLEAR cut the hole only in the dimming just drawn,
        // not in whatever lies under this view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        mDrawer.draw(canvas, mShowcaseX, mShowcaseY);
        canvas.restoreToCount(layer);
        // Children are drawn after the layer is merged back, so the title, text and button are not
        // dimmed.
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: with the centre at (300, 425) and a radius of 60, a touch at (340, 470) is
        // hypot(40, 45) ≈ 60.2 away, so it is blocked.
        double distance = Math.hypot(event.getX() - mShowcaseX, event.getY() - mShowcaseY);
        if (distance > mDrawer.getBlockedRadius()) {
            mEventListener.onShowcaseViewTouchBlocked(event);
            // Returning true consumes the touch, so no view below receives it.
            return true;
        }
        // An unconsumed touch is left for the views beneath the overlay to handle.
        return false;
    }

    /**
     * Dims the whole view, clears the circle and draws its ring.
     */
    private static class CircleDrawer implements ShowcaseDrawer {
        private final float radius;
        private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int backgroundColour;

        CircleDrawer(float radius, float ringWidth) {
            this.radius = radius;
            // CLEAR makes the pixels under the circle fully transparent in the layer, whatever the
            // paint's colour.
            eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            ring.setStyle(Paint.Style.STROKE);
            ring.setStrokeWidth(ringWidth);
        }

        @Override
        public void setShowcaseColour(int showcaseColour) {
            ring.setColor(showcaseColour);
        }

        @Override
        public void setBackgroundColour(int backgroundColour) {
            this.backgroundColour = backgroundColour;
        }

        @Override
        public float getBlockedRadius() {
            return radius;
        }

        void draw(Canvas canvas, float x, float y) {
            // The order matters: dim first, then clear the disc, then stroke the ring, so the ring
            // is not erased with the disc.
            canvas.drawColor(backgroundColour);
            canvas.drawCircle(x, y, radius, eraser);
            canvas.drawCircle(x, y, radius, ring);
        }
    }
}

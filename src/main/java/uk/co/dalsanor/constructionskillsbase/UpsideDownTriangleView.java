/*
 * Draws the parent triangle turned upside down, so it points downwards.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

// Just draw upside down
public class UpsideDownTriangleView extends TriangleView {

    public UpsideDownTriangleView(Context context, AttributeSet attrs, int defaultStyle) {

        super(context, attrs, defaultStyle);
    }

    public UpsideDownTriangleView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public UpsideDownTriangleView(Context context) {

        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.save();
        // Rotating 180 degrees about the view's centre flips the triangle in place; save and
        // restore keep the rotation from affecting later drawing on the canvas.
        canvas.rotate(180, (getMeasuredWidth() / 2), (getMeasuredHeight() / 2));
        super.onDraw(canvas);
        canvas.restore();
    }
}

/*
 * Draws a small filled, anti-aliased triangle pointing up, sized in density-independent pixels.
 * All constructors go through initialise, which sets up the paint and the size and then builds the
 * path once. onMeasure reports that fixed size, onDraw fills the path with the paint, and
 * setColour replaces the paint's colour and redraws.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/**
 * A view consisting of a thin triangle
 */

public class TriangleView extends View {

    private Path path;
    private Paint paint;
    private int triangleHeight;
    private int triangleWidth;
    /**
     * Starting colour of the paint, so the triangle draws invisibly until setColour is called.
     */
    private int colour = Color.TRANSPARENT;

    public TriangleView(Context context) {

        super(context);
        initialise();
    }

    public TriangleView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initialise();
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        initialise();
    }

    private void initialise() {

        paint = new Paint();
        paint.setColor(colour);
        paint.setAntiAlias(true);
        paint.setStyle(Style.FILL_AND_STROKE);

        Resources r = getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // 16dp by 8dp are converted to whole pixels by truncation; at density 2.0 this gives 32 by
        // 16.
        triangleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
        triangleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);

        buildPath();
    }

    public void buildPath() {

        // Use Path class to define a triangle
        path = new Path();
        path.moveTo(0, triangleHeight);             // Bottom left
        // The apex is a one-pixel flat edge rather than a point; with width 32 it runs from x 15
        // to x 16.
        path.lineTo((triangleWidth / 2) - 1, 0);    // Top middle left edge
        path.lineTo(triangleWidth / 2, 0);          // Top middle right edge
        path.lineTo(triangleWidth, triangleHeight); // Bottom right
        path.lineTo(0, triangleHeight);           // Back to bottom left
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Ignores the parent's measure specs, so the view is always exactly the triangle's pixel
        // size.
        setMeasuredDimension(triangleWidth, triangleHeight);
    }

    public void setColour(int colour) {

        paint.setColor(colour);
        invalidate();
    }
}

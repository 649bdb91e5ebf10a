/*
 * Draws a line chart of session accuracy percentages whose width grows with the number of results.
 * It shows a tooltip for the tapped point, or a centred notice when there is no data. setData
 * stores the results in the GraphResultRows adapter. onMeasure sizes the view from their count,
 * onSizeChanged turns the plot height into pixels per percent, and updatePoints converts each
 * result into a screen point plus a pass flag and a shape code. Taps are recorded in onTouchEvent
 * and handled in onClick, where updateTooltip hit-tests the stored touch, binds an adapter row as
 * the tooltip and positions it; onDraw paints grid, line, markers and that tooltip from this
 * shared state.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.Locale;

import unnamed.GraphResultRows;
import unnamed.ScoreRangeListener;
import unnamed.SessionResult;

public class GraphView extends RelativeLayout implements View.OnClickListener {

    private int graphWidth;
    private int graphHeight;
    /**
     * Vertical scale, graphHeight / 100, so accuracy 0 to 100 spans the plot height; it is set in
     * onSizeChanged and is zero until then.
     */
    private float pixelsPerPercent;

    private DisplayMetrics displayMetrics;
    /**
     * Screen positions, pass flags and shape codes, index-aligned with the adapter's results and
     * all the same length; all three are null when there is no data, which makes onDraw show the
     * message instead.
     */
    private PointF[] points = null;
    private boolean[] pointHighlighted = null;
    private int[] pointShapes = null;

    private int innerRadius;
    private int outerRadius;
    private int selectedInnerRadius;
    private int selectedOuterRadius;
    private int pointSpacing;
    /**
     * Tap tolerance in y; like pointSpacing it is 48dp, and a tap counts when it is within half of
     * each from a point.
     */
    private int touchHeight;

    private int fillColor;
    private int selectedFillColor;

    private int lineColor;

    private Paint fillPaint;
    private Paint centerPaint;
    private Paint outlinePaint;
    private Paint linePaint;
    private Paint gridPaint;
    private Path linePath;
    private Paint selectedFillPaint;
    private Paint ringPaint;

    /**
     * Top-left corner, in view pixels, where the bound tooltip row is drawn.
     */
    private int tooltipX = 0;
    private int tooltipY = 0;
    private int leftMargin;
    private int verticalPadding;
    private int minHeight;
    private View tooltipView;
    private float tooltipMargin;
    /**
     * Last touch position; -1 until the first touch, and updateTooltip ignores a negative touchX,
     * so no point is selected before the view is touched.
     */
    private float touchX = -1.0F;
    private float touchY = -1.0F;
    private boolean tooltipVisible = false;
    private String[] stringValues;

    /**
     * Index of the result under the tooltip, or -1 for none; it is cleared when the data shrinks
     * below it.
     */
    private int selectedIndex = -1;

    /**
     * Holds the result list and builds the row views used as tooltips.
     */
    private GraphResultRows dataAdapter;

    /**
     * Static accessors for the uppercased axis label strings loaded in init.
     */
    public static String getLeftLabel(GraphView graphView) {
        return graphView.leftLabel;
    }

    public static String getRightLabel(GraphView graphView) {
        return graphView.rightLabel;
    }

    private String leftLabel;
    private String rightLabel;

    /**
     * The example string attribute value to use.
     */
    private String exampleString;
    /**
     * Used as the grid line colour; the gridColour attribute overrides this red default.
     */
    private int exampleColor = Color.RED;
    private float exampleDimension;
    private Drawable exampleDrawable;

    private TextPaint labelPaint;
    private TextPaint messagePaint;
    private Rect textBounds;
    private Rect messageBounds;
    private StaticLayout messageLayout;
    private int textColor;
    private ScoreRangeListener listener;

    public GraphView(Context context) {
        super(context);
        init(null, 0);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public GraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs, defStyle);
    }

    /**
     * Reads styled attributes, converts fixed dp sizes to pixels and builds every paint, so it
     * must run before any measure or draw; each constructor calls it.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray array = getContext().obtainStyledAttributes(
                attrs, R.styleable.GraphView, defStyle, 0);

        textBounds = new Rect();

        exampleColor = array.getColor(
                R.styleable.GraphView_gridColour,
                exampleColor);
        lineColor = Color.rgb(0,0x62,0xb0); // blue
        textColor = array.getColor(R.styleable.GraphView_textColour, Color.BLACK);

        /*
         * Load example dimensions
				 */
        // User provided text size attribute
        exampleDimension = array.getDimension(R.styleable.GraphView_axisTextSize, exampleDimension);

        // The TypedArray is recycled once its three values are copied out, and must not be read
        // after this.
        array.recycle();

				/*
         * Display metrics for scaling graphics
				 */
        Resources res = getResources();
        displayMetrics = res.getDisplayMetrics();

        // Convert default dimensions into number of pixels
        leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, displayMetrics);
        verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics);
        outerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics);
        innerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics);
        selectedOuterRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, displayMetrics);
        selectedInnerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
        // Both are 48dp: the horizontal distance between consecutive points and the vertical tap
        // tolerance.
        pointSpacing = touchHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, displayMetrics);
        int graphLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics);
        int gridLineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics);

				/*
         * Extract default colors
				 */
        fillColor = res.getColor(R.color.graph_unselected);
        selectedFillColor = res.getColor(R.color.graph_selected);

				/*
         * Update justified text paint
				 */
        labelPaint = new TextPaint();
        labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        labelPaint.setTextSize(exampleDimension);
        labelPaint.setColor(textColor);

        messagePaint = new TextPaint();
        messagePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        messagePaint.setTextAlign(Paint.Align.LEFT);
        messagePaint.setTextSize(exampleDimension);
        messagePaint.setColor(textColor);

				/*
         * Configure paints.
				 */
        gridPaint = new Paint();
        // Grid lines are 1dp strokes in the attribute colour, while the data line and the marker
        // outlines share the fixed blue and the 4dp width.
        gridPaint.setColor(exampleColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(gridLineWidth);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(graphLineWidth);

        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(lineColor);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(graphLineWidth);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        selectedFillPaint = new Paint();
        selectedFillPaint.setAntiAlias(true);
        selectedFillPaint.setColor(selectedFillColor);
        selectedFillPaint.setStyle(Paint.Style.FILL);

        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(Color.WHITE);
        centerPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(graphLineWidth);

        updateStyle();

        //Declare the path for framing the line graph.
        linePath = new Path();

        if (messageBounds == null) {
            messageBounds = new Rect();
        }

        // Convert default dimensions into number of pixels
        leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, displayMetrics);
        verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics);
        // With 16dp padding above and below, the view is never measured shorter than 160dp (128 +
        // 2 × 16).
        minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 128, displayMetrics);
        tooltipMargin = res.getDimension(R.dimen.graph_tooltip_margin);

        // The adapter is created with a null result list; setData supplies the results later.
        dataAdapter = new GraphResultRows(this, getContext(), null, R.layout.graph_row, R.layout.graph_row_mirrored);
        // Uppercasing with Locale.US keeps the labels independent of the device locale's case
        // rules.
        leftLabel = res.getString(R.string.graph_label_left).toUpperCase(Locale.US);
        rightLabel = res.getString(R.string.graph_label_right).toUpperCase(Locale.US);

        // Registering as its own click listener makes the view clickable, so a tap that
        // onTouchEvent has recorded reaches onClick.
        setOnClickListener(this);
    }

    private void updateStyle() {
    }

    /**
     * Paints from the state prepared by updatePoints and updateTooltip, computing positions itself
     * only for the grid and the empty-data message.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;

        // Horizontal lines
        for (int i = 0; i <= 100; i += 20) {

            float left = leftMargin;
            // Six lines at i = 0, 20, …, 100 percent down from the top; with pixelsPerPercent 4
            // and verticalPadding 40 they sit at y = 40, 120, …, 440.
            float top = verticalPadding + i * pixelsPerPercent;
            float right = getMeasuredWidth() - leftMargin;
            float bottom = verticalPadding + i * pixelsPerPercent;

            canvas.drawLine(left, top, right, bottom, gridPaint);

            // Draw right-aligned text for label

            String string = Integer.toString(100 - i).concat("%");

            labelPaint.getTextBounds(string, 0, string.length() - 1, textBounds);

            canvas.drawText(string, left + -8, top + Math.abs(textBounds.top / 2), labelPaint);

        }

        // updatePoints sets null rather than an empty array when there are no results, so this
        // test alone separates the chart from the empty message.
        if (points != null && points.length > 0) {

            PointF previousPoint = null;
            // Each segment joins point i-1 to point i, so n points give n-1 segments; the first
            // point only resets the path and moves to its start.
            for (int i = 0; i < points.length; i++) {
                final PointF point = points[i];
                float x = point.x;
                float y = point.y;
                if (i < 1) {
                    // Move pen, starting the path afresh at each draw
                    linePath.reset();
                    linePath.moveTo(x, y);
                } else {
                    linePath.lineTo(x, y);
                    canvas.drawLine(previousPoint.x, previousPoint.y, x, y, linePaint);
                }
                previousPoint = point;
            }

            // Markers are drawn in a second pass so each sits on top of every line segment.
            int j = 0;
            for (PointF point : points) {
                float x = point.x;
                float y = point.y;

                // Shape 2 is drawn as a square, any other as a circle
                if (tooltipVisible && selectedIndex == j) {
                    int oR = selectedOuterRadius;
                    int iR = selectedInnerRadius;
                    // Only the selected point, while its tooltip shows, gets the larger white
                    // ring, and its fill shows whether the result passed (selected colour) or not.
                    Paint fillPainter = pointHighlighted[j] ? selectedFillPaint : fillPaint;

                    if (pointShapes[j] == 2) {
                        canvas.drawRect(x - oR, y - oR, x + oR, y + oR, ringPaint);
                        canvas.drawRect(x - iR, y - iR, x + iR, y + iR, fillPainter);
                    } else {
                        canvas.drawCircle(x, y, selectedOuterRadius, ringPaint);
                        canvas.drawCircle(x, y, selectedInnerRadius, fillPainter);
                    }

                } else {
                    // Unselected markers get a blue outline with a white centre and no pass or
                    // fail colouring.
                    if (pointShapes[j] == 2) {
                        int oR = outerRadius;
                        int iR = innerRadius;
                        canvas.drawRect(x - oR, y - oR, x + oR, y + oR, outlinePaint);
                        canvas.drawRect(x - iR, y - iR, x + iR, y + iR, centerPaint);
                    } else {
                        canvas.drawCircle(x, y, outerRadius, outlinePaint);
                        canvas.drawCircle(x, y, innerRadius, centerPaint);
                    }
                }


                j++;
            }


            // The tooltip row is drawn last, translated to tooltipX/tooltipY, so it overlays the
            // markers.
            if (tooltipVisible) {
                canvas.save();
                canvas.translate(tooltipX, tooltipY);
                tooltipView.draw(canvas);
                canvas.restore();
            }

        } else {

            // Dull out the background
            canvas.drawARGB(128, 255, 255, 255);

            // Empty state: the message wraps to the view width minus both margins and is centred
            // horizontally and in the content height.
            final String string = "Graph could not be drawn. Insufficient data available.";
            messagePaint.getTextBounds(string, 0, string.length(), messageBounds);
            int stringWidth = getWidth() - leftMargin * 2;
            int stringHeight = Math.abs(messageBounds.bottom - messageBounds.top);

            // The wrapped layout is built on the first empty draw and then reused, so its wrap
            // width stays the one from that draw.
            if (messageLayout == null) {
                messageLayout = new StaticLayout(string, messagePaint, stringWidth, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            }

            int translateX = (getWidth() - messageLayout.getWidth()) / 2;
            int translateY = contentHeight / 2 - (messageLayout.getHeight() / 2);
            canvas.save();
            canvas.translate(translateX, translateY);
            messageLayout.draw(canvas);
            canvas.restore();

        }
    }

    /**
     * Width depends on the result count: n results need (n-1) × pointSpacing plus a leftMargin on
     * each side. With 5 results and a 48px spacing and margin, that is 4 × 48 + 96 = 288px, and a
     * wider parent wins, so the graph is at least as wide as its parent. Height is the offered
     * size, raised to the minimum.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int minHeight = this.minHeight + verticalPadding * 2;
        if (h < minHeight)
            h = minHeight;

        List<SessionResult> results = dataAdapter.getResults();

        if (results != null) {
            int widthNew;
            graphWidth = (results.size() - 1) * pointSpacing;
            widthNew = graphWidth + leftMargin + leftMargin;

            // The parent width comes from its last layout; when the parent is not a View, the cast
            // fails and the computed width is used alone.
            try {
                int parentWidth = ((View) getParent()).getWidth();
                w = widthNew < parentWidth ? parentWidth : widthNew;
            } catch (ClassCastException e) {
                e.printStackTrace();
                w = widthNew;
            }
            // Measure with calculated size and no constraint.
            w = MeasureSpec.makeMeasureSpec(w, MeasureSpec.UNSPECIFIED);
        } else
            graphWidth = w;

        // Plot height excludes the top and bottom padding; onSizeChanged turns it into
        // pixelsPerPercent, so measuring must come first.
        graphHeight = h - verticalPadding * 2;

        // Set given width and height.
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a graphHeight of 400 gives 4px per percent, so 75% accuracy lands 100px below
        // the top padding.
        pixelsPerPercent = (float) graphHeight / 100f;
        // Points depend on pixelsPerPercent, so they are rebuilt on every size change and the
        // tooltip is then placed again against the new positions.
        updatePoints();
        updateTooltip();
        invalidate();
    }

    /**
     * Only records the touch position, leaving click detection to the superclass; onClick then
     * uses the recorded position.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
        }


        if (event != null && event.getPointerCount() > 0) {
            touchX = event.getX();
            touchY = event.getY();

        }

        return super.onTouchEvent(event);
    }

    /**
     * Runs after a tap: it hit-tests the last recorded touch again, which selects a point or hides
     * the tooltip, then redraws.
     */
    @Override
    public void onClick(View view) {
        updateTooltip();
        invalidate();
    }

    protected void updatePoints() {

        List<SessionResult> results = dataAdapter.getResults();

        if (results != null && results.size() > 0) {

            final int size = results.size();

            points = new PointF[size];
            pointHighlighted = new boolean[size];
            pointShapes = new int[size];

            int i = 0;
            for (SessionResult result : results) {

                // x steps by pointSpacing from leftMargin, and y inverts accuracy so 100% is at
                // the top. Example: index 2, accuracy 60, margin 48, padding 16 and 4px per
                // percent give (144, 176).
                float x = leftMargin + i * pointSpacing;
                float y = verticalPadding + (100f - result.getAccuracy()) * pixelsPerPercent;

                points[i] = new PointF(x, y);
                pointHighlighted[i] = result.isPassed();
                pointShapes[i] = result.getType();
                i++;
            }

            // If the list shrank and the selected index no longer exists, the selection and
            // tooltip are dropped.
            if (size <= selectedIndex) {
                tooltipVisible = false;
                selectedIndex = -1;
            }
        } else {
            points = null;
            pointHighlighted = null;
            pointShapes = null;
            tooltipVisible = false;
            selectedIndex = -1;
        }

        // The tooltip is placed again after each rebuild, which also notifies the listener again
        // if the last touch still hits a point.
        updateTooltip();
    }

    /**
     * Check if the touched area is close to one of the point coordinates and display the tooltip if appropriate.
     */
    protected void updateTooltip() {
        List<SessionResult> results = dataAdapter.getResults();

        // With no result list the tooltip state is left unchanged.
        if (results == null)
            return;

        // Positions are recomputed from the results with the same formula as updatePoints, but
        // with y truncated to int.
        for (int i = 0; i < results.size(); i++) {
            SessionResult result = results.get(i);
            float accuracy = result.getAccuracy();
            int touchBarX = leftMargin + i * pointSpacing;
            int touchBarY = (int) (verticalPadding + (100f - accuracy) * pixelsPerPercent);

            // A hit needs a recorded touch within half a spacing horizontally and half the touch
            // height vertically, which with both at 48px is a 48 × 48 box around the point. The
            // first point in list order that matches wins.
            if (touchX >= 0 && Math.abs(touchX - touchBarX) < pointSpacing / 2) {
                if (Math.abs(touchY - touchBarY) < touchHeight / 2) {

                    selectedIndex = i;

                    tooltipView = dataAdapter.bindRow(i, false);
                    int textWidth = tooltipView.findViewById(R.id.label).getMeasuredWidth();
                    // The first binding supplies the label width used to centre the tooltip on the
                    // point, less tooltipMargin: touchBarX 144, textWidth 60 and margin 8 give 144
                    // - 30 - 8 = 106.
                    tooltipX = (int) (touchBarX - textWidth / 2 - tooltipMargin);

                    int viewWidth = tooltipView.getMeasuredWidth();
                    int viewHeight = tooltipView.getMeasuredHeight();
                    int yPos = touchBarY;

                    // If a tooltip below the point would pass the view's bottom, the row is bound
                    // again with true and placed above the point, one selected-marker radius clear
                    // of it. Otherwise it sits that same distance below.
                    if (yPos + viewHeight > getHeight()) {
                        tooltipView = dataAdapter.bindRow(i, true);

                        yPos = yPos - viewHeight - selectedOuterRadius;
                    } else {
                        tooltipView = dataAdapter.bindRow(i, false);
                        yPos = yPos + selectedOuterRadius;
                    }

                    // Check for tooltip going offscreen, shift in X direction if so
                    View label = tooltipView.findViewById(R.id.label);
                    int graphViewWidth = getMeasuredWidth();

                    RelativeLayout.LayoutParams params = (LayoutParams) label.getLayoutParams();

                    // Past the right edge, the tooltip is pinned flush right and the label's left
                    // margin is moved instead. Width 300, touchBarX 260 and viewWidth 120 give
                    // tooltipX 180 and overlap |300 - 380| = 80, so the margin becomes 80 -
                    // textWidth/2.
                    if (tooltipX + viewWidth > graphViewWidth) {
                        tooltipX = graphViewWidth - viewWidth;
                        int overlap = Math.abs((graphViewWidth - (touchBarX + viewWidth)));
                        params.setMargins(overlap - textWidth / 2, params.topMargin, params.rightMargin, params.bottomMargin);

                        label.setLayoutParams(params);
                        tooltipView.requestLayout();
                    } else {
                        // Reset the layout parameters
                        params.setMargins((int) tooltipMargin, params.topMargin, params.rightMargin, params.bottomMargin);

                        label.setLayoutParams(params);
                        tooltipView.requestLayout();
                    }

                    tooltipY = yPos;

                    tooltipVisible = true;

                    // The listener receives the index and the tooltip's final top-left corner.
                    if (listener != null) {
                        listener.onPointClicked(i, tooltipX, tooltipY);
                    }
                    return;
                }
            }
        }

        // No point matched, so any visible tooltip is hidden while selectedIndex keeps its value.
        if (tooltipVisible) {
            tooltipVisible = false;
        }
    }

    /**
     * Sets the string values and redraws the view.
     *
     * @param strings
     */
    public void setStringValues(String[] strings) {
        stringValues = strings;
        invalidate();
    }

    /**
     * Given a list of Results, set the points on the graph.
     * @param points
     */
    public void setData(List<SessionResult> points) {
                // Stores the results and rebuilds the points at the current scale, then redraws
                // and requests layout because the width depends on the result count.
                dataAdapter.setResults(points);
                updatePoints();
                invalidate();
                requestLayout();
    }

    /**
     * Gets the example string.
     *
     * @return the example string attribute value
     */
    public String getExampleString() {
        return exampleString;
    }

    /**
     * Sets the view's example string attribute value.
     *
     * @param exampleString The example string attribute value to use.
     */
    public void setExampleString(String exampleString) {
        this.exampleString = exampleString;
        updateStyle();
    }

    /**
     * Gets the example color. 
     *
     * @return the example color attribute value
     */
    public int getExampleColor() {
        return exampleColor;
    }

    /**
     * Sets the view's example color attribute value.
     *
     * @param exampleColor The example color attribute value to use.
     */
    public void setExampleColor(int exampleColor) {
        this.exampleColor = exampleColor;
        updateStyle();
    }

    /**
     * Gets the example dimension.
     *
     * @return The example dimension attribute value.
     */
    public float getExampleDimension() {
        return exampleDimension;
    }

    /**
     * Sets the view's example dimension attribute value.
     *
     * @param exampleDimension The example dimension attribute value to use.
     */
    public void setExampleDimension(float exampleDimension) {
        this.exampleDimension = exampleDimension;
        updateStyle();
    }

    /**
     * Gets the example drawable.
     *
     * @return The example drawable attribute value.
     */
    public Drawable getExampleDrawable() {
        return exampleDrawable;
    }

    /**
     * Sets the view's example drawable attribute value.
     *
     * @param exampleDrawable The example drawable attribute value to use.
     */
    public void setExampleDrawable(Drawable exampleDrawable) {
        this.exampleDrawable = exampleDrawable;
    }

    /**
     * Set a listener to be notified when a point is clicked.
     * @param onPointClickedListener
     */
    public void setOnPointClickedListener(ScoreRangeListener onPointClickedListener) {
        this.listener = onPointClickedListener;
    }

    public ScoreRangeListener getOnPointClickedListener() {
        return listener;
    }
}

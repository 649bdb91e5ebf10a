package uk.co.dalsanor.constructionskillsbase;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A badge that has an inner circle with some text inside of it, and another outline
 * ring. Icons signify a secondary condition (such as flagged or unanswered).
 */
public class ReviewBadge extends TextView {
	// ATTRIBUTES
	// Styling.
	private Paint badgePaint;
	private Paint outlinePaint;
	private DisplayMetrics displayMetrics;
	/**
	 * Ring width in pixels, taken from 8dp; at density 2.0 it is 16px.
	 */
	private float ringWidth;
	
	// Icons.
	private Drawable flaggedIcon;
	private Drawable unansweredIcon;
	/**
	 * The icons are pulled in from the right edge by the ring width.
	 */
	private float iconInset;

	// State.
	private boolean indicateViewed = false;
	/**
	 * The icons are drawn only while the badge is shown as viewed, and flagged wins over
	 * unanswered.
	 */
	private boolean flagged = false;
	private boolean unanswered = false;

	// Layout cache.
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;

	/**
	 * These are filled in onSizeChanged and stay 0 until the first size change.
	 */
	private int viewWidth;
	private int viewHeight;
	private int innerWidth;
	private int innerHeight;

	private int centerX;
	private int centerY;
	private float innerRadius;
	private float outerRadius;
	
	private int badgeColor;

	// CONSTRUCTORS
	public ReviewBadge(Context context) {
		super(context);
		init(null, 0);
	}
	
	public ReviewBadge(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public ReviewBadge(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	// METHODS
	private void init(AttributeSet attrs, int defStyle) {
		// Create our paint objects.
		badgePaint = new Paint();
		outlinePaint = new Paint();
		
		// Retrieve our icon images.
		Resources resources = getResources();
		displayMetrics = resources.getDisplayMetrics();
		flaggedIcon = resources.getDrawable(R.drawable.ic_review_flag);
		unansweredIcon = resources.getDrawable(R.drawable.ic_review_unanswered);
		
		// Set up other attributes.
		float dpOuterStroke = 2.0f;
		float dpInnerStroke = 4.0f;
		float dpRingWidth = 8.0f;

		// The dp values become pixels for the current density; at 2.0 they give 4px, 8px and 16px.
		float outerStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpOuterStroke, displayMetrics);
		float innerStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpInnerStroke, displayMetrics);
		ringWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpRingWidth, displayMetrics);
		iconInset = ringWidth;

		// Load the style attribute set.
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.BadgeView, 0, 0);

		// Apply default attributes.
		badgePaint.setAntiAlias(true);
		outlinePaint.setAntiAlias(true);
		badgePaint.setStrokeWidth(innerStrokeWidth);
		outlinePaint.setStrokeWidth(outerStrokeWidth);
		outlinePaint.setStyle(Style.STROKE);

		// Attempt to load the defined badge color. Default to transparent.
		try {
			// Reads the first BadgeView attribute; with none set, both circles and the text are
			// transparent.
			badgeColor = a.getColor(R.styleable.BadgeView_badgeColour, Color.TRANSPARENT);
			badgePaint.setColor(badgeColor);
			outlinePaint.setColor(badgeColor);
		} finally {
			// Recycled in finally so the typed array is given back even if reading the colour
			// throws.
			a.recycle();
		}

		// Center text within the badge.
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		// Sets the starting stroke style and text colour for the not-viewed state.
		applyStyle();
	}
	
	/**
	 * Resets the style of this view, usually when the indicate viewed property has
	 * been modified.
	 */
	private void applyStyle() {
		// Viewed shows a filled circle with white text; otherwise an outlined circle with text in
		// the badge colour.
		if (indicateViewed) {
			badgePaint.setStyle(Style.FILL_AND_STROKE);
			setTextColor(Color.WHITE);
		} else {
			badgePaint.setStyle(Style.STROKE);
			setTextColor(badgeColor);
		}
	}
	
	// EVENT HANDLING
	@Override
	protected void onDraw(Canvas canvas) {
		// Draw outer circle.
		canvas.drawCircle(centerX, centerY, outerRadius, outlinePaint);
		
		// Draw inner circle.
		canvas.drawCircle(centerX, centerY, innerRadius, badgePaint);
		
		// Draw background and text.
		super.onDraw(canvas);
		
		// The icons come after super.onDraw so they sit on top of the text.
		if (indicateViewed) {
			if (flagged) {
				flaggedIcon.draw(canvas);
			} else if (unanswered) {
				unansweredIcon.draw(canvas);
			}
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();
		paddingTop = getPaddingTop();
		paddingBottom = getPaddingBottom();

		viewWidth = getWidth();
		viewHeight = getHeight();
		innerWidth = viewWidth - paddingLeft - paddingRight;
		innerHeight = viewHeight - paddingBottom - paddingTop;

		// The centre uses the full view size, while the radius uses only the padded width.
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;
		
		// Integer division happens before the float assignment, so a padded width of 101 gives a
		// radius of 50. The height plays no part.
		outerRadius = innerWidth / 2;
		// With a 50px outer radius and a 16px ring, the inner radius is 34px.
		innerRadius = outerRadius - ringWidth;

		// Set text size.
		setTextSize(innerRadius / displayMetrics.scaledDensity);
		
		// Set icon positions.
		flaggedIcon.setBounds(
				centerX + viewWidth / 4 - (int) iconInset,
				viewHeight / 4,
				viewWidth - (int) iconInset,
				viewHeight / 4 + viewHeight / 2);
		
		// For a 200x200 view with a 16px inset, this gives the bounds (134, 50, 184, 150), a
		// square on the right-hand side, the same place as the flagged icon.
		unansweredIcon.setBounds(
				centerX + viewWidth / 4 - (int) iconInset,
				viewHeight / 4,
				viewWidth - (int) iconInset,
				viewHeight / 4 + viewHeight / 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Uses the current padding; the cached one is still 0 before the first size change.
		int minWidth = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
		// The width comes from the minimum width plus the horizontal padding.
		int w = resolveSize(minWidth, widthMeasureSpec);
		// The height is the resolved width plus the vertical padding, which keeps the circle area
		// square.
		int h = resolveSize(View.MeasureSpec.getSize(w) + getPaddingBottom() + getPaddingTop(), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}
	
	// INTERFACE
	/**
	 * Sets whether or not this badge is shown as viewed, which fills the inner circle
	 * and allows the flagged and unanswered icons to be drawn.
	 * @param indicateViewed True to show as viewed, false otherwise.
	 */
	public void setIndicateViewed(boolean indicateViewed) {
		// Restyling and redrawing happen only when the value actually changes.
		boolean indicateViewedBefore = this.indicateViewed;
		this.indicateViewed = indicateViewed;
		if (indicateViewedBefore != indicateViewed) {
			applyStyle();
			invalidate();
		}
	}
	
	/**
	 * Sets whether or not this badge should display the flagged icon.
	 * @param flagged True to show, false otherwise.
	 */
	public void setFlagged(boolean flagged) {
		boolean flaggedBefore = this.flagged;
		this.flagged = flagged;
		if (flaggedBefore != flagged) {
			invalidate();
		}
	}
	
	/**
	 * Sets whether or not this badge should display the unanswered icon.
	 * @param unanswered True to show, false otherwise.
	 */
	public void setUnanswered(boolean unanswered) {
		boolean unansweredBefore = this.unanswered;
		this.unanswered = unanswered;
		if (unansweredBefore != unanswered) {
			invalidate();
		}
	}
}

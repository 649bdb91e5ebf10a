/*
 * Callback pair for a swipe, one method for each horizontal direction.
 */
package uk.co.dalsanor.imagitechlibrary;

/**
 * Receives horizontal swipes.
 */
public interface OnSwipeTouchListener {
	void onSwipeLeft();

	void onSwipeRight();
}

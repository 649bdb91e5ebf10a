/*
 * Saving gives a new empty Bundle each time and restoring ignores its input; subclasses override
 * both to keep their page state.
 */
package unnamed;

import android.os.Bundle;

/**
 * Base of a paged sequence whose state can be saved to and restored from a Bundle. The base keeps
 * no state of its own.
 *
 * @param <P> The page type.
 * @param <PL> The page list type.
 */
public abstract class PageBase<P extends Page<P>, PL extends PageList<P>> {
	public Bundle saveState() {
		return new Bundle();
	}

	public void restoreState(Bundle state) {
	}
}

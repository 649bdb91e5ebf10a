/*
 * Gives a transition a fixed epicenter: the Rect passed to the constructor is returned on every
 * request.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

public final class EpicenterRectCallback extends Transition.EpicenterCallback
{
	final Rect bounds;

	public EpicenterRectCallback(Rect bounds)
	{
		this.bounds = bounds;
	}

	@Override
	public Rect onGetEpicenter(Transition transition)
	{
		return bounds;
	}
}

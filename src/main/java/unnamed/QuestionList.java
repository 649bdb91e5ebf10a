package unnamed;

import java.util.List;

/**
 * Holds a list of items along with the number of items in use.
 */
public abstract class QuestionList<Q extends PageItem>
{
	public List<Q> items = null;
	public int count = 0;

	public List<Q> getItems()
	{
		return items;
	}

	public void setItems(List<Q> items)
	{
		this.items = items;
	}

	public Q getItem(int position)
	{
		// Bounds are checked against count, not items.size(). count must not exceed the list size.
		// Out-of-range positions return null.
		return position < 0 || position >= count ? null : getItems().get(position);
	}

	public int getCount()
	{
		return count;
	}

	/**
	 * Resets the list.
	 */
	public abstract void reset();

	/**
	 * Populates the list from the given ids.
	 * 
	 * @param params The ids to load.
	 */
	public abstract void loadFromIds(List<String> params);
	
}

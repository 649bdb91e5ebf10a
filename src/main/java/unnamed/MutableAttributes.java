package unnamed;

/**
 * Base page attributes object which can have its values modified after it has been created.
 */
public abstract class MutableAttributes implements Weighted
{
	protected String label = null;
	protected int sortOrder = 0;
	protected int weight = 0;
	
	@Override
	public String getLabel() { return label; }

	/**
	 * Setters return this for chaining. getOverallScore returns sortOrder and getTotalScore
	 * returns weight.
	 */
	public Weighted setLabel(String label)
	{
		this.label = label;
		return this;
	}
	
	@Override
	public int getOverallScore()
	{
		return sortOrder;
	}

	public Weighted setSortOrder(int sortOrder)
	{
		this.sortOrder = sortOrder;
		return this;
	}
	
	@Override
	public int getTotalScore()
	{
		return weight;
	}

	public Weighted setWeight(int weight)
	{
		this.weight = weight;
		return this;
	}
}

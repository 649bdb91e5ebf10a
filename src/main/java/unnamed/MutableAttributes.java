package unnamed;

/**
 * Base page attributes object which can have its values modified after it has been created.
 */
public abstract class MutableAttributes implements Weighted
{
	protected String label = null;
	protected int overallScore = 0;
	protected int totalScore = 0;
	
	@Override
	public String getLabel() { return label; }

	/**
	 * Setters return this for chaining.
	 */
	public Weighted setLabel(String label)
	{
		this.label = label;
		return this;
	}
	
	@Override
	public int getOverallScore()
	{
		return overallScore;
	}

	public Weighted setOverallScore(int overallScore)
	{
		this.overallScore = overallScore;
		return this;
	}
	
	@Override
	public int getTotalScore()
	{
		return totalScore;
	}

	public Weighted setTotalScore(int totalScore)
	{
		this.totalScore = totalScore;
		return this;
	}
}

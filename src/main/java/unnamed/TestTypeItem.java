package unnamed;

import org.simpleframework.xml.Default;

import uk.co.dalsanor.imagitechlibrary.UniquelyIdentifiable;

/**
 * A row in the Test Types database table.
 * 
 */
@Default
public class TestTypeItem implements UniquelyIdentifiable {

	/**
	 * Category of the test.
	 */
	private String categoryName;

	/**
	 * Number of questions to select for the test.
	 */
	private int selectionCount;

	/**
	 * Ids of the questions for the test.
	 */
	private String questionIds;

	/**
	 * Name of the test.
	 */
	private String testTypeName;

	/**
	 * Id of the rule for the test.
	 */
	private long ruleId;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Covers the same five fields as equals, so equal items hash alike. With every field null
		// or zero the result is 31^5, which is 28629151.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((categoryName == null) ? 0 : categoryName.hashCode());
		result = prime * result + ((questionIds == null) ? 0 : questionIds.hashCode());
		// Folds the 64-bit ruleId into 32 bits by XOR-ing its halves.
		result = prime * result + (int) (ruleId ^ (ruleId >>> 32));
		result = prime * result + selectionCount;
		result = prime * result + ((testTypeName == null) ? 0 : testTypeName.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes means an instance of a subclass never equals an instance of this
		// class.
		if (getClass() != obj.getClass())
			return false;
		TestTypeItem other = (TestTypeItem) obj;
		if (categoryName == null) {
			if (other.categoryName != null)
				return false;
		} else if (!categoryName.equals(other.categoryName))
			return false;
		if (questionIds == null) {
			if (other.questionIds != null)
				return false;
		} else if (!questionIds.equals(other.questionIds))
			return false;
		if (ruleId != other.ruleId)
			return false;
		if (selectionCount != other.selectionCount)
			return false;
		if (testTypeName == null) {
			if (other.testTypeName != null)
				return false;
		} else if (!testTypeName.equals(other.testTypeName))
			return false;
		return true;
	}

	/**
	 * @return the testTypeName
	 */
	public String getTestTypeName() {
		return testTypeName;
	}

	/**
	 * @param testTypeName
	 *            the testTypeName to set
	 */
	public void setTestTypeName(String testTypeName) {
		this.testTypeName = testTypeName;
	}

	/**
	 * @return the categoryName
	 */
	public String getCategoryName() {
		return categoryName;
	}

	/**
	 * @param categoryName
	 *            the categoryName to set
	 */
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * @return the ruleId
	 */
	public long getRuleId() {
		return ruleId;
	}

	/**
	 * @param ruleId
	 *            the ruleId to set
	 */
	public void setRuleId(long ruleId) {
		this.ruleId = ruleId;
	}

	/**
	 * @return the selectionCount
	 */
	public int getSelectionCount() {
		return selectionCount;
	}

	/**
	 * @param selectionCount
	 *            the selectionCount to set
	 */
	public void setSelectionCount(int selectionCount) {
		this.selectionCount = selectionCount;
	}

	/**
	 * @return the questionIds
	 */
	public String getQuestionIds() {
		return questionIds;
	}

	/**
	 * @param questionIds
	 *            the questionIds to set
	 */
	public void setQuestionIds(String questionIds) {
		this.questionIds = questionIds;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * uk.co.dalsanor.imagitechlibrary.UniquelyIdentifiable#getUniqueId()
	 */
	@Override
	public String getUniqueId() {
		// The id is the hash code as decimal text. It changes whenever any field changes, items
		// with equal fields share it, and different items can collide.
		return Integer.toString(this.hashCode());
	}
}

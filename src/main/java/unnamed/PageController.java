package unnamed;

/**
 * Page base that can report the state of each page.
 * 
 * @param <P> The page type.
 * @param <PL> The page list type.
 */
public abstract class PageController<P extends Page<P>, PL extends PageList<P>> extends
		PageBase<P, PL>
{
	/**
	 * Checks whether the page at the given index is marked.
	 * 
	 * @param currentPageIndex The index of the page
	 * @return true if the page is marked, false if it is not
	 */
	public abstract boolean isPageMarked(int currentPageIndex);

	/**
	 * Checks if the page is marked and complete.
	 * 
	 * @param pageIndex The index of the page
	 * @return true if the page is marked and complete, false otherwise
	 */
	public abstract boolean isPageComplete(int pageIndex);
}

/*
 * Re-exports string resource ids from the R class as plain constants, so code in this package can
 * reach them through this one class.
 */
package unnamed;

public final class StringIds
{
	public static final int notices_title = R.string.notices_title;
	public static final int notices_close = R.string.notices_close;
	public static final int notices_default_style = R.string.notices_default_style;
	public static final int app_name = R.string.app_name;
	public static final int answer_image_desc = R.string.answer_image_desc;
	public static final int marked_symbol_desc = R.string.marked_symbol_desc;
    public static final int category_score = R.string.category_score;
}

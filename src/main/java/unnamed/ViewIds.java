/*
 * Re-exports view ids from the R class as constants of this class, covering the category rows, the
 * pager, the answer areas and images, and the marked symbol.
 */
package unnamed;

public final class ViewIds
{
    public static final int category_bar = R.id.category_bar;
    public static final int category_name = R.id.category_name;
    /**
     * This is a view id; StringIds has a string resource id with the same name, and the two values
     * are not interchangeable.
     */
    public static final int category_score = R.id.category_score;
    public static final int pager = R.id.pager;
    public static final int category_item = R.id.category_item;
    public static final int item_bottom_container = R.id.item_bottom_container;
    public static final int category_progress = R.id.category_progress;
    public static final int answer_container = R.id.answer_container;
    public static final int selectable_text = R.id.selectable_text;
    public static final int answer_image = R.id.answer_image;
    public static final int answer_image_ref = R.id.answer_image_ref;
    public static final int answer_images_container = R.id.answer_images_container;
    public static final int marked_symbol = R.id.marked_symbol;
    public static final int imageView = R.id.imageView;
}

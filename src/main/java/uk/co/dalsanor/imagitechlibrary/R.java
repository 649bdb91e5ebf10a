package uk.co.dalsanor.imagitechlibrary;

public final class R {
    public static final class dimen {
    	/**
    	 * Android resource ID constant; refer to it by name, not value.
    	 */
    	public static final int line_separator_margin=2131230778;
    }
    public static final class id {
    	/**
    	 * Android view ID constant; refer to it by name, not value.
    	 */
    	public static final int imageView=2131624211;
    }
    public static final class layout {
    	/**
    	 * Android layout ID constants; refer to them by name, not value.
    	 */
    	public static final int line_separator=2130903110;
    	public static final int sub_fragment_image=2130903136;
    }
    public static final class raw {
    	/**
    	 * Android raw resource ID constants; refer to them by name only.
    	 */
    	public static final int asl_20_full=2131099648;
    	public static final int asl_20_summary=2131099649;
    	public static final int isc_full=2131099650;
    	public static final int isc_summary=2131099651;
    	public static final int notices=2131099652;
    }
    public static final class string {
    	/**
    	 * Android string ID constants; refer to them by name, not value.
    	 */
    	public static final int app_name=2131165251;
    	public static final int notices_close=2131165351;
    	public static final int notices_default_style=2131165352;
    	public static final int notices_title=2131165353;
    }
    public static final class style {
    	/**
    	 * Android style ID constants; refer to them by name, not value.
    	 */
    	public static final int AppTheme=2131296261;
    	public static final int BaseTheme=2131296262;
    }
}

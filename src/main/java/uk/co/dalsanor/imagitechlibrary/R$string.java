package uk.co.dalsanor.imagitechlibrary;

public final class R$string {
	/**
	 * Android string ID constants; refer to them by name, not value.
	 */
	public static final int app_name=2131165251;
	public static final int notices_close=2131165351;
	public static final int notices_default_style=2131165352;
	public static final int notices_title=2131165353;
}

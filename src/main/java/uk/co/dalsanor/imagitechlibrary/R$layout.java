package uk.co.dalsanor.imagitechlibrary;

public final class R$layout {
	/**
	 * Android layout ID constants; refer to them by name, not value.
	 */
	public static final int line_separator=2130903110;
	public static final int sub_fragment_image=2130903136;
}

package uk.co.dalsanor.imagitechlibrary;

public final class R$style {
	/**
	 * Android style ID constants; refer to them by name, not value.
	 */
	public static final int AppTheme=2131296261;
	public static final int BaseTheme=2131296262;
}

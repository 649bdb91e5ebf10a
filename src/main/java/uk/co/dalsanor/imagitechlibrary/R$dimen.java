package uk.co.dalsanor.imagitechlibrary;

public final class R$dimen {
	/**
	 * Android resource ID constant; refer to it by name, not value.
	 */
	public static final int line_separator_margin=2131230778;
}

package uk.co.dalsanor.imagitechlibrary;

public final class R$raw {
	/**
	 * Android raw resource ID constants; refer to them by name only.
	 */
	public static final int asl_20_full=2131099648;
	public static final int asl_20_summary=2131099649;
	public static final int isc_full=2131099650;
	public static final int isc_summary=2131099651;
	public static final int notices=2131099652;
}

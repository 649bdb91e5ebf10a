package uk.co.dalsanor.imagitechlibrary;

public final class R$id {
	/**
	 * Android view ID constant; refer to it by name, not value.
	 */
	public static final int imageView=2131624211;
}

package unnamed;

/**
 * Left and right flags are set and read back separately; isEnabled reads the left one.
 */
public interface FlagAccessor {

	void setLeftEnabled(boolean hasFlag);

	boolean isEnabled();

	void setRightEnabled(boolean hasFlag);

	boolean isRightEnabled();
	
}

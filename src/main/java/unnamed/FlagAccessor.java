package unnamed;

/**
 * Left and right flags are set and read back separately.
 */
public interface FlagAccessor {

	void setLeftEnabled(boolean hasFlag);

	boolean isLeftEnabled();

	void setRightEnabled(boolean hasFlag);

	boolean isRightEnabled();
	
}

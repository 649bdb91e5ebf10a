package unnamed;

/**
 * Left and right flags are set separately, but enabled and visible are each read back as one
 * state.
 */
public interface FlagAccessor {

	void setLeftEnabled(boolean hasFlag);

	boolean isEnabled();

	void setRightEnabled(boolean hasFlag);

	boolean isVisible();
	
}

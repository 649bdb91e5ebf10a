package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;

/**
 * Jelly Bean MR2 implementation.
 */
public class JellyBeanMr2AccessibilityImpl extends AccessibilityInfoCompat{

	public JellyBeanMr2AccessibilityImpl(){
	}
	
	/**
	 * This calls an API 18 method, so pick this implementation only on Jelly Bean MR2 or
	 * later.
	 */
	@Override
	public int getCapabilities(AccessibilityServiceInfo asInfo) {
		return asInfo.getCapabilities();
	}
	
}

/*
 * Maps what an AccessibilityServiceInfo reports into the capability bit flags.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;

/**
 * Reads an AccessibilityServiceInfo on Ice Cream Sandwich and later; newer versions override
 * what their platform can report directly.
 */
public class AccessibilityInfoCompat {

	/**
	 * Before API 18 the only capability that can be read is retrieving window content.
	 */
	public int getCapabilities(AccessibilityServiceInfo asInfo) {
		// Gives the window-content flag when the service may retrieve window content, otherwise 0,
		// meaning no capability.
		return asInfo.getCanRetrieveWindowContent()
				? AccessibilityServiceInfo.CAPABILITY_CAN_RETRIEVE_WINDOW_CONTENT : 0;
	}
}

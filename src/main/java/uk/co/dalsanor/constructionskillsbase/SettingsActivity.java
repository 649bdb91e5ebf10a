/*
 * Settings screen whose preference list is inflated from the preferences XML resource when the
 * activity is created.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** 
 * Implement the Settings page. 
 */ 
public class SettingsActivity extends PreferenceActivity { 
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}

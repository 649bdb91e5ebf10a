/*
 * Holds a fragment together with its title, target class and argument bundle, all read through
 * static accessors that take the holder as their first parameter. The fragment is the only field
 * that can be set, and setFragment returns the fragment it stores so the caller can use it in the
 * same expression.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public final class FragmentHolder {
	private Fragment fragment;
	private String title;
	private Class<?> targetClass;
	private Bundle arguments;

	public static Fragment getFragment(FragmentHolder fragmentHolder) {
		return fragmentHolder.fragment;
	}

	public static Fragment setFragment(FragmentHolder holder, Fragment fragment) {
		holder.fragment = fragment;
		return fragment;
	}

	public static String getTitle(FragmentHolder fragmentHolder) {
		return fragmentHolder.title;
	}

	public static Class getTargetClass(FragmentHolder fragmentHolder) {
		return fragmentHolder.targetClass;
	}

	public static Bundle getArguments(FragmentHolder fragmentHolder) {
		return fragmentHolder.arguments;
	}
}

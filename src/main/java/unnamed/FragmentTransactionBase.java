/*
 * Abstract fragment-transaction API whose methods, except the three queries, each return a
 * FragmentTransactionBase, so calls can be chained, e.g. add(id, fragment).addToBackStack(name).
 * Subclasses supply all the behaviour. The queries report the back stack size, the transition id
 * and whether the transaction is empty.
 */
package unnamed;

import android.support.v4.app.Fragment;

public abstract class FragmentTransactionBase{

	public abstract FragmentTransactionBase disallowAddToBackStack();

	public abstract FragmentTransactionBase setCustomAnimations(int enter, int exit,
			int popEnter, int popExit);

	public abstract FragmentTransactionBase add(int containerViewId, Fragment fragment);

	public abstract FragmentTransactionBase add(int containerViewId, Fragment fragment, String tag);

	public abstract FragmentTransactionBase attach(Fragment fragment);

	public abstract FragmentTransactionBase add(Fragment fragment, String tag);

	public abstract FragmentTransactionBase addToBackStack(String name);

	public abstract int getBackStackSize();

	public abstract FragmentTransactionBase replace(int containerViewId, Fragment fragment, String tag);

	public abstract FragmentTransactionBase detach(Fragment fragment);

	public abstract int getTransitionId();

	public abstract FragmentTransactionBase show(Fragment fragment);

	public abstract boolean isEmpty();
	
}

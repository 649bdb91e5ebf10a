package unnamed;

import android.support.v4.app.Fragment;

/**
 * Fragment-transaction surface. Mutators return the base type so calls can be chained.
 * getBackStackSize, getTransitionId and isEmpty only read state.
 */
public abstract class FragmentTransactionBase{

	public abstract FragmentTransactionBase disallowAddToBackStack();

	public abstract FragmentTransactionBase setCustomAnimations(int arg0, int arg1,
			int arg2, int arg3);

	public abstract FragmentTransactionBase add(int arg0, Fragment arg1);

	public abstract FragmentTransactionBase add(int arg0, Fragment arg1, String arg2);

	public abstract FragmentTransactionBase attach(Fragment arg0);

	public abstract FragmentTransactionBase add(Fragment arg0, String arg1);

	public abstract FragmentTransactionBase addToBackStack(String arg0);

	public abstract int getBackStackSize();

	public abstract FragmentTransactionBase replace(int arg0, Fragment arg1, String arg2);

	public abstract FragmentTransactionBase detach(Fragment arg0);

	public abstract int getTransitionId();

	public abstract FragmentTransactionBase show(Fragment arg0);

	public abstract boolean isEmpty();
	
}

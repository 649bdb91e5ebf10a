/*
 * Shows a page of case-study text inside a pager and relays two enable flags to the hosting
 * activity. Text can be set before the view exists: setText keeps it in savedText, and
 * onCreateView applies it once the TextView is inflated. onAttach must run before the flag setters
 * or a long press are used, because those call the controller and listener taken from the
 * activity.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.dalsanor.imagitechlibrary.ControllableViewPager;
import uk.co.dalsanor.imagitechlibrary.Logger;

import unnamed.IndexSelectListener;
import unnamed.FlagAccessor;

public class IntermediateCaseStudyFragment extends Fragment implements View.OnLongClickListener, FlagAccessor {

	/**
	 * Factory that attaches the given arguments; onCreate needs a non-null bundle, and a missing
	 * show_case_study_end flag reads as false.
	 */
	public static IntermediateCaseStudyFragment newInstance(Bundle args) {
		IntermediateCaseStudyFragment fragment = new IntermediateCaseStudyFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private boolean showCaseStudyEnd;

	private TextView textView;

	/**
	 * Buffered text for when setText runs before the TextView exists.
	 */
	private String savedText = null;


	private ControllableViewPager.MovementController movementController;
	private IndexSelectListener listener;
	private Logger logger = new Logger("IntermediateCaseStudyFragment");
	/**
	 * The left flag starts disabled and the right flag enabled until the setters run.
	 */
	protected boolean movementEnabled = false;
	protected boolean navigationEnabled = true;
	private TextView secondaryTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retrieve arguments from bundle
		Bundle args = getArguments();
		showCaseStudyEnd = args.getBoolean("show_case_study_end");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the case study fragment layout
		View view = inflater.inflate(R.layout.fragment_case_study_intermediate, container, false);

		textView = (TextView) view.findViewById(R.id.case_study_intermediate_text);
		textView.setOnLongClickListener(this);

		// Applies text that was set before the view existed.
		if (textView != null && !TextUtils.isEmpty(savedText)) {
			textView.setText(savedText);
		}

		secondaryTextView = (TextView) view.findViewById(R.id.case_study_intermediate_scroll_text);

		// The secondary scroll text is made visible only when the arguments ask for the case-study
		// end; otherwise it keeps the layout's visibility.
		if (secondaryTextView != null && showCaseStudyEnd) {
			secondaryTextView.setVisibility(View.VISIBLE);
		}


		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// A host that implements neither interface only gets a logged error, and the matching
		// field stays null.
		try {
			movementController = (ControllableViewPager.MovementController) activity;

		} catch (ClassCastException e) {
			logger.error("Activity " + activity + "must implement MovementController");
		}

		try {
			listener = (IndexSelectListener) activity;

		} catch (ClassCastException e) {
			logger.error("Activity " + activity + "must implement " + IndexSelectListener.class.getSimpleName());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Prefers the live TextView text and falls back to the buffered text; nothing is written
		// when neither exists.
		String textValue = null;

		if (textView != null) {
			CharSequence text = textView.getText();
			textValue = text.toString();
		} else if (!TextUtils.isEmpty(savedText)) {
			textValue = savedText;
		}

		if ( textValue != null) {
			outState.putString("case_study_intermediate_text", textValue);
		}
	}

	@Override
	public boolean onLongClick(View view) {
		// A long press reports index 1024 to the host, and returning true stops any further
		// long-click handling.
		listener.onIndexSelected( 1024 );
		return true;
	}

	public void setText(String text) {

		if (text != null) {

			try {
				// savedText is set before the view is touched, so a null TextView still leaves the
				// text buffered for onCreateView.
				savedText = text;
				textView.setText(text);

			} catch (NullPointerException exc) {
				logger.warning("IntermediateCaseStudyFragment: TextView is null.Saving text in temporary variable in fragment");
				savedText = text;
			}

		}

	}

	public String getText() {
		String text = textView.getText().toString();
		return text == null ? savedText : text;
	}

	/**
	 * The flag is stored here and also forwarded to the activity's controller. isLeftEnabled reports
	 * this left flag.
	 */
	@Override
	public void setLeftEnabled( boolean enabled ) {
		movementEnabled = enabled;
		movementController.setLeftEnabled(enabled);
	}

	/**
	 * Stores the right flag and forwards it to the controller; isRightEnabled reports it.
	 */
	@Override
	public void setRightEnabled( boolean enabled ) {
		navigationEnabled = enabled;
		movementController.setRightEnabled(enabled);
	}

	@Override
	public boolean isLeftEnabled() {
		return movementEnabled;	}

	@Override
	public boolean isRightEnabled() {
		return navigationEnabled;
	}
}

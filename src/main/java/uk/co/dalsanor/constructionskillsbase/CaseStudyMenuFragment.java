/*
 * Builds a menu of case-study buttons and sends each tap to a video page, an in-app web page or a
 * practice question session, then records the tap for analytics. onCreateView inflates the layout
 * and registers this fragment as the click listener for all five buttons. onActivityCreated then
 * gates three of those buttons on boolean feature resources through AppLevelUtils.enableFeatureIf.
 * onClick picks the action by view id. The two video buttons check connectivity first and show a
 * warning toast when offline. Video addresses go through openUrl, which hands them to a
 * UrlResolveTask.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import uk.co.dalsanor.imagitechlibrary.ConnectivityUtils;

import unnamed.UrlResolveTask;

public class CaseStudyMenuFragment extends Fragment implements View.OnClickListener {

  /**
   * Only the three buttons that onActivityCreated gates on feature flags are kept as fields. The
   * key-principles and script buttons stay local because nothing touches them after setup.
   */
  private Button settingOutVideoButton;
  private Button preparingVideoButton;
  private Button practiceButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.selection_case_study_menu, container, false);

    this.settingOutVideoButton = (Button) view.findViewById(R.id.case_study_setting_out_button);
    this.settingOutVideoButton.setOnClickListener(this);

    this.preparingVideoButton = (Button) view.findViewById(R.id.preparing_case_studies_button);
    this.preparingVideoButton.setOnClickListener(this);

    Button keyPrinciplesButton = (Button) view.findViewById(R.id.case_study_key_principles_button);
    keyPrinciplesButton.setOnClickListener(this);

    Button settingOutScriptButton = (Button) view.findViewById(R.id.case_study_setting_out_script_button);
    settingOutScriptButton.setOnClickListener(this);

    this.practiceButton = (Button) view.findViewById(R.id.practice_case_study_button);
    this.practiceButton.setOnClickListener(this);

    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {

    super.onActivityCreated(savedInstanceState);

    // This runs after onCreateView, so the button fields are already set. Both video buttons share
    // the feature_case_study_video flag, while the practice button uses
    // feature_case_study_question.
    AppLevelUtils.enableFeatureIf(getActivity(),
        getResources().getBoolean(R.bool.feature_case_study_video), this.settingOutVideoButton, this);
    AppLevelUtils.enableFeatureIf(getActivity(),
        getResources().getBoolean(R.bool.feature_case_study_video), this.preparingVideoButton, this);
    AppLevelUtils.enableFeatureIf(getActivity(),
        getResources().getBoolean(R.bool.feature_case_study_question), this.practiceButton, this);
  }

  @Override
  public void onClick(View v) {

    // stays null when a video cannot be opened for lack of a connection
    String analyticsName = null;
    // Each branch below matches one button id; any other id still gets an analytics name
    // ("cs_undefined").
    int id = v.getId();

    FragmentActivity activity = getActivity();

    if (id == R.id.case_study_setting_out_button) {
      if (ConnectivityUtils.isConnected(activity)) {
        // The host comes from the video.host system property when it is set, otherwise from the
        // built-in default. The fixed redirect path is appended to whichever host is used.
        openUrl(System.getProperty("video.host", "http://www.video-host.example") + "/course/Redirects/SettingOut.html");
        analyticsName = "cs_setting_out_video";
      }
      else
        Toast.makeText(activity, R.string.warning_no_connection, Toast.LENGTH_LONG).show();
    }
    else if (id == R.id.preparing_case_studies_button) {
      if (ConnectivityUtils.isConnected(activity)) {
        // Same host rule as the setting-out video, with a different redirect page appended.
        openUrl(System.getProperty("video.host", "http://www.video-host.example") + "/course/Redirects/PreparingForCaseStudies.html");
        analyticsName = "preparing_bsc_video";
      }
      else
        Toast.makeText(activity, R.string.warning_no_connection, Toast.LENGTH_LONG).show();
    }
    else if (id == R.id.case_study_key_principles_button) {
      analyticsName = "cs_key_principles";
      // The page address is read from a string resource and passed to CITBWebActivity in the "url"
      // extra.
      startActivity(new Intent().setClass(activity, CITBWebActivity.class)
          .putExtra("url", getResources()
              .getString(R.string.web_url_case_study_key_principles)));
    }
    else if (id == R.id.case_study_setting_out_script_button) {
      analyticsName = "cs_setting_out_script";
      startActivity(new Intent().setClass(activity, CITBWebActivity.class)
          .putExtra("url", getResources()
              .getString(R.string.web_url_case_study_setting_out_script)));
    }
    else if (id == R.id.practice_case_study_button) {
      analyticsName = "cs_test_practice_case_study";
      Intent intent = new Intent();
      // VariantConfig decides which question activity class runs. The "selection_type" extra tells
      // it to start a practice case-study session.
      intent.setClass(activity, VariantConfig.getQuestionActivityClass())
          .putExtra("selection_type", "practice_case_study");
      startActivity(intent);
    }
    else {
      analyticsName = "cs_undefined";
    }

    // Runs for every tap. analyticsName is still null here only when a video button was pressed
    // while offline.
    AnalyticsUtils.sendButtonPress(activity, analyticsName);
  }

  protected void openUrl(String url) {
    // Each call creates a fresh UrlResolveTask bound to the current activity and starts it with
    // the single address.
    new UrlResolveTask(getActivity()).execute(url);
  }
}

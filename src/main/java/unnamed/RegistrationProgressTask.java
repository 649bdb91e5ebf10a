/*
 * Adds UI around the online registration check. Before the request it shows an indeterminate
 * "Registering" dialog. When the result arrives it lets the parent record a success, dismisses the
 * dialog, opens the variant's main activity with extras describing the outcome, and finishes the
 * current activity.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import uk.co.dalsanor.constructionskillsbase.RegistrationActivity;
import uk.co.dalsanor.constructionskillsbase.VariantConfig;

public class RegistrationProgressTask extends OnlineRegistrationTask {
    final RegistrationActivity registrationActivity;
    
    public RegistrationProgressTask(RegistrationActivity registrationActivity, Activity activity) {
        super(activity);
        this.registrationActivity = registrationActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This runs on the UI thread before doInBackground, so the dialog is shown for the whole
        // request.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setTitle("Registering");
        progressDialog.show();
    }

    /* The system calls this to perform work in the UI thread and delivers
       the result from doInBackground() */
    protected void onPostExecute(Boolean result) {
        onRegistrationResult(result);
    }
    
    protected void onRegistrationResult(Boolean registeredOnline) {
        // The parent runs first so the preference is written before the next activity starts.
        super.onRegistrationResult(registeredOnline);
        if (progressDialog != null) {
            if (registeredOnline) {
                progressDialog.setTitle("Successfully registered");
            }
            progressDialog.dismiss();
        }
        Intent intent = new Intent().setClass(activity, VariantConfig.getMainActivityClass());
        // The main activity gets failed_to_register_online only on failure, while JUST_REGISTERED
        // is sent in both cases.
        if (!registeredOnline) {
            intent.putExtra("failed_to_register_online", true);
        }
        intent.putExtra("JUST_REGISTERED", true);
        activity.startActivity(intent);
        // Finishing removes this screen, so going back from the main activity does not return to
        // it.
        activity.finish();
        
    }
}

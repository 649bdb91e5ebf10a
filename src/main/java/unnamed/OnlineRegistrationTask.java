/*
 * Checks in the background whether the server accepts a registration. doInBackground requests the
 * URL passed to execute and returns true when any response line contains "Success". onPostExecute
 * then hands that result to onRegistrationResult, which records a success in preferences.
 * Subclasses override onRegistrationResult to add UI handling, and they share the activity and
 * progressDialog fields.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.dalsanor.constructionskillsbase.CITBPreferenceUtils;
import uk.co.dalsanor.imagitechlibrary.ConnectivityUtils;

public class OnlineRegistrationTask extends AsyncTask<String, Void, Boolean>  {

    /**
     * This field is not set in this class; subclasses create and dismiss the dialog.
     */
    ProgressDialog progressDialog = null;
    protected Activity activity = null;

    public OnlineRegistrationTask(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Returns false without making a request when there is no connection. Only params[0] is read,
     * so execute needs at least one argument.
     */
    protected Boolean checkServerRegistered(String... params) {
        if (!ConnectivityUtils.isConnected(this.activity)) {
            return false;
        }
        Boolean isRegistered = false;
        HttpURLConnection urlConnection = null;
        try {
            // Only spaces are escaped, so "a b" becomes "a%20b"; other characters pass through
            // unchanged.
            URL dataUrl = new URL(params[0].replaceAll(" ", "%20"));
            urlConnection = (HttpURLConnection) dataUrl.openConnection();

            // Any status other than 200 skips reading the body and leaves the result false.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStreamReader regMessage = new InputStreamReader(urlConnection.getInputStream());
                BufferedReader in = new BufferedReader(regMessage);
                String databaseLine = "";
                Pattern pattern = Pattern.compile(".*Success.*");
                // The first matching line ends the check with true, and the finally block still
                // disconnects on that return.
                while( (databaseLine = in.readLine()) != null) {
                    Matcher matcher = pattern.matcher(databaseLine);
                    // matches() needs the whole line to fit the pattern. The leading and trailing
                    // .* let "Success" appear anywhere in the line, and readLine has already
                    // removed the line terminator.
                    if (matcher.matches()) {
                        return true;
                    }
                }
                in.close();
                regMessage.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return isRegistered;

    }

    /* The system calls this to perform work in a worker thread and
     * delivers it the parameters given to AsyncTask.execute() */
    protected Boolean doInBackground(String... params) {
        return checkServerRegistered(params);
    }

    /* The system calls this to perform work in the UI thread and delivers
       the result from doInBackground() */
    protected void onPostExecute(Boolean result) {
        onRegistrationResult(result);
    }

    protected void onRegistrationResult(Boolean registeredOnline) {
        super.onPostExecute(registeredOnline);
        // A failed check leaves the stored flag as it was rather than clearing it.
        if (registeredOnline) {
            CITBPreferenceUtils.setRegisteredOnline(activity, true);
        }
    }

}

/*
 * Resolves a URL off the main thread and opens it. doInBackground downloads the page given as the
 * first parameter and passes its body to UrlExtractor. onPostExecute then launches a view intent
 * for the result on the main thread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.lang.ref.WeakReference;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

public class UrlResolveTask extends AsyncTask<String, Void, String> {

    /**
     * Held weakly so a pending request does not keep the context alive; if the context has been
     * collected, nothing is opened.
     */
    private final WeakReference<Context> contextRef;

    public UrlResolveTask(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchUrl(params);
    }

    @Override
    protected void onPostExecute(String url) {
        this.openUrl(url);
    }

    //accesses network
    protected String fetchUrl(String... params) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(params[0]).build();
        String realUrl;
        try {
            String data = client.newCall(request).execute().body().string();
            realUrl = new UrlExtractor(data).extractUrl();
        } catch (IOException e) {
            e.printStackTrace();
            // A network failure yields null, which openUrl treats as nothing to open.
            realUrl = null;
        }
        return realUrl;
    }

    protected void openUrl(String url) {
        super.onPostExecute(url);

        Context context = contextRef.get();

        if (context != null && url != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}

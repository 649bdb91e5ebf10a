/*
 * Base activity that shows a URL in a WebView supplied by a subclass. The URL and the JavaScript
 * choice arrive as intent extras in onCreate, but loading only happens once setWebView has
 * provided a view. JavaScript settings are applied only inside setWebView, so the "javascript"
 * extra takes effect only if setWebView is called after onCreate has read it.
 */
package uk.co.dalsanor.imagitechlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * An abstract activity for general use of a web view
 */
public abstract class WebActivity extends Activity {

	WebView webView = null;

    String url = null;

	public boolean javascriptEnabled = false;


    Logger logger = new Logger( WebActivity.class.getName() );

    @Override
    public void onCreate( Bundle savedInstanceState ){

        super.onCreate( savedInstanceState );
        Bundle extras = getIntent().getExtras();
        if ( extras != null ){
            String extraUrl = extras.getString( "url" );
            javascriptEnabled = extras.getBoolean( "javascript", false );
            if ( extraUrl != null ){
                setUrl( extraUrl );
                loadCurrentUrl();
            }
        }
    }
	
    @Override
	public void onBackPressed() {
		// Back first steps through the web view's history and leaves the activity only when there
		// is no history left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
    }


    public void setUrl( String url ){
        this.url = url;
        loadCurrentUrl();
    }

    public void loadCurrentUrl(){
        if ( webView != null ){
            webView.loadUrl( url );
        } else {
            logger.error("Cannot load url. Web view is not referenced.");
        }
    }

	@SuppressLint("SetJavaScriptEnabled")
	public void setWebView(WebView webView) {
		this.webView = webView;
		
		// These settings are changed only when the flag is set; a false flag leaves the view's own
		// defaults.
		if (javascriptEnabled) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(javascriptEnabled);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
            settings.setUseWideViewPort(true);
		}


		// A URL set earlier, for example from the intent extras, is loaded now that a view exists.
		if ( url != null ) {
            loadCurrentUrl();
        } else {
            logger.warning("Cannot load url on setWebView(). URL not defined.");
        }
	}
}

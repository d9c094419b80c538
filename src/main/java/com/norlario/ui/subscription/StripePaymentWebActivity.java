/*
 * Hosts a WebView that loads the checkout link passed in the intent extras and closes itself once
 * the page reaches the success callback. onCreate reads the "url" and "title" extras, sets the
 * toolbar title, and then calls setupWebView. setupWebView configures the WebView, installs a
 * client that dismisses the loading dialog on every finished page and checks the URL, starts the
 * load and shows the dialog.
 */
package com.norlario.ui.subscription;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.norlario.R;

import app.ui.ToolbarActivity;
import app.util.DialogHelper;
import app.util.Logger2;

public class StripePaymentWebActivity  extends ToolbarActivity {

    private String url;
    private String title;
    private WebView webView;
    private ProgressDialog progressDialog;

    /**
     * Posts finish one second later on the main thread, so the success page stays on screen
     * briefly before the activity closes.
     */
    private void finishDelayed()
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000 );
    }

    private void setupWebView()
    {
        try {

            webView = findViewById(R.id.datalist_webView);
            webView.setBackgroundColor(Color.TRANSPARENT);

            WebSettings webSettings = webView.getSettings();
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE );
            webSettings.setJavaScriptEnabled(true);

            webSettings.setDisplayZoomControls( true );
            webSettings.setUseWideViewPort( true );
            webSettings.setAllowFileAccess( true );
            webSettings.setAllowContentAccess( true );

            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url)
                {

                    // to close automatically
                    if (progressDialog != null)
                        progressDialog.dismiss();

                    Logger2.logDebug("URL=" + url);

                    // Detection is a substring match on each finished URL. Only a URL containing
                    // the success callback path with a session_id query closes the screen; every
                    // other page leaves it open.
                    if (url.contains("/stripe/callback/success?session_id")) {
                        finishDelayed();
                        return ;
                    }
                }
            });


            webView.loadUrl(url);
            // The dialog is assigned after loadUrl is called. The null check in onPageFinished
            // covers a page that finishes before this assignment.
            progressDialog = DialogHelper.getInstance(StripePaymentWebActivity.this).showProgress(getString(R.string.gen_wait_loading));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readExtras()
    {
        Bundle bundle = getIntent().getExtras();
        // With no extras, url and title stay null, and the concatenation in onCreate then shows
        // the title as "null".
        if (bundle != null) {
            url = bundle.getString("url");
            title = bundle.getString("title");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_stripe_payment);

        readExtras();
        setToolbarTitle("" + title);
        setupWebView();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}

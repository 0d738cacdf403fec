package com.elmevia.browser.elmevia;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.elmevia.privacy.browser.R;

public class PolicyActivity extends AppCompatActivity {
    public WebView webView;
    public ProgressDialog loadingDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy);
        // The dialog cannot be cancelled, so only onPageFinished closes it.
        loadingDialog=new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setTitle("Loading");
        loadingDialog.setMessage("please wait");
        webView=findViewById(R.id.browser);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // The dialog closes when the page has finished loading.
                loadingDialog.dismiss();
                super.onPageFinished(view, url);
            }
        });
        // The cache is skipped, so the page is fetched from the network each time.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // This fixed user agent string is sent instead of the WebView's default.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Android 7.0; Mobile; rv:54.0) Gecko/54.0 Firefox/54.0");
        webView.loadUrl("https://policy-host.example/privacypolicy/");
        // The dialog is shown after loadUrl. Loading runs asynchronously, so onPageFinished comes
        // later and dismisses it.
        loadingDialog.show();

    }
}

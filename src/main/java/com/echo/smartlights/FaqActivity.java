/*
 * Shows a FAQ web page inside the screen and lets the back key step through the page history
 * before leaving the screen.
 */
package com.echo.smartlights;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FaqActivity extends Activity {
	private WebView webView;
	
	public void OnBackClicked(View v)
	{
		this.finish();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq);
        
        webView = (WebView) findViewById(R.id.webview);
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // With a WebViewClient set, links open inside this view instead of being handed to another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        
        webView.loadUrl("https://www.vendor.example/smartlights/faq");
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Only the first down event of a back press steps back one page, so a held key does not
		// walk the whole history. With no history left, the key goes to the default handling,
		// which closes the screen.
		if ((webView.canGoBack()) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			webView.goBack();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Loads the payment page in a WebView with the token id from the starting intent and follows page
 * links inside the view. When a link starts with the app's callback prefix, its pay_result
 * parameter becomes the activity result: 0 gives TENPAY_SUCCESS and any other number gives
 * TENPAY_FAIL, both under RESULT_OK. The back key returns RESULT_CANCELED.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TenPayActivity extends Activity {

	public static final int TENPAY_SUCCESS = 0;
	public static final int TENPAY_FAIL = 1;
	private WebView mWebView;
	private String mTenpayTokenId = null;
	
	/**
	 * Static reference to the live screen. It is set in onCreate and cleared in onDestroy only if
	 * it still points to this activity.
	 */
	public static TenPayActivity instance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_tenpay_webview);
		instance = this;
		
		Intent intent = getIntent();
		mTenpayTokenId = intent.getStringExtra("tokenid");
		mWebView = (WebView) findViewById(R.id.webview_tenpay);
		
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					boolean ret = true;
					if (url.startsWith("tenpay-PARTNER_ID-youkahui")) {
						sendActivityResult(Uri.parse(url));
					} else {
						mWebView.loadUrl(url);
					}
					// Returning true for every URL keeps all navigation inside this WebView.
					return ret;
				}
			}
		);
			
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(TENPAY_URL + "?token_id=" + mTenpayTokenId);
	}	

	private void sendActivityResult(Uri uri) {
		String result = uri.getQueryParameter("pay_result");
		Intent lIntent = new Intent();
		// parseInt throws NumberFormatException when pay_result is missing or not a number.
		if (Integer.parseInt(result) == 0) {
			lIntent.putExtra("result", TENPAY_SUCCESS);
		} else {
			lIntent.putExtra("result", TENPAY_FAIL);
		}
		this.setResult(Activity.RESULT_OK, lIntent);
		mWebView.destroy();
		this.finish();
	}

	private static final String TENPAY_URL = "https://wap.tenpay.com/cgi-bin/wappayv2.0/wappay_gate.cgi";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The finished screen is not kept
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onBackPressed() {
		this.setResult(Activity.RESULT_CANCELED, null);
		super.onBackPressed();
	}

}

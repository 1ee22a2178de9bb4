/*
 * Contact screen whose handlers each read a value from the layout and hand it to another app
 * through an implicit Intent: a browser for the home page and microblog links, a phone call for
 * the number, and an email chooser. Back simply finishes.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class MineContactusActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mine_contactus);
	}

	public void onBtnBack(View view) {
		finish();
	}

	public void onBtnOpenHomePage(View view) {

		TextView urlText = (TextView) findViewById(R.id.text_home_page_url);
		Intent viewIntent = new Intent("android.intent.action.VIEW",
				Uri.parse(urlText.getText().toString()));
		startActivity(viewIntent);
	}

	public void onBtnCall(View view) {

		TextView phoneText = (TextView) findViewById(R.id.text_phone);
		// ACTION_CALL starts the call directly rather than opening the dialer, and it needs the
		// CALL_PHONE permission.
		Intent intent = new Intent("android.intent.action.CALL",
				Uri.parse("tel:" + phoneText.getText().toString()));
		startActivity(intent);
	}

	public void onBtnOpenSinaWeibo(View view) {
		// This link is fixed in code, unlike the others, which come from TextViews.
		String urlSinaWeibo = "http://e.weibo.example/sampleshop?ref=http%3A%2F%2Fweibo.example%2Fsorry%3Fusernotexists";
		Intent viewIntent = new Intent("android.intent.action.VIEW",
				Uri.parse(urlSinaWeibo));
		startActivity(viewIntent);
	}

	public void onBtnOpenQQWeibo(View view) {

		TextView urlText = (TextView) findViewById(R.id.text_qq_weibo_url);
		Intent viewIntent = new Intent("android.intent.action.VIEW",
				Uri.parse(urlText.getText().toString()));
		startActivity(viewIntent);
	}

	public void onBtnOpenEmail(View view) {

		TextView emailText = (TextView) findViewById(R.id.text_email);

		Intent i = new Intent(Intent.ACTION_SEND);
		// The rfc822 type narrows the chooser to email apps, and EXTRA_EMAIL must be a String
		// array even for one address.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { emailText.getText()
				.toString() });
		i.putExtra(Intent.EXTRA_SUBJECT, "subject goes here");
		i.putExtra(Intent.EXTRA_TEXT, "body goes here");
		startActivity(Intent.createChooser(i,
				getResources().getString(R.string.select_email_sender)));
	}
}

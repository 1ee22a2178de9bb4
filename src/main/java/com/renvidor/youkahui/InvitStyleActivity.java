/*
 * Shows an invite popup whose panel answers taps with a hint, while touches that no view takes
 * close it. The SMS and e-mail buttons hand the invite text to another app through an intent.
 * Every button then finishes the activity, so the popup never stays open after a choice.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * Invite popup: sends the invite text by SMS or e-mail, then closes.
 */
public class InvitStyleActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invit_style);

		// The panel is clickable, so touches on it show a hint instead of closing the popup.
		findViewById(R.id.pop_layout_invite).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.invite_menu_tip),
						Toast.LENGTH_SHORT).show();
			}
		});

		// All three buttons share onClick below. Cancel has no case there, so it only reaches
		// finish.
		findViewById(R.id.btn_invite_sms).setOnClickListener(this);
		findViewById(R.id.btn_invite_email).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	/**
	 * Any touch that no view consumed, such as one outside the panel, closes the popup.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true marks the touch as consumed, so nothing else handles it after the popup
		// closes.
		finish();
		return true;
	}

	/**
	 * Every button closes the popup, cancel included.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_invite_sms:
			inviteBySms();
			break;
		case R.id.btn_invite_email:
			inviteByEmail();
			break;
		}
		// Runs after startActivity, so the popup is already closing while the chosen app opens.
		finish();
	}

	// opens a messaging app with the invite text; the user picks the friend and sends it
	private void inviteBySms() {
		// The smsto: uri carries no number, and sms_body carries the prefilled text.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", getResources().getString(R.string.sms_content));
		startActivity(intent);
	}

	/**
	 * Sends the app name as subject and the same text as the SMS as body. createChooser shows the
	 * list of apps each time rather than going straight to a default.
	 */
	private void inviteByEmail() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle email.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sms_content));
		startActivity(Intent.createChooser(intent,
				getResources().getString(R.string.select_email_sender)));
	}
}

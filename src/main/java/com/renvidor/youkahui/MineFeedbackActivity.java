/*
 * Submits a free-text suggestion. feedback_submit rejects empty text, starts a worker thread that
 * calls submitSuggestion, and shows a non-cancelable spinner. The worker posts the server's
 * integer code to mHandler, which on the main thread shows either a success dialog whose OK closes
 * the screen or an error dialog, and then cancels the spinner.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.customwidget.AlertDialog;
import com.renvidor.youkahui.httpconnection.JsonInterface;

public class MineFeedbackActivity extends Activity {
	private ProgressDialog m_pDialog;
	private EditText editSuggestion;
	private Thread mThread;
	private static final int MSG_SUBMIT_RESULT = 1;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == MSG_SUBMIT_RESULT) {
				// arg1 codes: 1 success, 0 network error, -1 rejected session key, anything else a
				// generic failure; -1 only shows a message and does not sign the user out.
				switch (msg.arg1) {
				case 1:
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
							MineFeedbackActivity.this);
					alertBuilder.setMessage(R.string.feedback_submit_success);
					alertBuilder.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							});
					AlertDialog alertDialog = alertBuilder.create();
					alertDialog.show();
					break;
				case 0:
					popAlertDialog(MineFeedbackActivity.this,
							R.string.network_error);
					break;
				case -1:
					popAlertDialog(MineFeedbackActivity.this,
							R.string.wrong_sessionkey);

					break;
				default:
					popAlertDialog(MineFeedbackActivity.this,
							R.string.feedback_submit_error);
					break;
				}
			}
			// Runs for every message; after onPause has dismissed and cleared the spinner there is
			// nothing left to cancel.
			if (m_pDialog != null) {
				m_pDialog.cancel();
			}
		}
	};

	Runnable runnable = new Runnable() {
		public void run() {
			// submitSuggestion blocks on the network here, off the main thread; its code goes in
			// arg1.
			mHandler.obtainMessage(MSG_SUBMIT_RESULT, submitSuggestion(), 0)
					.sendToTarget();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_feedback);

		editSuggestion = (EditText) findViewById(R.id.edt_feedback_content);
	}

	public void onPause() {
		super.onPause();
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
	}

	public void popAlertDialog(Context context, int message) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setMessage(message);
		alertBuilder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		AlertDialog alertDialog = alertBuilder.create();
		alertDialog.show();
	}

	public void feedback_back(View view) {
		finish();
	}

	public void feedback_submit(View view) {
		String suggestion = editSuggestion.getText().toString();
		// Only the empty string is rejected; whitespace such as "   " passes and is submitted.
		if (suggestion == null || suggestion.equals("")) {
			Toast.makeText(view.getContext(),
					getResources().getString(R.string.feedback_empty_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Because this runs on the main thread, the result cannot be handled until after
		// showProgressBar returns, so the spinner is always there to cancel.
		mThread = new Thread(runnable);
		mThread.start();
		showProgressBar();
	}

	/**
	 * Runs on the worker thread, taking the session key from the application's user info and
	 * sending the editor's text with it.
	 */
	private int submitSuggestion() {
		YoukahuiApp app = (YoukahuiApp) getApplicationContext();
		JsonInterface json = app.getJsonInterface();
		int ret = json.submitSuggestion(app.getUserInfo().getSessionKey(),
				editSuggestion.getText().toString());
		Log.i("youkahui",
				"MineFeedbackActivity submitSuggestion suggestion:"
						+ editSuggestion.getText().toString());
		return ret;
	}

	/**
	 * Any spinner still showing is dismissed first so the field tracks only one;
	 * setCancelable(false) leaves the handler or onPause as the only ways to remove it.
	 */
	private void showProgressBar() {
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage(getResources().getString(
				R.string.feedback_progress_tip));
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);
		m_pDialog.show();
	}
}

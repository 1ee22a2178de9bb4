/*
 * Sends a forgotten-password request for the username typed on screen and reports the outcome in a
 * dialog. onBtnGetPassword checks that the field is not empty, starts a background thread running
 * runnable, and shows a spinner the user cannot cancel. That thread calls FindPassword, which asks
 * the application's JsonInterface, then posts the integer result as arg1 of a MSG_SUBMIT_RESULT
 * message to mHandler on the main thread. The handler picks a dialog from that code and closes the
 * spinner, which onPause may already have dismissed.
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

public class MineGetPasswordActivity extends Activity {
	private static final int MSG_SUBMIT_RESULT = 1;

	private ProgressDialog m_pDialog;
	private Thread mThread;
	private EditText edit_username;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUBMIT_RESULT:
				switch (msg.arg1) {
				// A result of 1 means the request succeeded, and the OK button on this dialog
				// closes the activity.
				case 1:
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MineGetPasswordActivity.this);
					alertBuilder.setMessage(R.string.send_password);
					alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MineGetPasswordActivity.this.finish();
						}
					});
					alertBuilder.create().show();
					break;
				case -1:
					popAlertDialog(MineGetPasswordActivity.this, R.string.user_not_exist);
					break;
				// A result of 0, and any value other than 1 or -1, is reported as a network error.
				case 0:
					popAlertDialog(MineGetPasswordActivity.this, R.string.network_error);
					break;
				default:
					popAlertDialog(MineGetPasswordActivity.this, R.string.network_error);
					break;
				}
				break;
			default:
				break;
			}
			// The spinner closes after every message, even one with an unknown code. The null
			// check is needed because onPause may already have dismissed the spinner and cleared
			// the field.
			if( null!=m_pDialog ) m_pDialog.cancel();
		}
	};
	Runnable runnable = new Runnable(){
		@Override
		public void run() {
			// This runs on the worker thread, so the blocking request stays off the UI thread. The
			// handler then handles the result on the main thread, with arg2 left at 0.
			mHandler.obtainMessage(MSG_SUBMIT_RESULT, FindPassword(),0).sendToTarget(); 
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_get_password);
		edit_username=(EditText)findViewById(R.id.edtText_username_mobile);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Clearing the field makes the handler skip its cancel call if the result arrives after
		// the pause.
		if (null != m_pDialog && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
	}
	public void popAlertDialog(Context context,int msgID) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setMessage(msgID);
		alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertBuilder.create().show();
	}
	public void onBtnBack(View view) {
		finish();
	}
	public void onBtnGetPassword(View view) {
		String user=edit_username.getText().toString();
		// An empty field shows a toast and sends no request. A field holding only spaces passes
		// this check.
		if((user != null) && (!user.equals(""))){
			mThread=new Thread(runnable);
			mThread.start();
			// The spinner cannot be cancelled, so the button stays covered until the handler or
			// onPause removes it.
			showProgressBar();
		}
		else{
			Toast.makeText(this, getResources().getString(R.string.login_username_empty), Toast.LENGTH_SHORT).show();
		}
	}
	private int FindPassword() {
		YoukahuiApp app = (YoukahuiApp) getApplicationContext();
		JsonInterface json = app.getJsonInterface();
		// The field is read again here on the worker thread, so the request uses whatever text the
		// field holds when the thread runs.
		int ret=json.findePassword(edit_username.getText().toString());
		Log.i("youkahui", "MineFeedbackActivity submitSuggestion suggestion:"+edit_username.getText().toString());
		return ret;
	}
	private void showProgressBar() {
		// Any spinner still showing is dismissed first, so m_pDialog refers to one dialog at a
		// time.
		if (null != m_pDialog && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage(getResources().getString(R.string.submitting));
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);
		m_pDialog.show();
	}
}

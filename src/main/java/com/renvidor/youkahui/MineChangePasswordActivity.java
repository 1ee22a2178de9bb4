/*
 * Lets a signed-in user change their password. onBtnChangePassword validates the three fields on
 * the UI thread, then starts a worker thread running ChangePassword and shows a spinner. The
 * worker posts the server's integer code to mHandler, which picks a dialog for that code and
 * cancels the spinner. A rejected session key leads, on OK, to the login screen.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.customwidget.AlertDialog;
import com.renvidor.youkahui.httpconnection.JsonInterface;

public class MineChangePasswordActivity extends Activity {
	private YoukahuiApp mApp;
	private ProgressDialog m_pDialog = null;
	private EditText edit_origin_password;
	private EditText edit_new_password;
	private EditText edit_confirm_password;
	private Thread mThread;
	private static final int MSG_SUBMIT_RESULT = 1;

	/**
	 * Created with the main thread's Looper when the activity is built, so handleMessage runs on
	 * the UI thread and can show dialogs for results posted from the worker.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == MSG_SUBMIT_RESULT) {
				// arg1 holds the server code: 1 success, 0 network error, -1 rejected session key,
				// COMMAND_RESULT_ERROR_PW wrong original password, anything else a generic
				// failure; that constant must differ from 1, 0 and -1 or the switch will not
				// compile.
				switch (msg.arg1) {
				case 1:
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
							MineChangePasswordActivity.this);
					alertBuilder.setMessage(R.string.change_password_success);
					alertBuilder.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							});
					// Cancel only closes the dialog and leaves the form open, while OK closes the
					// screen.
					alertBuilder.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					AlertDialog alertDialog = alertBuilder.create();
					alertDialog.show();
					break;
				case 0:
					popAlertDialog(MineChangePasswordActivity.this,
							R.string.network_error);
					break;
				case -1:
					popAlertDialogLogin(MineChangePasswordActivity.this,
							R.string.wrong_sessionkey);
					break;
				case JsonInterface.COMMAND_RESULT_ERROR_PW:
					popAlertDialog(MineChangePasswordActivity.this,
							R.string.origin_password_error);
					break;
				default:
					popAlertDialog(MineChangePasswordActivity.this,
							R.string.change_password_error);
					break;
				}
			}
			// Runs for every message; if onPause already dismissed the spinner and cleared the
			// field, there is nothing to cancel.
			if (m_pDialog != null) {
				m_pDialog.cancel();
			}
		}
	};

	Runnable runnable = new Runnable() {
		public void run() {
			// ChangePassword blocks on the network on this worker thread; its code travels as
			// arg1, with arg2 unused at 0.
			mHandler.obtainMessage(MSG_SUBMIT_RESULT, ChangePassword(), 0)
					.sendToTarget();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_change_password);
		mApp = (YoukahuiApp) getApplicationContext();

		edit_origin_password = (EditText) findViewById(R.id.edtText_origin_password);
		edit_new_password = (EditText) findViewById(R.id.editText_new_password);
		edit_confirm_password = (EditText) findViewById(R.id.editText_confirm_password);
	}


	public void onPause() {
		super.onPause();
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
	}

	public void onBtnBack(View view) {
		finish();
	}

	/**
	 * Checks run in order and only the first failure is shown; e.g. new password "abc12" with a
	 * matching confirm stops at the length check, since 5 < 6.
	 */
	public void onBtnChangePassword(View view) {
		String originPassowrd = edit_origin_password.getText().toString();
		String newPassword = edit_new_password.getText().toString();
		String confirmPassword = edit_confirm_password.getText().toString();
		
		if(originPassowrd == null || originPassowrd.equals("")){
			Toast.makeText(MineChangePasswordActivity.this,
					getResources().getString(R.string.origin_password_emptyp_error),
					Toast.LENGTH_SHORT).show();
		}else if(newPassword == null || newPassword.equals("")){
			Toast.makeText(MineChangePasswordActivity.this,
					getResources().getString(R.string.new_password_emptyp_error),
					Toast.LENGTH_SHORT).show();
		}else if(newPassword.length() < 6){
			Toast.makeText(MineChangePasswordActivity.this,
					getResources().getString(R.string.new_password_too_short_error),
					Toast.LENGTH_SHORT).show();
		}else if(confirmPassword == null || confirmPassword.equals("")){
			Toast.makeText(MineChangePasswordActivity.this,
					getResources().getString(R.string.confirm_password_emptyp_error),
					Toast.LENGTH_SHORT).show();
		}else if(!newPassword.equals(confirmPassword)){
			Toast.makeText(MineChangePasswordActivity.this,
					getResources().getString(R.string.password_not_equal_error),
					Toast.LENGTH_SHORT).show();
		}else{
			// This method runs on the main thread, so the result message cannot be handled before
			// it returns, and the spinner shown next is always in place for the handler to cancel.
			mThread = new Thread(runnable);
			mThread.start();
			showProgressBar();
		}
	}

	/**
	 * Called from the worker thread; sends the stored session key with the original and new
	 * passwords and returns the server's code unchanged.
	 */
	private int ChangePassword() {
		JsonInterface json = mApp.getJsonInterface();
		int ret = json.changePassword(mApp.getUserInfo().getSessionKey(),
				edit_origin_password.getText().toString(),
				edit_new_password.getText().toString());
		return ret;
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

	/**
	 * OK marks the app as logged out and opens MineLoginActivity with NEXT_VIEW_LAST_PAGE under
	 * NEXT_VIEW_KEY; this screen is not finished and stays on the back stack.
	 */
	public void popAlertDialogLogin(Context context, int message) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setMessage(message);
		alertBuilder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						mApp.setLogin(false);
						Bundle bundle = new Bundle();
						Intent intent = new Intent(
								MineChangePasswordActivity.this,
								MineLoginActivity.class);
						bundle.putInt(MineLoginActivity.NEXT_VIEW_KEY,
								MineLoginActivity.NEXT_VIEW_LAST_PAGE);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});

		AlertDialog alertDialog = alertBuilder.create();
		alertDialog.show();
	}

	/**
	 * Non-cancelable, so only the handler or onPause can remove it; any spinner already showing is
	 * dismissed first so only one is ever tracked.
	 */
	private void showProgressBar() {
		if (m_pDialog != null && m_pDialog.isShowing()) {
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

/*
 * Shows the logged-in account's name, phone and email from the application object and offers
 * change-password, back and switch-user actions. Switching user calls logout with the stored
 * session key on a worker thread and shows a spinner. mHandler then clears the login flag and
 * finishes the screen whatever result code came back.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.renvidor.youkahui.DataInfo.AccountInfo;
import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.httpconnection.JsonInterface;

public class MineUserInfoActivity extends Activity {

	private YoukahuiApp mApp;
	private Thread mThread;
	private ProgressDialog m_pDialog;
	
	private static final int MSG_LOGOUT_RESULT = 1;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_userinfo);
		
        mApp = (YoukahuiApp)getApplication();
		showUserInfo();
	}
    
    @Override
    public void onPause() {
    	super.onPause();
		// The spinner is dropped when the screen leaves the foreground, so it is not left attached
		// to a window that may go away.
		if (m_pDialog != null) {
			 if(m_pDialog.isShowing()){
				 m_pDialog.dismiss();
			 	m_pDialog=null;
		 	}
		}
    }
	
    public void userinfo_change_password(View v)
	{
		Intent intent =new Intent(MineUserInfoActivity.this, MineChangePasswordActivity.class);
		startActivity(intent);
	}
	public void onBtnBack(View v)
	{
		finish();
	}

	private int logout()
    {
    	
    	JsonInterface json = mApp.getJsonInterface();
    	// Runs on the worker thread; the session key comes from the user info the application
    	// stored at login.
    	int ret = json.logout(mApp.getUserInfo().getSessionKey());
    	
    	return ret;
    }

	public void onBtnChangeUser(View v)
	{
    	mThread = new Thread(runnable);
    	mThread.start();
    	showProgressBar();
    	
	}
	private void showUserInfo()
	{
		TextView tvNickname =(TextView)findViewById(R.id.textview_userinfo_nickame);
		TextView tvMobileStatus = (TextView)findViewById(R.id.textview_userinfo_mobile_status);
	    TextView tvEmailStatus = (TextView)findViewById(R.id.textview_userinfo_email_status);
	    
	    AccountInfo info = mApp.getAccountInfo();
	    tvNickname.setText(info.name);
	    // A null or empty phone or email shows the notbinded string instead.
	    if(info.mobile == null || info.mobile.equals(""))
	    	tvMobileStatus.setText(getResources().getString(R.string.notbinded));
	    else
	    	tvMobileStatus.setText(info.mobile);
	    if(info.email == null || info.email.equals(""))
	    	tvEmailStatus.setText(getResources().getString(R.string.notbinded));
	    else
	    	tvEmailStatus.setText(info.email);
	}
	  Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				mHandler.obtainMessage(MSG_LOGOUT_RESULT, logout(), 0)
				.sendToTarget();
				
				
			}
		};
    private void showProgressBar()
	{
		// Replaces any showing spinner; it cannot be cancelled, so it stays until the logout
		// result arrives.
		if(m_pDialog != null){
			 if(m_pDialog.isShowing()){
				 m_pDialog.dismiss();
			 	m_pDialog=null;
		 	}
		}
		/* 产生新的 ProgressDialog */
		m_pDialog = new ProgressDialog (this);
       
		/* 设置风格为圆型 */
		m_pDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
       
		/* 设置 ProgressDialog 提示信息 */
		m_pDialog.setMessage(getResources().getString(R.string.logout_progress_tip));
 
		/* 设置 ProgressDialog 的进度条是否不明确 */
		m_pDialog .setIndeterminate(false) ;
		m_pDialog.setCancelable(false);
		
		m_pDialog.show();
	}
	private Handler mHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		if (m_pDialog != null)
				m_pDialog.cancel();
    		if(msg.what == MSG_LOGOUT_RESULT)
    		{
    			// The flag is cleared and the screen closed before the result is read, so a failed
    			// logout still counts as logged out here; the switch on arg1 has only a default
    			// branch.
    			mApp.getUserInfo().setLoginFlag(false);
        		finish();
    			switch(msg.arg1)
    			{
				default:
					break;
    			}    			
    		}
  		}
    	
    };

}

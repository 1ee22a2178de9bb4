/*
 * Shows a sign-in form or, once the app reports a login, the user's profile with name, mobile and
 * two balances, and sends menu taps on to other screens. Sign-in runs the login and an account
 * fetch on a worker thread, and the result code comes back as arg1 of a message to mHandler. On
 * the main thread that message closes the progress dialog and then shows an error toast, the
 * profile, or a follow-up screen chosen by the "next" extra read at creation. Returning from the
 * recharge page or the order list refreshes the balances in the same way. Sharing opens a picker
 * screen for a result, and the code it returns picks a weibo or Weixin option object.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.youkahui.DataInfo.AccountInfo;
import com.renvidor.youkahui.DataInfo.UserInfo;
import com.renvidor.youkahui.Utils.SinaWeiboOption;
import com.renvidor.youkahui.Utils.TencentWeiboOption;
import com.renvidor.youkahui.Utils.WeixinOption;
import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.httpconnection.JsonInterface;

import java.text.DecimalFormat;

public class MineLoginActivity extends Activity {
	/**
	 * These codes are the values of the "next" extra and also the result codes returned to the
	 * caller. -1 and 0 equal Activity.RESULT_OK and RESULT_CANCELED, so a caller sees a plain ok
	 * when login moved on and cancelled when the user backed out.
	 */
	public final static int NEXT_VIEW_INVALID = 0;
	public final static int NEXT_VIEW_LAST_PAGE = -1;
	public final static int NEXT_VIEW_ORDER = 1;
	public final static int NEXT_VIEW_PREORDER = 2;
	public final static int NEXT_VIEW_SUBMIT_COMMENT = 3;
	public static final String NEXT_VIEW_KEY = "next"; 
	/**
	 * These are msg.what values for mHandler, and arg1 carries the numeric outcome.
	 */
	private static final int MSG_LOGIN_RESULT = 1;
	private static final int MSG_POST_QQ_WEIBO_RESULT = 2;
	private static final int MSG_SINA_WEIBO_RESULT = 3;
	private static final int MSG_Fresh_ACCOUNT_RESULT = 4;
	private View mViewLogin;
	private View mViewUserInfo;
	private Button mBtnRegister;
	private boolean beHasLogined;
	private SinaWeiboOption sinaWeiboOption;
	private TencentWeiboOption qqWeiboOption;
	private WeixinOption qqWeixinOption;
	/**
	 * Set when the user leaves for the recharge page or the order list, so that the next onResume
	 * fetches the balances once.
	 */
	private boolean beRecharge = false;
	/**
	 * 10, 20 and 30 are the result codes the share screen returns, 21 is the request code for the
	 * Tencent authorisation screen, and RESULT_SHARE is the request code for the share screen.
	 */
	private final int TYPE_SINA_WEIBO = 10;
	private final int TYPE_TENCENT_WEIBO = 20;
	private final int TYPE_TENCENT_WEIBO_OAUTH = 21;
	private final int TYPE_TENCENT_WEIXIN = 30;
	private final int RESULT_SHARE = 100;
	private YoukahuiApp mApp;
	private int mNextActivity = NEXT_VIEW_INVALID;
	private int mVendorId = 0;
	private String mVendorName = null;
	private int mItemId = 0;
	private String mVendorComment;
	/**
	 * Filled on the main thread in onBtnLogin before the worker starts, and read by Login on that
	 * worker.
	 */
	private String mUserName = null;
	private String mPassWord = null;
	private ProgressDialog m_pDialog = null;
	/**
	 * Holds the last worker started; it is only replaced, never joined.
	 */
	private Thread mThread;
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there, where
	 * toasts and view changes are allowed.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Every message, share results included, closes the spinner first. After onPause
			// m_pDialog is null, so this check is what keeps a late result from failing.
			if(m_pDialog != null){
				m_pDialog.cancel();
			}
			
			switch (msg.what) {
			case MSG_LOGIN_RESULT:
				// arg1 is Login()'s return value. That is the login code, or the account fetch
				// code once login succeeded, so a failed fetch after a good login also lands in
				// these cases.
				switch (msg.arg1) {
				case 0:
					Toast.makeText(mViewLogin.getContext(),
							getResources().getString(R.string.network_error),
							Toast.LENGTH_SHORT).show();
					break;
				case JsonInterface.COMMAND_RESULT_NO_ACCOUNT:
					Toast.makeText(
							mViewLogin.getContext(),
							getResources().getString(
									R.string.login_no_account_error),
							Toast.LENGTH_SHORT).show();
					break;
				case JsonInterface.COMMAND_RESULT_ERROR_PW:
					Toast.makeText(
							mViewLogin.getContext(),
							getResources().getString(
									R.string.login_password_error),
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					MineLoginActivity.this.startNextView();
					break;
				default:
					Toast.makeText(mViewLogin.getContext(),
							getResources().getString(R.string.login_error),
							Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			case MSG_POST_QQ_WEIBO_RESULT:
				Toast.makeText(mViewLogin.getContext(),
						getResources().getString(R.string.share_qq_weibo_success),
						Toast.LENGTH_SHORT).show();
				break;
			// The message code is handed to sinaWeiboOption in handleShareRequest. Only an arg1 of
			// 1 posts and toasts; any other value only closes the dialog.
			case MSG_SINA_WEIBO_RESULT:
				switch (msg.arg1) {
				case 1:
					if (sinaWeiboOption != null) {
						sinaWeiboOption.postContentToWeibo(getResources()
								.getString(R.string.sms_content),null);									
						Toast.makeText(mViewLogin.getContext(),
								getResources().getString(R.string.share_sina_weibo_success),
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
				break;
			case MSG_Fresh_ACCOUNT_RESULT:
				Log.i("youkahui", "MineLoginActivity refresh Account Info UI");
				// 0 also arrives when the app is not logged in, because getAccountInfo then
				// returns 0 without a request. Any code other than 0 or 1 only closes the dialog.
				switch (msg.arg1) {
				case 0:
					Toast.makeText(mViewLogin.getContext(),
							getResources().getString(R.string.network_error),
							Toast.LENGTH_SHORT).show();
					break;
				case 1:

					MineLoginActivity.this.showUserInfo();
					break;
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_login);
		
		mViewLogin = findViewById(R.id.layout_mine_login);
		mViewUserInfo = findViewById(R.id.layout_mine_userinfo);
		mBtnRegister = (Button)findViewById(R.id.btn_register);
		mApp = (YoukahuiApp)this.getApplicationContext();
		// Must run before any login can finish, since startNextView decides from mNextActivity.
		readParams();
		
		showView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("MineLoginActivity onResume");
		
	    // Repeats the onCreate call so that a login made on another screen, such as registration,
	    // shows up on return.
	    showView();
	    // The flag is cleared right away, so later resumes do not fetch again until another
	    // recharge or order visit.
	    if(mApp.isLogin() && beRecharge){
	    	refreshAccountInfo();
	    	beRecharge = false;
	    }
	}	
	
	@Override
	public void onPause() {
		super.onPause();
		// A dialog shown on a paused window is closed here; a result arriving later skips the
		// cancel because the field is null.
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
	}
	@Override
	public void onBackPressed() {		
		// The result must be set before super finishes the activity for it to reach the caller.
		sendActivityResult(NEXT_VIEW_INVALID);
		super.onBackPressed();
	}
	
	private void readParams() {
		Log.i("youkahui", "getParams begin");
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			mNextActivity = NEXT_VIEW_INVALID;
		} else {
			// Bundle.getInt returns 0 when the key is absent, which is NEXT_VIEW_INVALID, so the
			// user stays on this page after login.
			mNextActivity = bundle.getInt(NEXT_VIEW_KEY);
			switch (mNextActivity) {
			case NEXT_VIEW_ORDER:
				break;
			case NEXT_VIEW_PREORDER:
				mVendorId = bundle.getInt("vendorid");
				mVendorName = bundle
						.getString("vendorname");
				mItemId = bundle.getInt("itemid");
				break;
			case NEXT_VIEW_SUBMIT_COMMENT:
				mVendorId = bundle.getInt("vendorid");
				mVendorName = bundle
						.getString("vendorname");
				mVendorComment = bundle
						.getString("comment");
				break;
			}
		}
	}
	private void launchNextActivity() {
		// Only NEXT_VIEW_ORDER and NEXT_VIEW_SUBMIT_COMMENT open a page; any other code opens
		// nothing. The extra keys match those read in readParams.
		switch (mNextActivity) {
		case NEXT_VIEW_ORDER:
			Intent intent_order = new Intent(getApplicationContext(),
					MineOrderActivity.class);
			// REORDER_TO_FRONT brings an existing instance of the target forward instead of
			// stacking a new one.
			intent_order.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent_order);
			break;
		case NEXT_VIEW_SUBMIT_COMMENT:
			Intent intent_submit_comment = new Intent(
					getApplicationContext(), CommentSubmitActivity.class);			
			Bundle bundle_comment = new Bundle();
			bundle_comment.putInt("vendorid", mVendorId);
			bundle_comment.putString("vendorname", mVendorName);
			bundle_comment.putString("comment", mVendorComment);
			intent_submit_comment.putExtras(bundle_comment);
			intent_submit_comment.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent_submit_comment);
			break;
		}
	}

	public void showView() {
		// The register button shows only while logged out. The profile text is filled before its
		// panel becomes visible.
		beHasLogined = mApp.isLogin();
		if (beHasLogined != true) {
			mViewLogin.setVisibility(View.VISIBLE);
			mViewUserInfo.setVisibility(View.GONE);
			mBtnRegister.setVisibility(View.VISIBLE);
		} else {
			showUserInfo();
			mViewLogin.setVisibility(View.GONE);
			mViewUserInfo.setVisibility(View.VISIBLE);
			mBtnRegister.setVisibility(View.GONE);

		}
	}

	public void onBtnLogin(View v) {
		Log.i("youkahui", "MineLoginActivity onLogin begin");
		//If everything is ok start a new thread here
		View view = null;
		EditText edtUserName = (EditText) mViewLogin
				.findViewById(R.id.edtText_username_mobile);
		EditText edtPassWord = (EditText) mViewLogin
				.findViewById(R.id.editText_password);
		
		mUserName = edtUserName.getText().toString();
		// The checks run in order and stop at the first failure with a toast. The text is not
		// trimmed, so a name of spaces passes, and a 5-character password such as "abc12" is
		// rejected.
		if(mUserName == null || mUserName.equals("")){
			Toast.makeText(mViewLogin.getContext(),
					getResources().getString(R.string.login_username_empty),
					Toast.LENGTH_SHORT).show();
			return;
		}
		mPassWord = edtPassWord.getText().toString();
		if(mPassWord == null || mPassWord.equals("")){
			Toast.makeText(mViewLogin.getContext(),
					getResources().getString(R.string.login_password_empty),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if(mPassWord.length() < 6){
			Toast.makeText(mViewLogin.getContext(),
					getResources().getString(R.string.new_password_too_short_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Closes the soft keyboard before the spinner covers the form.
		view = this.getCurrentFocus();
		if(view != null){
			InputMethodManager inputManager = 
	                (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			if(inputManager != null){
				inputManager.hideSoftInputFromWindow(view.getWindowToken(),
	                InputMethodManager.HIDE_NOT_ALWAYS);
			}		
		}
		// Starting the worker before the dialog is fine, because the result message cannot be
		// handled until this method returns on the main thread, and by then m_pDialog is set.
		mThread = new Thread(runnable);
		mThread.start();
		showProgressBar(getResources().getString(R.string.loading));
		Log.i("youkahui", "MineLoginActivity onLogin start");
	}

	public void onBtnRegister(View v) {
		Log.i("youkahui", "MineLoginActivity onBtnRegister");
		this.startActivity(new Intent(v.getContext(), MineRegisterActivity.class));
	}

	public void onBtnGetPassWord(View v) {
		Log.i("youkahui", "MineLoginActivity onBtnGetPassWord");
		startActivity(new Intent(v.getContext(), MineGetPasswordActivity.class));
	}

	public void onBtnRecharge(View v) {
		Log.i("youkahui", "MineLoginActivity onBtnRecharge");
		// onResume sees this flag when the browser is left and reloads the balances.
		beRecharge = true;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.shop.example"));
		startActivity(intent);
	}

	public void onBtnAccountDetail(View v) {
		Log.i("youkahui", "MineLoginActivity onBtnAccountDetail");
	}

	public void onBtnBack(View v) {
		sendActivityResult(NEXT_VIEW_INVALID);
		this.finish();
	}

	public void onClickAccount(View v) {
		Log.i("youkahui", "MineLoginActivity onClickAccount");
		startActivity(new Intent(v.getContext(), MineUserInfoActivity.class));
	}

	public void onClickOrder(View v) {
		Log.i("youkahui", "MineLoginActivity onClickOrder");
		startActivity(new Intent(v.getContext(), MineOrderActivity.class));
		// Marks the balances for reload when the user returns from the order list.
		beRecharge = true;
	}

	public void onClickFavorite(View v) {
		Log.i("youkahui", "MineLoginActivity onClickFavorite");
		startActivity(new Intent(v.getContext(), MineMyfavoriteActivity.class));
	}

	public void onClickInvite(View v) {
		Log.i("youkahui", "MineLoginActivity onClickInvite");
		startActivity(new Intent(v.getContext(), InvitStyleActivity.class));
	}

	public void onClickShare(View v) {

		Log.i("youkahui", "MineLoginActivity onClickShare");
		Intent intent = new Intent(v.getContext(),InteractionShareActivity.class);
		// The share screen's result code is the chosen TYPE_ value and is routed through
		// onActivityResult to handleShareRequest.
		this.startActivityForResult(intent,RESULT_SHARE);
		
	}

	public void onClickContact(View v) {
		Log.i("youkahui", "MineLoginActivity onClickContact");
		startActivity(new Intent(v.getContext(), MineContactusActivity.class));
	}

	public void onClickFeedback(View v) {
		Log.i("youkahui", "MineLoginActivity onClickFeedback");
		startActivity(new Intent(v.getContext(), MineFeedbackActivity.class));
	}

	public void onClickHelp(View v) {
		Log.i("youkahui", "MineLoginActivity onClickHelp");
		startActivity(new Intent(v.getContext(), MineHelpActivity.class));
	}

	public void onClickVersion(View v) {
		Log.i("youkahui", "MineLoginActivity onClickVersion");
		Toast.makeText(mViewLogin.getContext(),
				getResources().getString(R.string.version_is_new),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reads the AccountInfo cached in mApp without any network call. A null or empty name or
	 * mobile shows the notbinded text instead.
	 */
	private void showUserInfo() {
		TextView tvUserName = (TextView) mViewUserInfo
				.findViewById(R.id.textView_username);
		TextView tvMobile = (TextView) mViewUserInfo
				.findViewById(R.id.textView_mobile);
		TextView tvAccount = (TextView) mViewUserInfo
				.findViewById(R.id.textView_acount);
		TextView tvPresent = (TextView) mViewUserInfo
				.findViewById(R.id.textView_giveaccount_info);
		String balance;

		AccountInfo info = mApp.getAccountInfo();
		if (info.name != null && !info.name.equals("")) {
			tvUserName.setText(info.name);
		} else {
			tvUserName.setText(this.getResources().getString(R.string.notbinded));
		}

		if (info.mobile != null && !info.mobile.equals("")) {
			tvMobile.setText(info.mobile);
		} else {
			tvMobile.setText(this.getResources().getString(R.string.notbinded));
		}

		// Balances are stored in cents
		String yuan = getResources().getString(R.string.yuan);
		// "#0.00" keeps at least one integer digit and exactly two decimals, with no grouping: 5
		// cents gives "0.05" and 123456 gives "1234.56".
		DecimalFormat myformat = new DecimalFormat("#0.00");
		// Dividing by 100.0 keeps the fraction: 12345 becomes 123.45.
		double balanceAccount = info.balanceAccount / 100.0;
		balance = myformat.format(balanceAccount);
		tvAccount.setText(balance + yuan);
		double balancePresent = info.balancePresent / 100.0;
		balance = myformat.format(balancePresent);
		tvPresent.setText(balance + yuan);
	}
	
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Login() runs on this worker thread, and its code travels as arg1 to the handler.
			mHandler.obtainMessage(MSG_LOGIN_RESULT, Login(), 0).sendToTarget();
		}
		
	};

	Runnable runnableQQWeibo = new Runnable() {

		@Override
		public void run() {
		
			if (qqWeiboOption != null) {
				qqWeiboOption.postContentToWeibo(getResources()
						.getString(R.string.sms_content),null);					
			}
			
			// The message carries no outcome; the handler shows the success toast for it.
			mHandler.obtainMessage(MSG_POST_QQ_WEIBO_RESULT, 0, 0)
			.sendToTarget();
		}
	}; 
	/**
	 * Makes two calls in sequence: login, then an account fetch with the session key from the
	 * login reply. Only when both return 1 are the account and user info stored in mApp.
	 */
	private int Login() {
		JsonInterface jsonInter = mApp.getJsonInterface();
		UserInfo info = new UserInfo();

		int iRet = jsonInter.login(mUserName, mPassWord, info);
		if (iRet == 1) {
			AccountInfo account = new AccountInfo();

			iRet = jsonInter.getAccountInfo(info.getSessionKey(), account);
			if (iRet == 1) {
				mApp.setAccountInfo(account);
				// The stored user info keeps the typed name and password along with the session
				// key and the account's name.
				info.setInfo(mUserName, mPassWord, info.getSessionKey(),
						account.name);
				mApp.setUserInfo(info);
			}
		}

		return iRet;
	}

	Runnable runnableRefreshAccount = new Runnable() {

		@Override
		public void run() {
			// getAccountInfo's code travels as arg1; the handler repaints on 1.
			mHandler.obtainMessage(MSG_Fresh_ACCOUNT_RESULT, getAccountInfo(), 0)
					.sendToTarget();

		}
	};

	private void refreshAccountInfo() {
		mThread = new Thread(runnableRefreshAccount);
		mThread.start();
		showProgressBar(getResources().getString(R.string.loading));
	}

	/**
	 * Returns 0 without a request when not logged in, and otherwise the fetch code. The cached
	 * account changes only on 1.
	 */
	private int getAccountInfo() {
		int iRet = 0;

		if (mApp.isLogin()) {
			AccountInfo account = new AccountInfo();
			JsonInterface jsonInter = mApp.getJsonInterface();

			iRet = jsonInter.getAccountInfo(mApp.getUserInfo().getSessionKey(),
					account);
			if (iRet == 1) {
				mApp.setAccountInfo(account);
			}
		}

		return iRet;
	}
	private void showProgressBar(String tip) {
		// Only one spinner is kept: a showing one is closed and replaced. Because it cannot be
		// cancelled, only the handler or onPause closes it.
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}

		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage(tip);
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);
		m_pDialog.show();
	}
	private void startNextView() {

		// With no follow-up screen the profile is shown in place. Otherwise the caller gets
		// LAST_PAGE, and since finish only schedules the close, the next screen can still be
		// started after it.
		if (mNextActivity == NEXT_VIEW_INVALID) {
			mViewLogin.setVisibility(View.GONE);
			mViewUserInfo.setVisibility(View.VISIBLE);
			mBtnRegister.setVisibility(View.GONE);
			showUserInfo();
		} else {
			sendActivityResult(NEXT_VIEW_LAST_PAGE);
			finish();
			launchNextActivity();
		}
	}
	private void sendActivityResult(int result) {
		// No data intent is attached; the caller gets only the code.
		this.setResult(result, null);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("youkahui","MineLoginActivity onActivityResult requestCode" + requestCode + ";resultCode" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // Any exception while handling a share result is logged and dropped, so the activity keeps
        // running.
        try {
           switch (requestCode) {
           
               case RESULT_SHARE:
                   handleShareRequest(resultCode);
                   break;
               case TYPE_TENCENT_WEIBO_OAUTH:
        		   boolean beOAuthSuccess = qqWeiboOption.getWeiboOAuth(resultCode,data);
            	   Log.i("youkahui","onActivityResult TYPE_TENCENT_WEIBO");
            	   // The token and open id are saved in mApp before the success check.
            	   // handleShareRequest skips authorisation whenever a saved token is non-null.
            	   mApp.setQWeiboOAuth(qqWeiboOption.getQWeiboToken(), qqWeiboOption.getQWeiboOpenId());
        		   if(beOAuthSuccess){
        			   Log.i("youkahui","onActivityResult TYPE_TENCENT_WEIBO true");
        				mThread = new Thread(runnableQQWeibo);
        				mThread.start();
        				showProgressBar(getResources().getString(R.string.submitting_qq_weibo));            			   
        		   }
               default:
                   break;
             
           }
       } 
        catch (Exception e) {
       	Log.i("youkahui","onActivityResult error response:"+e.getMessage());
       }
        

}
	
	private void handleShareRequest(int resultCode){
		Log.i("youkahui","MineLoginActivity handleShareRequest resultCode:" + resultCode);
		// Option objects are created on first use and reused for the life of the activity. A
		// result code other than 10, 20 or 30, such as 0 from backing out, does nothing.
		switch (resultCode){
			case TYPE_SINA_WEIBO:
				if(sinaWeiboOption == null){
					sinaWeiboOption = new SinaWeiboOption(
							getApplicationContext());
				}
				// The option reports back through mHandler with MSG_SINA_WEIBO_RESULT.
				sinaWeiboOption.openShareIntent(MineLoginActivity.this, mHandler, MSG_SINA_WEIBO_RESULT);
				break;
			case TYPE_TENCENT_WEIBO:
				if(qqWeiboOption == null){
					qqWeiboOption = new TencentWeiboOption(
							getApplicationContext());
				}
				String qqWeiboToken = mApp.getQWeiboToken();
				// With no saved token the authorisation screen opens, and its result returns with
				// request code 21. Otherwise the saved token is reused and the post runs on a
				// worker.
				if(qqWeiboToken == null){
					qqWeiboOption.openShareIntent(this,TYPE_TENCENT_WEIBO_OAUTH);					
				}
				else
				{
					qqWeiboOption.setTokenInfo(qqWeiboToken, mApp.getQWeiboOpenId());
					mThread = new Thread(runnableQQWeibo);
					mThread.start();
					showProgressBar(getResources().getString(R.string.submitting_qq_weibo));					
				}
				break;
			case TYPE_TENCENT_WEIXIN:
				if(qqWeixinOption == null){
					qqWeixinOption = new WeixinOption(
							getApplicationContext());
				}
				break;
		}
	}
}

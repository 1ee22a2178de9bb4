/*
 * Runs a three-step phone registration screen: the user enters a phone number and asks for an SMS
 * code, submits that code for checking, then enters name, email and password to create the
 * account, which is followed by an automatic login. Each network call runs on a new worker thread.
 * Its Runnable posts the integer result code to mHandler. The handler closes the progress dialog
 * and then switches tabs, starts the resend countdown, shows an alert or finishes the host
 * activity. The typed values are kept in fields that the click handlers write before a thread
 * starts and the worker reads. Tabs two and three open by tap only after the step before them has
 * succeeded.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.youkahui.DataInfo.AccountInfo;
import com.renvidor.youkahui.DataInfo.UserInfo;
import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.customwidget.AlertDialog;
import com.renvidor.youkahui.httpconnection.JsonInterface;

public class MineRegisterOptionFragment extends Fragment implements View.OnClickListener{
	private View mViewOptionOne;
	private View mViewOptionTwo;
	private View mViewOptionThree;
	private Button btnOptionOne;
	private Button btnOptionTwo;
	private Button btnOptionThree;
	/**
	 * Set by a successful code request and a successful code check respectively; onClick ignores
	 * taps on the matching tab until then, so a later step cannot be reached first.
	 */
	private boolean beAbleClickTwo = false;
	private boolean beAbleClickThree = false;
	/**
	 * Starts true, so the first tap on the checkbox row switches the image to the unchecked
	 * drawable.
	 */
	private boolean mbeSelectedCFT = true;
	private View mViewMain;
	private View mViewTabOptionThree;
	private String mPhone;
	private String mCode;
	private EditText mEdtPhone;
	private EditText mEdtCode;
	private String mEmail;
	private String mRealname;
	private String mPassword;
	private int selectedTabTextColor = Color.argb(255,61,153,61);
	private int unselectedTabTextColor = Color.argb(255, 115, 115, 115);
	private Thread mThread;
	private YoukahuiApp mApp; 
	private UserInfo mUserInfo = new UserInfo();
	private static final int MSG_GET_CODE_RESULT =1;
	private static final int MSG_CHECK_CODE_RESULT =2;
	private static final int MSG_REGET_CODE_RESULT =3;
	private static final int MSG_REGISTER_RESULT = 4;
	private ProgressDialog m_pDialog;
	/**
	 * Index of the visible tab (0, 1 or 2), written by the show methods; onCreateView reads it so
	 * a rebuilt view reopens the tab the user was on.
	 */
	private int mCurrentPage=0;
	/**
	 * Built without a Looper argument, so it handles messages on the thread that creates the
	 * fragment, the main thread, which lets worker results touch views. arg1 of every message
	 * carries the JsonInterface result code, where 1 means success.
	 */
	private Handler mHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		// Every result ends the wait, so the spinner from showProgressBar is closed before any
    		// alert or tab change.
    		if (m_pDialog != null)
				m_pDialog.cancel();
    		if(msg.what == MSG_GET_CODE_RESULT)
    		{
    			switch(msg.arg1)
    			{
    			case 1:
    				hideTabOne();
					showTabTwo();
					// A timer left from an earlier request is cancelled and restarted, so the
					// 99-second wait starts over from full on each success.
					if(mCountDownTimer == null)
					{
						mCountDownTimer = new CountDown(MAX_COUNT_DOWN_TIME, TIME_INTERVAL);
					}
					mCountDownTimer.cancel();
	    			mCountDownTimer.start();	
					// From now on tab two can be opened directly, since a code has been sent to
					// mPhone.
					beAbleClickTwo = true;
    				break;
    			case JsonInterface.RESULT_REGISTER_PHONE_EXIST_ERROR:
    				popAlertDialog(mViewOptionOne.getContext(), R.string.getcode_mobile_hasbeen_used);
    				break;
    			default:
        			popAlertDialog(mViewOptionOne.getContext(), R.string.network_error);
    			}    			
    		}else if(msg.what == MSG_CHECK_CODE_RESULT)
    		{
    			switch(msg.arg1)
    			{
    			case 1:
    				hideTabTwo();
					showTabThree();
					beAbleClickThree = true;
    				break;
    			default:
        			popAlertDialog(mViewOptionOne.getContext(), R.string.register_checkcode_failed);
    			}
    		}else if(msg.what == MSG_REGET_CODE_RESULT)
    		{
    			// The countdown restarts only when the code was sent again.
    			if(msg.arg1 != 1)
    			{
    				// Same two alerts as the first request: phone-in-use for the exists code,
    				// network error for anything else.
    				popAlertDialog(mViewOptionOne.getContext(), msg.arg1 == JsonInterface.RESULT_REGISTER_PHONE_EXIST_ERROR
    						? R.string.getcode_mobile_hasbeen_used : R.string.network_error);
    				return;
    			}
    			if(mCountDownTimer == null)
				{
    				mCountDownTimer = new CountDown(MAX_COUNT_DOWN_TIME, TIME_INTERVAL);
				}
    			mCountDownTimer.cancel();
    			mCountDownTimer.start();
    		}else if(msg.what == MSG_REGISTER_RESULT)
    		{
    			switch(msg.arg1)
    			{
    			case 1:
    				// Success ends registration by closing the host screen; if setParentActivity
    				// was never called the screen stays open with no message.
    				if(mParentActivity != null)
        				mParentActivity.finish();
    				break;
    			case JsonInterface.RESULT_HASBEEN_REGISTER_ERROR:
        			popAlertDialog(mViewOptionThree.getContext(), R.string.register_mobile_hasbeen_used);
        			break;
    			case JsonInterface.RESULT_EMAIL_HASBEEN_REGISTED_ERROR:
        			popAlertDialog(mViewOptionThree.getContext(), R.string.register_email_been_used);
    				break;
    			case JsonInterface.RESULT_REGISTED_ERROR:
        			popAlertDialog(mViewOptionThree.getContext(), R.string.register_failed);
    				break;
    			case JsonInterface.COMMAND_RESULT_INVALID_PARAMETER:
        			popAlertDialog(mViewOptionThree.getContext(), R.string.invalid_parameter);
        			return;
    			case JsonInterface.RESULT_NOT_ACTIVATE_ERROR:
        			popAlertDialog(mViewOptionThree.getContext(), R.string.register_user_not_activate);
    				break;
    			case 0:
    				popAlertDialog(mViewOptionThree.getContext(), R.string.network_error);
    				// falls through to the generic failure message
    			default:
        			popAlertDialog(mViewOptionThree.getContext(), R.string.register_failed);
    			}

	
    		}
    	}
    	
    };
    private TextView tvRegetCode; 
	private CountDown mCountDownTimer = null;
	private String mCountTimeTip;
	private String mCountdownEnd;
	/**
	 * Countdown length and tick spacing in milliseconds: 99 seconds with one tick per second.
	 */
	private final int MAX_COUNT_DOWN_TIME = 99*1000;
	private final int TIME_INTERVAL = 1*1000;
	private Activity mParentActivity;
    public MineRegisterOptionFragment() {
    }
    /**
     * Stores the title in the fragment arguments and returns this instance, so creation and setup
     * chain in one expression.
     */
    public MineRegisterOptionFragment initInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        setArguments(args);
        
        return this;
    }
    /**
     * The activity kept here is finished after a successful registration.
     */
    public void setParentActivity(Activity parent)
    {
    	mParentActivity= parent;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mine_register_option_fragment, container,false);
    	mViewMain = rootView;
    	// The application object supplies JsonInterface and receives the user and account info
    	// once the automatic login succeeds.
    	mApp = (YoukahuiApp)mViewMain.getContext().getApplicationContext();
    	
    	mViewOptionOne = mViewMain.findViewById(R.id.layout_mine_register_option_one);
    	mViewOptionTwo = mViewMain.findViewById(R.id.layout_mine_register_option_two);
    	mViewOptionThree = mViewMain.findViewById(R.id.layout_mine_register_option_three);
    	
    	
    	btnOptionOne = (Button)mViewMain.findViewById(R.id.btn_register_option_one);
    	btnOptionTwo = (Button)mViewMain.findViewById(R.id.btn_register_option_two);
    	btnOptionThree = (Button)mViewMain.findViewById(R.id.btn_register_option_three);
    	
    	mEdtPhone = (EditText)mViewMain.findViewById(R.id.editText_phone);
    	mEdtCode = (EditText)mViewMain.findViewById(R.id.editText_code);
    	mViewTabOptionThree = mViewMain.findViewById(R.id.layout_tab_register_option_three);
    	Button btnGetCode = (Button)mViewMain.findViewById(R.id.btn_register_getcode);
        btnGetCode.setOnClickListener(this);
        Button btnCode = (Button)mViewMain.findViewById(R.id.btn_register_submit);
        btnCode.setOnClickListener(this);
        TextView btnReget = (TextView)mViewMain.findViewById(R.id.btn_register_reget_code);
        btnReget.setOnClickListener(this);
        Button btnRegister = (Button)mViewMain.findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
        LinearLayout layoutClickCft = (LinearLayout)mViewMain.findViewById(R.id.layout_click_cwt);
        layoutClickCft.setOnClickListener(this); 
        
        btnOptionOne.setOnClickListener(this);
        btnOptionTwo.setOnClickListener(this);
        btnOptionThree.setOnClickListener(this); 
    	
        // Same view as btnReget, kept in a field so CountDown.onTick can rewrite its label.
        tvRegetCode = (TextView)mViewMain.findViewById(R.id.btn_register_reget_code);
    	// The tip is a format string that onTick fills with the remaining seconds; the end text
    	// replaces it on the last ticks.
    	mCountTimeTip = getResources().getString(R.string.register_option_resendsms_hint);
    	mCountdownEnd = getResources().getString(R.string.click_text_get_code);
        // mCurrentPage outlives a rebuilt view, so the matching tab is shown again; for page 0
        // nothing is switched and the layout's own visibility stands.
        if(mCurrentPage == 1)
        {
        	hideTabOne();
    		hideTabThree();
    		showTabTwo();
        }else if(mCurrentPage == 2)
        {
        	hideTabOne();
        	hideTabTwo();
        	showTabThree();
        }
    	return rootView;
    }
    @Override
    public void onPause() {
    	super.onPause();
    	
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// A running countdown would keep this fragment and its screen after they close.
    	cancelTimer();
    }
    private int getSmsCode()
    {
    	
    	// Called on the worker thread; the view is used only for its context, and the returned
    	// result code becomes arg1 of the handler message.
    	YoukahuiApp app = (YoukahuiApp)mViewOptionOne.getContext().getApplicationContext();
    	JsonInterface json = app.getJsonInterface();
    	int ret = json.getSmsCode(mPhone);
 
    	return ret;
    }
    /**
     * Reads the number from the field at this moment; the resend step later reuses this stored
     * value.
     */
    public void onBtnGetCode(View v)
    {

    	EditText edtPhone = (EditText)mViewMain.findViewById(R.id.editText_phone);
    	mPhone = edtPhone.getText().toString();
    	if((mPhone == null)||mPhone.equals(""))
    	{
    		Toast.makeText(v.getContext(), getResources().getString(R.string.register_input_mobile), Toast.LENGTH_SHORT).show(); 
    		return;
    	}
    	// The thread starts before the dialog is shown, yet its result cannot arrive too early,
    	// because the handler runs on the main thread only after this click handler returns.
    	mThread = new Thread(runnableGetSmsCode);
    	mThread.start();
    	showProgressBar(getResources().getString(R.string.register_getting_code));
    }
    /**
     * Checks mCode against the number stored in mPhone by onBtnGetCode, so the pair comes from the
     * same request.
     */
    private int chkSmsCode()
    {
    	
    	YoukahuiApp app = (YoukahuiApp)mViewMain.getContext().getApplicationContext();
    	JsonInterface json = app.getJsonInterface();
    	int ret = json.chkSmsCode(mPhone, mCode);
    	

    	return ret;
    }
    /**
     * Each show method also records mCurrentPage and the hide methods leave it, so callers hide
     * the other tabs and then show one, as onClick does.
     */
    private void showTabOne()
    {
    	mViewOptionOne.setVisibility(View.VISIBLE);
    	mEdtPhone.setVisibility(View.VISIBLE);
    	btnOptionOne.setBackgroundResource(R.drawable.tab_register_selected);
    	btnOptionOne.setTextColor(selectedTabTextColor);
    	mCurrentPage = 0;
    }
    private void hideTabOne()
    {
    	mViewOptionOne.setVisibility(View.GONE);
    	mEdtPhone.setVisibility(View.GONE);
    	btnOptionOne.setBackgroundResource(R.drawable.tab_register_unselected);
    	btnOptionOne.setTextColor(unselectedTabTextColor);
    }
    private void showTabTwo()
    {
    	mViewOptionTwo.setVisibility(View.VISIBLE);
    	mEdtCode.setVisibility(View.VISIBLE);
    	btnOptionTwo.setBackgroundResource(R.drawable.tab_register_selected);
    	btnOptionTwo.setTextColor(selectedTabTextColor);
    	mCurrentPage = 1;
    }
    private void hideTabTwo()
    {
    	mViewOptionTwo.setVisibility(View.GONE);
    	mEdtCode.setVisibility(View.GONE);
    	btnOptionTwo.setBackgroundResource(R.drawable.tab_register_unselected);
    	btnOptionTwo.setTextColor(unselectedTabTextColor);
    }
    private void showTabThree()
    {
    	mViewOptionThree.setVisibility(View.VISIBLE);
    	mViewTabOptionThree.setVisibility(View.VISIBLE);
    	btnOptionThree.setBackgroundResource(R.drawable.tab_register_selected);
    	btnOptionThree.setTextColor(selectedTabTextColor);
    	mCurrentPage = 2;
    }
    private void hideTabThree()
    {
    	mViewOptionThree.setVisibility(View.GONE);
    	mViewTabOptionThree.setVisibility(View.GONE);
    	btnOptionThree.setBackgroundResource(R.drawable.tab_register_unselected);
    	btnOptionThree.setTextColor(unselectedTabTextColor);
    }
    /**
     * Empty input stops here with a toast and no request; otherwise the check runs on a worker
     * thread and MSG_CHECK_CODE_RESULT carries the outcome.
     */
    public void onBtnSubmitCode(View v)
    {

    	EditText edtCode = (EditText)mViewMain.findViewById(R.id.editText_code);
    	mCode = edtCode.getText().toString();
    	if((mCode == null)||mCode.equals(""))
    	{
    		Toast.makeText(v.getContext(),
    				getResources().getString(R.string.register_input_code),
					Toast.LENGTH_SHORT).show(); 
    		return;
    	}
    	mThread = new Thread(runnableCheckCode);
    	mThread.start();
    	showProgressBar(getResources().getString(R.string.register_submiting_code));
    }
    /**
     * No input check. It reuses the number stored by the first step. While the countdown runs the
     * tap is ignored.
     */
    public void onBtnRegetCode(View v)
    {
    	// CountDown.onFinish clears this reference, so a non-null value means the wait is still
    	// running; before the first successful request it is also null, so resending works then.
    	if(mCountDownTimer != null)
    		return;
    	mThread = new Thread(runnableRegetCode);
    	mThread.start();
    	showProgressBar(getResources().getString(R.string.register_getting_code));
    	
    }
    /**
     * Returns the register result, except that a successful registration whose automatic login
     * fails is reported as 2, so the handler does not take the success case and close the screen.
     */
    private int registerUser()
    {
    	
    	JsonInterface json = mApp.getJsonInterface();
    	// mUserInfo is the fragment's own instance passed to the register call; Login builds a
    	// separate UserInfo for the application.
    	int ret = json.register(mPhone, mPassword, mRealname, mEmail, mUserInfo);
    	if(ret == 1)
    	{
    		int loginRes = Login();
    		if(loginRes != 1)
    			ret = 2;
    	}
 
    	return ret;
    }
    /**
     * Logs in with the phone and password just registered, then fetches the account with the
     * returned session key. Only when both return 1 are the account and user info stored on the
     * application; the value returned is from the last call made, so either failure comes back as
     * non-1.
     */
    private int Login()
    {
		JsonInterface jsonInter = mApp.getJsonInterface();
		UserInfo info = new UserInfo();
		int result = jsonInter.login(mPhone, mPassword, info);
		if(result == 1)
			{
			    AccountInfo account = new AccountInfo();
			    result = jsonInter.getAccountInfo(info.getSessionKey(), account);
			    if(result == 1)
			    {
			    	mApp.setAccountInfo(account);
			    	// The account name fetched from the server is stored with the credentials and
			    	// the session key.
			    	info.setInfo(mPhone, mPassword, info.getSessionKey(), account.name);
			    	mApp.setUserInfo(info);
			    }
			}
    	return result;
	}
    /**
     * Only two checks run here: the real name must be non-empty and the password must equal its
     * confirmation; email and password are sent as typed.
     */
    public void onBtnRegister(View v)
    {

    	mRealname = ((EditText)mViewMain.findViewById(R.id.editText_register_realname)).getText().toString();
    	mEmail = ((EditText)mViewMain.findViewById(R.id.editText_register_email)).getText().toString();
    	mPassword = ((EditText)mViewMain.findViewById(R.id.editText_register_password)).getText().toString();
    	String strConfirmPwd=((EditText)mViewMain.findViewById(R.id.editText_register_confirm)).getText().toString();
    	if(mRealname == null || mRealname.equals(""))
    	{
    		Toast.makeText(v.getContext(), getResources().getString(R.string.register_realname_empty), Toast.LENGTH_SHORT).show(); 
    		return;
    	}
    	// Two empty fields count as equal and pass this check.
    	if( !mPassword.equals(strConfirmPwd))
    	{
    		Toast.makeText(v.getContext(), getResources().getString(R.string.register_password_error), Toast.LENGTH_SHORT).show(); 
    		return;
    	}
    	mThread = new Thread(runnableRegister);
    	mThread.start();
    	showProgressBar(getResources().getString(R.string.register_submiting_userinfo));
    	
    }
    
	@Override
	public void onClick(View v) {
		Log.i("youkahui", "MineFragment onClick");
		if(R.id.btn_register_getcode == v.getId())
		{
			onBtnGetCode(v);
		}else if(R.id.btn_register_submit == v.getId())
		{
			onBtnSubmitCode(v);
		}else if(R.id.btn_register_reget_code == v.getId())
		{
			onBtnRegetCode(v);
		}else if(R.id.btn_register == v.getId())
		{
			onBtnRegister(v);
		}else if(R.id.btn_register_option_one == v.getId())
		{
			// Tab one can be reopened at any time; the other two tabs wait for their flags.
			hideTabTwo();
			hideTabThree();
			showTabOne();
		}else if(R.id.btn_register_option_two == v.getId())
		{
			// Ignored until a code has been sent, so the user cannot skip step one.
			if(!beAbleClickTwo)
				return;
			hideTabOne();
			hideTabThree();
			showTabTwo();
		}else if(R.id.btn_register_option_three == v.getId())
		{
			if(!beAbleClickThree)
				return;
			hideTabOne();
			hideTabTwo();
			showTabThree();
		}else if(R.id.layout_click_cwt == v.getId())
		{
			chageCftStatus();
		}
	}
	/**
	 * Flips mbeSelectedCFT and swaps the checkbox image to match; the image is looked up inside
	 * tab one on each tap.
	 */
	private void chageCftStatus()
	{
		ImageView imageCft = (ImageView)mViewOptionOne.findViewById(R.id.checkBox_cwt);
		if(mbeSelectedCFT)
		{
			imageCft.setBackgroundResource(R.drawable.checkbox_normal);
			mbeSelectedCFT = false;
		}
		else
		{
			imageCft.setBackgroundResource(R.drawable.checkbox_selected);
			mbeSelectedCFT = true;
		}
		
	}
    /**
     * Each Runnable makes one network call off the main thread and hands its result code to
     * mHandler as arg1 under its own message type; the request and resend runnables share
     * getSmsCode and differ only in that type, which decides whether the tabs change.
     */
    Runnable runnableGetSmsCode = new Runnable() {
		
		@Override
		public void run() {
			
			mHandler.obtainMessage(MSG_GET_CODE_RESULT, getSmsCode(), 0)
			.sendToTarget();
			
		}
	};
    Runnable runnableCheckCode = new Runnable() {
		
		@Override
		public void run() {
			
			mHandler.obtainMessage(MSG_CHECK_CODE_RESULT, chkSmsCode(), 0)
			.sendToTarget();
			
		}
	};
	Runnable runnableRegetCode = new Runnable() {
		
		@Override
		public void run() {
			
			mHandler.obtainMessage(MSG_REGET_CODE_RESULT, getSmsCode(), 0)
			.sendToTarget();
			
		}
	};
    Runnable runnableRegister = new Runnable() {
		
		@Override
		public void run() {
			mHandler.obtainMessage(MSG_REGISTER_RESULT, registerUser(), 0)
			.sendToTarget();
			
		}
	};
    /**
     * A showing dialog is dismissed and replaced, so one spinner is up at a time; the user cannot
     * cancel it and it stays until mHandler gets the result.
     */
    private void showProgressBar(String tip)
	{
		if(m_pDialog != null){
			if(m_pDialog.isShowing()){
				m_pDialog.dismiss();
				m_pDialog=null;
			}
		}
		/* 产生新的 ProgressDialog */
		m_pDialog=new ProgressDialog (mViewMain.getContext());
       
		/* 设置风格为圆型 */
		m_pDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
       
		/* 设置 ProgressDialog 提示信息 */
		m_pDialog.setMessage(tip);
 
		/* 设置 ProgressDialog 的进度条是否不明确 */
		m_pDialog.setIndeterminate(false) ;
		m_pDialog.setCancelable(false);
		
		m_pDialog.show();
	}
	/**
	 * CountDownTimer.cancel does not call onFinish, so mCountDownTimer stays non-null and resend
	 * taps stay ignored until a new code request restarts the timer.
	 */
	public void cancelTimer()
	{
		if(mCountDownTimer != null)
			mCountDownTimer.cancel();
	}
	/**
	 * Shows a one-button alert for the given string resource; the OK listener is empty, and
	 * callers pass a context from one of the tab views.
	 */
	public void popAlertDialog(Context context,int message)
	{
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setMessage(message);
		alertBuilder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
		AlertDialog alertDlg = alertBuilder.create();
		alertDlg.show();
	}
	/**
	 * Updates the resend label each tick. onFinish leaves the label with the last tick's text and
	 * lets the resend label ask for a code again.
	 */
	class CountDown extends CountDownTimer
    {
    	public CountDown(long millisInFuture,long countDownInterval)
    	{
    		super(millisInFuture,countDownInterval);
    	}
		/**
		 * Clearing the reference is what lets onBtnRegetCode start a new request.
		 */
		public void onFinish() {
			mCountDownTimer = null;
		}

		public void onTick(long millisUntilFinished) {
			if(mCountTimeTip != null && !mCountTimeTip.equals(""))
			{
				// Whole seconds left minus one: at 45300 ms left this gives 45 - 1 = 44, and
				// anything under 2000 ms gives 0 or less, which shows the end text.
				long nCounter = millisUntilFinished/1000 - 1;
				String timeTip;
				if(nCounter <= 0)
				{
					timeTip = mCountdownEnd;
				}
				else
				{
					timeTip =  String.format(mCountTimeTip, nCounter); 
				}
				if(tvRegetCode != null)
				{
					// Html.fromHtml with the u tag underlines the label so it reads as a link.
					tvRegetCode.setText(Html.fromHtml("<u>"+timeTip+"</u>"));
				}
			}
		}
    	
    }
}

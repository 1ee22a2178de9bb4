/*
 * Lets a signed-in user write a short comment about a vendor, attach one picture from the gallery
 * or camera, and mark Tencent Weibo, Sina Weibo or WeChat for sharing. The vendor name, id and a
 * prefix text arrive as intent extras in onCreate. A bottom popup starts the picture activity, and
 * onActivityResult shows the compressed bitmap and writes it to a temp file kept in newFile.
 * Submitting starts a worker thread that uploads any attached file, posts to the selected weibos
 * and then posts the comment. The thread hands the integer result to mHandler on the UI thread,
 * which closes the spinner and shows a dialog.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.youkahui.Utils.ImageUtil;
import com.renvidor.youkahui.Utils.SinaWeiboOption;
import com.renvidor.youkahui.Utils.TencentWeiboOption;
import com.renvidor.youkahui.Utils.WeixinOption;
import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.customwidget.AlertDialog;
import com.renvidor.youkahui.httpconnection.HttpConnectionSync;
import com.renvidor.youkahui.httpconnection.JsonInterface;

import java.io.File;

public class CommentSubmitActivity extends Activity {
	private ProgressDialog m_pDialog;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult;
	 * TYPE_TENCENT_WEIBO is also handed to qqWeiboOption so its OAuth result comes back through
	 * the same switch.
	 */
	private final int TYPE_TAKE_PHOTO = 1;// 拍照
	private final int TYPE_SELECT_PICTURE = 2;// 选择照片
	private final int TYPE_TENCENT_WEIBO = 3;// 腾讯微博
	/**
	 * Message what codes for mHandler; MSG_SINA_WEIBO_RESULT is given to sinaWeiboOption so its
	 * answer arrives on the same handler.
	 */
	private static final int MSG_SUBMIT_RESULT = 1;
	private static final int MSG_SINA_WEIBO_RESULT = 2;
	/**
	 * Maximum comment length; the tip under the box shows how many characters remain.
	 */
	private final int INPUT_TEXT_LIMIT_COUNT = 40;
	private Thread mThread=null;
	private String mVendorName;
	private String mVendorComment;
	private int mVendorId;
	/**
	 * Server URL of the uploaded picture, set by postComment on the worker thread; it stays null
	 * when no picture is attached and is sent with the comment as is.
	 */
	private String mPostImageUrl;
	/**
	 * Path the attached picture was written to, reused as the image for weibo shares.
	 */
	private String mSharePhotoPath;
	/**
	 * Non-null once a picture has been picked or taken; postComment uploads it only in that case.
	 */
	private File newFile = null;
	private YoukahuiApp mApp;

	private EditText mEditComment;
	private ImageView mImageComment;
	private TextView mTextviewInputCount;
	private ImageView mImageQQWeibo;
	private ImageView mImageQQWeixin;
	private ImageView mImageSinaWeibo;
	/**
	 * Share toggles, flipped by the share buttons and read by postComment on the worker thread.
	 */
	private boolean mbeShareToQQWeibo=false;
	private boolean mbeShareToSinaWeibo=false;
	private boolean mbeShareToQQWeixin=false;
	private int backgroundColor = Color.argb(0, 0, 0, 0);
	private TencentWeiboOption qqWeiboOption;
	private SinaWeiboOption sinaWeiboOption;
	private WeixinOption qqWeixinOption;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_submit);
		
		// The launching intent must carry extras; "vendorid" falls back to 0 when absent.
		Bundle bundle=this.getIntent().getExtras();
		mVendorName = bundle.getString("vendorname");
		mVendorId = bundle.getInt("vendorid", 0);
		mVendorComment = bundle.getString("comment");
		
		// The cast requires the application class to be YoukahuiApp, which supplies user info,
		// weibo tokens, the upload URL and the JSON interface used below.
		mApp = (YoukahuiApp)getApplicationContext();
		
		TextView vendorText = (TextView)findViewById(R.id.textview_vendorname);
		vendorText.setText(mVendorName);
		TextView userNameText = (TextView)findViewById(R.id.textview_username);
		userNameText.setText(mApp.getUserInfo().getRealName());
		setInputEditText();
		mImageComment = (ImageView)findViewById(R.id.image_submit_icon);
		mTextviewInputCount = (TextView)findViewById(R.id.textview_word_count_tip);
		// Before any typing the tip shows the full limit, e.g. 40 remaining.
		String text = String.format(getResources().getString(R.string.input_tip), INPUT_TEXT_LIMIT_COUNT);
		mTextviewInputCount.setText(text);
		mImageQQWeibo = (ImageView)findViewById(R.id.image_share_qq_weibo);
		mImageQQWeixin = (ImageView)findViewById(R.id.image_share_qq_weixin);
		mImageSinaWeibo = (ImageView)findViewById(R.id.image_share_sina_weibo);
		
		qqWeiboOption = new TencentWeiboOption(getApplicationContext());
		sinaWeiboOption = new SinaWeiboOption(getApplicationContext());
		qqWeixinOption = new WeixinOption(getApplicationContext());
	}
	private void setInputEditText() {
		mEditComment = (EditText)findViewById(R.id.edit_comment);
		// Keeps the remaining-count tip current and trims input past the limit. With 41 characters
		// and the caret at the end, the tip first shows -1, then the range from one before the
		// selection start to the selection end is deleted. setText fires this watcher again with
		// 40 characters, so the tip ends at 0.
		mEditComment.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
                // Saves the current text so afterTextChanged can test its length.
                temp=s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				int number=INPUT_TEXT_LIMIT_COUNT - s.length();
				String text = String.format(getResources().getString(R.string.input_tip), number);
				mTextviewInputCount.setText(text);
				selectionStart = mEditComment.getSelectionStart();
				selectionEnd = mEditComment.getSelectionEnd();
				if(temp.length()>INPUT_TEXT_LIMIT_COUNT){
					   s.delete(selectionStart-1, selectionEnd);
					   int tempSelection=selectionEnd;
					   mEditComment.setText(s);
					   mEditComment.setSelection(tempSelection);
				}
			}

		});
	}

	/**
	 * Dismisses the spinner when the activity leaves the foreground; the field is nulled so
	 * mHandler skips its cancel and showProgressBar starts fresh.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
	}

	/**
	 * 点击返回
	 * 
	 * @param view
	 */
	public void onBtnBack(View view) {
		Log.i("youkahui", "CommentSubmitActivity onBtnBack");
		finish();
	}
	
	/**
	 * 提交图片
	 * @param view
	 */
	public void onSubmitImage(View view) {
		// The box is made unfocusable while the popup is up. SelectPictureClickListener.onClick or
		// onActivityResult makes it focusable again.
		Log.i("youkahui", "CommentSubmitActivity onSubmitImage");
		//不让编辑文本框获得焦点，避免弹出输入法
		mEditComment.setFocusable(false);
		//隐藏输入法 
		View foucusView = getCurrentFocus();
		InputMethodManager inputManager =
		        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(null!=foucusView&&null!= inputManager){
			   inputManager.hideSoftInputFromWindow(foucusView.getWindowToken(),
					   InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		//弹出选项菜单
		View popupView = ((LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popup_select_picture_bottom, null);
		// The three buttons share one listener class; the index picks the action: 0 gallery, 1
		// camera, 999 cancel.
		PopupWindow mPopupWindow = new PopupWindow(popupView,
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		Button btnSelect = (Button) popupView
				.findViewById(R.id.btn_select_picture);
		btnSelect.setOnClickListener(new SelectPictureClickListener(
				mPopupWindow, 0));
		Button btnTake = (Button) popupView
				.findViewById(R.id.btn_take_picture);
		btnTake.setOnClickListener(new SelectPictureClickListener(mPopupWindow,
				1));
		Button btnCancel = (Button) popupView
				.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new SelectPictureClickListener(mPopupWindow,
				999));
		mPopupWindow.setAnimationStyle(R.style.DialogStyleBottom);
		// Touches outside the popup may close it.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.showAtLocation((View) CommentSubmitActivity.this
				.findViewById(R.id.image_submit_icon), Gravity.BOTTOM, 0, 0);
	}
	
	
	/**
	 * 点提交评价
	 * @param view
	 */
	public void onBtnSubmitComment(View view) {
		Log.i("youkahui", "CommentSubmitActivity onBtnSubmitComment");
		String comment = mEditComment.getText().toString();
		// toString on the editable never yields null, so only the empty string reaches the toast
		// and no thread starts.
		if (comment == null || comment.equals("")) {
			Toast.makeText(this, getResources().getString(R.string.content_empty),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The thread starts before the spinner is shown. Its result is posted to mHandler, and
		// that message runs only after this UI callback returns, so the spinner exists by then.
		mThread=new Thread(runnable);
		mThread.start();
		showProgressBar();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("youkahui", "CommentSubmitActivity onActivityResult");
		// Focus is restored for every request code before dispatch. Each branch only logs its
		// exceptions, so a failed decode leaves the previous picture and newFile unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		//获得焦点
		mEditComment.setFocusable(true);
		switch (requestCode) {
		case TYPE_TAKE_PHOTO:
			try {
				takePhotosResponse(resultCode, data);
			} catch (Exception e) {
				Log.i("youkahui", "onActivityResult error response:"+e.getMessage());
			}
			break;
		case TYPE_SELECT_PICTURE:
			try {
				selectPhotoResponse(resultCode, data);
			} catch (Exception e) {
				Log.i("youkahui", "onActivityResult error response:"+e.getMessage());
			}
			break;
		case TYPE_TENCENT_WEIBO:
			try {
				// The token and open id are stored on the application whether or not OAuth
				// succeeded; only a successful OAuth turns the Tencent toggle on.
				boolean beOAuthSuccess = qqWeiboOption.getWeiboOAuth(resultCode, data);
				Log.i("youkahui", "onActivityResult TYPE_TENCENT_WEIBO");
				mApp.setQWeiboOAuth(qqWeiboOption.getQWeiboToken(), 
						qqWeiboOption.getQWeiboOpenId());
				if(beOAuthSuccess){
					Log.i("youkahui", "onActivityResult TYPE_TENCENT_WEIBO true");
					mbeShareToQQWeibo=true;
					mImageQQWeibo.setBackgroundResource(R.drawable.share_qqwb_selected);
				}
			} catch (Exception e) {
				Log.i("youkahui", "onActivityResult error response:"+e.getMessage());
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 选择图片
	 * @param resultCode
	 * @param data
	 * @throws Exception
	 */
	public void selectPhotoResponse(int resultCode, Intent data) throws Exception{
		// On RESULT_OK the picked URI is resized through ImageUtil, compressed, shown and written
		// to a temp file. A null intent or a null compressed bitmap stops early, keeping any
		// earlier picture.
		switch (resultCode) {
		case Activity.RESULT_OK:
			Log.i("youkahui", "onActivityResult TYPE_SELECT_PICTURE RESULT_OK");
			if (data == null) {
				Log.i("youkahui", "onActivityResult TYPE_SELECT_PICTURE RESULT_OK get data error");
				break;
			}
			Bitmap photo = ImageUtil.getResizedBitmap(null, null, 
					this, data.getData(), 400, true);
			Bitmap image = ImageUtil.compressImage(photo);
			if (image == null) {
				Log.i("youkahui", "onActivityResult TYPE_SELECT_PICTURE RESULT_OK image is null");
				break;
			}
			mImageComment.setBackgroundResource(backgroundColor);
			mImageComment.setImageBitmap(image);
			// Each pick fetches the share path again and replaces newFile, so only the latest
			// picture is uploaded.
			mSharePhotoPath = ImageUtil.getShareFilePath(getApplicationContext());
			newFile = ImageUtil.getNewTempFile(image, mSharePhotoPath);
			Log.i("youkahui", "onActivityResult TYPE_SELECT_PICTURE response:"+mPostImageUrl);
			break;
			
		case Activity.RESULT_CANCELED:
			Log.i("youkahui", "onActivityResult TYPE_SELECT_PICTURE RESULT_CANCELED");
			break;

		default:
			break;
		}
	}
	/**
	 * 拍照
	 * @param resultCode
	 * @param data
	 * @throws Exception
	 */
	public void takePhotosResponse(int resultCode, Intent data) throws Exception{
		// The camera returns its bitmap in the "data" extra. A missing intent, extras or bitmap is
		// skipped silently, and any result code other than RESULT_OK does nothing.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if(data!=null){
			    Log.i("youkahui", "onActivityResult TYPE_TAKE_PHOTO");
			    Bundle extras = data.getExtras();
			    if (extras != null) {
			        Bitmap b = (Bitmap)extras.get("data");


			        if (b != null) {
			            Bitmap image = ImageUtil.compressImage(b);

			            if (image != null) {
			                mImageComment.setBackgroundResource(backgroundColor);
			                mImageComment.setImageBitmap(image);
			                mSharePhotoPath = ImageUtil.getShareFilePath(getApplicationContext());
			    			newFile = ImageUtil.getNewTempFile(image, mSharePhotoPath);
			            }
			        }
		        }
		    }
			break;
			
		default:
			break;
		}
	}
	/**
	 * 按了分享的按钮
	 */
	private void shareAllButton() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("image/*");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
		sharingIntent.putExtra(Intent.EXTRA_TEXT,
				"I have successfully share my message through my app");
		sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(sharingIntent, getTitle()));
	}
	/**
	 * 分享到腾讯微博
	 * @param view
	 */
	public void onShareToQqWeibo(View view) {
		// Turning the toggle off needs no network. Turning it on reuses a stored token at once;
		// without one it starts OAuth, and onActivityResult finishes the step under
		// TYPE_TENCENT_WEIBO.
		if (mbeShareToQQWeibo) {
			mbeShareToQQWeibo=false;
			mImageQQWeibo.setBackgroundResource(R.drawable.share_qqwb_normal);
		} else {
			String token=mApp.getQWeiboToken();
			if(token==null){
				qqWeiboOption.openShareIntent(this, TYPE_TENCENT_WEIBO);
			}else{
				qqWeiboOption.setTokenInfo(token, mApp.getQWeiboOpenId());
				mbeShareToQQWeibo=true;
				mImageQQWeibo.setBackgroundResource(R.drawable.share_qqwb_selected);
			}
		}
	}
	/**
	 * 点新浪微博按钮
	 * @param view
	 */
	public void onShareToSinaWeibo(View view) {
		// Turning Sina on completes later: sinaWeiboOption reports through mHandler as
		// MSG_SINA_WEIBO_RESULT, and only arg1 == 1 selects it.
		if (mbeShareToSinaWeibo) {
			mbeShareToSinaWeibo=false;
			mImageSinaWeibo.setBackgroundResource(R.drawable.share_sinawb_normal);
		} else {
			sinaWeiboOption.openShareIntent(this, mHandler, MSG_SINA_WEIBO_RESULT);
		}
	}
	/**
	 * 点微信按钮
	 * @param view
	 */
	public void onShareToQqWeixin(View view) {
		// The WeChat toggle flips at once; when openWeixin returns false the WeChat website is
		// opened in a browser instead.
		if (mbeShareToQQWeixin) {
			mbeShareToQQWeixin=false;
			mImageQQWeixin.setBackgroundResource(R.drawable.share_qqwx_normal);
		} else {
			mbeShareToQQWeixin=true;
			mImageQQWeixin.setBackgroundResource(R.drawable.share_qqwx_selected);
			//不安装微信软件则跳转到腾讯微信官网
			if(!qqWeixinOption.openWeixin()){
				Intent viewIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("http://weixin.qq.com/"));
				startActivity(viewIntent);
			}
		}
	}

	/**
	 * Created as a field of the activity, so it handles messages on the main thread, where dialogs
	 * and views may be touched.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==MSG_SUBMIT_RESULT){
				// arg1 is the value postComment returned. 1 means success, whose OK button closes
				// the activity. -1 means a bad session key and leads to the login screen. 0 means
				// a network error, including a failed upload. INVALID_PARAMETER and any other
				// value show an error dialog.
				int result=msg.arg1;
				// The spinner may already be gone if onPause ran while the worker was busy.
				if (m_pDialog!= null)
		     		m_pDialog.cancel();
				switch(result){
				case 1:
					new AlertDialog.Builder(CommentSubmitActivity.this)
				    .setTitle(R.string.comment_new)
				    .setMessage(R.string.comment_submit_success)
				    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				            finish();
				        }
				    })
				    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				        // Cancel leaves the activity open on the submitted form.
				        public void onClick(DialogInterface dialog, int whichButton) {

				        }
				    })
				    .create()
				    .show();
					break;
				case JsonInterface.COMMAND_RESULT_INVALID_PARAMETER:
					popAlertDialog(CommentSubmitActivity.this, R.string.invalid_parameter);
					break;
				case -1:
					popAlertDialogLogin(CommentSubmitActivity.this, R.string.wrong_sessionkey);
					break;
				case 0:
					popAlertDialog(CommentSubmitActivity.this, R.string.network_error);
					break;
				default:
					popAlertDialog(CommentSubmitActivity.this, R.string.post_comment_error);
					break;
				}
			}else if(msg.what==MSG_SINA_WEIBO_RESULT){
				switch(msg.arg1){
				case 1:
					mbeShareToSinaWeibo=true;
		             //修改图标状态
		             mImageSinaWeibo.setBackgroundResource(R.drawable.share_sinawb_selected);
					break;
				default:
					break;
				}
			}
		}
	};
	/**
	 * Runs on the worker thread started by onBtnSubmitComment; its only way back to the UI is the
	 * MSG_SUBMIT_RESULT message carrying the result in arg1.
	 */
	Runnable runnable=new Runnable() {
		@Override
		public void run() {
			int result=postComment();
			mHandler.obtainMessage(MSG_SUBMIT_RESULT, result, 0).sendToTarget();
		}
	};
	private int postComment(){
		int result=0;
		Log.i("youkahui", "onSubmitImage****************************");
		// A failed upload is reported as a network error (0) and nothing is shared or posted.
		if (newFile != null) {
			try {
				// Uploads the temp file to the application's upload address; the returned string
				// becomes the image URL posted with the comment.
				HttpConnectionSync httpConnection = new HttpConnectionSync();
				mPostImageUrl = httpConnection.uploadSubmit(mApp.mPostImageUrl,
						null, newFile);
			} catch (Exception e) {
				mPostImageUrl = null;
			}
			if (mPostImageUrl == null)
				return result;
		}
		// The shares go out before the comment itself is posted. The share text is the vendor
		// comment, then the typed text, then the share_end string.
		String shareContent=mVendorComment+mEditComment.getText().toString()
				+getResources().getString(R.string.share_end);
		// Shares go out only for toggles that are on, each with the attached picture path, or null
		// if none was chosen.
		if(mbeShareToQQWeibo){
			qqWeiboOption.postContentToWeibo(shareContent, mSharePhotoPath);
		}
		if(mbeShareToSinaWeibo){
			sinaWeiboOption.postContentToWeibo(shareContent, mSharePhotoPath);
		}
		JsonInterface json = mApp.getJsonInterface();
		// Posts the typed text with the session key, vendor id and image URL; the server result
		// code is returned unchanged to the handler.
		result = json.post_comment(mApp.getUserInfo().getSessionKey(), mVendorId, 
				mEditComment.getText().toString(), mPostImageUrl);
		Log.i("youkahui", "postComment ret:"+result);
		return result;
	}
	/**
	 * Replaces any spinner still showing. It is not cancelable, so the user waits until mHandler
	 * cancels it.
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
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Both orientations inflate the same layout.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {   
			setContentView(R.layout.activity_comment_submit);
		}
		else{
			setContentView(R.layout.activity_comment_submit);
		}
	}
	/**
	 * 错误提示对话框
	 * @param context
	 * @param code
	 */
	public void popAlertDialog(Context context, int code){
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setMessage(code);
		alertBuilder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertBuilder.create().show();
	}
	/**
	 * 登录错误提示对话框
	 * @param context
	 * @param code
	 */
	public void popAlertDialogLogin(Context context, int code) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setMessage(code);
		alertBuilder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mApp.setLogin(false);// 退出设为未登录
						Bundle b = new Bundle();
						Intent mineIntent = new Intent(
								CommentSubmitActivity.this,
								MineLoginActivity.class);
						b.putInt(MineLoginActivity.NEXT_VIEW_KEY,
								MineLoginActivity.NEXT_VIEW_LAST_PAGE);
						mineIntent.putExtras(b);
						startActivity(mineIntent);
					}
				});
		alertBuilder.create().show();
	}
	/**
	 * 弹出选择界面时，点按钮实现类
	 * 
	 */
	public class SelectPictureClickListener implements View.OnClickListener {
		private int index = 0;
		private PopupWindow mPopMenu = null;

		public SelectPictureClickListener(PopupWindow popMenu, int selectIndex) {
			this.mPopMenu = popMenu;
			this.index = selectIndex;
		}

		public void onClick(View v) {
			if (index == 999) {
				Log.i("youkahui", "SelectPictureClickListener cancel");
			} else if (index == 0) {
				Log.i("youkahui", "SelectPictureClickListener select_picture");
				Intent pickIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(pickIntent, TYPE_SELECT_PICTURE);
			} else if (index == 1) {
				Log.i("youkahui", "SelectPictureClickListener take_picture");
				// The catch keeps a device with no camera app from crashing here; the popup still
				// closes below.
				try {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, TYPE_TAKE_PHOTO);
					Log.i("youkahui", "SelectPictureClickListener take_picture startActivityForResult");
				} catch (Exception e) {
					Log.i("youkahui", "SelectPictureClickListener error:"+e.getMessage());
					System.out.println(e.getMessage());
				}   
				Log.i("youkahui", "SelectPictureClickListener take_picture end");
			}
			mPopMenu.dismiss();
			//获得焦点
			mEditComment.setFocusable(true);
			// setFocusable(false) in onSubmitImage also cleared touch-mode focusability, so both
			// are turned back on.
			mEditComment.setFocusableInTouchMode(true);
			//隐藏输入法
			View foucusView = getCurrentFocus();
			InputMethodManager inputManager =
			        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if(null!=foucusView&&null!= inputManager){
				   inputManager.hideSoftInputFromWindow(foucusView.getWindowToken(),
						   InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}

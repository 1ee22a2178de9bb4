/*
 * Shows one vendor's detail screen. onCreate reads the vendor id, sport id and name from the
 * launching extras, then starts a worker thread that fetches the details, refreshes the cached
 * favorite list and loads the comment ids. It then posts MSG_SUCCESS to mHandler, which builds the
 * image pager, text block, facility icons, first price category and branch list on the UI thread.
 * Favorite, like and Tencent weibo posting follow the same pattern: a Runnable makes the network
 * call off the UI thread and reports a status code through mHandler, which shows alerts or toasts
 * and cancels the shared progress dialog. Booking either dials the vendor's first phone number or
 * opens a preorder screen, going through login when needed, and onActivityResult routes results
 * from login, preorder and the share screen.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.youkahui.DataInfo.FavoriteIdInfo;
import com.renvidor.youkahui.DataInfo.LikeInfo;
import com.renvidor.youkahui.DataInfo.PreorderSiteInfo;
import com.renvidor.youkahui.DataInfo.PriceTimeDetail;
import com.renvidor.youkahui.DataInfo.SubbranchInfo;
import com.renvidor.youkahui.DataInfo.VendorDetailInfo;
import com.renvidor.youkahui.DataInfo.VendorServiceInfo;
import com.renvidor.youkahui.Utils.SinaWeiboOption;
import com.renvidor.youkahui.Utils.TencentWeiboOption;
import com.renvidor.youkahui.Utils.WeixinOption;
import com.renvidor.youkahui.application.YoukahuiApp;
import com.renvidor.youkahui.commen.ImageDownloader;
import com.renvidor.youkahui.customwidget.AlertDialog;
import com.renvidor.youkahui.customwidget.ChangeImageAdapter;
import com.renvidor.youkahui.customwidget.HImgListitem;
import com.renvidor.youkahui.customwidget.NoInfoTip;
import com.renvidor.youkahui.customwidget.PriceItem;
import com.renvidor.youkahui.customwidget.PriceItemTitle;
import com.renvidor.youkahui.customwidget.SiteItem;
import com.renvidor.youkahui.httpconnection.JsonInterface;

import java.util.ArrayList;

public class SiteDetailInfoActivity extends Activity {
	/**
	 * Request codes for startActivityForResult. On RESULT_OK, LOGIN_REQUEST resumes the booking in
	 * onActivityResult and PREORDER_REQUEST finishes this screen.
	 */
	private static final int LOGIN_REQUEST = 1;
	private static final int PREORDER_REQUEST = 2;
	/**
	 * Message what codes, posted by the worker Runnables and by the Sina share helper, and
	 * dispatched by mHandler.
	 */
	private static final int MSG_SUCCESS = 1;
	private static final int MSG_FAILURE = 0;
	private static final int MSG_SUCCESS_FAVORITE = 2;
	private static final int MSG_SUCCESS_PREFER = 3;
	private static final int MSG_POST_QQ_WEIBO_RESULT = 4;
	private static final int MSG_SINA_WEIBO_RESULT = 5;

	/**
	 * Holds the most recently started worker; each load, favorite, like or Tencent post replaces
	 * it without waiting for the previous one.
	 */
	private Thread mThread;
	/**
	 * Filled on the worker thread by getVendorDetailInfo and read by every show method once
	 * MSG_SUCCESS arrives on the UI thread.
	 */
	private VendorDetailInfo mVendorDetailInfo;
	private ViewPager mTabPager;
	/**
	 * Pages given to the image adapter, one per image URL, in the same order as the dots in
	 * mPagerSelectedImgArray, so a page index also selects its dot.
	 */
	private ArrayList<ImageView> mImageArray;
	private ArrayList<ImageView> mPagerSelectedImgArray;
	private YoukahuiApp mApp;
	private final ImageDownloader imageDownloader = new ImageDownloader();
	
	private int mVendorId;
	
	/**
	 * Set by callVendorPhone so the dial dialog's OK listener can read the number when it is
	 * pressed later.
	 */
	private String mPhone;
	private int mSportTypeId;

	private ImageView mBtnFavorite;
	private TextView mTextFavorite;
	private ImageView mBtnLike;
	private TextView mTextLike;

	private LinearLayout mSitePriceListView;
	private LinearLayout mSiteOtherItemView;
	/**
	 * True once the vendor is known to be a favorite, either from the app cache in showTextInfo or
	 * after addFavorite gets code 1. From then on onBtnFavorite does nothing.
	 */
	private boolean mBeFavorite = false;
	private boolean mBeenClickedLike = false;
	private boolean mBeenClickedFavorite = false;
	/**
	 * Like count read by showTextInfo and onBtnPrefer; a value above zero shows the liked state
	 * and stops another like request from being sent.
	 */
	private int mPrefer = 0;
	/**
	 * Passed to json.postPreferring; freshPreferUI afterwards reads its prefer field to decide
	 * whether to show the count.
	 */
	private LikeInfo mLikeInfo = new LikeInfo();
	private ChangeImageAdapter mImageAdapter;
	// Stays false until the loaded details show the first category can be booked online
	private boolean mBeOnlineBooked = false;
	/**
	 * True while showMorePrice's extra categories are on screen, so the next onBtnMorePrice tap
	 * calls rollUpMorePrice instead.
	 */
	private boolean mBeMorePrice = false;
	private String mVendorName;
	/**
	 * Comment ids for this vendor. Only the array length is used, as the count on the comment
	 * button, and null counts as 0.
	 */
	private int[] mCommentInfoIds = null;
	// share relevant
	private final int TYPE_SINA_WEIBO = 10;
	private final int TYPE_SINA_WEIBO_OAUTH = 11;
	private final int TYPE_TENCENT_WEIBO = 20;
	private final int TYPE_TENCENT_WEIBO_OAUTH = 21;
	private final int TYPE_TENCENT_WEIXIN = 30;
	private final int TYPE_TENCENT_WEIXIN_OAUTH = 31;
	/**
	 * Request code for the share screen; the chosen target comes back as its resultCode, not in
	 * the data intent.
	 */
	private final int RESULT_SHARE = 100;

	private SinaWeiboOption sinaWeiboOption;
	private TencentWeiboOption qqWeiboOption;
	private WeixinOption qqWeixinOption;
	/**
	 * Opaque colour applied to the like count once freshPreferUI shows it as liked.
	 */
	private int likeColor = android.graphics.Color.argb(255, 0xff, 0x7d, 0x92);

	// progress dialog
	private ProgressDialog m_pDialog = null;

	/**
	 * Expects the extras "vendorid", "sportid" and "vendorname", the same keys
	 * ShowSiteDetailListener writes; missing ints read as 0. The spinner is shown after the worker
	 * starts, but MSG_SUCCESS runs on the UI thread only after onCreate returns, so the dialog is
	 * in place before the handler cancels it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_site_detail_info);
		Bundle bundle = this.getIntent().getExtras();

		mVendorId = bundle.getInt("vendorid", 0);
		mSportTypeId = bundle.getInt("sportid");
		mVendorName = bundle.getString("vendorname");

		mImageArray = new ArrayList<ImageView>();

		mApp = (YoukahuiApp) getApplicationContext();
		imageDownloader.setMode(ImageDownloader.Mode.NO_DOWNLOADED_DRAWABLE);

		mThread = new Thread(runnable);
		mThread.start();

		showProgressBar(getResources().getString(R.string.loading));
	}

	/**
	 * Dismissing and clearing the dialog here makes the handler's later cancel find null and skip
	 * it, so no spinner is left over a paused screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
	}

	/**
	 * Adds one position dot per image to layout_pic_postion, with the first drawn selected to
	 * match OnImagePageChangeListener's starting index 0. Each dot is a square of 5dp converted to
	 * pixels and rounded, and the same value is its left margin; at density 1.5, 5 * 1.5 + 0.5 =
	 * 8.0, so 8px. With no images nothing is added and mPagerSelectedImgArray stays null.
	 */
	private void showPagerStatusImages() {
		LinearLayout pageSelector = (LinearLayout) findViewById(R.id.layout_pic_postion);
		int len = mVendorDetailInfo.imageArray.size();
		if (0 == len) {
		} else {
			mPagerSelectedImgArray = new ArrayList<ImageView>();
			for (int i = 0; i < len; i++) {
				ImageView img = new ImageView(this);
				if (0 == i) {
					img.setBackgroundResource(R.drawable.page_view_selected);
				} else {
					img.setBackgroundResource(R.drawable.page_view_normal);
				}
				int padding_in_dp = 5; // 5 dps
				final float scale = getResources().getDisplayMetrics().density;
				int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						padding_in_px, padding_in_px);
				params.gravity = Gravity.CENTER_VERTICAL;
				params.leftMargin = padding_in_px;
				img.setLayoutParams(params);
				img.setScaleType(ScaleType.CENTER_INSIDE);
				pageSelector.addView(img);
				mPagerSelectedImgArray.add(img);
			}
		}
	}

	/**
	 * Builds one FIT_XY ImageView per image URL and passes each to imageDownloader, hands the list
	 * to the pager adapter, then adds the matching dots. Called once, from the MSG_SUCCESS case,
	 * after the details have loaded.
	 */
	private void showLargeImage() {
		mTabPager = (ViewPager) findViewById(R.id.largeImage_pager);

		mImageAdapter = new ChangeImageAdapter(this);
		mTabPager.setAdapter(mImageAdapter);
		mTabPager.setOnPageChangeListener(new OnImagePageChangeListener());

		int len = mVendorDetailInfo.imageArray.size();
		for (int i = 0; i < len; i++) {
			ImageView imge = new ImageView(getApplicationContext());
			imge.setScaleType(ScaleType.FIT_XY);
			mImageArray.add(imge);
			imageDownloader.download(mVendorDetailInfo.imageArray.get(i)
					.toString(), imge);
		}
		mImageAdapter.setImageList(mImageArray);

		showPagerStatusImages();
	}

	/**
	 * Runs on the worker thread. Replaces mVendorDetailInfo with a fresh object for
	 * json.getVendorDetails to fill, and returns that call's status code, which the load Runnable
	 * does not inspect.
	 */
	private int getVendorDetailInfo() {
		JsonInterface json = mApp.getJsonInterface();
		mVendorDetailInfo = new VendorDetailInfo();
		int ret = json.getVendorDetails(1, mVendorId, mVendorDetailInfo);
		return ret;
	}

	/**
	 * Refreshes the app's favorite cache from the server only when the user is logged in and the
	 * cache is empty, so showTextInfo's isFavoriteSite check has data. Returns 0 when nothing is
	 * fetched, otherwise the server call's code.
	 */
	private int getFavoriteList() {
		int ret = 0;
		if (mApp.isLogin()) {
			if (mApp.getFavoriteList().size() == 0) {
				ret = mApp.getFavoriteListFromServer();
			}
		}
		return ret;
	}

	/**
	 * Sends a like for this vendor with the session key, passing mLikeInfo to the call. When
	 * logged out it returns 0 without a request, and mHandler reports 0 as a network error.
	 */
	private int postPreferring() {
		int ret = 0;
		if (mApp.isLogin()) {
			JsonInterface json = mApp.getJsonInterface();
			ret = json.postPreferring(mApp.getUserInfo().getSessionKey(),
					mVendorId, mLikeInfo);
		}
		return ret;
	}

	/**
	 * Stores the server's comment id array, which may be null, for the count shown by
	 * showTextInfo.
	 */
	private void getCommentIdListFromServer() {
		JsonInterface json = mApp.getJsonInterface();
		mCommentInfoIds = json.getCommentsList(mVendorId);
	}

	/**
	 * Initial load on the worker thread: details, then favorites, then comment ids, one after
	 * another. MSG_SUCCESS is posted regardless of what the three calls return.
	 */
	Runnable runnable = new Runnable() {
		public void run() {

			getVendorDetailInfo();
			getFavoriteList();
			getCommentIdListFromServer();

			mHandler.obtainMessage(MSG_SUCCESS, null).sendToTarget();
		}
	};
	
	/**
	 * Runs addFavorite off the UI thread and passes its status code as arg1 of
	 * MSG_SUCCESS_FAVORITE.
	 */
	Runnable favoriterunnable = new Runnable() {
		public void run() {
			mHandler.obtainMessage(MSG_SUCCESS_FAVORITE, addFavorite(), 0).sendToTarget();
		}
	};
	
	/**
	 * Runs postPreferring off the UI thread and passes its status code as arg1 of
	 * MSG_SUCCESS_PREFER.
	 */
	Runnable preferrunnable = new Runnable() {
		public void run() {
			mHandler.obtainMessage(MSG_SUCCESS_PREFER,postPreferring(),0).sendToTarget();
		}
	};

	/**
	 * Created as a field while the activity is built on the UI thread, so every message runs there
	 * and may touch views. Each case that reaches the end cancels any tracked progress dialog;
	 * only a successful Sina share cancels it itself and returns early.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The order matters. showTextInfo looks up the favorite and like views that the
			// refresh methods update later, and showPriceList sets mSitePriceListView before
			// showOtherItems uses its context.
			case MSG_SUCCESS: // success
				showLargeImage();
				showTextInfo();
				showExtraService();
				showPriceList();
				showOtherItems();
				break;
			case MSG_SUCCESS_FAVORITE:
				// Status codes: 1 is success, 0 a network error, -1 an invalid session key that
				// leads to a login prompt, -10 an invalid parameter, and any other value a generic
				// failure.
				switch (msg.arg1) {
				case 1:
					break;
				case 0:
					popAlertDialog(SiteDetailInfoActivity.this,
							R.string.network_error);
					break;
				case -1:
					popAlertDialogLogin(SiteDetailInfoActivity.this,
							R.string.wrong_sessionkey);

					break;
				case -10:
					popAlertDialog(SiteDetailInfoActivity.this,
							R.string.invalid_parameter);
					break;
				default:
					popAlertDialog(SiteDetailInfoActivity.this,
							R.string.get_date_failed);
					break;
				}
				// Runs for every code, but it changes the button only when addFavorite has set
				// mBeFavorite, which happens on code 1.
				freshFavoriteUI();
				break;
			case MSG_SUCCESS_PREFER:
				// Same code meanings as for favorites, except that any unlisted code is treated as
				// already liked: the count is shown with the already-liked toast.
				switch (msg.arg1) {
				case 1:
					freshPreferUI(true);
					break;
				case 0:
					popAlertDialog(SiteDetailInfoActivity.this,
							R.string.network_error);
					break;
				case -1:
					popAlertDialogLogin(SiteDetailInfoActivity.this,
							R.string.wrong_sessionkey);
					break;
				case -10:
					popAlertDialog(SiteDetailInfoActivity.this,
							R.string.invalid_parameter);
					break;
				default:
					freshPreferUI(false);
					break;
				}
				break;
			case MSG_POST_QQ_WEIBO_RESULT:
				// Shown for every Tencent post, because runnableQQWeibo sends this message with
				// arg1 0 no matter how postContentToWeibo went.
				Toast.makeText(
						SiteDetailInfoActivity.this,
						getResources().getString(
								R.string.share_qq_weibo_success),
						Toast.LENGTH_SHORT).show();
				break;

			case MSG_SINA_WEIBO_RESULT:
				// arg1 comes from the Sina helper that handleShareRequest handed this handler. On
				// 1 the summary plus share_end is posted; any other value falls through to the
				// shared dialog cancel.
				if (msg.arg1 == 1) {
					if (sinaWeiboOption != null) {
						String urlAppAddr = getResources().getString(
								R.string.share_end);
						String content = getCommentContent() + urlAppAddr;
						sinaWeiboOption.postContentToWeibo(content, null);
					}

					if (m_pDialog != null) {
						m_pDialog.cancel();
					}
					Toast.makeText(
							SiteDetailInfoActivity.this,
							getResources().getString(
									R.string.share_sina_weibo_success),
							Toast.LENGTH_SHORT).show();
					return;
				}
				break;

			default:
				break;

			}
			if (m_pDialog != null) {
				m_pDialog.cancel();
			}
		}
	};

	/**
	 * Switches the favorite button and label to the done state only when mBeFavorite is set, and
	 * otherwise leaves them unchanged.
	 */
	private void freshFavoriteUI() {
		if (mBeFavorite) {
			mBtnFavorite
					.setBackgroundResource(R.drawable.btn_favorit_done);

			mTextFavorite.setText(getResources().getString(
					R.string.favorite_done));
		}
	}

	/**
	 * Acts only when mLikeInfo.prefer is above zero: it shows the liked drawable and the count in
	 * likeColor, then the like_plus_one toast for a new like or like_has_been_liked otherwise.
	 * With prefer at 0, nothing changes and no toast appears.
	 */
	private void freshPreferUI(boolean preferSuccess) {
		if (mLikeInfo.prefer > 0) {
			mBtnLike
					.setBackgroundResource(R.drawable.btn_like_done);
			mTextLike.setText(String.valueOf(mLikeInfo.prefer));
			mTextLike.setTextColor(likeColor);
			if (preferSuccess) {
				Toast.makeText(this,
						getResources().getString(R.string.like_plus_one),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.like_has_been_liked),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Fills the header and info block from mVendorDetailInfo and picks the booking mode. It must
	 * run before freshFavoriteUI or freshPreferUI, which use the views looked up here.
	 */
	private void showTextInfo() {

		mBtnFavorite = (ImageView) findViewById(R.id.image_favorite);
		mTextFavorite = (TextView) findViewById(R.id.textview_favorite);

		// Favorite state comes from the app cache that getFavoriteList refreshed, checked against
		// the detail's own id rather than mVendorId.
		if (mApp.isLogin()) {
			if (mApp.isFavoriteSite(mVendorDetailInfo.id)) {
				mBtnFavorite
						.setBackgroundResource(R.drawable.btn_favorit_done);
				mTextFavorite.setText(getResources().getString(
						R.string.favorite_done));
				mBeFavorite = true;
			}
		}

		mBtnLike = (ImageView) findViewById(R.id.iamge_like);

		mTextLike = (TextView) findViewById(R.id.textview_like);

		if (mPrefer > 0) {
			mBtnLike.setBackgroundResource(R.drawable.btn_like_done);
			mTextLike.setText(String.valueOf(mPrefer));
		}

		TextView titleText = (TextView) findViewById(R.id.site_title);
		titleText.setText(mVendorName);

		Button textComment = (Button) findViewById(R.id.btn_site_comment);
		int len = 0;
		if (mCommentInfoIds != null) {
			len = mCommentInfoIds.length;
		}
		String strComment = String.format(getResources().getString(
				R.string.site_comment), len);
		textComment.setText(strComment);

		TextView textDetailDesc = (TextView) findViewById(R.id.textview_service_desc);
		textDetailDesc.setText(mVendorDetailInfo.description);

		TextView addrText = (TextView) findViewById(R.id.textview_shop_detail_addr);
		addrText.setText(mVendorDetailInfo.address);

		TextView trafficText = (TextView) findViewById(R.id.textview_shop_detail_traffic);
		trafficText.setText(mVendorDetailInfo.traffic);

		TextView opentimeText = (TextView) findViewById(R.id.textview_shop_detail_opentime);
		opentimeText.setText(mVendorDetailInfo.businessHours);

		// Only the first space-separated number is shown, underlined. A string that starts with a
		// space gives an empty first token and shows no_info; for example " 123 456" splits into
		// "", "123", "456". A null or empty phone leaves the view's layout text as it is.
		if (mVendorDetailInfo.vendorPhone != null
				&& !mVendorDetailInfo.vendorPhone.equals("")) {
			String[] phone = mVendorDetailInfo.vendorPhone.split(" ");
			TextView phoneText = (TextView) findViewById(R.id.textview_shop_detail_phone);
			String firstPhone = phone[0];
			if (firstPhone == null || firstPhone.equals("")) {
				phoneText
						.setText(getResources().getString(R.string.no_info));
			} else {
				phoneText.setText(Html.fromHtml("<u>" + firstPhone + "</u>"));
			}

		}

		ImageView imageOnlineBook = (ImageView) findViewById(R.id.image_online_book);
		Button btnBook = (Button) findViewById(R.id.btn_service_booknow);
		// The flag set here decides which path onBtnBooknow takes, and the button text matches it:
		// site_call when the site cannot be booked online, detail_booknow when it can.
		if (!mVendorDetailInfo.isSiteOnlineBooking())
		{
			imageOnlineBook
					.setBackgroundResource(R.drawable.btn_online_book_useless);
			btnBook.setText(getResources().getString(R.string.site_call));
			mBeOnlineBooked = false;
		} else {
			imageOnlineBook.setBackgroundResource(R.drawable.btn_online_book);
			btnBook.setText(getResources().getString(R.string.detail_booknow));
			mBeOnlineBooked = true;
		}
	}

	/**
	 * Dials whatever the phone view displays. The underline from Html.fromHtml is a span, so
	 * toString gives the bare number. The no_info placeholder is skipped.
	 */
	public void onTextCall(View view) {
		TextView phoneText = (TextView) findViewById(R.id.textview_shop_detail_phone);
		String phone = phoneText.getText().toString();
		if (phone != null && !phone.equals(getResources().getString(R.string.no_info))) {
			callVendorPhone(phone);
		}
	}

	/**
	 * Pairs a facility drawable with the label taken from the facility string.
	 */
	private class ServiceExtraInfo {
		int img;
		String name;
	};

	/**
	 * Shows at most five facilities in one HImgListitem. The loop index is the slot, so an entry
	 * that getExtraInfo rejects leaves its slot empty rather than shifting later ones left; with
	 * entry 1 unknown and entries 0 and 2 valid, slots 0 and 2 are filled.
	 */
	private void showExtraService() {
		LinearLayout layoutExtra1 = (LinearLayout) findViewById(R.id.layout_site_detail_extra_service);
		HImgListitem listItem = new HImgListitem(layoutExtra1.getContext());
		int len = mVendorDetailInfo.facilityArray.size();
		if (len > 5) {
			len = 5;
		}
		for (int i = 0; i < len; i++) {
			ServiceExtraInfo info = getExtraInfo(mVendorDetailInfo.facilityArray
					.get(i));
			if (info == null) {
				continue;
			}
			listItem.setImageResource(i, info.img, info.name);
		}
		layoutExtra1.addView(listItem);
	}

	/**
	 * Parses "id:label" strings. The number before the first colon picks the drawable, and the
	 * text after it, up to any next colon, becomes the label. Null, empty or unknown ids return
	 * null, which the caller skips. A non-numeric id throws NumberFormatException, and a known id
	 * with nothing after a colon throws ArrayIndexOutOfBoundsException at ss[1].
	 */
	private ServiceExtraInfo getExtraInfo(String name) {
		ServiceExtraInfo info = null;
		if (name == null || name.equals("")) {
			return info;
		}
		// 1:停车2:WIFI3:沐足4:SPA5:会议6:私人俱乐部7:商超8:餐厅9:器械10:培训11:泳池
		String[] ss = name.split(":");
		int id = Integer.parseInt(ss[0]);
		switch (id) {
		case 1:
			info = new ServiceExtraInfo();
			info.img = R.drawable.extra_park;
			info.name = ss[1];
			break;
		case 2:
			info = new ServiceExtraInfo();
			info.img = R.drawable.extra_wifi;
			info.name = ss[1];
			break;
		case 3:
			info = new ServiceExtraInfo();
			info.img = R.drawable.extra_putup;
			info.name = ss[1];
			break;
		case 4:
			info = new ServiceExtraInfo();
			info.img = R.drawable.extra_spa;
			info.name = ss[1];
			break;
		case 5:
			info = new ServiceExtraInfo();
			info.img = R.drawable.extra_meeting;
			info.name = ss[1];
			break;
		case 6:
			info = new ServiceExtraInfo();
			info.img = R.drawable.extra_private_club;
			info.name = ss[1];
			break;
		case 7:
			info = new ServiceExtraInfo();
			info.img = R.drawable.extra_shopping;
			info.name = ss[1];
			break;
		case 8:
			info = new ServiceExtraInfo();
			info.img = R.drawable.extra_restaurant;
			info.name = ss[1];
			break;
		case 9:
			info = new ServiceExtraInfo();
			info.img = R.drawable.extra_facility;
			info.name = ss[1];
			break;
		case 10:
			info = new ServiceExtraInfo();
			info.img = R.drawable.extra_training;
			info.name = ss[1];
			break;
		case 11:
			info = new ServiceExtraInfo();
			info.img = R.drawable.extra_swim;
			info.name = ss[1];
			break;
		default:
			break;
		}
		return info;
	}

	/**
	 * Shows only the first category; showMorePrice appends the rest. The more-price toggle is
	 * hidden when there are fewer than two categories. The rows added here are what
	 * rollUpMorePrice keeps: one per time-slot entry, one no-info row when there are no entries,
	 * or one row for other types.
	 */
	public void showPriceList() {
		mSitePriceListView = (LinearLayout) findViewById(R.id.layout_site_price_list);
		int len = mVendorDetailInfo.categoryArray.size();
		if (len == 0) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.layout_more_price);
			layout.setVisibility(View.GONE);

			NoInfoTip noPriceTip = new NoInfoTip(mSitePriceListView.getContext());
			noPriceTip
					.setTip(getResources().getString(R.string.no_info));
			mSitePriceListView.addView(noPriceTip);
		} else {
			if (len == 1) {
				LinearLayout layout = (LinearLayout) findViewById(R.id.layout_more_price);
				layout.setVisibility(View.GONE);
			}
			VendorServiceInfo info = mVendorDetailInfo.categoryArray.get(0);
			if (info != null) {
				TextView textTitle = (TextView) findViewById(R.id.textview_price_title);
				textTitle.setText(getResources().getString(
						R.string.site_price_list)
						+ "(" + info.name + ")");

				if (info.type == PreorderSiteInfo.PRICE_TYPE_STADIUM)// type 2: price table by time slot
				{
					String timeTo = getResources().getString(
							R.string.time_to);
					// An empty time-slot list adds one no-info row and the loop below adds
					// nothing, which leaves one child.
					int priceListLen = info.priceArray.size();
					if (priceListLen == 0) {
						NoInfoTip noPriceTip = new NoInfoTip(
								mSitePriceListView.getContext());
						noPriceTip
								.setTip(getResources().getString(
										R.string.no_info));
						mSitePriceListView.addView(noPriceTip);
					}

					for (int i = 0; i < priceListLen; i++) {
						PriceItem item = new PriceItem(
								mSitePriceListView.getContext());
						PriceTimeDetail timeDetail = info.priceArray.get(i);

						if (timeDetail != null) {
							String showTime = timeDetail.startDay + timeTo
									+ timeDetail.endDay + "  "
									+ timeDetail.timeSlot;
							item.setTime(showTime);
							// Prices are integers shown divided by 100; for example 2550 becomes
							// "25.5" and 2500 becomes "25.0".
							item.setOriginalPrice(String.valueOf(
									timeDetail.price / 100.0));
							item.setDiscountPrice(String.valueOf(
									timeDetail.discountPrice / 100.0));

							mSitePriceListView.addView(item);
						} else {
							NoInfoTip noPriceTip = new NoInfoTip(
									mSitePriceListView.getContext());
							noPriceTip.setTip(getResources().getString(
									R.string.no_info));
							mSitePriceListView.addView(noPriceTip);
						}

					}
				} else {

					// Other types show a single row with the time hidden, using the category's own
					// price fields.
					PriceItem item = new PriceItem(
							mSitePriceListView.getContext());
					item.setTimeGone();
					item.setOriginalPrice(String.valueOf(info.price / 100.0));
					item.setDiscountPrice(String.valueOf(info.discountPrice / 100.0));
					mSitePriceListView.addView(item);

				}
			}
		}
	}

	/**
	 * Maps a sport type id to its image; any id not listed falls back to the same drawable used
	 * for 39.
	 */
	private Integer getSportTypeImage(int id) {
		Integer image = R.drawable.sport_whole_ymq;
		switch (id) {
		case 39:
			image = R.drawable.sport_whole_ymq;
			break;
		case 40:
			image = R.drawable.sport_whole_gef;
			break;
		case 41:
			image = R.drawable.sport_whole_wq;
			break;
		case 42:
			image = R.drawable.sport_whole_js;
			break;
		case 43:
			image = R.drawable.sport_whole_yy;
			break;
		case 58:
			image = R.drawable.sport_whole_lq;
			break;
		default:
			break;

		}

		return image;
	}

	/**
	 * Lists the other branches. Each entry, null or not, is followed by a divider image, so n
	 * entries add 2n children; an empty list adds only a no-info tip. A branch row's book listener
	 * opens a new instance of this screen for that branch.
	 */
	private void showOtherItems() {
		mSiteOtherItemView = (LinearLayout) findViewById(R.id.layout_site_other_items);
		int len = mVendorDetailInfo.subbranchArray.size();
		if (len == 0) {
			NoInfoTip noPriceTip = new NoInfoTip(mSitePriceListView.getContext());
			noPriceTip
					.setTip(getResources().getString(R.string.no_info));
			mSiteOtherItemView.addView(noPriceTip);
		}

		for (int i = 0; i < len; i++) {
			SubbranchInfo info = mVendorDetailInfo.subbranchArray.get(i);
			if (info != null) {
				SiteItem item = new SiteItem(mSiteOtherItemView.getContext()
						.getApplicationContext());
				item.setSportImage(getSportTypeImage(info.sportTypeId));
				item.setSportName(mApp.getSportName(info.sportTypeId));
				item.setOnClickListenerBook(new ShowSiteDetailListener(info.id,
						info.sportTypeId, info.vendorName));

				mSiteOtherItemView.addView(item);
			} else {
				NoInfoTip noPriceTip = new NoInfoTip(
						mSitePriceListView.getContext());
				noPriceTip.setTip(getResources().getString(
						R.string.no_info));
				mSiteOtherItemView.addView(noPriceTip);
			}

			ImageView xuxian = new ImageView(mSiteOtherItemView.getContext());
			xuxian.setBackgroundResource(R.drawable.split_vertical);
			mSiteOtherItemView.addView(xuxian);
		}

	}

	/**
	 * Captures one branch's id, sport type and name when the row is built. These fields shadow the
	 * activity's fields of the same names, so a click uses the branch's values.
	 */
	public class ShowSiteDetailListener implements OnClickListener {
		private int mVendorId;
		private int mSportTypeId;
		private String mVendorName;

		public ShowSiteDetailListener(int vendorId, int sportType,
										String vendorName) {
			mVendorId = vendorId;
			mSportTypeId = sportType;
			mVendorName = vendorName;
		}

		/**
		 * Writes the three extras under the keys onCreate reads, so the new screen loads the
		 * branch instead of the current vendor.
		 */
		@Override
		public void onClick(View v) {
			Log.i("youkahui", "SiteDetailInfoActivity ShowSiteDetailListener onClick");
			Intent intent = new Intent(v.getContext(),
					SiteDetailInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("vendorid", mVendorId);
			bundle.putInt("sportid", mSportTypeId);
			bundle.putString("vendorname", mVendorName);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	public void onBtnBack(View view) {
		finish();
	}

	/**
	 * Opens the share screen for a result; the chosen target comes back with RESULT_SHARE as
	 * resultCode and is handled by handleShareRequest.
	 */
	public void onBtnShare(View view) {
		Log.i("youkahui", "SiteDetailInfoActivity onBtnShare");

		Intent intent = new Intent(view.getContext(),
				InteractionShareActivity.class);
		startActivityForResult(intent, RESULT_SHARE);

	}

	/**
	 * Does nothing once the vendor is a favorite. A logged-out user is sent to login with
	 * NEXT_VIEW_LAST_PAGE through plain startActivity, so no result returns here and the user has
	 * to tap again. A logged-in user gets the add on a worker thread, with the spinner shown.
	 */
	public void onBtnFavorite(View view) {
		Log.i("youkahui", "SiteDetailInfoActivity onBtnSave");
		if (mBeFavorite) {
			return;
		}
		if (!mApp.isLogin()) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent(view.getContext(),
					MineLoginActivity.class);
			bundle.putInt(MineLoginActivity.NEXT_VIEW_KEY, MineLoginActivity.NEXT_VIEW_LAST_PAGE);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			mThread = new Thread(favoriterunnable);
			mThread.start();
			showProgressBar(getResources().getString(
					R.string.loading));
		}

	}

	/**
	 * Runs on the worker thread. Sends a one-item list tagged "vendor" with the session key. On
	 * code 1 it marks the screen as favorited and adds the item to the app cache so that
	 * isFavoriteSite sees it. The code is returned for mHandler.
	 */
	private int addFavorite() {
		FavoriteIdInfo info = new FavoriteIdInfo();
		info.id = mVendorDetailInfo.id;
		info.type = "vendor";
		ArrayList<FavoriteIdInfo> fArray = new ArrayList<FavoriteIdInfo>();
		fArray.add(info);
		JsonInterface json = mApp.getJsonInterface();

		int ret = json.addFavorite(1, mApp.getUserInfo().getSessionKey(),
				fArray);
		if (ret == 1) {
			mBeFavorite = true;
			mApp.AddFavorite(info);
		}
		return ret;
	}


	/**
	 * A like is sent only while mPrefer is 0 or below and the user is logged in; a logged-out user
	 * is sent to login and has to tap again.
	 */
	public void onBtnPrefer(View view) {
		Log.i("youkahui", "SiteDetailInfoActivity onBtnPrefer");
		mBeenClickedLike = true;
		if (mPrefer <= 0) {
			if (!mApp.isLogin()) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent(view.getContext(),
						MineLoginActivity.class);
				bundle.putInt(MineLoginActivity.NEXT_VIEW_KEY, MineLoginActivity.NEXT_VIEW_LAST_PAGE);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				mThread = new Thread(preferrunnable);
				mThread.start();
				showProgressBar(getResources().getString(
						R.string.loading));
			}
		}

	}

	/**
	 * Appends every category after the first, skipping null ones. Each gets a title row and then
	 * the same rows showPriceList builds. Finally the toggle switches to roll_up with the up
	 * arrow.
	 */
	private void showMorePrice() {

		for (int index = 1; index < mVendorDetailInfo.categoryArray.size(); index++) {
			VendorServiceInfo info = mVendorDetailInfo.categoryArray.get(index);
			if (info == null) {
				continue;
			}

			PriceItemTitle priceTitle = new PriceItemTitle(
					mSitePriceListView.getContext());
			priceTitle.setTitle(getResources().getString(
					R.string.site_price_list)
					+ "(" + info.name + ")");
			mSitePriceListView.addView(priceTitle);

			if (info.type == PreorderSiteInfo.PRICE_TYPE_STADIUM)// type 2: price table by time slot
			{
				String timeTo = getResources()
						.getString(R.string.time_to);

				int priceListLen = info.priceArray.size();
				// Here the empty case and the row loop are exclusive, but the result matches
				// showPriceList: a single no-info row.
				if (priceListLen <= 0) {
					NoInfoTip noPriceTip = new NoInfoTip(
							mSitePriceListView.getContext());
					noPriceTip.setTip(getResources().getString(
							R.string.no_info));
					mSitePriceListView.addView(noPriceTip);
				} else {
					for (int i = 0; i < priceListLen; i++) {
						PriceItem item = new PriceItem(
								mSitePriceListView.getContext());
						PriceTimeDetail timeDetail = info.priceArray.get(i);

						if (timeDetail != null) {
							String showTime = timeDetail.startDay + timeTo
									+ timeDetail.endDay + "  "
									+ timeDetail.timeSlot;
							item.setTime(showTime);
							item.setOriginalPrice(String.valueOf(
									timeDetail.price / 100.0));
							item.setDiscountPrice(String.valueOf(
									timeDetail.discountPrice / 100.0));
							mSitePriceListView.addView(item);
						} else {
							NoInfoTip noPriceTip = new NoInfoTip(
									mSitePriceListView.getContext());
							noPriceTip.setTip(getResources().getString(
									R.string.no_info));
							mSitePriceListView.addView(noPriceTip);
						}

					}
				}
			} else {
				PriceItem item = new PriceItem(mSitePriceListView.getContext());
				item.setTimeGone();
				item.setOriginalPrice(String.valueOf(info.price / 100.0));
				item.setDiscountPrice(String.valueOf(info.discountPrice / 100.0));
				mSitePriceListView.addView(item);
			}
		}

		TextView textMore = (TextView) findViewById(R.id.textview_more_price);
		ImageView imageMore = (ImageView) findViewById(R.id.image_more_price);
		textMore.setText(getResources().getString(R.string.roll_up));
		imageMore.setBackgroundResource(R.drawable.btn_arrow_up);
		mBeMorePrice = true;
	}

	/**
	 * Removes the rows showMorePrice appended and keeps the ones showPriceList built for the first
	 * category, then restores the show_more label and down arrow. It is reached only through
	 * onBtnMorePrice after showMorePrice has run.
	 */
	private void rollUpMorePrice() {
		int count = mSitePriceListView.getChildCount();
		int start = 0;
		VendorServiceInfo info = mVendorDetailInfo.categoryArray.get(0);
		if (info != null) {
			if (info.type == PreorderSiteInfo.PRICE_TYPE_STADIUM)// type 2: price table by time slot
			{
				start = Math.max(info.priceArray.size(), 1);
			} else {
				start = 1;
			}
		}

		// Everything from index start onward is removed. For a type 2 first category start is one
		// row per time-slot entry (its one no-info row when it has none), otherwise 1. For
		// example, 3 slots with 9 children present removes 6.
		mSitePriceListView.removeViews(start, count - start);

		TextView textMore = (TextView) findViewById(R.id.textview_more_price);
		ImageView imageMore = (ImageView) findViewById(R.id.image_more_price);
		textMore.setText(getResources().getString(R.string.show_more));
		imageMore.setBackgroundResource(R.drawable.btn_arrow_down);
		mBeMorePrice = false;
	}

	/**
	 * Each branch flips mBeMorePrice, so successive taps alternate between expanding and
	 * collapsing.
	 */
	public void onBtnMorePrice(View view) {
		Log.i("youkahui", "SiteDetailInfoActivity onBtnMorePrice");
		if (!mBeMorePrice) {
			showMorePrice();
		} else {
			rollUpMorePrice();
		}

	}

	/**
	 * Without online booking it offers to dial the first space-separated vendor number; an empty
	 * first token reaches callVendorPhone, which shows phone_is_empty. With online booking it
	 * needs at least one category, because getItemsId()[0] supplies the item id.
	 */
	public void onBtnBooknow(View view) {
		Log.i("youkahui", "SiteDetailInfoActivity onBtnServiceBooknow");
		if (!mBeOnlineBooked) {

			if (mVendorDetailInfo.vendorPhone != null
					&& !mVendorDetailInfo.vendorPhone.equals("")) {
				String[] phone = mVendorDetailInfo.vendorPhone.split(" ");
				if (phone != null && phone.length > 0) {
					callVendorPhone(phone[0]);
					Log.i("youkahui", "onBtnBooknow phone:" + phone[0]);
				}
			}

		} else {

			Bundle bundle = new Bundle();
			bundle.putInt("vendorid", mVendorId);
			bundle.putString("vendorname", mVendorName);
			bundle.putInt("itemid", getItemsId()[0]);
			Intent intent;

			int requestCode;
			// Stadium types go to PreorderSiteActivity, and beauty and swimming to
			// PreorderOneServiceActivity; any other type returns without starting anything. Both
			// use PREORDER_REQUEST, so a RESULT_OK later finishes this screen.
			if (mApp.isLogin()) {
				if (mVendorDetailInfo.getSiteItemType() == PreorderSiteInfo.PRICE_TYPE_STADIUM)
				{
					intent = new Intent(view.getContext(),
							PreorderSiteActivity.class);
					requestCode = PREORDER_REQUEST;
				} else if (mVendorDetailInfo.getSiteItemType() == PreorderSiteInfo.PRICE_TYPE_BEAUTY
						|| mVendorDetailInfo.getSiteItemType() == PreorderSiteInfo.PRICE_TYPE_SWIMMING)
				{
					intent = new Intent(view.getContext(),
							PreorderOneServiceActivity.class);
					requestCode = PREORDER_REQUEST;
				} else {
					return;
				}

			} else {
				// A logged-out user goes to login with next set to NEXT_VIEW_PREORDER. The login
				// result then resumes booking in onActivityResult.
				bundle.putInt("itemtype", mVendorDetailInfo.getSiteItemType());
				intent = new Intent(view.getContext(), MineLoginActivity.class);
				bundle.putInt(MineLoginActivity.NEXT_VIEW_KEY, MineLoginActivity.NEXT_VIEW_PREORDER);
				requestCode = LOGIN_REQUEST;
			}
			intent.putExtras(bundle);
			startActivityForResult(intent, requestCode);

		}

	}

	/**
	 * Keeps the number in mPhone for the OK listener, which starts ACTION_CALL to place the call
	 * directly; Cancel only closes the dialog. A null or empty number shows the phone_is_empty
	 * toast instead.
	 */
	private void callVendorPhone(String phone) {
		mPhone = phone;

		if (mPhone != null && !mPhone.equals("")) {
			String dialTip = getResources().getString(R.string.dial_tip);
			dialTip += mPhone;
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setMessage(dialTip);

			alertBuilder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri
									.parse("tel:" + mPhone));
							startActivity(intent);
						}
					});

			alertBuilder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

						}
					});
			alertBuilder.create().show();
		} else {
			Toast.makeText(
					this,
					getResources().getString(R.string.phone_is_empty),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Passes the summary from getCommentContent as the "comment" extra, together with the vendor
	 * id and name.
	 */
	public void onBtnComment(View view) {
		Log.i("youkahui", "SiteDetailInfoActivity onBtnComment");

		Intent intent = new Intent(view.getContext(), CommentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("vendorid", mVendorId);
		bundle.putString("vendorname", mVendorName);
		bundle.putString("comment", getCommentContent());

		intent.putExtras(bundle);
		startActivity(intent);

	}

	/**
	 * Replaces a dialog that is still showing, so only one spinner is tracked. The user cannot
	 * dismiss it; only mHandler's cancel or onPause closes it.
	 */
	public void showProgressBar(String tip) {
		if (m_pDialog != null && m_pDialog.isShowing()) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);
		m_pDialog.setMessage(tip);
		m_pDialog.show();
	}

	/**
	 * Builds the share and comment summary from the first category only: the vendor name, then ":"
	 * with the category name, the first time slot for stadium types, and the origin and discount
	 * prices with their labels, ending in ";". It falls back to the bare name when the details,
	 * categories, first category or its first slot are missing. For example, name A with a
	 * non-stadium category B at 3000 and 2500 gives "A:B " + origin label + "30.0, " + discount
	 * label + "25.0;".
	 */
	private String getCommentContent() {
		String commentTitle = mVendorName;

		if (mVendorDetailInfo != null) {
			int len = mVendorDetailInfo.categoryArray.size();
			if (len == 0) {

			} else {
				VendorServiceInfo info = mVendorDetailInfo.categoryArray.get(0);
				if (info != null) {
					if (info.type == PreorderSiteInfo.PRICE_TYPE_STADIUM)// type 2: price table by time slot
					{
						int priceListLen = info.priceArray.size();
						if (priceListLen > 0) {
							PriceTimeDetail timeDetail = info.priceArray.get(0);
							if (timeDetail != null) {
								String timeTo = getResources().getString(
										R.string.time_to);
								String showTime = timeDetail.startDay + timeTo
										+ timeDetail.endDay + "  "
										+ timeDetail.timeSlot;

								commentTitle += ":"
										+ info.name
										+ " "
										+ showTime
										+ " "
										+ getResources().getString(
												R.string.tag_origin_price)
										+ String.valueOf(timeDetail.price / 100.0)
										+ ", "
										+ getResources().getString(
												R.string.tag_discount_price)
										+ String
												.valueOf(timeDetail.discountPrice / 100.0)
										+ ";";
							}
						}
					} else {
						commentTitle += ":"
								+ info.name
								+ " "
								+ getResources().getString(
										R.string.tag_origin_price)
								+ String.valueOf(info.price / 100.0)
								+ ", "
								+ getResources().getString(
										R.string.tag_discount_price)
								+ String.valueOf(info.discountPrice / 100.0)
								+ ";";
					}
				}
			}
		}

		return commentTitle;
	}

	/**
	 * Returns category ids in list order; booking uses only index 0. An empty list gives an empty
	 * array, so [0] throws, and a null category throws NullPointerException.
	 */
	private int[] getItemsId() {
		ArrayList<VendorServiceInfo> categoryArray = mVendorDetailInfo.categoryArray;
		int[] ret = new int[categoryArray.size()];

		int i = 0;
		for (VendorServiceInfo info : categoryArray) {
			ret[i] = info.id;
			i++;
		}
		return ret;

	}

	/**
	 * Any exception in these branches is caught and only logged, for example a null qqWeiboOption
	 * in the OAuth case. LOGIN_REQUEST repeats onBtnBooknow's routing once login succeeds, and
	 * PREORDER_REQUEST closes this screen after a completed preorder.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("youkahui", "MineLoginActivity onActivityResult requestCode"
				+ requestCode + ";resultCode" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		try {
			switch (requestCode) {
			case LOGIN_REQUEST: // login request
				if (resultCode == Activity.RESULT_OK) {
					Bundle bundle = new Bundle();
					bundle.putInt("vendorid", mVendorId);
					bundle.putString("vendorname", mVendorName);
					bundle.putInt("itemid", getItemsId()[0]);
					Intent intent;
					if (mVendorDetailInfo.getSiteItemType() == PreorderSiteInfo.PRICE_TYPE_STADIUM) {
						intent = new Intent(this.getApplicationContext(),
								PreorderSiteActivity.class);
					} else if (mVendorDetailInfo.getSiteItemType() == PreorderSiteInfo.PRICE_TYPE_BEAUTY
							|| mVendorDetailInfo.getSiteItemType() == PreorderSiteInfo.PRICE_TYPE_SWIMMING) {
						intent = new Intent(this.getApplicationContext(),
								PreorderOneServiceActivity.class);
					} else {
						return;
					}
					intent.putExtras(bundle);
					startActivityForResult(intent, PREORDER_REQUEST);
				}
				break;
			case PREORDER_REQUEST:
				if (resultCode == Activity.RESULT_OK) {
					finish();
				}
				break;
			case RESULT_SHARE:
				handleShareRequest(resultCode);
				break;

			case TYPE_TENCENT_WEIBO_OAUTH:
				// The token and open id are stored in the app before success is checked; the post
				// thread starts only when OAuth succeeded.
				boolean beOAuthSuccess = qqWeiboOption.getWeiboOAuth(
						resultCode, data);
				mApp.setQWeiboOAuth(qqWeiboOption.getQWeiboToken(),
						qqWeiboOption.getQWeiboOpenId());
				if (beOAuthSuccess) {
					mThread = new Thread(runnableQQWeibo);
					mThread.start();
					showProgressBar(getResources()
							.getString(R.string.submitting_qq_weibo));
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.i("youkahui",
					"onActivityResult error response:" + e.getMessage());
		}
	}

	/**
	 * Sina: creates the helper on first use and opens its share flow, which reports back to
	 * mHandler as MSG_SINA_WEIBO_RESULT. Tencent: with a cached token it posts at once on a worker
	 * thread; without one it starts OAuth under TYPE_TENCENT_WEIBO_OAUTH, which continues in
	 * onActivityResult. Any other code, including a cancelled share screen, is ignored.
	 */
	private void handleShareRequest(int resultCode) {
		Log.i("youkahui", "MineLoginActivity handleShareRequest resultCode:"
				+ resultCode);
		switch (resultCode) {
		case TYPE_SINA_WEIBO:
			if (sinaWeiboOption == null) {
				sinaWeiboOption = new SinaWeiboOption(this.getApplicationContext());
			}
			sinaWeiboOption.openShareIntent(this, mHandler, MSG_SINA_WEIBO_RESULT);
			break;
		case TYPE_TENCENT_WEIBO:
			if (qqWeiboOption == null) {
				qqWeiboOption = new TencentWeiboOption(this.getApplicationContext());
			}
			String token = mApp.getQWeiboToken();
			if (token == null) {
				qqWeiboOption.openShareIntent(this, TYPE_TENCENT_WEIBO_OAUTH);
			} else {
				qqWeiboOption.setTokenInfo(token, mApp.getQWeiboOpenId());
				mThread = new Thread(runnableQQWeibo);
				mThread.start();
				showProgressBar(getResources().getString(
						R.string.submitting_qq_weibo));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the summary plus share_end on the worker thread, then always sends
	 * MSG_POST_QQ_WEIBO_RESULT, which shows the success toast and cancels the spinner.
	 */
	Runnable runnableQQWeibo = new Runnable() {
		public void run() {
			if (qqWeiboOption != null) {
				String urlAppAddr = getResources().getString(R.string.share_end);
				String content = getCommentContent() + urlAppAddr;
				qqWeiboOption.postContentToWeibo(content, null);
			}
			mHandler.obtainMessage(MSG_POST_QQ_WEIBO_RESULT, 0, 0).sendToTarget();
		}
	};

	/**
	 * One-button message dialog; OK only closes it.
	 */
	public void popAlertDialog(Context context, int message) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setMessage(message);

		alertBuilder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		alertBuilder.create().show();
	}

	/**
	 * Used for an invalid session key: OK marks the app as logged out and opens login with
	 * NEXT_VIEW_LAST_PAGE.
	 */
	public void popAlertDialogLogin(Context context, int message) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setMessage(message);

		alertBuilder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mApp.setLogin(false);

						Bundle bundle = new Bundle();
						Intent intent = new Intent(SiteDetailInfoActivity.this,
								MineLoginActivity.class);
						bundle.putInt(MineLoginActivity.NEXT_VIEW_KEY, MineLoginActivity.NEXT_VIEW_LAST_PAGE);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		alertBuilder.create().show();
	}

	/**
	 * ImagePageChangeListener
	 */
	public class OnImagePageChangeListener implements OnPageChangeListener {

		/**
		 * Index of the dot currently highlighted; it starts at 0 to match the first dot, which
		 * showPagerStatusImages draws as selected.
		 */
		private int mCurIndex = 0;

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Resets the previous dot to normal and highlights the one for the new page, relying on
		 * the pages and dots having the same count and order.
		 */
		public void onPageSelected(int arg0) {
			Log.i("youkahui", "OnImagePageChangeListener mCurIndex" + mCurIndex
					+ ";arg0" + arg0 + ";mPagerSelectedImgArray size:"
					+ mPagerSelectedImgArray.size());
			if (mPagerSelectedImgArray == null
					|| mPagerSelectedImgArray.size() == 0) {
				return;
			}

			mPagerSelectedImgArray.get(mCurIndex).setBackgroundResource(
					R.drawable.page_view_normal);
			mPagerSelectedImgArray.get(arg0).setBackgroundResource(
					R.drawable.page_view_selected);
			mCurIndex = arg0;
		}
	}

}

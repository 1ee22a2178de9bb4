/*
 * Client for one JSON command endpoint: each request method builds a JSONObject whose "command"
 * key names the operation, adds its arguments, and posts it with a new HttpConnectionSync to the
 * URL stored by setUrl. It then reads the reply's integer "result". A null reply and any exception
 * are turned into one of the status constants below, and a result of 1 means success. Data comes
 * back either through caller-supplied lists and objects filled in place beside an int status, or
 * as a returned object or array that is null on failure. mStrUrl is the only shared state, so
 * setUrl must run before any request.
 */
package com.renvidor.youkahui.httpconnection;

import android.util.Log;

import com.renvidor.youkahui.DataInfo.AccountInfo;
import com.renvidor.youkahui.DataInfo.CardInfo;
import com.renvidor.youkahui.DataInfo.CategoryInfo;
import com.renvidor.youkahui.DataInfo.CommentDetail;
import com.renvidor.youkahui.DataInfo.CommentInfo;
import com.renvidor.youkahui.DataInfo.FavoriteDetailInfo;
import com.renvidor.youkahui.DataInfo.FavoriteIdInfo;
import com.renvidor.youkahui.DataInfo.IdName;
import com.renvidor.youkahui.DataInfo.ImageInfo;
import com.renvidor.youkahui.DataInfo.ItemBaseInfo;
import com.renvidor.youkahui.DataInfo.ItemDetailInfo;
import com.renvidor.youkahui.DataInfo.ItemIdInfo;
import com.renvidor.youkahui.DataInfo.LikeInfo;
import com.renvidor.youkahui.DataInfo.OrderDetail;
import com.renvidor.youkahui.DataInfo.OrderStatusInfo;
import com.renvidor.youkahui.DataInfo.PayOrderInfo;
import com.renvidor.youkahui.DataInfo.PaymentInfo;
import com.renvidor.youkahui.DataInfo.PreorderDailyInfo;
import com.renvidor.youkahui.DataInfo.PreorderSiteInfo;
import com.renvidor.youkahui.DataInfo.PreorderTimeslotInfo;
import com.renvidor.youkahui.DataInfo.PriceDetail;
import com.renvidor.youkahui.DataInfo.PriceTimeDetail;
import com.renvidor.youkahui.DataInfo.RegionInfo;
import com.renvidor.youkahui.DataInfo.SportTypeInfo;
import com.renvidor.youkahui.DataInfo.SubbranchInfo;
import com.renvidor.youkahui.DataInfo.SubmitOrderInfo;
import com.renvidor.youkahui.DataInfo.UserInfo;
import com.renvidor.youkahui.DataInfo.VendorBaseInfo;
import com.renvidor.youkahui.DataInfo.VendorDetailInfo;
import com.renvidor.youkahui.DataInfo.VendorIdInfo;
import com.renvidor.youkahui.DataInfo.VendorServiceInfo;
import com.renvidor.youkahui.DataInfo.YogaClassInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replies are parsed in two styles: JsonGetValueException helpers with null checks on arrays and
 * objects, or plain org.json getters that throw JSONException on a missing key. Many methods
 * swallow that JSONException and fall to their last return. getVendorType, getVendorList,
 * getVendorInfo, getVendorBasicInfo, both getVendorDetails, getPreorderYogaInfo, getCommentsList,
 * getVendorComments and post_comment instead rethrow it as a RuntimeException, so their callers
 * get an unchecked exception instead of a status code.
 */
public class JsonInterface {
	
	/**
	 * Endpoint URL that every request method passes unchanged to HttpClientPost; it has no
	 * default, so setUrl has to be called before the first request.
	 */
	private String mStrUrl;
	/**
	 * Raw server success code; the methods compare the reply's "result" against it. It has the
	 * same value as COMMAND_RESULT_OK, so methods that hand the raw result back on success still
	 * return COMMAND_RESULT_OK in value.
	 */
	private static int RETURN_SUCCESS = 1;
	/**
	 * Raw server failure code, checked in getAccountInfo, getPreorderSiteInfo and getPayment;
	 * several methods also return it for a null argument or a null reply. It equals
	 * COMMAND_RESULT_INVALID_PARAMETER, so the two cannot be told apart by value.
	 */
	private static int RETURN_ERROR = -10;
	/**
	 * login never returns this: any server result other than 1 or -1, this 2 included, is folded
	 * into COMMAND_RESULT_ERROR_PW.
	 */
	public static final int COMMAND_LOGIN_ERROR = 2;		//用户登录提交密码的时候超过5次
	/**
	 * Many methods return this for a null reply, though others use RETURN_ERROR or
	 * COMMAND_RESULT_ERROR_UNKONW for that same case; RESULT_ORDER_SUBMIT_ERROR has the same value
	 * 0.
	 */
	public static final int COMMAND_RESULT_NETWORK_ERROR = 0;
	public static final int COMMAND_RESULT_OK = 1;
	/**
	 * Shares the value -1 with COMMAND_RESULT_WRONG_SESSIONKEY, so a caller reads -1 by which
	 * method returned it: login and findePassword use it for an unknown user, getAccountInfo for a
	 * rejected session key.
	 */
	public static final int COMMAND_RESULT_NO_ACCOUNT = -1;		//没有这个用户
	public static final int COMMAND_RESULT_ERROR_PW = -2;		//密码错误
	public static final int COMMAND_RESULT_ERROR_UNKONW = -5;		//未知错误
	public static final int COMMAND_RESULT_LOCKED_ACCOUNT = -3;		//帐号被锁
	public static final int COMMAND_RESULT_WRONG_SESSIONKEY = -1;		//sessionKey错误
	/**
	 * Equal to RETURN_ERROR (-10). getPreorderSiteInfo, getPayment and submitOrderInfo map some
	 * server failures onto it, and getOrderInfo returns it for a null list or a null reply.
	 */
	public static final int COMMAND_RESULT_INVALID_PARAMETER = -10;		//传入参数非法
	public static final int INVALID_INT_VALUE = -1;
	/**
	 * Same value as COMMAND_RESULT_NETWORK_ERROR (0); getCategoryType returns it, and
	 * getVendorType falls back to it from its generic catch.
	 */
	public static final int RESULT_ORDER_SUBMIT_ERROR = 0;				//提交订单未知错误
	/**
	 * findePassword also treats a raw result of -2, this constant's value, like an unknown
	 * account.
	 */
	public static final int RESULT_ORDER_NOTEXIST_ERROR = -2;			//排期不存在
	public static final int RESULT_ORDER_HASTRY_ERROR = -3;				//重复提交订单
	public static final int RESULT_ORDER_LESS_MONEY_ERROR = -4;			//余额不足
	public static final int RESULT_ORDER_NOCARD_ERROR = -5;				//无可用时段卡
	public static final int RESULT_ORDER_NOCLASS_ERROR = -6;			//课程无剩余名额
	
	public static final int RESULT_ORDER_CLASS_FULL_ERROR = -7;			//课程满员
	public static final int RESULT_ORDER_SUBMIT_TIME_ERROR = -8;		//课程预定时间错误
	/**
	 * Same value as RESULT_ORDER_NOCLASS_ERROR (-6); submitOrderInfo turns any raw -6 into
	 * COMMAND_RESULT_INVALID_PARAMETER, so neither -6 code reaches its caller from there.
	 */
	public static final int ITEM_NOT_EXIST = -6;		//科目不存在
	
	/**
	 * register maps the server's negative failure codes onto this 100-range block: -1 to 100, -2
	 * to 101, -3 to 102 and -4 to 103. This keeps them apart from the shared negative codes.
	 */
	public static final int RESULT_NOT_ACTIVATE_ERROR = 101;			//帐户未激活
	public static final int RESULT_HASBEEN_REGISTER_ERROR = 100;		//通过手机注册,已经被注册,该手机号已存在
	public static final int RESULT_EMAIL_HASBEEN_REGISTED_ERROR = 102;	//邮箱注册,该邮箱已经被注册过
	public static final int RESULT_REGISTED_ERROR = 103;				//名称或邮箱已经注册过
	public static final int RESULT_REGISTER_PHONE_EXIST_ERROR = -2;		//注册的时候手机号重复
	
	/**
	 * Stores the endpoint used by all later requests; no check is made on the value.
	 */
	public void setUrl(String strUrl)
	{
		mStrUrl = strUrl;
	}

	/**
	 * 上传安装信息
	 * @param IMEI
	 * @param androidId
	 * @return
	 */
	public int sendInstallInfo(String IMEI, String androidId)
	{
		// Sends the platform tag and both device ids, then returns the reply's "result" as is, so
		// the caller sees the server's own code rather than a mapped one. A missing "result" key
		// makes getInt throw JSONException, which is swallowed without logging and ends in
		// COMMAND_RESULT_ERROR_UNKONW.
		try{
			JSONObject userInfo  = new JSONObject();
			userInfo.put("command", "send_install_info");
			userInfo.put("plat_form", "android");
			userInfo.put("imei", IMEI);
			userInfo.put("android_id", androidId);
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, userInfo);
			// A null reply from HttpClientPost is the only case reported as a network error here.
			if (respObject == null)
			{
				return COMMAND_RESULT_NETWORK_ERROR;
			}
			return respObject.getInt("result");
		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_ERROR_UNKONW;
	}
	
	/**
	 * 获取版本信息
	 * @return
	 */
	public String[] getVersionInfo()
	{
		// Returns the "versionList" strings in reply order, or null for a null reply, a result
		// other than 1, or any exception; a successful reply with an empty list gives an empty
		// array rather than null.
		try{
			JSONObject userInfo  = new JSONObject();
			userInfo.put("command", "get_version_info");
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, userInfo);
			if (respObject == null)
			{
				return null;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet != RETURN_SUCCESS)
			{
				return null;
			}
			JSONArray versionArray = JsonGetValueException.getJSONArray(respObject, "versionList");
			String[] ss = null;
			// The array is sized from the reply; for example a three-entry versionList gives a
			// String[3] whose index 0 holds the first entry.
			int size = versionArray.length();
			ss = new String[size];
			for(int i = 0; i < size; i++)
			{
				ss[i] = versionArray.getString(i);
			}
			return ss;
		}catch(JSONException ex) {
			Log.i("youkahui", "getVersionInfo error:" + ex.getMessage());
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}
	/**
	 * 搜索场馆的关键字
	 */
	public int siteSearchingKey(ArrayList<SportTypeInfo> sportTypeArray, ArrayList<RegionInfo> regionArray)
	{
		// Fills both caller lists from one reply and returns the reply's "total" count. Failure of
		// any kind returns 0, which a caller cannot tell from a real total of 0. An exception
		// partway through keeps whatever entries were already appended.
		try{
			JSONObject userInfo  = new JSONObject();
			userInfo.put("command", "stadium_searching_key");
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, userInfo);
			if (respObject == null)
			{
				return COMMAND_RESULT_NETWORK_ERROR;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet != RETURN_SUCCESS)
			{
				return COMMAND_RESULT_NETWORK_ERROR;
			}
			// Read before the lists are parsed and returned as is; it is not compared with the
			// number of entries appended.
			int i = JsonGetValueException.getInt(respObject, "total");
			JSONArray sportArray = JsonGetValueException.getJSONArray(respObject, "typeList");
			
			if (sportArray != null)
			{
				for(int j = 0; j < sportArray.length(); j++)
				{
					JSONObject sObj = sportArray.getJSONObject(j);
					SportTypeInfo sInfo = new SportTypeInfo();
					sInfo.id = JsonGetValueException.getInt(sObj, "id");
					sInfo.typeName = JsonGetValueException.getString(sObj, "type");
					sInfo.total = JsonGetValueException.getInt(sObj, "total");
					
					// Each sport type carries the ids of the regions where it is offered; if the
					// helper yields no regionId array, regionIdArray is left as constructed.
					JSONArray srArray = JsonGetValueException.getJSONArray(sObj, "regionId");
					if (srArray != null)
					{
						for(int k = 0; k < srArray.length(); k++)
						{
							// Region ids are read with getInt, so a non-numeric entry throws, is
							// logged, and ends the whole call with 0.
							sInfo.regionIdArray.add(srArray.getInt(k));
						}
					}
					sportTypeArray.add(sInfo);
				}
			}
			
			JSONArray rArray = JsonGetValueException.getJSONArray(respObject, "regionList");
			if (rArray != null)
			{
				for(int j = 0; j < rArray.length(); j++)
				{
					JSONObject rObj = rArray.getJSONObject(j);
					RegionInfo rInfo = new RegionInfo();
					rInfo.id = JsonGetValueException.getInt(rObj, "id");
					rInfo.region = JsonGetValueException.getString(rObj, "region");
					regionArray.add(rInfo);
				}
			}
			return i;
		}catch(JSONException ex) {
			Log.i("youkahui", "siteSearchingKey error:" + ex.getMessage());
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_NETWORK_ERROR;
	}
	
	/**
	 * 根据条件搜索场馆或者瑜伽课返回ID
	 * @param productId		1: 场馆； 3:瑜伽
	 * @param typeId		场馆项目类型ID
	 * @param regionId		场馆地区ID
	 * @param areaId		商圈ID
	 * @param vendorIdArray
	 * @return
	 */
	public int searchVendors(int productId, int typeId, int regionId, int areaId, ArrayList<VendorIdInfo> vendorIdArray)
	{
		// A 0 for typeId, regionId or areaId means no filter: the key is still sent, but with an
		// empty string. For example typeId 0, regionId 7 and areaId 0 send "typeId":"",
		// "regionId":7 and "areaId":"". productId is sent as given.
		try{
			JSONObject userInfo  = new JSONObject();
			userInfo.put("command", "search_vendors");
			userInfo.put("productTypeId", productId);
			if (typeId != 0)
			{
				userInfo.put("typeId", typeId);
			}
			else{
				userInfo.put("typeId", "");
			}
			if (regionId != 0)
			{
				userInfo.put("regionId", regionId);
			}
			else
			{
				userInfo.put("regionId", "");
			}
			if (areaId != 0)
			{
				userInfo.put("areaId", areaId);
			}
			else{
				userInfo.put("areaId", "");
			}
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, userInfo);
			if (respObject == null)
			{
				return COMMAND_RESULT_NETWORK_ERROR;
			}
			// Read with the plain getter, so a reply without "result" throws JSONException and
			// ends in COMMAND_RESULT_ERROR_UNKONW. A result other than 1 is returned unchanged and
			// nothing is appended.
			int nRet = respObject.getInt("result");
			if (nRet == RETURN_SUCCESS)
			{
				JSONArray idArray = JsonGetValueException.getJSONArray(respObject, "idList");
				
				if (idArray != null)
				{
					for(int j = 0; j < idArray.length(); j++)
					{
						JSONObject sObj = idArray.getJSONObject(j);
						VendorIdInfo idInfo = new VendorIdInfo();
						// Each idList entry becomes one VendorIdInfo with its popularity and
						// preference values, appended in reply order.
						idInfo.vendorId = JsonGetValueException.getInt(sObj, "id");
						idInfo.popularly = JsonGetValueException.getInt(sObj, "popularly");
						idInfo.preferring = JsonGetValueException.getInt(sObj, "preferring");
						vendorIdArray.add(idInfo);
					}
				}
				nRet = COMMAND_RESULT_OK;
			}
			return nRet;
		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_ERROR_UNKONW;
	}
	
	/**
	 * 根据场馆的关键字搜索场馆名称
	 * @param productId
	 * @param searchWord
	 * @return				
	 */
	public void searchVendorName(int productId, String searchWord, ArrayList<IdName> vendorIdArray)
	{
		// Appends matching id/name pairs to the caller's list. With no return value, a null reply,
		// a result other than 1 or an exception all leave the list unchanged, or partly filled if
		// the exception comes mid-loop, so an empty list is the only failure signal.
		try{
			JSONObject userInfo  = new JSONObject();
			userInfo.put("command", "search_vendor_name");
			userInfo.put("productTypeId", productId);
			userInfo.put("searchWord", searchWord);
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, userInfo);
			if (respObject == null)
			{
				return;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				JSONArray idArray = JsonGetValueException.getJSONArray(respObject, "idList");
				
				if (idArray != null)
				{
					for(int j = 0; j < idArray.length(); j++)
					{
						JSONObject sObj = idArray.getJSONObject(j);
						IdName idInfo = new IdName();
						idInfo.id = JsonGetValueException.getInt(sObj, "id");
						idInfo.name = JsonGetValueException.getString(sObj, "name");
						vendorIdArray.add(idInfo);
					}
				}
			}
		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return;
	}
	

	/**
	 * 获取热门的场馆或瑜伽课名称
	 * @param productId
	 * @return
	 */
	public void getPopularVendor(int productId, ArrayList<IdName> vendorIdArray)
	{
		Log.i("youkahui", "getPopularVendor begin");
		// Same shape as searchVendorName but reads the pairs from "vendorList"; failures are
		// silent and leave the caller's list as it was.
		try{
			JSONObject userInfo  = new JSONObject();
			userInfo.put("command", "get_popular_vendor");
			userInfo.put("productTypeId", productId);
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, userInfo);
			if (respObject == null)
			{
				return;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				Log.i("youkahui", "getPopularVendor SUCCESS");
				JSONArray idArray = JsonGetValueException.getJSONArray(respObject, "vendorList");
				
				if (idArray != null)
				{
					for(int j = 0; j < idArray.length(); j++)
					{
						JSONObject sObj = idArray.getJSONObject(j);
						IdName idInfo = new IdName();
						idInfo.id = JsonGetValueException.getInt(sObj, "id");
						idInfo.name = JsonGetValueException.getString(sObj, "name");
						vendorIdArray.add(idInfo);
					}
				}
			}
		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return;
	}

	/**
	 * 获取所有地区信息
	 * @param productId
	 * @return
	 */
	public void getAreaInfo(int productId, ArrayList<IdName> areaArray)
	{
		// Reads id/name pairs from "areaList" into the caller's list; like the other void lookups
		// here, it reports nothing on failure.
		try{
			JSONObject userInfo  = new JSONObject();
			userInfo.put("command", "get_area_info");
			userInfo.put("productTypeId", productId);
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, userInfo);
			if (respObject == null)
			{
				return;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				JSONArray idArray = JsonGetValueException.getJSONArray(respObject, "areaList");
				
				if (idArray != null)
				{
					for(int j = 0; j < idArray.length(); j++)
					{
						JSONObject sObj = idArray.getJSONObject(j);
						IdName idInfo = new IdName();
						idInfo.id = JsonGetValueException.getInt(sObj, "id");
						idInfo.name = JsonGetValueException.getString(sObj, "name");
						areaArray.add(idInfo);
					}
				}
			}
		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return;
	}
	
	/**
	 * 获取商圈内的场馆ID
	 * @param productId
	 * @param areaId
	 * @param vendorIdArray
	 */
	public void getAreaVendor(int productId, int areaId, ArrayList<Integer> vendorIdArray)
	{
		// Adds areaId to the request and reads "idList" as plain integers rather than objects. A
		// non-number entry makes getInt throw, which stops the loop with the earlier ids kept.
		try{
			JSONObject userInfo  = new JSONObject();
			userInfo.put("command", "get_popular_vendor");
			userInfo.put("productTypeId", productId);
			userInfo.put("areaId", areaId);
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, userInfo);
			if (respObject == null)
			{
				return;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				JSONArray idArray = JsonGetValueException.getJSONArray(respObject, "idList");
				
				if (idArray != null)
				{
					for(int j = 0; j < idArray.length(); j++)
					{
						vendorIdArray.add(idArray.getInt(j));
					}
				}
			}
		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return;
	}
	
	/**
	 * 点赞, 收藏
	 * @param sessionkey
	 * @param vendorId
	 * @return
	 */
	public int postPreferring(String sessionkey, int vendorId, LikeInfo likeInfo)
	{
		// nRet starts as the network-error code, so every exit other than a parsed reply reports
		// 0. A null likeInfo is rejected with RETURN_ERROR before any request is made.
		int nRet = COMMAND_RESULT_NETWORK_ERROR;
		if (likeInfo == null)
		{
			return RETURN_ERROR;
		}
		try{
			JSONObject userInfo  = new JSONObject();
			userInfo.put("command", "post_preferring");
			userInfo.put("sessionkey", sessionkey);
			userInfo.put("vendorId", vendorId);
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, userInfo);
			if (respObject == null)
			{
				nRet = COMMAND_RESULT_NETWORK_ERROR;
				return nRet;
			}
			// The raw result is returned as is, and "prefer" is written into likeInfo whatever
			// that result is, so the return value has to be checked before likeInfo.prefer is
			// used.
			nRet = JsonGetValueException.getInt(respObject, "result");
			likeInfo.prefer = JsonGetValueException.getInt(respObject, "prefer");
			
		}catch(JSONException ex) {
			nRet = COMMAND_RESULT_NETWORK_ERROR;
		}catch(Exception ex)
		{
			ex.printStackTrace();
			nRet = COMMAND_RESULT_NETWORK_ERROR;
		}
		return nRet;
	}
	
	/**
	 * 用户登录
	 * @param userName 登录用户名(手机号或者邮箱账号,根据用户输入方式判断)
	 * @param passWord 登录密码
	 * @return
	 */
	public int login(String userName, String passWord, UserInfo userInfo)
	{
		// Starts at the network-error code. That is what the caller gets for a null reply or any
		// exception, including a null userName or passWord failing on toString().
		int nRet = COMMAND_RESULT_NETWORK_ERROR;
		Log.i("youkahui","JsonInterface login begin" +"userName:"+userName);
		try{
			JSONObject requestInfo = new JSONObject();
			requestInfo.put("command", "login");
			requestInfo.put("username", userName.toString());			
			requestInfo.put("password", passWord.toString());
			Log.i("youkahui","JsonInterface login new respObject");
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, requestInfo);
			if (respObject == null)
			{
				return nRet;
			}
			// Server result mapping: 1 gives COMMAND_RESULT_OK, with the session key stored and
			// the login flag set on userInfo. -1 stays COMMAND_RESULT_NO_ACCOUNT, and every other
			// value becomes COMMAND_RESULT_ERROR_PW; for example a raw -3 or 2 is reported as -2.
			nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				nRet = COMMAND_RESULT_OK;
				userInfo.setSessionKey(JsonGetValueException.getString(respObject, "sessionkey"));
				userInfo.setLoginFlag(true);
			}
			else if (nRet == COMMAND_RESULT_NO_ACCOUNT)
			{
				nRet = COMMAND_RESULT_NO_ACCOUNT;
			}
			else{
				nRet = COMMAND_RESULT_ERROR_PW;
			}
		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return nRet;
	}

	
	/**
	 * 退出登录
	 * @param sessionKey
	 * @return
	 */
	public int logout(String sessionKey)
	{
		// Only a result of 1 gives COMMAND_RESULT_OK, and a null reply gives the network error.
		// Any other result or exception collapses to COMMAND_RESULT_ERROR_UNKONW, and the server's
		// code is dropped.
		try{
			JSONObject userInfo  = new JSONObject();
			userInfo.put("command", "logout");
			userInfo.put("sessionkey", sessionKey.toString());
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, userInfo);
			if (respObject == null)
			{
				return COMMAND_RESULT_NETWORK_ERROR;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				return COMMAND_RESULT_OK;
			}
		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_ERROR_UNKONW;
	}
	
	public int getSmsCode(String mobile)
	{
		// Here a null reply returns COMMAND_RESULT_ERROR_UNKONW rather than the network error. A
		// result other than 1 is returned unchanged, so the caller sees the server's code.
		try{
			JSONObject userInfo  = new JSONObject();
			userInfo.put("command", "get_sms_code");
			userInfo.put("mobile", mobile.toString());
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, userInfo);
			if (respObject == null)
			{
				return COMMAND_RESULT_ERROR_UNKONW;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				return COMMAND_RESULT_OK;
			}
			return nRet;
		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_ERROR_UNKONW;
	}
	
	public int chkSmsCode(String mobile, String code)
	{
		// Anything other than result 1, including a null reply, gives COMMAND_RESULT_ERROR_UNKONW,
		// so a rejected code and a network failure look the same to the caller.
		try{
			JSONObject userInfo  = new JSONObject();
			userInfo.put("command", "chksmscode");
			userInfo.put("mobile", mobile.toString());
			userInfo.put("code", code.toString());
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, userInfo);
			if (respObject == null)
			{
				return COMMAND_RESULT_ERROR_UNKONW;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				return COMMAND_RESULT_OK;
			}
		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_ERROR_UNKONW;
	}
	/**
	 * 注册用户
	 * @param mobile
	 * @param password
	 * @param name
	 * @param email
	 * @param info
	 * @return
	 */
	public int register(String mobile, String password, String name, String email, UserInfo info)
	{
		// All four strings are required: a null one fails on toString(), is caught, and gives
		// COMMAND_RESULT_ERROR_UNKONW. On result 1 only the session key is stored in info; the
		// login flag is not set as it is in login.
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "register");
			inObject.put("mobile", mobile.toString());
			inObject.put("password", password.toString());
			inObject.put("name", name.toString());
			inObject.put("email", email.toString());
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return COMMAND_RESULT_NETWORK_ERROR;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				info.setSessionKey(JsonGetValueException.getString(respObject, "sessionkey"));
				return COMMAND_RESULT_OK;
			}
			//返回结果,注册失败
			switch (nRet) {
			// Failure mapping example: a raw -3 becomes RESULT_EMAIL_HASBEEN_REGISTED_ERROR (102).
			// The -10 case keeps its value, and any code not listed, such as -5, falls through the
			// switch and is returned unchanged.
			case -1:
				nRet = RESULT_HASBEEN_REGISTER_ERROR;
				break;
			case -2:
				nRet = RESULT_NOT_ACTIVATE_ERROR;
				break;
			case -3:
				nRet = RESULT_EMAIL_HASBEEN_REGISTED_ERROR;
				break;
			case -4:
				nRet = RESULT_REGISTED_ERROR;
				break;

			case COMMAND_RESULT_INVALID_PARAMETER:
				nRet = COMMAND_RESULT_INVALID_PARAMETER;
				break;
			}
			return nRet;
		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_ERROR_UNKONW;
	}
	
	public int getAccountInfo(String sessionkey, AccountInfo accountInfo)
	{
		// ret stays at the network-error code for a null reply, any exception, and any result
		// other than 1 or RETURN_ERROR. Parse failures land in the generic handler and are
		// printed.
		int ret = COMMAND_RESULT_NETWORK_ERROR;
		try{
			Log.i("youkahui", "JsonInterface getAccountInfo begin");
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_account_info");
			inObject.put("sessionkey", sessionkey.toString());

			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return ret;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				Log.i("youkahui", "JsonInterface getAccountInfo begin");
				// Balances are read as doubles here, whereas getPayment reads the same key names
				// as ints.
				accountInfo.name = JsonGetValueException.getString(respObject, "name");
				accountInfo.mobile = JsonGetValueException.getString(respObject, "mobile");
				accountInfo.email = JsonGetValueException.getString(respObject, "email");
				accountInfo.balanceAccount= JsonGetValueException.getDouble(respObject, "balanceAccount");
				accountInfo.balancePresent = JsonGetValueException.getDouble(respObject, "balancePresent");
				Log.i("youkahui","JsonInterface getAccountInfo get cardInfo");
				
				// The reply holds at most one card object. When present it is appended to
				// listCardInfo, and nothing here clears that list first, so reusing the same
				// accountInfo adds a second entry.
				JSONObject cardInfo = JsonGetValueException.getJSONObject(respObject, "cardInfo");
				if (cardInfo !=null)
				{
					CardInfo temp = new CardInfo();
					temp.setCardName(JsonGetValueException.getString(cardInfo, "cardName"));
					temp.setCardType(JsonGetValueException.getInt(cardInfo, "cardType"));
					temp.setValidate(JsonGetValueException.getString(cardInfo, "validate"));
					temp.setTotalTimes(JsonGetValueException.getInt(cardInfo, "totalTimes"));
					temp.setValidTimes(JsonGetValueException.getInt(cardInfo, "validTimes"));
					temp.setVendorName(JsonGetValueException.getString(cardInfo, "vendorName"));
					temp.setVendorId(JsonGetValueException.getInt(cardInfo, "vendorId"));
					accountInfo.listCardInfo.add(temp);
				}				
				ret = COMMAND_RESULT_OK;
			}else if (nRet == RETURN_ERROR)
			{
				// A raw RETURN_ERROR (-10) is reported as COMMAND_RESULT_WRONG_SESSIONKEY (-1).
				ret = COMMAND_RESULT_WRONG_SESSIONKEY;
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	public int changePassword(String sessionkey, String password, String newPassword)
	{
		// Returns the server's raw result, so 1 means success. A null reply gives the network
		// error, and a null argument or a parse failure gives COMMAND_RESULT_ERROR_UNKONW.
		try{

			JSONObject inObject  = new JSONObject();
			inObject.put("command", "change_password");
			inObject.put("sessionkey", sessionkey.toString());
			inObject.put("password", password.toString());
			inObject.put("newPassword", newPassword.toString());
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return COMMAND_RESULT_NETWORK_ERROR;
			}

			return JsonGetValueException.getInt(respObject, "result");			

		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_ERROR_UNKONW;
	}
	/**
	 * 忘记密码
	 * @param username
	 * @return
	 */
	public int findePassword(String username)
	{
		// ret defaults to COMMAND_RESULT_ERROR_UNKONW, which is what any exception leaves in
		// place.
		int ret = COMMAND_RESULT_ERROR_UNKONW;
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "find_password");
			inObject.put("username", username.toString());
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return COMMAND_RESULT_NETWORK_ERROR;
			}
			// The value is not kept, but the plain getter throws JSONException when "command" is
			// absent, so a reply without it ends as COMMAND_RESULT_ERROR_UNKONW.
			respObject.getString("command");
			int nRet = JsonGetValueException.getInt(respObject, "result");
			// Both -2 and -1 mean the user was not found and are reported as
			// COMMAND_RESULT_NO_ACCOUNT. For example raw -2 returns -1, raw 1 returns 1 and raw -5
			// returns -5.
			if (nRet != RESULT_ORDER_NOTEXIST_ERROR && nRet != COMMAND_RESULT_NO_ACCOUNT)
			{
				ret = nRet;
				 
			}else{
				ret = COMMAND_RESULT_NO_ACCOUNT;
			}
		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	
	public int bindEmailNumber(String sessionkey, String email, String number)
	{
		// Binds either an email or a number, not both: a non-empty email wins and the number is
		// then ignored. If both are null or empty, only the command and session key are sent. A
		// null reply gives RETURN_ERROR and an exception gives the network-error code.
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "bind_email_number");
			inObject.put("sessionkey", sessionkey.toString());
			if (email!=null && !email.equals(""))
			{
				inObject.put("email", email.toString());
			}
			else if (number != null && !number.equals(""))
			{
				inObject.put("number", number.toString());
			}

			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return RETURN_ERROR;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			JsonGetValueException.getString(respObject, "sessionkey");

			return nRet;
		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_NETWORK_ERROR;
	}
	
	public int getOrderList(String sessionkey, ArrayList<OrderStatusInfo> orderIdArray)
	{

		// A null output list is rejected before any request. On result 1 each "orderList" entry
		// becomes an OrderStatusInfo with a long id and an int status. The raw result is returned
		// either way, so a failing call returns the server's code with the list untouched.
		if (orderIdArray == null)
		{
			return RETURN_ERROR;
		}
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_order_list");
			inObject.put("sessionkey", sessionkey.toString());
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return RETURN_ERROR;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				JSONArray keyList = JsonGetValueException.getJSONArray(respObject, "orderList");	
				if (keyList != null)
				{
					int count = keyList.length();
					for(int i = 0; i < count; i++)
					{
						OrderStatusInfo info = new OrderStatusInfo();
						JSONObject oj = keyList.getJSONObject(i);
						info.id = JsonGetValueException.getLong(oj, "id");
						info.status = JsonGetValueException.getInt(oj, "status");
						orderIdArray.add(info);
					}
				}				
			}	
			return nRet;
		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_NETWORK_ERROR;
	}



	/**
	 * 根据订单ID获取订单的状态
	 * @param sessionkey
	 * @param idList
	 * @param orderArray
	 * @return
	 */
	public int getOrderInfo(String sessionkey, long[] idList, ArrayList<OrderDetail> orderArray)
	{

		// Both a null orderArray and a null reply return COMMAND_RESULT_INVALID_PARAMETER. A null
		// idList fails on its length, is caught, and returns COMMAND_RESULT_ERROR_UNKONW.
		if (orderArray == null)
		{
			return COMMAND_RESULT_INVALID_PARAMETER;
		}
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_order_info");
			inObject.put("sessionkey", sessionkey.toString());
			// Ids are sent in the caller's order; an empty array sends an empty idList.
			JSONArray idArray = new JSONArray();
			for (int i = 0; i < idList.length; i++)
			{
				idArray.put(idList[i]);
			}
			inObject.put("idList", idArray);
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return COMMAND_RESULT_INVALID_PARAMETER;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				JSONArray itemList = JsonGetValueException.getJSONArray(respObject, "itemList");
				// On success the item list is required, and its absence returns
				// COMMAND_RESULT_ERROR_UNKONW; a result other than 1 is passed back unchanged.
				if (itemList == null)
				{
					return COMMAND_RESULT_ERROR_UNKONW;
				}
				int length = itemList.length();
				for(int i = 0 ; i < length; i++)
				{
					JSONObject obj = JsonGetValueException.getJSONObject(itemList, i);
					OrderDetail service = new OrderDetail();
					// Each itemList entry maps field by field onto one OrderDetail, appended in
					// reply order.
					service.mId = JsonGetValueException.getInt(obj, "id");
					service.mStatus = JsonGetValueException.getInt(obj, "status");
					service.mItemName = JsonGetValueException.getString(obj, "itemName");
					service.mOrderedTime = JsonGetValueException.getString(obj, "orderedTime");
					service.mVendorName = JsonGetValueException.getString(obj, "vendorName");
					service.mVendorAddress = JsonGetValueException.getString(obj, "vendorAddress");
					service.mVendorPhone = JsonGetValueException.getString(obj, "vendorPhone");
					service.mSchedule = JsonGetValueException.getString(obj, "schedule");
					service.mMembers = JsonGetValueException.getInt(obj, "members");
					service.mPrice = JsonGetValueException.getInt(obj, "price");
					service.mDeadline = JsonGetValueException.getString(obj, "deadline");
					service.mPaid = JsonGetValueException.getInt(obj, "paid");
					service.orderAmount = JsonGetValueException.getInt(obj, "orderAmount");
					service.freeMoney = JsonGetValueException.getInt(obj, "freeMoney");
					orderArray.add(service);
					Log.i("youkahui", "JsonInterface getOrderList id:"+ service.mId + "; status:" + service.mStatus + "; itemName" + service.mItemName);
				}
				return COMMAND_RESULT_OK;
			}	
			return nRet;
		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_ERROR_UNKONW;
	}
	
	/**
	 * 添加收藏
	 * @param productTypeId		产品类型：场馆（1）；找教练（2）；瑜伽课（3）；健身舞蹈课（4）
	 * @param sessionkey
	 * @param favoriteArray
	 * @return
	 */
	public int addFavorite(int productTypeId, String sessionkey, ArrayList<FavoriteIdInfo> favoriteArray)
	{

		// Every item in the request carries the same productTypeId next to its own type and id.
		// For example two favourites with productTypeId 3 send two objects, each holding
		// "productTypeId":3. A null reply gives RETURN_ERROR, and an exception, including a null
		// list, gives the network-error code.
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "add_favorite");
			inObject.put("sessionkey", sessionkey.toString());
			JSONArray objArray = new JSONArray();
			for (int i = 0; i < favoriteArray.size(); i++)
			{
				JSONObject obj = new JSONObject();
				obj.put("type", favoriteArray.get(i).type);
				obj.put("id", favoriteArray.get(i).id);
				obj.put("productTypeId", productTypeId);
				objArray.put(obj);
			}
			inObject.put("items", objArray);
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return RETURN_ERROR;
			}
		
			
			return JsonGetValueException.getInt(respObject, "result");

		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_NETWORK_ERROR;
	}


	/**
	 * 获取用户收藏的id和类型
	 * @param sessionkey
	 * @param favoriteList
	 * @return
	 */
	public int getFavoriteList(String sessionkey, ArrayList<FavoriteIdInfo> favoriteList)
	{
		// On result 1 each "favoriteList" entry becomes a FavoriteIdInfo with a long id and a
		// string type. All three return branches hand back the raw result, so success is 1 whether
		// or not the list was present.
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_favorite_list");
			inObject.put("sessionkey", sessionkey.toString());
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return RETURN_ERROR;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				JSONArray favList = JsonGetValueException.getJSONArray(respObject, "favoriteList");
				if (favList != null)
				{
					int length = favList.length();
					for(int i = 0; i < length; i++)
					{
						JSONObject obj = favList.getJSONObject(i);
						FavoriteIdInfo info = new FavoriteIdInfo();
						info.id = JsonGetValueException.getLong(obj, "id");
						info.type = JsonGetValueException.getString(obj, "type");
						favoriteList.add(info);
					}
					return nRet;
				}else{
					return nRet;
				}
			}else{
				return nRet;
			}
		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_NETWORK_ERROR;
	}


	/**
	 * 取收藏的名称，开始时间，封面路径，价格
	 * @param sessionkey
	 * @param favoriteIdList
	 * @return
	 */
	public int getFavoriteInfo(int productTypeId, String sessionkey, ArrayList<FavoriteIdInfo> favoriteIdList, ArrayList<FavoriteDetailInfo> favoriteDetailArray)
	{
		// Sends the same id/type pair shape that getFavoriteList produces and appends one
		// FavoriteDetailInfo per "itemList" entry. The product type and session key go along with
		// the pairs.
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_favorite_info");
			inObject.put("sessionkey", sessionkey);
			inObject.put("productTypeId", productTypeId);
			JSONArray idInfoAarray = new JSONArray();
			for (int i = 0 ; i < favoriteIdList.size(); i++)
			{
				JSONObject idObj = new JSONObject();
				idObj.put("id", favoriteIdList.get(i).id);
				idObj.put("type", favoriteIdList.get(i).type);
				idInfoAarray.put(idObj);
			}
			inObject.put("favoriteList", idInfoAarray);
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return RETURN_ERROR;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				JSONArray favList = JsonGetValueException.getJSONArray(respObject, "itemList");
				if (favList != null)
				{
					int length = favList.length();
					for(int i = 0; i < length; i++)
					{
						JSONObject obj = favList.getJSONObject(i);
						FavoriteDetailInfo info = new FavoriteDetailInfo();
						info.id = JsonGetValueException.getLong(obj, "id");
						info.type = JsonGetValueException.getString(obj, "type");
						// The display name comes from a different key by type: "vendor", in any
						// letter case, reads "vendorName", and any other type reads "itemName".
						if (info.type.equalsIgnoreCase("vendor"))
						{
							info.itemName = JsonGetValueException.getString(obj, "vendorName");
						}else{
							info.itemName = JsonGetValueException.getString(obj, "itemName");
						}
						info.imageUrl = JsonGetValueException.getString(obj, "image");
						info.discountPrice = JsonGetValueException.getInt(obj, "discountPrice");
						favoriteDetailArray.add(info);
					}
					return nRet;
				}else{
					return nRet;
				}
			}else{
				return nRet;
			}
		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_NETWORK_ERROR;
	}

	/**
	 * 获取上级列表
	 */
	public int getSuperiorList()
	{
		// Only the result code is read; nothing else from the reply is kept.
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_superior_list");
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return RETURN_ERROR;
			}
			return JsonGetValueException.getInt(respObject, "result");

		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_NETWORK_ERROR;
	}


	/**
	 * 提交意见
	 * @param sessionkey
	 * @param suggestion
	 * @return
	 */
	public int submitSuggestion(String sessionkey, String suggestion)
	{
		// Result 1 becomes COMMAND_RESULT_OK and other results pass through; a null reply and
		// exceptions give COMMAND_RESULT_ERROR_UNKONW.
		try{
			JSONObject userInfo  = new JSONObject();
			userInfo.put("command", "submit_suggestion");
			// JSONObject.put with a null value removes the key, so a null sessionkey or suggestion
			// is left out of the request.
			userInfo.put("sessionkey", sessionkey);
			userInfo.put("suggestion", suggestion);
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, userInfo);
			if (respObject == null)
			{
				return COMMAND_RESULT_ERROR_UNKONW;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				return COMMAND_RESULT_OK;
			}
			return nRet;
		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_ERROR_UNKONW;
	}
	
	/**
	 * 获取首页的商家图片列表
	 * @return
	 */
	public int getFrontPageImages(ArrayList<ImageInfo> lstImageInfo)
	{
		// On result 1 each "imagesList" entry gives an ImageInfo with its url, int id and type
		// string, appended in reply order; every branch returns the raw result.
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_front_page_images");
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return RETURN_ERROR;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				JSONArray favList = JsonGetValueException.getJSONArray(respObject, "imagesList");
				if (favList != null)
				{
					int length = favList.length();
					for(int i = 0; i < length; i++)
					{
						JSONObject obj = favList.getJSONObject(i);
						ImageInfo info = new ImageInfo();
						info.setImageUrl(JsonGetValueException.getString(obj, "image"));
						info.setId(JsonGetValueException.getInt(obj, "id"));
						info.setType(JsonGetValueException.getString(obj, "type"));
						lstImageInfo.add(info);
					}
					return nRet;
				}else{
					return nRet;
				}
			}else{
				return nRet;
			}

		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_NETWORK_ERROR;
	}
	
	/**
	 * 获取服务类型
	 * @return
	 */
	public int getCategoryType()
	{
		
		return RESULT_ORDER_SUBMIT_ERROR;

	}
	/**
	 * 获取服务列表
	 * @param serviceId
	 * @param itemList
	 * @return
	 */
	public int getCategoryList(int serviceId, ArrayList<ItemIdInfo> itemList)
	{
		// Sends serviceId as a one-element typeIdList and reads only the first "categoryList"
		// entry. Its items are appended only when that entry's typeId equals serviceId; otherwise
		// the call still returns 1 with nothing added.
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_category_list");
			JSONArray arrayObj = new JSONArray();
			arrayObj.put(serviceId);
			inObject.put("typeIdList", arrayObj);
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return RETURN_ERROR;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				JSONArray categoryList = JsonGetValueException.getJSONArray(respObject, "categoryList");
				if (categoryList != null)
				{
					// An empty categoryList makes getJSONObject(0) throw JSONException, which is
					// swallowed, so the method returns COMMAND_RESULT_NETWORK_ERROR.
					JSONObject obj = categoryList.getJSONObject(0);
					int typeId = JsonGetValueException.getInt(obj, "typeId");
					if (typeId == serviceId)
					{
						JSONArray idList = JsonGetValueException.getJSONArray(obj, "idList");
						if (idList != null)
						{
							int length = idList.length();
							for (int i = 0; i < length; i++)
							{
								ItemIdInfo info = new ItemIdInfo();
								JSONObject objItem = idList.getJSONObject(i);
								info.id = JsonGetValueException.getInt(objItem, "itemId");
								info.region = JsonGetValueException.getString(objItem, "region");
								info.price = JsonGetValueException.getInt(objItem, "price");
								info.subcategory = JsonGetValueException.getString(objItem, "subcategory");
								itemList.add(info);
							}
							return nRet;
						}else
						{
							return nRet;
						}
					}else
					{
						return nRet;
					}
				}else{
					return nRet;
				}
			}else{
				return nRet;
			}

		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_NETWORK_ERROR;
	}

	
	/**
	 * 获取商品的基本信息
	 * @param idList
	 * @param itemBaseInfoList
	 * @return
	 */
	public int getCategoryInfo(int idList[], ArrayList<ItemBaseInfo> itemBaseInfoList)
	{
		// Sends every id from idList and appends one ItemBaseInfo per "itemList" entry, following
		// the reply's order; every branch returns the raw result.
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_category_info");
			JSONArray arrayObj = new JSONArray();
			for (int i =0; i < idList.length; i++)
			{
				arrayObj.put(idList[i]);
			}
			inObject.put("idList", arrayObj);
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return RETURN_ERROR;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				JSONArray itemInfoList = JsonGetValueException.getJSONArray(respObject, "itemList");
				if (itemInfoList != null){
					int length = itemInfoList.length();
					for (int i = 0 ; i < length; i++)
					{
						ItemBaseInfo info = new ItemBaseInfo();
						JSONObject objItem = itemInfoList.getJSONObject(i);
						
						info.id = JsonGetValueException.getInt(objItem, "id");
						info.type = JsonGetValueException.getInt(objItem, "type");
						info.vendorId = JsonGetValueException.getInt(objItem, "vendorId");
						info.name = JsonGetValueException.getString(objItem, "name");
						info.subcategory = JsonGetValueException.getString(objItem, "subcategory");	
						info.categoryIcon = JsonGetValueException.getString(objItem, "categoryIcon");
						info.vendorName = JsonGetValueException.getString(objItem, "vendorName");
						info.address = JsonGetValueException.getString(objItem, "address");
						info.unitPrice = JsonGetValueException.getInt(objItem, "unitPrice");
						info.discountPrice = JsonGetValueException.getInt(objItem, "discountPrice");	
						Log.i("youkahui", "getCategoryInfo url:" + info.categoryIcon + ";name:"+ info.name + ";address:"+info.address);
						itemBaseInfoList.add(info);
					}
					return nRet;
				}else{
					return nRet;
				}
			}else{
				return nRet;
			}

		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_NETWORK_ERROR;
	}

	/**
	 * 获取服务订单详情
	 * @param serviceId
	 * @return
	 */
	public ItemDetailInfo getCategoryDetails(int serviceId)
	{
		// Returns a filled ItemDetailInfo only for result 1; a null reply, another result, or any
		// exception returns null.
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_category_details");
			inObject.put("id", serviceId);
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return null;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				JSONObject objItem = JsonGetValueException.getJSONObject(respObject, "itemInfo");
				ItemDetailInfo info = new ItemDetailInfo();
				// From here on the plain org.json getters are used, so every listed key, including
				// the facility, imageList and subbranch arrays, must be present. One missing key
				// throws, is logged, and discards the partly built object.
				info.id = objItem.getInt("id");
				
				info.vendorId = objItem.getInt("vendorId");
				info.type = objItem.getInt("type");
				info.largeImage = objItem.getString("largeImage");
				info.name = objItem.getString("name");
				info.description = objItem.getString("description");
				info.vendorPhone = objItem.getString("vendorPhone");
				JSONArray fArrayObj = objItem.getJSONArray("facility");
				for (int i=0; i < fArrayObj.length(); i++)
				{
					info.facilityArray.add(fArrayObj.getString(i));
				}
				info.businiessHourse = objItem.getString("businessHours");
				JSONArray ImgArrayObj = objItem.getJSONArray("imageList");
				for (int i = 0; i < ImgArrayObj.length(); i++)
				{
					info.imageAarray.add(ImgArrayObj.getString(i));
				}
				
				JSONArray branchArrayObj = objItem.getJSONArray("subbranch");
				for (int i =0; i < branchArrayObj.length(); i++)
				{
					SubbranchInfo branchInfo = new SubbranchInfo();
					branchInfo.id = branchArrayObj.getJSONObject(i).getInt("id");
					branchInfo.vendorName = branchArrayObj.getJSONObject(i).getString("vendorName");
					info.subbranchArray.add(branchInfo);
				}
				return info;
			}
		}catch(JSONException ex) {
			Log.i("youkahui", "getCategoryDetails error:" + ex.getMessage());
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}


	/**
	 * 获取服务提供场馆的类型
	 * @return
	 */
	public int getVendorType(ArrayList<IdName> vendorArray)
	{
		// Each "typeList" entry becomes an IdName whose name comes from "typeName". Success and
		// failure both return the raw result, and the final return of RESULT_ORDER_SUBMIT_ERROR is
		// reached only through the generic catch.
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_vendor_type");
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return RETURN_ERROR;
			}
			// Its value is not kept, but the getter throws when "command" is missing, and that
			// JSONException is rethrown unchecked rather than turned into a status.
			respObject.getString("command");
			int nRet = respObject.getInt("result");
	
			if (nRet == RETURN_SUCCESS)
			{
				JSONArray vendorArrayObj = respObject.getJSONArray("typeList");
				for (int i=0; i<vendorArrayObj.length(); i++)
				{
					JSONObject objItem = vendorArrayObj.getJSONObject(i);
					IdName vendor = new IdName();
					vendor.id = objItem.getInt("id");
					vendor.name = objItem.getString("typeName");
					vendorArray.add(vendor);
					Log.i("youkahui", "getVendorType id:"+vendor.id+"; vendorName:"+vendor.name);
				}
				
			}else
			{
				return nRet;
			}
			return nRet;
		}catch(JSONException ex) {
			throw new RuntimeException(ex);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return RESULT_ORDER_SUBMIT_ERROR;
	}
	
	
	/**
	 * 获取场馆基本信息，场馆ID和场馆类型(初始化)
	 * @param typeIds          场馆的类型ID
	 * @param vendoridArray			存放场馆基本信息
	 * @return
	 */
	public int getVendorList(int typeIds[], ArrayList<VendorIdInfo> vendoridArray)
	{
		// Sends the type ids and flattens the reply: each "vendorList" entry holds its own
		// "idList", and every id object from every entry is appended to one list. For example
		// vendorList [{idList:[a,b]},{idList:[c]}] yields three VendorIdInfo entries in that
		// order.
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_vendor_list");
			JSONArray arrayObj = new JSONArray();
			for (int i = 0; i < typeIds.length; i++)
			{
				Log.i("youkahui", "getVendorInfo ******************getVendorList typeID:"+typeIds[i]);
				arrayObj.put(typeIds[i]);
			}
			inObject.put("typeIdList", arrayObj);
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return RETURN_ERROR;
			}
			respObject.getString("command");
			int nRet = respObject.getInt("result");
	
			if (nRet == RETURN_SUCCESS)
			{
				JSONArray vendorArrayObj = respObject.getJSONArray("vendorList");
				for (int i=0; i<vendorArrayObj.length(); i++)
				{
					
					JSONObject objItem = vendorArrayObj.getJSONObject(i);
					JSONArray idArrayObj = objItem.getJSONArray("idList");
					int idArrayLen = idArrayObj.length();
					for (int j = 0; j < idArrayLen; j++)
					{
						JSONObject idObj = idArrayObj.getJSONObject(j);
						VendorIdInfo vendor = new VendorIdInfo();
						// All four fields are required on each id object. A missing one throws
						// JSONException, which is rethrown unchecked and leaves the entries
						// already appended in the caller's list.
						vendor.vendorId = idObj.getInt("vendorId");
						vendor.region = idObj.getString("region");
						vendor.price = idObj.getInt("price");
						vendor.recommond = idObj.getInt("recommond");
						vendoridArray.add(vendor);
					}
				}
				
			}else
			{
				return nRet;
			}
			
			return nRet;
		}catch(JSONException ex) {
			throw new RuntimeException(ex);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_NETWORK_ERROR;
	}
	
	/**
	 * 获取场馆信息
	 * @param typeIds		场馆ID列表
	 * @param vendorBaseInfoArray		存放场馆信息
	 * @return
	 */
	public int getVendorInfo(int typeIds[], ArrayList<VendorBaseInfo> vendorBaseInfoArray)
	{
		// The ids are sent as "idList", and the reply's "itemList" gives one VendorBaseInfo per
		// entry, with its "subservice" strings added to subserviceArray. Every key is read with
		// the plain getters.
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_vendor_info");
			JSONArray arrayObj = new JSONArray();
			for (int i = 0; i < typeIds.length; i++)
			{
				arrayObj.put(typeIds[i]);
			}
			inObject.put("idList", arrayObj);
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return RETURN_ERROR;
			}
			respObject.getString("command");
			int nRet = respObject.getInt("result");
	
			if (nRet == RETURN_SUCCESS)
			{
				JSONArray vendorArrayObj = respObject.getJSONArray("itemList");
				Log.i("youkahui", "getVendorInfo******************itemList:"+vendorArrayObj.length());
				for (int i=0; i<vendorArrayObj.length(); i++)
				{
					JSONObject objItem = vendorArrayObj.getJSONObject(i);
					VendorBaseInfo vendor = new VendorBaseInfo();
					vendor.id = objItem.getInt("id");
					vendor.typeName = objItem.getString("typeName");
					vendor.region = objItem.getString("region");
					vendor.vendorIcon = objItem.getString("vendorIcon");
					vendor.vendorName = objItem.getString("vendorName");
					vendor.address = objItem.getString("address");
					vendor.vendorPhone = objItem.getString("vendorPhone");
					vendor.popularly = objItem.getInt("popularly");
					JSONArray serviceArray = objItem.getJSONArray("subservice");
					int subArrayLen = serviceArray.length();
					for (int j = 0; j < subArrayLen; j++){
						vendor.subserviceArray.add(serviceArray.getString(j));
					}
					vendorBaseInfoArray.add(vendor);
				}
				
			}else
			{
				return nRet;
			}

			return nRet;
		}catch(JSONException ex) {
			throw new RuntimeException(ex);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_NETWORK_ERROR;
	}
	
	/**
	 * 根据场馆ID获取场馆的基本信息和类别信息，类别信息(主要是显示类别，如果有多个需要显示选择框)
	 * @param productTypeId         场馆类别，1:场馆;2:找教练;3:瑜伽课;4:健身舞蹈
	 * @param vendoridArray
	 * @param vendorBaseInfoArray
	 * @return
	 */
	public int getVendorBasicInfo(int productTypeId, long vendoridArray[], ArrayList<VendorBaseInfo> vendorBaseInfoArray)
	{
		// Takes long vendor ids and parses entries with the helpers, but reads "result" with the
		// plain getter, whose JSONException is rethrown unchecked. Each entry's "categoryList"
		// becomes CategoryInfo items in subTypeArray.
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_vendor_basic_info");
			inObject.put("productTypeId", productTypeId);
            
			JSONArray arrayObj = new JSONArray();
			for (int i = 0; i < vendoridArray.length; i++)
			{
				arrayObj.put(vendoridArray[i]);
			}
			inObject.put("idList", arrayObj);
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return COMMAND_RESULT_NETWORK_ERROR;
			}
			int nRet = respObject.getInt("result");
			if (nRet == RETURN_SUCCESS)
			{
				JSONArray vendorArrayObj = JsonGetValueException.getJSONArray(respObject, "itemList");
				if (vendorArrayObj != null)
				{
					for (int i = 0; i < vendorArrayObj.length(); i++)
					{
						JSONObject objItem = vendorArrayObj.getJSONObject(i);
						VendorBaseInfo vendor = new VendorBaseInfo();
						// The vendor id is read from "vendorId" here, while getVendorInfo reads
						// "id" for the same field.
						vendor.id = JsonGetValueException.getInt(objItem, "vendorId");
						vendor.region = JsonGetValueException.getString(objItem, "region");
						vendor.vendorIcon = JsonGetValueException.getString(objItem, "vendorIcon");
						vendor.vendorName = JsonGetValueException.getString(objItem, "vendorName");
						vendor.address = JsonGetValueException.getString(objItem, "address");
						vendor.vendorPhone = JsonGetValueException.getString(objItem, "vendorPhone");
						vendor.popularly = JsonGetValueException.getInt(objItem, "popularly");
						vendor.prefer = JsonGetValueException.getInt(objItem, "prefer");
						JSONArray typeArray = JsonGetValueException.getJSONArray(objItem, "categoryList");
						if (typeArray != null)
						{
							for(int j = 0; j < typeArray.length(); j++)
							{
								CategoryInfo info = new CategoryInfo();
								JSONObject obj = typeArray.getJSONObject(j);
								info.id = JsonGetValueException.getInt(obj, "id");
								info.name = JsonGetValueException.getString(obj, "name");
								info.itemTypeId = JsonGetValueException.getInt(obj, "itemTypeId");
								vendor.subTypeArray.add(info);
							}
						}
						vendorBaseInfoArray.add(vendor);
					}
					return nRet;
				}else
				{
					return nRet;
				}
			}else
			{
				return nRet;
			}
		}catch(JSONException ex) {
			throw new RuntimeException(ex);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_ERROR_UNKONW;
	}
	
	/**
	 * 获取场馆详情，主要是场馆的大图，设施信息，地址，交通，营业时间，联系电话，商圈，商三圈，场馆介绍，商家图片显示
	 * @param vendorId
	 * @return
	 */
	public VendorDetailInfo getVendorDetails(int vendorId)
	{
		// Looks up a vendor by id and returns a new VendorDetailInfo, or null for a null reply or
		// a result other than 1. Every key is read with the plain getters, so the reply must
		// include all of them, including the facility, imageList, category and subbranch arrays; a
		// missing one is rethrown as a RuntimeException.
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_vendor_details");
			inObject.put("id", vendorId);
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return null;
			}
			respObject.getString("command");
			int nRet = respObject.getInt("result");
	
			if (nRet == RETURN_SUCCESS)
			{
				JSONObject vendorObj = respObject.getJSONObject("itemInfo");
				VendorDetailInfo info = new VendorDetailInfo();
				info.id = vendorObj.getInt("id");
				info.largeImage = vendorObj.getString("largeImage");
				info.businessHours = vendorObj.getString("businessHours");
				info.traffic = vendorObj.getString("traffic");
				info.description = vendorObj.getString("description");
				JSONArray facilityArrayObj = vendorObj.getJSONArray("facility");
				for (int i = 0; i < facilityArrayObj.length(); i++)
				{
					info.facilityArray.add(facilityArrayObj.getString(i));
				}
				JSONArray imageArrayObj = vendorObj.getJSONArray("imageList");
				for (int i = 0; i < imageArrayObj.length(); i++)
				{
					info.imageArray.add(imageArrayObj.getString(i));
				}
				
				JSONArray categoryArrayObj = vendorObj.getJSONArray("category");
				for (int i = 0; i < categoryArrayObj.length(); i++)
				{
					JSONObject objItem = categoryArrayObj.getJSONObject(i);
					VendorServiceInfo service = new VendorServiceInfo();
					service.id = objItem.getInt("id");
					service.type = objItem.getInt("type");
					service.name = objItem.getString("name");
					// The service's image field takes the reply's "icon" value.
					service.image = objItem.getString("icon");
					service.price = objItem.getInt("price");
					info.categoryArray.add(service);
				}
				
				JSONArray branchArrayObj = vendorObj.getJSONArray("subbranch");
				for (int i = 0; i < branchArrayObj.length(); i++)
				{
					JSONObject objItem = branchArrayObj.getJSONObject(i);
					SubbranchInfo branch = new SubbranchInfo();
					branch.id = objItem.getInt("id");
					branch.vendorName = objItem.getString("vendorName");
					info.subbranchArray.add(branch);
				}
				return info;
			}else
			{
				return null;
			}
		}catch(JSONException ex) {
			throw new RuntimeException(ex);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取场馆详情
	 * @param productTypeId
	 * @param vendorId
	 * @param vendor
	 * @return
	 */
	public int getVendorDetails(int productTypeId, int vendorId, VendorDetailInfo vendor)
	{	
		// This overload sends get_vendor_details2 with a product type and fills the caller's
		// object instead of allocating one. A null target is rejected with RETURN_ERROR before any
		// request, and a null reply gives the network error.
		if (vendor == null)
		{
			return RETURN_ERROR;
		}
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_vendor_details2");
			inObject.put("id", vendorId);
			inObject.put("productTypeId", productTypeId);
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return COMMAND_RESULT_NETWORK_ERROR;
			}
			respObject.getString("command");
			int nRet = JsonGetValueException.getInt(respObject, "result");
	
			if (nRet == RETURN_SUCCESS)
			{
				// Unlike the other overload, the vendor fields sit at the top level of the reply
				// rather than under "itemInfo", and the phone number comes from "phoneNum".
				vendor.id = JsonGetValueException.getInt(respObject, "id");
				vendor.largeImage = JsonGetValueException.getString(respObject, "largeImage");
				JSONArray facilityArrayObj = JsonGetValueException.getJSONArray(respObject, "facility");
				if (facilityArrayObj != null){
					for (int i = 0; i < facilityArrayObj.length(); i++)
					{
						vendor.facilityArray.add(facilityArrayObj.getString(i));
					}
				}
				
				vendor.address = JsonGetValueException.getString(respObject, "address");
				vendor.traffic = JsonGetValueException.getString(respObject, "traffic");
				vendor.businessHours = JsonGetValueException.getString(respObject, "businessHours");
				vendor.vendorPhone = JsonGetValueException.getString(respObject, "phoneNum");
				vendor.description = JsonGetValueException.getString(respObject, "description");
				JSONArray imageArrayObj = JsonGetValueException.getJSONArray(respObject, "imageList");
				if (imageArrayObj != null){
					for (int i = 0; i < imageArrayObj.length(); i++)
					{
						vendor.imageArray.add(imageArrayObj.getString(i));
					}
				}
				
				JSONArray categoryArrayObj = JsonGetValueException.getJSONArray(respObject, "categories");
				if (categoryArrayObj != null){
					for (int i = 0; i < categoryArrayObj.length(); i++)
					{
						JSONObject objItem = categoryArrayObj.getJSONObject(i);
						VendorServiceInfo service = new VendorServiceInfo();

						service.id = JsonGetValueException.getInt(objItem, "id");
						service.name = JsonGetValueException.getString(objItem, "name");
						service.image = JsonGetValueException.getString(objItem, "icon");
						service.beOnlineBook = JsonGetValueException.getBoolean(objItem, "onlineBooking");
						service.priceUnit = JsonGetValueException.getString(objItem, "priceUnit");
						service.type = JsonGetValueException.getInt(objItem, "type");
						// Stadium-type categories carry a list of price bands, each with a day
						// range and a time slot; every other type carries one price and one
						// favourable price. For example a stadium category with two bands adds two
						// PriceTimeDetail entries and reads no single price.
						if (service.type == PreorderSiteInfo.PRICE_TYPE_STADIUM)
						{
							JSONArray pdArray = JsonGetValueException.getJSONArray(objItem, "priceList");
							if (pdArray != null)
							{
								for(int j = 0; j < pdArray.length(); j++)
								{
									PriceTimeDetail priceDetail = new PriceTimeDetail();
									JSONObject obj = pdArray.getJSONObject(j);
									priceDetail.startDay = JsonGetValueException.getString(obj, "startDay");
									priceDetail.endDay = JsonGetValueException.getString(obj, "endDay");
									priceDetail.timeSlot = JsonGetValueException.getString(obj, "timeSlot");
									priceDetail.price = JsonGetValueException.getInt(obj, "price");
									priceDetail.discountPrice = JsonGetValueException.getInt(obj, "favourablePrice");
									service.priceArray.add(priceDetail);
								}
							}
						}else{
							service.price = JsonGetValueException.getInt(objItem, "price");
							service.discountPrice = JsonGetValueException.getInt(objItem, "favourablePrice");
						}
						vendor.categoryArray.add(service);
					}
				}
				
				JSONArray subbranchArray = JsonGetValueException.getJSONArray(respObject, "subbranch");
				if (subbranchArray != null)
				{
					for (int i = 0; i < subbranchArray.length(); i++)
					{
						SubbranchInfo subInfo = new SubbranchInfo();
						JSONObject obj = subbranchArray.getJSONObject(i);
						subInfo.id = JsonGetValueException.getInt(obj, "id");
						JSONArray subCategoryArray = JsonGetValueException.getJSONArray(obj, "categories");
						// Only the first category and the first image of each branch are kept: the
						// category's itemTypeId becomes sportTypeId and the first image url
						// becomes imageUrl. Empty arrays leave both as constructed.
						if (subCategoryArray != null && subCategoryArray.length()>0)
						{
							JSONObject subCategory = subCategoryArray.getJSONObject(0);
							if (subCategory != null)
							{
								subInfo.sportTypeId = JsonGetValueException.getInt(subCategory, "itemTypeId");
							}
						}
						JSONArray subImgArray = JsonGetValueException.getJSONArray(obj, "imageList");
						if (subImgArray != null && subImgArray.length()>0)
						{
							subInfo.imageUrl = subImgArray.getString(0);
						}
						subInfo.vendorName = JsonGetValueException.getString(obj, "vendorName");
						vendor.subbranchArray.add(subInfo);
					}
				}
				// A result other than 1 skips this return and falls to
				// COMMAND_RESULT_ERROR_UNKONW, so the server's own code is not passed on.
				return COMMAND_RESULT_OK;
			}
		}catch(JSONException ex) {
			throw new RuntimeException(ex);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_ERROR_UNKONW;
	}
	
	/**
	 * 根据优佳汇ID和日期获取每日是否显示免费订的图片
	 * @param categoryId				优佳汇ID
	 * @param date						日期字符格式:'yyyy'-'mm'-'dd'
	 * @param preorderInfo			存放是否显示免费订的图片
	 */
	public int getFitswimFreeOrder(int categoryId, String date, PreorderDailyInfo preorderInfo)
	{
		// A null preorderInfo is rejected without a request. On result 1 only freeOrder is
		// written; other results are returned unchanged.
		if (preorderInfo == null)
		{
			return COMMAND_RESULT_ERROR_UNKONW;
		}
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_fitswim_free_order");
			inObject.put("categoryId", categoryId);
			inObject.put("date", date);
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return COMMAND_RESULT_NETWORK_ERROR;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				preorderInfo.freeOrder = JsonGetValueException.getInt(respObject, "freeOrder");
				return COMMAND_RESULT_OK;
			}else
			{
				return nRet;
			}
		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_ERROR_UNKONW;
	}
	
	/**
	 * 根据优佳汇ID获取单日预定基本信息，包括是否支持免费定，折扣价等
	 * @param vendorId			场馆ID
	 * @param categoryId		优佳汇ID
	 * @return
	 */
	public int getPreorderSingleInfo(int vendorId, int categoryId, PreorderDailyInfo preorderInfo)
	{
		// Sends the same get_preorder_info2 command as getPreorderSiteInfo but reads
		// "priceDetails" as one object rather than an array. currentTime and type are set first,
		// and the call returns COMMAND_RESULT_OK even when priceDetails is absent.
		if (preorderInfo == null)
		{
			return COMMAND_RESULT_ERROR_UNKONW;
		}
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_preorder_info2");
			inObject.put("vendorId", vendorId);
			inObject.put("categoryId", categoryId);
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return COMMAND_RESULT_NETWORK_ERROR;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == RETURN_SUCCESS)
			{
				preorderInfo.currentTime = JsonGetValueException.getString(respObject, "currentTime");
				preorderInfo.type = JsonGetValueException.getInt(respObject, "type");
				JSONObject priceDetails = JsonGetValueException.getJSONObject(respObject, "priceDetails");
				if (priceDetails != null)
				{
					preorderInfo.unitPrice = JsonGetValueException.getInt(priceDetails, "unitPrice");
					preorderInfo.discountPrice = JsonGetValueException.getInt(priceDetails, "favourablePrice");
					preorderInfo.availablePresent = JsonGetValueException.getInt(priceDetails, "availablePresent");
					preorderInfo.freeOrder = JsonGetValueException.getInt(priceDetails, "freeOrder");
					preorderInfo.orderLimits = JsonGetValueException.getInt(priceDetails, "orderLimits");
					preorderInfo.sechduleTime = JsonGetValueException.getString(priceDetails, "sechduleTime");
					preorderInfo.validDate = JsonGetValueException.getString(priceDetails, "validDate");
					preorderInfo.note = JsonGetValueException.getString(priceDetails, "note");					
				}
				return COMMAND_RESULT_OK;
			}else
			{
				return nRet;
			}
		}catch(JSONException ex) {
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_ERROR_UNKONW;
	}
	
	/**
	 * 根据场馆ID和班级列表获取瑜伽、儿童舞蹈等预订信息
	 * @param vendorId		场馆ID	
	 * @param type			场馆类别ID, 3:瑜伽	4:儿童舞蹈
	 * @param idList		优佳汇ID列表
	 * @return
	 */
	public PreorderTimeslotInfo getPreorderYogaInfo(int vendorId, int type, int idList[])
	{
		// Returns null for a null idList, a null reply, a result other than 1, or a generic
		// exception; a malformed reply throws unchecked instead.
		if (idList == null)
		{
			return null;
		}
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_preorder_info");
			inObject.put("vendorId", vendorId);
			inObject.put("type", type);
			JSONArray idArray = new JSONArray();
			for (int i=0; i < idList.length; i++)
			{
				idArray.put(idList[i]);
			}
			inObject.put("categoryList", idArray);
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return null;
			}
			respObject.getString("command");
			int nRet = respObject.getInt("result");

			if (nRet == RETURN_SUCCESS)
			{
				PreorderTimeslotInfo info = new PreorderTimeslotInfo();
				// "typeTimeslot" is an array of two-element arrays: index 0 is the date string and
				// index 1 the array of class objects for that date. For example
				// [[d1,[c1,c2]],[d2,[c3]]] gives three YogaClassInfo entries, with c1 and c2
				// stamped with d1 and c3 with d2.
				JSONArray  arrays = respObject.getJSONArray("typeTimeslot");
				for (int i = 0; i < arrays.length(); i++)
				{
					JSONArray arrayDateClass = arrays.getJSONArray(i);
					// classDate is overwritten on every pass, so after the loop it holds the last
					// entry's date; each class keeps its own date.
					info.classDate = arrayDateClass.getString(0);
					JSONArray arrayOneClass = arrayDateClass.getJSONArray(1);
					for (int j = 0; j< arrayOneClass.length(); j++)
					{
						JSONObject obj = arrayOneClass.getJSONObject(j);
						YogaClassInfo classInfo = new YogaClassInfo();
						classInfo.id = obj.getInt("id");
						classInfo.itemName = obj.getString("itemName");
						classInfo.itemNote = obj.getString("itemNote");
						classInfo.discountPrice = obj.getInt("discountPrice");
						classInfo.unitPrice = obj.getInt("unitPrice");
						classInfo.availablePresent = obj.getInt("availablePresent");
						classInfo.startTime = obj.getString("startTime");
						classInfo.endTime = obj.getString("endTime");
						classInfo.availableTimes = obj.getInt("availableTimes");
						classInfo.limitation = obj.getInt("limitation");
						classInfo.coach = obj.getString("teacher");
						classInfo.classDate = info.classDate;
						info.arrayClassInfo.add(classInfo);
					}
				}
				return info;
			}
		}catch(JSONException ex) {
			throw new RuntimeException(ex);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds one day's PriceDetail from an entry with a "date" and a "timeslot" array, returning
	 * null when the helper finds no timeslot array. Keys are renamed on the way: "unitPrice" to
	 * price, "favourablePrice" to discountPrice, "freeOrder" to ableBookCount and "presentPay" to
	 * availableCoupon.
	 */
	private PriceDetail getPriceDetail(JSONObject object)
	{
		PriceDetail detail = new PriceDetail();
		detail.date = JsonGetValueException.getString(object, "date");
		JSONArray timeslot = JsonGetValueException.getJSONArray(object, "timeslot");
		if (timeslot == null)
		{
			return null;
		}
		for(int i = 0; i < timeslot.length(); i++)
		{
			PriceTimeDetail ptDetail = new PriceTimeDetail();
			// optJSONObject returns null instead of throwing when entry i is not an object, so
			// such an entry reaches the helpers as null.
			JSONObject tempObject = timeslot.optJSONObject(i);
			ptDetail.startTime = JsonGetValueException.getString(tempObject, "startTime");
			ptDetail.endTime = JsonGetValueException.getString(tempObject, "endTime");
			ptDetail.price = JsonGetValueException.getInt(tempObject, "unitPrice");
			ptDetail.discountPrice = JsonGetValueException.getInt(tempObject, "favourablePrice");
			ptDetail.ableBookCount = JsonGetValueException.getInt(tempObject, "freeOrder");
			ptDetail.availableCoupon = JsonGetValueException.getInt(tempObject, "presentPay");
			ptDetail.teacherName = JsonGetValueException.getString(tempObject, "teacher");
			detail.priceTimeArray.add(ptDetail);
		}
		return detail;
	}
	
	/**
	 * 获取预订场馆信息，只能预订当天和之后的信息，这个获取的就是基本信息
	 * @param vendorId		商家ID
	 * @param itemId		优佳汇ID
	 * @param orderInfo		返回基本信息
	 */
	public int getPreorderSiteInfo(int vendorId, int itemId, PreorderSiteInfo orderInfo)
	{
		// Only result 1 and RETURN_ERROR are told apart: 1 fills orderInfo and returns
		// COMMAND_RESULT_OK, and RETURN_ERROR returns COMMAND_RESULT_INVALID_PARAMETER. A null
		// reply, any other result, or any exception returns COMMAND_RESULT_NETWORK_ERROR.
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_preorder_info2");
			inObject.put("vendorId", vendorId);
			inObject.put("categoryId", itemId);
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject != null)
			{
				int nRet = respObject.getInt("result");
				if (nRet == RETURN_SUCCESS)
				{
					orderInfo.currentTime = JsonGetValueException.getString(respObject, "currentTime");
					orderInfo.type = JsonGetValueException.getInt(respObject, "type");
					orderInfo.tips = JsonGetValueException.getString(respObject, "tips");
					orderInfo.note = JsonGetValueException.getString(respObject, "note");
					orderInfo.preorder = JsonGetValueException.getInt(respObject, "preorder");
					orderInfo.precancel = JsonGetValueException.getInt(respObject, "precancel");
					// priceDetails is required here. If the helper yields null, the length call
					// throws and the method returns the network-error code with the scalar fields
					// already written.
					JSONArray priceArray = JsonGetValueException.getJSONArray(respObject, "priceDetails");
					for (int i = 0; i < priceArray.length(); i++)
					{
						JSONObject detailObject = JsonGetValueException.getJSONObject(priceArray, i);
						PriceDetail detail = getPriceDetail(detailObject);
						// getPriceDetail's null result for a day without a timeslot array is
						// appended as is, so priceDetailArray can hold null entries.
						orderInfo.priceDetailArray.add(detail);
					}
					return COMMAND_RESULT_OK;
				}else if (nRet == RETURN_ERROR){
					return COMMAND_RESULT_INVALID_PARAMETER;
				}
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_NETWORK_ERROR;
	}
	
	/**
	 * 提交订单
	 * @param sessionKey
	 * @param vendorId						场馆ID
	 * @param categoryId					优佳汇ID
	 * @param orderType						预订类型
	 * @param orderInfoArray				预订信息
	 * @param orderStatusArray				返回状态
	 * @return
	 */
	public int submitOrderInfo(String sessionKey, int vendorId, int categoryId, int orderType, ArrayList<SubmitOrderInfo> orderInfoArray, ArrayList<OrderStatusInfo> orderStatusArray)
	{
		// Builds one "details" object per SubmitOrderInfo and posts them together; a null list is
		// rejected without a request.
		if (orderInfoArray == null)
		{
			return COMMAND_RESULT_INVALID_PARAMETER;
		}
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "submit_order_info2");
			// JSONObject.put with null removes the key, so a null sessionKey means no "sessionkey"
			// is sent at all.
			inObject.put("sessionkey", sessionKey);
			inObject.put("vendorId", vendorId);
			inObject.put("categoryId", categoryId);
			inObject.put("type", orderType);
			
			JSONArray orderArray = new JSONArray();
			for (SubmitOrderInfo temp : orderInfoArray)
			{
				JSONObject sObject = new JSONObject();
				sObject.put("date", temp.strDate);
				sObject.put("members", temp.number);
				sObject.put("presentPay", temp.presentPay);
				sObject.put("freeOrder", temp.freeOrder);
				// orderType decides how the time is sent: PRICE_TYPE_STADIUM sends timeSlot[0] and
				// timeSlot[1] as a "slot" pair, PRICE_TYPE_BEAUTY and PRICE_TYPE_SWIMMING send
				// timeSlot[0] as "time", and any other type sends no time field. A stadium order
				// whose timeSlot has fewer than two entries throws, which the generic catch turns
				// into COMMAND_RESULT_ERROR_UNKONW.
				switch (orderType) {
				case PreorderSiteInfo.PRICE_TYPE_STADIUM:
				{
					JSONArray timeArray = new JSONArray();
					timeArray.put(temp.timeSlot[0]);
					timeArray.put(temp.timeSlot[1]);
					sObject.put("slot", timeArray);
				}break;
				case PreorderSiteInfo.PRICE_TYPE_BEAUTY:
				{
					sObject.put("time", temp.timeSlot[0]);
				}break;
				case PreorderSiteInfo.PRICE_TYPE_SWIMMING:
				{
					sObject.put("time", temp.timeSlot[0]);
				}break;
				default:
					break;
				}
				
				orderArray.put(sObject);
			}
			inObject.put("details" , orderArray);
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return COMMAND_RESULT_NETWORK_ERROR;
			}
			int ret = JsonGetValueException.getInt(respObject, "result");
			if (ret == RETURN_SUCCESS)
			{
				// Each "idList" entry is itself a pair [orderId, status]; for example
				// [[501,1],[502,0]] appends two OrderStatusInfo entries with ids 501 and 502. If
				// the helper yields null for idList, the length call throws and the method returns
				// COMMAND_RESULT_ERROR_UNKONW.
				JSONArray statusArray = JsonGetValueException.getJSONArray(respObject, "idList");
				for (int i = 0; i < statusArray.length(); i++)
				{
					OrderStatusInfo statusInfo = new OrderStatusInfo();
					JSONArray oArray = JsonGetValueException.getJSONArray(statusArray, i);
					statusInfo.id = JsonGetValueException.getLong(oArray, 0);
					statusInfo.status = JsonGetValueException.getInt(oArray, 1);
					orderStatusArray.add(statusInfo);
				}
				return COMMAND_RESULT_OK;
			} else if (ret == ITEM_NOT_EXIST)
			{
				// Raw ITEM_NOT_EXIST (-6) becomes COMMAND_RESULT_INVALID_PARAMETER; every other
				// failure code, such as RESULT_ORDER_LESS_MONEY_ERROR (-4), is returned unchanged.
				ret = COMMAND_RESULT_INVALID_PARAMETER;
			}
			return ret;
					
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_ERROR_UNKONW;
	}
	
	/**
	 * 提交多个订单付款页显示
	 * @param sessionkey
	 * @param idList
	 * @param payInfo
	 * @return
	 */
	public int getPayment(String sessionkey, long idList[], PaymentInfo payInfo)
	{
		// ret holds the network-error code, so a null reply, an exception, or any result other
		// than 1 and RETURN_ERROR returns 0.
		int ret = COMMAND_RESULT_NETWORK_ERROR;
		if (idList == null)
		{
			return COMMAND_RESULT_INVALID_PARAMETER;
		}
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_payment");
			inObject.put("sessionkey", sessionkey);
			JSONArray idArray = new JSONArray();
			for (long temp : idList)
			{
				idArray.put(temp);
			}
			inObject.put("idList", idArray);
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return ret;
			}
			int nRet = respObject.getInt("result");
			if (nRet == RETURN_SUCCESS)
			{
				// Both balances are written before itemList is checked, so a reply without
				// itemList still updates them while returning COMMAND_RESULT_INVALID_PARAMETER.
				payInfo.balanceAccount = JsonGetValueException.getInt(respObject, "balanceAccount");
				payInfo.balancePresent = JsonGetValueException.getInt(respObject, "balancePresent");
				JSONArray arrays = JsonGetValueException.getJSONArray(respObject, "itemList");
				if (arrays == null)
				{
					return COMMAND_RESULT_INVALID_PARAMETER;
				}
				for (int i = 0; i < arrays.length(); i++){
					PayOrderInfo info = new PayOrderInfo();
					JSONObject obj = JsonGetValueException.getJSONObject(arrays, i);
					info.id = JsonGetValueException.getInt(obj, "id");
					info.sum = JsonGetValueException.getInt(obj, "sum");
					info.available = JsonGetValueException.getInt(obj, "available");
					payInfo.payOrderInfoArray.add(info);
				}
				ret = COMMAND_RESULT_OK;
			}else if (nRet == RETURN_ERROR)
			{
				ret = COMMAND_RESULT_INVALID_PARAMETER;
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 订单付款
	 * @param sessionKey
	 * @param idList
	 * @param paymentByAccount
	 * @param paymentByBank
	 * @param tokenId
	 * @return
	 */
	public int payOrder(String sessionKey, long[] idList, int paymentByAccount, int paymentByBank, String[] tokenId)
	{
		// tokenId is an output slot: on result 1, tokenId[0] receives the reply's token. It must
		// have at least one element; an empty or null array throws, and the catch turns that into
		// COMMAND_RESULT_ERROR_UNKONW even though the server reported success.
		int ret = COMMAND_RESULT_NETWORK_ERROR;
		if (idList == null)
		{
			return COMMAND_RESULT_INVALID_PARAMETER;
		}
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "pay_order");
			inObject.put("sessionkey", sessionKey);
			JSONArray idArray = new JSONArray();
			for (int i = 0; i < idList.length; i++)
			{
				idArray.put(idList[i]);
			}
			inObject.put("idList", idArray);
			inObject.put("paymentByAccount", paymentByAccount);
			inObject.put("paymentByBank", paymentByBank);
			// bankType is always sent as 0, whatever the other payment arguments are.
			inObject.put("bankType", 0);
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return ret;
			}
			// A result other than 1 is returned unchanged.
			ret = JsonGetValueException.getInt(respObject, "result");
			if (ret == RETURN_SUCCESS)
			{
				tokenId[0] = JsonGetValueException.getString(respObject, "tokenId");
				ret = COMMAND_RESULT_OK;
			}

		}catch(Exception ex)
		{
			ex.printStackTrace();
			ret = COMMAND_RESULT_ERROR_UNKONW;
		}
		return ret;
	}
	
	/**
	 * 根据场馆ID获取场馆评论的ID列表
	 * @param vendorId			场馆ID
	 * @return
	 */
	public int[] getCommentsList(int vendorId)
	{
		// Returns the comment ids as an int array, or null for a null reply, a result other than
		// 1, or an empty or missing idList, so an empty list and a failure look the same.
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_comments_list");
			inObject.put("vendorId", vendorId);
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return null;
			}
			// The getter throws when "command" is missing, and that JSONException is rethrown
			// unchecked.
			respObject.getString("command");
			int nRet = JsonGetValueException.getInt(respObject, "result");
	
			if (nRet == RETURN_SUCCESS)
			{
				JSONArray idArray = JsonGetValueException.getJSONArray(respObject, "idList");
				if (idArray == null || idArray.length() == 0)
				{
					return null;
				}
				int idList[] = new int[idArray.length()];
				for (int i = 0; i < idArray.length(); i++)
				{
					idList[i] = idArray.getInt(i);
				}
				return idList;
			}else
			{
				return null;
			}

		}catch(JSONException ex) {
			throw new RuntimeException(ex);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 根据评论的ID列表获取用户评论
	 * @param vendorId					场馆ID
	 * @param idList				评论对应的ID列表
	 */
	public CommentInfo getVendorComments(int vendorId, int idList[])
	{
		// Sends the vendor id with the requested comment ids and returns a CommentInfo holding the
		// "prompting" text and one CommentDetail per entry in "commentslist". A successful reply
		// without that array returns null, discarding the prompting text already read.
		if (idList == null)
		{
			return null;
		}
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "get_vendor_comments");
			inObject.put("vendorId", vendorId);
			JSONArray idArray = new JSONArray();
			for (int i = 0; i < idList.length; i++)
			{
				idArray.put(idList[i]);
			}
			inObject.put("idList", idArray);
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return null;
			}
			int nRet = respObject.getInt("result");
			if (nRet == RETURN_SUCCESS)
			{
				CommentInfo info = new CommentInfo();
				info.prompting = JsonGetValueException.getString(respObject, "prompting");
				JSONArray cArray = JsonGetValueException.getJSONArray(respObject, "commentslist");
				if (cArray != null)
				{
					for (int i  = 0; i < cArray.length(); i++)
					{
						JSONObject obj = cArray.getJSONObject(i);
						
						CommentDetail detail = new CommentDetail();
						detail.id = JsonGetValueException.getInt(obj, "id");
						detail.name = JsonGetValueException.getString(obj, "name");
						detail.imageUrl = JsonGetValueException.getString(obj, "imageUrl");
						detail.comment = JsonGetValueException.getString(obj, "comment");
						detail.time = JsonGetValueException.getString(obj, "time");
						info.commentArray.add(detail);
					}
					return info;
				}

			}
		}catch(JSONException ex) {
			throw new RuntimeException(ex);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 提交评论
	 * @param sessionkey
	 * @param vendorId
	 * @param comment
	 * @param imageUrl
	 * @return
	 */
	public int post_comment(String sessionkey, int vendorId, String comment, String imageUrl)
	{
		// Returns the raw result except that -2 is rewritten to RETURN_ERROR (-10); for example
		// raw 1 returns 1 and raw -2 returns -10. A null imageUrl or comment is left out of the
		// request, because JSONObject.put with null removes the key.
		try{
			JSONObject inObject  = new JSONObject();
			inObject.put("command", "post_comment");
			inObject.put("sessionkey", sessionkey);
			inObject.put("vendorId", vendorId);
			inObject.put("comment", comment);
			inObject.put("imageUrl", imageUrl);
			
			HttpConnectionSync httpConnection = new HttpConnectionSync();
			JSONObject respObject = httpConnection.HttpClientPost(mStrUrl, inObject);
			if (respObject == null)
			{
				return COMMAND_RESULT_NETWORK_ERROR;
			}
			int nRet = JsonGetValueException.getInt(respObject, "result");
			if (nRet == -2)
			{
				nRet = RETURN_ERROR;
			}
			Log.i("youkahui", "post_comment ret:" + nRet);
			return nRet;
		}catch(JSONException ex) {
			throw new RuntimeException(ex);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return COMMAND_RESULT_ERROR_UNKONW;
	}

	public void showErrorMesasge(int nRet)
	{
		switch(nRet)
		{
		}
	}
}

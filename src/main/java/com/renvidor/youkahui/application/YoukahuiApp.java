/*
 * Holds app-wide state: one database helper and one JSON client built when the app starts, plus
 * the logged-in user, account, lookup lists for sport types, regions and areas, and the favorites
 * list. onCreate runs Init, so both helpers exist before any getter needs them. The user, token
 * and open id are kept in fields and read back from the database helper when the field is empty.
 * Setters for these write through to the helper.
 */
package com.renvidor.youkahui.application;

import android.app.Application;

import com.renvidor.youkahui.DataBase.DatabaseHelper;
import com.renvidor.youkahui.DataInfo.AccountInfo;
import com.renvidor.youkahui.DataInfo.FavoriteIdInfo;
import com.renvidor.youkahui.DataInfo.IdName;
import com.renvidor.youkahui.DataInfo.RegionInfo;
import com.renvidor.youkahui.DataInfo.SportTypeInfo;
import com.renvidor.youkahui.DataInfo.UserInfo;
import com.renvidor.youkahui.httpconnection.JsonInterface;

import java.util.ArrayList;

public class YoukahuiApp extends Application {
	private JsonInterface mJsonInterface;
	private DatabaseHelper mDbHelper;
	private UserInfo mUserInfo;
	private AccountInfo mAccountInfo;
	private ArrayList<SportTypeInfo> mSportTypeArray = new ArrayList<SportTypeInfo>();
	private ArrayList<RegionInfo> mRegionArray = new ArrayList<RegionInfo>();
	private ArrayList<IdName> mAreaArray = new ArrayList<IdName>();
	private ArrayList<FavoriteIdInfo> mFavoriteArray = new ArrayList<FavoriteIdInfo>();
	private int mSiteCount = 0;
	/**
	 * Maps a zero-based position to an item id: getServiceItemId(1) returns 15 and
	 * getServiceItemId(2) returns 2. Any index outside 0 to 8 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] mServiceItemId = {1, 15, 2, 43, 42, 40, 39, 41, 44};
	private String qqWeiboToken;
	private String qqWeiboOpenId;
	
	public String mInterfaceUrl = "http://m.sportsvenue.example/?";
	public String mPostImageUrl = "http://m.sportsvenue.example/index/comment";
	
	/**
	 * Calling this again replaces both helpers and drops the cached user, but keeps the lookup
	 * lists, favorites and cached tokens. The URL is set on the client before any request can use
	 * it.
	 */
	public void Init()
	{
		mDbHelper = new DatabaseHelper(this.getApplicationContext());
		mJsonInterface = new JsonInterface();
		mJsonInterface.setUrl(mInterfaceUrl);
		mUserInfo = null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		Init();
	}
	
	public String[] getServerInterfaceVersion()
	{
		return mJsonInterface.getVersionInfo();
	}
	
	public JsonInterface getJsonInterface()
	{
		return mJsonInterface;
	}
	
	public DatabaseHelper getDbHelper()
	{
		return mDbHelper;
	}
	
	
	/**
	 * Reads only the cached field, so until getUserInfo or setUserInfo has run it reports false,
	 * even if a user is stored.
	 */
	public boolean isLogin()
	{
		if(mUserInfo == null)
		{
			return false;
		}
		return mUserInfo.isLogin();
	}
	
	public void setLogin(boolean beLogin)
	{
		if(mUserInfo!=null)
		mUserInfo.setLoginFlag(beLogin);
	}
	
	/**
	 * Builds a fresh UserInfo from the four fields instead of keeping the caller's object, then
	 * writes it through the database helper so getUserInfo can recover it later.
	 */
	public void setUserInfo(UserInfo userInfo)
	{
		mUserInfo = new UserInfo();
		mUserInfo.setInfo(userInfo.getUserId(), userInfo.getPassWord(), userInfo.getSessionKey(), userInfo.getRealName());
		mDbHelper.AddLoginUser(mUserInfo);
	}
	
	/**
	 * The first call creates an empty UserInfo and passes it to getLoginUser. That instance is
	 * then cached, so later calls skip the database even if nothing was stored.
	 */
	public UserInfo getUserInfo()
	{
		if(mUserInfo == null)
		{
			mUserInfo = new UserInfo();
			mDbHelper.getLoginUser(mUserInfo);
		}
		return mUserInfo;
	}
	
	public void setAccountInfo(AccountInfo accountInfo)
	{
		mAccountInfo = accountInfo;
	}
	
	public AccountInfo getAccountInfo()
	{
		return mAccountInfo;
	}
	
	public int getServiceItemId(int iconId)
	{
		return mServiceItemId[iconId];
	}
	
	public void setQWeiboOAuth(String oauthToken, String openId) 
	{ 
		qqWeiboToken = oauthToken;
		qqWeiboOpenId = openId;
		mDbHelper.AddQQWeiboToken(oauthToken, openId);
	}

	/**
	 * Null and empty both count as unset and fall back to the database; a non-empty result stays
	 * cached.
	 */
	public String getQWeiboToken() 
	{ 
		if(qqWeiboToken == null || qqWeiboToken.equals(""))
		{
			qqWeiboToken = mDbHelper.getToken();
		}
		return qqWeiboToken; 
	}

	public String getQWeiboOpenId() 
	{ 
		if(qqWeiboOpenId == null || qqWeiboOpenId.equals(""))
		{
			qqWeiboOpenId = mDbHelper.getOpenId();
		}
		return qqWeiboOpenId; 
	}
	
	/**
	 * Clears and refills the same list instead of replacing it, so lists handed out earlier by the
	 * getters see the new contents.
	 */
	public void setSportTypeInfo(ArrayList<SportTypeInfo> sportTypeArray)
	{
		mSportTypeArray.clear();
		mSportTypeArray.addAll(sportTypeArray);
	}

	public ArrayList<SportTypeInfo> getSportTypeInfo()
	{
		return mSportTypeArray;
	}
	
	/**
	 * Linear search for the first match: with duplicate ids the earlier entry wins. An unknown id
	 * or an empty list gives an empty string.
	 */
	public String getSportName(int sportTypeId)
	{
		int count = mSportTypeArray.size();
		for(int i = 0; i < count; i++)
		{
			if(mSportTypeArray.get(i).id == sportTypeId)
			{
				return mSportTypeArray.get(i).typeName;
			}
		}
		
		return "";
	}
	
	public void setRegions(ArrayList<RegionInfo> regionArray)
	{
		mRegionArray.clear();
		mRegionArray.addAll(regionArray);
	}
	
	public ArrayList<RegionInfo> getRegions()
	{
		return mRegionArray;
	}
	
	public String getRegionNameById(int regionId)
	{
		for(int i = 0; i < mRegionArray.size(); i++)
		{
			if(mRegionArray.get(i).id == regionId)
				return mRegionArray.get(i).region;
		}
		
		return "";
	}
	
	public void setSiteCount(int siteCount)
	{
		mSiteCount = siteCount;
	}
	
	public int getSiteCount()
	{
		return mSiteCount;
	}
	
	public void setAreas(ArrayList<IdName> areaArray)
	{
		mAreaArray.clear();
		mAreaArray.addAll(areaArray);
	}
	
	public ArrayList<IdName> getAreas()
	{
		return mAreaArray;
	}
	
	public String getAreaNameById(int areaId)
	{
		for(int i = 0; i < mAreaArray.size(); i++)
		{
			if(mAreaArray.get(i).id == areaId)
				return mAreaArray.get(i).name;
		}
		
		return "";
	}
	
	public void setOrderInfo()
	{
		
	}
	
	/**
	 * Empties the list before the server fills it, so entries added with AddFavorite are lost on
	 * refresh. The return value comes straight from the JSON client.
	 */
	public int getFavoriteListFromServer()
	{
		mFavoriteArray.clear();
		return mJsonInterface.getFavoriteList(mUserInfo.getSessionKey(), mFavoriteArray);
	}
	
	/**
	 * Appends to the caller's lists without clearing them. Type matching ignores case, and other
	 * types are skipped.
	 */
	public void getSplitFavoriteIdArray(ArrayList<FavoriteIdInfo> favoriteVendorList, ArrayList<FavoriteIdInfo> favoriteCategoryList)
	{
		for(int i=0; i<mFavoriteArray.size(); i++)
		{
			String type = mFavoriteArray.get(i).type;
			if(type.equalsIgnoreCase("vendor"))
			{
				favoriteVendorList.add(mFavoriteArray.get(i));
			}
			else if(type.equalsIgnoreCase("category"))
			{
				favoriteCategoryList.add(mFavoriteArray.get(i));
			}
		}
	}
	
	public ArrayList<FavoriteIdInfo> getFavoriteList()
	{
		return mFavoriteArray;
	}
	
	/**
	 * Compares the id only, so a vendor and a category with the same id both match.
	 */
	public boolean isFavoriteSite(int id)
	{
		for(int i = 0; i < mFavoriteArray.size(); i++)
		{
			if(id == mFavoriteArray.get(i).id)
			{
				return true;
			}
		}
		return false;
	}
	
	public void AddFavorite(FavoriteIdInfo info)
	{
		mFavoriteArray.add(info);		
	}
	
}

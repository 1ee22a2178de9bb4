/*
 * Keeps the app's local SQLite state in four tables: one logged-in user row, one token/open-id
 * pair, vendor rows grouped by an integer type, and order id/status pairs. The tables are created
 * with CREATE TABLE IF NOT EXISTS from both the constructor and onCreate, so they exist whether or
 * not the database file is new. The user and token add methods clear their table before inserting,
 * while vendors and orders are appended. Vendor rows are inserted first with id, type, region and
 * recommend value, and UpdateVendorBaseInfo fills in name, address and phone later by matching the
 * vendor id. The read methods return null or 0 when no row matches.
 */
package com.renvidor.youkahui.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renvidor.youkahui.DataInfo.OrderStatusInfo;
import com.renvidor.youkahui.DataInfo.UserInfo;
import com.renvidor.youkahui.DataInfo.VendorBaseInfo;
import com.renvidor.youkahui.DataInfo.VendorIdInfo;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Database file name given to SQLiteOpenHelper; together with nVersion it decides whether
     * onCreate or onUpgrade runs when the database is opened.
     */
    static final String dbName="youkahuidb";
    static final String loginTableName = "USERINFO";
    static final String colRealName = "NAME";
    static final String colPassword = "PASSWORD";
    static final String colLoginTime = "TIME";
    /**
     * colUserId and ID both hold the same column name, so the value AddLoginUser writes through
     * colUserId is the login table's integer primary key.
     */
    static final String colUserId = "ID";
    static final String colOrderID = "ORDERID";
    static final String colOrderStatus = "STATUS";
    static final String vendorinfoTable = "VENDORINFO";
    static final String tencentWeiboInfoTable = "QQWEIBOTOKENINFO";
    static final String orderInfoTable = "ORDERINFO";
    static final String serviceTable = "SERVICEINFO";
    static final String colServiceName = "SERVICEName";
    static final String colServiceID = "SERVICEID";
    static final String colVendorID = "VENDORID";
    static final String colPhone = "PHONE";
    static final String colAddress = "ADDRESS";
    static final String colRegion = "REGION";
    static final String colRecommand = "RECOMMAND";
    static final String colName = "VENDORNAME";
    static final String colTypeName = "TYPENAME";
    static final String colType = "TYPE";
    static final String colSessionKey = "SESSIONKEY";
    static final String colBeLogin = "BELOGIN";
    static final String colQQWeiboToken = "TOKEN";
    static final String colQQWeiboOpenId = "OPENID";
    static final String ID = "ID";
    /**
     * Schema version; raising it makes SQLiteOpenHelper call onUpgrade on databases that already
     * exist.
     */
    private static final int nVersion = 1;

    @Override
    public void onCreate(SQLiteDatabase db) {
    	Log.i("youkahui", "DatabaseHelper onCreate");
        CreateTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.i("youkahui", "DatabaseHelper onUpgrade");
        // Only the login table is dropped before onCreate runs, so the other tables and their rows
        // are kept, and the IF NOT EXISTS statements leave them as they are.
        db.execSQL("DROP TABLE IF EXISTS "+loginTableName);
        onCreate(db);
    }
    public DatabaseHelper(Context context) {
        super(context, dbName, null, nVersion);
        Log.i("youkahui", "DatabaseHelper");
        // getWritableDatabase inside CreateTables opens the file now, which runs onCreate or
        // onUpgrade first if needed; the IF NOT EXISTS statements then do nothing for tables that
        // are already there.
        CreateTables();
    }
    /**
     * Opens its own writable database; the schema here must stay identical to
     * CreateTables(SQLiteDatabase), because either method may be the one that creates the tables.
     */
    public void CreateTables() {
    	Log.i("youkahui", "DatabaseHelper CreateTables");	
        SQLiteDatabase db = this.getWritableDatabase();
        // BELOGIN holds 1 after AddLoginUser and 0 after userLogout.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + loginTableName+ " ("+ ID+ " INTEGER PRIMARY KEY , " + colRealName+" TEXT, " + colPassword +" TEXT, "+ colLoginTime+" TEXT, "+colSessionKey +" TEXT, "+colBeLogin+" Integer ) ;");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tencentWeiboInfoTable+ " ("+ colQQWeiboToken+ " TEXT," +colQQWeiboOpenId+ " TEXT );");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + vendorinfoTable+ " (" + colVendorID+" INTEGER, "+ colType+" INTEGER, "+ colRegion+" TEXT, "+ colRecommand+" INTEGER, "+ colName+" TEXT, "+ colAddress+" TEXT, "+ colPhone+" TEXT );");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + orderInfoTable+ " (" + colOrderID+" INTEGER, "+ colOrderStatus+" INTEGER );");
    }
    /**
     * Called from onCreate with the database that is being created; it must use that handle,
     * because calling getWritableDatabase while the helper is still opening throws an
     * IllegalStateException.
     */
    public void CreateTables(SQLiteDatabase db) {
    	Log.i("youkahui", "DatabaseHelper CreateTables(SQLiteDatabase db)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + loginTableName+ " ("+ ID+ " INTEGER PRIMARY KEY , " + colRealName+" TEXT, " + colPassword +" TEXT, "+ colLoginTime+" TEXT, "+colSessionKey +" TEXT, "+colBeLogin+" Integer ) ;");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tencentWeiboInfoTable+ " (" + colQQWeiboToken+" TEXT,"+ colQQWeiboOpenId+" TEXT );");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + vendorinfoTable+ " (" + colVendorID+" INTEGER, "+ colType+" INTEGER, "+ colRegion+" TEXT, "+ colRecommand+" INTEGER, "+ colName+" TEXT, "+ colAddress+" TEXT, "+ colPhone+" TEXT );");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + orderInfoTable+ " (" + colOrderID+" INTEGER, "+ colOrderStatus+" INTEGER );");
    }
    public void DeleteAllData(){
    	SQLiteDatabase db = this.getWritableDatabase();
    }
    
   
    /**
     * Deleting every row first means the login table holds at most one user. The method returns 0
     * whatever the insert gives.
     */
    public int AddLoginUser(UserInfo user) 
    {
        SQLiteDatabase db = this.getWritableDatabase();  
        db.delete(loginTableName, null, null);
        ContentValues cv = new ContentValues();
        cv.put(colUserId, user.getUserId());
        cv.put(colRealName, user.getRealName());
        // The password is not kept on the device: logins send it to the server only.
        cv.putNull(colPassword);
        cv.put(colLoginTime, user.getLoginTime());
        cv.put(colSessionKey, user.getSessionKey());
        cv.put(colBeLogin, 1); 
        db.insert(loginTableName, colUserId,cv);
		return 0;
    }
    
    /**
     * Fills the caller's UserInfo in place rather than returning a new object. It returns 1 when a
     * row was found, and 0 when user is null or the table is empty.
     */
    public int getLoginUser(UserInfo user)
    {
    	int ret = 0;
    	if(user != null){
	    	SQLiteDatabase db = this.getWritableDatabase();
	    	// Ordering by login time with limit 1 takes the earliest stored row; since
	    	// AddLoginUser keeps a single row, that row is the current user.
	    	String sql = "Select "+colUserId+","+colRealName+","+colPassword+","+colSessionKey+","+colBeLogin+" from "+loginTableName+" order by "+colLoginTime+" asc limit 1 ";
	    	Cursor cur = db.rawQuery(sql,null);
	    	int x = cur.getCount();
	    	if(x<=0)
	    		cur.close();
	    	else
	    	{
	    		cur.moveToFirst();
	    		user.setUserId(cur.getString(0));
	    		user.setRealName(cur.getString(1));
	    		user.setPassword(cur.getString(2));
	    		user.setSessionKey(cur.getString(3));
	    		// Any nonzero BELOGIN counts as logged in; userLogout writes 0.
	    		int loginFlag = cur.getInt(4);
	    		if(loginFlag == 0)
	    			user.setLoginFlag(false);
	    		else
	    			user.setLoginFlag(true);
	    		cur.close();
	    		ret = 1;
	    	}
    	}
    	return ret;
    }
    
   /**
    * Keeps the row and only clears the login flag, so getLoginUser still finds the user, with the
    * login flag false. Returns the number of rows changed, which is 0 for an unknown id.
    */
   public int userLogout(String userId)
    {
    	SQLiteDatabase db = this.getWritableDatabase();
    	ContentValues cv = new ContentValues();
        cv.put(colBeLogin, 0);
        return db.update(loginTableName, cv, colUserId + "=?",new String[] { userId });
    }
    
    /**
     * Replaces any stored pair, so the table holds at most one token/open-id row. Always returns
     * 0.
     */
    public int AddQQWeiboToken(String token,String openId)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tencentWeiboInfoTable, null, null);        
        ContentValues cv = new ContentValues();
        cv.put(colQQWeiboToken, token);
        cv.put(colQQWeiboOpenId, openId);
        db.insert(tencentWeiboInfoTable, colQQWeiboToken,cv);
        
        return 0;
    }
    
    /**
     * Returns the token from the first row, or null when nothing is stored; getOpenId reads the
     * open-id column the same way.
     */
    public String getToken(){
    	String s = null;
    	SQLiteDatabase db = this.getWritableDatabase();    	
        Cursor cur = db.rawQuery("Select "+colQQWeiboToken+" from "+tencentWeiboInfoTable+";", null);
        int x = cur.getCount();
        if(x<=0){
        	cur.close();
        } else {
        	cur.moveToFirst();
        	s = cur.getString(0);
        	cur.close();
        }
        return s;
    }
    public String getOpenId(){
    	String s = null;
    	SQLiteDatabase db = this.getWritableDatabase();    	
        Cursor cur = db.rawQuery("Select "+colQQWeiboOpenId+" from "+tencentWeiboInfoTable+";", null);
        int x = cur.getCount();
        if(x<=0){
        	cur.close();
        } else {
	        cur.moveToFirst();
	        s = cur.getString(0);
	        cur.close();
        }
        return s;
    }
    /**
     * Appends a row without looking for an existing one with the same vendor id and type, so
     * repeated calls store duplicates; deleteVendorBaseInfo(type) removes all rows of a type.
     */
    public void AddVendor(VendorIdInfo vendor,int type){
    	SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(colVendorID,vendor.vendorId);
        cv.put(colType, type);
        cv.put(colRegion,vendor.region);
        cv.put(colRecommand, vendor.recommond);
        db.insert(vendorinfoTable, colVendorID,cv);
    }
    
    /**
     * One insert per element with the same layout as the single-vendor overload; name, address and
     * phone stay null until UpdateVendorBaseInfo sets them.
     */
    public void AddVendor(ArrayList<VendorIdInfo> vendorArray,int type){
    	int len = vendorArray.size();
    	SQLiteDatabase db = this.getWritableDatabase();
		for(int i=0;i<len;i++)
		{
	        ContentValues cv = new ContentValues();
	        cv.put(colVendorID,vendorArray.get(i).vendorId);
	        cv.put(colType, type);
	        cv.put(colRegion,vendorArray.get(i).region);
	        cv.put(colRecommand, vendorArray.get(i).recommond);
	        db.insert(vendorinfoTable, colVendorID,cv);
		}
    }
    
    /**
     * Matches on vendor id only, so every row with that id is updated whatever its type. Returns
     * the number of rows changed, which is 0 if the vendor was never added.
     */
    public int UpdateVendorBaseInfo(VendorBaseInfo vendor) 
    {
    	SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(colVendorID, vendor.id);
        cv.put(colName, vendor.vendorName);
        cv.put(colAddress, vendor.address);
        cv.put(colPhone, vendor.vendorPhone);
        return db.update(vendorinfoTable, cv, colVendorID + "=?",
        		new String[] {String.valueOf(vendor.id)});
    }
    
    /**
     * Sums the per-vendor counts. For example, with id A stored under two types, id B stored once
     * and id C absent, the result is 2+1+0 = 3.
     */
    public int UpdateVendorBaseInfo(ArrayList<VendorBaseInfo> vendorArray) 
    {
        SQLiteDatabase db = this.getWritableDatabase();
        int ret = 0;
        int len = vendorArray.size();
        for(int i = 0; i < len; i++)
        {
            ContentValues cv = new ContentValues();
            cv.put(colVendorID, vendorArray.get(i).id);
            cv.put(colName, vendorArray.get(i).vendorName);
            cv.put(colAddress, vendorArray.get(i).address);
            cv.put(colPhone, vendorArray.get(i).vendorPhone);
            ret += db.update(vendorinfoTable, cv, colVendorID+"=?",
                    new String[]{String.valueOf(vendorArray.get(i).id)});
        }
        return ret;
    }
    
    public int deleteVendorBaseInfo(int type){
    	int ret;
    	SQLiteDatabase db = this.getWritableDatabase();
    	// The type is joined into the where clause directly; since it is an int, it can only ever
    	// add a number.
    	String typeFilter = colType + "="+type;
        ret = db.delete(vendorinfoTable, typeFilter, null);
        return ret;
    }
    
    /**
     * Returns null rather than an empty list when no vendor of this type is stored, so callers
     * must check for null.
     */
    public ArrayList<VendorIdInfo> getVendorIdInfo(int type){
    	ArrayList<VendorIdInfo> vendorArray = new ArrayList<VendorIdInfo>();
    	SQLiteDatabase db = this.getWritableDatabase();    	
        Cursor cur = db.rawQuery("Select "+colVendorID+","+colRegion+","+colRecommand+" " +
        	" from "+vendorinfoTable +" where "+colType+"="+type, null);
        int x = cur.getCount();
        if(x>0){
        	cur.moveToFirst();
        	// Reads exactly getCount rows, moving the cursor forward after each one.
        	for (int i = 0; i < x; i=i+1) {
	        	VendorIdInfo vendor = new VendorIdInfo();
	        	vendor.vendorId = cur.getInt(0);
	        	vendor.region = cur.getString(1);
	        	vendor.recommond = cur.getInt(2);
	        	vendorArray.add(vendor);
	        	cur.moveToNext();
	        }
        	cur.close();
        }else{
        	cur.close();
        	return null;
        }
        
    	return vendorArray;
    }
    
    /**
     * Takes the first row with this vendor id, or returns null if there is none; the recommend
     * column is read into popularly.
     */
    public VendorBaseInfo getVendorBaseInfo(int id){
    	VendorBaseInfo vendor = null;
    	SQLiteDatabase db = this.getWritableDatabase();    	
        Cursor cur = db.rawQuery("Select "+colVendorID+","+colName+","+colRegion+","
        			+colRecommand+","+colAddress+","+colPhone+" " +
        	" from "+vendorinfoTable +" where "+colVendorID+"="+id, null);
        int x = cur.getCount();
        if(x<=0){
        	cur.close();
        	} else {
        		vendor = new VendorBaseInfo();
        		cur.moveToFirst();
        		vendor.id = cur.getInt(0);
        		vendor.vendorName = cur.getString(1);
        		vendor.region = cur.getString(2);
        		vendor.popularly = cur.getInt(3);
        		vendor.address = cur.getString(4);
        		vendor.vendorPhone = cur.getString(5); 
        		cur.close();
        	}
        
    	return vendor;
    }
    
    /**
     * Appends the pairs without removing older ones; deleteOrderIdInfo empties the table. An empty
     * list inserts nothing.
     */
    public void AddOrderIdInfo(ArrayList<OrderStatusInfo> orderArray) {
    	 int len=orderArray.size();
         SQLiteDatabase db = this.getWritableDatabase();
         for(int i=0;i<len;i++){
             ContentValues cv = new ContentValues();
             cv.put(colOrderID, orderArray.get(i).id);
             cv.put(colOrderStatus, orderArray.get(i).status);
             db.insert(orderInfoTable, colOrderID, cv);
         }    
    }
    
    /**
     * Removes every order row and returns how many were deleted.
     */
    public int deleteOrderIdInfo(){
    	int ret;
    	SQLiteDatabase db = this.getWritableDatabase();
        ret = db.delete(orderInfoTable, null, null);
        return ret;
    }
    
    // status 0 returns all orders; null when there are none
    public int[] getOrderIdList(int status)
    {
    	int[] idList = null;
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor cur;
    	if(status==0)
    		cur = db.rawQuery("Select "+colOrderID+" from "+orderInfoTable, null);
    	else
    		cur = db.rawQuery("Select "+colOrderID+" from "+orderInfoTable+" where "+colOrderStatus+"="+status, null);
        int x = cur.getCount();
        if(x<=0){
        	cur.close();
        } else {
        	cur.moveToFirst();
        	// The array is sized from getCount, so it holds every matching id in query order; for
        	// example, rows (5,1), (7,2), (9,1) with status 1 give {5, 9}.
        	idList = new int[x];
        	for (int i = 0; i < x; i=i+1) {
	        	idList[i] = cur.getInt(0);
	        	cur.moveToNext();
	        }
        	cur.close();
        }
        return idList;
    }
    
}

// The test replacement of the app's JSON server, which can't be had here. It speaks the protocol
// of httpconnection.JsonInterface on 127.0.0.1: a request JSON posted to "/" is answered with a
// reply JSON, a picture posted to /index/comment is kept and its URL answered, and pictures are
// served under /images/. Every answer is computed from stubs/catalogue.json and what earlier
// requests changed; nothing is kept after stop.
// It also stands in for the SMS gateway and the mail, which can't be had here either: the codes
// get_sms_code would text are kept in an outbox (smsCode) and the message find_password would
// send on the account (passwordMail), where a test reads them.
package com.renvidor.youkahui.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
	/**
	 * A user account with its balances (in fen), favourite venues and liked venues.
	 */
	static class Account {
		String mMobile;
		String mPassword;
		String mName;
		String mEmail;
		int mBalanceAccount;
		int mBalancePresent;
		LinkedHashSet<Integer> mFavourites = new LinkedHashSet<Integer>();
		HashSet<Integer> mLiked = new HashSet<Integer>();
		String mPasswordMail;
	}

	private final String mCatalogueText;
	// catalogue pictures and uploaded ones, by file name
	private final HashMap<String, byte[]> mImages = new HashMap<String, byte[]>();
	private HttpServer mServer;
	private ExecutorService mExecutor;
	private int mPort;
	private int mUploads;
	private Catalogue mCatalogue;
	private Bookings mBookings;
	private final ArrayList<Account> mAccounts = new ArrayList<Account>();
	private final HashMap<String, Account> mSessions = new HashMap<String, Account>();
	// The SMS gateway can't be had here: get_sms_code puts each code in this outbox instead,
	// by mobile, where a test reads it.
	private final HashMap<String, String> mSmsOutbox = new HashMap<String, String>();
	private final ArrayList<JSONObject> mInstalls = new ArrayList<JSONObject>();
	private final ArrayList<String> mSuggestions = new ArrayList<String>();
	private final Random mRandom = new Random();

	public StubServer()
	{
		this(new File("stubs/catalogue.json"));
	}

	/**
	 * Reads the catalogue and the pictures in the images folder beside it.
	 */
	public StubServer(File catalogue)
	{
		try {
			mCatalogueText = new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8);
			File[] images = new File(catalogue.getAbsoluteFile().getParentFile(), "images").listFiles();
			for (int i = 0; images != null && i < images.length; i++)
			{
				mImages.put(images[i].getName(), Files.readAllBytes(images[i].toPath()));
			}
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * Binds a free port on 127.0.0.1 and starts from the catalogue's state.
	 */
	public synchronized void start()
	{
		try {
			mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
		mPort = mServer.getAddress().getPort();
		try {
			mCatalogue = new Catalogue(mCatalogueText, "http://127.0.0.1:" + mPort + "/images/");
			mBookings = new Bookings(mCatalogue);
			mAccounts.clear();
			mSessions.clear();
			JSONArray accounts = mCatalogue.mData.getJSONArray("accounts");
			for (int i = 0; i < accounts.length(); i++)
			{
				JSONObject a = accounts.getJSONObject(i);
				Account account = new Account();
				account.mMobile = a.getString("mobile");
				account.mPassword = a.getString("password");
				account.mName = a.getString("name");
				account.mEmail = a.getString("email");
				account.mBalanceAccount = a.getInt("balanceAccount");
				account.mBalancePresent = a.getInt("balancePresent");
				mAccounts.add(account);
			}
		} catch (JSONException ex) {
			throw new IllegalStateException("bad catalogue: " + ex.getMessage(), ex);
		}
		mServer.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException
			{
				serve(exchange);
			}
		});
		mExecutor = Executors.newFixedThreadPool(4);
		mServer.setExecutor(mExecutor);
		mServer.start();
	}

	public synchronized void stop()
	{
		if (mServer != null)
		{
			mServer.stop(0);
			mExecutor.shutdownNow();
			mServer = null;
		}
	}

	public String url()
	{
		return "http://127.0.0.1:" + mPort + "/?";
	}

	public String uploadUrl()
	{
		return "http://127.0.0.1:" + mPort + "/index/comment";
	}

	/**
	 * The last code get_sms_code made for this mobile, or null.
	 */
	public synchronized String smsCode(String mobile)
	{
		return mSmsOutbox.get(mobile);
	}

	/**
	 * The message find_password would have sent to this user, or null.
	 */
	public synchronized String passwordMail(String username)
	{
		Account account = findAccount(username);
		return account == null ? null : account.mPasswordMail;
	}

	/**
	 * Forgets every session key, as if they had expired.
	 */
	public synchronized void expireSessions()
	{
		mSessions.clear();
	}

	/**
	 * The send_install_info requests received so far.
	 */
	public synchronized ArrayList<JSONObject> installs()
	{
		return new ArrayList<JSONObject>(mInstalls);
	}

	private void serve(HttpExchange exchange) throws IOException
	{
		try {
			String path = exchange.getRequestURI().getPath();
			String method = exchange.getRequestMethod();
			byte[] body = readAll(exchange.getRequestBody());
			if (method.equals("POST") && path.equals("/"))
			{
				send(exchange, 200, "application/json; charset=utf-8", answer(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
			}
			else if (method.equals("POST") && path.equals("/index/comment"))
			{
				String url = upload(body);
				if (url == null)
				{
					send(exchange, 400, "text/plain", "empty picture".getBytes(StandardCharsets.UTF_8));
				}
				else
				{
					send(exchange, 200, "text/plain; charset=utf-8", url.getBytes(StandardCharsets.UTF_8));
				}
			}
			else if (method.equals("GET") && path.startsWith("/images/"))
			{
				byte[] image;
				synchronized (this) {
					image = mImages.get(path.substring("/images/".length()));
				}
				if (image == null)
				{
					send(exchange, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
				}
				else
				{
					send(exchange, 200, contentType(image), image);
				}
			}
			else
			{
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			exchange.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0)
		{
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static boolean isPng(byte[] data)
	{
		return data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
	}

	private static String contentType(byte[] data)
	{
		if (isPng(data))
		{
			return "image/png";
		}
		if (data.length > 1 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8)
		{
			return "image/jpeg";
		}
		return "application/octet-stream";
	}

	/**
	 * Keeps an uploaded picture and gives its URL; null for an empty body.
	 */
	private synchronized String upload(byte[] data)
	{
		if (data.length == 0)
		{
			return null;
		}
		mUploads++;
		String name = "upload" + mUploads + (isPng(data) ? ".png" : ".jpg");
		mImages.put(name, data);
		return "http://127.0.0.1:" + mPort + "/images/" + name;
	}

	/**
	 * Answers one request JSON. A body that is not JSON gets result -10 like an unknown command.
	 */
	private String answer(String text)
	{
		JSONObject reply = new JSONObject();
		try {
			JSONObject req;
			try {
				req = new JSONObject(text);
			} catch (JSONException ex) {
				req = new JSONObject();
			}
			String command = req.optString("command");
			reply.put("command", command);
			int result;
			synchronized (this) {
				try {
					result = command(command, req, reply);
				} catch (Exception ex) {
					result = -10;
				}
			}
			reply.put("result", result);
		} catch (JSONException ex) {
			// put with a plain key and value does not throw
		}
		return reply.toString();
	}

	/**
	 * An int from a number or a numeric string; 0 for "", a missing key or anything else.
	 */
	static int optInt(JSONObject req, String key)
	{
		Object value = req.opt(key);
		if (value instanceof Number)
		{
			return ((Number) value).intValue();
		}
		try {
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	private Account findAccount(String username)
	{
		if (username == null || username.trim().equals(""))
		{
			return null;
		}
		String name = username.trim();
		for (Account account : mAccounts)
		{
			if (account.mMobile.equals(name) || account.mName.equals(name) || account.mEmail.equalsIgnoreCase(name))
			{
				return account;
			}
		}
		return null;
	}

	private String newSession(Account account)
	{
		String key = UUID.randomUUID().toString().replace("-", "");
		mSessions.put(key, account);
		return key;
	}

	/**
	 * Runs one command and returns its result code; fills reply on the way.
	 */
	private int command(String command, JSONObject req, JSONObject reply) throws JSONException
	{
		Account account = mSessions.get(req.optString("sessionkey"));
		switch (command) {
		case "send_install_info":
			mInstalls.add(req);
			return 1;
		case "get_version_info":
			reply.put("versionList", mCatalogue.mData.getJSONArray("versionList"));
			return 1;
		case "stadium_searching_key":
			return mCatalogue.searchingKey(reply);
		case "search_vendors":
			return mCatalogue.searchVendors(req, reply);
		case "get_vendor_basic_info":
			return mCatalogue.vendorBasicInfo(req, reply);
		case "search_vendor_name":
			return mCatalogue.searchVendorName(req, reply);
		case "get_popular_vendor":
			return mCatalogue.popularVendor(req, reply);
		case "get_area_info":
			return mCatalogue.areaInfo(reply);
		case "get_vendor_details2":
			return mCatalogue.vendorDetails(req, reply);
		case "get_comments_list":
			return mCatalogue.commentsList(req, reply);
		case "get_vendor_comments":
			return mCatalogue.vendorComments(req, reply);
		case "get_preorder_info":
			return mCatalogue.classSchedule(req, reply);
		case "get_preorder_info2":
			return mBookings.preorderInfo(req, reply);
		case "get_fitswim_free_order":
			return mBookings.freeOrder(req, reply);
		case "login":
			return login(req, reply);
		case "logout":
			return mSessions.remove(req.optString("sessionkey")) != null ? 1 : -1;
		case "get_account_info":
			return accountInfo(account, reply);
		case "get_sms_code":
			return smsCode(req);
		case "chksmscode":
			String code = mSmsOutbox.get(req.optString("mobile"));
			return code != null && code.equals(req.optString("code").trim()) ? 1 : -1;
		case "register":
			return register(req, reply);
		case "change_password":
			return changePassword(account, req);
		case "find_password":
			return findPassword(req);
		case "submit_suggestion":
			return suggestion(account, req);
		case "post_preferring":
			return prefer(account, req, reply);
		case "add_favorite":
			return addFavourite(account, req);
		case "get_favorite_list":
			return favouriteList(account, reply);
		case "post_comment":
			return postComment(account, req);
		case "submit_order_info2":
			return account == null ? -1 : mBookings.submit(account, req, reply);
		case "get_payment":
			return account == null ? -1 : mBookings.payment(account, req, reply);
		case "pay_order":
			return account == null ? -1 : mBookings.pay(account, req, reply);
		case "get_order_list":
			return account == null ? -1 : mBookings.orderList(account, reply);
		case "get_order_info":
			return account == null ? -1 : mBookings.orderInfo(account, req, reply);
		default:
			return -10;
		}
	}

	/**
	 * By mobile, e-mail or name: -1 no such account, -2 wrong password.
	 */
	private int login(JSONObject req, JSONObject reply) throws JSONException
	{
		Account account = findAccount(req.optString("username"));
		if (account == null)
		{
			return -1;
		}
		if (!account.mPassword.equals(req.optString("password")))
		{
			return -2;
		}
		reply.put("sessionkey", newSession(account));
		return 1;
	}

	private int accountInfo(Account account, JSONObject reply) throws JSONException
	{
		if (account == null)
		{
			return -10;
		}
		reply.put("name", account.mName);
		reply.put("mobile", account.mMobile);
		reply.put("email", account.mEmail);
		reply.put("balanceAccount", account.mBalanceAccount);
		reply.put("balancePresent", account.mBalancePresent);
		return 1;
	}

	/**
	 * A new six digit code for an unregistered mobile, put in the outbox.
	 */
	private int smsCode(JSONObject req)
	{
		String mobile = req.optString("mobile").trim();
		if (mobile.equals(""))
		{
			return -10;
		}
		for (Account account : mAccounts)
		{
			if (account.mMobile.equals(mobile))
			{
				return -2;
			}
		}
		mSmsOutbox.put(mobile, String.format("%06d", mRandom.nextInt(1000000)));
		return 1;
	}

	/**
	 * -1 mobile used, -3 e-mail used, -4 name used; on success the new account is logged in.
	 */
	private int register(JSONObject req, JSONObject reply) throws JSONException
	{
		String mobile = req.optString("mobile").trim();
		String name = req.optString("name").trim();
		String email = req.optString("email").trim();
		if (mobile.equals("") || name.equals(""))
		{
			return -10;
		}
		for (Account a : mAccounts)
		{
			if (a.mMobile.equals(mobile))
			{
				return -1;
			}
		}
		for (Account a : mAccounts)
		{
			if (!email.equals("") && a.mEmail.equalsIgnoreCase(email))
			{
				return -3;
			}
		}
		for (Account a : mAccounts)
		{
			if (a.mName.equals(name))
			{
				return -4;
			}
		}
		Account account = new Account();
		account.mMobile = mobile;
		account.mPassword = req.optString("password");
		account.mName = name;
		account.mEmail = email;
		mAccounts.add(account);
		reply.put("sessionkey", newSession(account));
		return 1;
	}

	private int changePassword(Account account, JSONObject req)
	{
		if (account == null)
		{
			return -1;
		}
		if (!account.mPassword.equals(req.optString("password")))
		{
			return -2;
		}
		if (req.optString("newPassword").equals(""))
		{
			return -10;
		}
		account.mPassword = req.optString("newPassword");
		return 1;
	}

	/**
	 * Mail can't be sent from here: the message is kept on the account for passwordMail.
	 */
	private int findPassword(JSONObject req)
	{
		Account account = findAccount(req.optString("username"));
		if (account == null)
		{
			return -1;
		}
		String to = account.mEmail.equals("") ? account.mMobile : account.mEmail;
		account.mPasswordMail = "To " + to + ": the password of " + account.mName + " is " + account.mPassword;
		return 1;
	}

	private int suggestion(Account account, JSONObject req)
	{
		if (account == null)
		{
			return -1;
		}
		if (req.optString("suggestion").trim().equals(""))
		{
			return -10;
		}
		mSuggestions.add(req.optString("suggestion"));
		return 1;
	}

	/**
	 * One like per account and venue: 1 and the new count the first time, -2 and the count after.
	 */
	private int prefer(Account account, JSONObject req, JSONObject reply) throws JSONException
	{
		if (account == null)
		{
			return -1;
		}
		JSONObject venue = mCatalogue.venue(optInt(req, "vendorId"));
		if (venue == null)
		{
			return -10;
		}
		if (!account.mLiked.add(venue.getInt("id")))
		{
			reply.put("prefer", venue.getInt("prefer"));
			return -2;
		}
		venue.put("prefer", venue.getInt("prefer") + 1);
		reply.put("prefer", venue.getInt("prefer"));
		return 1;
	}

	private int addFavourite(Account account, JSONObject req) throws JSONException
	{
		if (account == null)
		{
			return -1;
		}
		JSONArray items = req.optJSONArray("items");
		if (items == null || items.length() == 0)
		{
			return -10;
		}
		for (int i = 0; i < items.length(); i++)
		{
			JSONObject item = items.getJSONObject(i);
			if (!item.optString("type").equalsIgnoreCase("vendor") || mCatalogue.venue(optInt(item, "id")) == null)
			{
				return -10;
			}
		}
		for (int i = 0; i < items.length(); i++)
		{
			account.mFavourites.add(optInt(items.getJSONObject(i), "id"));
		}
		return 1;
	}

	private int favouriteList(Account account, JSONObject reply) throws JSONException
	{
		if (account == null)
		{
			return -1;
		}
		JSONArray list = new JSONArray();
		for (Integer id : account.mFavourites)
		{
			list.put(new JSONObject().put("id", id).put("type", "vendor"));
		}
		reply.put("favoriteList", list);
		return 1;
	}

	/**
	 * -1 bad session, -2 no such venue or an empty comment.
	 */
	private int postComment(Account account, JSONObject req) throws JSONException
	{
		if (account == null)
		{
			return -1;
		}
		int vendorId = optInt(req, "vendorId");
		String text = req.optString("comment").trim();
		if (mCatalogue.venue(vendorId) == null || text.equals(""))
		{
			return -2;
		}
		mCatalogue.addComment(vendorId, account.mName, text, req.optString("imageUrl", "").trim(), Catalogue.now());
		return 1;
	}
}

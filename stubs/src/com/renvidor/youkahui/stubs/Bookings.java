// Part of the test replacement of the app's JSON server (the real one can't be had here):
// places left, orders and their payment.
package com.renvidor.youkahui.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

class Bookings {
	/**
	 * One booked item: a site hour (type 2) or a single service on a day (types 3 and 5).
	 */
	static class Order {
		long mId;
		StubServer.Account mAccount;
		JSONObject mVenue;
		JSONObject mCategory;
		String mSchedule;
		int mMembers;
		int mPrice;		// per place, in fen
		int mPaid;
		int mStatus;	// 1 unpaid, 2 paid
		String mOrderedTime;
		String mDeadline;

		int amount()
		{
			return mPrice * mMembers;
		}
	}

	private final Catalogue mCatalogue;
	// places taken, by "category|date|hour"; hour -1 for a service booked by the day
	private final HashMap<String, Integer> mTaken = new HashMap<String, Integer>();
	private final LinkedHashMap<Long, Order> mOrders = new LinkedHashMap<Long, Order>();
	private long mNextOrderId = 1001;

	/**
	 * Takes the places the catalogue marks as booked, counted in days from today.
	 */
	Bookings(Catalogue catalogue) throws JSONException
	{
		mCatalogue = catalogue;
		LocalDate today = LocalDate.now();
		JSONArray venues = catalogue.mData.getJSONArray("venues");
		for (int i = 0; i < venues.length(); i++)
		{
			JSONArray categories = venues.getJSONObject(i).getJSONArray("categories");
			for (int j = 0; j < categories.length(); j++)
			{
				JSONObject category = categories.getJSONObject(j);
				JSONArray booked = category.optJSONArray("booked");
				for (int k = 0; booked != null && k < booked.length(); k++)
				{
					JSONArray b = booked.getJSONArray(k);
					int hour = category.getInt("type") == 2 ? b.getInt(1) : -1;
					take(category, today.plusDays(b.getInt(0)), hour, b.getInt(2));
				}
			}
		}
	}

	private String key(JSONObject category, LocalDate date, int hour)
	{
		return category.optInt("id") + "|" + date + "|" + hour;
	}

	/**
	 * -1 for a category without a cap (places -1).
	 */
	private int placesLeft(JSONObject category, LocalDate date, int hour)
	{
		if (category.optInt("places") < 0)
		{
			return -1;
		}
		Integer taken = mTaken.get(key(category, date, hour));
		return category.optInt("places") - (taken == null ? 0 : taken);
	}

	private void take(JSONObject category, LocalDate date, int hour, int members)
	{
		Integer taken = mTaken.get(key(category, date, hour));
		mTaken.put(key(category, date, hour), (taken == null ? 0 : taken) + members);
	}

	/**
	 * "yyyy-MM-dd" or "yyyy-M-d"; null when it is not a date.
	 */
	static LocalDate parseDate(String text)
	{
		try {
			String[] ss = text.trim().split("-");
			return LocalDate.of(Integer.parseInt(ss[0]), Integer.parseInt(ss[1]), Integer.parseInt(ss[2]));
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * "HH:mm" or "H:m"; null when it is not a time.
	 */
	static LocalTime parseTime(String text)
	{
		try {
			String[] ss = text.trim().split(":");
			return LocalTime.of(Integer.parseInt(ss[0]), Integer.parseInt(ss[1]));
		} catch (Exception ex) {
			return null;
		}
	}

	private static String hour(int h)
	{
		return String.format("%02d:00", h);
	}

	/**
	 * get_preorder_info2: a week of hourly slots for a site (type 2), or the day's offer of a
	 * single service (types 3 and 5).
	 */
	int preorderInfo(JSONObject req, JSONObject reply) throws JSONException
	{
		JSONObject category = mCatalogue.category(StubServer.optInt(req, "categoryId"));
		if (category == null || mCatalogue.venueOfCategory(category.getInt("id")).getInt("id") != StubServer.optInt(req, "vendorId"))
		{
			return -10;
		}
		int type = category.getInt("type");
		LocalDate today = LocalDate.now();
		if (type == 2)
		{
			int[] open = Catalogue.openHours(mCatalogue.venueOfCategory(category.getInt("id")));
			JSONArray days = new JSONArray();
			for (int d = 0; d < 7; d++)
			{
				LocalDate date = today.plusDays(d);
				JSONArray slots = new JSONArray();
				for (int h = open[0]; h < open[1]; h++)
				{
					JSONObject price = Catalogue.priceAt(category, date, h);
					JSONObject slot = new JSONObject();
					slot.put("startTime", hour(h));
					slot.put("endTime", hour(h + 1));
					slot.put("unitPrice", price.getInt("price"));
					slot.put("favourablePrice", price.getInt("favourablePrice"));
					slot.put("freeOrder", placesLeft(category, date, h));
					slot.put("presentPay", category.optInt("presentPay"));
					slot.put("teacher", "");
					slots.put(slot);
				}
				days.put(new JSONObject().put("date", date.format(Catalogue.DATE)).put("timeslot", slots));
			}
			reply.put("currentTime", Catalogue.now());
			reply.put("type", 2);
			reply.put("tips", category.optString("tips"));
			reply.put("note", category.optString("note"));
			reply.put("preorder", category.optInt("preorder"));
			reply.put("precancel", category.optInt("precancel"));
			reply.put("priceDetails", days);
			return 1;
		}
		if (type == 3 || type == 5)
		{
			JSONObject details = new JSONObject();
			details.put("unitPrice", category.getInt("price"));
			details.put("favourablePrice", category.getInt("favourablePrice"));
			details.put("availablePresent", category.optInt("availablePresent"));
			details.put("freeOrder", placesLeft(category, today, -1));
			details.put("orderLimits", category.optInt("orderLimits", -1));
			details.put("sechduleTime", category.optString("sechduleTime"));
			details.put("validDate", category.optString("validDate"));
			details.put("note", category.optString("note"));
			reply.put("currentTime", Catalogue.now());
			reply.put("type", type);
			reply.put("priceDetails", details);
			return 1;
		}
		return -10;
	}

	/**
	 * get_fitswim_free_order: places left on one day for a single service.
	 */
	int freeOrder(JSONObject req, JSONObject reply) throws JSONException
	{
		JSONObject category = mCatalogue.category(StubServer.optInt(req, "categoryId"));
		if (category == null || (category.getInt("type") != 3 && category.getInt("type") != 5))
		{
			return -6;
		}
		LocalDate date = parseDate(req.optString("date"));
		if (date == null)
		{
			return -10;
		}
		reply.put("freeOrder", placesLeft(category, date, -1));
		return 1;
	}

	/**
	 * submit_order_info2: checks every detail first, then makes one unpaid order per detail.
	 */
	int submit(StubServer.Account account, JSONObject req, JSONObject reply) throws JSONException
	{
		JSONObject category = mCatalogue.category(StubServer.optInt(req, "categoryId"));
		if (category == null || !category.getBoolean("onlineBooking")
				|| mCatalogue.venueOfCategory(category.getInt("id")).getInt("id") != StubServer.optInt(req, "vendorId"))
		{
			return -6;
		}
		JSONObject venue = mCatalogue.venueOfCategory(category.getInt("id"));
		int type = category.getInt("type");
		JSONArray details = req.optJSONArray("details");
		if ((type != 2 && type != 3 && type != 5) || details == null || details.length() == 0)
		{
			return -10;
		}
		int[] open = Catalogue.openHours(venue);
		LocalDate[] dates = new LocalDate[details.length()];
		int[] hours = new int[details.length()];
		String[] schedules = new String[details.length()];
		HashMap<String, Integer> wanted = new HashMap<String, Integer>();
		for (int i = 0; i < details.length(); i++)
		{
			JSONObject detail = details.getJSONObject(i);
			LocalDate date = parseDate(detail.optString("date"));
			int members = detail.optInt("members");
			LocalDateTime start;
			if (type == 2)
			{
				JSONArray slot = detail.optJSONArray("slot");
				LocalTime from = slot == null ? null : parseTime(slot.optString(0));
				if (date == null || from == null || members < 1 || from.getHour() < open[0] || from.getHour() >= open[1])
				{
					return -10;
				}
				hours[i] = from.getHour();
				start = date.atTime(hours[i], 0);
				schedules[i] = date.format(Catalogue.DATE) + " " + hour(hours[i]) + "-" + hour(hours[i] + 1);
			}
			else
			{
				LocalTime time = parseTime(detail.optString("time"));
				if (date == null || time == null || members < 1)
				{
					return -10;
				}
				hours[i] = -1;
				start = date.atTime(time);
				schedules[i] = date.format(Catalogue.DATE) + " " + String.format("%02d:%02d", time.getHour(), time.getMinute());
			}
			if (start.isBefore(LocalDateTime.now()))
			{
				return -8;
			}
			dates[i] = date;
			String k = key(category, date, hours[i]);
			int sum = (wanted.containsKey(k) ? wanted.get(k) : 0) + members;
			wanted.put(k, sum);
			if (placesLeft(category, date, hours[i]) >= 0 && sum > placesLeft(category, date, hours[i]))
			{
				return -7;
			}
		}
		JSONArray ids = new JSONArray();
		for (int i = 0; i < details.length(); i++)
		{
			Order order = new Order();
			order.mId = mNextOrderId++;
			order.mAccount = account;
			order.mVenue = venue;
			order.mCategory = category;
			order.mSchedule = schedules[i];
			order.mMembers = details.getJSONObject(i).optInt("members");
			order.mPrice = type == 2 ? Catalogue.priceAt(category, dates[i], hours[i]).getInt("favourablePrice")
					: category.getInt("favourablePrice");
			order.mStatus = 1;
			LocalDateTime now = LocalDateTime.now();
			order.mOrderedTime = now.format(Catalogue.TIME);
			order.mDeadline = now.plusMinutes(30).format(Catalogue.TIME);
			take(category, dates[i], hours[i], order.mMembers);
			mOrders.put(order.mId, order);
			ids.put(new JSONArray().put(order.mId).put(order.mStatus));
		}
		reply.put("idList", ids);
		return 1;
	}

	/**
	 * The account's orders named in idList; null when one is missing or not the account's.
	 */
	private ArrayList<Order> ordersOf(StubServer.Account account, JSONArray ids)
	{
		ArrayList<Order> list = new ArrayList<Order>();
		for (int i = 0; ids != null && i < ids.length(); i++)
		{
			Order order = mOrders.get(ids.optLong(i));
			if (order == null || order.mAccount != account)
			{
				return null;
			}
			list.add(order);
		}
		return list;
	}

	/**
	 * get_payment: what each order still costs, and the account's balances.
	 */
	int payment(StubServer.Account account, JSONObject req, JSONObject reply) throws JSONException
	{
		ArrayList<Order> orders = ordersOf(account, req.optJSONArray("idList"));
		if (orders == null || orders.isEmpty())
		{
			return -10;
		}
		JSONArray items = new JSONArray();
		for (Order order : orders)
		{
			int due = order.amount() - order.mPaid;
			int present = order.mCategory.optInt(order.mCategory.getInt("type") == 2 ? "presentPay" : "availablePresent") * order.mMembers;
			items.put(new JSONObject().put("id", order.mId).put("sum", due).put("available", Math.min(due, present)));
		}
		reply.put("balanceAccount", account.mBalanceAccount);
		reply.put("balancePresent", account.mBalancePresent);
		reply.put("itemList", items);
		return 1;
	}

	/**
	 * pay_order: the account part comes off the balance; with nothing left for the bank the
	 * orders are paid, else a bank token is handed out and they stay unpaid.
	 */
	int pay(StubServer.Account account, JSONObject req, JSONObject reply) throws JSONException
	{
		ArrayList<Order> orders = ordersOf(account, req.optJSONArray("idList"));
		int byAccount = req.optInt("paymentByAccount");
		int byBank = req.optInt("paymentByBank");
		if (orders == null || orders.isEmpty() || byAccount < 0 || byBank < 0)
		{
			return -10;
		}
		int due = 0;
		for (Order order : orders)
		{
			due += order.amount() - order.mPaid;
		}
		if (byAccount + byBank != due)
		{
			return -10;
		}
		if (byAccount > account.mBalanceAccount)
		{
			return -3;
		}
		account.mBalanceAccount -= byAccount;
		int left = byAccount;
		for (Order order : orders)
		{
			int part = Math.min(left, order.amount() - order.mPaid);
			order.mPaid += part;
			left -= part;
		}
		String token = "";
		if (byBank == 0)
		{
			for (Order order : orders)
			{
				order.mStatus = 2;
			}
		}
		else
		{
			// The bank's page is a billing service that can't be had here: nothing ever confirms
			// this token, so these orders stay unpaid.
			token = UUID.randomUUID().toString().replace("-", "");
		}
		reply.put("tokenId", token);
		return 1;
	}

	/**
	 * get_order_list: the account's orders, newest first.
	 */
	int orderList(StubServer.Account account, JSONObject reply) throws JSONException
	{
		ArrayList<Order> list = new ArrayList<Order>(mOrders.values());
		JSONArray orders = new JSONArray();
		for (int i = list.size() - 1; i >= 0; i--)
		{
			if (list.get(i).mAccount == account)
			{
				orders.put(new JSONObject().put("id", list.get(i).mId).put("status", list.get(i).mStatus));
			}
		}
		reply.put("orderList", orders);
		return 1;
	}

	int orderInfo(StubServer.Account account, JSONObject req, JSONObject reply) throws JSONException
	{
		ArrayList<Order> orders = ordersOf(account, req.optJSONArray("idList"));
		if (orders == null)
		{
			return -10;
		}
		JSONArray items = new JSONArray();
		for (Order order : orders)
		{
			JSONObject item = new JSONObject();
			item.put("id", order.mId);
			item.put("status", order.mStatus);
			item.put("itemName", order.mCategory.getString("name"));
			item.put("orderedTime", order.mOrderedTime);
			item.put("vendorName", order.mVenue.getString("name"));
			item.put("vendorAddress", order.mVenue.getString("address"));
			item.put("vendorPhone", order.mVenue.getString("phone"));
			item.put("schedule", order.mSchedule);
			item.put("members", order.mMembers);
			item.put("price", order.mPrice);
			item.put("deadline", order.mDeadline);
			item.put("paid", order.mPaid);
			item.put("orderAmount", order.amount());
			item.put("freeMoney", 0);
			items.put(item);
		}
		reply.put("itemList", items);
		return 1;
	}
}

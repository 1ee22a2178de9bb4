// Part of the test replacement of the app's JSON server (the real one can't be had here):
// the venues, regions, sport types and comments loaded from stubs/catalogue.json, and the
// replies that read them.
package com.renvidor.youkahui.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

class Catalogue {
	static final String[] DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	final JSONObject mData;
	private final LinkedHashMap<Integer, JSONObject> mVenues = new LinkedHashMap<Integer, JSONObject>();
	private final HashMap<Integer, JSONObject> mCategories = new HashMap<Integer, JSONObject>();
	private final HashMap<Integer, JSONObject> mCategoryVenue = new HashMap<Integer, JSONObject>();
	private final LinkedHashMap<Integer, String> mRegionNames = new LinkedHashMap<Integer, String>();
	// every comment: id, vendorId, name, comment, time, imageUrl
	private final ArrayList<JSONObject> mComments = new ArrayList<JSONObject>();

	/**
	 * Parses the catalogue text and turns its picture names into URLs under imageBase.
	 */
	Catalogue(String text, String imageBase) throws JSONException
	{
		mData = new JSONObject(text);
		JSONArray regions = mData.getJSONArray("regions");
		for (int i = 0; i < regions.length(); i++)
		{
			JSONObject region = regions.getJSONObject(i);
			mRegionNames.put(region.getInt("id"), region.getString("region"));
		}
		JSONArray venues = mData.getJSONArray("venues");
		for (int i = 0; i < venues.length(); i++)
		{
			JSONObject venue = venues.getJSONObject(i);
			mVenues.put(venue.getInt("id"), venue);
			JSONArray images = venue.getJSONArray("images");
			for (int j = 0; j < images.length(); j++)
			{
				images.put(j, imageBase + images.getString(j));
			}
			JSONArray categories = venue.getJSONArray("categories");
			for (int j = 0; j < categories.length(); j++)
			{
				JSONObject category = categories.getJSONObject(j);
				mCategories.put(category.getInt("id"), category);
				mCategoryVenue.put(category.getInt("id"), venue);
			}
			JSONArray comments = venue.optJSONArray("comments");
			for (int j = 0; comments != null && j < comments.length(); j++)
			{
				JSONObject c = comments.getJSONObject(j);
				String image = c.optString("image", "");
				addComment(venue.getInt("id"), c.getString("name"), c.getString("comment"),
						image.equals("") ? "" : imageBase + image, c.getString("time"));
			}
		}
	}

	JSONObject venue(int id)
	{
		return mVenues.get(id);
	}

	JSONObject category(int id)
	{
		return mCategories.get(id);
	}

	JSONObject venueOfCategory(int categoryId)
	{
		return mCategoryVenue.get(categoryId);
	}

	/**
	 * Opening and closing hour from the venue's "HH:mm-HH:mm" hours.
	 */
	static int[] openHours(JSONObject venue)
	{
		String[] ss = venue.optString("hours").split("-");
		return new int[] {Integer.parseInt(ss[0].trim().substring(0, 2)), Integer.parseInt(ss[1].trim().substring(0, 2))};
	}

	/**
	 * The priceList entry that covers this day and hour; the first entry when none does.
	 */
	static JSONObject priceAt(JSONObject category, LocalDate date, int hour) throws JSONException
	{
		JSONArray prices = category.getJSONArray("priceList");
		int day = date.getDayOfWeek().getValue() - 1;
		for (int i = 0; i < prices.length(); i++)
		{
			JSONObject p = prices.getJSONObject(i);
			int first = dayIndex(p.getString("startDay"));
			int last = dayIndex(p.getString("endDay"));
			String[] slot = p.getString("timeSlot").split("-");
			int start = Integer.parseInt(slot[0].substring(0, 2));
			int end = Integer.parseInt(slot[1].substring(0, 2));
			if (day >= first && day <= last && hour >= start && hour < end)
			{
				return p;
			}
		}
		return prices.getJSONObject(0);
	}

	static int dayIndex(String day)
	{
		for (int i = 0; i < DAYS.length; i++)
		{
			if (DAYS[i].equals(day))
			{
				return i;
			}
		}
		return -1;
	}

	private boolean hasSport(JSONObject venue, int sportId) throws JSONException
	{
		JSONArray categories = venue.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++)
		{
			if (categories.getJSONObject(i).getInt("itemTypeId") == sportId)
			{
				return true;
			}
		}
		return false;
	}

	int searchingKey(JSONObject reply) throws JSONException
	{
		JSONArray types = new JSONArray();
		JSONArray sports = mData.getJSONArray("sportTypes");
		for (int i = 0; i < sports.length(); i++)
		{
			JSONObject sport = sports.getJSONObject(i);
			int total = 0;
			LinkedHashSet<Integer> regionIds = new LinkedHashSet<Integer>();
			for (JSONObject venue : mVenues.values())
			{
				if (hasSport(venue, sport.getInt("id")))
				{
					total++;
					regionIds.add(venue.getInt("region"));
				}
			}
			JSONObject type = new JSONObject();
			type.put("id", sport.getInt("id"));
			type.put("type", sport.getString("type"));
			type.put("total", total);
			type.put("regionId", new JSONArray(regionIds));
			types.put(type);
		}
		JSONArray regions = new JSONArray();
		for (Integer id : mRegionNames.keySet())
		{
			regions.put(new JSONObject().put("id", id).put("region", mRegionNames.get(id)));
		}
		reply.put("total", mVenues.size());
		reply.put("typeList", types);
		reply.put("regionList", regions);
		return 1;
	}

	int searchVendors(JSONObject req, JSONObject reply) throws JSONException
	{
		int typeId = StubServer.optInt(req, "typeId");
		int regionId = StubServer.optInt(req, "regionId");
		int areaId = StubServer.optInt(req, "areaId");
		JSONArray ids = new JSONArray();
		for (JSONObject venue : mVenues.values())
		{
			if ((typeId == 0 || hasSport(venue, typeId))
					&& (regionId == 0 || venue.getInt("region") == regionId)
					&& (areaId == 0 || venue.getInt("area") == areaId))
			{
				JSONObject id = new JSONObject();
				id.put("id", venue.getInt("id"));
				id.put("popularly", venue.getInt("popularly"));
				id.put("preferring", venue.getInt("prefer"));
				ids.put(id);
			}
		}
		reply.put("idList", ids);
		return 1;
	}

	int vendorBasicInfo(JSONObject req, JSONObject reply) throws JSONException
	{
		JSONArray ids = req.optJSONArray("idList");
		if (ids == null)
		{
			return -10;
		}
		JSONArray items = new JSONArray();
		for (int i = 0; i < ids.length(); i++)
		{
			JSONObject venue = mVenues.get(ids.optInt(i));
			if (venue == null)
			{
				continue;
			}
			JSONObject item = new JSONObject();
			item.put("vendorId", venue.getInt("id"));
			item.put("region", mRegionNames.get(venue.getInt("region")));
			item.put("vendorIcon", venue.getJSONArray("images").getString(0));
			item.put("vendorName", venue.getString("name"));
			item.put("address", venue.getString("address"));
			item.put("vendorPhone", venue.getString("phone"));
			item.put("popularly", venue.getInt("popularly"));
			item.put("prefer", venue.getInt("prefer"));
			JSONArray list = new JSONArray();
			JSONArray categories = venue.getJSONArray("categories");
			for (int j = 0; j < categories.length(); j++)
			{
				JSONObject c = categories.getJSONObject(j);
				list.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name"))
						.put("itemTypeId", c.getInt("itemTypeId")));
			}
			item.put("categoryList", list);
			items.put(item);
		}
		reply.put("itemList", items);
		return 1;
	}

	int searchVendorName(JSONObject req, JSONObject reply) throws JSONException
	{
		String word = req.optString("searchWord").trim().toLowerCase();
		JSONArray ids = new JSONArray();
		for (JSONObject venue : mVenues.values())
		{
			if (venue.getString("name").toLowerCase().contains(word))
			{
				ids.put(new JSONObject().put("id", venue.getInt("id")).put("name", venue.getString("name")));
			}
		}
		reply.put("idList", ids);
		return 1;
	}

	/**
	 * Venues by popularity, most popular first. With an areaId only that area's venues come, as
	 * plain ids in idList (JsonInterface.getAreaVendor).
	 */
	int popularVendor(JSONObject req, JSONObject reply) throws JSONException
	{
		int areaId = StubServer.optInt(req, "areaId");
		ArrayList<JSONObject> venues = new ArrayList<JSONObject>(mVenues.values());
		Collections.sort(venues, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b)
			{
				return b.optInt("popularly") - a.optInt("popularly");
			}
		});
		JSONArray list = new JSONArray();
		for (JSONObject venue : venues)
		{
			if (areaId == 0)
			{
				list.put(new JSONObject().put("id", venue.getInt("id")).put("name", venue.getString("name")));
			}
			else if (venue.getInt("area") == areaId)
			{
				list.put(venue.getInt("id"));
			}
		}
		reply.put(areaId == 0 ? "vendorList" : "idList", list);
		return 1;
	}

	int areaInfo(JSONObject reply) throws JSONException
	{
		JSONArray list = new JSONArray();
		JSONArray regions = mData.getJSONArray("regions");
		for (int i = 0; i < regions.length(); i++)
		{
			JSONArray areas = regions.getJSONObject(i).getJSONArray("areas");
			for (int j = 0; j < areas.length(); j++)
			{
				JSONObject area = areas.getJSONObject(j);
				list.put(new JSONObject().put("id", area.getInt("id")).put("name", area.getString("name")));
			}
		}
		reply.put("areaList", list);
		return 1;
	}

	int vendorDetails(JSONObject req, JSONObject reply) throws JSONException
	{
		JSONObject venue = mVenues.get(StubServer.optInt(req, "id"));
		if (venue == null)
		{
			return -10;
		}
		JSONArray images = venue.getJSONArray("images");
		reply.put("id", venue.getInt("id"));
		reply.put("largeImage", images.getString(0));
		reply.put("facility", venue.getJSONArray("facility"));
		reply.put("address", venue.getString("address"));
		reply.put("traffic", venue.getString("traffic"));
		reply.put("businessHours", venue.getString("hours"));
		reply.put("description", venue.getString("description"));
		reply.put("phoneNum", venue.getString("phone"));
		reply.put("imageList", images);
		JSONArray categories = new JSONArray();
		JSONArray source = venue.getJSONArray("categories");
		for (int i = 0; i < source.length(); i++)
		{
			JSONObject c = source.getJSONObject(i);
			JSONObject item = new JSONObject();
			item.put("id", c.getInt("id"));
			item.put("name", c.getString("name"));
			item.put("icon", images.getString(0));
			item.put("onlineBooking", c.getBoolean("onlineBooking"));
			item.put("priceUnit", c.getString("priceUnit"));
			item.put("type", c.getInt("type"));
			item.put("itemTypeId", c.getInt("itemTypeId"));
			if (c.getInt("type") == 2)
			{
				item.put("priceList", c.getJSONArray("priceList"));
			}
			else
			{
				item.put("price", c.getInt("price"));
				item.put("favourablePrice", c.getInt("favourablePrice"));
			}
			categories.put(item);
		}
		reply.put("categories", categories);
		JSONArray branches = new JSONArray();
		JSONArray branchIds = venue.optJSONArray("subbranch");
		for (int i = 0; branchIds != null && i < branchIds.length(); i++)
		{
			JSONObject branch = mVenues.get(branchIds.getInt(i));
			JSONArray sports = new JSONArray();
			JSONArray bc = branch.getJSONArray("categories");
			for (int j = 0; j < bc.length(); j++)
			{
				sports.put(new JSONObject().put("itemTypeId", bc.getJSONObject(j).getInt("itemTypeId")));
			}
			JSONObject item = new JSONObject();
			item.put("id", branch.getInt("id"));
			item.put("vendorName", branch.getString("name"));
			item.put("imageList", branch.getJSONArray("images"));
			item.put("categories", sports);
			branches.put(item);
		}
		reply.put("subbranch", branches);
		return 1;
	}

	void addComment(int vendorId, String name, String text, String imageUrl, String time) throws JSONException
	{
		JSONObject c = new JSONObject();
		c.put("id", mComments.size() + 1);
		c.put("vendorId", vendorId);
		c.put("name", name);
		c.put("imageUrl", imageUrl);
		c.put("comment", text);
		c.put("time", time);
		mComments.add(c);
	}

	/**
	 * The venue's comment ids, newest first.
	 */
	int commentsList(JSONObject req, JSONObject reply) throws JSONException
	{
		int vendorId = StubServer.optInt(req, "vendorId");
		if (!mVenues.containsKey(vendorId))
		{
			return -10;
		}
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : mComments)
		{
			if (c.getInt("vendorId") == vendorId)
			{
				list.add(c);
			}
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b)
			{
				int order = b.optString("time").compareTo(a.optString("time"));
				return order != 0 ? order : b.optInt("id") - a.optInt("id");
			}
		});
		JSONArray ids = new JSONArray();
		for (JSONObject c : list)
		{
			ids.put(c.getInt("id"));
		}
		reply.put("idList", ids);
		return 1;
	}

	int vendorComments(JSONObject req, JSONObject reply) throws JSONException
	{
		int vendorId = StubServer.optInt(req, "vendorId");
		JSONArray ids = req.optJSONArray("idList");
		if (!mVenues.containsKey(vendorId) || ids == null)
		{
			return -10;
		}
		JSONArray list = new JSONArray();
		for (int i = 0; i < ids.length(); i++)
		{
			int id = ids.optInt(i);
			if (id >= 1 && id <= mComments.size() && mComments.get(id - 1).getInt("vendorId") == vendorId)
			{
				JSONObject c = mComments.get(id - 1);
				list.put(new JSONObject().put("id", id).put("name", c.getString("name"))
						.put("imageUrl", c.getString("imageUrl")).put("comment", c.getString("comment"))
						.put("time", c.getString("time")));
			}
		}
		reply.put("prompting", "");
		reply.put("commentslist", list);
		return 1;
	}

	/**
	 * The class schedule of the listed categories for the coming seven days, one [date, classes]
	 * pair per day.
	 */
	int classSchedule(JSONObject req, JSONObject reply) throws JSONException
	{
		int vendorId = StubServer.optInt(req, "vendorId");
		JSONArray ids = req.optJSONArray("categoryList");
		if (ids == null || ids.length() == 0)
		{
			return -10;
		}
		ArrayList<JSONObject> categories = new ArrayList<JSONObject>();
		for (int i = 0; i < ids.length(); i++)
		{
			JSONObject c = mCategories.get(ids.optInt(i));
			if (c == null || !c.has("classes") || mCategoryVenue.get(c.getInt("id")).getInt("id") != vendorId)
			{
				return -10;
			}
			categories.add(c);
		}
		JSONArray days = new JSONArray();
		LocalDate today = LocalDate.now();
		for (int d = 0; d < 7; d++)
		{
			LocalDate date = today.plusDays(d);
			ArrayList<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject c : categories)
			{
				JSONArray classes = c.getJSONArray("classes");
				for (int i = 0; i < classes.length(); i++)
				{
					JSONObject k = classes.getJSONObject(i);
					if (dayIndex(k.getString("day")) != date.getDayOfWeek().getValue() - 1)
					{
						continue;
					}
					JSONObject item = new JSONObject();
					item.put("id", k.getInt("id"));
					item.put("itemName", k.getString("itemName"));
					item.put("itemNote", k.getString("itemNote"));
					item.put("discountPrice", c.getInt("favourablePrice"));
					item.put("unitPrice", c.getInt("price"));
					item.put("availablePresent", c.getInt("availablePresent"));
					item.put("startTime", k.getString("startTime"));
					item.put("endTime", k.getString("endTime"));
					item.put("availableTimes", k.getInt("limitation"));
					item.put("limitation", k.getInt("limitation"));
					item.put("teacher", k.getString("teacher"));
					list.add(item);
				}
			}
			Collections.sort(list, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b)
				{
					return a.optString("startTime").compareTo(b.optString("startTime"));
				}
			});
			days.put(new JSONArray().put(date.format(DATE)).put(new JSONArray(list)));
		}
		reply.put("typeTimeslot", days);
		return 1;
	}

	static String now()
	{
		return LocalDateTime.now().format(TIME);
	}
}

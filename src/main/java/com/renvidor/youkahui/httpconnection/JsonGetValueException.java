/*
 * Reads typed values out of org.json objects and arrays by key or index, absorbing lookup
 * failures. Every static helper follows one pattern: start from a fallback value, and overwrite it
 * only when the container is non-null and the org.json getter succeeds. A JSONException is logged
 * under the "youkahui" tag and the fallback is kept, while any other exception is rethrown wrapped
 * in a RuntimeException. Callers therefore get "", false, 0, 0L or null instead of a checked
 * exception, and must test for these themselves when a missing value matters.
 */
package com.renvidor.youkahui.httpconnection;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取JSON值,取值失败时返回默认值.
 * 
 */
public class JsonGetValueException {
	/**
	 * 取字符串.
	 * 
	 * @param obj
	 * @param key
	 * @return
	 */
	public static String getString(JSONObject obj, String key) {
		// An empty string comes back both for a null object and for a missing or unreadable key,
		// so callers cannot tell these cases apart.
		String strval = "";
		try {
			// A null container skips the lookup without logging anything.
			if (obj != null)
				strval = obj.getString(key);
		} catch (JSONException je) {
			// A JSONException means the key is absent or its value cannot be read as this type; it
			// is only logged at info level, and execution falls through to return the default.
			Log.i("youkahui", "JsonGetValueException getString error:"
					+ je.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			// Any other failure is not absorbed: it is printed and wrapped in an unchecked
			// RuntimeException, so the method either returns a value or propagates.
			throw new RuntimeException(e);
		}
		return strval;

	}

	/**
	 * 取布尔值.
	 * 
	 * @param obj
	 * @param key
	 * @return
	 */
	public static boolean getBoolean(JSONObject obj, String key) {
		// The result is false for a null object, a missing key, or a value org.json cannot turn
		// into a boolean.
		boolean boolVal = false;
		try {
			if (obj != null)
				boolVal = obj.getBoolean(key);
		} catch (JSONException je) {
			Log.i("youkahui", "JsonGetValueException getString error:"
					+ je.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return boolVal;

	}

	/**
	 * 取字符串.
	 * 
	 * @param obj
	 * @param key
	 * @return
	 */
	public static String getString(JSONArray obj, int key) {
		// For arrays, an index outside 0..length-1 makes org.json throw JSONException, so index 3
		// on a 3-element array yields "".
		String strval = "";
		try {
			if (obj != null)
				strval = obj.getString(key);
		} catch (JSONException je) {
			Log.i("youkahui", "JsonGetValueException getString error:"
					+ je.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return strval;

	}

	/**
	 * 根据key,取int值.
	 * 
	 * @param obj
	 * @param key
	 * @return
	 */
	public static int getInt(JSONObject obj, String key) {
		// 0 doubles as the failure value, so a stored 0 and a missing key look the same; the
		// three-argument overload lets the caller pick a distinct fallback.
		int intval = 0;
		try {
			if (obj != null)
				intval = obj.getInt(key);

		} catch (JSONException je) {
			Log.i("youkahui", "JsonGetValueException  getInt error:"
					+ je.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return intval;
	}

	/**
	 * 根据Key取int值,取值失败时返回ret.
	 * 
	 * @param obj
	 * @param key
	 * @param ret
	 * @return
	 */
	public static int getInt(JSONObject obj, String key, int ret) {
		// The parameter ret is reused as the result and is overwritten only on success, so
		// getInt(obj, "n", -1) returns -1 when "n" is absent.
		try {
			if (obj != null)
				ret = obj.getInt(key);
		} catch (JSONException je) {
			Log.i("youkahui", "JsonGetValueException  getInt error:"
					+ je.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return ret;
	}

	/**
	 * 根据array idx,取int值.
	 * 
	 * @param obj
	 * @param idx
	 * @return
	 */
	public static int getInt(JSONArray obj, int idx) {
		// The same index rule applies as in the array string lookup: an out-of-range idx returns
		// 0.
		int intval = 0;
		try {
			if (obj != null)
				intval = obj.getInt(idx);

		} catch (JSONException je) {
			Log.i("youkahui", "JsonGetValueException  getInt error:"
					+ je.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return intval;
	}

	/**
	 * 根据 array idx读取Long值.
	 * 
	 * @param obj
	 * @param idx
	 * @return
	 */
	public static long getLong(JSONArray obj, int idx) {
		// 0L is returned when the array is null, the index is out of range, or the element is not
		// numeric.
		long intval = 0L;
		try {
			if (obj != null)
				intval = obj.getLong(idx);

		} catch (JSONException je) {
			Log.i("youkahui", "JsonGetValueException  getInt error:"
					+ je.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return intval;

	}

	/**
	 * 根据Key 取value.
	 * 
	 * @param obj
	 * @param key
	 * @return
	 */
	public static long getLong(JSONObject obj, String key) {
		// Keyed counterpart of the array long lookup, with the same 0L fallback.
		long intval = 0L;
		try {
			if (obj != null)
				intval = obj.getLong(key);

		} catch (JSONException je) {
			Log.i("youkahui", "JsonGetValueException  getInt error:"
					+ je.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return intval;

	}

	/**
	 * 通过指定key,获取JSONArray.
	 * 
	 * @param obj
	 * @param key
	 * @return
	 */
	public static JSONArray getJSONArray(JSONObject obj, String key) {
		// Container lookups fall back to null rather than a primitive default, so a nested lookup
		// handed a null container returns null again instead of throwing.
		JSONArray array = null;
		try {
			if (obj != null)
				array = obj.getJSONArray(key);
		} catch (JSONException je) {
			Log.i("youkahui", "JsonGetValueException getJSONArray error:"
					+ je.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return array;

	}

	/**
	 * 通过JSONArray idx ,获取JSONArray
	 * 
	 * @param obj
	 * @param idx
	 * @return
	 */
	public static JSONArray getJSONArray(JSONArray obj, int idx)
			throws RuntimeException {
		// Returns null when idx is out of range or the element there is not an array.
		JSONArray array = null;
		try {
			if (obj != null)
				array = obj.getJSONArray(idx);
		} catch (JSONException je) {
			Log.i("youkahui", "JsonGetValueException getJSONArray error:"
					+ je.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return array;
	}

	/**
	 * 通过key ,取JSONObject.
	 * 
	 * @param obj
	 * @param key
	 * @return
	 */
	public static JSONObject getJSONObject(JSONObject obj, String key) {
		JSONObject object = null;
		try {
			if (obj != null)
				object = obj.getJSONObject(key);
		} catch (JSONException je) {
			Log.i("youkahui", "JsonGetValueException getJSONObject error:"
					+ je.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return object;
	}

	/**
	 * 通过idx, 获取JSONObject.
	 * 
	 * @param obj
	 * @param idx
	 * @return
	 */
	public static JSONObject getJSONObject(JSONArray obj, int idx) {
		// Returns null when the element at idx is missing or is not an object.
		JSONObject object = null;
		try {
			if (obj != null)
				object = obj.getJSONObject(idx);
		} catch (JSONException je) {
			Log.i("youkahui", "JsonGetValueException getJSONObject error:"
					+ je.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return object;
	}

	/**
	 * 跟据key取值.
	 * 
	 * @param obj
	 * @param key
	 * @return
	 */
	public static Double getDouble(JSONObject obj, String key) {
		// A boxed Double lets null mark a failed lookup instead of a numeric default; unboxing a
		// null result into a double throws NullPointerException.
		Double ret = null;
		try {
			if (obj != null)
				ret = obj.getDouble(key);
		} catch (JSONException je) {
			Log.i("youkahui", "JsonGetValueException get Double error:"
					+ je.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return ret;
	}
}

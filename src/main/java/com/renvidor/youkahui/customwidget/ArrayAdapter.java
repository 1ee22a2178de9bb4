/*
 * Passes context, row layout and array to the platform ArrayAdapter, which filters them and shows
 * each object's toString.
 */
package com.renvidor.youkahui.customwidget;

import android.content.Context;

/**
 * The search box's suggestion adapter: a filterable list of objects shown as text.
 */
public class ArrayAdapter<T> extends android.widget.ArrayAdapter<T> {

	public ArrayAdapter(Context context, int resource, T[] objects) {
		super(context, resource, objects);
	}
}

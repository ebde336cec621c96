/*
 * Serves a WheelView its item count and item text from an array; a null array counts as empty, so
 * the wheel then draws nothing.
 */
package com.echo.smartlights.adapter;

import android.content.Context;

/**
 * The items of a WheelView: an array whose elements the wheel draws as text.
 */
public class ArrayWheelAdapter<T> {
	private Context context;
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	/**
	 * The text of item index, or null outside the array.
	 */
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		T item = items[index];
		// Items that aren't text go through String.valueOf, so a null element is shown as the text
		// "null".
		return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
	}
}

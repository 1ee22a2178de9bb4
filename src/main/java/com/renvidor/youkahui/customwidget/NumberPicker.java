/*
 * Inflates number_picker into itself and keeps mCurrent as the one source of the value, with
 * mInput showing it. Buttons change the value through changeCurrent and rewrite the text. Typed
 * text changes it without rewriting the field. setCurrent and setRange clamp the value and skip
 * the listener.
 */
package com.renvidor.youkahui.customwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renvidor.youkahui.R;

/**
 * A number between two buttons: up and down step through the range, wrapping at its ends, and a
 * typed number inside the range is taken too. Every change is reported to the listener. The
 * range comes from the layout's startRange and endRange, or from setRange.
 */
public class NumberPicker extends LinearLayout {
	private EditText mInput;
	private int mStart;
	private int mEnd;
	private int mCurrent;
	private OnChangedListener mListener;
	
	public interface OnChangedListener {
		void onChanged(NumberPicker picker, int oldVal, int newVal);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.number_picker, this);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
		// Defaults are 0 and 100 when the layout gives no startRange or endRange.
		mStart = a.getInt(R.styleable.NumberPicker_startRange, 0);
		mEnd = a.getInt(R.styleable.NumberPicker_endRange, 100);
		a.recycle();
		// Starts at the lower end. Callers move it with setCurrent.
		mCurrent = mStart;
		
		mInput = (EditText)findViewById(R.id.numpicker_input);
		// Set before the watcher is added, so this first text fires no change.
		mInput.setText(Integer.toString(mCurrent));
		mInput.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void afterTextChanged(Editable s) {
				try {
					// Empty text or non-digits throw NumberFormatException, which is swallowed, so
					// clearing the field keeps the old value.
					int value = Integer.parseInt(s.toString());
					// Out-of-range numbers stay in the field as typed but are not taken. With
					// range 1 to 10, typing 25 leaves mCurrent as it was.
					if (value >= mStart && value <= mEnd && value != mCurrent) {
						changeCurrent(value, false);
					}
				} catch (NumberFormatException ex) {
				}
			}
		});
		findViewById(R.id.increment).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Up wraps at the top: with range 0 to 5, pressing up at 5 gives 0.
				changeCurrent(mCurrent < mEnd ? mCurrent + 1 : mStart, true);
			}
		});
		findViewById(R.id.decrement).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Down wraps at the bottom: with range 0 to 5, pressing down at 0 gives 5.
				changeCurrent(mCurrent > mStart ? mCurrent - 1 : mEnd, true);
			}
		});
	}
	
	public void setOnChangeListener(OnChangedListener listener)
	{
		mListener = listener;
	}
	
	public void setRange(int start, int end)
	{
		mStart = start;
		mEnd = end;
		// Re-clamps the current value into the new bounds: at 80, setRange(1, 10) gives 10. If
		// start is greater than end, max wins and the value becomes start.
		setCurrent(mCurrent);
	}
	
	/**
	 * Keeps the value inside the range. The listener is not told.
	 */
	public void setCurrent(int current)
	{
		mCurrent = Math.max(mStart, Math.min(mEnd, current));
		// This setText fires the watcher, which finds the value equal to mCurrent and changes
		// nothing.
		mInput.setText(Integer.toString(mCurrent));
	}
	
	private void changeCurrent(int current, boolean showText)
	{
		// old is captured before the update, so the listener gets both values, and it runs after
		// the field is rewritten.
		int old = mCurrent;
		mCurrent = current;
		if (showText) {
			mInput.setText(Integer.toString(mCurrent));
		}
		if (mListener != null) {
			mListener.onChanged(this, old, mCurrent);
		}
	}
}

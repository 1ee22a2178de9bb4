/*
 * A dialog with hour and minute pickers, built through the nested Builder. The Builder first
 * collects a title, button texts and listeners, initial hour and minute values and change
 * listeners. create() then inflates time_picker_dialog, applies those values, sizes the window and
 * returns the dialog without showing it. Button clicks call the caller's listener with the dialog
 * and the standard button constant, then dismiss. Picker changes are passed on with the dialog in
 * place of the picker. Builder setters called after create() do not affect a dialog that has
 * already been built.
 */
package com.renvidor.youkahui.customwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renvidor.youkahui.R;

public class TimePickerDialog extends Dialog {
	
	/**
	 * create() uses this constructor with the NumberPickerDialog style.
	 */
	public TimePickerDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public TimePickerDialog(Context context) {
		super(context);
	}
	
	public static class Builder {
		
		private Context context;
		/**
		 * Both initial values stay 0 unless setHourValue or setMinuteValue is called, and create()
		 * passes them to the pickers unchanged.
		 */
		private int mInitialminute;
		private int mInitialhour;
		private String positiveButtonText;
		private String negativeButtonText;
		private String title;
		OnChangedListener hourChangeListener;
		OnChangedListener minuteChangeListener;
		android.content.DialogInterface.OnClickListener
		positiveButtonClickListener, negativeButtonClickListener;
		/**
		 * These hold the pickers from the most recent create() and are reassigned on every call.
		 */
		private NumberPicker mMinutePicker;
		private NumberPicker mHourPicker;
		
		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setTitle(int title) {
			// The resource is resolved at once with the builder's context, not when the dialog is
			// created.
			this.title = (String) context.getText(title);
			return this;
		}
		
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		
		public Builder setPositiveButton(int positiveButtonText,
				android.content.DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String)context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}
		
		public Builder setPositiveButton(String positiveButtonText,
				android.content.DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}
		
		public Builder setNegativeButton(int negativeButtonText,
				android.content.DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String)context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}
		
		public Builder setNegativeButton(String negativeButtonText,
				android.content.DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}
		
		/**
		 * The value is only stored here and is applied to the hour picker in create().
		 */
		public Builder setHourValue(int hourValue, OnChangedListener hourChangeListener) {
			mInitialhour = hourValue;
			this.hourChangeListener = hourChangeListener;
			return this;
		}
		
		public Builder setMinuteValue(int minuteValue, OnChangedListener minuteChangeListener) {
			mInitialminute = minuteValue;
			this.minuteChangeListener = minuteChangeListener;
			return this;
		}
		
		public TimePickerDialog create() {
			
			LayoutInflater inflater = (LayoutInflater)
					context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The dialog is final so the anonymous listeners below can hand it back to the
			// caller's callbacks.
			final TimePickerDialog dialog = new TimePickerDialog(context, R.style.NumberPickerDialog);
			View layout = inflater.inflate(R.layout.time_picker_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView)layout.findViewById(R.id.time_picker_title)).setText(title);
			
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.positiveButton)).setText(positiveButtonText);
				// With text but no listener, the button is shown but create() attaches no click
				// handler, so this code does not dismiss the dialog on that tap.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The caller's listener runs before dismiss(), so it can still read the
						// dialog's state while handling the click.
						positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				    	dialog.dismiss(); }});
					}
			} else {
				 // GONE also removes the button's space from the layout, whereas INVISIBLE would
				 // keep it.
				 layout.findViewById(R.id.positiveButton).setVisibility (View.GONE);
			}
			
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				    	dialog.dismiss(); }});
					}
				} else {
					 layout.findViewById(R.id.negativeButton).setVisibility (View.GONE);
				}
			
			mHourPicker = (NumberPicker) layout.findViewById(R.id.hour_picker);
			// The initial value is applied before any change listener is attached, so a change
			// reported by setCurrent here is not forwarded to the caller.
			mHourPicker.setCurrent(mInitialhour);
			if (hourChangeListener != null) {
				mHourPicker.setOnChangeListener(new NumberPicker.OnChangedListener() {
	    			 @Override
	    	            public void onChanged(NumberPicker picker, int oldVal, int newVal) {
	    	                // The picker argument is dropped and the dialog is passed instead, so
	    	                // callers see which dialog changed, not which picker.
	    	                hourChangeListener.onChanged(dialog, oldVal, newVal);
	    	            }});
			}
			
			mMinutePicker = (NumberPicker) layout.findViewById(R.id.minute_picker);
			mMinutePicker.setCurrent(mInitialminute);
			if (minuteChangeListener != null) {
				mMinutePicker.setOnChangeListener(new NumberPicker.OnChangedListener() {
	    			 @Override
	    	            public void onChanged(NumberPicker picker, int oldVal, int newVal) {
	    	                minuteChangeListener.onChanged(dialog, oldVal, newVal);
	    	            }});
			}
			
			// Stretch the dialog window over the whole display
			DisplayMetrics metric=new DisplayMetrics();
			// The metrics give the full display size in pixels. For example, a 1080 by 1920
			// display makes the window 1080 wide and 1920 tall.
			dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
			WindowManager.LayoutParams  p = dialog.getWindow().getAttributes();
			p.width =metric.widthPixels;
			p.height=metric.heightPixels;
			dialog.getWindow().setAttributes(p);
			dialog.setContentView(layout);
			
			// The dialog is returned unshown, and the caller must call show().
			return dialog;
		}
		
		
		/**
         * Receives hour or minute picker changes together with the owning dialog.
         */
        public interface OnChangedListener
        {
            /**
             * 
             * @param dialog the dialog holding the picker
             * @param oldVal 
             * @param newVal 
             */
        	void onChanged(TimePickerDialog dialog, int oldVal, int newVal);  
        }
	}
}

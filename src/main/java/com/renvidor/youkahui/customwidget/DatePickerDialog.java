/*
 * Full-screen dialog with three number pickers for year, month and day, built through a nested
 * Builder. Callers set a title, button texts with their listeners, and each picker's start value
 * with a change listener, then call create. create inflates the layout, wires each configured part
 * and sizes the window to the display. Picker changes are passed on to the caller's listeners
 * together with the dialog. Button clicks call the listener and then dismiss the dialog.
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

public class DatePickerDialog extends Dialog {

	public DatePickerDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public DatePickerDialog(Context context) {
		super(context);
	}
	
	public static class Builder {
		private Context context;
		private NumberPicker yearPicker;
		private NumberPicker monthPicker;
		private NumberPicker dayPicker;
		private String title;
		private int mInitialyear;
		private int mInitialmonth;
		private int mInitialday;
		private String positiveButtonText;
		private String negativeButtonText;
		/**
		 * OnClickListener resolves to DialogInterface.OnClickListener, inherited through Dialog,
		 * so callers receive the dialog and a button constant.
		 */
		private OnClickListener
		positiveButtonClickListener,
		negativeButtonClickListener;
		OnChangedListener yearChangeListener;
		OnChangedListener monthChangeListener;
		OnChangedListener dayChangeListener;
	

		public Builder(Context context) {
			this.context = context;
		}
	
	   /**
	    * Set the Dialog title from resource
	    */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}
	
	   /**
	    * Set the Dialog title from String
	    */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
	
	   /**
	    * Set the positive button text from resource and its listener
	    */
		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}
	
		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}
	
		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}
	
		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}
		/**
		 * Receives the dialog instead of the NumberPicker, so a caller can reach the dialog from a
		 * picker change without holding the picker.
		 */
		public interface OnChangedListener {
			/**
			 * @param dialog indicate the dialog.
			 * @param oldValue indicate the original value.
			 * @param newValue indicate the new value.
			 */
			void onChanged(DatePickerDialog dialog, int oldValue, int newValue);
		}

		/**
		 * Start values left unset stay 0, and create passes that to the picker's setCurrent.
		 */
		public Builder setYearValue(int initial, OnChangedListener listener) {
			this.mInitialyear = initial;
			this.yearChangeListener = listener;
			return this;
		}
		
		public Builder setMonthValue(int initial, OnChangedListener listener) {
			this.mInitialmonth = initial;
			this.monthChangeListener = listener;
			return this;
		}
		
		public Builder setDayValue(int initial, OnChangedListener listener) {
			this.mInitialday = initial;
			this.dayChangeListener = listener;
			return this;
		}
		
	   /**
	    * Create the custom dialog
	    */
		public DatePickerDialog create() {
			// Reads the builder fields once. Setter calls made after create do not change a dialog
			// already built. Each call builds a separate dialog and overwrites the stored picker
			// references.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final DatePickerDialog dialog = new DatePickerDialog(context,
					R.style.NumberPickerDialog);
			// Inflated with no parent, so the layout root's own size attributes are not applied;
			// addContentView supplies wrap-content parameters instead.
			View layout = inflater.inflate(R.layout.date_picker_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// set the dialog title
			((TextView) layout.findViewById(R.id.date_picker_title)).setText(title);
			
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveButtonText);
				// With text but no listener the button is shown but has no click handler, so
				// tapping it neither notifies anyone nor dismisses the dialog.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// The listener gets BUTTON_POSITIVE and runs before the dialog
									// is dismissed.
									positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
									dialog.dismiss();
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
									dialog.dismiss();
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}
			
			//set the year picker
			yearPicker = (NumberPicker) layout.findViewById(R.id.year_picker);
			// The picker is positioned even when no listener is given; the change relay is
			// attached only when a year listener exists.
			yearPicker.setCurrent(mInitialyear);
			if (yearChangeListener != null) {
				yearPicker.setOnChangeListener(new NumberPicker
								.OnChangedListener() {
					public void onChanged(NumberPicker picker, int oldVal, int newVal) {
						yearChangeListener.onChanged(dialog,
								oldVal, newVal);
					}
				});
			}
			
			//set the month picker
			monthPicker = (NumberPicker) layout.findViewById(R.id.month_picker);
			monthPicker.setCurrent(mInitialmonth);
			if (monthChangeListener != null) {
				monthPicker.setOnChangeListener(new NumberPicker
								.OnChangedListener() {
					public void onChanged(NumberPicker picker, int oldVal, int newVal) {
						monthChangeListener.onChanged(dialog,
								oldVal, newVal);
					}
				});
			}
			
			//set the day picker
			dayPicker = (NumberPicker) layout.findViewById(R.id.day_picker);
			dayPicker.setCurrent(mInitialday);
			if (dayChangeListener != null) {
				dayPicker.setOnChangeListener(new NumberPicker
								.OnChangedListener() {
					public void onChanged(NumberPicker picker, int oldVal, int newVal) {
						dayChangeListener.onChanged(dialog,
								oldVal, newVal);
					}
				});
			}
			
			// Sets the window's width and height to the display's full pixel size, so the dialog
			// covers the screen regardless of the wrap-content parameters used when the layout was
			// added.
			DisplayMetrics metric = new DisplayMetrics();
			dialog.getWindow().getWindowManager().getDefaultDisplay()
					.getMetrics(metric);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = metric.widthPixels;
			params.height = metric.heightPixels;
			dialog.getWindow().setAttributes(params);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}

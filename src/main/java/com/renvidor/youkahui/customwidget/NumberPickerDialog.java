/*
 * Dialog around one NumberPicker. Builder stores the title, buttons, range, initial value and a
 * change listener. create inflates number_picker_dialog and wires the buttons through
 * AlertDialog.setButton. It forwards the picker's changes to the dialog-level listener, passing
 * the dialog in place of the picker.
 */
package com.renvidor.youkahui.customwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvidor.youkahui.R;

/**
 * Dialog with one number picker, built through Builder like DatePickerDialog.
 */
public class NumberPickerDialog extends Dialog {

	public NumberPickerDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public static class Builder {
		private Context context;
		private String title;
		/**
		 * These three default to 0, so without setRange and setSelectorValue the range is 0 to 0
		 * and the picker shows 0.
		 */
		private int mInitial;
		private int mStart;
		private int mEnd;
		private String positiveButtonText;
		private String negativeButtonText;
		private OnClickListener
		positiveButtonClickListener,
		negativeButtonClickListener;
		private OnChangedListener changeListener;

		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setTitle(int title) {
			// As in AlertDialog, the resource must be plain text for the String cast.
			this.title = (String) context.getText(title);
			return this;
		}
		
		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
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
		
		public interface OnChangedListener {
			void onChanged(NumberPickerDialog dialog, int oldVal, int newVal);
		}
		
		/**
		 * The listener may be null, and then no change is reported.
		 */
		public Builder setSelectorValue(int initial, OnChangedListener listener) {
			this.mInitial = initial;
			this.changeListener = listener;
			return this;
		}
		
		public Builder setRange(int start, int end) {
			this.mStart = start;
			this.mEnd = end;
			return this;
		}
		
		/**
		 * The range is applied before the initial value, which it then keeps inside it.
		 */
		public NumberPickerDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Uses the same theme as AlertDialog.
			final NumberPickerDialog dialog = new NumberPickerDialog(context,
					R.style.NumberPickerDialog);
			View layout = inflater.inflate(R.layout.number_picker_dialog, null);
			((TextView) layout.findViewById(R.id.number_picker_title)).setText(title);
			
			// A button whose setter was never called is hidden.
			AlertDialog.setButton(layout, R.id.positiveButton, dialog, positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			AlertDialog.setButton(layout, R.id.negativeButton, dialog, negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			
			NumberPicker picker = (NumberPicker) layout.findViewById(R.id.num_picker_content);
			// With range 1 to 12, an initial 15 shows 12 and an initial 0 shows 1. Calling
			// setCurrent first would clamp to the layout's range instead.
			picker.setRange(mStart, mEnd);
			picker.setCurrent(mInitial);
			if (changeListener != null) {
				picker.setOnChangeListener(new NumberPicker.OnChangedListener() {
					public void onChanged(NumberPicker picker, int oldVal, int newVal) {
						// dialog is final so this anonymous class can capture it. The picker
						// argument is not passed on.
						changeListener.onChanged(dialog, oldVal, newVal);
					}
				});
			}
			// Returned unshown, so the caller must call show.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}

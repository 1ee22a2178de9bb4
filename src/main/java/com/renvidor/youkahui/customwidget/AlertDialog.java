/*
 * Builds a themed dialog from the alert_dialog layout. Builder collects strings and listeners, and
 * create fills in the title and message. Both buttons are wired through the static setButton,
 * which NumberPickerDialog shares. create returns the dialog unshown, so the caller must call
 * show.
 */
package com.renvidor.youkahui.customwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvidor.youkahui.R;

/**
 * Message dialog with an optional title and up to two buttons, built through Builder like
 * DatePickerDialog.
 */
public class AlertDialog extends Dialog {

	/**
	 * create passes R.style.NumberPickerDialog as the theme.
	 */
	public AlertDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		/**
		 * Either listener may be null. The button then only closes the dialog.
		 */
		private OnClickListener
		positiveButtonClickListener,
		negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setTitle(int title) {
			// The resource must be plain text: getText gives a CharSequence, and the cast to
			// String needs one without styling.
			this.title = (String) context.getText(title);
			return this;
		}
		
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}
		
		/**
		 * The only String setter. The title and buttons take resource ids.
		 */
		public Builder setMessage(String message) {
			this.message = message;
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
		
		/**
		 * A missing title or button is hidden. A button calls its listener, then closes the
		 * dialog.
		 */
		public AlertDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final AlertDialog dialog = new AlertDialog(context, R.style.NumberPickerDialog);
			// Inflated with no parent, because setContentView attaches the view to the dialog.
			View layout = inflater.inflate(R.layout.alert_dialog, null);
			
			TextView titleView = (TextView) layout.findViewById(R.id.alert_dialog_title);
			if (title != null) {
				titleView.setText(title);
			} else {
				titleView.setVisibility(View.GONE);
			}
			((TextView) layout.findViewById(R.id.alert_dialog_message)).setText(message);
			
			// Each button gets its DialogInterface constant, so a listener's which argument tells
			// them apart even when one listener serves both.
			setButton(layout, R.id.positiveButton, dialog, positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			setButton(layout, R.id.negativeButton, dialog, negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}
	}
	
	/**
	 * A button without text is hidden. A click calls the listener, then closes the dialog.
	 */
	static void setButton(View layout, int id, final Dialog dialog, String text,
			final OnClickListener listener, final int which) {
		// The layout must contain a Button with this id, or findViewById gives null and the next
		// call throws.
		Button button = (Button) layout.findViewById(id);
		// Text stays null when its setter was never called, so that button is hidden and gets no
		// click handler.
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialog, which);
				}
				// dismiss comes after the listener, so the listener can still read the dialog's
				// views before it closes.
				dialog.dismiss();
			}
		});
	}
}

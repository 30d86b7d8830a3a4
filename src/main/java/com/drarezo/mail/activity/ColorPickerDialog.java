/*
 * Shows a ColorPicker view inside an AlertDialog, starting at a given color, and reports the
 * chosen color to an OnColorChangedListener through ColorPickerClickListener when OK is pressed.
 */
package com.drarezo.mail.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.drarezo.mail.R;
import com.drarezo.mail.view.ColorPicker;

public class ColorPickerDialog extends AlertDialog {
	public interface OnColorChangedListener {
		void colorChanged (int color);
	}

	OnColorChangedListener mColorChangedListener;
	ColorPicker mColorPicker;

	public ColorPickerDialog (final Context context, OnColorChangedListener listener,
		int color) {
		super(context);

		mColorChangedListener = listener;

		View layout = LayoutInflater.from(context)
			.inflate(R.layout.color_picker_dialog, null);

		// The inflated layout must contain a ColorPicker with the id color_picker, or the setColor
		// call below fails.
		mColorPicker = (ColorPicker)layout.findViewById(R.id.color_picker);
		mColorPicker.setColor(color);

		setView(layout);
		setButton(BUTTON_POSITIVE, context.getString(R.string.okay_action),
			new ColorPickerClickListener(this));
		// With a null listener Cancel only dismisses the dialog, so the color callback is never
		// told.
		setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel_action), (DialogInterface.OnClickListener) null);
	}

	public void setColor (int color) {
		mColorPicker.setColor(color);
	}
}

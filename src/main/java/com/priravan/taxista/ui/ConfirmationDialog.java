/*
 * Dialog asking for a numeric code through one number-only EditText used as its view. The caller's
 * listener runs on the positive button and can read the entry via getText or getTxtInput.
 */
package com.priravan.taxista.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.priravan.taxista.R;

public class ConfirmationDialog extends AlertDialog {

	private EditText txtInput;

	public ConfirmationDialog(Context context,
			DialogInterface.OnClickListener handler) {
		super(context);

		txtInput = new EditText(context);
		// The number input class brings up a numeric keyboard.
		txtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		setTitle(context.getResources().getString(R.string.text_enter_code));
		setView(txtInput);
		// Only a positive button is set, so the supplied listener handles just that press.
		setButton(BUTTON_POSITIVE, context.getResources().getString(android.R.string.yes),
				handler);
	}

	public EditText getTxtInput() {
		return txtInput;
	}

	public CharSequence getText() {
		return txtInput.getText();
	}

	public void setText(String text) {
		txtInput.setText(text);
	}

}

package com.priravan.taxista.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The Class ConfirmActionDialog, handles generic dialogs for YES/NO actions.
 */
public class ConfirmActionDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /** The handler. */
    private Handler handler;

    /**
     * Instantiates a new confirm action dialog.
     *
     * @param context the context activity
     * @param handler the handler
     */
    public ConfirmActionDialog(Context context, Handler handler) {
	super(context);
	this.handler = handler;

	setCancelable(true);
	setButton(AlertDialog.BUTTON_POSITIVE, "Confirmar", this);
	setButton(AlertDialog.BUTTON_NEGATIVE, "Cancelar", this);
    }

    /**
     * Shows the dialog, sets the text for action confirmation.
     *
     * @param title the title
     */
    public void show(String title) {
	setTitle(title);
	show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	if (which == BUTTON_POSITIVE) {
	    handler.onDialogActionSuccessful();
	} else if (which == BUTTON_NEGATIVE) {
	    dismiss();
	}
    }

    /**
     * The Interface Handler to define the callback for the dialog.
     */
    public interface Handler {
	/**
	 * On dialog action successful.
	 */
	public void onDialogActionSuccessful();
    }
}

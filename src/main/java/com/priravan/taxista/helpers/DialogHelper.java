/*
 * Builds, without showing them, alert dialogs that have a title, a message and one OK button. The
 * int overloads look up a string resource and pass it on to the String overload.
 */
package com.priravan.taxista.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

/**
 * Message dialogs with one button, which calls the listener when one is given.
 */
public class DialogHelper {

    /**
     * With a null listener the OK button still closes the dialog, because the framework dismisses
     * it after any button press.
     */
    public static AlertDialog getMessageDialog(String message, String title, Context context, OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .create();
    }

    public static AlertDialog getMessageDialog(int message, String title, Context context) {
        return getMessageDialog(message, title, context, null);
    }

    /**
     * message is a string resource id; context.getString throws if the id does not exist.
     */
    public static AlertDialog getMessageDialog(int message, String title, Context context, OnClickListener listener) {
        return getMessageDialog(context.getString(message), title, context, listener);
    }
}

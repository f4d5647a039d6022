/*
 * Toggle button that shows and changes the app-wide availability flag in AppOptions. A click only
 * flips the local state and calls the matching setter on the options. Colour and label are redrawn
 * in updateUI, which runs at construction and whenever AppOptions calls onChange on this
 * registered handler.
 */
package com.priravan.taxista.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.priravan.taxista.App;
import com.priravan.taxista.AppOptions;
import com.priravan.taxista.R;

public class ButtonChangeState extends Button implements View.OnClickListener, AppOptions.Handler {

	private boolean stateOn;
	private AppOptions options;

	public interface Handler {
		void onStateChanged(boolean onOff);
	}

    public ButtonChangeState(Context context, AttributeSet attribs) {
		super(context, attribs);

		this.setOnClickListener(this);

        // Takes the options from the App, so all instances watch the same object.
        options = ((App) context.getApplicationContext()).getAppOptions();
        updateUI(options);
        options.addHandler(this);
	}

	public void updateUI(AppOptions opts) {
        options = opts;
		// stateOn is resynced here, so the next click toggles from the options' current value.
		stateOn = opts.isAvaliable();

		if (stateOn) {
            setBackgroundResource(R.drawable.selector_green);
			setText("Disponible");
		} else {
            setBackgroundResource(R.drawable.selector_error);
			setText("Ocupado");
		}
	}


	@Override
	public void onClick(View v) {
		// Nothing is redrawn here; the new look comes only through onChange reaching updateUI.
		stateOn = !stateOn;

		if (stateOn) {
            options.setAvailable();
        } else {
            options.setUnavailable();
        }
	}

	@Override
	public void onChange(AppOptions opts) {
		updateUI(opts);
	}
}

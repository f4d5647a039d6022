/*
 * Shows a user's name and phone number, loaded by the user id in the launching intent, and lets
 * the driver send that user a fixed waiting message. The spice manager of the shared
 * UsersRequestManager is started in onResume and asked to stop in onPause. Every resume reloads
 * the user behind a progress dialog, and the result comes back to this activity through
 * RequestListener<User>. A missing id or a failed load shows a toast and closes the activity.
 */
package com.priravan.taxista.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.priravan.taxista.App;
import com.priravan.taxista.R;
import com.priravan.taxista.models.User;
import com.priravan.taxista.models.rest.UsersRequestManager;

public class UserShowActivity extends Activity implements
		RequestListener<User>, View.OnClickListener, ConfirmActionDialog.Handler {

	public static final String EXTRA_USER_ID = "com.priravan.taxista.extras.user_id";

	private SpiceManager spiceManager;
	private UsersRequestManager userReqs;
	private ProgressDialog progDialog;

	// views
	private TextView txtName;
	private TextView txtPhone;
	private Button btnNotify;

	// dialogs
	private ConfirmActionDialog dialogConfirmAction;

	/**
	 * Builds the intent that loadUser and onClick read, with the user id stored under
	 * EXTRA_USER_ID.
	 */
	public static Intent getIntent(Context context, String userId) {
		Intent i = new Intent(context, UserShowActivity.class);
		i.putExtra(UserShowActivity.EXTRA_USER_ID, userId);
		return i;
	}

	// LIFECYCLE METHODS

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_show);

		// find views
		txtName = (TextView) findViewById(R.id.txtName);
		txtPhone = (TextView) findViewById(R.id.txtPhone);
		btnNotify = (Button) findViewById(R.id.btnNotifyUser);

		// create dialogs
		progDialog = new ProgressDialog(this);
		dialogConfirmAction = new ConfirmActionDialog(this, this);

		// add listeners
		btnNotify.setOnClickListener(this);

		// create request manager
		userReqs = ((App) getApplication()).getRequestManagerProvider()
				.getUserManagerProvider();
		// The manager comes from the application's provider, so its spice manager may already be
		// running; onResume checks isStarted before starting it.
		spiceManager = userReqs.getSpiceManager();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// enable notify button
		btnNotify.setEnabled(true);

		// start spice manager
		if (!spiceManager.isStarted()) {
			spiceManager.start(this);
		}

		loadUser();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// stop spice manager
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}

		// close dialogs
		progDialog.dismiss();
		dialogConfirmAction.dismiss();
	}

	// HANDLE REQUEST EVENTS
	private void loadUser() {
		String userId = getIntent().getStringExtra(EXTRA_USER_ID);

		// With no id there is nothing to request, so the activity closes instead of leaving the
		// progress dialog up.
		if (userId == null) {
			showErrorAndExit();
		} else {
			progDialog.show();
			// This activity is the listener, so the result arrives in onRequestSuccess or
			// onRequestFailure below, and both dismiss the progress dialog.
			userReqs.show(this, userId);
		}
	}

	private void showErrorAndExit() {
		Toast.makeText(this, "Error cargando usuario", Toast.LENGTH_SHORT)
				.show();
		finish();
	}

	@Override
	public void onRequestFailure(SpiceException e) {
		progDialog.dismiss();
		showErrorAndExit();
	}

	@Override
	public void onRequestSuccess(User res) {
		progDialog.dismiss();
		txtName.setText(res.getName());
		txtPhone.setText(res.getPhoneNumber());
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == btnNotify.getId()) {
			// The id is read from the intent again, not taken from the loaded User, and the
			// message text is fixed.
			String userId = getIntent().getStringExtra(EXTRA_USER_ID);
			this.userReqs.notifyUser(getUserNotificationRequestListener(),
					userId, "El taxi esta esperando");
		}
	}

	/**
	 * A new listener is made for each request; on success it disables the notify button, so the
	 * message is not sent twice before the next resume.
	 */
	public RequestListener<Object> getUserNotificationRequestListener() {
		return new RequestListener<Object>() {
			@Override
			public void onRequestFailure(SpiceException e) {
				Toast.makeText(UserShowActivity.this,
						"Error contactando al usuario", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onRequestSuccess(Object result) {
				Toast.makeText(UserShowActivity.this, "Se envio el mensaje",
						Toast.LENGTH_SHORT).show();
				btnNotify.setEnabled(false);
			}
		};
	}

	@Override
	public void onDialogActionSuccessful() {

	}
}

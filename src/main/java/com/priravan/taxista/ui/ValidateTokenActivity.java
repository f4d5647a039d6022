/*
 * Lets an authenticated driver choose a company from a loaded list, enter a token and a price, and
 * submit them in two server steps. onResume checks authentication, starts the companies and tokens
 * spice managers and requests the driver's companies, which arrive through
 * RequestListener<List<Company>> to fill the spinner. onPause stops both managers and dismisses
 * every dialog. The send button validates the token for the chosen company, sets the entered price
 * on the returned Token and sends it as an update. The success and connection-failure dialogs are
 * wired to the DialogInterface listener, which closes the activity.
 */
package com.priravan.taxista.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.priravan.taxista.App;
import com.priravan.taxista.R;
import com.priravan.taxista.helpers.DialogHelper;
import com.priravan.taxista.models.Company;
import com.priravan.taxista.models.IdProvider;
import com.priravan.taxista.models.Token;
import com.priravan.taxista.models.rest.CompaniesRequestManager;
import com.priravan.taxista.models.rest.TokensRequestManager;

import java.util.List;

public class ValidateTokenActivity extends Activity implements View.OnClickListener,
		RequestListener<List<Company>>, DialogInterface.OnClickListener {

	private Spinner spinnerCompanies;
	private EditText editTextToken;
	private EditText editTextTokenPrice;
	private Button btnSendToken;

	private CompaniesRequestManager companiesRequestManager;
	private TokensRequestManager tokensRequestManager;

	private CompaniesAdapter companiesAdapter;
	/**
	 * Used for the authentication check and for the driver id that scopes the company request.
	 */
	private IdProvider idProvider;

	private ProgressDialog dialogProgress;
	private AlertDialog dialogConnectionFailure;
	private AlertDialog dialogFailure;
	private AlertDialog dialogSuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_validate_token);

		spinnerCompanies = (Spinner) findViewById(R.id.spinnerCompanies);
		editTextToken = (EditText) findViewById(R.id.editTextToken);
		editTextTokenPrice = (EditText) findViewById(R.id.editTextTokenPrice);
		btnSendToken = (Button) findViewById(R.id.btnSendToken);
		btnSendToken.setOnClickListener(this);

		// Built without passing this activity as a listener, unlike the two dialogs below.
		dialogFailure = DialogHelper.getMessageDialog(
				R.string.message_token_error, "Error", this);
		dialogSuccess = DialogHelper.getMessageDialog(
				R.string.message_token_success, "Exito", this, this);
		dialogConnectionFailure = DialogHelper.getMessageDialog(
				R.string.message_connection_error, "Error", this, this);
		dialogProgress = new ProgressDialog(this);

		companiesRequestManager = getApp().getRequestManagerProvider()
				.getCompaniesManagerProvider();
		tokensRequestManager = getApp().getRequestManagerProvider()
				.getTokensManagerProvider();
		companiesAdapter = new CompaniesAdapter(this);
		spinnerCompanies.setAdapter(companiesAdapter);

		idProvider = getApp().getIdProvider();
	}

	private App getApp() {
		return (App) getApplication();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// An unauthenticated driver gets a toast and is sent away before any request starts.
		if (idProvider.isAuthenticated()) {
			dialogProgress.show();
			companiesRequestManager.getSpiceManager().start(
					getApplicationContext());
			companiesRequestManager.getCompanies(this,
					idProvider.getDriverId());
			// The tokens manager is started here as well, although no token request is made until
			// the send button is pressed.
			tokensRequestManager.getSpiceManager().start(
					getApplicationContext());
		} else {
			Toast.makeText(getApplicationContext(),
					R.string.message_not_authenticated, Toast.LENGTH_LONG)
					.show();
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		companiesRequestManager.getSpiceManager().shouldStop();
		tokensRequestManager.getSpiceManager().shouldStop();
		dialogProgress.dismiss();
		dialogConnectionFailure.dismiss();
		dialogFailure.dismiss();
		dialogSuccess.dismiss();
	}

	@Override
	public void onClick(View v) {
		// send token
		if (v.getId() == R.id.btnSendToken) {
			String token = editTextToken.getText().toString();
			// Null while the driver has no company or the list has not loaded.
			Object company = spinnerCompanies.getSelectedItem();
			// Read into a final local before the request so the callbacks below can use it; the
			// price is not checked and may be empty.
			final String price = editTextTokenPrice.getText().toString();

			// If no company is selected, or the token is blank or only whitespace, the click does
			// nothing and shows no message.
			if (company != null && !token.trim().isEmpty()) {
				dialogProgress.show();
				// The company is sent as its toString() value.
				tokensRequestManager.validateToken(
						new RequestListener<Token>() {

							@Override
							public void onRequestFailure(SpiceException e) {
								dialogProgress.dismiss();
								dialogConnectionFailure.show();
							}

							@Override
							public void onRequestSuccess(Token response) {
								// A null Token is treated as a failure and ends the flow with the
								// failure dialog; otherwise the price from the form is set on the
								// response, which is passed on to updateToken.
								if (response == null) {
									dialogFailure.show();
									dialogProgress.dismiss();
								} else {
									// attach the entered price
									response.setPrice(price);
									updateToken(response);
								}
							}
						}, token, company.toString());
			}
		}
	}

	/**
	 * Second step: sends the validated token, now carrying the price, under its own id. The
	 * progress dialog opened in onClick stays up until this request succeeds. On success the send
	 * button is disabled, and the success dialog's button closes the activity.
	 */
	protected void updateToken(Token data) {
		tokensRequestManager.update(new RequestListener<Token>() {

			@Override
			public void onRequestFailure(SpiceException e) {
				dialogConnectionFailure.show();
			}

			@Override
			public void onRequestSuccess(Token response) {
				dialogProgress.dismiss();
				if (response == null) {
					dialogFailure.show();
				} else {
					dialogSuccess.show();
					btnSendToken.setEnabled(false);
				}
			}
		}, data.getId(), data);
	}

	@Override
	public void onRequestFailure(SpiceException spiceException) {
		// The connection-failure dialog's button closes the activity, so a failed company load
		// ends the screen.
		dialogConnectionFailure.show();
		dialogProgress.dismiss();
	}

	@Override
	public void onRequestSuccess(List<Company> companies) {
		dialogProgress.dismiss();
		// The list is handed to the adapter as is; if it is empty the spinner has no selected
		// item, and onClick then sends nothing.
		companiesAdapter.setData(companies);
	}

	public static Intent getIntent(Context context) {
		return new Intent(context, ValidateTokenActivity.class);
	}

	/**
	 * onCreate attaches this listener to the success and connection-failure dialogs, so any button
	 * on them ends the screen.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		finish();
	}

}

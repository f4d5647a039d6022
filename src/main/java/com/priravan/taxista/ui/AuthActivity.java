/*
 * Login screen that reads the username and password fields and hands them to LoginProvider. On the
 * success callback it saves the credentials, sets the BugSense user identifier, opens
 * ServiceListActivity and sends the UrbanAirship APID to the server through a RoboSpice request
 * manager. The activity is the click listener, the login callback and the request listener, so
 * every result comes back here. Saved credentials refill the fields on each resume. The spice
 * manager is started in onResume and told to stop in onPause. A second button skips login and
 * opens the service list directly.
 */
package com.priravan.taxista.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.priravan.taxista.App;
import com.priravan.taxista.R;
import com.priravan.taxista.helpers.UrbanAirshipHelper;
import com.priravan.taxista.models.ApidDriver;
import com.priravan.taxista.models.LoginProvider;
import com.priravan.taxista.models.events.AuthFailedEvent;
import com.priravan.taxista.models.events.AuthFailedNoConnection;
import com.priravan.taxista.models.events.AuthSuccessEvent;
import com.priravan.taxista.models.rest.ApidDriversRequestManager;
import com.priravan.taxista.storage.AuthStorage;

public class AuthActivity extends Activity implements View.OnClickListener, LoginProvider.LoginCallback, RequestListener<ApidDriver> {

    public static final String TAG = "AuthActivity";
    private TextView txtLogin;
    private TextView txtPassword;
    private Button btnLogin;
    private Button btnNoLogin;
    private LoginProvider loginProvider;
    private ProgressDialog progDialog;
    private AlphaAnimation animHide;
    private AuthStorage authStorage;
    private TextView txtMessages;

	/**
	 * Provides the spice manager and the create call that posts the ApidDriver, whose result comes
	 * back to this activity.
	 */
	private ApidDriversRequestManager apidRequestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        
        txtLogin = getTxtUsername();
        txtPassword = getTxtPassword();
        txtMessages = getTxtMessages();
        btnLogin = getBtnLogin();
        btnLogin.setOnClickListener(this);
        btnNoLogin = getBtnNoLogin();
        btnNoLogin.setOnClickListener(this);

        progDialog = new ProgressDialog(this);
        progDialog.setTitle("Autenticando");

        // Animates alpha from 0 to 1 over 500 ms, so each message set by showText fades in.
        animHide = new AlphaAnimation(0.0f, 1.0f);
        animHide.setDuration(500);
        
        Typeface font = Typeface.createFromAsset( getAssets(), "quicksand.otf" );  
        TextView titleTV  = (TextView)findViewById( R.id.textView3 );  
        titleTV.setTypeface( font );

        // LoginProvider reports back to this activity through the LoginCallback methods below.
        loginProvider = new LoginProvider(getApplicationContext(), this);
        authStorage = new AuthStorage(getApplicationContext());
        // Must be assigned here, before onResume starts its spice manager.
        apidRequestManager = getApp().getRequestManagerProvider()
				.getApidDriversManagerProvider();
    }

    public App getApp() {
        return (App) getApplication();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A dialog left open from an earlier login attempt is hidden when the screen returns.
        if (progDialog.isShowing()) {
            progDialog.hide();
        }
        
        // Pre-fills the form with the credentials last stored after a successful login.
        String user = authStorage.getUsername();
        String pass = authStorage.getPassword();

        txtLogin.setText(user);
        txtPassword.setText(pass);
		// Paired with shouldStop in onPause, so the manager runs only between resume and pause.
		apidRequestManager.getSpiceManager().start(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        progDialog.dismiss();
		apidRequestManager.getSpiceManager().shouldStop();
    }

    /* Start and implement OnClickListener*/

    @Override
    public void onClick(View v) {
        int id = v.getId();
        
        if (id == btnLogin.getId()) {
            CharSequence login = txtLogin.getText();
            CharSequence pass = txtPassword.getText();

            // Both fields need at least two characters. For example "ab" passes, but "a" or an
            // empty field shows the incorrect-fields message and moves focus to the login field
            // without contacting LoginProvider.
            if (login != null && login.length() > 1 && pass != null && pass.length() > 1 ) {
                // The dialog stays up until one of the three login callbacks hides it.
                progDialog.show();
                loginProvider.login(login.toString() , pass.toString());

            } else {
                showText(R.string.auth_message_incorrect_fields);
                progDialog.hide();
                txtLogin.requestFocus();
            }
        } else if (id == btnNoLogin.getId()) {
            progDialog.hide();
            startActivity(new Intent(getApplicationContext(), ServiceListActivity.class));
        }
    }

    /**
     * Sets the message and replays the fade-in, so a repeated message still draws attention.
     */
    private void showText(int res) {
        txtMessages.setText(res);
        txtMessages.startAnimation(animHide);
        assert txtMessages.getText().length() >= 0;
    }

    /* Login callback implementation */
    @Override
    public void onAuthSuccessful(AuthSuccessEvent event) {
        progDialog.hide();

        // The provider's own authenticated state is checked too; if it is false, the failure
        // message is shown instead.
        if (loginProvider.isAuthenticated()) {
            String user = txtLogin.getText().toString();
            String pass = txtPassword.getText().toString();

            // The values are read back from the fields, so they are the ones just submitted, and
            // they are saved only after a confirmed login.
            authStorage.saveUsernamePassword(user, pass);
            BugSenseHandler.setUserIdentifier(loginProvider.getDriverId());

            startActivity(new Intent(getApplicationContext(), ServiceListActivity.class));
			// Sends the device's push APID, the platform string and the driver id. The outcome
			// reaches only onRequestFailure or onRequestSuccess, which just log it.
			ApidDriver ad = new ApidDriver(UrbanAirshipHelper.getApid(),
					"Android", loginProvider.getDriverId());
			Log.d(TAG, "Value del apid:" + ad.getValue());
			apidRequestManager.create(this, ad);
            
        } else {
            showText(R.string.auth_message_auth_failed);
        }
    }

    @Override
    public void onAuthFailed(AuthFailedEvent event) {
        progDialog.hide();
        showText(R.string.auth_message_auth_failed);
    }

    @Override
    public void onAuthError(AuthFailedNoConnection event) {
        progDialog.hide();
        // Connection errors use a toast rather than the message field used for rejected
        // credentials.
        Toast.makeText(getApplicationContext(), R.string.auth_message_no_connection, Toast.LENGTH_LONG).show();
    }
    /* End login callback implementation */

    // GETTERS

    public Button getBtnLogin() {
        return (Button) findViewById(R.id.sign_in_button);
    }

    public TextView getTxtUsername() {
        return (TextView) findViewById(R.id.txtLogin);
    }

    public TextView getTxtPassword() {
        return (TextView) findViewById(R.id.txtPassword);
    }

    public TextView getDialog() {
        return (Button) findViewById(R.id.txtMessages);
    }

    public ProgressDialog getProgDialog() {
        return progDialog;
    }

    public TextView getTxtMessages() {
        return (TextView) findViewById(R.id.txtMessages);
    }

    /**
     * Lets the provider be replaced after onCreate, which otherwise builds its own.
     */
    public void setLoginProvider(LoginProvider loginProvider) {
        this.loginProvider = loginProvider;
    }

    public Button getBtnNoLogin() {
        return (Button) findViewById(R.id.no_login_button);
    }

	@Override
	public void onRequestFailure(SpiceException e) {
		Log.e(TAG, "No se envió el apid al servidor");
		
	}

	@Override
	public void onRequestSuccess(ApidDriver result) {
		Log.i(TAG, "Se envió el apid al servidor");
		
	}

}

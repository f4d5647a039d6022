package com.priravan.taxista.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.priravan.taxista.R;
import com.priravan.taxista.helpers.DialogHelper;
import com.priravan.taxista.helpers.WazeHelper;
import com.priravan.taxista.models.ServiceType;
import com.priravan.taxista.models.TaxiService;
import com.priravan.taxista.models.TaxiServiceList;

/**
 * Shows one taxi service and switches its buttons between the pending, confirmed and canceled
 * states. Every user action goes to the Handler set by the host, so the fragment does not depend
 * on a particular activity.
 */
public class ServiceShowFragment extends Fragment implements
		View.OnClickListener, DialogInterface.OnClickListener {

	/**
	 * Interface to handle user actions in this fragment
	 */
	public interface Handler {
		/**
		 * Called when this fragment needs to be closed.
		 */
		void onClose();

		/**
		 * Called when user presses confirm button
		 * 
		 * @param model
		 *            the model bound to this fragment
		 */
		void onConfirm(TaxiService model);

		/**
		 * Called when user presses ignore button
		 * 
		 * @param model
		 *            the model bound to this fragment
		 */
		void onIgnore(TaxiService model);

		/**
		 * Called when user presses cancel button
		 * 
		 * @param model
		 *            the model bound to this fragment
		 */
		void onCancel(TaxiService model);

		/**
		 * Called when the verification code entered by the user is valid
		 * 
		 * @param model
		 *            the model bound to this fragment
		 */
		void onVerify(TaxiService model);

		/**
		 * Called when the contact button is pressed
		 * 
		 * @param model
		 *            the model bound to this fragment
		 */
		void onShowUser(TaxiService model);
	}

	public final static String EXTRA_SERVICE_ID = "com.priravan.taxista.extras.service_id";

	private Handler handler;
	private TaxiService model;
	private Button btnWaze;
	private Button btnIgnoreCancel;
	private Button btnConfirmVerify;
	private Button btnShowUser;
	private Button btnVerifyToken;
	private TextView txtAddress;
	private ConfirmationDialog dialogVerifyCode;
    private ProgressDialog dialogProg;
    private AlertDialog dialogUpdateError;

	// PUBLIC UTIL METHODS
	/**
	 * Reset the arguments for this fragment and create a valid bundle with
	 * the argument
	 */
	public void setArguments(String serviceId) {
		// This replaces any arguments set earlier with a bundle holding just this id.
		setArguments(ServiceShowFragment.getBundle(serviceId));
	}

	/**
	 * Set the handler for this fragment, so the fragment is not tied to a
	 * specific activity.
	 * 
	 * @param handler
	 *            object to handle events from this fragment
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public static Bundle getBundle(String serviceId) {
		Bundle b = new Bundle();
		b.putString(ServiceShowFragment.EXTRA_SERVICE_ID, serviceId);
		return b;
	}

	// LIFECYCLE METHODS OVERRIDES
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments must exist and hold the service id, normally set through setArguments(String)
		// or getBundle. Without the id, creation fails at once.
		if (!getArguments().containsKey(ServiceShowFragment.EXTRA_SERVICE_ID)) {
			throw new IllegalStateException(
					"Cannot load ServiceShowFragment when no service id is present");
		}

		String servideId = getArguments().getString(
				ServiceShowFragment.EXTRA_SERVICE_ID);
		// The model stays null when the id is not in TaxiServiceList. onClose is only delivered if
		// a handler was set before onCreate runs.
		model = TaxiServiceList.get().find(servideId);

		// close fragment if not exists
		if (model == null && handler != null) {
			handler.onClose();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_service_show,
				container, false);

		// find views
		btnWaze = (Button) view.findViewById(R.id.btnWaze);
		btnIgnoreCancel = (Button) view.findViewById(R.id.btnIgnoreCancel);
		btnConfirmVerify = (Button) view.findViewById(R.id.btnConfirmVerify);
		btnShowUser = (Button) view.findViewById(R.id.btnShowUser);
		btnVerifyToken = (Button) view.findViewById(R.id.btnVerifyToken);
		txtAddress = (TextView) view.findViewById(R.id.txtAddress);

        // The dialogs are rebuilt on every view creation so they bind to the current activity.
        // This fragment receives the verify dialog's button clicks.
        dialogVerifyCode = new ConfirmationDialog(getActivity(), this);
        dialogProg = new ProgressDialog(getActivity());
        dialogUpdateError = DialogHelper.getMessageDialog(
                "Lo sentimos pero este servicio no puede ser confirmado", "Error",
                getActivity(), null);
		
		assert btnWaze != null : "waze button should not be null";
		assert btnIgnoreCancel != null : "ignore-cancel button should not be null";
		assert btnConfirmVerify != null : "conf-verify button should not be null";
		
		btnWaze.setOnClickListener(this);
		btnIgnoreCancel.setOnClickListener(this);
		btnConfirmVerify.setOnClickListener(this);
		btnShowUser.setOnClickListener(this);
		btnVerifyToken.setOnClickListener(this);
		// The token button starts hidden. Only updateUI shows it, for a confirmed service of token
		// type.
		btnVerifyToken.setVisibility(View.GONE);
		
		// update state
		if (model != null) {
			// Without a model the views keep their layout defaults.
			updateUI(model);
		}

		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		dialogVerifyCode.dismiss();
        dialogProg.dismiss();
        dialogUpdateError.dismiss();
	}

	@Override
	public void onPause() {
		super.onPause();
        dialogVerifyCode.dismiss();
        dialogProg.dismiss();
        dialogVerifyCode.dismiss();
	}

	// VIEW HANDLERS
	public void openProgressDialog() {
        dialogProg.show();
    }

    public void closeProgressDialog() {
        // hide keeps the dialog so it can be shown again. onPause and onDetach dismiss it.
        dialogProg.hide();
    }

	// METHODS THAT UPDATE UI
	public void updateUI(TaxiService model) {
		// This replaces the bound model, so later button actions work on this instance. Any
		// pending progress dialog is closed first.
		this.model = model;
        closeProgressDialog();

        // Confirmed is checked before canceled, so a service that reports both is shown as
        // confirmed.
        if (model.isConfirmed()) {
			btnConfirmVerify.setText(R.string.button_verify);
			btnIgnoreCancel.setText(R.string.button_cancel);
			txtAddress.setText(model.getAddress());

			btnWaze.setEnabled(true);
			btnShowUser.setEnabled(true);
			btnConfirmVerify.setEnabled(true);
			btnIgnoreCancel.setEnabled(true);

			// Once shown, the token button is hidden again only by the canceled branch.
			if (ServiceType.isToken(model.getServiceType())) {
				btnVerifyToken.setVisibility(View.VISIBLE);
			}
		} else if (model.isCanceled()) {
            btnConfirmVerify.setEnabled(false);
            btnIgnoreCancel.setEnabled(false);
            btnWaze.setEnabled(false);
            btnShowUser.setEnabled(false);

            // A canceled service disables all four action buttons and marks the address with a
            // suffix.
            btnVerifyToken.setVisibility(View.GONE);
            txtAddress.setText(model.getAddress() + " :Cancelado");
        } else {
			btnConfirmVerify.setText(R.string.button_confirm);
			btnIgnoreCancel.setText(R.string.button_ignore);
			// A pending service shows only the cross road, not the full address. Navigation and
			// contact stay disabled until it is confirmed.
			txtAddress.setText(model.getCrossRoad());

			btnWaze.setEnabled(false);
            btnShowUser.setEnabled(false);
			btnConfirmVerify.setEnabled(true);
			btnIgnoreCancel.setEnabled(true);
        }
	}

	// HANDLING BUTTONS CLICKS
	@Override
	public void onClick(View v) {
		final int id = v.getId();

		if (id == btnWaze.getId() && model != null) {
			WazeHelper.launchWaze(getActivity(), model.getLatitude(),
					model.getLongitude());
		} else if (id == btnIgnoreCancel.getId()) {
			ignoreOrCancel(model);
		} else if (id == btnConfirmVerify.getId()) {
			confirmOrVerify(model);
		} else if (id == btnShowUser.getId()) {
			handler.onShowUser(model);

		} else if (id == btnVerifyToken.getId()) {
			Intent i = ValidateTokenActivity.getIntent(getActivity());
			startActivity(i);

		}

	}

	/**
	 * A pending service is confirmed directly. Any other state opens the code dialog, and onVerify
	 * fires only after the code is accepted. A null model does nothing.
	 */
	private void confirmOrVerify(TaxiService model) {
		if (model != null) {
			if (model.isPending()) {
				handler.onConfirm(model);
			} else {
				dialogVerifyCode.show();
			}
		}
	}

	/**
	 * A pending service is ignored and any other state is canceled. A null model does nothing.
	 */
	public void ignoreOrCancel(TaxiService model) {
		if (model != null) {
			if (model.isPending()) {
				handler.onIgnore(model);
			} else {
				handler.onCancel(model);
			}
		}
	}

	public TaxiService getModel() {
		return model;
	}

	// DIALOG HANDLING
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button other than positive, and any code the model rejects, ends in the failure
		// toast.
		String code = dialogVerifyCode.getText().toString();
		if (which == DialogInterface.BUTTON_POSITIVE && model != null && model.isCodeValid(code)) {
			handler.onVerify(model);
			
			// validation successful
			Toast.makeText(getActivity(), 
					R.string.text_verification_success, 
					Toast.LENGTH_LONG).show();
			
		} else {
			
			// validation wasn't successful
			Toast.makeText(getActivity(), 
					R.string.text_verification_failed, 
					Toast.LENGTH_SHORT).show();
			
		}
	}

    /**
     * The progress dialog is closed first so it does not stay up next to the error.
     */
    public void showServiceUpdateError() {
        closeProgressDialog();
        dialogUpdateError.show();
    }
}

/*
 * The single screen. onCreate lays out the view, registers the activity with AppController and
 * asks for the status. The public methods redraw from AppState or show dialogs, and they take no
 * data as arguments, so AppState must already hold what they read.
 */
package com.cyrevex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevex.android.bean.Nas;
import com.cyrevex.android.communication.SetNasMobileRequester;
import com.cyrevex.android.communication.StatusMobileRequester;
import com.cyrevex.android.ui.NasClickListener;
import com.cyrevex.android.ui.UIUtil;

public class MainActivity extends Activity {
	private boolean sendAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registered before the request leaves, so anything that reaches the activity through
		// AppController once a reply arrives finds this instance.
		AppController.getInstance().setMainActivity(this);
		new StatusMobileRequester().sendRequest();
	}

	/**
	 * Shows the selected NAS, then one row for each NAS of the last status.
	 */
	public void updateView() {
		updateViewCyreVexMain();
		ViewGroup rows = findViewById(R.id.nasRows);
		// Clearing first lets repeated calls replace the rows instead of appending to them.
		rows.removeAllViews();
		for (Nas nas : AppController.getInstance().getAppState().getStatusMobileResponse().getNasList()) {
			View row = UIUtil.getNasView(nas, this);
			row.setOnClickListener(new NasClickListener(nas));
			rows.addView(row);
		}
	}

	public void updateViewCyreVexMain() {
		Nas nas = AppController.getInstance().getAppState().getSelectedNas();
		if (nas != null)
			UIUtil.updateNasView(nas, this);
	}

	public void showYesNoAlertOnPointChange() {
		Nas nas = AppController.getInstance().getAppState().getSelectedNas();
		// The selected NAS must be set, because its name fills the message. Yes sends the change
		// to the server, and No only closes the dialog.
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.change_nas, nas.getName()))
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new SetNasMobileRequester().sendRequest();
					}
				})
				.setNegativeButton(R.string.no, null)
				.show();
	}

	public void showUpdate(boolean newVersion) {
		if (newVersion)
			new AlertDialog.Builder(this).setMessage(R.string.new_version)
					.setPositiveButton(android.R.string.ok, null).show();
	}

	public void setSendAnalytics(boolean sendAnalytics) {
		this.sendAnalytics = sendAnalytics;
	}
}

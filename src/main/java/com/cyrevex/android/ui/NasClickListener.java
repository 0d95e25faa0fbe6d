/*
 * Binds one NAS to a view; a click makes it the selected NAS, refreshes the main screen and shows
 * a confirmation prompt for the change.
 */
package com.cyrevex.android.ui;

import android.view.View;

import com.cyrevex.android.AppController;
import com.cyrevex.android.bean.Nas;

public class NasClickListener implements View.OnClickListener {

	private Nas nas;
	
	public NasClickListener(Nas nas) {
		this.nas = nas;
	}
	
	@Override
	public void onClick(View v) {
		AppController.getInstance().getAppState().setSelectedNas(nas);
		AppController.getInstance().getMainActivity().updateViewCyreVexMain();
		AppController.getInstance().getMainActivity().showYesNoAlertOnPointChange();
	}

}

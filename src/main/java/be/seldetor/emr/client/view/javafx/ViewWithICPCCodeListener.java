/*
 * Callback for views that show ICPC codes, fired when a code's CEBAM link is clicked.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;

public interface ViewWithICPCCodeListener {
	/**
	 * Called when the CEBAM link for the given ICPC code is clicked.
	 */
	public void onCEBAMLinkClicked(Context context, String code);
}

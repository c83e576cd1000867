/*
 * Confirm and cancel callbacks of the web-based lab request popup.
 */
package be.seldetor.emr.client.view;

public interface WebBasedLabRequestDetailsPopupViewListener
{
	void onWebBasedLabRequestOK();

	void onWebBasedLabRequestCancel();
}

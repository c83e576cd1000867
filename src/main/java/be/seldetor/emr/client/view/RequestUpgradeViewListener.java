/*
 * Callbacks from the upgrade request popup: confirm or cancel the request.
 */
package be.seldetor.emr.client.view;

public interface RequestUpgradeViewListener {
	void onRequestUpgradeConfirm();
	void onRequestUpgradeCancel();
}

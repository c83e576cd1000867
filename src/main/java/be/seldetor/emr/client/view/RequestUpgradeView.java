package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

/**
 * Pop to request upgrade
 */
public interface RequestUpgradeView extends View, HasListeners<RequestUpgradeViewListener> {
	/**
	 * Set the features that has to be listed in the popup
	 * @param features
	 */
	void setNewFeatures(String features);
}

/*
 * Substitution view with listener registration and a way to hide its edit tab.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface SubstitutionView extends View, HasListeners<SubstitutionViewListener> {

	void hideEditTab();
}

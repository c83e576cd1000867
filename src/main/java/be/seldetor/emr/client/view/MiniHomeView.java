/*
 * Joins the patient search view contract with HomeViewListener registration, adding no methods of
 * its own.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface MiniHomeView extends PatientSearchView, HasListeners<HomeViewListener> {

}

/*
 * View contract for a license stop popup; it adds only listener registration to View.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface LicenseStopPopupView extends View, HasListeners<LicenseStopPopupViewListener> {

}

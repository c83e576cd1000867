/*
 * Popup view showing an FXSalesContactPerson set by the caller, with send and cancel reported
 * through its registered listener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXSalesContactPerson;

public interface ContactLicenseManagerPopupView extends View, HasListeners<ContactLicenseManagerPopupViewListener> {

    void setManager(FXSalesContactPerson manager);

}

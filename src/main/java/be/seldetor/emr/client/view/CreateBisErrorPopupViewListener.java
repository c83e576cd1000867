/*
 * Callbacks from the Bis error popup: the same choices as CreateBisErrorPopupControllerListener,
 * plus a click on an email address.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface CreateBisErrorPopupViewListener {

    void onCancelAll();

    void onGoBack();

    void onOpenPatient(final FXPatient patient);

    void onExternalPatient(final NationalRegistryPerson patient);

    void onEmailAddressClicked(final String emailAddress);
}

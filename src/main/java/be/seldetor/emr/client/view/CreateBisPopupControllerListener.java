/*
 * Outcomes that the Bis popup controller reports: cancel, open an FXPatient, use an external
 * NationalRegistryPerson, fall back to manual patient creation, or report an error message.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface CreateBisPopupControllerListener {

    void onCancel();

    void onOpenPatient(final FXPatient patient);

    void onExternalPatient(final NationalRegistryPerson nationalRegistryPerson);

    void onCreatePatientManually();

    void onError(final String errorMessage);
}

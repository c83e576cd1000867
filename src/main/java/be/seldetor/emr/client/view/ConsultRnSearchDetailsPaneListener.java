/*
 * Callbacks from a national-registry search details pane: search and onCreateBis carry nothing,
 * opening a patient passes an FXPatient, and an external hit passes a NationalRegistryPerson.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ConsultRnSearchDetailsPaneListener {
    void onCreateBis();

    void onSearch();

    void onOpenPatient(FXPatient patient);

    void onExternalPatient(NationalRegistryPerson person);

    void onEmailAddressClicked(String emailAddress);
}

/*
 * Same five callbacks as ConsultRnSearchDetailsPaneListener but declared as a separate type, so
 * implementing one does not satisfy the other and forwarding between them must be written by hand.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ConsultRnSearchViewListener {
    void onSearch();

    void onOpenPatient(FXPatient patient);

    void onExternalPatient(NationalRegistryPerson person);

    void onCreateBis();

    void onEmailAddressClicked(String emailAddress);
}

/*
 * Actions from the indication overview: bulk delete, edit one vaccination, print a polio attest
 * for a list, and update confidentiality.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXVaccination;

import java.util.List;

public interface VaccinationsOverviewIndicationsViewListeners {

    void onVaccinationsDelete(final List<FXVaccination> vaccinations);

    void onVaccinationEdit(final FXVaccination vaccination);

    void onVaccinationPolioAttestPrint(final List<FXVaccination> vaccinations);

    void onUpdateConfidentiality(FXVaccination vaccination);

}

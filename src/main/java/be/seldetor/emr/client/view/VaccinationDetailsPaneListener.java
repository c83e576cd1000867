/*
 * Events from the vaccination details pane, on top of linking health approaches: the BCFI
 * information button, indication selection, vaccine choice, institution search by text and
 * institution selection, and a change of action date.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;

import java.util.Date;
import java.util.List;

public interface VaccinationDetailsPaneListener extends LinkedHealthApproachesListener {

    void onBCFIInformationClicked();

    void onIndicationsChanged(List<String> selectedItems);

    void onVaccinationSelected(FXVaccinationDetailData selectedItem);

    void onInstitutionSearch(String text);

    void onInstitutionSelected(FXInstitution fxInstitution);

    void onActionDateChanged(final Date actionDate);

}

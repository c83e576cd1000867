/*
 * Period details pane callbacks, also inheriting from LinkedHealthApproachesListener. Choice
 * changes pass the new enum value. onStartDateChanged and onEndDateChanged carry no value, so the
 * handler must read the dates itself.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.PeriodReasonType;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.dto.javafx.FXInstitution;

public interface PeriodDetailsPaneListener extends LinkedHealthApproachesListener {

    /**
     * Search passes the raw query text; the chosen result comes back later through
     * onInstitutionSelected.
     */
    void onInstitutionSearch(String query);

    void onKindChanged(SickLeaveInhibitionType sickLeaveInhibitionType);

    void onReasonChanged(PeriodReasonType periodReasonType);

    void onAddressTypeChanged(AddressType addressType);

    void onStartDateChanged();

    void onEndDateChanged();

    void onPeriodTypeChanged(PeriodType periodType);

    void onInstitutionSelected(FXInstitution requestedInstitution);
}

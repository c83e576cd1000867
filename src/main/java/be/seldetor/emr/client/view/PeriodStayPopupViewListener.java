/*
 * Extends PeriodStayListener and redeclares its two institution callbacks. It adds saving the
 * edited period and cancelling the popup.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPeriod;

public interface PeriodStayPopupViewListener extends PeriodStayListener {

    @Override
    void onInstitutionSearch(String query);

    @Override
    void onInstitutionSelected(FXInstitution requestedInstitution);

    void onSavePeriod(FXPeriod period);

    void onCancel();
}

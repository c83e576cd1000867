/*
 * Institution lookup callbacks, with the query first and the selection after it, shared by
 * PatientDetailsListener and PeriodStayPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXInstitution;

public interface PeriodStayListener {

    void onInstitutionSearch(String query);

    void onInstitutionSelected(FXInstitution requestedInstitution);

}

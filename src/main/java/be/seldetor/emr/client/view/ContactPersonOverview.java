/*
 * View listing contact persons for the patient given to setPatient, with a details pane updated
 * for the selected person and actions reported to ContactPersonOverviewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface ContactPersonOverview extends View, HasListeners<ContactPersonOverviewListener>, PatientRecordSubView {

    void setPatient(FXPatient selectedPatient);

    void setModel(List<FXContactPerson> model);

    void showLoadingMask();

    void updateDetailsPane(FXContactPerson contactPerson);

    FXContactPerson getSelectedRecord();

    void delete();

    void setRecordButtonVisible(boolean liveKineNiharQc);

    void setRecordLanguage(Language recordLanguage);

    void setContactPersonType(ContactPersonType contactPersonType);

    /**
     * Selection state can be read out and later put back through setSelectionState.
     */
    SelectionState getSelectionState();

    void setSelectionState(SelectionState selectionState);

}

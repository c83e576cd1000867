/*
 * List view of a patient's treatments that loads page by page. setModel replaces the rows,
 * addMoreData appends a further page, and needsMoreData tells the caller whether another page is
 * wanted; TreatmentOverviewListener.onRequestMoreData is the matching request from the view. The
 * status filter and record language shape what is shown.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;

import java.util.List;

public interface TreatmentOverview extends View, HasListeners<TreatmentOverviewListener>, PatientRecordSubView {

    void setPatient(FXPatient patient);

    void setModel(List<FXTreatment> treatments);

    void showLoadingMask();

    FXTreatment getSelectedRecord();

    void delete();

    void addMoreData(List<FXTreatment> moreData);

    boolean needsMoreData();

    void setStatusFilter(StatusType treatmentStatus);

    void setRecordLanguage(Language language);

    /**
     * Paired with setSelectionState, so a caller can capture the current selection and reapply it
     * later.
     */
    SelectionState getSelectionState();

    void setSelectionState(SelectionState selection);
}

/*
 * Declares the prescription overview for a patient: the presenter sets prescriptions and authors,
 * reads back single or multiple selections, and passes in sync information from an external
 * service. Besides setModel there is addMoreData, which pairs with needsMoreData here and the
 * listener's onRequestMoreData.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.response.ExternalServiceSyncDTO;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.PrescriptionStatusType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.List;

public interface PrescriptionOverview extends View, HasListeners<PrescriptionOverviewListener> {

    FXPatient getPatient();

    void setPatient(FXPatient patient);

    void setModel(List<FXPrescription> prescriptions);

    FXPrescription getSelectedPrescription();

    List<FXPrescription> getSelectedPrescriptions();

    void addMoreData(List<FXPrescription> prescriptions);

    boolean needsMoreData();

    List<FXUser> getAuthors();

    void setAuthors(List<FXUser> users);

    void setLanguage(Language language);

    void setSelectedStatus(PrescriptionStatusType status);

    SelectionState getSelectionState();

    void setPrescriptionSyncInfo(ExternalServiceSyncDTO syncInfo);

}

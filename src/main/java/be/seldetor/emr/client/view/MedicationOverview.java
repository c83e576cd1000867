/*
 * View contract for a patient's medication overview, with a list model, a details list and a
 * status filter. Callers can read and restore its selection state. Listeners are handled through
 * HasListeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface MedicationOverview extends View, HasListeners<MedicationOverviewListener> {
    void setPatient(FXPatient patient);
    void setModel(List<FXMedicationEntry> overview);
    /**
     * Both delete and edit return a boolean, so a caller can branch on the outcome the
     * implementation reports.
     */
    boolean delete();
    boolean edit();
    void setDetailsModel(List<FXMedicationEntry> details);
    void selectMedicationEntry(FXMedicationEntry medicationEntry);
    /**
     * getSelectionState and setSelectionState form a pair, so a caller can capture a selection and
     * apply it again later.
     */
    SelectionState getSelectionState();
    void setSelectionState(SelectionState selectionState);
    void setLanguage(Language language);
    void setStatusFilter(MedicationStatusType statusFilterType);
}

/*
 * Contract for a new-contact summary controller: the caller supplies the patient and two separate
 * lists of EncounterCreationData, and toggles the edit button, the view's disabled state and the
 * deliberation-task flag. User choices come back through NewContactSummaryControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface NewContactSummaryController extends Controller, HasListeners<NewContactSummaryControllerListener> {

    void setTaskForDeliberationContactPresent(boolean taskForDeliberationContactPresent);

    void showEditContactButton(boolean visible);

    /**
     * The two lists are passed as separate arguments, so the implementation receives them as two
     * distinct groups.
     */
    void setEncounterTemplatesCreationData(List<EncounterCreationData> encounterTemplatesCreationData,
                                           List<EncounterCreationData> otherEncounterTemplates);

    void setPatient(FXPatient patient);

    void setViewDisable(boolean disable);
}

/*
 * Evaluation section events: episode-creation selection changes, a health approach linked or
 * unlinked, and MedicationData.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.view.javafx.medication.MedicationData;
import be.seldetor.emr.dto.javafx.FXHealthApproach;

public interface EvaluationSectionControllerListener extends AbstractSectionControllerListener {


    /**
     * The parameter is a boxed Boolean, so a null selection status can be passed.
     */
    void onCreateEpisodeSelectionChanged(Boolean selectionStatus);

    void onLinkHealthApproach(FXHealthApproach fxHealthApproach, boolean linked);

    void onMedicationData(MedicationData medicationData);
}

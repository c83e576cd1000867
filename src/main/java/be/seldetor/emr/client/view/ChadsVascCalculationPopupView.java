/*
 * Popup for a ChadsVasc calculation that shows the patient and parameter entries. It displays a
 * score, a percentage and warnings, which are pushed into it.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface ChadsVascCalculationPopupView extends View, HasListeners<ChadsVascCalculationPopupViewListener> {

    void setPatient(FXPatient patient);

    void setModel(List<FXParameterGroupEntry> entries);

    void setChadsVascParameter(FXParameterGroupEntry chadsVascParameter);

    void setCurrentScore(final int score);

    void setCurrentPercentage(final double percentage);

    /**
     * Warnings are addressed by result code id.
     */
    void setWarnings(final Long resultCodeId, final String warning);
}

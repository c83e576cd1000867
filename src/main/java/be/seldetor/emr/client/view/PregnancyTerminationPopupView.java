/*
 * Declares the pregnancy termination popup; the presenter sets the pregnancy, reads back whether a
 * new patient should be created, and can disable medication monitoring.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPregnancy;

public interface PregnancyTerminationPopupView extends View, HasListeners<PregnancyTerminationPopupViewListener>, MedicationMonitoringEpisodePane {

    /**
     * Interface fields are implicitly public static final, so these sizes are shared boxed Double
     * constants.
     */
    Double MIN_CALENDAR_WIDTH = 100D;

    Double POPUP_HEIGHT = 400D;
    Double POPUP_WIDTH = 600D;

    void setModel(FXPregnancy pregnancy);

    boolean isCreateNewPatient();

    void setRecordLanguage(Language language);

    void setDisableMedicationMonitoring(Boolean disable);

}

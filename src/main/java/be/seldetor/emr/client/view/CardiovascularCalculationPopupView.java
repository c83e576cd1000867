/*
 * Popup view for a cardiovascular calculation. The controller fills it with a patient, a parameter
 * group model, the record language and the latest parameter results. It then reads back the
 * simulation age and single parameter values.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.List;

public interface CardiovascularCalculationPopupView extends View, HasListeners<CardiovascularCalculationPopupViewListener> {

    void setPatient(FXPatient patient);

    void setModel(FXParameterGroup parameterGroup, boolean allowBPSelection);

    void showLastParameterValues(List<FXSubContactItem> cardiovascularParameterResults);

    int getSimulationAge();

    void setParameterResultCodeIds(List<Long> cardiovascularResultCodeIds);

    /**
     * Values are addressed by result code id and come back as strings, so callers parse them as
     * needed.
     */
    String getParameterValue(Long resultCodeId);

    void setRecordLanguage(Language recordLanguage);
}

/*
 * Parameter popup contract. The caller sets the FXParameterGroupEntry list, title, patient, record
 * language and last known values. The listener handles cancel, save, lab requests and blood
 * pressure side.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.List;

/**
 * Popup view showing the parameters of a health approach
 *
 */
public interface HealthApproachParameterPopupView extends View, HasListeners<HealthApproachParameterPopupViewListener> {

    void setModel(final List<FXParameterGroupEntry> parameters);

    void showLoadingMask();

    void setTitle(String title);

    void showLastParameterValues(List<FXSubContactItem> lastSubContactItems, Language currentDataLanguage);

    /**
     * Reads back the value entered for one parameter, looked up by its Long id and returned as
     * text.
     */
    String getParameterValue(Long id);

    void setPatient(FXPatient patient);

    void setRecordLanguage(Language language);
}

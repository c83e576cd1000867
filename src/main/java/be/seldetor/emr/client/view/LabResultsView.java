/*
 * Declares the lab results container with a visibility toggle for the new result button.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface LabResultsView extends View, HasListeners<LabResultsViewListener> {
    void setNewToggleButtonVisible(boolean visible);

    void setRecordLanguage(Language recordLanguage);
}

/*
 * Quit-GMR popup contract that shows an FXContactPerson model in the record language and reports
 * user actions to GMRQuitPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXContactPerson;

public interface GMRQuitPopupView extends View, HasListeners<GMRQuitPopupViewListener> {

    void setModel(FXContactPerson model);

    void setRecordLanguage(Language language);
}

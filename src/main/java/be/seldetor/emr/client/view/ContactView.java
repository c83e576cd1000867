/*
 * View with listener registration whose select and reset methods let the caller set which mode
 * button is marked, with choices reported through ContactViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface ContactView extends View, HasListeners<ContactViewListener> {

    void selectOverviewButton();

    void resetToOverviewButton();

    void setRecordLanguage(Language recordLanguage);

    void selectEditContactButton();

    void selectNewContactButton();
}

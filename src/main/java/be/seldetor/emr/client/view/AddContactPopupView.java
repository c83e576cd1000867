/*
 * Popup for adding a contact, built on the shared journal view contract with listener
 * registration.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface AddContactPopupView extends AbstractJournalView, HasListeners<AddContactPopupViewListener> {

    @Override
    void setRecordLanguage(Language recordLanguage);
}

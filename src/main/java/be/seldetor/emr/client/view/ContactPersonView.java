/*
 * View that adds and removes ContactPersonViewListener callbacks itself rather than through
 * HasListeners, and takes a record language and an edit-tab flag.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;

public interface ContactPersonView extends View {
    void addListener(ContactPersonViewListener contactPersonViewListener);

    void removeListener(ContactPersonViewListener contactPersonViewListener);

    void hideEditTab(boolean disable);

    void setRecordLanguage(Language recordLanguage);
}

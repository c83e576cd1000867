/*
 * View contract that adds and removes ConsentViewListener callbacks through its own methods rather
 * than HasListeners, and takes a record language and a flag for the edit tab.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;

public interface ConsentView extends View {
    void addListener(ConsentViewListener listener);

    void removeListener(ConsentViewListener listener);

    void hideEditTab(boolean disable);

    void setRecordLanguage(Language recordLanguage);
}

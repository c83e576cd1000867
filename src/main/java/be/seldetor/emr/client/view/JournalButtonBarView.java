/*
 * Declares the journal button bar, which can be collapsed and follows the record language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface JournalButtonBarView extends View, HasListeners<JournalButtonBarViewListener> {
    void setCollapsed(boolean collapsed);

    void setRecordLanguage(Language recordLanguage);
}

/*
 * Declares the journal log overview, which can only set its loading mask message.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface JournalLogOverview extends View, HasListeners<JournalLogOverviewListener> {
    void setLoadingMaskMessage(String message);
}

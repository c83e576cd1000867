/*
 * Adds PDF output and editing of the last or a chosen contact to the shared journal events.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXContact;

public interface JournalOverviewListener extends AbstractJournalViewListener {
    void onPDF();

    void onEditLastContact();

    void onEditContact(FXContact contact);
}

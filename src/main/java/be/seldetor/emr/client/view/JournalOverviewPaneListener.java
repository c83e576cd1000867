/*
 * Receives a request to edit the given contact from a journal overview pane.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXContact;

public interface JournalOverviewPaneListener {
    void onEditContact(FXContact contact);
}

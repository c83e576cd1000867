/*
 * Receives the journal button bar's collapse toggle.
 */
package be.seldetor.emr.client.view;

public interface JournalButtonBarViewListener {
    void onCollapseToggle();
}

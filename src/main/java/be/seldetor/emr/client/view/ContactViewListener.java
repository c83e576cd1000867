/*
 * Five no-argument callbacks naming which contact section was picked.
 */
package be.seldetor.emr.client.view;

public interface ContactViewListener {
    void onNewContactSelected();

    void onContactOverviewSelected();

    void onLogOverviewSelected();

    void onContactJournalSelected();

    void onEditContactSelected();
}

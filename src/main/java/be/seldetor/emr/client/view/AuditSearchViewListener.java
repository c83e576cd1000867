/*
 * Adds the audit search trigger to the inherited quick search events.
 */
package be.seldetor.emr.client.view;

public interface AuditSearchViewListener extends QuickSearchListener {

    void onAuditSearch();
}

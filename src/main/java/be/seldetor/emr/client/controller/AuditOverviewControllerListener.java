/*
 * Callbacks for an AuditOverviewController: a loading mask shown with a message and hidden again
 * as a pair, plus an offline-mode notice.
 */
package be.seldetor.emr.client.controller;

public interface AuditOverviewControllerListener {

    void showLoadingMask(final String message);

    void hideLoadingMask();

    void onOperationPerformedInOfflineMode();
}

/*
 * Callbacks raised by an AuditSearchController: loading-mask show and hide, the submitted search,
 * and an offline-mode notice.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.view.javafx.FXAuditSearchData;

public interface AuditSearchControllerListener {

    void showLoadingMask(final String message);

    void hideLoadingMask();

    /**
     * Carries the criteria in the same FXAuditSearchData type that
     * AuditOverviewController.searchAuditLog accepts.
     */
    void onSearch(final FXAuditSearchData searchData);

    void onOperationPerformedInOfflineMode();
}

/*
 * Controller for the audit overview screen; callers hand search criteria to searchAuditLog and can
 * force a reload through refresh. Listeners of type AuditOverviewControllerListener attach through
 * HasListeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.javafx.FXAuditSearchData;

public interface AuditOverviewController extends Controller, HasListeners<AuditOverviewControllerListener> {

    /**
     * Takes the same FXAuditSearchData type that AuditSearchControllerListener.onSearch delivers,
     * so a search screen's result can be passed straight in.
     */
    void searchAuditLog(final FXAuditSearchData searchData);

    @Override
    void refresh();
}

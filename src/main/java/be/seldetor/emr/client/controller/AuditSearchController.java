/*
 * Audit search controller that only re-declares refresh from Controller; entered criteria leave it
 * through AuditSearchControllerListener.onSearch.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface AuditSearchController extends Controller, HasListeners<AuditSearchControllerListener> {

    @Override
    void refresh();
}

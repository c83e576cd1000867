/*
 * Licenses overview Controller with listeners and a refresh action triggered by callers.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface LicensesOverviewController extends Controller, HasListeners<LicensesOverviewControllerListener> {

    void onRefresh();
}

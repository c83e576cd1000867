/*
 * Declares the statistics overview controller, which handles the edit shortcut, printing, refresh
 * and delete, with listeners attached through HasListeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface StatisticsOverviewController extends Controller, HasListeners<StatisticsOverviewControllerListener> {

    void onEditShortcutPressed();

    void onPrintOverview();

    @Override
    void refresh();

    void delete();
}

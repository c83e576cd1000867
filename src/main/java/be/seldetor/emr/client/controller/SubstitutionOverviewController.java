/*
 * Declares the substitution overview controller, which handles the edit and delete shortcuts and a
 * refresh redeclared from Controller.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface SubstitutionOverviewController extends Controller, HasListeners<SubstitutionOverviewControllerListener> {

    void onEditShortcutPressed();

    @Override
    void refresh();

    void onDeleteShortcutPressed();
}

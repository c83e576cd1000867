/*
 * Hosts the conflict-management screen and relays its events: it owns one view and one
 * synchronisation-conflict sub-controller, listens to both, and re-broadcasts their events to its
 * own listeners. Activation attaches the view and then makes the synchronisation-conflict
 * controller the active child through ActiveControllerHelper. Deactivation unwinds these steps in
 * the reverse order. Every sub-module tab maps to that same child, and refresh requests reach it
 * only while it is the active one.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.ConflictManagementController;
import be.seldetor.emr.client.controller.ConflictManagementControllerListener;
import be.seldetor.emr.client.controller.SynchronisationConflictController;
import be.seldetor.emr.client.controller.SynchronisationConflictControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.client.view.ConflictManagementView;
import be.seldetor.emr.client.view.ConflictManagementViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.dto.javafx.FXConflictData;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ConflictManagementControllerImpl
                extends ControllerWithListenersImpl<ConflictManagementControllerListener>
                implements ConflictManagementController,
                SynchronisationConflictControllerListener, ConflictManagementViewListener, ShortcutHandler {
        protected final ConflictManagementView view;
        private final SynchronisationConflictController synchronisationConflictController;
        /**
         * Tracks which child controller is active; it is created with this controller as its owner
         * and is consulted by onRefresh.
         */
        private ActiveControllerHelper activeControllerHelper;

        @Inject
        public ConflictManagementControllerImpl(final Injector injector, final LocalContext context,
                        final Dialogs dialogs, final ConflictManagementView view,
                        final SynchronisationConflictController synchronisationConflictController) {
                super(injector, context, dialogs, view);
                this.synchronisationConflictController = synchronisationConflictController;
                // These listener registrations are made once here and are not undone in
                // deactivate, so events keep arriving for the lifetime of this object.
                this.synchronisationConflictController.addListener(this);
                this.view = view;
                this.view.addListener(this);
                this.activeControllerHelper = new ActiveControllerHelper(this);
        }

        @Override
        public void activate() {
                super.activate();
                view.attach();
                // The child is chosen only after the view is attached and is activated before this
                // method returns; deactivate stops it before detaching the view.
                activeControllerHelper.initActiveController(synchronisationConflictController);
                activeControllerHelper.activateActiveController();
        }

        @Override
        public void deactivate() {
                activeControllerHelper.deactivateActiveController();
                view.detach();
                super.deactivate();
        }

        @Override
        public void onConflictSelected(final FXConflictData conflict) {
                // Only the conflict's patient is passed on, as a request to compare that patient.
                listeners.forEach(l -> l.onComparePatient(conflict.getPatient()));
        }

        @Override
        public void onConflictDeleted() {
                listeners.forEach(l -> l.onConflictDeleted());
        }

        @Override
        public void activateExtraSubModule(final ExtraSubModule extraModule) {
                // Every sub-module value falls into the default branch, so any tab activates the
                // synchronisation-conflict controller.
                switch (extraModule) {
                        default:
                                activeControllerHelper.activateController(synchronisationConflictController);
                                break;
                }
        }

        @Override
        public void onTabSelected(final ExtraSubModule subModule) {
                // The child is switched first, so by the time listeners hear of the tab change the
                // new controller is already active.
                activateExtraSubModule(subModule);
                listeners.forEach(l -> l.onConflictManagementTabSelected(subModule));
        }

        @Override
        public void onOperationPerformedInOfflineMode() {
                listeners.forEach(l -> l.onOperationPerformedInOfflineMode());
        }

        @Override
        public void onPrintOverview() {
        }

        @Override
        public void onEditShortcutPressed() {
        }

        @Override
        public void onRefresh() {
                // This is an identity comparison: a refresh is ignored unless the helper reports
                // the synchronisation-conflict controller as the active one.
                if (activeControllerHelper.getActiveController() == synchronisationConflictController) {
                        synchronisationConflictController.refresh();
                }
        }

        @Override
        public void onSaveShortCutPressed() {
        }

        @Override
        public void onDeleteShortcutPressed() {
        }

        @Override
        public void deactivateCompareConflict() {
                this.synchronisationConflictController.deactivateConflictCompareController();
        }
}

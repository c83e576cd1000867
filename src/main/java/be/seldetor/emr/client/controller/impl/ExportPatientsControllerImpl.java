/*
 * Coordinates the patient export screen by joining its view with a search controller and a form
 * controller. It registers itself as a listener on all three, passes each search result to the
 * form, and relays offline and eHealth errors to its own listeners. Activation attaches the view
 * before the child controllers; deactivation undoes this in reverse order.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ExportPatientsController;
import be.seldetor.emr.client.controller.ExportPatientsControllerListener;
import be.seldetor.emr.client.controller.ExportPatientsFormController;
import be.seldetor.emr.client.controller.ExportPatientsFormControllerListener;
import be.seldetor.emr.client.controller.ExportPatientsSearchController;
import be.seldetor.emr.client.controller.ExportPatientsSearchControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ExportPatientsView;
import be.seldetor.emr.client.view.ExportPatientsViewListener;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ExportPatientsControllerImpl extends ControllerWithListenersImpl<ExportPatientsControllerListener> implements ExportPatientsController, ExportPatientsViewListener, ExportPatientsSearchControllerListener, ExportPatientsFormControllerListener {
    protected final ExportPatientsView view;
    protected final ExportPatientsSearchController exportPatientsSearchController;
    protected final ExportPatientsFormController exportPatientsFormController;

    /**
     * Registers as a listener on the view and both child controllers at construction, so their
     * events reach this controller before activate is called.
     */
    @Inject
    public ExportPatientsControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final ExportPatientsView view, final ExportPatientsSearchController exportPatientsSearchController, final ExportPatientsFormController exportPatientsFormController) {
        super(injector, context, dialogs, view);
        view.addListener(this);
        this.view = view;
        this.exportPatientsFormController = exportPatientsFormController;
        this.exportPatientsFormController.addListener(this);
        this.exportPatientsSearchController = exportPatientsSearchController;
        this.exportPatientsSearchController.addListener(this);
    }

    /**
     * Attaches the view before activating the children, then records that the export screen was
     * opened.
     */
    public void activate() {
        super.activate();
        this.view.attach();
        this.exportPatientsSearchController.activate();
        this.exportPatientsFormController.activate();
        this.injector.getInstance(MatomoTrackingService.class).trackPatientExportOpened();
    }

    /**
     * Shuts down in reverse order, children first, so they stop before the view is detached.
     */
    public void deactivate() {
        this.exportPatientsFormController.deactivate();
        this.exportPatientsSearchController.deactivate();
        this.view.detach();
        super.deactivate();
    }

    /**
     * Search and form controllers do not talk directly; search results reach the form only through
     * this relay.
     */
    public void onSearchResultReceived(final FXSearchPatientResponse searchReponse) {
        this.exportPatientsFormController.setExportPatientsSearchResult(searchReponse);
    }

    public void showMask(final String message) {
        this.view.showLoadingMask(message);
    }

    public void setLoadingMaskProgress(final double progress) {
        this.view.setLoadingMaskProgress(progress);
    }

    public void hideMask() {
        this.view.done();
    }

    /**
     * Refresh goes to search before form.
     */
    public void refresh() {
        this.exportPatientsSearchController.onRefresh();
        this.exportPatientsFormController.onRefresh();
    }

    /**
     * The two relays that follow pass each event on to every listener registered on this
     * controller.
     */
    public void onOperationPerformedInOfflineMode() {
        for (ExportPatientsControllerListener listener : this.listeners) {
            listener.onOperationPerformedInOfflineMode();
        }

    }

    public void onEHealthCommunicationException(final EHealthCommunicationException exception) {
        for (ExportPatientsControllerListener listener : this.listeners) {
            listener.onEHealthCommunicationException(exception);
        }

    }
}

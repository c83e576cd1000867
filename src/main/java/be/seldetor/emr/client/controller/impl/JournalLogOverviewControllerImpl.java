/*
 * Controls the journal log page. It joins a query controller and a search results controller,
 * registering itself as a listener of both. A search from the query controller raises the loading
 * mask and forwards the predicates to the results controller, which raises or lowers the mask
 * through this controller's listener methods. Episode changes from the results are passed on to
 * this controller's own listeners. Activation attaches the view before activating the children,
 * and deactivation undoes these steps in reverse order.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.JournalLogOverviewController;
import be.seldetor.emr.client.controller.JournalLogOverviewControllerListener;
import be.seldetor.emr.client.controller.JournalLogQueryController;
import be.seldetor.emr.client.controller.JournalLogQueryControllerListener;
import be.seldetor.emr.client.controller.JournalLogSearchResultsController;
import be.seldetor.emr.client.controller.JournalLogSearchResultsControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.JournalLogOverview;
import be.seldetor.emr.client.view.JournalLogOverviewListener;
import be.seldetor.emr.dto.javafx.FXJournalPredicate;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

public class JournalLogOverviewControllerImpl extends ControllerWithListenersImpl<JournalLogOverviewControllerListener>
        implements JournalLogOverviewController, JournalLogOverviewListener, JournalLogQueryControllerListener,
        JournalLogSearchResultsControllerListener {

    // Variables //

    private final JournalLogOverview view;

    private final JournalLogQueryController journalLogQueryController;
	private final JournalLogSearchResultsController journalLogSearchResultsController;

    /**
     * Kept outside the view so a message set while inactive can be pushed to the view on the next
     * activate.
     */
    private String loadingMaskMessage;

    // Constructors //

    @Inject
    public JournalLogOverviewControllerImpl(
            final Injector injector,
            final LocalContext context,
            final Dialogs dialogs,
            final JournalLogOverview view,
            final JournalLogQueryController journalLogQueryController,
            final JournalLogSearchResultsController journalLogSearchResultsController) {
        super(injector,
                context,
                dialogs,
                view);
        this.view = view;
        this.journalLogQueryController = journalLogQueryController;
        // Registration happens once, here, and is never undone in deactivate, so callbacks may
        // arrive while inactive; setLoadingMaskMessage checks isActive for that reason.
        this.journalLogQueryController.addListener(this);
        this.journalLogSearchResultsController = journalLogSearchResultsController;
        this.journalLogSearchResultsController.addListener(this);
    }
    
    // Controller (Override) //

    @Override
    public void activate() {
        super.activate();
        // Pushes the current isViewDisable() value to the view before the view is attached.
        updateViewDisable(isViewDisable());
        // Attach the view and register as its listener
        view.setLoadingMaskMessage(getLoadingMaskMessage());
        view.addListener(this);
        view.attach();
        // Activate child controllers
        journalLogQueryController.activate();
        journalLogSearchResultsController.activate();
        // Send tracking to Matomo to get journal log page access statistics
        injector.getInstance(MatomoTrackingService.class).trackLoggingContactOpened();
    }

    @Override
    public void deactivate() {
        // Deactivate child controllers
        journalLogSearchResultsController.deactivate();
        journalLogQueryController.deactivate();
        // Detach the view and unregister as its listener
        view.detach();
        view.removeListener(this);
        // The view's message is cleared and the view re-enabled, but the loadingMaskMessage field
        // keeps its value, and activate pushes it to the view again.
        view.setLoadingMaskMessage(null);
        updateViewDisable(false);
        super.deactivate();
    }
	
	// Controller //

    @Override
    public void setPatient(final FXPatient patient) {
        journalLogQueryController.setPatient(patient);
        journalLogSearchResultsController.setPatient(patient);
    }

	// JournalLogQueryControllerListener //

    @Override
    public void onSearch(final List<FXJournalPredicate> predicateList) {
        // The mask is raised with a null message before the search starts; it only comes down when
        // hideLoadingMask is called.
        showLoadingMask(null);
        journalLogSearchResultsController.search(predicateList);
		// Send tracking to Matomo to get journal log page search statistics
		injector.getInstance(MatomoTrackingService.class).trackLoggingContactSearched();
    }

    // JournalLogSearchResultsControllerListener //

    @Override
    public void showLoadingMask(final String message) {
        setLoadingMaskMessage(message);
        setViewDisable(true);
    }

    @Override
    public void hideLoadingMask() {
        setViewDisable(false);
    }
    
    @Override
    public void onEpisodeChanged() {
        // Relays the event unchanged to every listener registered on this controller.
        listeners.forEach(l -> l.onEpisodeChanged());
    }

    // Methods //

    private String getLoadingMaskMessage() {
        return loadingMaskMessage;
    }

    private void setLoadingMaskMessage(final String loadingMaskMessage) {
        this.loadingMaskMessage = loadingMaskMessage;
        // While inactive the message is only stored; activate applies it once the view is
        // attached.
        if (isActive()) {
            view.setLoadingMaskMessage(loadingMaskMessage);
        }
    }

}

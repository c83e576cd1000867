/*
 * Loads and shows a patient's pregnancies, each paired with its child infos and their follow-up
 * entries, and turns the view's delete, details, PDF and print events into service calls. Data
 * loading runs only while the controller is active: a change made while inactive only flags a
 * refresh, and activate carries it out. Loading runs as a background task that fills a map from
 * pregnancy to child infos; that map is stored here and pushed to the view. A pending flag stops a
 * second load while one is running, and deletions are passed on to this controller's listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.controller.PregnancyDetailPopupControllerListener;
import be.seldetor.emr.client.controller.PregnancyDetailsPopupController;
import be.seldetor.emr.client.controller.PregnancyOverviewController;
import be.seldetor.emr.client.controller.PregnancyOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PregnancyChildInfoService;
import be.seldetor.emr.client.service.PregnancyFollowUpEntryService;
import be.seldetor.emr.client.service.PregnancyService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PregnancyOverview;
import be.seldetor.emr.client.view.PregnancyOverviewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.io.File;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class PregnancyOverviewControllerImpl extends ControllerWithListenersImpl<PregnancyOverviewControllerListener> implements PregnancyOverviewController, PregnancyOverviewListener, PregnancyDetailPopupControllerListener {

    /**
     * Same instance as the view handed to the superclass; kept here under its concrete type to
     * reach its model, language and listener methods.
     */
    private final PregnancyOverview pregnancyOverview;
    private final PregnancyDetailsPopupController detailsController;
    private final ActiveControllerHelper activeControllerHelper;
    private FXPatient patient;
    private List<FXPregnancy> pregnancies;
    private Map<FXPregnancy, List<FXPregnancyChildInfo>> model;
    /**
     * True when a load was requested but not yet run, usually because the controller was inactive
     * at the time.
     */
    private boolean mustRefreshData;
    /**
     * Set while a load task is running and cleared in both its success and failure callbacks.
     */
    private boolean loadDataPending = false;
    private Language recordLanguage;

    @Inject
    public PregnancyOverviewControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final PregnancyOverview view, final PregnancyDetailsPopupController pregnancyDetailsPopupController) {
        super(injector, context, dialogs, view);
        this.pregnancyOverview = view;
        this.detailsController = pregnancyDetailsPopupController;
        // Registering here lets deletions and close requests from the details popup reach
        // onPregnancyDeleted and onCloseDetails.
        this.detailsController.addListener(this);
        this.activeControllerHelper = new ActiveControllerHelper(this);
        // Starts as true so the first activation loads data once a patient and pregnancies are
        // set.
        setMustRefreshData(true);
    }

    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());
        // Any map loaded while inactive is handed to the view before it attaches.
        pregnancyOverview.setModel(getModel());
        pregnancyOverview.addListener(this);
        pregnancyOverview.setRecordLanguage(getRecordLanguage());
        pregnancyOverview.attach();
        // Passing false runs a load only if one was flagged before, such as by setPregnancies
        // while inactive.
        loadDataEntries(false);
    }

    @Override
    public void deactivate() {
        // Undoes activate in reverse order; the field still holds the map, so the next activation
        // shows it again.
        pregnancyOverview.detach();
        pregnancyOverview.removeListener(this);
        pregnancyOverview.setModel(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onDeletePregnancy(final List<FXPregnancy> pregnancies) {
        // The view stays disabled while the confirmation is open; cancelling enables it again.
        setViewDisable(true);
        dialogs.messageKey("pregnancy.overview.delete.confirmation", null, getRecordLanguage(), true, dialogResult -> {
            if (dialogResult == Dialogs.DialogResult.OK) {
                // Deletes the pregnancies one by one in list order, and notifies listeners only
                // after every delete has returned.
                doAsync(() -> {
                    pregnancies.forEach(pregnancy -> {
                        injector.getInstance(PregnancyService.class).delete(pregnancy);
                    });
                    return null;
                }, response -> {
                    listeners.forEach(l -> l.onPregnancyDeleted());
                });
            } else {
                setViewDisable(false);
            }
        });
    }

    @Override
    public void onDetailsPregnancy(final FXPregnancy selectedItem) {
        // The popup gets the whole loaded map along with the selected pregnancy.
        detailsController.setModel(getModel(), selectedItem);
        activeControllerHelper.activateController(detailsController);
    }

    @Override
    public void onCloseDetails() {
        // Deactivates the popup first, then clears the helper's record of the active controller.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onPregnancyDeleted() {
        listeners.forEach(l -> l.onPregnancyDeleted());
    }

    @Override
    public void onPdfPregnancy(final FXPregnancy selectedItem) {
        // The child infos come from the map filled by the last load, so the document shows what
        // was last loaded, not a fresh query.
        List<FXPregnancyChildInfo> pregnancyChildInfos = getModel().get(selectedItem);
        setViewDisable(true);
        // The PDF is built and opened inside the background task, and the view is enabled again in
        // the completion callback.
        doAsync(() -> {
            File pdf = injector.getInstance(PDFCreationService.class).createPregnancy(selectedItem, pregnancyChildInfos);
            injector.getInstance(HostServicesDelegate.class).showDocument(pdf);
            return null;
        }, ignored -> {
            setViewDisable(false);
        });
    }

    @Override
    public void onPrintPregnancy(final FXPregnancy selectedItem) {
        List<FXPregnancyChildInfo> pregnancyChildInfos = getModel().get(selectedItem);
        setViewDisable(true);
        // Same steps as onPdfPregnancy, but the built file goes to the printer instead of being
        // opened.
        doAsync(() -> {
            File pdf = injector.getInstance(PDFCreationService.class).createPregnancy(selectedItem, pregnancyChildInfos);
            injector.getInstance(PrinterService.class).printLetter(pdf);
            return null;
        }, ignored -> {
            setViewDisable(false);
        });
    }

    protected void setActiveController(final Controller controller) {
        activeControllerHelper.setActiveController(controller);
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        // While inactive, only the field changes; activate passes the stored language to the view.
        if (isActive()) {
            pregnancyOverview.setRecordLanguage(recordLanguage);
        }
    }

    private FXPatient getPatient() {
        return this.patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        this.detailsController.setPatient(patient);

        // A null patient keeps the previous record language.
        if (patient != null) {
            setRecordLanguage(this.context.getPatientContext(patient).getRecordLanguage());
        }
    }

    private List<FXPregnancy> getPregnancies() {
        return pregnancies;
    }

    @Override
    public void setPregnancies(final List<FXPregnancy> model) {
        this.pregnancies = model;
        // Passing true forces a reload now if active, or at the next activation.
        loadDataEntries(true);
    }

    private Map<FXPregnancy, List<FXPregnancyChildInfo>> getModel() {
        return model;
    }

    private void setModel(final Map<FXPregnancy, List<FXPregnancyChildInfo>> model) {
        this.model = model;
        // While inactive, only the field is updated; activate hands the map to the view.
        if (isActive()) {
            pregnancyOverview.setModel(model);
        }
    }

    private boolean isMustRefreshData() {
        return mustRefreshData;
    }

    private void setMustRefreshData(final boolean mustRefreshData) {
        this.mustRefreshData = mustRefreshData;
    }

    private boolean isLoadDataPending() {
        return loadDataPending;
    }

    private void setLoadDataPending(final boolean loadDataPending) {
        this.loadDataPending = loadDataPending;
    }

    private void loadDataEntries(final boolean mustRefresh) {
        // OR-ing keeps an earlier request, e.g. the flag is true from setPregnancies, activate
        // passes false, true || false stays true, so the load still runs.
        setMustRefreshData(isMustRefreshData() || mustRefresh);
        // Only load while active; otherwise the refresh stays pending until activation
        if (isMustRefreshData() && isActive()) {
            // The flag is cleared before the load starts; only the early return for a running load
            // restores it.
            setMustRefreshData(false);
            loadDataEntries();
        }
    }

    private void loadDataEntries() {
        FXPatient patient = getPatient();
        List<FXPregnancy> pregnancies = getPregnancies();

        // Both the patient and the pregnancy list are needed for the service queries.
        if (patient == null || pregnancies == null) {
            return;
        }

        // The new request is kept as a pending refresh and runs once the current load completes.
        if (isLoadDataPending()) {
            // a load is already running
            setMustRefreshData(true);
            return;
        }

        setLoadDataPending(true);
        setViewDisable(true);
        // Builds a fresh map each time, so pregnancies that have been removed do not carry over
        // from the last load.
        doAsync(() -> {
            Map<FXPregnancy, List<FXPregnancyChildInfo>> result = new HashMap<>();
            // load additional information
            if (CollectionUtils.isNotEmpty(pregnancies)) {
                // Pregnancies are handled newest last-menstruation date first, with undated ones
                // last; each one needs one child-info query plus one follow-up query per child.
                pregnancies.stream()
                        .sorted(Comparator.comparing(FXPregnancy::getLastMenstruationDate, Comparator.nullsLast(Comparator.reverseOrder()))).forEach(pregnancy -> {
                    // The local patient captured above is used, so the task keeps querying the
                    // patient it was started for.
                    List<FXPregnancyChildInfo> childeren = injector.getInstance(PregnancyChildInfoService.class).findByPregnancy(patient, pregnancy);
                    // Load follow up entries
                    for (FXPregnancyChildInfo child : childeren) {
                        List<FXPregnancyFollowUpEntry> followUpEntries = injector.getInstance(PregnancyFollowUpEntryService.class).findByPregnancyChildInfo(patient, child);
                        child.setFollowUpEntries(followUpEntries);
                    }
                    result.put(pregnancy, childeren);
                });
            }
            return result;
        }, fullInformation -> {
            setViewDisable(false);
            setLoadDataPending(false);
            setModel(fullInformation);
            loadDataEntries(false);
        }, throwable -> {
            setViewDisable(false);
            setLoadDataPending(false);
            onFailure.response(throwable);
            loadDataEntries(false);
        });
    }

}

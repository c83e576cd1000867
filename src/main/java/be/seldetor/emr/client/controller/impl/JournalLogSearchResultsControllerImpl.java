/*
 * Runs a paged journal-log search for one patient and shows the results in the view. Each
 * asynchronous result is first passed through the request's updateWithResults, then mapped to
 * display rows by the visitor, then set or appended in the view. The request of the latest
 * successful search is shared state: onRequestMoreData reuses it and onExport clones it. Paging
 * repeats while the view reports it still needs data. Loading masks on listeners are shown before
 * work starts and hidden in the success or error callbacks.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.JournalLogSearchResultsController;
import be.seldetor.emr.client.controller.JournalLogSearchResultsControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.JournalLogService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.JournalLogSearchResultsView;
import be.seldetor.emr.client.view.JournalLogSearchResultsViewListener;
import be.seldetor.emr.common.dto.request.JournalPredicate;
import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXJournalLogSearchResultData;
import be.seldetor.emr.dto.javafx.FXJournalPredicate;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXSOEPRule;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.stream.Collectors;

public class JournalLogSearchResultsControllerImpl extends ControllerWithListenersImpl<JournalLogSearchResultsControllerListener> implements JournalLogSearchResultsController, JournalLogSearchResultsViewListener {

    protected final JournalLogSearchResultsView view;
    protected final JournalLogSearchResultDataVisitor searchResultVisitor;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;

    private Language recordLanguage;
    /**
     * Replaced only when a search succeeds; onRequestMoreData pages on from it and onExport works
     * from a clone of it.
     */
    private JournalSearchRequest searchRequest;
    private FXPatient patient;


    @Inject
    public JournalLogSearchResultsControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final JournalLogSearchResultsView view,
                                                 final JournalLogSearchResultDataVisitor searchResultVisitor, final SubContactBehaviourHelper subContactBehaviourHelper) {
        super(injector, context, dialogs, view);
        this.view = view;
        this.searchResultVisitor = searchResultVisitor;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    @Override
    public void activate() {
        super.activate();
        // deactivate forces the view enabled, so the controller's stored disabled flag is
        // reapplied on each activation.
        updateViewDisable(isViewDisable());
        view.setRecordLanguage(getRecordLanguage());
        // A null message shows the mask without text; search's success or error callback hides it
        // again.
        listeners.forEach(l -> l.showLoadingMask(null));
        // An empty predicate list means an unfiltered search, which resets paging from scratch.
        search(Collections.emptyList());
        view.addListener(this);
        view.attach();
    }

    @Override
    public void deactivate() {
        view.detach();
        view.removeListener(this);
        // Results are cleared so the next activation starts empty; callbacks that arrive while
        // inactive skip the view through their isActive checks.
        view.setResults(null);
        this.updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void search(final List<FXJournalPredicate> predicateList) {
        // A new request per call, so no paging state from an earlier search carries over; it
        // becomes the stored request only on success.
        final JournalSearchRequest searchRequest = new JournalSearchRequest();
        final List<JournalPredicate<?>> pList = searchRequest.getPredicates();

        for (final FXJournalPredicate fxJournalPredicate : predicateList) {
            pList.add(fxJournalPredicate.mapTo());
        }
        // The patient is read before the async work, so a later setPatient cannot change this
        // call.
        final FXPatient patient = getPatient();
        doAsync(() -> injector.getInstance(JournalLogService.class).find(patient, searchRequest), list -> {
            // The same request object that filtered this page is then stored, so the next
            // onRequestMoreData continues from it.
            final List<FXRecordItem> filteredList = searchRequest.updateWithResults(list);
            // accept returns a value that is cast to FXJournalLogSearchResultData; any other type
            // throws ClassCastException.
            final List<FXJournalLogSearchResultData> dataList = filteredList.stream()
                .map(item -> item.accept(searchResultVisitor))
                .collect(Collectors.toList());
            setSearchRequest(searchRequest);
            if (isActive()) {
                view.setResults(dataList);
            }
            listeners.forEach(JournalLogSearchResultsControllerListener::hideLoadingMask);
            // If the first page does not fill the view, paging starts; onRequestMoreData repeats
            // this check, so fetching continues until the view is satisfied or the controller is
            // inactive.
            if (isActive() && view.needsMoreData()) {
                onRequestMoreData();
            }
        }, value -> {
            // The view is re-enabled and the mask hidden only after the error dialog is closed.
            logException(value, Level.SEVERE);
            dialogs.error(value, () -> {
                this.setViewDisable(false);
                listeners.forEach(l -> l.hideLoadingMask());
            });
        });
    }

    @Override
    public void onRequestMoreData() {
        final JournalSearchRequest searchRequest = getSearchRequest();
        final FXPatient patient = getPatient();
        // Nothing is fetched without a patient. Unlike search, this passes only a success callback
        // and leaves the mask and the stored request as they are.
        if (patient != null) {
            doAsync(() -> injector.getInstance(JournalLogService.class).find(patient, searchRequest), list -> {
                final List<FXRecordItem> filteredList = searchRequest.updateWithResults(list);
                final List<FXJournalLogSearchResultData> dataList = filteredList.stream()
                    .map(item -> item.accept(searchResultVisitor))
                    .collect(Collectors.toList());
                if (isActive()) {
                    view.addResults(dataList);
                }
                if (isActive() && view.needsMoreData()) {
                    onRequestMoreData();
                }
            });
        }
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // A null patient leaves the previous record language in place.
        this.patient = patient;
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    @Override
    public void onExport(final File selectedDirectory) {
        // Without a successful search there is no request to export from.
        if (getSearchRequest() == null) {
            return;
        }
        listeners.forEach(l -> l.showLoadingMask(I18NUtility.getMessageForLanguage("contact.journal.export.loadingmask", this.getRecordLanguage())));
        // The export works on a copy, so paging on the stored request while the export runs does
        // not affect it.
        final JournalSearchRequest searchRequest = getSearchRequest().clone();
        final FXPatient patient = getPatient();
        doAsync(() -> {
            injector.getInstance(JournalLogService.class).export(patient, searchRequest, selectedDirectory);
            return null;
        }, value -> {
            this.setViewDisable(false);
            listeners.forEach(l -> l.hideLoadingMask());
        });
        // Tracking runs as soon as the export is scheduled, not when it finishes.
        injector.getInstance(MatomoTrackingService.class).trackLoggingContactExported();
    }

    @Override
    public void onCreateEpisodeFromNote(final FXNote note) {
        doAsync(() -> {
                    // This differs from onCreateEpisodeFromSOEPRule only in the last argument:
                    // true here, false there.
                    subContactBehaviourHelper.linkHiddenSubContact(note, null, null, true, null, true);
                    return null;
                },
                v -> {
                    this.setViewDisable(false);
                    listeners.forEach(l -> l.onEpisodeChanged());
                });
    }

    @Override
    public void onCreateEpisodeFromSOEPRule(final FXSOEPRule soepRule) {
        doAsync(() -> {
                    subContactBehaviourHelper.linkHiddenSubContact(soepRule, null, null, true, null, false);
                    return null;
                },
                v -> {
                    this.setViewDisable(false);
                    listeners.forEach(l -> l.onEpisodeChanged());
                });
    }

    protected JournalSearchRequest getSearchRequest() {
        return searchRequest;
    }

    protected void setSearchRequest(final JournalSearchRequest searchRequest) {
        this.searchRequest = searchRequest;
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        // While inactive only the field changes; activate pushes it to the view later.
        if (isActive()) {
            view.setRecordLanguage(recordLanguage);
        }
    }
}

/*
 * Drives the medication monitoring overview screen, which either lists a medication entry's
 * monitoring response entries, optionally filtered by entry type, or shows a JSON evaluation
 * instead. Setters store state in fields and push it to the view only while the controller is
 * active; activate replays the stored state onto the view and deactivate blanks it again. Filter
 * changes from the view re-filter the model, and continue or cancel reset all state before
 * notifying the listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.MedicationMonitoringOverviewController;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.MedicationMonitoringFilterType;
import be.seldetor.emr.client.utils.FXMedicationMonitoringResponseEntryComparator;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MedicationMonitorOverviewListener;
import be.seldetor.emr.client.view.MedicationMonitoringOverview;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class MedicationMonitoringOverviewControllerImpl
        extends ControllerWithListenersImpl<MedicationMonitoringOverviewControllerListener>
        implements MedicationMonitoringOverviewController, MedicationMonitorOverviewListener {

    private final MedicationMonitoringOverview view;

    /**
     * The entry whose monitoring response is displayed; reset sets it back to null.
     */
    private FXMedicationEntry model;
    private MedicationMonitoringFilterType currentFilterType;
    private String title;
    private FXMedicationMonitoringResponseEntry selectedResponseEntry;
    /**
     * Null until setPatient receives a non-null patient, then that patient's record language.
     */
    private Language language;
    private boolean previewOnly;
    /**
     * When non-null the view shows this evaluation instead of the entry list, and activate skips
     * all list state.
     */
    private JsonNode evaluation;

    @Inject
    public MedicationMonitoringOverviewControllerImpl(final Injector injector,
                                                      final LocalContext context,
                                                      final Dialogs dialogs,
                                                      final MedicationMonitoringOverview view) {
        super(injector, context, dialogs, view);
        this.view = view;
    }

    @Override
    public void activate() {
        super.activate();

        view.addListener(this);
        view.attach();

        view.setLanguage(getLanguage());

        // Evaluation mode returns early, so model, filter and selection are not pushed to the
        // view.
        if (evaluation != null) {
            view.setPreviewOnly(isPreviewOnly());
            view.setTitle(getTitle());
            view.showEvaluation(evaluation);
            return;
        }

        FXMedicationEntry model = getModel();
        MedicationMonitoringFilterType currentFilterType = getCurrentFilterType();

        List<FXMedicationMonitoringResponseEntry> entries;

        // Without a model or monitoring response the view gets an empty list; otherwise the
        // current filter is applied, and no filter yields the unfiltered list.
        if (model != null && model.getMonitoringResponse() != null) {
            entries = filterResponseEntries(model.getMonitoringResponse(), currentFilterType);
        } else {
            entries = Collections.emptyList();
        }

        view.setPreviewOnly(isPreviewOnly());
        // The flag passed to the view is true exactly when a filter type is set.
        view.setModel(entries, currentFilterType != null);
        view.setTitle(getTitle());
        view.selectFilterType(currentFilterType);
        view.select(getSelectedResponseEntry());
    }

    @Override
    public void deactivate() {
        // The evaluation is hidden only if one was set; list state is blanked either way before
        // the view is detached and this listener removed.
        if (evaluation != null) {
            view.showEvaluation(null);
        }

        view.select(null);
        view.selectFilterType(null);
        view.setTitle(null);
        view.setModel(Collections.emptyList(), false);
        view.setPreviewOnly(false);
        view.detach();
        view.removeListener(this);
        super.deactivate();
    }

    @Override
    public void reset() {
        // Clears all state except language and preview flag; since setTitle appends a suffix, the
        // stored title becomes " - " plus the localized message rather than an empty string.
        setCurrentFilterType(null);
        setTitle("");
        setModel(null);
        select(null);
        setEvaluation(null);
    }

    @Override
    public void setEvaluation(final JsonNode evaluation) {
        this.evaluation = evaluation;
        if (isActive()) {
            view.showEvaluation(evaluation);
        }
    }

    @Override
    public void select(final FXMedicationMonitoringResponseEntry entry) {
        selectedResponseEntry = entry;
        if (isActive()) {
            view.select(entry);
        }
    }

    public FXMedicationMonitoringResponseEntry getSelectedResponseEntry() {
        return selectedResponseEntry;
    }

    @Override
    public void onMonitoringFilterChanged(final MedicationMonitoringFilterType type, final boolean selected) {
        // Deselecting clears the filter and re-pushes the full sorted list through setModel;
        // selecting filters by the type and shows the result with the filter flag set to true.
        if (!selected) {
            setCurrentFilterType(null);
            setModel(getModel());
        } else {
            setCurrentFilterType(type);
            FXMedicationEntry model = getModel();
            List<FXMedicationMonitoringResponseEntry> filtered = model != null && model.getMonitoringResponse() != null
                    ? filterResponseEntries(model.getMonitoringResponse(), type)
                    : Collections.<FXMedicationMonitoringResponseEntry>emptyList();
            if (isActive()) {
                view.setModel(filtered, true);
            }
        }
    }

    @Override
    public void onContinue() {
        // Captured before reset, which sets the model to null, so listeners still receive the
        // entry.
        FXMedicationEntry model = getModel();
        reset();
        listeners.forEach(l -> l.onMonitoringContinue(model));
    }

    @Override
    public void onCancel() {
        reset();
        listeners.forEach(MedicationMonitoringOverviewControllerListener::onMonitoringCancel);
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // A null patient leaves the current language unchanged.
        if (patient != null) {
            setLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    protected Language getLanguage() {
        return language;
    }

    protected void setLanguage(final Language language) {
        this.language = language;
        if (isActive()) {
            view.setLanguage(language);
        }
    }

    private FXMedicationEntry getModel() {
        return model;
    }

    @Override
    public void setModel(final FXMedicationEntry model) {
        this.model = model;

        // A null model touches neither title nor view; otherwise the title comes from the
        // medication name, and the list for the current filter is sent only while active and no
        // evaluation is set.
        if (model != null) {
            setTitle(model.getMedication().getName());
            if (isActive() && evaluation == null) {
                FXMedicationMonitoringResponse response = model.getMonitoringResponse();
                MedicationMonitoringFilterType filterType = getCurrentFilterType();
                view.setModel(response == null ? Collections.<FXMedicationMonitoringResponseEntry>emptyList()
                        : filterType != null ? filterResponseEntries(response, filterType)
                        : sortEntries(response.getMedicationMonitoringResponseEntries()),
                        filterType != null);
            }
        }
    }

    /**
     * Keeps entries whose class is the filter's entry class or a subclass of it, sorted by the
     * comparator into a new list; a null type returns the response's entry list as is, unsorted.
     */
    private List<FXMedicationMonitoringResponseEntry> filterResponseEntries(final FXMedicationMonitoringResponse response,
                                                                            final MedicationMonitoringFilterType type) {
        if (type != null) {
            return response.getMedicationMonitoringResponseEntries().stream()
                    .filter(entry -> type.getResponseEntryClass().isAssignableFrom(entry.getClass()))
                    .sorted(new FXMedicationMonitoringResponseEntryComparator())
                    .collect(Collectors.toList());
        } else {
            return response.getMedicationMonitoringResponseEntries();
        }

    }

    private MedicationMonitoringFilterType getCurrentFilterType() {
        return currentFilterType;
    }

    protected void setCurrentFilterType(final MedicationMonitoringFilterType filterType) {
        this.currentFilterType = filterType;
    }

    /**
     * Sorts the given list in place and returns that same list.
     */
    private List<FXMedicationMonitoringResponseEntry> sortEntries(final List<FXMedicationMonitoringResponseEntry>
                                                                          entries) {
        entries.sort(new FXMedicationMonitoringResponseEntryComparator());
        return entries;
    }

    private String getTitle() {
        return title;
    }

    /**
     * Appends " - " and the localized message for the fixed key in the current language, e.g. a
     * name "X" becomes "X - " plus that message; the language is read now, so a later language
     * change does not update the title.
     */
    private void setTitle(final String title) {
        this.title = title + " - " + I18NUtility
                .getMessageForLanguage("TheramidI.secondscreen.title.bewaking",
                        getLanguage());
        if (isActive()) {
            view.setTitle(this.title);
        }
    }

    private boolean isPreviewOnly() {
        return previewOnly;
    }

    @Override
    public void setPreviewOnly(final boolean previewOnly) {
        this.previewOnly = previewOnly;
        if (isActive()) {
            view.setPreviewOnly(previewOnly);
        }
    }
}

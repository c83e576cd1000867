/*
 * Runs the advanced patient search in an import screen. Each activation attaches the view and
 * gives it fresh default criteria, so criteria from an earlier use are not kept. The search runs
 * asynchronously on the current model, and its result or a cancel is passed to the listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AdvancedSearchControllerListener;
import be.seldetor.emr.client.controller.ImportAdvancedSearchController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.view.AdvancedSearchViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ImportAdvancedSearchView;
import be.seldetor.emr.dto.javafx.FXSearchPatientData;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ImportAdvancedSearchControllerImpl extends ControllerWithListenersImpl<AdvancedSearchControllerListener> implements ImportAdvancedSearchController, AdvancedSearchViewListener {

    protected final ImportAdvancedSearchView searchView;
    private FXSearchPatientData model;

    @Inject
    public ImportAdvancedSearchControllerImpl(final Injector injector, final LocalContext context, final ImportAdvancedSearchView searchView,
                                              final Dialogs dialogs) {
        super(injector, context, dialogs, searchView);
        this.searchView = searchView;
    }

    /**
     * Defaults match every gender and leave out archived and deceased patients, as those flags are
     * false.
     */
    private static FXSearchPatientData createNewSearchPatientData() {
        final FXSearchPatientData data = new FXSearchPatientData();
        data.setMale(true);
        data.setFemale(true);
        data.setUnknown(true);
        data.setArchived(false);
        data.setDied(false);
        return data;
    }

    @Override
    public void activate() {
        super.activate();
        searchView.addListener(this);
        searchView.attach();
        // The model is set after attach() so the view shows the defaults; earlier criteria are
        // replaced.
        setModel(createNewSearchPatientData());
    }

    @Override
    public void deactivate() {
        searchView.detach();
        searchView.removeListener(this);
        searchView.setModel(null);
        super.deactivate();
    }

    @Override
    public void onPatientAdvancedSearch() {
        // Searches with the model the view was given, so criteria the user edited there are used
        // as they stand.
        doAsync(() -> injector.getInstance(PatientService.class).advancedSearch(model),
                response -> listeners.forEach(l -> l.onAdvancedSearchResultReceived(response)));
    }

    @Override
    public void onPatientAdvancedSearchCancel() {
        listeners.forEach(AdvancedSearchControllerListener::onAdvancedSearchCancel);
    }

    public FXSearchPatientData getModel() {
        return model;
    }

    public void setModel(final FXSearchPatientData model) {
        this.model = model;
        // Stored always; only pushed to the view while active.
        if (isActive()) {
            searchView.setModel(model);
        }
    }

}

/*
 * Serves the screens that edit prescription templates. It fills the view's lookup lists (amounts,
 * periodicities, administration routes and units) and runs the medication quick search. Each
 * lookup is fetched with doAsync from MedicationLookupService, stored in a protected field and
 * pushed to the view. initLookupData reuses the stored lists unless a refresh is forced. The quick
 * search merges brand, substance, custom magistral template and medication template matches into
 * one list sorted by name. Searches never overlap: the last key typed while one runs is searched
 * after it finishes.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.CustomMedicationTemplateService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.view.AbstractPrescriptionTemplateView;
import be.seldetor.emr.client.view.AbstractPrescriptionTemplateViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.MedicationTemplate;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.dto.javafx.CreateMedicationSearchResultVisitor;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateData;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateResponse;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateResponseItem;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.stream.Collectors;

public abstract class PrescriptionTemplateControllerBase<T> extends ControllerWithListenersImpl<T> implements AbstractPrescriptionTemplateViewListener {
    private final AbstractPrescriptionTemplateView abstractPrescriptionTemplateView;

    /**
     * One visitor instance is shared by all searches and turns each custom template response item
     * into an FXMedicationSearchResult.
     */
    private final CreateMedicationSearchResultVisitor createMedicationSearchResultVisitor = new CreateMedicationSearchResultVisitor();

    /**
     * Starts as the user's default language from the context. setLanguage replaces it, and every
     * lookup and search reads it through getLanguage.
     */
    protected Language language = context.getUserDefaultLanguage();

    /**
     * Stays null until the first amounts fetch returns, and initLookupData treats null as not
     * loaded yet. The same holds for the three lookup lists below.
     */
    protected List<Integer> amounts;

    protected List<Periodicity> periodicities;

    protected List<AdministrationRoute> administrationRoutes;

    protected List<AdministrationUnit> administrationUnits;

    /**
     * True from the start of a search until a response arrives and finds no pending key.
     */
    private boolean quickSearchInProgress;

    /**
     * Holds only the newest key typed during a running search. For example, if "am" and then "amo"
     * arrive while "a" is searching, "amo" is searched next and "am" never is.
     */
    private String pendingMedicationQuickSearchKey;

    /**
     * Created lazily by getMagistralSearchData unless a caller sets it first. Every search
     * overwrites its title with the current key.
     */
    private FXSearchCustomMedicationTemplateData magistralSearchData;

    public PrescriptionTemplateControllerBase(final Injector injector, final LocalContext context, final Dialogs dialogs,
            final AbstractPrescriptionTemplateView abstractPrescriptionTemplateView) {
        super(injector, context, dialogs, abstractPrescriptionTemplateView);
        this.abstractPrescriptionTemplateView = abstractPrescriptionTemplateView;
    }

    @Override
    public void activate() {
        super.activate();
        // The language is pushed to the view on every activation, so a change made while inactive
        // is applied here.
        abstractPrescriptionTemplateView.setLanguage(getLanguage());
    }

    @Override
    public void onMedicationSearch(final String key) {
        // Only one search runs at a time; the last key entered meanwhile is searched once it finishes.
        if (quickSearchInProgress) {
            pendingMedicationQuickSearchKey = key;
        } else {
            quickSearchInProgress = true;
            doMedicationQuickSearch(key);
        }
    }

    @Override
    public void onRequestAdministrationRoutes() {
        // The language is read on the calling thread, so the background lookup uses the language
        // that was current when the request was made.
        final Language language = getLanguage();
        doAsync(() -> injector.getInstance(MedicationLookupService.class).findAllAdministrationRoutes(language), administrationRoutes -> {
            // The qualified this is needed because the lambda parameter has the same name as the
            // field.
            PrescriptionTemplateControllerBase.this.administrationRoutes = administrationRoutes;
            abstractPrescriptionTemplateView.setAdministrationRoutes(administrationRoutes);
        });

    }

    @Override
    public void onRequestPeriodicities() {
        fetchPeriodicities();
    }

    @Override
    public void onRequestAdministrationUnits() {
        final Language language = getLanguage();
        doAsync(() -> injector.getInstance(MedicationLookupService.class).findAllAdministrationUnits(language), administrationUnits -> {
            PrescriptionTemplateControllerBase.this.administrationUnits = administrationUnits;
            abstractPrescriptionTemplateView.setAdministrationUnits(administrationUnits);
        });
    }

    /**
     * The dialog's callback is empty, so nothing runs after the error dialog is dismissed.
     */
    protected void logExceptionAndShowDialog(final Throwable exception) {
        logException(exception, Level.SEVERE);
        dialogs.error(exception, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * For each of the four lists, a stored list is pushed straight to the view when mustRefresh is
     * false. Otherwise an async fetch runs, and its callback updates both the field and the view.
     * With mustRefresh true, all four lists are fetched again.
     */
    protected void initLookupData(final boolean mustRefresh) {
        if (amounts != null && !mustRefresh) {
            abstractPrescriptionTemplateView.setMedicationAmounts(amounts);
        } else {
            fetchMedicationAmounts();
        }
        if (periodicities != null && !mustRefresh) {
            abstractPrescriptionTemplateView.setPeriodicities(periodicities);
        } else {
            fetchPeriodicities();
        }
        if (administrationRoutes != null && !mustRefresh) {
            abstractPrescriptionTemplateView.setAdministrationRoutes(administrationRoutes);
        } else {
            onRequestAdministrationRoutes();
        }
        if (administrationUnits != null && !mustRefresh) {
            abstractPrescriptionTemplateView.setAdministrationUnits(administrationUnits);
        } else {
            onRequestAdministrationUnits();
        }
    }

    protected Language getLanguage() {
        return language;
    }

    /**
     * The view is updated only while the controller is active. Otherwise activate applies the
     * stored language later.
     */
    public void setLanguage(final Language language) {
        this.language = language;
        if (isActive()) {
            abstractPrescriptionTemplateView.setLanguage(language);
        }
    }

    private void doMedicationQuickSearch(final String key) {
        final Language language = getLanguage();

        doAsync(new Callable<List<FXMedicationSearchResult>>() {
            @Override
            public List<FXMedicationSearchResult> call() {
                // Keys of 0 to 2 characters skip every service call and return an empty list. The
                // response still runs, so "ab" clears the view's results and a pending key is
                // still searched afterwards.
                if (key.length() < 3) {
                    return Collections.emptyList();
                }
                final MedicationLookupService medicationLookupService = injector.getInstance(MedicationLookupService.class);
                final List<FXMedicationSearchResult> searchResults = new ArrayList<>();
                // The order of appending matters only for ties, because the list is sorted at the
                // end.
                final List<FXMedicationSearchResult> mppsByBrand = medicationLookupService.searchByBrand(key, true, language);
                searchResults.addAll(mppsByBrand);

                final List<FXMedicationSearchResult> substances = medicationLookupService.searchBySubstance(key, true, language);
                searchResults.addAll(substances);

                // The same criteria object is reused on every search, and only its title changes
                // to the current key.
                final FXSearchCustomMedicationTemplateData searchData = getMagistralSearchData();
                searchData.setTitle(key);
                final FXSearchCustomMedicationTemplateResponse searchResponse = injector.getInstance(CustomMedicationTemplateService.class).find(searchData);
                final List<FXSearchCustomMedicationTemplateResponseItem> items = searchResponse.getItems();
                // A null or empty item list adds nothing.
                if (items != null && items.size() > 0) {
                    for (final FXSearchCustomMedicationTemplateResponseItem item : items) {
                        searchResults.add(item.accept(createMedicationSearchResultVisitor));
                    }
                }

                final List<MedicationTemplate> medicationTemplates = medicationLookupService.findMedicationTemplatesByTitle(key, language);
                for (final MedicationTemplate medicationTemplate : medicationTemplates) {
                    searchResults.add(FXMedicationUtility.mapToMedicationSearchResult(medicationTemplate, language));
                }

                // The sort ignores case and puts entries without a name first. Collections.sort
                // is stable, so equal names keep their append order: brand, substance, custom
                // template, then medication template.
                Collections.sort(searchResults, new Comparator<FXMedicationSearchResult>() {
                    @Override
                    public int compare(final FXMedicationSearchResult a, final FXMedicationSearchResult b) {
                        if (a.getName() != null && b.getName() != null) {
                            return a.getName().compareToIgnoreCase(b.getName());
                        }
                        if (a.getName() == null && b.getName() == null) {
                            return 0;
                        }
                        return a.getName() == null ? -1 : 1;
                    }
                });

                return searchResults;
            }
        }, new CallResponse<List<FXMedicationSearchResult>>() {
            @Override
            public void response(final List<FXMedicationSearchResult> response) {
                // Results are shown before the pending key is checked. A pending key starts the
                // next search right away, so quickSearchInProgress stays true.
                abstractPrescriptionTemplateView.setSearchResults(response);
                final String pendingKey = pendingMedicationQuickSearchKey;
                if (pendingKey != null) {
                    pendingMedicationQuickSearchKey = null;
                    doMedicationQuickSearch(pendingKey);
                } else {
                    // The flag is cleared only when no key is waiting, which lets the next
                    // onMedicationSearch start a new search directly.
                    quickSearchInProgress = false;
                }
            }
        }, exception -> {
            pendingMedicationQuickSearchKey = null;
            quickSearchInProgress = false;
            onFailure.response(exception);
        });
    }

    /**
     * The lazily built criteria use context.getUserLanguage, not the language field used by the
     * other lookups.
     */
    private FXSearchCustomMedicationTemplateData getMagistralSearchData() {
        if (magistralSearchData == null) {
            magistralSearchData = new FXSearchCustomMedicationTemplateData();
            magistralSearchData.setLanguage(context.getUserLanguage());
        }
        return magistralSearchData;
    }

    /**
     * The given object becomes the criteria for later searches, and each of those searches
     * overwrites its title.
     */
    public void setMagistralSearchData(final FXSearchCustomMedicationTemplateData magistralSearchData) {
        this.magistralSearchData = magistralSearchData;
    }

    private void fetchMedicationAmounts() {
        doAsync(() -> injector.getInstance(MedicationLookupService.class).findAllMedicationAmounts(),
                (value) -> {
                    // Only each amount's content is kept, giving the Integer list that the view
                    // and initLookupData use.
                    amounts = value.stream().map(amount -> amount.getContent()).collect(Collectors.toList());
                    abstractPrescriptionTemplateView.setMedicationAmounts(amounts);
                });
    }

    private void fetchPeriodicities() {
        doAsync(() -> injector.getInstance(MedicationLookupService.class).findAllPeriodicity(), (value) -> {
            periodicities = value;
            abstractPrescriptionTemplateView.setPeriodicities(value);
        });
    }
}

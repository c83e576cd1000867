/*
 * Provides the shared base for controllers that edit an FXPeriod. It handles cancel with a dirty
 * check, kind and reason selection, institution lookup, lookup-data loading and overlap validation
 * for stay periods. State lives in fields and is pushed to the view only while active, so
 * subclasses must re-apply it when activating. Institution quick searches run one at a time: text
 * typed during a request is parked in pendingHPResultQuickSearchKey, and only the latest such text
 * is searched next. Countries, zip cities and Belgium load once through three parallel async calls
 * joined by a fourth.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AbstractPeriodController;
import be.seldetor.emr.client.controller.AbstractPeriodControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.utils.FXPeriodUtility;
import be.seldetor.emr.client.utils.InstitutionHelper;
import be.seldetor.emr.client.view.AbstractPeriodView;
import be.seldetor.emr.client.view.AbstractPeriodViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.PeriodReasonType;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;
import java.util.logging.Level;

import org.javatuples.Triplet;

/**
 * T is the listener type notified by this controller, and VT is the listener type of the period
 * view it drives.
 */
public abstract class AbstractPeriodControllerImpl<T extends AbstractPeriodControllerListener, VT extends AbstractPeriodViewListener>
        extends ControllerWithListenersImpl<T>
        implements AbstractPeriodController<T>, AbstractPeriodViewListener {


    private final LookupService lookupService;
    private final AbstractPeriodView<VT> view;
    private final HealthPagesIntegrationHelper healthPagesHelper;
    protected InstitutionHelper institutionHelper;
    protected FXPeriod model;
    /**
     * Used as the default country for a model address that has none.
     */
    protected CountryNationality belgium;
    protected boolean dateError;
    /**
     * True while an address-book quick search is running. It and pendingHPResultQuickSearchKey
     * keep at most one request in flight.
     */
    private boolean hpSearchInProgress = false;
    private String pendingHPResultQuickSearchKey;
    private Language recordLanguage;
    private List<FXInstitution> institutions;
    private FXPatient patient;
    private List<CountryNationality> countryNationalities;
    private List<ZipCity> zipCities;
    /**
     * Set after the first successful load. setLookupDataLoaded(false) lets initOrLoadLookupData
     * load again.
     */
    private boolean isLookupDataLoaded;
    private List<FXHealthApproach> linkedHealthApproaches;

    public AbstractPeriodControllerImpl(final Injector injector, final LocalContext context,
                                        final Dialogs dialogs, final AbstractPeriodView<VT> view,
                                        final LookupService lookupService,
                                        final HealthPagesIntegrationHelper healthPagesHelper,
                                        final InstitutionHelper institutionHelper) {
        super(injector, context, dialogs, view);

        this.lookupService = lookupService;
        this.view = view;
        this.healthPagesHelper = healthPagesHelper;

        this.institutionHelper = institutionHelper;
    }

    public CountryNationality getBelgium() {
        return belgium;
    }

    private void setBelgium(CountryNationality belgium) {
        this.belgium = belgium;
        FXPeriod model = getModel();
        // Only fills the country when the model and its address exist and no country is set yet,
        // so a chosen country is never overwritten.
        if (null != model && null != model.getAddress() && null == model.getAddress().getLocalizedCountry()) {
            model.getAddress().setLocalizedCountry(belgium);
        }
    }

    @Override
    public void onCancel() {
        // A dirty model asks for confirmation first and passes the dialog result to cancel. A
        // clean model cancels directly as if OK was chosen.
        if (isDirty()) {
            dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title", getRecordLanguage(), true, this::cancel);
        } else {
            cancel(Dialogs.DialogResult.OK);
        }
    }

    @Override
    public boolean isDirty() {
        FXPeriod period = getModel();
        return period != null && period.getDirty();
    }

    @Override
    public void onInstitutionSearch(String searchText) {
        // For example, typing "a", "ab", "abc" quickly searches "a", and "abc" overwrites "ab" as
        // pending, so "abc" runs after "a" and "ab" is never searched.
        if (hpSearchInProgress) {
            pendingHPResultQuickSearchKey = searchText;
            return;
        }
        hpSearchInProgress = true;
        doHealthPagesQuickSearch(searchText);
    }

    @Override
    public void onStartDateChanged() {
        validatePeriods();
    }

    @Override
    public void onEndDateChanged() {
        validatePeriods();
    }

    public FXPeriod getModel() {
        return model;
    }

    @Override
    public void setModel(FXPeriod model) {
        this.model = model;
        if (isActive()) {
            view.setModel(model);
        }
    }

    @Override
    public void save() {
        // Saving only happens through the view, so nothing is saved while the controller is
        // inactive.
        if (isActive()) {
            view.save();
        }
    }

    @Override
    public void onAddressTypeChanged(AddressType addressType) {
        // Type-specific fields are always reinitialized as a STAY period, whatever the model's own
        // type.
        FXPeriodUtility.initializeTypeSpecificFields(getModel(), PeriodType.STAY, addressType, getPatient(), getRecordLanguage(), belgium);
    }

    @Override
    public void onKindChanged(SickLeaveInhibitionType sickLeaveInhibitionType) {
        model.setKind(sickLeaveInhibitionType);

        // The free-text kind is cleared unless OTHER is chosen, so text never remains beside a
        // fixed kind. onReasonChanged applies the same rule to the reason.
        if (sickLeaveInhibitionType != SickLeaveInhibitionType.OTHER) {
            model.setKindValue("");
        }
    }

    @Override
    public void onReasonChanged(PeriodReasonType periodReasonType) {
        model.setReason(periodReasonType);

        if (periodReasonType != PeriodReasonType.OTHER) {
            model.setReasonValue("");
        }
    }

    @Override
    public void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches) {
        setLinkedHealthApproaches(healthApproaches);
    }

    @Override
    public void onInstitutionSelected(FXInstitution institution) {
        // The chosen institution is resolved to an existing one asynchronously, and the result
        // replaces the model's institution in the callback.
        doAsync(
                () -> institutionHelper.findExistingInstitution(institution),
                response -> model.setInstitution(response)
        );
    }

    protected void initOrLoadLookupData() {
        if (!isLookupDataLoaded) {
            // The view stays disabled until the join callback has stored all three lookups.
            setViewDisable(true);

            Future<List<CountryNationality>> countriesFuture = doAsync(() -> lookupService.findAllCountryNationalities(getRecordLanguage()));
            Future<List<ZipCity>> zipcitiesFuture = doAsync(() -> lookupService.getAllZipCity());
            Future<CountryNationality> belgiumFuture = doAsync(() -> lookupService.getBelgium());

            // The fourth task blocks on the three futures, so the callback runs only once all
            // three lookups have finished.
            doAsync(() -> {
                List<CountryNationality> countryNationalities = countriesFuture.get();
                List<ZipCity> zipcities = zipcitiesFuture.get();
                CountryNationality belgium = belgiumFuture.get();
                return new Triplet<>(countryNationalities, zipcities, belgium);
            }, (triplet) -> {
                isLookupDataLoaded = true;
                setViewDisable(false);
                setcountryNationalities(triplet.getValue0());
                setZipCities(triplet.getValue1());
                // Belgium is set last. setBelgium may fill the model address's country as a side
                // effect.
                setBelgium(triplet.getValue2());
            });
        }
    }

    protected List<ZipCity> getZipCities() {
        return zipCities;
    }

    private void setZipCities(List<ZipCity> zipCities) {
        this.zipCities = zipCities;
        if (isActive()) {
            view.setZipCities(zipCities);
        }
    }

    protected List<CountryNationality> getCountryNationalities() {
        return countryNationalities;
    }

    protected void doHealthPagesQuickSearch(final String key) {
        final Language language = getRecordLanguage();
        doAsync(() -> {
            AddressBookService addressBookService = injector.getInstance(AddressBookService.class);

            PaginatedSearchAddressBookRequest paginatedSearchAddressBookRequest = new PaginatedSearchAddressBookRequest();
            paginatedSearchAddressBookRequest.setSearchQuery(key);
            // At most 20 entries are requested, and only organizations, since the results become
            // institutions.
            paginatedSearchAddressBookRequest.setMaxResults(20);
            paginatedSearchAddressBookRequest.setLanguage(language);
            paginatedSearchAddressBookRequest.setOrganizationOnly(true);

            List<FXAddressBookEntry> addressBookEntryList = addressBookService.searchLocalAndHealthPagesAddressBook(paginatedSearchAddressBookRequest);
            return healthPagesHelper.convertAddressBookEntryToInstitution(addressBookEntryList);
        }, (institutions) -> {
            setInstitutions(institutions);
            // When text arrived during the request, it is searched now with hpSearchInProgress
            // still true. Otherwise the search flag is released.
            String pendingKey = pendingHPResultQuickSearchKey;
            if (null != pendingKey) {
                pendingHPResultQuickSearchKey = null;
                doHealthPagesQuickSearch(pendingKey);
            } else {
                hpSearchInProgress = false;
            }
        }, (value) -> {
            // On failure, any pending text is dropped and the flag is released, so the next
            // keystroke starts a fresh search.
            pendingHPResultQuickSearchKey = null;
            hpSearchInProgress = false;
            logException(value, Level.WARNING);
        });
    }

    protected List<FXInstitution> getInstitutions() {
        // Lazily replaced with an empty list, so callers never get null before the first search.
        if (null == institutions) {
            institutions = new ArrayList<>();
        }

        return institutions;
    }

    private void setInstitutions(List<FXInstitution> institutions) {
        this.institutions = institutions;
        if (isActive()) {
            view.setInstitutions(institutions);
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    /**
     * Also stamps the language onto the current model, if there is one.
     */
    protected void setRecordLanguage(Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            view.setRecordLanguage(recordLanguage);
        }
        if (model != null) {
            model.setLanguage(recordLanguage);
        }
    }

    protected FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        this.patient = patient;
        if (isActive()) {
            view.setPatient(patient);
        }
        if (null != patient) {
            // Only a non-null patient changes the record language. Clearing the patient keeps the
            // old one.
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    protected boolean getDateError() {
        return dateError;
    }

    protected void setDateError(Boolean dateError) {
        this.dateError = dateError;
    }

    protected void setLookupDataLoaded(boolean lookupDataLoaded) {
        this.isLookupDataLoaded = lookupDataLoaded;
    }

    protected Collection<FXHealthApproach> getLinkedHealthApproaches() {
        return linkedHealthApproaches;
    }
    protected void setLinkedHealthApproaches(List<FXHealthApproach> linkedHealthApproaches) {
        this.linkedHealthApproaches = linkedHealthApproaches;
    }

    private void setcountryNationalities(List<CountryNationality> countries) {
        this.countryNationalities = countries;
        if (isActive()) {
            view.setCountryNationalities(countryNationalities);
        }
    }

    private void cancel(final Dialogs.DialogResult dialogResult) {
        setViewDisable(false);
        // Only an OK result drops the model and notifies listeners. Any other dialog result just
        // re-enables the view.
        if (dialogResult == Dialogs.DialogResult.OK) {
            setModel(null);
            listeners.forEach(l -> l.onCancel());
        }
    }

    /**
     * Requires a model and, for STAY periods, a patient with a patient context. Other period types
     * are not checked.
     */
    private void validatePeriods() {
        FXPeriod model = getModel();
        if (PeriodType.STAY == model.getType()) {
            FXPatient patient = getPatient();
            List<FXPeriod> periods = context.getPatientContext(patient).getPeriods();
            // Physio tenants compare against all stay periods. Other tenants compare only against
            // stay periods with the same address type as the model.
            if (context.isPhysioTenant()) {
                boolean hasOverlappingPeriod = FXPeriodUtility.hasOverlappingPeriod(model, FXPeriodUtility.filterStayPeriods(periods));
                if (isActive()) {
                    view.setOverlappingPeriodsError(hasOverlappingPeriod);
                }
            } else {
                boolean hasOverlappingPeriod = FXPeriodUtility.hasOverlappingPeriod(model, FXPeriodUtility.filterStayPeriods(periods, model.getAddressType()));
                if (isActive()) {
                    view.setOverlappingPeriodsError(hasOverlappingPeriod);
                }
            }
        }
    }
}

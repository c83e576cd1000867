/*
 * Loads the data a license screen needs and pushes it to an AbstractLicenseView, but only while
 * the controller is active. loadData starts four background fetches (hosting prices, per-type
 * license prices, all licenses and the user overview) and disables the view. A fifth background
 * task then waits for all four, and its callback re-enables the view, stores each result through
 * its setter and runs the caller's follow-up. Each setter keeps the value in a field and forwards
 * it to the view only when isActive(). On activate, only specialities, nationalities and zip
 * cities are pushed again from the fields. Subclasses use the stored licenses to pick a free
 * license, build new ones and copy invoice details between them.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AbstractLicenseController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LicenseService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.utils.FXLicenseUtility;
import be.seldetor.emr.client.view.AbstractLicenseView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXHostingPrice;
import be.seldetor.emr.dto.javafx.FXLicense;
import be.seldetor.emr.dto.javafx.FXUserOverviewResponse;

import com.google.inject.Injector;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Future;

import org.apache.commons.collections4.CollectionUtils;

public abstract class AbstractLicenseControllerImpl<T> extends ControllerWithListenersImpl<T> implements AbstractLicenseController {
    /**
     * Kept with its concrete type because the superclass only receives it as a generic view.
     */
    private final AbstractLicenseView licenseView;
    /**
     * Like the other lookup fields, this stays null until its setter is called, and activate
     * passes whatever is stored, null included.
     */
    private List<LookupSpeciality> specialities;
    /**
     * Null until the first loadData callback has run, so the license helpers below treat null and
     * empty alike.
     */
    private List<FXLicense> allLicenses;
    private List<ZipCity> zipCities;
    private List<CountryNationality> countryNationalities;
    private Map<UserLicenseType, BigDecimal> prices;
    private List<FXHostingPrice> hostingPrices;

    public AbstractLicenseControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final AbstractLicenseView view) {
        super(injector, context, dialogs, view);
        licenseView = view;
    }

    @Override
    public void activate() {
        super.activate();
        // The setters skip the view while inactive, so the cached lookup lists are pushed here
        // when the controller becomes active.
        licenseView.setSpecialities(getSpecialities());
        licenseView.setCountryNationalities(getCountryNationalities());
        licenseView.setZipCities(getZipCities());
    }

    @Override
    public void deactivate() {
        // Only the view's lists are cleared; the fields are kept, so the next activate can restore
        // them without reloading.
        licenseView.setSpecialities(Collections.emptyList());
        licenseView.setZipCities(Collections.emptyList());
        licenseView.setCountryNationalities(Collections.emptyList());
        super.deactivate();
    }

    @Override
    public void refresh() {
        // A full reload with no follow-up action.
        loadData(() -> {
        });
    }

    protected void loadData(final Runnable loadPostData) {
        // All four service calls are started before any result is awaited, so they can run at the
        // same time; each task gets its service from the injector.
        Future<List<FXHostingPrice>> hostingPrices =
                doAsync(() -> injector.getInstance(LicenseService.class).findHostingPrice());
        Future<Map<UserLicenseType, BigDecimal>> licensePrices =
                doAsync(() -> injector.getInstance(LicenseService.class).findPrices());
        Future<List<FXLicense>> allLicenses =
                doAsync(() -> injector.getInstance(LicenseService.class).findAllLicenses());
        Future<List<FXUserOverviewResponse>> userOverview =
                doAsync(() -> injector.getInstance(UserService.class).findUserOverview(new PaginatedRequest()));

        // The view stays disabled until the combining task's callback re-enables it.
        updateViewDisable(true);

        // Blocking on each Future.get happens in the background task, so the four results arrive
        // together in one callback.
        doAsync(()
                        -> new LoadedData(hostingPrices.get(), licensePrices.get(), allLicenses.get(), userOverview.get()),
                result -> {
                    updateViewDisable(false);
                    setHostingPrices(result.hostingPrices());
                    setLicensePrices(result.licensePrices());
                    setAllLicenses(result.allLicenses());
                    setUserRoleData(result.userData());
                    // Runs last, after every field is set, so follow-up code can read
                    // getAllLicenses, getPrices and the other getters.
                    loadPostData.run();
                });
    }

    /**
     * The list is worked out even while inactive, but it is only handed to the view when active.
     */
    protected void loadAvailableLicenses(final UserLicenseType licenseType) {
        List<FXLicense> availableTemporaryLicenses = findAvailableTemporaryLicenses(licenseType);
        if (isActive()) {
            licenseView.setAvailableTemporaryLicenses(availableTemporaryLicenses);
        }
    }

    /**
     * Returns an empty list for a null type or when no licenses are loaded.
     */
    private List<FXLicense> findAvailableTemporaryLicenses(final UserLicenseType licenseType) {
        if (licenseType != null && !CollectionUtils.isEmpty(getAllLicenses())) {
            Date today = new Date();
            // Keeps temporary licenses of exactly the requested type that end strictly after now
            // and have no user. For example, an unassigned TEMPORARY_HAIO license ending tomorrow
            // matches TEMPORARY_HAIO, but the same license with a user id is dropped.
            return getAllLicenses().stream()
                    .filter(l -> l.getLicenseType().isTemporaryLicense())
                    .filter(l -> l.getEndDate().after(today))
                    .filter(l -> l.getUserId() == null) // unassigned
                    .filter(l -> l.getLicenseType() == licenseType)
                    .toList();
        }
        return List.of();
    }

    private void setUserRoleData(final List<FXUserOverviewResponse> fxUserOverviewResponses) {
        // Counts roles, not users: a user with both ADMINISTRATIVE and VOLUNTEER adds one to each
        // counter. ADMINISTRATIVE counts as an assistant and ASSISTANT as a medical assistant. A
        // null or empty list still sends three zeros.
        long nbOfAssistants = 0L, nbOfMedicalAssistants = 0L, nbOfVolunteers = 0L;
        if (CollectionUtils.isNotEmpty(fxUserOverviewResponses)) {
            for (FXUserOverviewResponse user : fxUserOverviewResponses) {
                for (RoleType roleType : user.getRoles()) {
                    if (roleType == RoleType.ADMINISTRATIVE) {
                        nbOfAssistants++;
                    } else if (roleType == RoleType.ASSISTANT) {
                        nbOfMedicalAssistants++;
                    } else if (roleType == RoleType.VOLUNTEER) {
                        nbOfVolunteers++;
                    }
                }
            }
        }
        if (isActive()) {
            licenseView.setUserNumbers(nbOfAssistants, nbOfMedicalAssistants, nbOfVolunteers);
        }
    }

    private void setLicensePrices(final Map<UserLicenseType, BigDecimal> priceMap) {
        this.prices = priceMap;
        if (isActive()) {
            licenseView.setPriceMap(this.prices);
        }
    }

    protected List<ZipCity> getZipCities() {
        return zipCities;
    }

    public void setZipCities(final List<ZipCity> zipCities) {
        this.zipCities = zipCities;
        if (isActive()) {
            licenseView.setZipCities(zipCities);
        }
    }

    protected List<CountryNationality> getCountryNationalities() {
        return countryNationalities;
    }

    public void setCountryNationalities(final List<CountryNationality> countryNationalities) {
        this.countryNationalities = countryNationalities;
        if (isActive()) {
            licenseView.setCountryNationalities(countryNationalities);
        }
    }

    protected List<FXLicense> getAllLicenses() {
        return allLicenses;
    }

    public void setAllLicenses(final List<FXLicense> allLicenses) {
        this.allLicenses = allLicenses;
        if (isActive()) {
            // The view receives counts from FXLicenseUtility.calculateLicenseNumbers, not the list
            // itself.
            licenseView.setLicenseNumbers(FXLicenseUtility.calculateLicenseNumbers(allLicenses));
        }
    }

    /**
     * Returns empty unless licenses are loaded and the requested type is permanent. Candidates
     * must be permanent, of the requested type or LICENSE_TO_MIGRATE, unassigned, and either
     * undated or ending in the future.
     */
    protected Optional<FXLicense> getAvailableLicense(final UserLicenseType type) {
        List<FXLicense> allLicenses = getAllLicenses();
        if (CollectionUtils.isNotEmpty(allLicenses) && type.isPermanentLicense()) {
            return allLicenses.stream()
                    .filter(l -> l.getLicenseType().isPermanentLicense())
                    .filter(l -> l.getLicenseType() == type || l.getLicenseType() == UserLicenseType.LICENSE_TO_MIGRATE)
                    .filter(l -> l.getUserId() == null) // unassigned
                    .filter(l -> l.getEndDate() == null || DateTimeUtils.isFuture(l.getEndDate()))
                    .max(Comparator.comparing(FXLicense::getEndDate, Comparator.nullsFirst(Comparator.naturalOrder())))
                    .map(l -> {
                        // The type is set on the object returned by clone, not on the list entry,
                        // so a LICENSE_TO_MIGRATE candidate comes back with the requested type.
                        FXLicense clone = l.clone();
                        clone.setLicenseType(type);
                        return clone;
                    });
        }
        return Optional.empty();
    }

    protected Optional<FXLicense> getLastLicenseForInvoiceData() {
        // Takes the license with the highest non-null id: ids 3, 7 and 5 give 7.
        if (CollectionUtils.isNotEmpty(getAllLicenses())) {
            return getAllLicenses().stream()
                    .filter(l -> l.getId() != null)
                    .sorted(Comparator.comparing(FXLicense::getId)
                            .reversed())
                    .findFirst();
        }
        return Optional.empty();
    }

    protected List<LookupSpeciality> getSpecialities() {
        return specialities;
    }

    @Override
    public void setSpecialities(final List<LookupSpeciality> specialities) {
        this.specialities = specialities;
        if (isActive()) {
            licenseView.setSpecialities(specialities);
        }
    }

    /**
     * Start date is now. Only temporary types get a period of 1 and an end date. Permanent ones
     * leave both unset.
     */
    protected FXLicense createNewLicense(final UserLicenseType userLicenseType) {
        FXLicense license = new FXLicense();
        LocalDate today = LocalDate.now();
        license.setStartDate(new Date());
        license.setLicenseType(userLicenseType);
        if (userLicenseType.isTemporaryLicense()) {
            license.setPeriod(1);
            // TEMPORARY_HAIO gets its end date from FXLicenseUtility. Other temporary types end
            // one month minus a day later, so a start on 15 March ends on 14 April, at the start
            // of that day in the system time zone.
            LocalDate endDate = (userLicenseType == UserLicenseType.TEMPORARY_HAIO)
                    ? FXLicenseUtility.haioLoginEndDate(today, 1)
                    : today.plusMonths(1)
                    .minusDays(1);
            license.setEndDate(Date.from(endDate.atStartOfDay(ZoneId.systemDefault()).toInstant()));
        }
        return license;
    }

    /**
     * Copies the invoice and address fields from license1 onto license2 in place. If either one is
     * null, license2 is returned untouched, and that may be null.
     */
    protected FXLicense mapInvoiceLicenseData(final FXLicense license1, final FXLicense license2) {
        if (license1 != null && license2 != null) {
            license2.setStreetAndNumber(license1.getStreetAndNumber());
            license2.setCountry(license1.getCountry());
            license2.setMunicipality(license1.getMunicipality());
            license2.setZip(license1.getZip());
            license2.setCompanyName(license1.getCompanyName());
            license2.setInvoiceVAT(license1.getInvoiceVAT());
            license2.setInvoiceFirstName(license1.getInvoiceFirstName());
            license2.setInvoiceLastName(license1.getInvoiceLastName());
            license2.setInvoicePhone(license1.getInvoicePhone());
            license2.setInvoiceRiziv(license1.getInvoiceRiziv());
            license2.setInvoiceEmail(license1.getInvoiceEmail());
            return license2;
        }
        return license2;
    }

    protected List<FXHostingPrice> getHostingPrices() {
        return hostingPrices;
    }

    private void setHostingPrices(final List<FXHostingPrice> hostingPrices) {
        this.hostingPrices = hostingPrices;
        if (isActive()) {
            licenseView.setHostingPrices(hostingPrices);
        }
    }

    protected Map<UserLicenseType, BigDecimal> getPrices() {
        return prices;
    }

    /**
     * Carries the four fetched results from the background task to the callback in one value.
     */
    private record LoadedData(List<FXHostingPrice> hostingPrices, Map<UserLicenseType, BigDecimal> licensePrices,
                              List<FXLicense> allLicenses, List<FXUserOverviewResponse> userData) {
    }
}

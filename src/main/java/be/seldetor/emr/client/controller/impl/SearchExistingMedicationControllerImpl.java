/*
 * Backs a view that lists a patient's existing medication entries and lets the user repeat, stop,
 * reactivate or add them, compare prices, and open leaflets or external links. On first activation
 * it loads the latest entry of each treatment group into the searchResults list. filterMedication
 * then derives the displayed subset from that list, using the status stored in the user's
 * MEDICATION_SEARCH filter setting, and marks rows as selected when they are already in the
 * current contact or prescription. Stop and reactivate work on clones of the entries and send them
 * to MedicationEntryService through doAsync; the returned revisions then replace the old rows. A
 * change of status filter is saved to the user configuration, and requests made while a save is in
 * flight are merged into one follow-up save.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.SearchExistingMedicationController;
import be.seldetor.emr.client.controller.SearchExistingMedicationControllerListener;
import be.seldetor.emr.client.controls.model.FxSam2Version;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LeafletService;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.UserConfigurationService;
import be.seldetor.emr.client.service.refdata.ReferenceDataService;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SearchExistingMedicationView;
import be.seldetor.emr.client.view.SearchExistingMedicationViewListener;
import be.seldetor.emr.client.view.javafx.medication.MedicationAdministrationData;
import be.seldetor.emr.client.view.javafx.medication.MedicationData;
import be.seldetor.emr.common.dto.request.PaginatedMedicationRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.management.FilterLocation;
import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.common.enums.medical.MedicationStopType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medication.MedicationStopReasonType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.ExternalLink;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.CreateMedicationSearchResultVisitor;
import be.seldetor.emr.dto.javafx.FXCodedPosology;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntry;
import be.seldetor.emr.dto.javafx.FXCodedPosologyPeriodEntry;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXMedicationStop;
import be.seldetor.emr.dto.javafx.FXMedicationTreatment;
import be.seldetor.emr.dto.javafx.FXMedicationTreatmentGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXUserFilterSetting;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.NoContentException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class SearchExistingMedicationControllerImpl extends SearchMedicationAbstractController<SearchExistingMedicationControllerListener>
    implements SearchExistingMedicationController, SearchExistingMedicationViewListener {
  private static final Logger LOG = Logger.getLogger(SearchExistingMedicationControllerImpl.class.getName());

  private final SearchExistingMedicationView searchExistingMedicationView;
  private final HostServicesDelegate hostServicesDelegate;
  private final SubContactBehaviourHelper subContactBehaviourHelper;
  /**
   * One visitor instance turns every FXMedicationEntry into a search result, both for the initial
   * load and for entries returned after a stop or reactivate.
   */
  private final CreateMedicationSearchResultVisitor createMedicationSearchResultVisitor = new CreateMedicationSearchResultVisitor();
  /**
   * Full unfiltered result set, kept across deactivate so a later activate can refilter it without
   * reloading. It is final and changed only in place with clear, addAll and removeIf; the view
   * only ever receives the filtered copy built in filterMedication.
   */
  private final List<FXMedicationSearchResult> searchResults = new ArrayList<>();
  private final AccessManager accessManager;
  /**
   * Checked before a filter change is sent to the server; without UPDATE rights on the user
   * configuration the new status is stored only on the local filter setting.
   */
  private final AccessAttributes updateConfigurationAccessAttributes = new AccessAttributesBuilder()
      .moduleDomain(ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION).crudTypes(CRUDType.UPDATE).build();
  /**
   * Stays null until the first successful fetch, then is never replaced, so loadCurrentSAM2Version
   * calls the service at most once per successful response.
   */
  private FxSam2Version currentSam2Version;
  /**
   * May be null until the setter runs; getMedicationEntriesInPrescription substitutes an empty
   * list so the containment checks never see null.
   */
  private List<FXMedicationEntry> medicationEntriesInPrescription;
  private FXPatient patient;
  /**
   * Latest status asked for while a configuration save was in flight; the save callback compares
   * it with the status it sent to decide whether another save is needed.
   */
  private MedicationStatusType pendingMedicationStatusFilter;
  /**
   * True from the moment a configuration save is sent until its success or failure callback runs;
   * further calls in that window only record pendingMedicationStatusFilter.
   */
  private boolean updateUserConfigurationPending;
  /**
   * Lookup lists that mapPosologyToMedicationEntry matches against; while they are null,
   * periodicity and administration unit are simply left unset.
   */
  private List<Periodicity> periodicities;
  private List<AdministrationUnit> administrationUnits;

  @Inject
  public SearchExistingMedicationControllerImpl(
      final Injector injector,
      final LocalContext context,
      final Dialogs dialogs,
      final SearchExistingMedicationView searchExistingMedicationView,
      final HostServicesDelegate hostServicesDelegate,
      final SubContactBehaviourHelper subContactBehaviourHelper,
      final AccessManager accessManager) {
    super(injector, context, dialogs, searchExistingMedicationView);

    this.searchExistingMedicationView = searchExistingMedicationView;
    this.hostServicesDelegate = hostServicesDelegate;
    this.subContactBehaviourHelper = subContactBehaviourHelper;
    this.accessManager = accessManager;
  }

  /**
   * The listener is registered and the view attached before the filter and language are pushed.
   * Results load only when the cached list is empty, so a patient with no entries triggers a
   * reload on every activation. loadCurrentSAM2Version is called last.
   */
  @Override
  public void activate() {
    super.activate();

    searchExistingMedicationView.addListener(this);
    searchExistingMedicationView.attach();
    searchExistingMedicationView.setMedicationStatusFilter(getUserMedicationSearchFilter().getMedicationStatusType());
    searchExistingMedicationView.setLanguage(getLanguage());
    if (CollectionUtils.isEmpty(searchResults)) {
      loadMostUsedMedications(getPatient());
    } else {
      filterMedication();
    }
    loadCurrentSAM2Version();
  }

  /**
   * Clears the model, hides price comparison and drops the filter before detaching, so the next
   * attach starts blank. searchResults itself is kept for the next activate.
   */
  @Override
  public void deactivate() {
    searchExistingMedicationView.setModel(null);
    searchExistingMedicationView.setPriceComparisonVisible(false);
    searchExistingMedicationView.setMedicationStatusFilter(null);
    searchExistingMedicationView.detach();
    searchExistingMedicationView.removeListener(this);

    super.deactivate();
  }

  @Override
  public void onRepeatMedication(final List<FXMedicationSearchResult> medicationSearchResults) {
    listeners.forEach(l -> l.onRepeatMedicationSearchResults(medicationSearchResults));
  }

  /**
   * Reads the full unfiltered list, so active entries hidden by a STOPPED filter are still
   * repeated.
   */
  @Override
  public void onRepeatAllActiveMedication() {
    final List<FXMedicationSearchResult> existingMedications = getSearchResults();
    final List<FXMedicationSearchResult> activeMedications = existingMedications.stream()
        .filter(s -> s.getMedicationEntry().getStatus() == StatusType.ACTIVE).collect(Collectors.toList());

    onRepeatMedication(activeMedications);
  }

  /**
   * Items already STOPPED are skipped. For the rest, the current entries of their treatment groups
   * are fetched again, only the ACTIVE ones are kept, and each is cloned, so rows in searchResults
   * stay unchanged until the server answers.
   */
  @Override
  public void onMedicationStop(final List<FXMedicationSearchResult> selectedItems, final Date medicationStopDate) {
    setViewDisable(true);
    // Captured before the async call so that the background work and the update use the patient
    // set when the user acted.
    final FXPatient patient = getPatient();
    doAsync(() -> {
      final List<FXMedicationTreatmentGroup> medicationTreatmentGroups = selectedItems.stream()
          .filter(selectedItem -> selectedItem.getMedicationStatus() != MedicationStatusType.STOPPED)
          .map(FXMedicationSearchResult::getMedicationEntry)
          .map(FXMedicationEntry::getMedicationTreatment)
          .map(FXMedicationTreatment::getMedicationTreatmentGroup)
          .collect(Collectors.toList());
      final List<FXMedicationEntry> medicationEntries = injector.getInstance(MedicationEntryService.class).findByMedicationTreatmentGroups(
          patient,
          medicationTreatmentGroups).stream()
          .filter(m -> m.getStatus() == StatusType.ACTIVE)
          .map(FXMedicationEntry::clone)
          .collect(Collectors.toList());

      // Each clone gets a definitive stop with reason OTHER, starting on the chosen date with day
      // precision, before the whole batch is sent in one update call.
      medicationEntries.forEach(medicationEntry -> {
        final FXMedicationStop medicationStop = new FXMedicationStop();
        medicationStop.setType(MedicationStopType.DEFINITIVE);
        medicationStop.setReasonType(MedicationStopReasonType.OTHER);
        medicationStop.setStartDate(medicationStopDate);
        medicationStop.setStartDateMask(DateMaskEnum.DDMMYYYY);
        medicationEntry.getMedicationStops().add(medicationStop);
        subContactBehaviourHelper.linkHiddenSubContact(medicationEntry, null);
      });

      return injector.getInstance(MedicationEntryService.class).update(patient, medicationEntries);
    }, stoppedMedication -> {
      setViewDisable(false);
      onMedicationStatusChanged(stoppedMedication);
      listeners.forEach(SearchExistingMedicationControllerListener::onMedicationStopSaved);
    });
  }

  /**
   * Entries that are already ACTIVE are skipped. The others are cloned on the calling thread, so
   * the originals in searchResults keep their stopped state until the response replaces them.
   */
  @Override
  public void onMedicationReactivate(final List<FXMedicationSearchResult> selectedItems) {
    setViewDisable(true);
    final List<FXMedicationEntry> medicationEntries = selectedItems.stream()
        .filter(selectedItem -> selectedItem.getMedicationStatus() != MedicationStatusType.ACTIVE)
        .map(FXMedicationSearchResult::getMedicationEntry)
        .map(FXMedicationEntry::clone)
        .collect(Collectors.toList());
    final FXPatient patient = getPatient();

    doAsync(() -> {
      // Reactivation means ACTIVE status, no end date or end date mask, and every stop removed
      // from the clone.
      medicationEntries.forEach(medicationEntry -> {
        medicationEntry.setStatus(StatusType.ACTIVE);
        medicationEntry.setEndDate(null);
        medicationEntry.setEndDateMask(null);
        medicationEntry.setEndDate(null);
        medicationEntry.setEndDateMask(null);
        medicationEntry.setStatus(StatusType.ACTIVE);
        medicationEntry.getMedicationStops().clear();
        subContactBehaviourHelper.linkHiddenSubContact(medicationEntry, null);
      });

      return injector.getInstance(MedicationEntryService.class).update(patient, medicationEntries);
    }, response -> {
      setViewDisable(false);
      onMedicationStatusChanged(response);
    });
  }

  /**
   * Filters locally first so the table changes at once; saving the choice may be asynchronous or
   * only local.
   */
  @Override
  public void onFilterByStatusChange(final MedicationStatusType status) {
    filterMedication(status);
    updateUserConfiguration(status);
  }

  @Override
  public void onVmpIdSearch(final FXMedicationSearchResult searchResult) {
    final Language language = getLanguage();
    doAsync(() -> injector.getInstance(MedicationLookupService.class).findByVMPId(searchResult.getVmpId(), language),
        searchResults -> setPriceComparisonItems(searchResults, searchResult));
  }

  @Override
  public void onVmpGroupIdSearch(final FXMedicationSearchResult searchResult) {
    final Language language = getLanguage();
    doAsync(() -> injector.getInstance(MedicationLookupService.class).findByVMPGroupId(searchResult.getVmpGroupId(), language),
        searchResults -> setPriceComparisonItems(searchResults, searchResult));
  }

  /**
   * Medicinal and substance products are compared by VMP group. Free text and magistral entries
   * open an empty comparison panel, and any other type throws, so a new medication type must be
   * given a case here.
   */
  @Override
  public void onMedicationPriceComparison(final FXMedicationSearchResult searchMedicationResult) {

    switch (searchMedicationResult.getType()) {
      case MEDICINAL_PRODUCT:
      case SUBSTANCE_PRODUCT:
        onVmpGroupIdSearch(searchMedicationResult);
        break;
      case FREETEXT:
      case MAGISTRAL:
        setPriceComparisonItems(List.of(), null);
        break;
      default:
        throw new IllegalStateException("No case implemented for medication type [%s]".formatted(searchMedicationResult.getType().getName()));
    }
  }

  /**
   * Disables the view here; both add paths re-enable it in their success callbacks once listeners
   * have been notified.
   */
  @Override
  public void onMedicationAdd(final FXMedicationSearchResult medicationSearchResult) {
    setViewDisable(true);
    final FXPatient patient = getPatient();
    if (patient != null) {
      onMedicationAddWithPatient(patient, medicationSearchResult);
    } else {
      onMedicationAddWithoutPatient(medicationSearchResult);
    }
  }

  /**
   * Opens one document per link, each resolved for the current language.
   */
  @Override
  public void onOpenExternalLink(final List<ExternalLink> externalLinks) {
    final Language language = getLanguage();

    externalLinks.forEach(link -> hostServicesDelegate.showDocument(link.getUrl(language)));
  }

  /**
   * A blank CNK code does nothing. The success callback is empty because the leaflet service shows
   * the leaflet itself. On failure the exception is logged and a dialog is shown, with a localized
   * missing-leaflet text for NoContentException and the exception message otherwise; closing the
   * dialog re-enables the view.
   */
  @Override
  public void onOpenOtcLeaflets(final String cnkCode) {
    if (StringUtils.isNotBlank(cnkCode)) {
      final Language userLanguage = context.getUserLanguage();

      doAsync(() -> {
        injector.getInstance(LeafletService.class).showLeafletForOTC(cnkCode, userLanguage);
        return null;
      }, v -> {
          },
          exception -> {
            logException(exception, Level.WARNING);
            if (exception instanceof NoContentException) {
              final String message = I18NUtility.getMessageForLanguage("Medication.Properties.Leaflet.Missing", userLanguage);
              dialogs.message(message, I18NUtility.getMessageForLanguage("fatalError.title", userLanguage),
                  getLanguage(), false, result -> setViewDisable(false));
            } else {
              dialogs.message(exception.getMessage(), I18NUtility.getMessageForLanguage("fatalError.title", userLanguage),
                  getLanguage(), false, result -> setViewDisable(false));
            }
          });
    }
  }

  /**
   * Clears searchResults and, if active, shows an empty table; the next activate then reloads,
   * because the list is empty.
   */
  @Override
  public void reset() {
    setSearchResults(null);
  }

  /**
   * Null data returns before the view is disabled. The VMP group lookup can return several
   * products; only the first is used. With a patient it gets the full entry mapping, without one
   * the basic mapping plus mapMedication, and in both cases the posology from the data is applied
   * before listeners receive the entry.
   */
  @Override
  public void integrateMedicationData(final MedicationData medicationData) {
    if (medicationData == null) {
      return;
    }

    setViewDisable(true);
    final FXPatient patient = getPatient();
    final Language language = getLanguage();

    doAsync(() -> injector.getInstance(MedicationLookupService.class).findByVMPGroupId(medicationData.vmpGroup(), language),
        searchResults -> {
          // No matching product means nothing is added, and the view is re-enabled without any
          // message.
          if (CollectionUtils.isEmpty(searchResults)) {
            setViewDisable(false);
            return;
          }

          final FXMedicationSearchResult searchResult = searchResults.get(0);
          FXMedicationEntry medicationEntry;
          if (patient != null) {
            medicationEntry = mapToMedicationEntry(patient, searchResult);
          } else {
            medicationEntry = mapToBasicMedicationEntry(searchResult);
            mapMedication(medicationEntry);
          }

          mapPosologyToMedicationEntry(medicationEntry, medicationData);
          setViewDisable(false);
          listeners.forEach(l -> l.onMedicationAdd(medicationEntry));
        }, exception -> {
          setViewDisable(false);
          onFailure.response(exception);
        });
  }

  /**
   * Builds a non-phased coded posology with exactly one period entry. Example: duration 5 with
   * unit "w", frequency 3 and dosage 0.5 give period number 5, period unit "weeks", 3 intakes and
   * a dosage of 0.5. A null administration leaves the entry's existing posology untouched.
   */
  private void mapPosologyToMedicationEntry(final FXMedicationEntry medicationEntry, final MedicationData medicationData) {
    if (medicationEntry == null || medicationData == null || medicationData.administration() == null) {
      return;
    }
    final MedicationAdministrationData admin = medicationData.administration();

    final FXCodedPosology codedPosology = new FXCodedPosology();
    codedPosology.setPhasing(false);
    final AdministrationUnit matchedAdministrationUnit = resolveAdministrationUnit(admin.dosageUnitKhmerCode());
    // The flag is set exactly when no administration unit matched the given code, and the period
    // entry then gets a null unit.
    codedPosology.setSuppressDefaultAdministrationUnit(matchedAdministrationUnit == null);
    // Periodicity is matched to the frequency unit by code, ignoring case; it stays unset when
    // either side is null or no code matches.
    if (admin.frequencyUnit() != null && periodicities != null) {
      final Periodicity matchingPeriodicity = periodicities.stream()
          .filter(p -> p.getCode() != null && p.getCode().equalsIgnoreCase(admin.frequencyUnit()))
          .findFirst()
          .orElse(null);
      if (matchingPeriodicity != null) {
        codedPosology.setPeriodicity(matchingPeriodicity);
      }
    }
    // Period unit is considered only when a duration is present; a unit without a duration is
    // ignored.
    if (admin.duration() != null) {
      codedPosology.setPeriodNumber(new BigDecimal(admin.duration()));
      if (admin.durationUnit() != null) {
        codedPosology.setPeriodUnit(getPeriodUnit(admin.durationUnit()));
      }
    }

    final FXCodedPosologyPeriodEntry periodEntry = new FXCodedPosologyPeriodEntry();
    periodEntry.setPosology(codedPosology);
    if (admin.frequency() != null) {
      periodEntry.setNbOfIntakes(Integer.valueOf(admin.frequency()));
    }
    if (admin.dosage() != null) {
      periodEntry.setDosage(new BigDecimal(admin.dosage()));
    }
    periodEntry.setAdministrationUnit(matchedAdministrationUnit);

    final List<FXCodedPosologyEntry> entries = new ArrayList<>();
    entries.add(periodEntry);
    codedPosology.setEntries(entries);

    medicationEntry.setPosology(codedPosology);
  }

  /**
   * Matches the code against each unit's Kmehr code, ignoring case, and returns the first match.
   * It returns null for a null code, an unset list or no match.
   */
  private AdministrationUnit resolveAdministrationUnit(final String dosageUnitKmehrCode) {
    if (dosageUnitKmehrCode == null || administrationUnits == null) {
      return null;
    }
    return administrationUnits.stream()
        .filter(unit -> dosageUnitKmehrCode.equalsIgnoreCase(unit.getKmehrCode()))
        .findFirst()
        .orElse(null);
  }

  /**
   * Short and singular forms map to the plural, ignoring case: "W" gives "weeks". Anything else
   * comes back unchanged in its original case, so "Days" stays "Days".
   */
  private String getPeriodUnit(final String durationUnit) {
    if (durationUnit == null) {
      return null;
    }
    return switch (durationUnit.toLowerCase()) {
      case "d", "day" -> "days";
      case "w", "week" -> "weeks";
      case "m", "month" -> "months";
      case "y", "year" -> "years";
      default -> durationUnit;
    };
  }

  /**
   * The view gets the language only while attached; activate pushes the current language again on
   * attach.
   */
  @Override
  protected void setLanguage(final Language language) {
    super.setLanguage(language);

    if (isActive()) {
      searchExistingMedicationView.setLanguage(language);
    }
  }

  /**
   * Both mapping steps run inside the async task because mapMedication may need service calls.
   */
  private void onMedicationAddWithoutPatient(final FXMedicationSearchResult medicationSearchResult) {
    doAsync(() -> {
          final FXMedicationEntry medicationEntry = mapToBasicMedicationEntry(medicationSearchResult);
          return mapMedication(medicationEntry);
        },
        medicationEntry -> {
          setViewDisable(false);
          listeners.forEach(l -> l.onMedicationAdd(medicationEntry));
        });
  }

  private void onMedicationAddWithPatient(final FXPatient patient, final FXMedicationSearchResult medicationSearchResult) {
    doAsync(() -> mapToMedicationEntry(patient, medicationSearchResult),
        medicationEntry -> {
          setViewDisable(false);
          listeners.forEach(l -> l.onMedicationAdd(medicationEntry));
        });
  }

  /**
   * In the main context with update rights, only one save runs at a time. Example: choosing
   * STOPPED and then ACTIVE quickly sends STOPPED; the second call only records ACTIVE, and the
   * callback sees that ACTIVE differs from STOPPED and saves again. The whole user configuration
   * is sent, and the server's response replaces it in the context.
   */
  private void updateUserConfiguration(final MedicationStatusType status) {
    if (context.isMainLocalContext() && accessManager.hasAccess(updateConfigurationAccessAttributes)) {
      pendingMedicationStatusFilter = status;
      // Returns before the filter setting is changed, so the local setting keeps the older status
      // until the follow-up save runs.
      if (updateUserConfigurationPending) {
        return;
      }

      FXUserConfiguration userConfiguration = context.getUserConfiguration();
      final FXUser user = context.getUser();
      final FXUserFilterSetting userFilterSetting = getUserMedicationSearchFilter();
      userFilterSetting.setMedicationStatusType(status);

      updateUserConfigurationPending = true;
      doAsync(() -> injector.getInstance(UserConfigurationService.class).updateUserConfiguration(user, userConfiguration),
          response -> {
            context.setUserConfiguration(response);
            updateUserConfigurationPending = false;
            if (pendingMedicationStatusFilter != status) {
              updateUserConfiguration(pendingMedicationStatusFilter);
            }

          }, exception -> {
            updateUserConfigurationPending = false;
            // An offline error is treated like a finished save for the merging logic; the local
            // setting already holds the status. Any other error goes to onFailure without a retry.
            if (exception instanceof UnsupportedOfflineException) {
              if (pendingMedicationStatusFilter != status) {
                updateUserConfiguration(pendingMedicationStatusFilter);
              }
            } else {
              onFailure.response(exception);
            }
          });
    } else {
      final FXUserFilterSetting userFilterSetting = getUserMedicationSearchFilter();
      userFilterSetting.setMedicationStatusType(status);
    }
  }

  /**
   * If no MEDICATION_SEARCH setting exists, a new one defaulting to ACTIVE is added to the
   * configuration itself, so later calls find and change that same object.
   */
  private FXUserFilterSetting getUserMedicationSearchFilter() {
    FXUserFilterSetting existingUserFilterSetting = context.getUserConfiguration().getUserFilterSettings().stream()
        .filter(setting -> setting.getFilterLocation() == FilterLocation.MEDICATION_SEARCH).findFirst().orElse(null);

    if (existingUserFilterSetting == null) {
      FXUserConfiguration userConfiguration = context.getUserConfiguration();
      FXUserFilterSetting userFilterSetting = new FXUserFilterSetting();

      userFilterSetting.setFilterLocation(FilterLocation.MEDICATION_SEARCH);
      userFilterSetting.setUserConfiguration(userConfiguration);
      userFilterSetting.setMedicationStatusType(MedicationStatusType.ACTIVE);

      userConfiguration.getUserFilterSettings().add(userFilterSetting);

      return userFilterSetting;
    }

    return existingUserFilterSetting;
  }

  private List<FXMedicationEntry> getMedicationEntriesInPrescription() {
    if (medicationEntriesInPrescription == null) {
      medicationEntriesInPrescription = new ArrayList<>();
    }
    return medicationEntriesInPrescription;
  }

  /**
   * Refilters while active so the selection marks follow the new prescription contents.
   */
  @Override
  public void setMedicationEntriesInPrescription(final List<FXMedicationEntry> medicationEntriesInPrescription) {
    this.medicationEntriesInPrescription = medicationEntriesInPrescription;
    if (isActive()) {
      filterMedication();
    }
  }

  /**
   * Fetches the latest entry of each treatment group without a status filter, feeds each entry
   * back into the paginated request, converts it to a search result and enriches the batch in one
   * lookup call before storing it.
   */
  private void loadMostUsedMedications(final FXPatient patient) {
    setViewDisable(true);

    final Language language = getLanguage();
    doAsync(() -> {
      final PaginatedMedicationRequest medicationRequest = new PaginatedMedicationRequest(true);
      final List<FXMedicationSearchResult> searchResults = new ArrayList<>();
      List<FXMedicationEntry> medicationEntries;

      medicationEntries = injector.getInstance(MedicationEntryService.class).findLatestInTreatmentGroupByStatus(patient, null,
          medicationRequest);

      for (FXMedicationEntry medicationEntry : medicationEntries) {
        medicationRequest.updateWithResult(medicationEntry);
        searchResults.add(medicationEntry.accept(createMedicationSearchResultVisitor));
      }
      injector.getInstance(MedicationLookupService.class).updateMedicationSearchResults(searchResults, language);

      return searchResults;
    }, searchResultList -> {
      setViewDisable(false);
      setSearchResults(searchResultList);
    });
  }

  private FXPatient getPatient() {
    return patient;
  }

  /**
   * Switching patient does not reload searchResults; only the language follows the patient's
   * record language. A null patient keeps the previous language.
   */
  @Override
  public void setPatient(final FXPatient patient) {
    this.patient = patient;
    if (patient != null) {
      setLanguage(context.getPatientContext(patient).getRecordLanguage());
    }
  }

  /**
   * Ignored when the view is inactive. Items already in the prescription are pre-selected; a null
   * or empty list shows an empty panel with no default selection, but the panel is still made
   * visible.
   */
  private void setPriceComparisonItems(final List<FXMedicationSearchResult> priceComparisonItems,
      final FXMedicationSearchResult defaultSelectedValue) {
    if (isActive()) {
      if (CollectionUtils.isNotEmpty(priceComparisonItems)) {
        priceComparisonItems.forEach(s -> s.setSelected(FXMedicationUtility.containsMedicationEntry(s, getMedicationEntriesInPrescription())));
        searchExistingMedicationView.setPriceComparisonItems(priceComparisonItems, defaultSelectedValue);
      } else {
        searchExistingMedicationView.setPriceComparisonItems(List.of(), null);
      }
      searchExistingMedicationView.setPriceComparisonVisible(true);
    }
  }

  /**
   * A transient setting is one that getUserMedicationSearchFilter has just created, so its default
   * status is saved the first time it is used.
   */
  private void filterMedication() {
    final FXUserFilterSetting userMedicationSearchFilter = getUserMedicationSearchFilter();

    filterMedication(userMedicationSearchFilter.getMedicationStatusType());

    if (userMedicationSearchFilter.isTransient()) {
      updateUserConfiguration(userMedicationSearchFilter.getMedicationStatusType());
    }
  }

  /**
   * A null status shows everything, active rows first and then all others in list order. Example:
   * [A active, B stopped, C active] gives [A, C, B]. STOPPED shows every status that is not
   * ACTIVE. Rows are always recomputed and selection reset, but they reach the view only while it
   * is active.
   */
  private void filterMedication(final MedicationStatusType status) {

    final List<FXMedicationSearchResult> resultsToBeShown = new ArrayList<>();
    if (status == null || status == MedicationStatusType.ACTIVE) {
      resultsToBeShown.addAll(searchResults.stream()
          .filter(s -> s.getMedicationEntry().getStatus() == StatusType.ACTIVE).collect(Collectors.toList()));
    }
    if (status == null || status == MedicationStatusType.STOPPED) {
      resultsToBeShown.addAll(searchResults.stream()
          .filter(s -> s.getMedicationEntry().getStatus() != StatusType.ACTIVE).collect(Collectors.toList()));
    }

    // Without a patient there is no current contact to match against.
    final List<FXMedicationEntry> medicationEntriesInContact = getPatient() != null
        ? FXMedicationUtility.retrieveMedicationEntriesInContact(getPatient().getCurrentContact())
        : new ArrayList<>();
    // Selection is recomputed on every refilter, so it reflects the current contact and
    // prescription rather than earlier user clicks.
    resultsToBeShown.forEach(s -> {
      final boolean isInContact = FXMedicationUtility.containsMedicationEntry(s, medicationEntriesInContact);
      final boolean isInPrescription = FXMedicationUtility.containsMedicationEntry(s, getMedicationEntriesInPrescription());
      s.setSelected(isInContact || isInPrescription);
    });

    if (isActive()) {
      searchExistingMedicationView.setModel(resultsToBeShown);
      searchExistingMedicationView.setPriceComparisonVisible(false);
    }
  }

  /**
   * Old revisions are removed at once, but the new rows are added asynchronously, so a refilter in
   * between shows the table without them.
   */
  private void onMedicationStatusChanged(final List<FXMedicationEntry> medicationEntries) {
    if (searchResults != null) {
      medicationEntries.forEach(medicationEntry -> removeMedicationEntry(medicationEntry, searchResults));
      addMedicationEntries(medicationEntries, searchResults);
    }
  }

  /**
   * Drops every row whose entry is a revision of the given entry, so more than one matching row
   * may be removed.
   */
  private void removeMedicationEntry(final FXMedicationEntry medicationEntry, final List<FXMedicationSearchResult> list) {
    list.removeIf(medicationSearchResult -> Revisions.areRevisions(medicationEntry, medicationSearchResult.getMedicationEntry()));
  }

  /**
   * Rows are enriched by the lookup service off-thread, then appended and refiltered in the
   * callback.
   */
  private void addMedicationEntries(final List<FXMedicationEntry> medicationEntries,
      final List<FXMedicationSearchResult> searchResults) {
    final List<FXMedicationSearchResult> medicationEntriesSearchResult = medicationEntries.stream()
        .map(medicationEntry -> medicationEntry.accept(createMedicationSearchResultVisitor))
        .toList();
    final Language language = getLanguage();

    doAsync(() -> {
      injector.getInstance(MedicationLookupService.class).updateMedicationSearchResults(medicationEntriesSearchResult, language);
      return medicationEntriesSearchResult;
    }, toAdd -> {
      searchResults.addAll(toAdd);
      filterMedication();
    });
  }

  private List<FXMedicationSearchResult> getSearchResults() {
    return searchResults;
  }

  /**
   * Copies into the owned list rather than keeping the argument; null just clears it.
   */
  private void setSearchResults(final List<FXMedicationSearchResult> searchResults) {
    this.searchResults.clear();

    if (searchResults != null) {
      this.searchResults.addAll(searchResults);
    }

    if (isActive()) {
      filterMedication();
    }
  }

  /**
   * The version reaches the view only if the controller is active when the response arrives. The
   * outdated dialog is modeless, and closing it registers the version as reported in the context.
   */
  protected void loadCurrentSAM2Version() {
    // Only load when current version has never been set.
    if (currentSam2Version == null) {
      doAsync(() -> injector.getInstance(ReferenceDataService.class).getCurrentSAM2Version(),
          sam2Version -> {
            currentSam2Version = new FxSam2Version(sam2Version.getLastUpdate(), sam2Version.getVersion());
            if (isActive()) {
              searchExistingMedicationView.setVersion(currentSam2Version);
              if (context.isSam2VersionOutdated(currentSam2Version)) {
                dialogs.messageKey("Medication.Properties.Medicationtable.SAM2.outdated.popup.body",
                    "Medication.Properties.Medicationtable.SAM2.outdated.popup.title", getLanguage(), false,
                    value -> context.registerSam2VersionOutdated(currentSam2Version));
              }
            }
          });
    }
  }

  /**
   * Stored by reference and read later by mapPosologyToMedicationEntry.
   */
  @Override
  public void setPeriodicities(final List<Periodicity> periodicities) {
    this.periodicities = periodicities;
  }

  /**
   * Stored by reference and searched by resolveAdministrationUnit when posology is mapped.
   */
  @Override
  public void setAdministrationUnits(final List<AdministrationUnit> administrationUnits) {
    this.administrationUnits = administrationUnits;
  }
}

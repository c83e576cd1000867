/*
 * Drives the contact overview screen for one patient. It loads the record items linked to contacts
 * page by page from ContactOverviewService, compiles them into display rows and pushes them into
 * the ContactOverview view. Four combo boxes (episode, health approach, subcontact, prescription)
 * each start with a sentinel "all" entry; they narrow one another and decide which service query
 * runs. Selections and lists are kept in fields at all times, but setters forward them to the view
 * only while active, and activate() replays the stored state into the view. Edits and deletes go
 * through inner visitors by item type; popup controllers run one at a time through
 * ActiveControllerHelper and report back through the listener interfaces this class implements.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ContactOverviewController;
import be.seldetor.emr.client.controller.ContactOverviewControllerListener;
import be.seldetor.emr.client.controller.DeleteVaccinationPopupController;
import be.seldetor.emr.client.controller.DeleteVaccinationPopupControllerListener;
import be.seldetor.emr.client.controller.HelenaConclusionPopupController;
import be.seldetor.emr.client.controller.HelenaConclusionPopupControllerListener;
import be.seldetor.emr.client.controller.LabResultDetailsPopupController;
import be.seldetor.emr.client.controller.LabResultPopUpControllerListener;
import be.seldetor.emr.client.controller.MultEMediattRetractionController;
import be.seldetor.emr.client.controller.MultEMediattRetractionControllerListener;
import be.seldetor.emr.client.controller.OKIDORuleEditPopupController;
import be.seldetor.emr.client.controller.OKIDORuleEditPopupControllerListener;
import be.seldetor.emr.client.controller.SOEPRuleEditPopupController;
import be.seldetor.emr.client.controller.SOEPRuleEditPopupControllerListener;
import be.seldetor.emr.client.controller.TreatmentEditPopupController;
import be.seldetor.emr.client.controller.TreatmentEditPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.SubContactItemType;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.CRUDService;
import be.seldetor.emr.client.service.ContactOverviewService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.service.MultEMediattService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.PhysioPrescriptionService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.STSService;
import be.seldetor.emr.client.service.SickLeaveService;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.LetterContentExtractor;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.ContactOverview;
import be.seldetor.emr.client.view.ContactOverviewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.MultiLingualStringBinding;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.All;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.ILabResult;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IOKIDORule;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactOverviewData;
import be.seldetor.emr.dto.javafx.FXContactOverviewResponse;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactData;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.ModuleDomainEnumVisitor;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.dto.util.Visitor;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Implements the listener interfaces of each popup it opens; the constructor registers this
 * instance with every popup, so saves, cancels and closes come back here, usually followed by
 * deactivateActiveController().
 */
public class ContactOverviewControllerImpl extends AbstractResultOverviewController<ContactOverviewControllerListener> implements ContactOverviewController, ContactOverviewListener,
    SOEPRuleEditPopupControllerListener,
    LabResultPopUpControllerListener,
    OKIDORuleEditPopupControllerListener,
    HelenaConclusionPopupControllerListener,
    TreatmentEditPopupControllerListener,
    MultEMediattRetractionControllerListener, DeleteVaccinationPopupControllerListener {

  /**
   * Compared with a letter's e-form type in setDocumentDetailPaneData: an attachment on a letter
   * with this e-form type hides the download button.
   */
  private static final String MEDICAL_IMAGING = "MEDICAL_IMAGING";
  /**
   * A letter with this e-form type that is already in SENT review state gets no send button.
   */
  private static final String MEDEX = "MEDEX";
  /**
   * Prefix of the i18n keys for the titles of the sentinel episode and health approach entries;
   * the constructor appends the specific key suffix.
   */
  private static final String DROPDOWN = "Contact.overview.dropdown.";
  protected final HealthPagesIntegrationHelper healthPagesHelper;
  /**
   * Sentinel "all prescriptions" entry, always placed first by displayPrescriptions; selecting it
   * (or null) means no prescription filter, tested with equals.
   */
  protected final FXPhysioPrescription defaultPrescription = new FXPhysioPrescription();
  protected final LookupService lookupService;
  protected final ActiveControllerHelper activeControllerHelper;
  /**
   * Holds the patient's record language; the sentinel title bindings depend on it, so their titles
   * follow language changes.
   */
  private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>(this, "recordLanguage");
  private final ContactOverview contactOverview;
  private final SOEPRuleEditPopupController soepRuleEditPopupController;
  private final OKIDORuleEditPopupController okidoRuleEditPopupController;
  private final TreatmentEditPopupController treatmentEditPopupController;
  private final MultEMediattRetractionController multEMediattRetractionController;
  /**
   * Maps a record item to the CRUDService class that deletes it; used by
   * DeleteSubContactItemVisitor.
   */
  private final RecordItemServiceVisitor subContactItemServiceVisitor;
  private final LabResultDetailsPopupController labResultDetailsPopupController;
  /**
   * Turns each loaded record item into a display row in compileOverviewItems.
   */
  private final ContactOverviewDataVisitor contactOverviewDataVisitor;
  /**
   * Gives the module domain of an item, which feeds the UPDATE and DELETE access checks.
   */
  private final ModuleDomainEnumVisitor moduleDomainEnumVisitor = new ModuleDomainEnumVisitor();
  private final SubContactBehaviourHelper subContactBehaviourHelper;
  private final PDFCreationService pdfCreationService;
  private final PrinterService printerService;
  private final HostServicesDelegate hostServicesDelegate;
  private final AccessManager accessManager;
  private final EditSubContactItemVisitor editSubContactItemVisitor = new EditSubContactItemVisitor();
  private final DeleteSubContactItemVisitor deleteSubContactItemVisitor = new DeleteSubContactItemVisitor();
  /**
   * Sentinel entries for the episode, health approach and subcontact combos; each display method
   * puts its sentinel first, and a selection equal to it (or null) means "no filter" on that axis.
   */
  private final FXEpisode defaultEpisode = new FXEpisode();
  private final FXHealthApproach defaultHealthApproach = new FXHealthApproach();
  private final FXSubContactData defaultSubContact = new FXSubContactData();
  /**
   * Flattened combo list of each contact followed by its visible current subcontacts, rebuilt by
   * mapContactsAndSubContacts and used whenever a cascade shows all subcontacts.
   */
  private final List<FXSubContactData> allSubContacts = new ArrayList<>();
  private final HelenaConclusionPopupController helenaConclusionPopupController;
  /**
   * Every row loaded so far for the current filter, across all pages; cleared on each full reload,
   * extended by onRequestMoreData and printed as a whole by onPrintOverview.
   */
  private final List<FXContactOverviewData> fetchedSCIRItems = new ArrayList<>();
  /**
   * A second injected HostServicesDelegate, used for the printed overview, attachments and the HP
   * quick search path; hostServicesDelegate serves onGeneratePDF and the superclass.
   */
  private final HostServicesDelegate hostServiceDelegate;
  private final DeleteVaccinationPopupController deleteVaccinationPopupController;
  /**
   * Only the latest key is kept: a newer key typed while a search runs overwrites an older pending
   * one.
   */
  private String pendingHPResultQuickSearchKey; // only if not null, a search is pending to be issued
  /**
   * True from the start of a quick search until its result has been handled with no key left
   * pending, or until it fails.
   */
  private boolean hpSearchInProgress = false;
  /**
   * The lists last given to the view, sentinel included, kept so that activate() can hand them to
   * a freshly attached view.
   */
  private List<FXSubContactData> displayedSubcontacts;
  private List<FXEpisode> displayedEpisodes;
  private List<FXHealthApproach> displayedHealthApproaches;
  private List<FXPhysioPrescription> displayedPrescriptions;
  /**
   * Rows currently shown; replaced on each full reload, while later pages are appended in the view
   * through addMoreData.
   */
  private List<FXContactOverviewData> model;
  private FXEpisode selectedEpisode;

  private FXHealthApproach selectedHealthApproach;
  private FXSubContactData selectedSubContactData;
  private FXPhysioPrescription selectedPrescription;
  private boolean editDisabled = false;
  private boolean deleteDisabled = false;
  /**
   * Identity of the current load: every full reload installs a new instance, async results are
   * applied only if the same instance is still set, and the instance accumulates the ids already
   * processed so later pages skip them.
   */
  private PaginatedRequest contactPaginatedRequest;

  private FXPatient patient;
  private List<FXContact> contacts;

  private List<FXLabResultEntry> entries;
  /**
   * Unfiltered lists of episodes, health approaches and prescriptions; the filter helpers always
   * select from these.
   */
  private List<FXEpisode> episodes;
  private List<FXHealthApproach> healthApproaches;
  private List<FXPhysioPrescription> prescriptions;
  /**
   * Set by activate() and consumed by refreshContacts so the contacts are reloaded each time the
   * screen is reactivated.
   */
  private boolean mustRefreshContacts;
  /**
   * True while doContactRefresh is running; a refresh asked for meanwhile is only logged.
   */
  private boolean contactRefreshPending;
  /**
   * Guards onRequestMoreData so only one page request is in flight at a time.
   */
  private boolean loadMoreDataPending;

  @Inject
  public ContactOverviewControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final ContactOverview contactOverview,
                                       final RecordItemServiceVisitor subContactItemServiceVisitor, final PDFCreationService pdfCreationService,
                                       final PrinterService printerService, final HostServicesDelegate hostServicesDelegate,
                                       final ContactOverviewDataVisitor contactOverviewDataVisitor,
                                       final SOEPRuleEditPopupController soepRuleEditPopupController,
                                       final OKIDORuleEditPopupController okidoRuleEditPopupController,
                                       final LabResultDetailsPopupController labResultDetailsPopupController,
                                       final SubContactBehaviourHelper subContactBehaviourHelper, final LookupService lookupService,
                                       final AccessManager accessManager, final HealthPagesIntegrationHelper healthPagesHelper,
                                       final HostServicesDelegate hostServiceDelegate,
                                       final HelenaConclusionPopupController helenaConclusionPopupController,
                                       final TreatmentEditPopupController treatmentEditPopupController,
                                       final MultEMediattRetractionController multEMediattRetractionController,
                                       final DeleteVaccinationPopupController deleteVaccinationPopupController) {
    // The shared view, printer, host services and PDF service go to the superclass too; this class
    // keeps its own references as well.
    super(injector, context, dialogs, contactOverview, printerService, hostServicesDelegate, pdfCreationService);

    this.contactOverview = contactOverview;
    this.subContactItemServiceVisitor = subContactItemServiceVisitor;
    this.pdfCreationService = pdfCreationService;
    this.printerService = printerService;
    this.hostServicesDelegate = hostServicesDelegate;
    this.okidoRuleEditPopupController = okidoRuleEditPopupController;
    this.deleteVaccinationPopupController = deleteVaccinationPopupController;
    // Every popup gets this controller as listener once here, so its callbacks reach this instance
    // for its whole life.
    okidoRuleEditPopupController.addListener(this);
    this.lookupService = lookupService;
    this.accessManager = accessManager;
    this.contactOverviewDataVisitor = contactOverviewDataVisitor;
    this.soepRuleEditPopupController = soepRuleEditPopupController;
    soepRuleEditPopupController.addListener(this);
    this.labResultDetailsPopupController = labResultDetailsPopupController;
    labResultDetailsPopupController.addListener(this);
    this.treatmentEditPopupController = treatmentEditPopupController;
    treatmentEditPopupController.addListener(this);
    this.subContactBehaviourHelper = subContactBehaviourHelper;

    // Tracks the popup currently open, so deactivate() can close it and activate() can bring it
    // back.
    this.activeControllerHelper = new ActiveControllerHelper(this);

    this.healthPagesHelper = healthPagesHelper;
    this.hostServiceDelegate = hostServiceDelegate;
    this.helenaConclusionPopupController = helenaConclusionPopupController;
    helenaConclusionPopupController.addListener(this);

    this.multEMediattRetractionController = multEMediattRetractionController;
    multEMediattRetractionController.addListener(this);
    deleteVaccinationPopupController.addListener(this);

    // The sentinel titles are recomputed whenever the record language changes; with no language
    // set yet, getMessage falls back to the default lookup.
    defaultEpisode.titleProperty().bind(new MultiLingualStringBinding(recordLanguageProperty(), () -> {
      return getMessage(getRecordLanguage(), DROPDOWN + "allcareelements");
    }));
    defaultHealthApproach.titleProperty().bind(new MultiLingualStringBinding(recordLanguageProperty(), () -> {
      return getMessage(getRecordLanguage(), DROPDOWN + "allcareapproaches");
    }));
  }

  @Override
  public void activate() {
    super.activate();
    // Set before refreshContacts(false) below, so that call always refreshes while the controller
    // is active, whatever its argument.
    mustRefreshContacts = true; // make sure we do a refresh when the contact screen is reactivated
    updateViewDisable(isViewDisable());
    initLookupData();
    // Prescriptions and contacts load asynchronously; the view is first filled with the state
    // stored from earlier and updated when the loads finish.
    loadPrescriptions();
    refreshContacts(false);

    // Pushes every stored list and selection into the view, since setters only forward to the view
    // while active.
    contactOverview.setRecordLanguage(getRecordLanguage());
    contactOverview.setModel(getModel());
    contactOverview.setEpisodes(getDisplayedEpisodes());
    contactOverview.setHealthApproaches(getDisplayedHealthApproaches());
    contactOverview.setSubContactDataList(getDisplayedSubcontacts());
    contactOverview.setPrescriptions(getDisplayedPrescriptions());

    contactOverview.selectEpisode(getSelectedEpisode());
    contactOverview.selectHealthApproach(getSelectedHealthApproach());
    contactOverview.selectSubContactData(getSelectedSubContactData());
    contactOverview.selectPrescription(getSelectedPrescription());

    contactOverview.setEditDisabled(isEditDisabled());
    contactOverview.setDeleteDisabled(isDeleteDisabled());

    // The listener is added only after lists and selections are in place, so the select calls
    // above happen before this controller listens.
    contactOverview.addListener(this);
    contactOverview.attach();

    // Reopens the popup that was open when the screen was last deactivated.
    activeControllerHelper.activateActiveController();
    contactOverview.refreshSelectedItem();
  }

  @Override
  public void deactivate() {
    // Tears down in reverse: the popup is closed, the view detached and unhooked, then cleared.
    // The fields keep their values so activate() can restore them.
    activeControllerHelper.deactivateActiveController();
    contactOverview.detach();
    contactOverview.removeListener(this);

    contactOverview.setModel(null);
    contactOverview.setPrescriptions(null);
    contactOverview.setSubContactDataList(null);
    contactOverview.setHealthApproaches(null);
    contactOverview.setEpisodes(null);
    contactOverview.setLabResultDetails(null, null, null);
    contactOverview.setParameterGroupEntries(null);
    contactOverview.setLetterLocations(null);
    contactOverview.setLetterDetailPaneContent(false, false, false, null, null);

    contactOverview.updateContactPersonDetailsPane(null);
    contactOverview.selectEpisode(null);
    contactOverview.selectHealthApproach(null);
    contactOverview.selectSubContactData(null);
    contactOverview.selectPrescription(null);

    contactOverview.setEditDisabled(false);
    contactOverview.setDeleteDisabled(false);

    contactOverview.clearHealthApproachSelection();
    contactOverview.clearSubContactDataSelection();

    // Re-enables the view in case an async operation was still pending when the screen was left.
    updateViewDisable(false);

    super.deactivate();
  }

  @Override
  public void onRetractionCancelled() {
    dismissMultEMediattPopupController();
  }

  @Override
  public void onRetractionSuccess() {
    // The letter is read on the calling thread before the background save; the save marks it
    // REVOKED and stores it through FXLetterUtility. On success or failure the popup is cleared
    // and closed and the view re-enabled, after the error dialog when the save fails.
    FXLetter letter = multEMediattRetractionController.getModel().getLetter();
    doAsync(() -> {
      letter.setReviewState(LetterStatusOUTType.REVOKED);
      FXLetterUtility.saveLetter(letter, injector);
      return null;
    }, v -> {
      dismissMultEMediattPopupController();
    }, ex -> {
      LOG.log(Level.WARNING, "Updating Mult-eMediatt Letter failed", ex);
      dialogs.error(ex, () -> dismissMultEMediattPopupController());
    });
  }

  @Override
  public FXPatient getPatient() {
    return patient;
  }

  @Override
  public void setPatient(final FXPatient patient) {
    // The record language comes from the patient's context; a null patient leaves the previous
    // language in place while the popups still receive null.
    this.patient = patient;
    if (patient != null) {
      setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
    }
    labResultDetailsPopupController.setPatient(patient);
    soepRuleEditPopupController.setPatient(patient);
  }

  public List<FXEpisode> getEpisodes() {
    return episodes;
  }

  @Override
  public void setEpisodes(final List<FXEpisode> episodes) {
    // Takes a copy, turning null into an empty list, and shows it with the sentinel first, so the
    // view never sees the caller's list.
    this.episodes = episodes == null ? new ArrayList<>() : new ArrayList<>(episodes);
    displayEpisodes(this.episodes);
  }

  public List<FXHealthApproach> getHealthApproaches() {
    return healthApproaches;
  }

  @Override
  public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
    // The popup receives the list exactly as given, possibly null, before it is normalised here; a
    // non-empty list is kept by reference, not copied.
    soepRuleEditPopupController.setHealthApproaches(healthApproaches);
    if (CollectionUtils.isEmpty(healthApproaches)) {
      this.healthApproaches = new ArrayList<>();
    } else {
      this.healthApproaches = healthApproaches;
    }
    displayHealthApproaches(this.healthApproaches);
  }

  @Override
  public void onEpisodeChanged(final FXEpisode episode) {
    // Narrows the other combos before the new episode is stored, then reloads the rows for the
    // combined filter.
    updateComboBoxesForEpisode(episode);
    setSelectedEpisode(episode);
    reloadOverviewItems();
  }

  @Override
  public void onHealthApproachChanged(final FXHealthApproach healthApproach) {
    updateComboBoxesForHealthApproach(healthApproach);
    // Re-applies the stored episode and prescription to the view after the combo lists have been
    // replaced.
    setSelectedEpisode(getSelectedEpisode());
    setSelectedPrescription(getSelectedPrescription());
    setSelectedHealthApproach(healthApproach);
    // Choosing "all approaches" (or clearing it) also resets the subcontact filter to its
    // sentinel; a specific approach keeps the current subcontact.
    boolean showAllHealthApproaches = healthApproach == null || defaultHealthApproach.equals(healthApproach);
    setSelectedSubContactData(showAllHealthApproaches ? defaultSubContact : getSelectedSubContactData());
    reloadOverviewItems();
  }

  @Override
  public void onSubContactChanged(final FXSubContactData subContactData) {
    // Combos are narrowed only while active, but the selection is stored and the rows reloaded in
    // every case.
    if (isActive()) {
      FXEpisode episode = getSelectedEpisode();
      FXHealthApproach healthApproach = getSelectedHealthApproach();
      if (subContactData != null && !defaultSubContact.equals(subContactData)) {
        List<FXSubContactData> filteredSubContacts = new ArrayList<>();
        // A contact entry yields the contact plus all its current subcontacts; a subcontact entry
        // yields its parent contact plus itself. The health approaches of these drive the other
        // combos.
        if (subContactData.isContact()) {
          filteredSubContacts.add(subContactData);
          filteredSubContacts.addAll(subContactData.getContact().getSubContactsCurrent().stream().map(FXSubContactData::new).toList());
        } else {
          filteredSubContacts.add(new FXSubContactData(subContactData.getSubContact().getContactCurrent()));
          filteredSubContacts.add(subContactData);
        }
        List<FXHealthApproach> healthApproachesForSubContact = filterHealthApproaches(filteredSubContacts);
        // With a specific episode chosen, only that episode's approaches are offered and the
        // episode list stays untouched; otherwise the episode list is narrowed to the episodes of
        // those approaches.
        if (episode != null && !defaultEpisode.equals(episode)) {
          displayHealthApproaches(
              healthApproachesForSubContact.stream()
                  .filter(ha -> Revisions.of(ha.getEpisode()).has(episode))
                  .toList());
        } else {
          displayHealthApproaches(healthApproachesForSubContact);
          displayEpisodes(filterEpisodes(healthApproachesForSubContact));
        }
      } else {
        // Choosing the sentinel subcontact rebuilds the combos from the current health approach,
        // as a health approach change would.
        updateComboBoxesForHealthApproach(healthApproach);
      }
    }
    setSelectedSubContactData(subContactData);
    setSelectedEpisode(getSelectedEpisode());
    setSelectedPrescription(getSelectedPrescription());
    setSelectedHealthApproach(getSelectedHealthApproach());
    reloadOverviewItems();
  }

  @Override
  public void onPhysioPrescriptionChanged(final FXPhysioPrescription physioPrescription) {
    updateComboBoxesForPrescription(physioPrescription);
    setSelectedPrescription(physioPrescription);
    reloadOverviewItems();
  }

  @Override
  public void onSubContactItemEdit(final FXSubContactItem subContactItem) {
    // The view is disabled only while the visitor dispatches; a popup opened by it leaves the view
    // enabled. Without UPDATE access in the item's module domain nothing happens and no message is
    // shown.
    setViewDisable(true);
    ModuleDomainEnum domainEnum = subContactItem.accept(moduleDomainEnumVisitor);
    if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(domainEnum).crudTypes(CRUDType.UPDATE).build())) {
      subContactItem.accept(editSubContactItemVisitor);
    }
    setViewDisable(false);
  }

  @Override
  public void onSOEPRuleUpdated(final FXSOEPRule soepRule, final boolean newEpisodeCreated) {
    // A newly created episode keeps the view disabled and tells the listeners the episodes
    // changed; a plain update only reloads the rows and reports the modified item. Either way the
    // popup is closed and reset.
    if (newEpisodeCreated) {
      setViewDisable(true);
      listeners.forEach(ContactOverviewControllerListener::onEpisodeChanged);
    } else {
      reloadOnSubContactItemEdit();
    }

    deactivateActiveController();
  }

  @Override
  public void onSOEPRuleEditCancelled() {
    deactivateActiveController();
  }

  @Override
  public void onOKIDORuleSaved(final FXOKIDORule okidoRule) {
    reloadOnSubContactItemEdit();
    deactivateActiveController();
  }

  @Override
  public void onOKIDORuleEditCancel() {
    deactivateActiveController();
  }

  @Override
  public void onTreatmentSaved(final FXTreatment treatment) {
    reloadOnSubContactItemEdit();
    deactivateActiveController();
  }

  @Override
  public void onTreatmentCancel() {
    deactivateActiveController();
  }

  @Override
  public void onLabResultPrint(final FXLabResult labResult) {
    // Uses the entries stored by onLabResultSelected for the currently selected result.
    printOrShowLabResult(labResult, entries, true);
  }

  @Override
  public void onLabResultPDF(final FXLabResult labResult) {
    printOrShowLabResult(labResult, entries, false);
  }

  @Override
  public void onLabResultHelenaExportRequest(final FXLabResult labResult) {
    onHelenaExportRequest(labResult);
  }

  @Override
  public void onLabResultSelected(final FXLabResult labResult) {
    // Empties the stored entry list in place before loading, so any holder of that same list (such
    // as the details popup) sees it emptied too.
    List<FXLabResultEntry> entries = getLabResultEntries();
    if (entries != null) {
      entries.clear();
    }

    setViewDisable(true);

    if (labResult != null) {
      // Entries are fetched off the UI thread; the letter content is extracted in the callback
      // with the record language current at that moment. A failed extraction shows an error, but
      // the details pane is still filled with null content.
      doAsync(() -> {
        FXLetter incomingLetter = labResult.getIncomingLetter();
        if (incomingLetter != null) {
          List<FXLetterDocument> labResultDocuments = injector.getInstance(LetterDocumentService.class).findDocuments(incomingLetter);
          assert incomingLetter.getDocuments().equals(new HashSet<>(labResultDocuments));
        }
        return injector.getInstance(LabResultEntryService.class).findByLabResult(labResult);
      }, labResultEntries -> {
        setViewDisable(false);
        setLabResultEntries(labResultEntries);
        FXLetterContent letterContent = null;
        try {
          letterContent = LetterContentExtractor.getLetterContent(labResult.getIncomingLetter(), recordLanguageProperty.get());
        } catch (Exception e) {
          logException(e, Level.SEVERE);
          dialogs.error(e, null);
        }
        contactOverview.setLabResultDetails(labResult, labResultEntries, letterContent);
      });
    } else {
      // A null selection clears the stored entries and the details pane without any background
      // work.
      setViewDisable(false);
      setLabResultEntries(null);
      contactOverview.setLabResultDetails(null, null, null);
    }
  }

  @Override
  public void onLabResultDetailsClicked(final FXLabResult labResult) {
    // Shares the same entry list with the popup and hides its previous and next navigation, which
    // this controller handles as no-ops.
    labResultDetailsPopupController.setModel(labResult, entries, false);
    labResultDetailsPopupController.hideNavigation();

    activeControllerHelper.activateController(labResultDetailsPopupController);
  }

  @Override
  public void onLabResultEdited(FXLabResult labResult, boolean fromDetailsPopup) {

  }

  @Override
  public void onLabResultEditCancel() {
  }

  @Override
  public void onLabResultClosed() {
    deactivateActiveController();
  }

  public List<FXLabResultEntry> getLabResultEntries() {
    return entries;
  }

  public void setLabResultEntries(final List<FXLabResultEntry> entries) {
    this.entries = entries;
  }

  @Override
  public void onParameterGroupSelected(final FXParameterGroup parameterGroup) {
    // The view is disabled during the lookup and re-enabled in the callback even if the screen was
    // left meanwhile; the entries reach the view only while active.
    setViewDisable(true);
    if (parameterGroup != null) {
      doAsync(() -> injector.getInstance(ParameterGroupEntryService.class).findByParameterGroup(parameterGroup), parameterGroupEntries -> {
        setViewDisable(false);
        if (isActive()) {
          contactOverview.setParameterGroupEntries(parameterGroupEntries);
        }
      });
    } else {
      setViewDisable(false);
      if (isActive()) {
        contactOverview.setParameterGroupEntries(null);
      }
    }
  }

  @Override
  public void onParameterGroupEntrySelected(final FXParameterGroupEntry parameterGroupEntry) {
    // Shows just the chosen entry as a one-element list; a null entry changes nothing.
    if (parameterGroupEntry != null) {
      setViewDisable(false);
      if (isActive()) {
        contactOverview.setParameterGroupEntries(Collections.singletonList(parameterGroupEntry));
      }
    }
  }

  @Override
  public void onPrintOverview() {
    setViewDisable(true);

    // Prints every row fetched so far for the current filter, including pages loaded by scrolling,
    // and opens the PDF through host services.
    doAsync(() -> pdfCreationService.createContactOverviewItems(fetchedSCIRItems, getPatient()), file -> {
      setViewDisable(false);
      hostServiceDelegate.showDocument(file);
    });
  }

  @Override
  public void onDocumentPrint(final FXSubContactItem fxSubContactItem) {
    setViewDisable(true);
    // The patient is read on the calling thread; each resolved PDF is printed in turn, and an
    // empty list prints nothing but still re-enables the view.
    FXPatient patient = getPatient();
    doAsync(() -> {
      List<File> pdfs = resolveDocumentPdfs(fxSubContactItem, patient);
      for (File pdf : pdfs) {
        printerService.printDocument(pdf, fxSubContactItem);
      }
      return null;
    }, value -> setViewDisable(false));
  }

  @Override
  public void onGeneratePDF(final FXSubContactItem fxSubContactItem) {
    setViewDisable(true);
    FXPatient patient = getPatient();
    doAsync(() -> {
      List<File> pdfs = resolveDocumentPdfs(fxSubContactItem, patient);
      for (File pdf : pdfs) {
        hostServicesDelegate.showDocument(pdf);
      }
      return null;
    }, value -> setViewDisable(false));
  }

  private List<File> resolveDocumentPdfs(final FXSubContactItem fxSubContactItem, final FXPatient patient) throws Exception {
    // Sick leaves with a resource id use their stored composition attachment when the feature flag
    // is on; if no attachment exists, or its content is null (createNewTempFile returns null and
    // Optional.map turns that into empty), the list is empty. Everything else is rendered by
    // pdfCreationService.
    if (fxSubContactItem instanceof FXSickLeave sickLeave && (sickLeave.getResourceId() != null
        && context.isFeatureFlagEnabled("emrserver.absence.webcomponent"))) {
      return injector.getInstance(SickLeaveService.class).findCompositionAttachment(sickLeave)
          .map(document -> createNewTempFile(document.getTitle(), document.getBinaryContent()))
          .map(List::of)
          .orElse(Collections.emptyList());
    }
    return pdfCreationService.createDocument(fxSubContactItem, patient);
  }

  @Override
  public void onHelenaExportRequest(final FXSubContactItem fxSubContactItem) {
    helenaConclusionPopupController.setModel(fxSubContactItem);
    activeControllerHelper.activateController(helenaConclusionPopupController);
  }

  @Override
  public void onRequestMoreData() {
    // Fetches the next page using the current paginated request, whose skip ids already exclude
    // earlier pages.
    if (!isActive()) {
      // we've been deactivated
      return;
    }
    if (isLoadMoreDataPending()) {
      // we are already requesting more data
      return;
    }

    FXPatient patient = getPatient();
    if (patient == null) {
      // we don't have a patient
      return;
    }
    FXEpisode selectedEpisode = getSelectedEpisode();
    FXHealthApproach selectedHealthApproach = getSelectedHealthApproach();
    FXSubContactData selectedSubContactData = getSelectedSubContactData();
    FXPhysioPrescription selectedPrescription = getSelectedPrescription();
    PaginatedRequest paginatedRequest = getContactPaginatedRequest();
    if (paginatedRequest == null) {
      // we don't have a paginated request set yet; this should not normally occur
      LOG.warning("scirPaginatedRequest was null in onRequestMoreData(); skipping.");
      return;
    }

    // Selections and the request object are captured before going async, so the page is loaded for
    // the filter as it was when requested.
    setLoadMoreDataPending(true);
    doAsync(() -> {
      FXContactOverviewResponse response = loadSubContactItemsByFilter(patient, selectedEpisode, selectedHealthApproach, selectedSubContactData, selectedPrescription);
      return compileOverviewItems(response, selectedEpisode, selectedHealthApproach, selectedPrescription);
    }, value -> {
      setLoadMoreDataPending(false);

      // If a reload installed a new request meanwhile (for example the user picked another
      // episode), this page belongs to the old filter and is dropped; the pending flag is still
      // cleared.
      if (getPatient() != null && paginatedRequest == getContactPaginatedRequest()) {
        // the patient is still set and we've reached the same paginated request as when we started the async request:
        // the data is still relevant, so set it
        fetchedSCIRItems.addAll(value);
        contactOverview.addMoreData(value);

        // Keeps fetching page after page until the view reports it has enough rows, each call
        // going through the guards above again.
        if (contactOverview.needsMoreData()) { // need to fetch more data
          onRequestMoreData();
        }
      }
    }, exception -> {
      // Clears the pending flag before reporting, so a later scroll can retry.
      setLoadMoreDataPending(false);
      onFailure.response(exception);
    });
  }

  @Override
  public void onLetterSelected(final FXLetter letter) {
    setViewDisable(true);
    // The language is captured before the async lookup so the detail pane uses the language of the
    // moment of selection.
    Language recordLanguage = getRecordLanguage();
    doAsync(() -> injector.getInstance(LetterDocumentService.class).findDocuments(letter), letterDocuments -> {
      assert letter.getDocuments().containsAll(letterDocuments);
      setDocumentDetailPaneData(letter, recordLanguage);
    });
  }

  @Override
  public void onDocumentSend(final FXSubContactItem subContactItem) {
    listeners.forEach(l -> l.onLetterSend(subContactItem));
  }

  @Override
  public void refreshContactOverview() {
    // Reloads prescriptions and forces a contact refresh; both take effect only while active
    // (prescriptions only for physio tenants).
    loadPrescriptions();
    refreshContacts(true);
  }

  @Override
  public void onDocumentDownload(final FXSubContactItem subContactItem, final File selectedDirectory) {
    setViewDisable(true);

    doAsync(() -> {
      // The item must be an FXLetter; the cast fails otherwise. Only ATTACHMENT documents are
      // written, each to its own file in the chosen directory.
      FXLetter letter = (FXLetter) subContactItem;
      for (FXLetterDocument document : letter.getDocuments()) {
        if (document.getType() == LetterDocumentType.ATTACHMENT) {
          // The name stem is the e-form type, or the translated letter type when there is none,
          // with all whitespace removed: "A B" becomes "AB".
          String letterType = (StringUtils.isNotEmpty(letter.getEFormType()) ? letter.getEFormType() : I18NUtility.getMessageForLanguage(letter.getType(), getRecordLanguage()))
              .replaceAll("\\s+", "");
          // The file is named stem, underscore, action date as yyyyMMdd, underscore, current
          // milliseconds, ".xml"; the milliseconds keep two attachments of one letter from sharing
          // a name in most cases.
          String filename = letterType + "_" + DateTimeUtils.formatDate(letter.getActionDate(), "yyyyMMdd") + "_" + System.currentTimeMillis() + ".xml";
          try {
            File file = new File(selectedDirectory, filename);
            FileUtils.writeByteArrayToFile(file, document.getBinaryContent());
          } catch (IOException e) {
            LOG.log(Level.WARNING, "IOException during document download", e);
            throw e;
          }
        }
      }
      return null;
    }, response -> setViewDisable(false), exception -> {
      setViewDisable(false);
      dialogs.error(exception, null);
    });
  }

  public PaginatedRequest getContactPaginatedRequest() {
    return contactPaginatedRequest;
  }

  private void setContactPaginatedRequest(final PaginatedRequest contactPaginatedRequest) {
    this.contactPaginatedRequest = contactPaginatedRequest;
  }

  @Override
  public void onContactPersonSelected(final FXContactPerson contactPerson) {
    Language recordLanguage = getRecordLanguage();
    setViewDisable(true);
    doAsync(() -> {
      FXPerson person = contactPerson.getPerson();
      // Person addresses are looked up only when the person has none yet.
      if (person != null && CollectionUtils.isEmpty(person.getAddresses())) {
        injector.getInstance(AddressService.class).getContactPersonAddressBookEntries(contactPerson);
      }
      return lookupService.findRelationByDescription(contactPerson.getRelationshipValue(), recordLanguage);
    }, value -> {
      setViewDisable(false);
      if (isActive()) {
        // The pane is updated only if the screen is still active when the lookups finish.
        contactOverview.updateContactPersonDetailsPane(contactPerson);
      }
    });
  }

  @Override
  public void onPeriodSelected(final FXPeriod period) {
    setViewDisable(true);
    doAsync(() -> {
      FXInstitution institution = period.getInstitution();
      // Institution addresses are loaded only when missing, and a null lookup result leaves the
      // institution unchanged.
      if (institution != null && CollectionUtils.isEmpty(institution.getAddresses())) {
        Set<FXAddress> addresses = injector.getInstance(AddressService.class).getInstitutionAddressBookEntries(institution);
        if (addresses != null) {
          period.getInstitution().setAddresses(addresses);
        }
      }
      return period;
    }, result -> {
      setViewDisable(false);
      if (isActive()) {
        contactOverview.updatePeriodDetailsPane(period);
      }
    });
  }

  @Override
  public void editSubContactItem() {
    // Acts on the single selected record; nothing happens when inactive or when nothing is
    // selected.
    if (isActive() && contactOverview.getSelectedRecord() != null) {
      onSubContactItemEdit(contactOverview.getSelectedRecord().getSubContactItem());
    }
  }

  @Override
  public void delete() {
    if (isActive()) {
      contactOverview.delete();
    }
  }

  @Override
  public void onDeleteSubContactItems(final List<FXContactOverviewData> overViewDataList) {

    // Proceeds only if the user has DELETE access in the module domain of at least one selected
    // item; otherwise the call returns without disabling the view or asking anything.
    boolean flag = false;
    for (FXContactOverviewData fxContactOverviewData : overViewDataList) {
      ModuleDomainEnum domainEnum = fxContactOverviewData.getSubContactItem().accept(moduleDomainEnumVisitor);
      // if the logged in user doesn't have domain access to atleast one module, then don't do anything.
      if (hasDeleteAccess(domainEnum)) {
        flag = true;
        break;
      }
    }

    if (flag) {
      setViewDisable(true);
      // If the selection contains any vaccination, only the vaccination items are handed to the
      // vaccination delete popup and the confirmation dialog is not shown.
      if (overViewDataList.stream().anyMatch(v -> v.getSubContactItem() instanceof FXVaccination)) {
        List<FXVaccination> list =
            overViewDataList.stream().filter(fxContactOverviewData -> fxContactOverviewData.getSubContactItem() instanceof FXVaccination)
                .map(ov -> (FXVaccination) ov.getSubContactItem()).toList();
        deleteVaccinationPopupController.setModel(list);
        activeControllerHelper.activateController(deleteVaccinationPopupController);

      } else {
        dialogs.messageKey("contact.overview.delete.confirmation", null, getRecordLanguage(), true, dialogResult -> {
          if (dialogResult == Dialogs.DialogResult.OK) {
            // Works on a copy, so the caller's list is left as it is while the background loop
            // consumes the copy.
            List<FXContactOverviewData> overviewDataToDelete = new ArrayList<>(overViewDataList);
            doAsync(() -> {
              Iterator<FXContactOverviewData> iterator = overviewDataToDelete.iterator();
              while (iterator.hasNext()) {
                FXContactOverviewData overviewData = iterator.next();
                ModuleDomainEnum domainEnum = overviewData.getSubContactItem().accept(moduleDomainEnumVisitor);
                // Each item is checked again for DELETE access and for not being a tariffed physio
                // item; items failing either are silently skipped.
                if (hasDeleteAccess(domainEnum) && isDeletable(overviewData)) {
                  overviewData.getSubContactItem().accept(deleteSubContactItemVisitor);
                }
                iterator.remove();
              }
              return null;
            }, v -> {
              onSubContactItemDeleted();
            });
          } else {
            // Cancelling the dialog deletes nothing and only re-enables the view.
            setViewDisable(false);
          }
        });
      }
    }
  }

  private void onSubContactItemDeleted() {
    // Reloads rows and notifies listeners, then rebuilds the subcontact combo from the contacts
    // already held; the contacts themselves are not fetched again.
    reloadOnSubContactItemDelete();
    setViewDisable(false);
    mapContactsAndSubContacts();
  }

  @Override
  public void onCreateEpisodeFromNote(final FXNote note) {
    setViewDisable(true);
    // create a new hidden contact for this item, and link it to a new episode
    doAsync(() -> {
      // Both episode-creation paths call linkHiddenSubContact the same way except for the last
      // flag; on success listeners are told the episodes changed.
      subContactBehaviourHelper.linkHiddenSubContact(note, null, null, true, null, true);
      return null;
    }, v -> {
      setViewDisable(false);
      listeners.forEach(ContactOverviewControllerListener::onEpisodeChanged);
    });
  }

  @Override
  public void onCreateEpisodeFromSOEPRule(final FXSOEPRule soepRule) {
    setViewDisable(true);
    // create a new hidden contact for this item, and link it to a new episode
    doAsync(() -> {
      subContactBehaviourHelper.linkHiddenSubContact(soepRule, null, null, true, null, false);
      return null;
    }, v -> {
      setViewDisable(false);
      listeners.forEach(ContactOverviewControllerListener::onEpisodeChanged);
    });
  }

  @Override
  public void onNextLabResult() {
    // noop
  }

  @Override
  public void onPreviousLabResult() {
    // noop
  }

  @Override
  public void onUpdateSummary(final FXLetterContent letterContent) {
    // Only letter content is handled: the summary is set on the calling thread, then the letter is
    // linked, updated, and each document is pointed at the updated letter and saved before the
    // rows reload.
    if (letterContent.getSourceEntity() instanceof FXLetter letter) {
      letter.setSummary(letterContent.getConclusionText());
      doAsync(() -> {
        subContactBehaviourHelper.linkHiddenSubContact(letter, null);
        FXLetter updatedLetter = injector.getInstance(LetterService.class).update(letter);
        for (FXLetterDocument letterDocument : letter.getDocuments()) {
          letterDocument.setLetter(updatedLetter);
          injector.getInstance(LetterDocumentService.class).update(letterDocument);
        }
        return null;
      }, v -> {
        reloadOverviewItems();
      });
    }
  }

  @Override
  public void onDocumentChanged(FXContactOverviewData fxContactOverviewData) {
    doAsync(() -> {
      // Only letter rows are saved here: letters go through the same link-update-documents path as
      // onUpdateSummary, while a sick leave reached through the else branch is linked and updated.
      // Rows reload in every case.
      if (fxContactOverviewData.getType() == SubContactItemType.LETTER) {
        FXSubContactItem subContactItem = fxContactOverviewData.getSubContactItem();
        if (subContactItem instanceof FXLetter letter) {
          subContactBehaviourHelper.linkHiddenSubContact(letter, null);
          FXLetter updatedLetter = injector.getInstance(LetterService.class).update(letter);
          for (FXLetterDocument letterDocument : letter.getDocuments()) {
            letterDocument.setLetter(updatedLetter);
            injector.getInstance(LetterDocumentService.class).update(letterDocument);
          }
        } else {
          FXSubContactItem otherItem = fxContactOverviewData.getSubContactItem();
          if (otherItem instanceof FXSickLeave sickLeave) {
            subContactBehaviourHelper.linkHiddenSubContact(sickLeave, null);
            injector.getInstance(SickLeaveService.class).update(sickLeave);
          }
        }
      }
      return null;
    }, response -> reloadOverviewItems());
  }

  @Override
  public void onOpenAttachment(final String title, final byte[] attachmentBytes) {
    try {
      // The bytes are decoded with the platform default charset only to test for a URL prefix; a
      // URL opens directly, anything else is written to a temp file first. Any failure is logged
      // and rethrown with only the message.
      String content = new String(attachmentBytes);
      if (StringUtils.startsWith(content, "http://") || StringUtils.startsWith(content, "https://")) {
        hostServiceDelegate.showDocument(content);
      } else {
        File file = createNewTempFile(title, attachmentBytes);
        hostServiceDelegate.showDocument(file);
      }
    } catch (Exception e) {
      LOG.log(Level.WARNING, "Exception during show document", e);
      throw new IllegalStateException(e.getMessage());
    }
  }

  @Override
  public void filterOnEpisode(final FXEpisode episode) {
    // Unlike onEpisodeChanged, the combos are not narrowed; the whole contact list and first page
    // are reloaded with the new episode.
    setSelectedEpisode(episode);
    refreshContacts(true);
  }

  @Override
  public void onToContactsSearch(final String key) {
    // Coalesces quick searches: typing "a", "ab", "abc" while the "a" search runs makes "abc" the
    // only pending key, run once "a" completes.
    if (hpSearchInProgress) {
      pendingHPResultQuickSearchKey = key;
      // issuing a HP search is busy : store the key and do it once the current search completes
    } else {
      doHealthPagesQuickSearch(key);
    }
  }

  public Language getRecordLanguage() {
    return recordLanguageProperty.get();
  }

  public void setRecordLanguage(final Language recordLanguage) {
    recordLanguageProperty.set(recordLanguage);
    // The property is always updated, so the sentinel titles follow; the view is told only while
    // active.
    if (isActive()) {
      contactOverview.setRecordLanguage(recordLanguage);
    }
  }

  @Override
  public void onHelenaPublicationSucceeded() {
    helenaPublicationPopupClosed();
    refreshContactOverview();
  }

  @Override
  public void onHelenaPublicationCancelled() {
    helenaPublicationPopupClosed();
  }

  @Override
  public void onSelectionChanged(final List<? extends FXContactOverviewData> selection) {
    // Each flag is set when any selected row fails the check, so an empty selection enables both;
    // outside physio tenants both always stay enabled.
    setEditDisabled(selection.stream().anyMatch(Predicate.not(this::isEditable)));
    setDeleteDisabled(selection.stream().anyMatch(Predicate.not(this::isDeletable)));
    if (isActive()) {
      contactOverview.setEditDisabled(isEditDisabled());
      contactOverview.setDeleteDisabled(isDeleteDisabled());
    }
  }

  @Override
  public void onResend(final FXLetter letter) {
    FXPatient patient = getPatient();
    // Runs through doAsyncOnline and shows a confirmation message on success.
    doAsyncOnline(() -> {
      injector.getInstance(MultEMediattService.class).resend(patient, letter);
      return null;
    }, ignored -> {
      dialogs.message(I18NUtility.getMessage("letters.overview.details.resend.dialog", getRecordLanguage()), null, false, value -> {
      });
    });
  }

  @Override
  public void onOpenUrlWithSso(final String trioUrl) {
    doAsyncOnline(() -> {
      // Opens the URL with single sign-on through the STS service; the view is re-enabled on
      // success and on failure.
      injector.getInstance(HostServicesDelegate.class).showDocumentWithSso(trioUrl, injector.getInstance(STSService.class));
      return null;
    }, ssoPage -> {
      setViewDisable(false);
    }, exception -> {
      setViewDisable(false);
      dialogs.error(exception, () -> setViewDisable(false));
    });
  }

  @Override
  public void onRetract(final FXLetter letter) {
    FXPatient patient = getPatient();
    // The retraction overview is fetched first; the popup opens only after the patient and
    // overview have been handed to it.
    doAsyncOnline(() -> injector.getInstance(MultEMediattService.class).getRetractionOverview(patient, letter), overview -> {
      multEMediattRetractionController.setPatient(patient);
      multEMediattRetractionController.setModel(overview);
      activeControllerHelper.activateController(multEMediattRetractionController);
    });
  }

  FXEpisode getSelectedEpisode() {
    return selectedEpisode;
  }

  /**
   * All selection setters store the value unconditionally and mirror it into the view only while
   * active, so selections made while hidden reappear on activate().
   */
  protected void setSelectedEpisode(final FXEpisode selectedEpisode) {
    this.selectedEpisode = selectedEpisode;
    if (isActive()) {
      contactOverview.selectEpisode(selectedEpisode);
    }
  }

  FXHealthApproach getSelectedHealthApproach() {
    return selectedHealthApproach;
  }

  protected void setSelectedHealthApproach(final FXHealthApproach selectedHealthApproach) {
    this.selectedHealthApproach = selectedHealthApproach;
    if (isActive()) {
      contactOverview.selectHealthApproach(selectedHealthApproach);
    }
  }

  FXSubContactData getSelectedSubContactData() {
    return selectedSubContactData;
  }

  protected void setSelectedSubContactData(final FXSubContactData selectedSubContactData) {
    this.selectedSubContactData = selectedSubContactData;
    if (isActive()) {
      contactOverview.selectSubContactData(selectedSubContactData);
    }
  }

  FXPhysioPrescription getSelectedPrescription() {
    return selectedPrescription;
  }

  protected void setSelectedPrescription(final FXPhysioPrescription physioPrescription) {
    this.selectedPrescription = physioPrescription;
    if (isActive()) {
      contactOverview.selectPrescription(physioPrescription);
    }
  }

  boolean isMustRefreshContacts() {
    return mustRefreshContacts;
  }

  protected List<FXContact> getContacts() {
    return contacts;
  }

  protected void setContacts(final List<FXContact> contacts) {
    this.contacts = contacts;
  }

  /**
   * Each contact is followed by its current subcontacts that are non-null, not hidden and have no
   * revision set. With no contacts the list is emptied but the combo is not redisplayed.
   */
  protected void mapContactsAndSubContacts() {
    allSubContacts.clear();
    if (getContacts() != null) {
      for (FXContact fxContact : getContacts()) {
        allSubContacts.add(new FXSubContactData(fxContact));
        allSubContacts.addAll(
            fxContact.getSubContactsCurrent()
                .stream()
                .filter(subContact -> subContact != null && !subContact.getHidden() && subContact.getRevision() == null).map(item -> new FXSubContactData(item))
                .toList());
      }
      displaySubContacts(allSubContacts);
    }
  }

  protected boolean isContactRefreshPending() {
    return contactRefreshPending;
  }

  protected void setContactRefreshPending(boolean contactRefreshPending) {
    this.contactRefreshPending = contactRefreshPending;
  }

  protected boolean isLoadMoreDataPending() {
    return loadMoreDataPending;
  }

  protected void setLoadMoreDataPending(final boolean loadMoreDataPending) {
    this.loadMoreDataPending = loadMoreDataPending;
  }

  protected ObjectProperty<Language> recordLanguageProperty() {
    return recordLanguageProperty;
  }

  /**
   * The coded consent subtypes load only when a patient is set and reach the view only if still
   * active.
   */
  private void initLookupData() {
    if (getPatient() != null) {
      doAsync(lookupService::getCompleteCodedConsentSubTypeList, codedConsentSubTypes -> {
        if (isActive()) {
          contactOverview.setCodedConsentSubTypes(codedConsentSubTypes);
        }
      });
    }
  }

  /**
   * Clears the retraction popup's model before closing it and re-enables the view.
   */
  private void dismissMultEMediattPopupController() {
    multEMediattRetractionController.setModel(null);
    deactivateActiveController();
    setViewDisable(false);
  }

  /**
   * Closes the open popup and also resets the helper; deactivate() only closes it, which lets
   * activate() reopen it.
   */
  private void deactivateActiveController() {
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
  }

  /**
   * Builds a new list with the sentinel first, for example [E1, E2] becomes [all, E1, E2], stores
   * it for replay and shows it while active. The other display methods work the same way.
   */
  private void displayEpisodes(final List<FXEpisode> episodes) {
    List<FXEpisode> displayEpisodes = new ArrayList<>();
    displayEpisodes.add(defaultEpisode);
    displayEpisodes.addAll(episodes);
    displayedEpisodes = displayEpisodes;
    if (isActive()) {
      contactOverview.setEpisodes(displayEpisodes);
    }
  }

  private void displaySubContacts(final List<FXSubContactData> subContactDatas) {
    List<FXSubContactData> displaySubContacts = new ArrayList<>();
    displaySubContacts.add(defaultSubContact);
    displaySubContacts.addAll(subContactDatas);
    displayedSubcontacts = displaySubContacts;
    if (isActive()) {
      contactOverview.setSubContactDataList(displaySubContacts);
    }
  }

  private void displayHealthApproaches(final List<FXHealthApproach> healthApproaches) {
    List<FXHealthApproach> displayHealthApproaches = new ArrayList<>();
    displayHealthApproaches.add(defaultHealthApproach);
    displayHealthApproaches.addAll(healthApproaches);
    displayedHealthApproaches = displayHealthApproaches;
    if (isActive()) {
      contactOverview.setHealthApproaches(displayHealthApproaches);
    }
  }

  private List<FXSubContactData> getDisplayedSubcontacts() {
    return displayedSubcontacts;
  }

  private List<FXEpisode> getDisplayedEpisodes() {
    return displayedEpisodes;
  }

  private List<FXHealthApproach> getDisplayedHealthApproaches() {
    return displayedHealthApproaches;
  }

  private void updateComboBoxesForPrescription(final FXPhysioPrescription prescription) {
    // A specific prescription narrows the combos to its health approach and that approach's
    // episodes, subcontacts and prescriptions, selecting the first episode and approach. The
    // sentinel restores the full lists, limited to the chosen episode's approaches and their
    // prescriptions when an episode is set, and resets approach and subcontact to "all".
    boolean showAllPrescriptions = prescription == null || defaultPrescription.equals(prescription);
    FXEpisode selectedEpisode = getSelectedEpisode();
    List<FXPhysioPrescription> prescriptions;
    List<FXHealthApproach> healthApproaches;
    if (selectedEpisode != null && !defaultEpisode.equals(selectedEpisode)) {
      healthApproaches = showAllPrescriptions ? filterHealthApproaches(selectedEpisode) : Collections.singletonList(filterHealthApproaches(prescription));
      prescriptions = showAllPrescriptions ? filterPrescriptions(healthApproaches) : Collections.singletonList(prescription);
    } else {
      prescriptions = showAllPrescriptions ? getPrescriptions() : Collections.singletonList(prescription);
      healthApproaches = showAllPrescriptions ? getHealthApproaches() : Collections.singletonList(filterHealthApproaches(prescription));
    }
    List<FXEpisode> episodes = showAllPrescriptions ? getEpisodes() : filterEpisodes(healthApproaches);
    List<FXSubContactData> subContacts = showAllPrescriptions ? allSubContacts : filterSubContacts(healthApproaches);

    displayEpisodes(episodes);
    displayHealthApproaches(healthApproaches);
    displaySubContacts(subContacts);
    if (showAllPrescriptions) {
      displayPrescriptions(prescriptions);
      setSelectedEpisode(selectedEpisode);
      setSelectedHealthApproach(defaultHealthApproach);
      setSelectedSubContactData(defaultSubContact);
    } else {
      displayPrescriptions(filterPrescriptions(healthApproaches));
      setSelectedEpisode(episodes.get(0));
      setSelectedHealthApproach(healthApproaches.get(0));
      setSelectedSubContactData(getSelectedSubContactData());
    }
  }

  private void updateComboBoxesForEpisode(final FXEpisode episode) {
    // The sentinel episode restores full lists and resets approach, prescription and subcontact to
    // "all". A specific episode narrows approaches to that episode, prescriptions to those
    // approaches and subcontacts to those found for them; the episode combo is left as it is so
    // other episodes stay selectable.
    boolean showAllEpisodes = episode == null || defaultEpisode.equals(episode);
    List<FXEpisode> episodes = showAllEpisodes ? getEpisodes() : Collections.singletonList(episode);
    List<FXHealthApproach> healthApproaches = showAllEpisodes ? getHealthApproaches() : filterHealthApproaches(episode);
    List<FXPhysioPrescription> prescriptions = showAllEpisodes ? getPrescriptions() : filterPrescriptions(healthApproaches);
    List<FXSubContactData> subContacts = showAllEpisodes ? allSubContacts : filterSubContacts(healthApproaches);

    displayHealthApproaches(healthApproaches);
    displaySubContacts(subContacts);
    displayPrescriptions(prescriptions);
    if (showAllEpisodes) {
      displayEpisodes(episodes);
      setSelectedHealthApproach(defaultHealthApproach);
      setSelectedPrescription(defaultPrescription);
      setSelectedSubContactData(defaultSubContact);
    } else {
      setSelectedHealthApproach(getSelectedHealthApproach());
      setSelectedPrescription(getSelectedPrescription());
      setSelectedSubContactData(getSelectedSubContactData());
    }
  }

  private void updateComboBoxesForHealthApproach(final FXHealthApproach healthApproach) {
    if (isActive()) {
      // Clearing the approach falls back to the prescription cascade when a specific prescription
      // is selected, otherwise to the episode cascade. A specific approach narrows episodes,
      // subcontacts and prescriptions to it and leaves the approach list as it is.
      if (healthApproach == null || defaultHealthApproach.equals(healthApproach)) {
        FXEpisode selectedEpisode = getSelectedEpisode();
        FXPhysioPrescription selectedPrescription = getSelectedPrescription();
        if (selectedPrescription != null && !defaultPrescription.equals(selectedPrescription)) {
          updateComboBoxesForPrescription(selectedPrescription);
        } else {
          updateComboBoxesForEpisode(selectedEpisode);
        }
      } else {
        displayEpisodes(filterEpisodes(Collections.singletonList(healthApproach)));
        displaySubContacts(filterSubContacts(Collections.singletonList(healthApproach)));
        displayPrescriptions(filterPrescriptions(Collections.singletonList(healthApproach)));
      }
    }
  }

  /**
   * Episodes are matched by Revisions rather than plain equality and checked against the master
   * episode list.
   */
  private List<FXEpisode> filterEpisodes(final List<FXHealthApproach> healthApproaches) {
    return Revisions.of(All
        .of(healthApproaches)
        .map(FXHealthApproach::getEpisode))
        .in(getEpisodes());
  }

  /**
   * Keeps, in a new list, the prescriptions whose physio approach matches one of the given
   * approaches by revision.
   */
  private List<FXPhysioPrescription> filterPrescriptions(final List<FXHealthApproach> healthApproaches) {
    return getPrescriptions()
        .stream()
        .filter(p -> Revisions.of(p.getPhysioApproach()).existIn(healthApproaches))
        .collect(Collectors.toList());
  }

  private List<FXPhysioPrescription> getDisplayedPrescriptions() {
    return displayedPrescriptions;
  }

  private void displayPrescriptions(final List<FXPhysioPrescription> prescriptions) {
    List<FXPhysioPrescription> displayPrescriptions = new ArrayList<>();
    displayPrescriptions.add(defaultPrescription);
    displayPrescriptions.addAll(prescriptions);
    displayedPrescriptions = displayPrescriptions;
    if (isActive()) {
      contactOverview.setPrescriptions(displayPrescriptions);
    }
  }

  /**
   * Lazily replaces null with an empty list, so callers never have to check for null.
   */
  private List<FXPhysioPrescription> getPrescriptions() {
    if (prescriptions == null) {
      prescriptions = new ArrayList<>();
    }
    return prescriptions;
  }

  /**
   * Called with the result of loadPrescriptions; null or empty becomes a fresh list, and the combo
   * is redrawn filtered by the current selection.
   */
  private void setPrescriptions(final List<FXPhysioPrescription> prescriptions) {
    this.prescriptions = CollectionUtils.isNotEmpty(prescriptions) ? prescriptions : new ArrayList<>();
    displayPrescriptions(filterPrescriptions());
  }

  /**
   * The selected health approach takes priority over the selected episode; with neither set, all
   * prescriptions are returned.
   */
  private List<FXPhysioPrescription> filterPrescriptions() {
    List<FXPhysioPrescription> filteredPrescriptions = getPrescriptions();
    if (getSelectedHealthApproach() != null && !defaultHealthApproach.equals(getSelectedHealthApproach())) {
      filteredPrescriptions = filterPrescriptions(Collections.singletonList(getSelectedHealthApproach()));
    } else if (getSelectedEpisode() != null && !defaultEpisode.equals(getSelectedEpisode())) {
      List<FXHealthApproach> healthApproaches = filterHealthApproaches(getSelectedEpisode());
      filteredPrescriptions = filterPrescriptions(healthApproaches);
    }
    return filteredPrescriptions;
  }

  /**
   * Collects the health approaches of the given entries' subcontacts and keeps the matching ones
   * from the master list.
   */
  private List<FXHealthApproach> filterHealthApproaches(final List<FXSubContactData> subContactData) {
    Set<FXSubContact> subContacts = All.of(subContactData).map(FXSubContactData::getSubContact);
    return Revisions.of(All.of(subContacts).map(FXSubContact::getHealthApproach)).in(getHealthApproaches());
  }

  /**
   * Returns the approaches whose episode is a revision of the given one; null gives an empty list.
   */
  private List<FXHealthApproach> filterHealthApproaches(final FXEpisode selectedEpisode) {
    if (selectedEpisode == null) {
      return new ArrayList<>();
    }
    return getHealthApproaches()
        .stream()
        .filter(ha -> Revisions.of(ha.getEpisode()).has(selectedEpisode))
        .collect(Collectors.toList());
  }

  /**
   * Returns the first approach that is a revision of the prescription's physio approach, or null
   * when there is none or the prescription is null.
   */
  private FXHealthApproach filterHealthApproaches(final FXPhysioPrescription prescription) {
    if (prescription == null) {
      return null;
    }
    return getHealthApproaches()
        .stream()
        .filter(ha -> Revisions.areRevisions(ha, prescription.getPhysioApproach()))
        .findFirst()
        .orElse(null);
  }

  private List<FXSubContactData> filterSubContacts(final List<FXHealthApproach> healthApproaches) {
    if (CollectionUtils.isEmpty(healthApproaches)) {
      return new ArrayList<>();
    }

    // Queries SubContactService once per non-null approach; each returned subcontact must have a
    // contact, because groupingBy rejects null keys.
    List<FXSubContact> subContacts = new ArrayList<>();
    healthApproaches.stream().filter(h -> h != null).forEach(healthApproach -> {
      subContacts.addAll(injector.getInstance(SubContactService.class).findByHealthApproach(healthApproach));
    });

    Map<FXContact, List<FXSubContact>> subContactsByContact = subContacts.stream().collect(Collectors.groupingBy(sc -> sc.getContact()));

    List<FXSubContactData> subContactDataList = new ArrayList<>();

    // Each contact entry is followed by its subcontacts; groupingBy gives no ordering guarantee,
    // so the order of contacts in the result is not fixed.
    for (Map.Entry<FXContact, List<FXSubContact>> contactEntry : subContactsByContact.entrySet()) {
      subContactDataList.add(new FXSubContactData(contactEntry.getKey()));
      for (FXSubContact subContact : contactEntry.getValue()) {
        subContactDataList.add(new FXSubContactData(subContact));
      }
    }

    return subContactDataList;
  }

  private List<FXContactOverviewData> compileOverviewItems(final FXContactOverviewResponse response, final FXEpisode selectedEpisode,
                                                           final FXHealthApproach selectedHealthApproach,
                                                           final FXPhysioPrescription selectedPrescription) {
    LOG.entering(ContactOverviewControllerImpl.class.getName(), "compileOverviewItems");

    // Records the processed ids before filtering, so the next page skips every item of this page,
    // including items dropped below.
    updatePaginatedRequest(response);

    List<FXContactOverviewData> overviewDataList = new ArrayList<>();

    // The subcontacts used for filtering come from the prescription's approach when a specific
    // prescription is selected, otherwise from the selected episode's approaches (none when no
    // episode is set).
    List<FXHealthApproach> healthApproaches = selectedPrescription != null && !defaultPrescription.equals(selectedPrescription)
                                              ? Collections.singletonList(filterHealthApproaches(selectedPrescription))
                                              : filterHealthApproaches(selectedEpisode);
    List<FXSubContact> subContactsByHealthApproach = getSubContactsByHealthApproach(healthApproaches);

    // Letters of type LAB_RESULT and notes whose free text is empty are skipped before any
    // filtering.
    for (FXSubContactItem item : response.getItems()) {
      // skip lab result letters and notes without free text
      if (item instanceof FXLetter letter ? letter.getType() == LetterType.LAB_RESULT : item instanceof FXNote && item.getFreeTextContent().isEmpty()) {
        continue;
      }
      // Filters by the most specific selection: prescription, then health approach, then episode.
      // An item is kept when one of its subcontacts matches a subcontact of the relevant
      // approaches by revision; with no selection every item is kept.
      if (selectedPrescription != null && !defaultPrescription.equals(selectedPrescription)) {
        if (Revisions.of(subContactsByHealthApproach).existIn(item.getSubContacts())) {
          overviewDataList.add(item.accept(contactOverviewDataVisitor));
        }

      } else if (selectedHealthApproach != null && !defaultHealthApproach.equals(selectedHealthApproach)) {
        // The subcontacts of the selected approach are looked up through the service again for
        // each item in the page.
        List<FXSubContact> subContactsBySelectedHealthApproach = getSubContactsByHealthApproach(Collections.singleton(selectedHealthApproach));
        if (Revisions.of(subContactsBySelectedHealthApproach).existIn(item.getSubContacts())) {
          overviewDataList.add(item.accept(contactOverviewDataVisitor));
        }

      } else if (selectedEpisode != null && !defaultEpisode.equals(selectedEpisode)) {
        if (Revisions.of(subContactsByHealthApproach).existIn(item.getSubContacts())) {
          overviewDataList.add(item.accept(contactOverviewDataVisitor));
        }

      } else {
        overviewDataList.add(item.accept(contactOverviewDataVisitor));
      }
    }
    // Rows are sorted by action date before banding, so rows of one contact that follow one
    // another share a band.
    overviewDataList.sort(ContactScreenUtility.FXCONTACTOVERVIEW_ACTION_DATE_COMPARATOR);

    // fill in the evenContact property so the UI can handle every second contact's rows to differ
    boolean isEventContact = false;
    Long subContactOrigId = null;
    // For each row the earliest-dated subcontact is taken and its origId, or localOrigId when
    // origId is null, identifies the contact. The band flips whenever that id changes and
    // alternates for rows without one. Example: ids A, A, B, B, A give false, false, true, true,
    // false. Each call restarts at false, including for pages appended later.
    for (FXContactOverviewData overviewData : overviewDataList) {
      FXSubContact subContact = null;
      for (FXSubContact subCont : overviewData.getSubContactItem().getSubContacts()) {
        if (subContact == null || (subCont != null && subCont.getActionDate().before(subContact.getActionDate()))) {
          subContact = subCont;
        }
      }
      if (subContact == null) {
        // we don't know anything about the contact: just alternate
        isEventContact = !isEventContact;
      } else {
        Long origId = subContact.getOrigId() == null ? subContact.getLocalOrigId() : subContact.getOrigId();
        if (subContactOrigId == null) {
          // it's the first item in the list: just take our new origId
          subContactOrigId = origId;
        } else if (!subContactOrigId.equals(origId)) {
          // the origId has changed, so we have a different contact
          isEventContact = !isEventContact;
          subContactOrigId = origId;
        }
      }
      overviewData.setEvenContact(isEventContact);
    }

    LOG.exiting(ContactOverviewControllerImpl.class.getName(), "compileOverviewItems");
    return overviewDataList;
  }

  /**
   * Concatenates the subcontacts of each non-null approach as the service returns them; a
   * subcontact shared by two approaches appears twice.
   */
  private List<FXSubContact> getSubContactsByHealthApproach(final Collection<? extends FXHealthApproach> healthApproaches) {
    List<FXSubContact> subContacts = new ArrayList<>();
    healthApproaches.stream().filter(h -> h != null).forEach(healthApproach -> {
      subContacts.addAll(injector.getInstance(SubContactService.class).findByHealthApproach(healthApproach));
    });
    return subContacts;
  }

  private void loadPrescriptions() {
    // Only physio tenants load prescriptions; the patient is read before going async and the
    // result is applied through setPrescriptions.
    if (context.isPhysioTenant()) {
      FXPatient patient = getPatient();
      doAsync(() -> injector.getInstance(PhysioPrescriptionService.class).findByPatient(patient), this::setPrescriptions);
    }
  }

  private void refreshContacts(final boolean mustRefresh) {
    // The request is OR-ed into the flag, so a refresh asked for while inactive is remembered and
    // runs on the next active call. The flag is cleared as soon as a refresh is started or found
    // already pending.
    mustRefreshContacts |= mustRefresh;
    if (mustRefreshContacts && isActive()) {
      mustRefreshContacts = false;
      if (isContactRefreshPending()) {
        LOG.fine("Contact refresh requested while a refresh is already in progress : registering a pending request");
      } else {
        // we can start a new refresh operation
        setContactRefreshPending(true);
        doContactRefresh();
      }
    }
  }

  private void doContactRefresh() {
    if (isActive()) {
      setViewDisable(true);
      FXPatient patient = getPatient();
      // Installs a fresh request, which also makes any page still loading for the previous one be
      // dropped by onRequestMoreData.
      PaginatedRequest paginatedRequest = new PaginatedRequest();
      setContactPaginatedRequest(paginatedRequest);
      FXEpisode selectedEpisode = getSelectedEpisode();
      FXHealthApproach selectedHealthApproach = getSelectedHealthApproach();
      FXSubContactData selectedSubContactData = getSelectedSubContactData();
      FXPhysioPrescription selectedPrescription = getSelectedPrescription();
      doAsync(() -> {
        // Contacts and the first page of rows are loaded in one background task, with the
        // selections read before it starts.
        List<FXContact> contacts = injector.getInstance(ContactOverviewService.class).findMostRecentContacts(patient);

        FXContactOverviewResponse response = loadSubContactItemsByFilter(patient, selectedEpisode, selectedHealthApproach, selectedSubContactData, selectedPrescription);
        List<FXContactOverviewData> compiledItems = compileOverviewItems(response, selectedEpisode, selectedHealthApproach, selectedPrescription);
        return new Pair<>(contacts, compiledItems);
      }, result -> {
        // Previously fetched rows are discarded first; if the patient was cleared meanwhile
        // nothing else is applied.
        fetchedSCIRItems.clear();
        if (getPatient() == null) {
          setContactRefreshPending(false);
          setViewDisable(false);
          return;
        }
        setContacts(result.getKey());
        // Rebuilds the subcontact combo from the new contacts before the rows are shown, then
        // keeps loading pages while the view needs more.
        mapContactsAndSubContacts();
        List<FXContactOverviewData> subContactItems = result.getValue();
        if (subContactItems != null) {
          fetchedSCIRItems.addAll(subContactItems);
        }
        setModel(subContactItems);

        setContactRefreshPending(false);
        setViewDisable(false);

        if (isActive() && contactOverview.needsMoreData()) {
          onRequestMoreData();
        }
      });
    }
  }

  /**
   * Reloads only the rows, keeping contacts and combos; does nothing when inactive or without a
   * patient.
   */
  private void reloadOverviewItems() {
    if (isActive()) {
      FXPatient patient = getPatient();
      if (patient == null) {
        return;
      }
      setViewDisable(true);
      PaginatedRequest paginatedRequest = new PaginatedRequest();
      setContactPaginatedRequest(paginatedRequest);
      FXEpisode selectedEpisode = getSelectedEpisode();
      FXHealthApproach selectedHealthApproach = getSelectedHealthApproach();
      FXSubContactData selectedSubContactData = getSelectedSubContactData();
      FXPhysioPrescription selectedPrescription = getSelectedPrescription();
      doAsync(() -> {
        FXContactOverviewResponse response = loadSubContactItemsByFilter(patient, selectedEpisode, selectedHealthApproach, selectedSubContactData, selectedPrescription);
        return compileOverviewItems(response, selectedEpisode, selectedHealthApproach, selectedPrescription);
      }, value -> {
        // Applies the result only if no newer reload replaced the request meanwhile, so when
        // selections change quickly only the last reload lands.
        if (paginatedRequest == getContactPaginatedRequest()) {
          setViewDisable(false);
          fetchedSCIRItems.clear();
          if (getPatient() != null && getPatient() == patient) {
            fetchedSCIRItems.addAll(value);
            setModel(value);
          }
          if (isActive() && contactOverview.needsMoreData()) {
            onRequestMoreData();
          }
        }
      });
    }
  }

  private FXContactOverviewResponse loadSubContactItemsByFilter(final FXPatient patient, final FXEpisode selectedEpisode,
                                                                final FXHealthApproach selectedHealthApproach,
                                                                final FXSubContactData selectedSubContactData,
                                                                final FXPhysioPrescription selectedPrescription) {
    FXContactOverviewResponse response;
    PaginatedRequest paginatedRequest = getContactPaginatedRequest();
    // Picks one query by priority: a specific subcontact or contact entry, then a prescription,
    // then a health approach, then an episode, falling back to all items of the patient. The
    // subcontact sentinel is recognised by equals; the others are skipped when null or transient.
    if (selectedSubContactData != null && !defaultSubContact.equals(selectedSubContactData)) {
      // only show letters/labresults/treatments... for a single subcontact
      if (selectedSubContactData.isContact()) {
        response = injector.getInstance(ContactOverviewService.class).findByContact(selectedSubContactData.getContact(), paginatedRequest);
      } else {
        response = injector.getInstance(ContactOverviewService.class).findBySubContact(patient, selectedSubContactData.getSubContact(), paginatedRequest);
      }

    } else if (selectedPrescription != null && !selectedPrescription.isTransient()) {
      response = injector.getInstance(ContactOverviewService.class).findByPhysioPrescription(selectedPrescription, paginatedRequest);

    } else if (selectedHealthApproach != null && !selectedHealthApproach.isTransient()) {
      // only show letters/labresults/treatments... for a single health approach
      response = injector.getInstance(ContactOverviewService.class).findByHealthApproach(selectedHealthApproach, paginatedRequest);

    } else if (selectedEpisode != null && !selectedEpisode.isTransient()) {
      // show all letters/labresults/treatments... for a certain episode
      response = injector.getInstance(ContactOverviewService.class).findByEpisode(selectedEpisode, paginatedRequest);

    } else {
      // show all letters/labresults/treatments... for this patient
      response = injector.getInstance(ContactOverviewService.class).findByPatient(patient, paginatedRequest);
    }
    return response;
  }

  /**
   * Both reload helpers reload the rows and then tell listeners a record item changed; the reload
   * itself finishes asynchronously after the listeners have been called.
   */
  private void reloadOnSubContactItemEdit() {
    reloadOverviewItems();
    listeners.forEach(ContactOverviewControllerListener::onSubContactItemModified);
  }

  private void reloadOnSubContactItemDelete() {
    reloadOverviewItems();
    listeners.forEach(ContactOverviewControllerListener::onSubContactItemModified);
  }

  private void setDocumentDetailPaneData(final FXLetter letter, final Language recordLanguage) {
    FXLetterContent letterContent = null;
    try {
      // A failed extraction shows an error and leaves the content null; the view is re-enabled
      // either way.
      letterContent = LetterContentExtractor.getLetterContent(letter, recordLanguage);
      letterContent.setSourceEntity(letter);
    } catch (Exception e) {
      dialogs.error(e, () -> setViewDisable(false));
    }
    setViewDisable(false);
    boolean sendButtonVisible = false;
    boolean downloadButtonVisible = false;
    // Only non-lab-result letters with an ATTACHMENT document can show buttons. Send needs a
    // non-empty e-form type and is hidden for a MEDEX letter already SENT; download is shown for
    // any e-form type except MEDICAL_IMAGING, including none.
    if (CollectionUtils.isNotEmpty(letter.getDocuments())) {
      for (FXLetterDocument document : letter.getDocuments()) {
        if (!LetterType.LAB_RESULT.equals(letter.getType()) && document.getType() == LetterDocumentType.ATTACHMENT) {
          sendButtonVisible = (!MEDEX.equals(letter.getEFormType()) || letter.getReviewState() != LetterStatusOUTType.SENT) && StringUtils.isNotEmpty(letter.getEFormType());
          downloadButtonVisible = !MEDICAL_IMAGING.equals(letter.getEFormType());
        }
      }
    }
    if (isActive()) {
      contactOverview.setLetterDetailPaneContent(sendButtonVisible, downloadButtonVisible, true, letter, letterContent);
    }
  }

  private boolean hasDeleteAccess(final ModuleDomainEnum domainEnum) {
    return accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(domainEnum).crudTypes(CRUDType.DELETE).build());
  }

  /**
   * Called before a letter or lab result is deleted, so the related integration messages are
   * captured while the item still exists; other items have none.
   */
  private List<FXMessage> refreshIntegratedMessages(final FXSubContactItem subContactItem) {
    if (subContactItem instanceof FXLetter letter) {
      return injector.getInstance(MessageService.class).refreshLetterIntegrationMessages(letter);
    } else if (subContactItem instanceof FXLabResult result) {
      return injector.getInstance(MessageService.class).refreshLabResultIntegrationMessages(result);
    } else {
      return Collections.emptyList();
    }
  }

  /**
   * Re-reads the captured messages by id after the deletion; an empty list makes no call.
   */
  private void refreshMessages(final List<FXMessage> messages) {
    Set<Long> messagesIds = All.of(messages).map(FXAbstractEntity::getId);
    if (!messagesIds.isEmpty()) {
      injector.getInstance(MessageService.class).findByIds(messagesIds);
    }
  }

  /**
   * Null content gives null. The title is split at its last dot: "report.pdf" becomes prefix
   * "report" plus current milliseconds and suffix ".pdf", while a title without a dot is used
   * whole with no suffix. Write failures are logged and rethrown unchecked.
   */
  private File createNewTempFile(final String title, final byte[] content) {
    if (content != null) {
      try {
        int lastIndexOf = title.lastIndexOf(".");
        File file;
        if (lastIndexOf == -1) {
          file = be.seldetor.emr.common.utils.FileUtils.createTmpFile(title, null, true);
        } else {
          String fileName = title.substring(0, lastIndexOf);
          String ext = title.substring(lastIndexOf + 1);
          file = be.seldetor.emr.common.utils.FileUtils.createTmpFile(fileName + System.currentTimeMillis(), "." + ext, true);
        }
        FileUtils.writeByteArrayToFile(file, content);

        return file;
      } catch (IOException ioe) {
        LOG.log(Level.WARNING, "Exception during creation of new temp file", ioe);
        throw new IllegalStateException("Exception during creation of new temp file", ioe);
      }
    }
    return null;
  }

  /**
   * Clears the pending key before searching, so a key typed during this search becomes the next
   * pending one.
   */
  private void doHealthPagesQuickSearch(final String key) {
    hpSearchInProgress = true;
    pendingHPResultQuickSearchKey = null;
    Language language = getRecordLanguage();
    doAsync(() -> {
      AddressBookService addressBookService = injector.getInstance(AddressBookService.class);
      PaginatedSearchAddressBookRequest request = new PaginatedSearchAddressBookRequest();
      request.setSearchQuery(key);
      // Searches the local and health pages address books for at most 30 entries in the record
      // language, then converts them into letter receivers.
      request.setMaxResults(30);
      request.setLanguage(language);
      List<FXAddressBookEntry> contacts = addressBookService.searchLocalAndHealthPagesAddressBook(request);
      return healthPagesHelper.convertAddressBookEntryToLetterReceiver(contacts);
    }, letterReceivers -> {
      if (isActive()) {
        contactOverview.setLetterLocations(letterReceivers);
      }
      // A key that arrived meanwhile is searched right away with the in-progress flag still set;
      // only when none is left does the flag drop.
      if (pendingHPResultQuickSearchKey != null) {
        doHealthPagesQuickSearch(pendingHPResultQuickSearchKey);
      } else {
        hpSearchInProgress = false;
      }
    }, exception -> {
      // A failure drops any pending key as well, so the next typed key starts a new search
      // directly.
      pendingHPResultQuickSearchKey = null;
      hpSearchInProgress = false;
      logException(exception, Level.SEVERE);
    });
  }

  private List<FXContactOverviewData> getModel() {
    return model;
  }

  protected void setModel(final List<FXContactOverviewData> model) {
    this.model = model;

    if (isActive()) {
      contactOverview.setModel(model);
    }
  }

  /**
   * Closes and resets the Helena popup and re-enables the view; a successful publication also
   * refreshes the whole overview.
   */
  private void helenaPublicationPopupClosed() {
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
    setViewDisable(false);
  }

  /**
   * Adds the ids of this page, both server and local, to the shared request; runs inside the
   * background load and mutates the object that later pages reuse.
   */
  private void updatePaginatedRequest(final FXContactOverviewResponse response) {
    // update contactPaginatedRequest values
    getContactPaginatedRequest().getSkipIds().addAll(response.getProcessedIds());
    getContactPaginatedRequest().getSkipLocalIds().addAll(response.getProcessedLocalIds());
  }

  /**
   * Edit and delete share one rule: outside physio tenants every row qualifies, inside them
   * tariffed rows do not.
   */
  private boolean isEditable(final FXContactOverviewData data) {
    if (context.isPhysioTenant()) {
      return !isTarifiedItem(data);
    }
    return true;
  }

  private boolean isDeletable(final FXContactOverviewData data) {
    if (context.isPhysioTenant()) {
      return !isTarifiedItem(data);
    }
    return true;
  }

  /**
   * Only OKIDO rules judged tariffed by OKIDORuleUtils and treatments with a non-empty physio
   * treatment code count as tariffed; callers check the tenant first, since any other tenant
   * throws here.
   */
  private boolean isTarifiedItem(final FXContactOverviewData data) {
    if (context.isPhysioTenant()) {
      FXSubContactItem subContactItem = data.getSubContactItem();
      if (subContactItem instanceof FXOKIDORule okido) {
        return OKIDORuleUtils.isTarifiedItem(okido);
      } else if (subContactItem instanceof FXTreatment treatment) {
        return StringUtils.isNotEmpty(treatment.getPhysioTreatmentCode());
      } else {
        return false;
      }
    } else {
      throw new IllegalStateException("This method can only be called in a Physiotherapist tenant");
    }
  }

  private boolean isEditDisabled() {
    return editDisabled;
  }

  private void setEditDisabled(final boolean editDisabled) {
    this.editDisabled = editDisabled;
  }

  private boolean isDeleteDisabled() {
    return deleteDisabled;
  }

  private void setDeleteDisabled(final boolean deleteDisabled) {
    this.deleteDisabled = deleteDisabled;
  }

  /**
   * With no record language yet, the message comes from the default lookup.
   */
  private String getMessage(final Language language, final String key) {
    if (language == null) {
      return I18NUtility.getMessage(key);
    }
    return I18NUtility.getMessageForLanguage(key, language);
  }

  @Override
  public void onDeleteVaccinationCancel() {
    // Closing the popup without deleting re-enables the view that onDeleteSubContactItems
    // disabled.
    activeControllerHelper.deactivateAndResetActiveController();
    setViewDisable(false);
  }

  @Override
  public void onDeleteVaccination(List<FXVaccination> vaccinations) {
    // The popup is closed before the background delete; on completion the rows reload and the view
    // is re-enabled.
    activeControllerHelper.deactivateAndResetActiveController();
    doAsync(() -> {
      deleteSubContactItems(vaccinations.stream().map(x -> (FXSubContactItem) x).toList());
      return null;
    }, v -> {
      onSubContactItemDeleted();
    });
  }

  /**
   * Only the DELETE access check applies here; the tariff check would never exclude these items,
   * since isTarifiedItem flags only OKIDO rules and treatments.
   */
  private void deleteSubContactItems(final List<FXSubContactItem> subContactItems) {
    for (FXSubContactItem subContactItem : subContactItems) {
      ModuleDomainEnum domainEnum = subContactItem.accept(moduleDomainEnumVisitor);
      if (hasDeleteAccess(domainEnum)) {
        subContactItem.accept(deleteSubContactItemVisitor);
      }
    }
  }

  /**
   * Chooses the edit path by item type: most items are passed to the listeners, while SOEP rules,
   * OKIDO rules and, for physio tenants, treatments open a popup here. Any entity that is not a
   * record item is rejected.
   */
  class EditSubContactItemVisitor extends Visitor<FXSubContactItem> {

    @Override
    public FXSubContactItem visitAbstractEntity(final IAbstractEntity abstractEntity) {
      throw new UnsupportedOperationException();
    }

    @Override
    public FXSubContactItem visitSubContactItem(final ISubContactItem subContactItem) {
      FXSubContactItem fxSubContactItem = (FXSubContactItem) subContactItem;
      listeners.forEach(l -> l.onSubContactItemEdit(fxSubContactItem));
      return fxSubContactItem;
    }

    @Override
    public FXTreatment visitTreatment(final ITreatment treatment) {
      if (context.isPhysioTenant()) {
        FXTreatment fxTreament = (FXTreatment) treatment;
        // The popup edits a clone, so the row shown keeps its values until the save callback
        // reloads the overview.
        treatmentEditPopupController.setModel(fxTreament.clone());
        activeControllerHelper.activateController(treatmentEditPopupController);
        return fxTreament;
      } else {
        return (FXTreatment) super.visitTreatment(treatment);
      }
    }

    @Override
    public FXSubContactItem visitSOEPRule(final ISOEPRule sOEPRule) {
      FXSOEPRule fxsoepRule = (FXSOEPRule) sOEPRule;
      // SOEP and OKIDO rules are edited on clones in their own popups as well.
      soepRuleEditPopupController.setModel(fxsoepRule.clone());
      activeControllerHelper.activateController(soepRuleEditPopupController);
      return fxsoepRule;
    }

    @Override
    public FXSubContactItem visitOKIDORule(final IOKIDORule oKIDORule) {
      FXOKIDORule fxOkidoRule = (FXOKIDORule) oKIDORule;
      okidoRuleEditPopupController.setModel(fxOkidoRule.clone());
      activeControllerHelper.activateController(okidoRuleEditPopupController);
      return fxOkidoRule;
    }
  }

  /**
   * Deletes an item and whatever hangs under it: parameter groups and lab results remove their
   * entries first, letters their documents. Called from background tasks only.
   */
  class DeleteSubContactItemVisitor extends Visitor<FXSubContactItem> {

    @Override
    public FXSubContactItem visitAbstractEntity(final IAbstractEntity abstractEntity) {
      throw new UnsupportedOperationException();
    }

    @Override
    public FXSubContactItem visitSubContactItem(final ISubContactItem subContactItem) {
      FXSubContactItem fxSubContactItem = (FXSubContactItem) subContactItem;
      // Links the item to a hidden subcontact first, then deletes it with the CRUD service chosen
      // for its type.
      subContactBehaviourHelper.linkHiddenSubContact(fxSubContactItem, null);

      Class<CRUDService<FXSubContactItem>> serviceClass = (Class<CRUDService<FXSubContactItem>>) subContactItem.accept(subContactItemServiceVisitor);
      injector.getInstance(serviceClass).delete(fxSubContactItem);
      return fxSubContactItem;
    }

    @Override
    public FXSubContactItem visitParameterGroup(final IParameterGroup parameterGroup) {
      FXParameterGroup fxParameterGroup = (FXParameterGroup) parameterGroup;
      // Each entry goes through this same visitor before the group itself is handed to the base
      // Visitor.
      List<FXParameterGroupEntry> entries = injector.getInstance(ParameterGroupEntryService.class).findByParameterGroup(fxParameterGroup);
      for (FXParameterGroupEntry entry : entries) {
        entry.accept(this);
      }
      return super.visitParameterGroup(fxParameterGroup);
    }

    @Override
    public FXSubContactItem visitLetter(final ILetter letter) {
      FXLetter fxLetter = (FXLetter) letter;
      // Documents are deleted before the letter, and the related messages are captured before and
      // refreshed after the letter is gone.
      List<FXLetterDocument> documents = injector.getInstance(LetterDocumentService.class).findDocuments(fxLetter);
      for (FXLetterDocument document : documents) {
        injector.getInstance(LetterDocumentService.class).delete(document);
      }
      // see if there are chained messages
      List<FXMessage> integratedMessages = refreshIntegratedMessages(fxLetter);
      // finally, delete our letter
      FXSubContactItem deletedLetter = super.visitLetter(fxLetter);
      // and refresh the potentially related messages
      refreshMessages(integratedMessages);

      return deletedLetter;
    }

    @Override
    public FXSubContactItem visitLabResult(final ILabResult labResult) {
      FXLabResult fxLabResult = (FXLabResult) labResult;
      // Entries are deleted through this visitor before the lab result, with related messages
      // captured first and refreshed afterwards, as for letters.
      List<FXLabResultEntry> entries = injector.getInstance(LabResultEntryService.class).findByLabResult(fxLabResult);
      for (FXLabResultEntry entry : entries) {
        entry.accept(this);
      }
      // see if there are chained messages
      List<FXMessage> integratedMessages = refreshIntegratedMessages(fxLabResult);
      // finally, delete our labresult
      FXSubContactItem deletedLabResult = super.visitLabResult(fxLabResult);
      // and refresh the potentially related messages
      refreshMessages(integratedMessages);

      return deletedLabResult;
    }
  }

}

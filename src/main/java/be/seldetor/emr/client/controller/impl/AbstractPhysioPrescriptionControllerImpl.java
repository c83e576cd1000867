/*
 * Drives a physiotherapy prescription editing screen. It holds the prescription model and the
 * patient, record language, approach, episode, holder and eAgreement state, and mirrors each value
 * into the view only while the controller is active. View events (prescriber and holder searches,
 * NIHII edits, letters, scanner and thesaurus lookups) run their service work through doAsync and
 * apply the result to the model in the callback, usually marking it dirty. Two quick-search
 * pipelines, clinical labels and address-book persons, each keep one request in flight and replay
 * only the latest key typed meanwhile. The code lookup and document popup sub-controllers report
 * back through the listener methods and are switched in and out through ActiveControllerHelper.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.AbstractPhysioPrescriptionController;
import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.DocumentPopupController;
import be.seldetor.emr.client.controller.DocumentPopupControllerListener;
import be.seldetor.emr.client.controls.model.PrescriptionHolderType;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.AgreementServiceV2;
import be.seldetor.emr.client.service.ClinicalLabelService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.client.utils.ContactPersonHelper;
import be.seldetor.emr.client.utils.EAgreementUtils;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.FXLibraryDocumentUtility;
import be.seldetor.emr.client.utils.FXPersonUtility;
import be.seldetor.emr.client.utils.FXPhysioPrescriptionUtility;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.AbstractPhysioPrescriptionView;
import be.seldetor.emr.client.view.AbstractPhysioPrescriptionViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.agreement.EAgreement;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import com.google.inject.Injector;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Shared base for physio prescription controllers; every setter stores its value in a field first
 * and pushes it to the View only when isActive() is true, so values set while inactive are kept in
 * the fields rather than lost.
 */
public abstract class AbstractPhysioPrescriptionControllerImpl<T, View extends AbstractPhysioPrescriptionView<? extends AbstractPhysioPrescriptionViewListener>>
    extends ControllerWithLibraryDocumentsImpl<T>
    implements AbstractPhysioPrescriptionController<T>, AbstractPhysioPrescriptionViewListener, CodeLookupControllerListener,
    DocumentPopupControllerListener {

  protected static final String CLOSE_CONFIRM = "application.physio.cancel.confirm";
  protected static final String CLOSE_CONFIRM_TITLE = "application.popup.close.confirm.title";

  protected final View view;
  protected final SubContactBehaviourHelper subContactBehaviourHelper;
  protected final ContactPersonHelper contactPersonHelper;
  private final PDFCreationService pdfCreationService;
  private final CodeLookupController lookupParameterCodeController;
  private final ActiveControllerHelper activeControllerHelper;
  private final DocumentPopupController documentPopupController;
  /**
   * Last search result the user picked for the prescriber or holder role; while non-null, a
   * finishing address-book search for that role neither shows its results nor replays a queued
   * key.
   */
  protected FXSearchPersonResponse selectedPrescriberSearchResult;
  protected FXSearchPersonResponse selectedHolderSearchResult;
  private FXPhysioPrescription model;
  private FXPatient patient;
  private Language recordLanguage;
  private List<FXPhysioApproach> physioApproaches;
  private List<FXEpisode> episodes;
  private ClinicalLabel selectedClinicalLabel;
  private ICPC2Code selectedICPC2Code;
  /**
   * Clinical label key typed while a search was running; only the most recent key is kept, earlier
   * ones are overwritten.
   */
  private String pendingPatientQuickSearchKey;
  private boolean quickSearchInProgress;
  private List<FXLibraryDocumentData> libraryDocuments;
  private boolean isFixedPhysioApproach;
  private boolean isLetterMandatory;
  private Date minimumStartDate;
  private EAgreement eAgreement;
  private PrescriptionHolderType selectedHolderType;
  /**
   * Queued address-book search key, shared by the prescriber and holder searches; replayed when
   * the running search returns.
   */
  private String pendingHPResultQuickSearchKey;
  private boolean pendingHPResultQuickSearchPrescriber;
  private boolean hpSearchInProgress;
  private boolean isExtendFlow;

  /**
   * Registers this instance as listener on both sub-controllers so their select, save and cancel
   * callbacks arrive here; ActiveControllerHelper is built around this controller to activate and
   * deactivate those sub-controllers.
   */
  public AbstractPhysioPrescriptionControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
      final PDFCreationService pdfCreationService, final CodeLookupController codeLookupController,
      final CustomLibraryDocumentPopupController customLibraryDocumentPopupController, final View view,
      final SubContactBehaviourHelper subContactBehaviourHelper, final HostServicesDelegate hostServicesDelegate,
      final ContactPersonHelper contactPersonHelper, final DocumentPopupController documentPopupController) {
    super(injector, context, dialogs, view, customLibraryDocumentPopupController, hostServicesDelegate);
    this.pdfCreationService = pdfCreationService;
    this.lookupParameterCodeController = codeLookupController;
    this.contactPersonHelper = contactPersonHelper;
    this.activeControllerHelper = new ActiveControllerHelper(this);
    this.view = view;
    this.subContactBehaviourHelper = subContactBehaviourHelper;
    this.documentPopupController = documentPopupController;
    this.lookupParameterCodeController.addListener(this);
    this.documentPopupController.addListener(this);
  }

  @Override
  public void onAddLetterToPrescription(final File file) {
    // The view stays disabled until the letter is built; the model is captured before the async
    // call so the letter lands on the prescription that was current when the file was chosen, even
    // if setModel runs meanwhile.
    setViewDisable(true);
    final FXPhysioPrescription model = getModel();
    doAsync(() -> FXLetterUtility.createAttachmentLetter(file, patient, getRecordLanguage(), LetterDirectionType.IN), letter -> {
      setViewDisable(false);
      model.setLetter(letter);
      model.setDirty(true);
    });
  }

  @Override
  public void onDocumentPrint(final FXLetter letter) {
    // Patient captured before going async for the same reason; each generated PDF is opened
    // through the host services.
    final FXPatient currentPatient = getPatient();
    doAsync(() -> {
      final List<File> pdfs = pdfCreationService.createDocument(letter, currentPatient);
      for (final File pdf : pdfs) {
        hostServicesDelegate.showDocument(pdf);
      }

      return null;
    }, v -> setViewDisable(false));
  }

  @Override
  public void onLetterDelete(final FXLetter letter) {
    getModel().setLetter(null);
    getModel().setDirty(true);
  }

  @Override
  public void onPrescriberSelected(final FXSearchPersonResponse personResponse) {

    // Stored before the async person lookup so a search finishing meanwhile sees a selection and
    // stops offering results.
    selectedPrescriberSearchResult = personResponse;
    final FXPhysioPrescription model = getModel();
    onSearchResponseSelected(personResponse, newPerson -> {
      setViewDisable(false);
      model.setForeignerDoctor(false);
      model.setPrescriber(newPerson);
      // Characters 8 to 10 of the NIHII are taken as the competence code: for an 11-character
      // NIHII the last three characters are kept, a NIHII of 8 or fewer characters gives an empty
      // string and a null NIHII gives null.
      model.setPrescriberNihiiCompetence(StringUtils.substring(personResponse.getNihii(), 8, 11));
    });
  }

  @Override
  public void onPrescriberSearch(final String key) {
    // Only one address-book search runs at a time; a key arriving meanwhile replaces any queued
    // key and is replayed when the running search returns.
    if (isHpSearchInProgress()) {
      pendingHPResultQuickSearchKey = key;
      pendingHPResultQuickSearchPrescriber = true;
      return;
    }
    doHealthPagesQuickSearch(key, true);
  }

  @Override
  public void onClearSelectedPerson(final boolean prescriber) {
    final FXPhysioPrescription model = getModel();
    model.setDirty(true);
    if (prescriber) {
      model.setForeignerDoctor(false);
      model.setPrescriber(new FXPerson());
      model.setPrescriberNihiiCompetence(StringUtils.EMPTY);
      selectedPrescriberSearchResult = null;
    } else {
      model.setHolder(new FXPerson());
      selectedHolderSearchResult = null;
    }
  }

  @Override
  public void onHolderSelected(final PrescriptionHolderType holderType) {
    setSelectedHolderType(holderType);

    // NO_HOLDER stores null, HOLDER stores the person the context acts on behalf of, and any other
    // type stores a blank person to be filled through the holder search.
    if (holderType == PrescriptionHolderType.NO_HOLDER) {
      getModel().setHolder(null);
    } else if (holderType == PrescriptionHolderType.HOLDER) {
      getModel().setHolder(context.getOnBehalfof().getPerson());
    } else {
      getModel().setHolder(new FXPerson());
    }
  }

  @Override
  public void onNihiiChanged(final FXPerson person, final String nihii) {
    final FXPhysioPrescription model = getModel();
    // The role is decided by equality with the current prescriber; any other person is treated as
    // the holder.
    final boolean isPrescriber = person.equals(model.getPrescriber());
    // Only unsaved persons are replaced by a lookup on the typed NIHII; when the service returns
    // null the entered data stays as is.
    if (isPrescriber ? model.getPrescriber().isTransient() : model.getHolder().isTransient()) {
      doAsync(() -> injector.getInstance(PersonService.class).findByNihii(nihii), response -> {
        if (response != null) {
          if (isPrescriber) {
            model.setPrescriber(response);
          } else {
            model.setHolder(response);
          }
        }
      });
    }
  }

  @Override
  public void onPrescriberNihiiCompetenceChanged(final String nihiiCompetence) {
    final FXPerson prescriber = getModel().getPrescriber();
    // At least 8 characters are needed for the base part; the competence replaces everything after
    // the eighth character, e.g. base ABCDEFGH with competence xyz gives ABCDEFGHxyz.
    if (prescriber != null && StringUtils.length(prescriber.getNihii()) >= 8) {
      prescriber.setNihii(StringUtils.substring(prescriber.getNihii(), 0, 8) + nihiiCompetence);
    }
  }

  @Override
  public void onHolderPersonSelected(final FXSearchPersonResponse searchResponse) {
    selectedHolderSearchResult = searchResponse;
    final FXPhysioPrescription model = getModel();
    onSearchResponseSelected(searchResponse, newPerson -> {
      setViewDisable(false);
      model.setHolder(newPerson);
    });
  }

  @Override
  public void onHolderSearch(final String key) {
    if (isHpSearchInProgress()) {
      pendingHPResultQuickSearchKey = key;
      pendingHPResultQuickSearchPrescriber = false;
      return;
    }
    doHealthPagesQuickSearch(key, false);
  }

  @Override
  public boolean isDirty() {
    final FXPhysioPrescription model = getModel();
    // A missing model counts as not dirty.
    return Objects.nonNull(model) && model.getDirty();
  }

  @Override
  public void onSelectThesaurus() {
    activeControllerHelper.activateController(lookupParameterCodeController);
  }

  @Override
  public void onClinicalLabelSearch(final String key) {
    // Same single-flight rule as the address-book search: the flag stays set until the last queued
    // key has been searched.
    if (quickSearchInProgress) {
      pendingPatientQuickSearchKey = key;
      return;
    }

    quickSearchInProgress = true;
    doClinicalLabelSearch(key);
  }

  @Override
  public void onICPC2CodeSelection(final String icpc2Code) {
    // Record language captured before going async; the found library documents are only stored,
    // not pushed to the view.
    final Language recordLanguage = getRecordLanguage();
    doAsync(() -> FXLibraryDocumentUtility.findDocumentsByIcpc2(injector, icpc2Code, recordLanguage),
        libraryDocuments -> setLibraryDocuments(libraryDocuments));
  }

  @Override
  public void openAssociatedLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments) {
    openLibraryDocuments(libraryDocuments, List.of());
  }

  @Override
  public void onMoreResultsClicked(final String text) {
    // Opens the code lookup and seeds its thesaurus with the text the user had typed.
    activeControllerHelper.activateController(lookupParameterCodeController);
    lookupParameterCodeController.activateThesaurusWithSearchText(text);
  }

  @Override
  public void onOpenScanner() {
    // Title carries today's date in European format.
    final String title =
        I18NUtility.getMessage("mobile.scanner.physioprescription", DateTimeUtils.toEuropeanDate(new Date(), null));
    // The popup is set up before it opens, with approach links hidden and saving disabled; it
    // reports back through onDocumentSaved or onDocumentCancel.
    documentPopupController.setFromContactScreen(false);
    documentPopupController.hideLinkApproaches(true);
    documentPopupController.setSaveAllowed(false);
    documentPopupController.openEFormScanner(title, 1, 1, 4194304L);
    activeControllerHelper.activateController(documentPopupController);
  }

  @Override
  public void onForeigndoctorDeselected() {
    final FXPhysioPrescription model = getModel();
    // Both the competence and the prescriber NIHII are cleared, so no foreign NIHII carries over.
    model.setPrescriberNihiiCompetence(StringUtils.EMPTY);
    model.getPrescriber().setNihii(StringUtils.EMPTY);
  }

  @Override
  public void onDocumentSaved(final FXSubContactItem item) {
    // The saved item becomes the prescription's letter; an item that is not an FXLetter would fail
    // this cast.
    getModel().setLetter((FXLetter) item);
    getModel().setDirty(true);
    // The sub-controller is deactivated before the helper is reset, the same order used by every
    // lookup and popup callback here.
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
  }

  @Override
  public void onDocumentCancel() {
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();

  }

  @Override
  public void onConsentsDeleted() {

  }

  @Override
  public void onClinicalLabelSelect(final ClinicalLabel clinicalLabel) {
    // The lookup is closed first, then the selection is stored and mirrored to the view.
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
    setSelectedClinicalLabel(clinicalLabel);
  }

  @Override
  public void onCodeSelect(final ICPC2Code icpc2Code) {
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
    setSelectedICPC2Code(icpc2Code);

  }

  @Override
  public void onCodeLookupCancel() {
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
  }

  @Override
  public void setIsFixedPhysioApproach(final boolean isFixedPhysioApproach) {
    // Stored even while inactive, then pushed to the view only when active; the other flag setters
    // follow the same pattern.
    this.isFixedPhysioApproach = isFixedPhysioApproach;
    if (isActive()) {
      view.setIsFixedPhysioApproach(isFixedPhysioApproach);
    }
  }

  @Override
  public void setIsLetterMandatory(final boolean isLetterMandatory) {
    this.isLetterMandatory = isLetterMandatory;
    if (isActive()) {
      view.setIsLetterMandatory(isLetterMandatory);
    }
  }

  @Override
  public void setIsExtendFlow(final boolean isExtendFlow) {
    this.isExtendFlow = isExtendFlow;
    if (isActive()) {
      view.setIsExtendPrescriptionFlow(isExtendFlow);
    }
    // Needs a model with a physio approach. The active eAgreement is fetched only for an extend
    // flow on an approach that uses eAgreements; otherwise it is cleared so none lingers from an
    // earlier prescription.
    final boolean usesEAgreement = model.getPhysioApproach().getUsesEAgreement();
    if (usesEAgreement && isExtendFlow) {
      doAsync(() -> {
        final List<EAgreement> eAgreements =
          injector.getInstance(AgreementServiceV2.class).findByPhysioApproach(patient, model.getPhysioApproach());
        // An empty result from findActiveAgreement becomes null, which clears the eAgreement in
        // setEAgreement.
        return EAgreementUtils.findActiveAgreement(eAgreements).orElse(null);
      }, this::setEAgreement);
    } else {
      setEAgreement(null);
    }
  }

  @Override
  public void onPatientRecordItemCreated() {

  }

  /**
   * Goes through the setters so the view is cleared too; setModel(null) also drops holder and
   * search selections tied to the old model.
   */
  protected void reset() {
    setModel(null);
    setSelectedClinicalLabel(null);
    setSelectedICPC2Code(null);
  }

  protected FXPhysioPrescription getModel() {
    return model;
  }

  @Override
  public void setModel(final FXPhysioPrescription model) { // NOSONAR
    // Selections belonging to the previous model are dropped only when there was one.
    final FXPhysioPrescription oldModel = this.model;
    if (oldModel != null) {
      setSelectedHolderType(null);
      selectedHolderSearchResult = null;
      selectedPrescriberSearchResult = null;
    }
    this.model = model;
    if (model != null) {
      // Rebuilds the physio approach list from the current patient's context, so setPatient is
      // expected to run before setModel.
      resetHealthApproachFilterData();
      final PrescriptionHolderType selectedHolderType =
          FXPhysioPrescriptionUtility.getSelectedHolderType(model, context.getOnBehalfof());
      // A prescription without a holder is switched to the on-behalf-of person as HOLDER and
      // marked dirty, since the model now differs from what was loaded.
      if (selectedHolderType == PrescriptionHolderType.NO_HOLDER) {
        onHolderSelected(PrescriptionHolderType.HOLDER);
        model.setDirty(true);
      } else {
        setSelectedHolderType(selectedHolderType);
      }
    }
    if (isActive()) {
      view.setModel(model);
    }
  }

  @Override
  protected FXPatient getPatient() {
    return patient;
  }

  @Override
  public void setPatient(final FXPatient patient) {
    // The patient is forwarded to both sub-controllers; the record language is updated only for a
    // non-null patient, so clearing the patient keeps the previous language.
    this.patient = patient;
    this.lookupParameterCodeController.setPatient(patient);
    this.documentPopupController.setPatient(patient);
    if (patient != null) {
      setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
    }
  }

  protected Language getRecordLanguage() {
    return recordLanguage;
  }

  protected void setRecordLanguage(final Language recordLanguage) {
    this.recordLanguage = recordLanguage;
  }

  protected List<FXPhysioApproach> getPhysioApproaches() {
    return physioApproaches;
  }

  @Override
  public void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches) {
    // Filtering uses the model current at call time, so revisions of the prescription's own
    // approach survive even when inactive.
    this.physioApproaches = getActivePaperPhysioApproaches(physioApproaches, getModel());
    if (isActive()) {
      view.setPhysioApproaches(this.physioApproaches);
    }
  }

  protected List<FXEpisode> getEpisodes() {
    return episodes;
  }

  @Override
  public void setEpisodes(final List<FXEpisode> episodes) {
    this.episodes = episodes;
    if (isActive()) {
      view.setEpisodes(episodes);
    }
  }

  protected PrescriptionHolderType getSelectedHolderType() {
    return selectedHolderType;
  }

  private void setSelectedHolderType(final PrescriptionHolderType selectedHolderType) {
    this.selectedHolderType = selectedHolderType;
    if (isActive()) {
      view.setSelectedHolderType(selectedHolderType);
    }
  }

  /**
   * Prepares a prescription for saving, calling the services directly rather than through doAsync.
   */
  protected void setPrescriptionData(final FXPhysioPrescription prescription) {
    determineEndDate(prescription);
    final FXLetter letter = prescription.getLetter();
    // A new letter is linked to a hidden sub-contact and created first, then each document is
    // created pointing at the saved letter, and the prescription takes the saved instance.
    if (isTransient(letter)) {
      subContactBehaviourHelper.linkHiddenSubContact(letter, prescription.getPhysioApproach());
      final FXLetter savedLetter = injector.getInstance(LetterService.class).create(letter);
      letter.getDocuments().forEach(document -> {
        document.setLetter(savedLetter);
        injector.getInstance(LetterDocumentService.class).create(document);
      });
      prescription.setLetter(savedLetter);
    }
    final FXPerson prescriber = prescription.getPrescriber();
    // An unsaved prescriber gets the first 8 NIHII characters plus the prescription's competence,
    // e.g. ABCDEFGH123 with competence xyz becomes ABCDEFGHxyz.
    if (prescriber.isTransient()) {
      prescriber.setNihii(StringUtils.substring(prescriber.getNihii(), 0, 8) + prescription.getPrescriberNihiiCompetence());
    }
  }

  protected boolean isTransient(final FXAbstractEntity entity) {
    // Null is treated as not transient.
    return Objects.nonNull(entity) && entity.isTransient();
  }

  protected ClinicalLabel getSelectedClinicalLabel() {
    return selectedClinicalLabel;
  }

  private void setSelectedClinicalLabel(final ClinicalLabel selectedClinicalLabel) {
    this.selectedClinicalLabel = selectedClinicalLabel;
    if (isActive()) {
      view.setSelectedClinicalLabel(selectedClinicalLabel);
    }
  }

  protected ICPC2Code getSelectedICPC2Code() {
    return selectedICPC2Code;
  }

  private void setSelectedICPC2Code(final ICPC2Code selectedICPC2Code) {
    this.selectedICPC2Code = selectedICPC2Code;
    if (isActive()) {
      view.setSelectedICPC2Code(selectedICPC2Code);
    }
  }

  protected List<FXLibraryDocumentData> getLibraryDocuments() {
    return libraryDocuments;
  }

  private void setLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments) {
    this.libraryDocuments = libraryDocuments;
  }

  protected boolean isFixedPhysioApproach() {
    return isFixedPhysioApproach;
  }

  protected boolean isLetterMandatory() {
    return isLetterMandatory;
  }

  protected Date getMinimumStartDate() {
    return minimumStartDate;
  }

  @Override
  public void setMinimumStartDate(final Date minimumStartDate) {
    this.minimumStartDate = minimumStartDate;
    if (isActive()) {
      view.setMinimumStartDate(minimumStartDate);
    }
  }

  protected boolean isExtendFlow() {
    return isExtendFlow;
  }

  protected EAgreement getEAgreement() {
    return eAgreement;
  }

  protected void setEAgreement(final EAgreement eAgreement) {
    this.eAgreement = eAgreement;
    if (isActive()) {
      view.setEAgreement(eAgreement);
    }
  }

  private void onSearchResponseSelected(final FXSearchPersonResponse searchResponse,
      final CallResponse<FXPerson> personCallResponse) {
    // Looks up an existing person by INSS and NIHII; if found, its address book entries are loaded
    // and a clone carrying the search result's addresses is returned, otherwise the unsaved person
    // built from the response is returned.
    final FXPerson person = searchResponse.toPerson();
    doAsync(() -> {

      final FXPerson found = FXPersonUtility.findPerson(person.getInss(), person.getNihii(), injector);
      if (found != null) {
        injector.getInstance(AddressService.class).getPersonAddressBookEntries(found);

        return FXPersonUtility.clonePersonWithAddresses(found, person.getAddresses());
      }
      return person;
    }, personCallResponse);
  }

  private void doHealthPagesQuickSearch(final String key, final boolean prescriber) {
    final Language language = getRecordLanguage();
    // Sets the loading indicator before the request so the view shows it for the whole run,
    // including replays.
    setHpSearchInProgress(true);
    final FXPatient patient = getPatient();
    doAsync(() -> {
      final AddressBookService addressBookService = injector.getInstance(AddressBookService.class);
      final PaginatedSearchAddressBookRequest request = new PaginatedSearchAddressBookRequest();
      request.setSearchQuery(key);
      // Prescriber searches look for doctors and dentists, holder searches for physiotherapists;
      // at most 30 results, and entries without a first or last name are dropped.
      request.setQualities(prescriber ? List.of(QualityType.DOCTOR, QualityType.DENTIST) : List.of(QualityType.PHYSIOTHERAPIST));
      request.setMaxResults(30);
      request.setLanguage(language);
      return addressBookService.searchContactPersonsLocalAndHealthPagesAddressBook(patient, request)
          .stream()
          .map(FXSearchPersonResponse::fromAddressBookEntry)
          .filter(response -> StringUtils.isNotBlank(response.getFirstName()) && StringUtils.isNotBlank(response.getLastName()))
          .collect(Collectors.toList());
    }, searchPersonResponses -> {
      final FXSearchPersonResponse selectedSearchResult =
          (prescriber ? selectedPrescriberSearchResult : selectedHolderSearchResult);
      // Results are shown only if the role has no selection yet; the second argument tells the
      // view whether a queued search will follow.
      if (selectedSearchResult == null && isActive()) {
        view.loadSearchResults(searchPersonResponses, pendingHPResultQuickSearchKey != null);
      }

      final String pendingKey = pendingHPResultQuickSearchKey;
      // A queued key is replayed while the in-progress flag stays set; the flag is cleared only
      // when nothing is queued or a selection was made.
      if ((pendingKey != null) && selectedSearchResult == null) {
        pendingHPResultQuickSearchKey = null;
        doHealthPagesQuickSearch(pendingKey, pendingHPResultQuickSearchPrescriber);
      } else {
        pendingHPResultQuickSearchKey = null;
        setHpSearchInProgress(false);
      }

    }, exception -> {
      // On failure the queue is dropped, the flag cleared and the view given an empty list so it
      // stops waiting.
      pendingHPResultQuickSearchKey = null;
      setHpSearchInProgress(false);
      logException(exception, Level.SEVERE);
      if (isActive()) {
        view.loadSearchResults(new ArrayList<>(), false);
      }
    });
  }

  private List<FXPhysioApproach> getActivePaperPhysioApproaches(final List<FXPhysioApproach> physioApproaches,
      final FXPhysioPrescription prescription) {
    // Keeps approaches that are ACTIVE or a revision of the prescription's saved approach, then
    // drops any that use eAgreements; null or empty input gives an empty list.
    if (CollectionUtils.isNotEmpty(physioApproaches)) {
      return physioApproaches.stream()
          .filter(
              physioApproach -> isPhysioApproachFromPrescription(prescription, physioApproach) || StatusType.ACTIVE == physioApproach.getStatus())
          .filter(physioApproach -> !physioApproach.getUsesEAgreement())
          .collect(Collectors.toList());
    }

    return Collections.emptyList();
  }

  private boolean isPhysioApproachFromPrescription(final FXPhysioPrescription prescription, final FXPhysioApproach physioApproach) {
    // True only when the prescription has a saved approach and the candidate is a revision of it.
    final FXPhysioApproach prescriptionApproach = (prescription != null) ? prescription.getPhysioApproach() : null;
    return ((prescriptionApproach != null) && (!prescriptionApproach.isTransient()) && Revisions.areRevisions(prescriptionApproach,
        physioApproach));
  }

  private void resetHealthApproachFilterData() {
    // Non-default health approaches are narrowed to physio approaches; a null list leaves the
    // current approaches unchanged.
    final List<FXHealthApproach> healthApproaches = context.getPatientContext(getPatient()).getHealthApproaches();
    if (Objects.nonNull(healthApproaches)) {
      setPhysioApproaches(FXHealthApproachUtility.filterPhysioApproaches(FXHealthApproachUtility.filterNonDefault(healthApproaches)));
    }
  }

  private boolean isHpSearchInProgress() {
    return hpSearchInProgress;
  }

  private void setHpSearchInProgress(final boolean hpSearchInProgress) {
    this.hpSearchInProgress = hpSearchInProgress;
    if (isActive()) {
      // Drives the prescriber loading indicator in the view.
      view.setPrescribersLoading(hpSearchInProgress);
    }
  }

  private void determineEndDate(final FXPhysioPrescription prescription) {
    // Active prescriptions have no end date; any other status ends today.
    prescription.setEndDate(StatusType.ACTIVE == prescription.getStatus() ? null : new Date());
  }

  private void doClinicalLabelSearch(final String key) {
    final Language recordLanguage = getRecordLanguage();
    // Reads the gender from the model's patient, so a model must be set before searching.
    final Gender gender = getModel().getPatient().getPerson().getGender();
    doAsync(() -> {
      final List<ClinicalLabel> clinicalLabels =
          injector.getInstance(ClinicalLabelService.class).quickSearch(recordLanguage, key, gender);
      final ClinicalLabelSearchResponse searchResponse = new ClinicalLabelSearchResponse();
      searchResponse.setClinicalLabels(clinicalLabels);
      searchResponse.setMaxSearchResults(ParameterCodeUtils.MAX_CLINICAL_LABEL_SEARCH_RESULTS);
      return searchResponse;
    }, searchResponse -> {
      if (isActive()) {
        view.setClinicalLabelSearchResponse(searchResponse);
      }
      // Replays the latest queued key with the in-progress flag still set; the flag is cleared
      // only when nothing is queued.
      final String pendingKey = pendingPatientQuickSearchKey;
      if (pendingKey != null) {
        pendingPatientQuickSearchKey = null;
        doClinicalLabelSearch(pendingKey);
      } else {
        quickSearchInProgress = false;
      }
    }, exception -> {
      // On failure the queue and flag are cleared before the error goes to onFailure, so the next
      // key starts a fresh search.
      pendingPatientQuickSearchKey = null;
      quickSearchInProgress = false;
      onFailure.response(exception);
    });
  }
}

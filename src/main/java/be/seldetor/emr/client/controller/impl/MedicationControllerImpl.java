/*
 * Coordinates the medication tab: it owns one view and six child controllers (overview,
 * prescription creation, editing, prescription overview, scheme and Chapter IV requests), listens
 * to each of them, and switches between them through an ActiveControllerHelper that tracks which
 * child is active. Child callbacks drive navigation: finishing or cancelling a flow clears
 * per-flow state and returns to the overview or the scheme, while changes are passed on to this
 * controller's own listeners and mark the patient's export as dirty. The patient, language, edit
 * visibility and scheme highlight live in fields and reach the view only while this controller is
 * active, so activate applies them again. Lookup lists (periodicities, amounts, routes, units) are
 * fetched asynchronously and cached, then handed to the creation and edit controllers.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.ChapterIVMedicationController;
import be.seldetor.emr.client.controller.ChapterIVMedicationControllerListener;
import be.seldetor.emr.client.controller.CreatePrescriptionsController;
import be.seldetor.emr.client.controller.CreatePrescriptionsControllerListener;
import be.seldetor.emr.client.controller.EditMedicationController;
import be.seldetor.emr.client.controller.EditMedicationControllerListener;
import be.seldetor.emr.client.controller.MedicationController;
import be.seldetor.emr.client.controller.MedicationControllerListener;
import be.seldetor.emr.client.controller.MedicationOverviewController;
import be.seldetor.emr.client.controller.MedicationOverviewControllerListener;
import be.seldetor.emr.client.controller.MedicationSchemeController;
import be.seldetor.emr.client.controller.MedicationSchemeControllerListener;
import be.seldetor.emr.client.controller.PrescriptionOverviewController;
import be.seldetor.emr.client.controller.PrescriptionOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.SubContactItemType;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.PrescriptionService;
import be.seldetor.emr.client.utils.ErrorMailBodyHelper;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.PatientExportPreferenceHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MedicationView;
import be.seldetor.emr.client.view.MedicationViewListener;
import be.seldetor.emr.common.dto.medication.scheme.MedicationSchemeValidationResult;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.InstructionsForReimbursementEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseWrapper;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Implements the listener interface of every child, so each child's callbacks arrive here; the
 * addListener calls in the constructor are what connect them.
 */
public class MedicationControllerImpl extends ControllerWithListenersImpl<MedicationControllerListener>
    implements ShortcutHandler, MedicationController, CreatePrescriptionsControllerListener, MedicationViewListener, MedicationOverviewControllerListener,
    MedicationSchemeControllerListener, EditMedicationControllerListener, PrescriptionOverviewControllerListener, ChapterIVMedicationControllerListener
{
  private final MedicationView medicationView;
  private final MedicationOverviewController medicationOverviewController;
  private final CreatePrescriptionsController createPrescriptionsController;
  private final PrescriptionOverviewController prescriptionOverviewController;
  private final MedicationSchemeController medicationSchemeController;
  private final EditMedicationController editMedicationController;
  private final ChapterIVMedicationController chapterIVMedicationController;
  private final ActiveControllerHelper activeControllerHelper;
  private final HostServicesDelegate hostServicesDelegate;
  private final AccessManager accessManager;

  private FXPatient patient;
  /**
   * Entries being composed in the create flow; created lazily by getNewMedicationEntries and set
   * to null by resetState, so an unfinished create session keeps its list when the user leaves the
   * create screen and comes back.
   */
  private List<FXMedicationEntry> newMedicationEntries;
  /**
   * Clone of the entry under edit, or null when no edit is in progress; Chapter IV completion and
   * cancel check whether it is set to decide between returning to the editor or to the creation
   * screen.
   */
  private FXMedicationEntry editMedicationEntry;
  /**
   * Entry a Chapter IV request was opened for; it must be set before onChapterIVRequestSent, which
   * writes the response onto it and then clears it.
   */
  private FXMedicationEntry chapterIVMedicationEntry;
  private Language language;
  /**
   * Both flags are kept while inactive and applied to the view again in activate.
   */
  private boolean editVisible;
  private boolean highlightedMedicationScheme;
  /**
   * Lookup caches: null or empty means not fetched yet, so each fetch method queries the service
   * until a non-empty result arrives and afterwards only re-sends the cached list to the creation
   * and edit controllers.
   */
  private List<Periodicity> periodicities;
  private List<Integer> amounts;
  private List<AdministrationRoute> administrationRoutes;
  private List<AdministrationUnit> administrationUnits;

  /**
   * Prescription chosen in onIntegratePrescriptionRequested; it is used in
   * onMedicationEntriesCreated and cleared by resetState.
   */
  private FXPrescription integratePrescription;

  @Inject
  public MedicationControllerImpl(final Injector injector, LocalContext context, Dialogs dialogs, MedicationView medicationView,
                                  MedicationOverviewController medicationOverviewController,
                                  CreatePrescriptionsController createPrescriptionsController,
                                  EditMedicationController editMedicationController,
                                  PrescriptionOverviewController prescriptionOverviewController,
                                  MedicationSchemeController medicationSchemeController, AccessManager accessManager,
                                  ChapterIVMedicationController chapterIVMedicationController,
                                  HostServicesDelegate hostServicesDelegate)
  {
    super(injector, context, dialogs, medicationView);
    this.medicationView = medicationView;
    this.medicationOverviewController = medicationOverviewController;
    this.prescriptionOverviewController = prescriptionOverviewController;
    this.createPrescriptionsController = createPrescriptionsController;
    this.editMedicationController = editMedicationController;
    this.medicationSchemeController = medicationSchemeController;
    this.chapterIVMedicationController = chapterIVMedicationController;
    this.hostServicesDelegate = hostServicesDelegate;
    this.accessManager = accessManager;
    // Without these registrations the children's created, updated and cancelled callbacks would
    // never reach the navigation logic below.
    medicationOverviewController.addListener(this);
    createPrescriptionsController.addListener(this);
    editMedicationController.addListener(this);
    prescriptionOverviewController.addListener(this);
    medicationSchemeController.addListener(this);
    chapterIVMedicationController.addListener(this);

    // Built last, with this controller as owner; every switch between children goes through it.
    this.activeControllerHelper = new ActiveControllerHelper(this);
  }

  @Override
  public void activate()
  {
    super.activate();
    // The view gets the stored language, edit visibility and highlight before attach, so it
    // appears in the current state; the lookup fetches may complete later and then push their
    // lists through the setters.
    medicationView.setLanguage(getLanguage());
    medicationView.showEditView(isEditVisible());
    medicationView.addListener(this);
    medicationView.highLightSchemeButton(highlightedMedicationScheme);
    medicationView.attach();
    fetchPeriodicities();
    fetchMedicationAmounts();
    fetchAdministrationRoutes();
    fetchAdministrationUnits();

    // Activation always starts on the medication overview, whatever child was active at the last
    // deactivate.
    activeControllerHelper.initActiveController(medicationOverviewController);
    activeControllerHelper.activateActiveController();
  }

  @Override
  public void deactivate()
  {
    // Teardown mirrors activate in reverse order: the active child first, then the view is
    // detached and reset, and the base class last.
    activeControllerHelper.deactivateActiveController();

    medicationView.detach();
    medicationView.removeListener(this);
    // Only the view is reset; the editVisible and highlightedMedicationScheme fields keep their
    // values for the next activate.
    medicationView.showEditView(false);
    medicationView.setLanguage(null);
    medicationView.highLightSchemeButton(false);

    super.deactivate();
  }

  @Override
  public void onMedicationOverview()
  {
    activeControllerHelper.activateController(medicationOverviewController);
  }

  @Override
  public void onMedicationCreate()
  {
    // The create controller gets the shared new-entry list, so entries added earlier and not yet
    // finished or reset are still there.
    createPrescriptionsController.setFromContactScreen(false);
    createPrescriptionsController.setModel(getNewMedicationEntries());
    activeControllerHelper.activateController(createPrescriptionsController);
  }

  @Override
  public void onMedicationEdit()
  {
    setEditVisible(true);
    activeControllerHelper.activateController(editMedicationController);
  }

  @Override
  public void onMedicationScheme()
  {
    activeControllerHelper.activateController(medicationSchemeController);
  }

  @Override
  public void onMedicationPrescriptionOverview()
  {
    activeControllerHelper.activateController(prescriptionOverviewController);
  }

  @Override
  public void editMedication(FXMedicationEntry medicationEntry, boolean isFromMedicationScheme)
  {
    setEditVisible(true);
    // A clone is edited so the listed entry is untouched until the editor reports an update; the
    // stored clone is also what Chapter IV completion and cancel test to route back to the editor.
    setEditMedication(medicationEntry.clone());
    activeControllerHelper.activateController(editMedicationController);
    // These flags are set after activation; isFromMedicationScheme is later passed back and
    // decides whether update or cancel returns to the scheme or the overview.
    editMedicationController.setFromContactScreen(false);
    editMedicationController.setFromMedicationScheme(isFromMedicationScheme);
  }

  @Override
  public void onCreatePrescriptions(List<FXMedicationEntry> medicationEntries, PrescriptionPreferenceType prescriptionPreferenceType)
  {
  }

  @Override
  public void onProposalsCreated()
  {
    // Proposals only clear the per-flow state and return to the overview; unlike created
    // prescriptions they are not reported to listeners as a medication change.
    resetState();
    activeControllerHelper.activateController(medicationOverviewController);
  }

  @Override
  public void onPrescriptionsCreated(List<FXPrescription> prescriptions, FXPatient patient)
  {
    // State is reset first so the next create starts with a fresh list, then listeners reload, the
    // patient's export is flagged, and the overview is shown last.
    resetState();
    listeners.forEach(l -> l.reloadOnMedicationStatusChange());
    onMedicationModified(patient);
    activeControllerHelper.activateController(medicationOverviewController);
  }

  @Override
  public void onMedicationEntriesCreated(List<FXMedicationEntry> medicationEntries, boolean printChronicPainMedication, FXPatient patient)
  {
    // The prescription is read before the asynchronous task starts; when it is null, no
    // integration is pending, the task does nothing and only the completion step runs.
    FXPrescription prescription = getIntegratePrescription();
    doAsync(() ->
    {
      if (prescription != null)
      {
        prescription.setIntegrated(true);
        // Every prescription entry is linked to the first created medication entry, so the list
        // must hold at least one entry whenever a prescription is being integrated.
        prescription.getPrescriptionEntries().forEach(entry -> entry.setMedicationEntry(medicationEntries.get(0)));
        injector.getInstance(PrescriptionService.class).update(prescription);
      }
      return null;
    }, response ->
    {
      // This completion step runs with the task's result once it finishes; it clears the
      // integration and new-entry state and notifies listeners in the same order as
      // onPrescriptionsCreated.
      resetState();
      listeners.forEach(l -> l.reloadOnMedicationStatusChange());
      onMedicationModified(patient);
      activeControllerHelper.activateController(medicationOverviewController);
    });
  }

  @Override
  public void onMedicationUpdated(FXMedicationEntry medication, boolean isFromMedicationScheme, FXPatient patient)
  {
    // The edit model is cleared before navigating, so a later Chapter IV completion no longer
    // routes back to the editor.
    setEditMedication(null);
    onMedicationModified(patient);
    setEditVisible(false);
    if (isFromMedicationScheme)
    {
      activeControllerHelper.activateController(medicationSchemeController);
    }
    else
    {
      activeControllerHelper.activateController(medicationOverviewController);
    }
  }

  @Override
  public void onCancel()
  {
    // The no-argument cancel also drops the new-entry list and any pending integration, and it
    // always returns to the overview.
    resetState();
    onCancel(false);
  }

  @Override
  public void onCancel(boolean isFromMedicationScheme)
  {
    // The edit view is hidden only when the editor is the active child; cancelling from another
    // child leaves editVisible as it was.
    if (editMedicationController.isActive())
    {
      setEditVisible(false);
    }

    if (isFromMedicationScheme)
    {
      activeControllerHelper.activateController(medicationSchemeController);
    }
    else
    {
      activeControllerHelper.activateController(medicationOverviewController);
    }
  }

  @Override
  public void onMedicationRepeat(List<FXMedicationEntry> medicationEntries)
  {
    // The create flow is opened first so the create controller has its model and is active before
    // the entries to repeat are handed over.
    onMedicationCreate();
    createPrescriptionsController.repeatMedication(medicationEntries);
  }

  @Override
  public void onPrintOverview()
  {
    // Only the overview and the scheme can print; with any other child active, the request is
    // ignored.
    if (activeControllerHelper.getActiveController() == medicationOverviewController)
    {
      medicationOverviewController.onPrintOverview();
    }
    else if (activeControllerHelper.getActiveController() == medicationSchemeController)
    {
      medicationSchemeController.onPrintOverview();
    }
  }

  @Override
  public boolean isDirty()
  {
    // Only unsaved changes in the editor count; an unfinished create session does not make this
    // controller dirty.
    return editMedicationController.isDirty();
  }

  @Override
  public void onMedicationStopSaved()
  {
    listeners.forEach(MedicationControllerListener::onMedicationStopSaved);
  }

  @Override
  public void editItem(FXMedicationEntry medicationEntry)
  {
    editMedication(medicationEntry, false);
  }

  @Override
  public void activateOverviewController()
  {
    activeControllerHelper.activateController(medicationOverviewController);
  }

  @Override
  public void activatePrescriptionController()
  {
    activeControllerHelper.activateController(prescriptionOverviewController);
  }

  @Override
  public void activateSchemeController()
  {
    activeControllerHelper.activateController(medicationSchemeController);
  }

  @Override
  public void onMedicationModified(FXPatient patient)
  {
    listeners.forEach(l -> l.onSubContactItemModifiedFromTab(SubContactItemType.MEDICATION));
    // The patient passed in, not the field, is the one whose context is flagged, so its export is
    // treated as out of date.
    context.getPatientContext(patient).setDirtyExport(true);
  }

  @Override
  public void setRevisionDataLoaded(boolean mustRefresh)
  {
    // Both lists are refreshed with the same flag, whether or not they are the active child.
    medicationOverviewController.refreshMedications(mustRefresh);
    medicationSchemeController.refreshMedications(mustRefresh);
  }

  @Override
  public void onEditShortcutPressed()
  {
    // The shortcut acts only when the user has UPDATE rights on the medication domain and the
    // overview is active; otherwise it does nothing and shows no message.
    if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION).crudTypes(CRUDType.UPDATE).build()) && medicationOverviewController.isActive())
    {
      medicationOverviewController.onEditShortcutPressed();
    }
  }

  @Override
  public void onRefresh()
  {
    // Like printing, a refresh reaches only the overview or the scheme, and always forces a
    // reload.
    if (activeControllerHelper.getActiveController() == medicationOverviewController)
    {
      medicationOverviewController.refreshMedications(true);
    }
    else if (activeControllerHelper.getActiveController() == medicationSchemeController)
    {
      medicationSchemeController.refreshMedications(true);
    }
  }

  @Override
  public void onSaveShortCutPressed()
  {
    // Saving by shortcut works only while the editor is the active child.
    if (activeControllerHelper.getActiveController() == editMedicationController)
    {
      editMedicationController.save();
    }
  }

  @Override
  public void onAskTypeSelected(FXMedicationEntry medicationEntry, ChapterIVAskRequestType selectedAskRequestType)
  {
    // Offline, the selection is ignored with no message; online, the entry is remembered for
    // onChapterIVRequestSent and the request opens without a paragraph.
    if (context.isOnline())
    {
      setChapterIVMedicationEntry(medicationEntry);
      openChapterIVController(medicationEntry, selectedAskRequestType, null, medicationEntry.getActiveConsultResponse());
    }
  }

  @Override
  public void onParagraphSelected(FXMedicationEntry medicationEntry, Paragraph paragraph)
  {
    // Choosing a paragraph always starts a NEW_REQUEST for that paragraph, reusing the entry's
    // active consult response.
    if (context.isOnline())
    {
      setChapterIVMedicationEntry(medicationEntry);
      openChapterIVController(medicationEntry, ChapterIVAskRequestType.NEW_REQUEST, paragraph, medicationEntry.getActiveConsultResponse());
    }
  }

  @Override
  public void onEHealthCommunicationException(EHealthCommunicationException exception)
  {
    listeners.forEach(l -> l.onEHealthCommunicationException(exception));
  }

  @Override
  public void onIntegratePrescriptionRequested(FXPrescription prescription, FXMedicationEntry medicationEntry)
  {
    // The prescription is stored for onMedicationEntriesCreated; the current child is deactivated
    // before the create controller receives the entry, and only then is the create controller
    // activated.
    integratePrescription = prescription;
    activeControllerHelper.deactivateActiveController();
    createPrescriptionsController.integrateMedication(medicationEntry);
    activeControllerHelper.activateController(createPrescriptionsController);
  }

  @Override
  public void onEmailClicked(String email, FXChapterIVAskResponseWrapper response, Paragraph paragraph)
  {
    // Needs a patient and a non-null paragraph. The subject argument is the last name followed
    // directly by the INSS in parentheses when the INSS is not blank, with no space between them;
    // the body combines the on-behalf-of context, the response, the patient, the current request
    // type and the paragraph's code and description in the record language.
    ChapterIVAskRequestType askType = chapterIVMedicationController.getCurrentRequestType();
    FXPatient patient = getPatient();
    StringBuilder patientInfo = new StringBuilder(patient.getPerson().getLastName());
    if (StringUtils.isNotBlank(patient.getPerson().getInss()))
    {
      patientInfo.append("(").append(patient.getPerson().getInss()).append(")");
    }
    hostServicesDelegate.mailTo(email, I18NUtility.getMessage("insurance.civics.questionVI", patientInfo.toString()),
        ErrorMailBodyHelper.buildErrorMailBody(context.getOnBehalfof(), response, patient, askType, paragraph.getParagraph(), paragraph.getDescription(getLanguage())));
  }

  @Override
  public void onLoadingData()
  {
    // Loading disables the whole view; onChapterIVRequestSent calls onDataLoaded itself to enable
    // it again.
    setViewDisable(true);
  }

  @Override
  public void onDataLoaded()
  {
    setViewDisable(false);
  }

  @Override
  public void onChapterIVRequestSent(FXChapterIVAskResponseWrapper response)
  {
    // The entry remembered by onAskTypeSelected or onParagraphSelected must still be set here; the
    // response, which may be null, is stored on its medication.
    FXMedicationEntry medicationEntry = getChapterIVMedicationEntry();
    medicationEntry.getMedication().setChapterIVResponseWrapper(response);

    // When the response's paragraph is the one isInfluenzaVaccinationParagraph accepts, the
    // reimbursement instructions become the third-payer text in the record language; a null
    // response or paragraph skips this.
    if (response != null && response.getResponse() != null && isInfluenzaVaccinationParagraph(response.getResponse().getParagraph()))
    {
      medicationEntry.setInstructionsReimbursement(I18NUtility.getMessageForLanguage(InstructionsForReimbursementEnum.THIRD_PAYER, getLanguage()));
    }

    onDataLoaded();
    setChapterIVMedicationEntry(null);

    // With an edit in progress the editor is shown again, otherwise the creation screen.
    if (getEditMedicationEntry() != null)
    {
      activeControllerHelper.activateController(editMedicationController);
    }
    else
    {
      activeControllerHelper.activateController(createPrescriptionsController);
    }
  }

  @Override
  public void onAskCancel()
  {
    // Routes the same way as onChapterIVRequestSent, but the remembered Chapter IV entry is left
    // as it is.
    if (getEditMedicationEntry() != null)
    {
      activeControllerHelper.activateController(editMedicationController);
    }
    else
    {
      activeControllerHelper.activateController(createPrescriptionsController);
    }
  }

  @Override
  public void onDeleteShortcutPressed()
  {
    // Same guard as the edit shortcut, but requiring DELETE rights.
    if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION).crudTypes(CRUDType.DELETE).build()) && medicationOverviewController.isActive())
    {
      medicationOverviewController.onDeleteShortcutPressed();
    }
  }

  @Override
  public void onChapterIVAskRequest(ChapterIVAskRequestType askRequestType, Paragraph paragraph, FXChapterIVConsultResponse activeResponse)
  {
    listeners.forEach(l -> l.onActiveReimbursement(askRequestType, paragraph, activeResponse));
  }

  @Override
  public void onPatientUpdated(FXPatient patient)
  {
    listeners.forEach(l -> l.onPatientUpdated(patient));
  }

  @Override
  public void selectMedicationEntry(FXMedicationEntry medicationEntry)
  {
    // When the patient's preferences export the medication schema to the hubs, the scheme is shown
    // and the entry is not selected; otherwise the entry is selected in the overview before the
    // overview is activated.
    if (!PatientExportPreferenceHelper.shouldExport(getPatient(), ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HUBS))
    {
      medicationOverviewController.selectMedicationEntry(medicationEntry);
      activeControllerHelper.activateController(medicationOverviewController);
    }
    else
    {
      activeControllerHelper.activateController(medicationSchemeController);
    }
  }

  @Override
  public void onAfterVitalink()
  {
    // The overview reloads only while this tab is active, but listeners are told to reset their
    // change flag in either case.
    if (isActive())
    {
      medicationOverviewController.refreshMedications(true);
    }

    listeners.forEach(MedicationControllerListener::resetMedicationChanged);
  }

  @Override
  public void onMedicationEntryModified()
  {
    medicationOverviewController.refreshMedications(true);
  }

  @Override
  public void setContactInformation(VISupport contactInformation)
  {

  }

  @Override
  public void breakTheGlass()
  {
    medicationSchemeController.breakTheGlass();
  }

  @Override
  public void setMedicationSchemeValidationResult(MedicationSchemeValidationResult schemeValidationResult)
  {
    medicationSchemeController.setMedicationSchemeValidationResult(schemeValidationResult);
  }

  @Override
  public void onHighlightMedicationScheme(boolean highlighted)
  {
    listeners.forEach(l -> l.onHighlightMedicationScheme(highlighted));
  }

  @Override
  public void setHighlightMedicationScheme(boolean highlighted)
  {
    // The value is stored even while inactive so activate can apply it; the view is updated at
    // once only when active.
    highlightedMedicationScheme = highlighted;
    if (isActive())
    {
      medicationView.highLightSchemeButton(highlighted);
    }
  }

  public FXMedicationEntry getChapterIVMedicationEntry()
  {
    return chapterIVMedicationEntry;
  }

  public void setChapterIVMedicationEntry(FXMedicationEntry chapterIVMedicationEntry)
  {
    this.chapterIVMedicationEntry = chapterIVMedicationEntry;
  }

  public boolean isEditVisible()
  {
    return editVisible;
  }

  public void setEditVisible(boolean editVisible)
  {
    // Same pattern as the highlight: stored always, pushed to the view only while active.
    this.editVisible = editVisible;
    if (isActive())
    {
      medicationView.showEditView(editVisible);
    }
  }

  protected Language getLanguage()
  {
    return language;
  }

  protected void setLanguage(Language language)
  {
    // Also read by fetchAdministrationUnits and fetchAdministrationRoutes at the moment they run,
    // and by the Chapter IV mail and reimbursement text.
    this.language = language;
    if (isActive())
    {
      medicationView.setLanguage(language);
    }
  }

  private FXPatient getPatient()
  {
    return patient;
  }

  @Override
  public void setPatient(FXPatient patient)
  {
    // Every child gets the patient, null included; the language follows the patient's record
    // language only for a non-null patient, so clearing the patient keeps the previous language.
    this.patient = patient;
    medicationOverviewController.setPatient(patient);
    createPrescriptionsController.setPatient(patient);
    editMedicationController.setPatient(patient);
    prescriptionOverviewController.setPatient(patient);
    medicationSchemeController.setPatient(patient);
    chapterIVMedicationController.setPatient(patient);
    if (patient != null)
    {
      this.setLanguage(context.getPatientContext(patient).getRecordLanguage());
    }
  }

  private FXPrescription getIntegratePrescription()
  {
    return integratePrescription;
  }

  //"700000" is the paragraph for influenza vaccination
  private boolean isInfluenzaVaccinationParagraph(Paragraph paragraph)
  {
    // A missing paragraph or paragraph code gives false instead of an exception.
    return paragraph != null && paragraph.getParagraph() != null && paragraph.getParagraph().equals("700000");
  }

  private void openChapterIVController(FXMedicationEntry medicationEntry, ChapterIVAskRequestType requestType, Paragraph paragraph, FXChapterIVConsultResponse activeConsultResponse)
  {
    try
    {
      // If the preconditions throw, the Chapter IV controller is neither set up nor activated and
      // listeners get the exception instead; the entry the caller already remembered stays set.
      context.checkEHealthPreconditions();
      chapterIVMedicationController.setTitle(medicationEntry.getMedication().getName());
      chapterIVMedicationController.setParagraph(paragraph);
      chapterIVMedicationController.setCurrentRequestType(requestType);
      chapterIVMedicationController.setActiveConsultResponse(activeConsultResponse);
      activeControllerHelper.activateController(chapterIVMedicationController);
    }
    catch (EHealthCommunicationException e)
    {
      listeners.forEach(l -> l.onEHealthCommunicationException(e));
    }
  }

  private List<FXMedicationEntry> getNewMedicationEntries()
  {
    // Created on first use and kept until resetState sets it to null.
    if (newMedicationEntries == null)
    {
      newMedicationEntries = new ArrayList<>();
    }
    return newMedicationEntries;
  }

  private void resetState()
  {
    integratePrescription = null;
    newMedicationEntries = null;
  }

  private void fetchPeriodicities()
  {
    // An empty cache triggers a fetch; the result keeps only periodicities whose code has an entry
    // in PERIODICITY_CODE_DAYS_MAP, sorted by DAYS_COMPARATOR, so if the service returns three
    // codes and two are mapped, only those two reach the controllers. If filtering leaves nothing,
    // the next activate fetches again.
    if (CollectionUtils.isEmpty(getPeriodicities()))
    {
      doAsync(() -> injector.getInstance(MedicationLookupService.class).findAllPeriodicity(),
          periodicities -> {
            List<Periodicity> filteredList = periodicities.stream().filter(periodicity -> FXMedicationUtility.PERIODICITY_CODE_DAYS_MAP.get(periodicity.getCode()) != null)
                .sorted(FXMedicationUtility.DAYS_COMPARATOR).collect(Collectors.toList());
            setPeriodicities(filteredList);
          }
      );
    }
    else
    {
      // A cached list is sent again at once, so both controllers have it even if they were given
      // another list in the meantime.
      createPrescriptionsController.setPeriodicities(getPeriodicities());
      editMedicationController.setPeriodicities(getPeriodicities());
    }
  }

  private List<Periodicity> getPeriodicities()
  {
    if (periodicities == null)
    {
      periodicities = new ArrayList<>();
    }
    return periodicities;
  }

  private void setPeriodicities(List<Periodicity> periodicities)
  {
    // Storing and forwarding happen together, so the creation and edit controllers always hold the
    // same list as the cache.
    this.periodicities = periodicities;
    createPrescriptionsController.setPeriodicities(periodicities);
    editMedicationController.setPeriodicities(periodicities);
  }

  private void fetchMedicationAmounts()
  {
    if (CollectionUtils.isEmpty(getAmounts()))
    {
      doAsync(() -> injector.getInstance(MedicationLookupService.class).findAllMedicationAmounts(),
          value -> {
            // Each lookup's content value is collected in service order into a plain list of
            // integers.
            List<Integer> amounts = new ArrayList<>();
            value.forEach(medicationAmount -> amounts.add(medicationAmount.getContent()));
            setAmounts(amounts);
          }
      );
    }
    else
    {
      createPrescriptionsController.setAmounts(getAmounts());
      editMedicationController.setAmounts(getAmounts());
    }
  }

  private List<Integer> getAmounts()
  {
    if (amounts == null)
    {
      amounts = new ArrayList<>();
    }
    return amounts;
  }

  private void setAmounts(List<Integer> amounts)
  {
    this.amounts = amounts;
    createPrescriptionsController.setAmounts(amounts);
    editMedicationController.setAmounts(amounts);
  }

  private void fetchAdministrationUnits()
  {
    if (CollectionUtils.isEmpty(getAdministrationUnits()))
    {
      // The language is read when the fetch starts; once units are cached they are reused as they
      // are, without a new query for a different language.
      Language language = getLanguage();
      doAsync(
          () -> injector.getInstance(MedicationLookupService.class).findAllAdministrationUnits(language),
          administrationUnits -> setAdministrationUnits(administrationUnits)
      );
    }
    else
    {
      createPrescriptionsController.setAdministrationUnits(getAdministrationUnits());
      editMedicationController.setAdministrationUnits(getAdministrationUnits());
    }
  }

  private List<AdministrationUnit> getAdministrationUnits()
  {
    if (administrationUnits == null)
    {
      administrationUnits = new ArrayList<>();
    }
    return administrationUnits;
  }

  private void setAdministrationUnits(List<AdministrationUnit> administrationUnits)
  {
    this.administrationUnits = administrationUnits;
    createPrescriptionsController.setAdministrationUnits(administrationUnits);
    editMedicationController.setAdministrationUnits(administrationUnits);
  }

  private void fetchAdministrationRoutes()
  {
    // Same caching as the units, with the language read before the emptiness check.
    Language language = getLanguage();
    if (CollectionUtils.isEmpty(getAdministrationRoutes()))
    {
      doAsync(
          () -> injector.getInstance(MedicationLookupService.class).findAllAdministrationRoutes(language),
          administrationRoutes -> setAdministrationRoutes(administrationRoutes)
      );
    }
    else
    {
      createPrescriptionsController.setAdministrationRoutes(getAdministrationRoutes());
      editMedicationController.setAdministrationRoutes(getAdministrationRoutes());
    }
  }

  private List<AdministrationRoute> getAdministrationRoutes()
  {
    if (administrationRoutes == null)
    {
      administrationRoutes = new ArrayList<>();
    }
    return administrationRoutes;
  }

  private void setAdministrationRoutes(List<AdministrationRoute> administrationRoutes)
  {
    this.administrationRoutes = administrationRoutes;
    createPrescriptionsController.setAdministrationRoutes(administrationRoutes);
    editMedicationController.setAdministrationRoutes(administrationRoutes);
  }

  private void setEditMedication(FXMedicationEntry editMedicationEntry)
  {
    // The field and the edit controller's model are changed together; passing null clears both.
    this.editMedicationEntry = editMedicationEntry;
    editMedicationController.setModel(editMedicationEntry);
  }

  private FXMedicationEntry getEditMedicationEntry()
  {
    return editMedicationEntry;
  }
}

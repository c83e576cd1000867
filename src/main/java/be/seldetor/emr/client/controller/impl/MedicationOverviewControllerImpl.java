/*
 * Runs the medication overview for the current patient. It loads the latest entry of each
 * treatment group for the chosen status filter, shows a selected group's entries as details,
 * prints the list as a PDF and carries out delete, stop, reactivate, repeat and edit. Loaded
 * entries, details, selection state and a pending preselection are kept in fields, so that when no
 * refresh is due a later call can rebuild the view without loading. Server work runs through
 * doAsync with the view disabled meanwhile. Stopping is handed to a child MedicationStopController
 * that activeControllerHelper activates and that reports back through the stop listener methods.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.MedicationOverviewController;
import be.seldetor.emr.client.controller.MedicationOverviewControllerListener;
import be.seldetor.emr.client.controller.MedicationStopController;
import be.seldetor.emr.client.controller.MedicationStopControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MedicationOverview;
import be.seldetor.emr.client.view.MedicationOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.common.dto.request.PaginatedMedicationRequest;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationTreatmentGroup;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public class MedicationOverviewControllerImpl extends MedicationControllerBaseImpl<MedicationOverviewControllerListener>
      implements MedicationOverviewController, MedicationOverviewListener, MedicationStopControllerListener {

   private final MedicationOverview medicationOverview;
   private final PDFCreationService pdfCreationService;
   private final MedicationStopController stopMedicationController;
   private final SubContactBehaviourHelper subContactBehaviourHelper;

   /**
    * True when the cached entries must be reloaded. Each refresh request is ORed into it, and a
    * load clears it, so a request made while inactive still counts on the next call.
    */
   private boolean mustRefreshData;
   private MedicationStatusType statusFilter;
   private SelectionState selectionState;
   private PaginatedMedicationRequest paginatedRequest = new PaginatedMedicationRequest();
   private List<FXMedicationEntry> latestMedicationEntries;
   private List<FXMedicationEntry> detailsModel;
   /**
    * Entry to select the next time entries are shown; it is cleared after use whether or not it
    * was found.
    */
   private FXMedicationEntry preSelectedMedicationEntry;
   /**
    * Keeps loads from overlapping: while true, a new load returns at once.
    */
   private boolean loadDataInProgress;

   @Inject
   public MedicationOverviewControllerImpl(final Injector injector,
                                           final LocalContext context,
                                           final Dialogs dialogs,
                                           final MedicationOverview medicationOverview,
                                           final PDFCreationService pdfCreationService,
                                           final SubContactBehaviourHelper subContactBehaviourHelper,
                                           final MedicationStopController stopMedicationController,
                                           final HostServicesDelegate hostServicesDelegate) {
      super(injector, context, dialogs, medicationOverview, hostServicesDelegate);
      this.medicationOverview = medicationOverview;
      this.pdfCreationService = pdfCreationService;
      this.subContactBehaviourHelper = subContactBehaviourHelper;
      this.stopMedicationController = stopMedicationController;

      // Registered once for the controller's lifetime, so save and cancel on the stop screen
      // always reach this controller.
      this.stopMedicationController.addListener(this);

      // Makes the first load happen even if the first refresh request passes false.
      this.setMustRefreshData(true);
   }

   @Override
   public void activate() {
      super.activate();
      updateViewDisable(isViewDisable());
      medicationOverview.addListener(this);
      medicationOverview.attach();

      medicationOverview.setLanguage(getLanguage());
      medicationOverview.setStatusFilter(getStatusFilter());

      // Passing true means every activation reloads; the cached rebuild is reached only through
      // refreshMedications(false) while active.
      this.loadMedicationEntries(true);

      activeControllerHelper.activateActiveController();
   }

   @Override
   public void deactivate() {
      // The view's selection is saved before the view is cleared, so the cached rebuild can
      // restore it later.
      this.setSelectionState(medicationOverview.getSelectionState());
      activeControllerHelper.deactivateActiveController();
      medicationOverview.detach();
      medicationOverview.removeListener(this);
      medicationOverview.setDetailsModel(null);
      medicationOverview.setModel(null);
      medicationOverview.setStatusFilter(null);
      updateViewDisable(false);

      super.deactivate();
   }

   @Override
   public void setPatient(final FXPatient patient) {
      super.setPatient(patient);
      this.stopMedicationController.setPatient(patient);
      this.medicationOverview.setPatient(patient);
      if (patient != null) {
         setLanguage(context.getPatientContext(patient).getRecordLanguage());
      }
   }

   @Override
   public void selectMedicationEntry(final FXMedicationEntry medicationEntry) {
      // Only remembered here; it is applied after the next load or cached rebuild, and only if the
      // entry is in the shown list.
      setPreSelectedMedicationEntry(medicationEntry);
   }

   @Override
   public void onPrintOverview() {
      // List and patient are read before going async, so the background work uses this snapshot.
      // With no entries nothing is printed and the view stays enabled.
      var latestMedicationEntries = getLatestMedicationEntries();
      var patient = getPatient();
      if (CollectionUtils.isNotEmpty(latestMedicationEntries)) {
         setViewDisable(true);

         // The PDF is created and opened in the background; the view is enabled again in the
         // result handler.
         doAsync(() -> {
            File file = pdfCreationService.createMedications(latestMedicationEntries, patient);
            hostServicesDelegate.showDocument(file);
            return null;
         }, (ignored) -> setViewDisable(false));
      }
   }

   @Override
   public void refreshMedications(final boolean mustRefresh) {
      loadMedicationEntries(mustRefresh);
   }

   @Override
   public void onEditShortcutPressed() {
      medicationOverview.edit();
   }

   @Override
   public void onDeleteShortcutPressed() {
      medicationOverview.delete();
   }

   @Override
   public void onFilterByStatusChange(final MedicationStatusType status) {
      // The filter is stored first so that the forced reload reads the new value.
      this.setStatusFilter(status);
      this.refreshMedications(true);
   }

   @Override
   public void onMedicationTreatmentGroupSelected(final FXMedicationTreatmentGroup medicationTreatmentGroup) {
      final var patient = getPatient();
      // Fetches only the chosen group's entries and shows them as details through setDetailsModel.
      doAsync(() -> injector.getInstance(MedicationEntryService.class).findByMedicationTreatmentGroups(patient, Collections.singletonList(medicationTreatmentGroup)),
              this::setDetailsModel);
   }

   @Override
   public void onMedicationTreatmentGroupDelete(final List<FXMedicationTreatmentGroup> medicationTreatmentGroups) {
      final var patient = getPatient();
      setViewDisable(true);

      // The loaded entries go to onMedicationDelete, which disables the view again and performs
      // the deletion; the fallback only enables the view again.
      doAsyncAfterConfirmation(
            "Medical.Medication.overview.delete.confirmation",
            /*Data loader*/
            () -> injector.getInstance(MedicationEntryService.class).findByMedicationTreatmentGroups(patient, medicationTreatmentGroups),
            /*Success handler*/
            this::onMedicationDelete,
            /*Fallback*/
            () -> setViewDisable(false));
   }

   @Override
   public void onMedicationTreatmentGroupStop(final List<FXMedicationTreatmentGroup> medicationTreatmentGroups) {
      final var patient = getPatient();
      setViewDisable(true);

      // Only ACTIVE entries reach the stop screen; onMedicationStop does nothing for an empty
      // list.
      doAsync(() -> injector.getInstance(MedicationEntryService.class).findByMedicationTreatmentGroups(patient, medicationTreatmentGroups),
              (medicationEntries) -> {
                 var activeEntries = medicationEntries.stream().filter((m) -> m.getStatus() == StatusType.ACTIVE).collect(Collectors.toList());
                 if (activeEntries.isEmpty()) {
                    setViewDisable(false);
                 }
                 onMedicationStop(activeEntries);
              });
   }

   @Override
   public void onMedicationReactivate(final List<FXMedicationEntry> medicationEntries) {
      final var patient = getPatient();
      // Only entries that are not ACTIVE are reactivated. They are cloned, so the shown entries
      // stay unchanged while the update runs. If none qualify, the method returns before disabling
      // the view.
      var medicationEntriesToReactivate = medicationEntries.stream().filter(me -> me.getStatus() != StatusType.ACTIVE)
                                                           .map(FXMedicationEntry::clone)
                                                           .collect(Collectors.toList());

      if (medicationEntriesToReactivate.isEmpty()) {
         return;
      }

      setViewDisable(true);

      doAsync(() -> {
                 // Each clone loses its end date, end date mask and medication stops, and becomes
                 // ACTIVE again.
                 medicationEntriesToReactivate.forEach(medicationEntry -> {
                    medicationEntry.setEndDate(null);
                    medicationEntry.setEndDateMask(null);
                    medicationEntry.setStatus(StatusType.ACTIVE);
                    medicationEntry.getMedicationStops().clear();
                 });

                 // resolve hidden sub contacts before persisting the entries
                 subContactBehaviourHelper.linkHiddenSubContacts(medicationEntriesToReactivate);
                 return injector.getInstance(MedicationEntryService.class).update(patient, medicationEntriesToReactivate);
              },
              deletedMedicationEntries -> listeners.forEach(listener -> listener.onMedicationModified(patient)));
   }

   @Override
   public void onMedicationStop(final List<FXMedicationEntry> medications) {
      if (CollectionUtils.isNotEmpty(medications)) {
         this.setViewDisable(true);
         // The entries are handed over before the stop controller is activated, so it opens with
         // them. The overview stays disabled while the stop screen is shown.
         this.stopMedicationController.setMedicationEntries(medications);
         activeControllerHelper.activateController(this.stopMedicationController);
      }
   }

   @Override
   public void onMedicationStopSave(final FXPatient patient) {
      // Save and cancel close the stop screen the same way; save then notifies listeners, while
      // cancel only enables the overview again.
      this.stopMedicationController.setMedicationEntries(null);
      activeControllerHelper.deactivateActiveController();
      activeControllerHelper.reset();
      listeners.forEach(listener -> listener.onMedicationModified(patient));
   }

   @Override
   public void onMedicationStopCancel() {
      this.stopMedicationController.setMedicationEntries(null);
      activeControllerHelper.deactivateActiveController();
      activeControllerHelper.reset();
      this.setViewDisable(false);
   }

   @Override
   public void onMedicationRepeat(final List<FXMedicationEntry> medicationEntries) {
      if (CollectionUtils.isNotEmpty(medicationEntries)) {
         listeners.forEach(l -> l.onMedicationRepeat(medicationEntries));
      }
   }

   @Override
   public void onMedicationEdit(final FXMedicationEntry medication) {
      if (medication != null) {
         listeners.forEach(l -> l.editMedication(medication, false));
      }
   }

   @Override
   public void onMedicationDelete(final List<FXMedicationEntry> medications) {
      if (CollectionUtils.isNotEmpty(medications)) {
         final var patient = getPatient();
         setViewDisable(true);

         doAsync(() -> {
                    // Deletion works on clones, as reactivation does, so linkHiddenSubContacts
                    // does not change the entries the view holds.
                    var medicationEntriesToDelete = medications.stream()
                                                               .map(FXMedicationEntry::clone)
                                                               .collect(Collectors.toList());
                    // resolve hidden sub contacts before persisting the deletion
                    subContactBehaviourHelper.linkHiddenSubContacts(medicationEntriesToDelete);
                    return injector.getInstance(MedicationEntryService.class).delete(patient, medicationEntriesToDelete);
                 },
                 (deletedMedicationEntries) -> listeners.forEach(listener -> listener.onMedicationModified(patient)));
      }
   }

   @Override
   public void onBCFIInformationClicked(final FXMedicationEntry medicationEntry) {
      this.showMedicationInformation(medicationEntry);
   }

   protected PaginatedMedicationRequest getPaginatedRequest() {
      return paginatedRequest;
   }

   protected void setPaginatedRequest(final PaginatedMedicationRequest paginatedRequest) {
      this.paginatedRequest = paginatedRequest;
   }

   protected boolean isMustRefreshData() {
      return mustRefreshData;
   }

   protected void setMustRefreshData(final boolean mustRefreshData) {
      this.mustRefreshData = mustRefreshData;
   }

   protected MedicationStatusType getStatusFilter() {
      return this.statusFilter;
   }

   protected void setStatusFilter(final MedicationStatusType statusFilter) {
      this.statusFilter = statusFilter;
   }

   protected List<FXMedicationEntry> getLatestMedicationEntries() {
      // Creates an empty list on first use, so callers never get null before the first load.
      if (latestMedicationEntries == null) {
         latestMedicationEntries = new ArrayList<>();
      }
      return latestMedicationEntries;
   }

   protected void setLatestMedicationEntries(final List<FXMedicationEntry> latestMedicationEntries) {
      this.latestMedicationEntries = latestMedicationEntries;
      // Stored even while inactive, so the cached rebuild can show it later.
      if (isActive()) {
         medicationOverview.setModel(latestMedicationEntries);
      }
   }

   protected List<FXMedicationEntry> getDetailsModel() {
      return detailsModel;
   }

   protected void setDetailsModel(final List<FXMedicationEntry> detailsModel) {
      this.detailsModel = detailsModel;
      if (isActive()) {
         medicationOverview.setDetailsModel(detailsModel);
      }
   }

   protected SelectionState getSelectionState() {
      return selectionState;
   }

   protected void setSelectionState(final SelectionState selectionState) {
      this.selectionState = selectionState;
   }

   protected FXMedicationEntry getPreSelectedMedicationEntry() {
      return preSelectedMedicationEntry;
   }

   protected void setPreSelectedMedicationEntry(final FXMedicationEntry preSelectedMedicationEntry) {
      this.preSelectedMedicationEntry = preSelectedMedicationEntry;
   }

   @Override
   protected void setLanguage(final Language language) {
      super.setLanguage(language);
      if (isActive()) {
         medicationOverview.setLanguage(language);
      }
   }

   protected boolean isLoadDataInProgress() {
      return loadDataInProgress;
   }

   protected void setLoadDataInProgress(final boolean loadDataInProgress) {
      this.loadDataInProgress = loadDataInProgress;
   }

   private void loadMedicationEntries() {
      // A call made while a load is running is dropped, not queued.
      if (isLoadDataInProgress()) {
         return;
      }
      // Each load starts from a new paginated request, created before the values used by the
      // background call are read.
      this.setPaginatedRequest(new PaginatedMedicationRequest(Boolean.FALSE));
      final FXPatient patient = this.getPatient();
      final MedicationStatusType statusFilter = this.getStatusFilter();
      final PaginatedRequest paginatedRequest = this.getPaginatedRequest();

      this.setViewDisable(true);
      this.setLoadDataInProgress(true);
      // Patient, status filter and request are read into locals before going async, so changes
      // made during the call do not affect it.
      doAsync(() -> injector.getInstance(MedicationEntryService.class).findLatestInTreatmentGroupByStatus(patient, statusFilter, paginatedRequest),
              latestMedicationEntries -> {
                 this.setLoadDataInProgress(false);
                 this.setLatestMedicationEntries(latestMedicationEntries);
                 if (this.isActive()) {
                    // Example: with loaded entries [A, B], a preselected B is selected; a
                    // preselected C that is not in the list leads to A; an empty list selects
                    // nothing. The check relies on the entries' equals.
                    FXMedicationEntry preselected = this.getPreSelectedMedicationEntry();
                    if (preselected != null && latestMedicationEntries.contains(preselected)) {
                       medicationOverview.selectMedicationEntry(preselected);
                    } else if (!latestMedicationEntries.isEmpty()) {
                       medicationOverview.selectMedicationEntry(latestMedicationEntries.get(0));
                    }
                    this.setPreSelectedMedicationEntry(null);
                 }
                 this.setViewDisable(false);
                 if (this.isMustRefreshData()) {
                    loadMedicationEntries(false);
                 }
              },
              exception -> {
                 // The progress flag is cleared on failure too, so later loads can run, and the
                 // error is passed to onFailure.
                 this.setLoadDataInProgress(false);
                 this.onFailure.response(exception);
              });
   }

   private void loadMedicationEntries(final boolean mustRefresh) {
      // ORing keeps a pending refresh. For example, refreshMedications(true) while inactive sets
      // the flag, and a later refreshMedications(false) while active still loads. While inactive
      // nothing else happens.
      this.setMustRefreshData(isMustRefreshData() || mustRefresh);
      if (this.isActive()) {
         if (this.isMustRefreshData()) {
            // The flag stays set while a load is running, so the running load's handler starts
            // the pending load; it is cleared just before a new load starts.
            if (!this.isLoadDataInProgress()) {
               this.setMustRefreshData(false);
               loadMedicationEntries();
            }
         } else {
            // The listener is removed while the view is refilled from the cached fields, so
            // callbacks the view fires during the refill do not reach this controller; it is added
            // back afterwards.
            medicationOverview.removeListener(this);
            medicationOverview.setModel(this.getLatestMedicationEntries());
            medicationOverview.setSelectionState(this.getSelectionState());
            medicationOverview.setDetailsModel(this.getDetailsModel());
            medicationOverview.addListener(this);

            final FXMedicationEntry preselected = this.getPreSelectedMedicationEntry();
            if (preselected != null && this.getLatestMedicationEntries().contains(preselected)) {
               medicationOverview.selectMedicationEntry(preselected);
            }
            this.setPreSelectedMedicationEntry(null);
         }
      }
   }
}

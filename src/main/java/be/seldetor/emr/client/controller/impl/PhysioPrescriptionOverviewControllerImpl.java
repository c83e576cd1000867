/*
 * Drives a view that lists one patient's physiotherapy prescriptions. The patient, record
 * language, episodes, approaches, filters and loaded prescriptions are kept in fields, and are
 * pushed to the view only while the controller is active: activate replays them all and deactivate
 * clears them. Every state change goes through refreshPrescriptions, which reloads at once if the
 * controller is active or otherwise leaves mustRefreshData set for the next activation. A reload
 * builds a fresh paginated request from the filters, fetches the first page asynchronously and
 * then keeps fetching pages while the view reports it needs more. Status, confidentiality and
 * delete actions are sent to PhysioPrescriptionService asynchronously, followed by a forced reload
 * and a notification to this controller's listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PhysioPrescriptionOverviewController;
import be.seldetor.emr.client.controller.PhysioPrescriptionOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PhysioPrescriptionService;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PhysioPrescriptionOverview;
import be.seldetor.emr.client.view.PhysioPrescriptionOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.request.PaginatedPhysioPrescriptionRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;

public class PhysioPrescriptionOverviewControllerImpl extends ControllerWithListenersImpl<PhysioPrescriptionOverviewControllerListener> implements PhysioPrescriptionOverviewController,
    PhysioPrescriptionOverviewListener {

  private final PhysioPrescriptionOverview physioPrescriptionOverview;
  private FXPatient patient;
  private Language recordLanguage;
  private SelectionState selectionState;
  /**
   * Holds the request of the latest first-page load; later pages reuse it, and requestMoreData
   * drops a page whose request is no longer this exact object.
   */
  private PaginatedPhysioPrescriptionRequest paginatedRequest;
  private List<FXPhysioPrescription> prescriptions;
  private List<FXPhysioApproach> physioApproaches;
  private List<FXEpisode> episodes;
  private StatusType statusType;
  private FXPhysioApproach selectedPhysioApproach;
  /**
   * Set whenever data changes while inactive or a reload is asked for; it starts true so the first
   * activation always loads.
   */
  private boolean mustRefreshData;
  /**
   * Lets only one first-page load run at a time; it is cleared by both the success and the failure
   * callback of refreshData.
   */
  private boolean loadPrescriptionsPending = false;

  @Inject
  public PhysioPrescriptionOverviewControllerImpl(
      final Injector injector,
      final LocalContext localContext,
      final Dialogs dialogs,
      final PhysioPrescriptionOverview physioPrescriptionOverview) {

    super(injector, localContext, dialogs, physioPrescriptionOverview);
    this.physioPrescriptionOverview = physioPrescriptionOverview;
    mustRefreshData = true;
  }

  @Override
  public void activate() {

    super.activate();

    updateViewDisable(isViewDisable());

    physioPrescriptionOverview.setRecordLanguage(getRecordLanguage());
    // The confidentiality choices offered depend on the user's roles and on whether this is the
    // main local context.
    physioPrescriptionOverview.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(),
        context.isMainLocalContext()));
    physioPrescriptionOverview.setStatusFilter(getStatusType());
    physioPrescriptionOverview.setEpisodes(getEpisodes());
    physioPrescriptionOverview.setPhysioApproaches(getPhysioApproaches());
    physioPrescriptionOverview.setSelectedPhysioApproach(getSelectedPhysioApproach());
    physioPrescriptionOverview.setModel(getPrescriptions());
    physioPrescriptionOverview.setSelectionState(getSelectionState());
    // The listener is added before attach and removed right after detach, so view callbacks reach
    // this controller only while it is active.
    physioPrescriptionOverview.addListener(this);
    physioPrescriptionOverview.attach();

    // Passing false reloads only if something was marked stale while inactive, or on first
    // activation; otherwise the cached list set just above is reused.
    refreshPrescriptions(false);
  }

  @Override
  public void deactivate() {

    physioPrescriptionOverview.detach();
    physioPrescriptionOverview.removeListener(this);

    // The view's selection is saved before the model is cleared, so the next activate can restore
    // it.
    setSelectionState(physioPrescriptionOverview.getSelectionState());
    physioPrescriptionOverview.setModel(null);
    physioPrescriptionOverview.setSelectedPhysioApproach(null);
    physioPrescriptionOverview.setPhysioApproaches(null);
    physioPrescriptionOverview.setEpisodes(null);
    physioPrescriptionOverview.setStatusFilter(null);
    physioPrescriptionOverview.setRecordLanguage(null);

    updateViewDisable(false);

    super.deactivate();
  }

  @Override
  public void onUpdateStatusType(final FXPhysioPrescription prescription, final StatusType statusType) { // NOSONAR

    // Update locally.
    StatusType oldStatus = prescription.getStatus();
    // The previous status, end date and mask are kept so the error callback can roll back the
    // local change.
    Date oldDate = prescription.getEndDate();
    DateMaskEnum oldDatemask = prescription.getEndDateMask();
    prescription.setStatus(statusType);
    // Example: choosing ACTIVE clears the end date and mask, while any other status stamps the
    // current date with a day-month-year mask.
    prescription.setEndDate(statusType == StatusType.ACTIVE ? null : new Date());
    prescription.setEndDateMask(statusType == StatusType.ACTIVE ? null : DateMaskEnum.DDMMYYYY);

    // Send change over network.
    setViewDisable(true);
    // On success the view is re-enabled, a forced reload fetches the saved state and listeners are
    // told. On failure the message is shown and the three old values are restored.
    doAsync(
        () -> {
          injector.getInstance(PhysioPrescriptionService.class).updateStatus(prescription);
          return null;
        },
        voidResult -> {
          setViewDisable(false);
          refreshPrescriptions(true);
          listeners.forEach(PhysioPrescriptionOverviewControllerListener::onPrescriptionStatusUpdated);
        },
        exception -> {
          dialogs.message(
              exception.getMessage(),
              I18NUtility.getMessageForLanguage("fatalError.title", getRecordLanguage()),
              true,
              null);
          prescription.setStatus(oldStatus);
          prescription.setEndDate(oldDate);
          prescription.setEndDateMask(oldDatemask);
          setViewDisable(false);
        });
  }

  @Override
  public void onUpdateConfidentialityType(final FXPhysioPrescription prescription, final ConfidentialityType confidentialityType) {// NOSONAR

    // Update locally.
    prescription.setConfidentiality(confidentialityType);

    // Send changes over network.
    setViewDisable(true);
    // On success the view is re-enabled, a forced reload runs and listeners receive
    // onPrescriptionUpdated.
    doAsync(() -> injector.getInstance(PhysioPrescriptionService.class).update(prescription),
        (response) -> {
          setViewDisable(false);
          refreshPrescriptions(true);
          listeners.forEach(PhysioPrescriptionOverviewControllerListener::onPrescriptionUpdated);
        });
  }

  @Override
  public void onRequestMoreData() {
    requestMoreData();
  }

  @Override
  public void onStatusFilterApplied(final StatusType status, final boolean selected) {
    // Unticking a status stores null, which updatePaginatedRequest turns into no status
    // restriction.
    this.setStatusType(selected ? status : null);
    refreshPrescriptions(true);
  }

  @Override
  public void onPhysioApproachChanged(final FXPhysioApproach physioApproach) {
    setSelectedPhysioApproach(physioApproach);
    refreshPrescriptions(true);
  }

  @Override
  public void onExecutedSessionsClicked(final FXPhysioPrescription physioPrescription) {
    listeners.forEach(l -> l.onOpenTarifPlusSessionOverview(this.getPatient(), physioPrescription));
  }

  @Override
  public void onPrescriptionEdit(final FXPhysioPrescription selectedForEdit) {
    // The check runs only when assertions are enabled; otherwise null is forwarded to the
    // listeners.
    assert selectedForEdit != null;
    listeners.forEach(listener -> listener.onPrescriptionEdit(selectedForEdit));
  }

  @Override
  public void onPrescriptionExtend(final FXPhysioPrescription selectedForExtend) {
    assert selectedForExtend != null;
    listeners.forEach(listener -> listener.onPrescriptionExtend(selectedForExtend));
  }

  @Override
  public void onPrescriptionDelete(final FXPhysioPrescription selectedForDelete) {
    // The view stays disabled while the confirmation is open; any answer other than OK re-enables
    // it without deleting.
    setViewDisable(true);
    dialogs.message(
        I18NUtility.getMessage("physio.prescription.overview.delete.confirmation"), null, true,
        value -> {
          switch (value) {
            case OK:
              doAsync(() -> injector.getInstance(PhysioPrescriptionService.class).delete(selectedForDelete),
                  response -> {
                    setViewDisable(false);
                    refreshPrescriptions(true);
                    listeners.forEach(PhysioPrescriptionOverviewControllerListener::onPrescriptionUpdated);
                  });
              break;
            default:
              setViewDisable(false);
          }
        }
    );
  }

  @Override
  public StatusType getStatusType() {
    return statusType;
  }

  private void setStatusType(final StatusType statusType) {
    this.statusType = statusType;
    // The field is always stored, but the view is updated only while active; when inactive,
    // activate copies the value in later.
    if (isActive()) {
      physioPrescriptionOverview.setStatusFilter(statusType);
    }
  }

  @Override
  public void setFilterPhysioApproach(final FXPhysioApproach physioApproach) { // NOSONAR
    setSelectedPhysioApproach(physioApproach);
    refreshPrescriptions(true);
  }

  @Override
  public void refreshPrescriptions(final boolean mustRefresh) {
    // The OR keeps an earlier request pending. Example: while inactive, setEpisodes sets the flag
    // to true and nothing loads. On activate, refreshPrescriptions(false) still finds it true,
    // loads and clears it.
    mustRefreshData |= mustRefresh;
    if (mustRefreshData && isActive() && !isLoadPrescriptionsPending()) {
      refreshData();
      // While a load is in flight the flag stays set, and the running load's callback reloads.
      mustRefreshData = false;
    }
  }

  protected FXPhysioApproach getSelectedPhysioApproach() {
    return selectedPhysioApproach;
  }

  private void setSelectedPhysioApproach(final FXPhysioApproach selectedPhysioApproach) { // NOSONAR
    this.selectedPhysioApproach = selectedPhysioApproach;
    if (isActive()) {
      physioPrescriptionOverview.setSelectedPhysioApproach(selectedPhysioApproach);
    }
  }

  protected SelectionState getSelectionState() {
    return selectionState;
  }

  protected void setSelectionState(final SelectionState selectionState) { // NOSONAR
    this.selectionState = selectionState;
  }

  private void refreshData() {
    // The patient is captured now so the callback can discard results if another patient was set
    // in the meantime.
    FXPatient patient = getPatient();

    setViewDisable(true);

    // When a load is already running, this returns with the view disabled, and the running load's
    // callback enables it again.
    if (isLoadPrescriptionsPending()) {
      return;
    }
    setLoadPrescriptionsPending(true);

    // Each reload uses a new request object, which restarts paging and makes pages still arriving
    // for the previous request fail the identity check in requestMoreData.
    PaginatedPhysioPrescriptionRequest paginatedRequest = new PaginatedPhysioPrescriptionRequest();
    updatePaginatedRequest(paginatedRequest);
    this.setPaginatedRequest(paginatedRequest);

    doAsync(() -> injector.getInstance(PhysioPrescriptionService.class).find(patient,
        paginatedRequest),
        prescriptions -> {
          setViewDisable(false);
          setLoadPrescriptionsPending(false);
          refreshPrescriptions(false);
          if (patient.equals(getPatient()) && paginatedRequest == getPaginatedRequest()) {
            paginatedRequest.updateWithResults(prescriptions);
            setPrescriptions(prescriptions);
            // If the first page does not fill the view, paging continues straight away.
            if (isActive() && physioPrescriptionOverview.needsMoreData()) {
              requestMoreData();
            }
          }
        }, throwable -> {
          this.setLoadPrescriptionsPending(false);
          refreshPrescriptions(false);
          onFailure.response(throwable);
        });
  }

  private void updatePaginatedRequest(final PaginatedPhysioPrescriptionRequest paginatedRequest) {
    // At most one status is sent. The approach id is set only when an approach is selected, and
    // since the request is always new, no id from an earlier filter carries over.
    paginatedRequest.getStatusTypes().clear();
    StatusType statusType = getStatusType();
    if (statusType != null) {
      paginatedRequest.getStatusTypes().add(statusType);
    }
    FXPhysioApproach selectedPhysioApproach = getSelectedPhysioApproach();

    if (selectedPhysioApproach != null) {
      paginatedRequest.setPhysioApproachId(selectedPhysioApproach.getId());
    }
  }

  private void requestMoreData() {
    // The request and patient are captured before the call, and a page is applied only if both are
    // still current: the patient by equals and the request by identity.
    PaginatedPhysioPrescriptionRequest paginatedRequest = getPaginatedRequest();
    FXPatient patient = getPatient();
    doAsync(() -> injector.getInstance(PhysioPrescriptionService.class).find(this.patient, paginatedRequest),
        prescriptions -> {
          if (patient.equals(getPatient()) && paginatedRequest == getPaginatedRequest()) {
            paginatedRequest.updateWithResults(prescriptions);
            // The page is appended to the cached list and separately handed to the view as just
            // the new rows.
            getPrescriptions().addAll(prescriptions);
            if (isActive()) {
              physioPrescriptionOverview.addData(prescriptions);
              if (physioPrescriptionOverview.needsMoreData()) {
                // Each round issues a further asynchronous request, until the view no longer
                // reports that it needs data.
                requestMoreData();
              }
            }
          }
        });
  }

  private Language getRecordLanguage() {
    return recordLanguage;
  }

  protected void setRecordLanguage(final Language recordLanguage) { // NOSONAR
    this.recordLanguage = recordLanguage;
    if (isActive()) {
      physioPrescriptionOverview.setRecordLanguage(recordLanguage);
    }
  }

  private boolean isLoadPrescriptionsPending() {
    return loadPrescriptionsPending;
  }

  private void setLoadPrescriptionsPending(final boolean loadPrescriptionsPending) {
    this.loadPrescriptionsPending = loadPrescriptionsPending;
  }

  private List<FXPhysioPrescription> getPrescriptions() {
    // An empty list is created on demand so activate and requestMoreData never receive null.
    if (Objects.isNull(prescriptions)) {
      prescriptions = new ArrayList<>();
    }
    return prescriptions;
  }

  protected void setPrescriptions(final List<FXPhysioPrescription> prescriptions) { // NOSONAR
    this.prescriptions = prescriptions;
    if (isActive()) {
      physioPrescriptionOverview.setModel(prescriptions);
    }
  }

  private FXPatient getPatient() {
    return patient;
  }

  @Override
  public void setPatient(final FXPatient patient) {
    this.patient = patient;
    if (Objects.nonNull(patient)) {
      // The record language comes from the patient's context; a null patient keeps the previous
      // language.
      setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
    }
  }

  /**
   * After the approach list is replaced, the old selection is mapped to an entry that
   * Revisions.areRevisions reports as a revision of it. If none matches, or the list is empty or
   * null, the selection is cleared.
   */
  private void reselectTheSelectedHealthApproach() {
    final List<FXPhysioApproach> physioApproaches = getPhysioApproaches();
    final FXPhysioApproach oldSelectedPhysioApproach = getSelectedPhysioApproach();
    if (CollectionUtils.isNotEmpty(physioApproaches) && oldSelectedPhysioApproach != null) {
      final FXPhysioApproach currentSelectedPhysioApproach = physioApproaches.stream()
          .filter(a -> Revisions.areRevisions(a, oldSelectedPhysioApproach))
          .findAny()
          .orElse(null);
      setSelectedPhysioApproach(currentSelectedPhysioApproach);
    } else {
      setSelectedPhysioApproach(null);
    }
  }

  private List<FXPhysioApproach> getPhysioApproaches() {
    return physioApproaches;
  }

  @Override
  public void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches) { // NOSONAR
    final List<FXPhysioApproach> fxPhysioApproaches;
    if (physioApproaches != null) {
      // Sorting a copy leaves the caller's list in its own order.
      fxPhysioApproaches = new ArrayList<>(physioApproaches);
      fxPhysioApproaches.sort(FXHealthApproachUtility.getHealthApproachComparator());
    } else {
      fxPhysioApproaches = null;
    }
    this.physioApproaches = fxPhysioApproaches;
    if (isActive()) {
      physioPrescriptionOverview.setPhysioApproaches(fxPhysioApproaches);
    }
    // This runs after the field is assigned, because reselection reads the new list through
    // getPhysioApproaches.
    reselectTheSelectedHealthApproach();
    refreshPrescriptions(true);
  }

  private List<FXEpisode> getEpisodes() {
    return episodes;
  }

  @Override
  public void setEpisodes(final List<FXEpisode> episodes) { // NOSONAR
    this.episodes = episodes;
    if (isActive()) {
      physioPrescriptionOverview.setEpisodes(episodes);
    }
    refreshPrescriptions(true);
  }

  private PaginatedPhysioPrescriptionRequest getPaginatedRequest() {
    return paginatedRequest;
  }

  protected void setPaginatedRequest(final PaginatedPhysioPrescriptionRequest paginatedRequest) { // NOSONAR
    this.paginatedRequest = paginatedRequest;
  }
}

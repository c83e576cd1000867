/*
 * Runs the patient export form: it takes search results into a local patient list and exports them
 * in one of three ways on request: as CSV, as global data followed by patient records, or one
 * patient at a time through the visualisation controller. In the per-patient walk the model's
 * selected patients are shown in order. Each one is either exported, after which onSaveZip removes
 * it and shows the next, or ignored, after which onPatientIgnored moves on. The last one closes
 * the visualisation and marks the view done. Long work goes through doAsync, with a mask shown on
 * listeners before it starts and hidden on success or error.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ExportPatientsFormController;
import be.seldetor.emr.client.controller.ExportPatientsFormControllerListener;
import be.seldetor.emr.client.controller.ExportVisualisationController;
import be.seldetor.emr.client.controller.ExportVisualisationControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ExportService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ExportPatientsFormView;
import be.seldetor.emr.client.view.ExportPatientsFormViewListener;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.ExportScopeType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXExportPatientData;
import be.seldetor.emr.dto.javafx.FXExportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.collections.CollectionUtils;

public class ExportPatientsFormControllerImpl
    extends ExportPatientsControllerBase<ExportPatientsFormControllerListener>
    implements ExportPatientsFormController, ExportPatientsFormViewListener, ExportVisualisationControllerListener {

  /**
   * Read once at class load from the "enableAdvancedOptions" system property; it is true only when
   * that property is "true", ignoring case, and it gates caregiver loading on activation.
   */
  private static final boolean ADVANCED_OPTIONS = Boolean.getBoolean("enableAdvancedOptions");

  protected final ExportPatientsFormView view;
  protected final ActiveControllerHelper activeControllerHelper;

  /**
   * Last search result, searched by id in getPatientInList; exported patients are removed from it
   * as the walk advances.
   */
  protected List<FXSearchPatientResponseItem> patients = new ArrayList<>();

  @Inject
  public ExportPatientsFormControllerImpl(
      final Injector injector,
      final LocalContext context,
      final Dialogs dialogs,
      final ExportPatientsFormView view,
      final ExportVisualisationController exportVisualisationController) {
    // Registering on both the view and the visualisation controller routes their events back into
    // this class; the form starts with an empty export model.
    super(injector, context, dialogs, view, exportVisualisationController);
    view.addListener(this);
    this.view = view;
    this.exportVisualisationController.addListener(this);
    this.setModel(new FXExportPatientData());

    this.activeControllerHelper = new ActiveControllerHelper(this);
  }

  @Override
  public void activate() {
    super.activate();
    view.attach();
    // Results reach the view only through setExportableDocumentTypes, which drops them while the
    // controller is not active.
    loadExportableDocumentTypes();
    FXExportPatientData model = getModel();
    view.setModel(model);
    activeControllerHelper.activateActiveController();
    if (ADVANCED_OPTIONS) {
      loadActiveCaregivers();
    }
  }

  @Override
  public void deactivate() {
    // Undoes activate in reverse order: child controller first, then the view model, then the view
    // itself.
    activeControllerHelper.deactivateActiveController();
    view.setModel(null);
    view.detach();
    super.deactivate();
  }

  @Override
  public void setExportPatientsSearchResult(final FXSearchPatientResponse searchResponse) {
    patients.clear();
    patients.addAll(searchResponse.getPatients());
    view.setPatients(patients);

    int maxSearchResults = searchResponse.getMaxSearchResults();
    // A limit of -1 means unlimited; with a limit of 100 and 100 patients returned, the list may
    // be truncated, so the message is shown.
    if (maxSearchResults > -1 && patients.size() >= maxSearchResults) {
      view.showMoreResultsMessage();
    }
  }

  @Override
  public void onPatientIgnored(final FXPatient patient) {

    FXSearchPatientResponseItem patientInList = getPatientInList(patient);

    List<FXSearchPatientResponseItem> selectedPatientsList = getModel().getPatients();
    //this if statement tracks if the current patient is the last of the selected patients list
    if (selectedPatientsList.indexOf(patientInList) + 1 == selectedPatientsList.size()) {
      // Ignoring the last selected patient ends the walk; for example, with 3 selected, ignoring
      // index 2 gives 2 + 1 == 3, so the visualisation is closed.
      exportVisualisationController.setPatient(null, null, true);
      exportVisualisationController.deactivate();
      view.done();
    } else {
      // An ignored patient stays in the model list, unlike an exported one in showNextPatient, so
      // the next patient is at the current index + 1.
      FXSearchPatientResponseItem nextPatient = selectedPatientsList.get(selectedPatientsList.indexOf(patientInList) + 1);
      super.showPatientFile(nextPatient, true);
    }
  }

  @Override
  public void onStartPatientExporting(
      final FXPatient patient,
      final FXExportPatientRecordsRequest request) {
    // A single-patient export is never a full export, unlike the bulk request built in
    // exportPatients.
    request.setFullExport(false);

    // The base export works on search items, so the shown FXPatient is mapped back to its list
    // entry by id.
    FXSearchPatientResponseItem patientInList = getPatientInList(patient);

    super.onExportPatients(request, patientInList);
  }

  @Override
  public void onExportPatients(
      final File selectedDirectory,
      final boolean exportCorilusXML) {
    // Usage is tracked before export starts, whatever the outcome.
    injector.getInstance(MatomoTrackingService.class).trackPatientExportExecuted();
    setSelectedDirectory(selectedDirectory);
    if (exportCorilusXML) {
      exportGlobalDataAndPatients();
    } else {
      exportPatients();
    }
  }

  @Override
  public void onExportCSV(final File selectedDirectory) {
    setSelectedDirectory(selectedDirectory);
    listeners.forEach(l -> l.showMask(I18NUtility.getMessage("exportpatient.exporting.all")));

    // The CSV export runs through doAsync. On failure an open visualisation is closed first, and
    // after the error dialog onError calls done on the view and hides the mask.
    doAsync(() -> {
      injector.getInstance(ExportService.class).exportCSV(selectedDirectory);
      return null;
    }, value -> listeners.forEach(ExportPatientsFormControllerListener::hideMask),
        exception -> {
          logException(exception, Level.SEVERE);
          if (exportVisualisationController.isActive()) {
            exportVisualisationController.setPatient(null, null, true);
            exportVisualisationController.deactivate();
          }
          dialogs.error(exception, this::onError);
        });
  }

  @Override
  public void onRequestLoadRevisionData() {
    // Not needed
  }

  @Override
  public void onCancel(final FXPatient patient) {
    exportVisualisationController.deactivate();
  }

  @Override
  public void onCancel() {
    patients.clear();
    view.setPatients(patients);
    setModel(new FXExportPatientData());
    view.setModel(getModel());
  }

  @Override
  public void onOperationPerformedInOfflineMode() {
    listeners.forEach(ExportPatientsFormControllerListener::onOperationPerformedInOfflineMode);
    onError();
  }

  @Override
  public void onRefresh() {
    view.removeAllPatients();
  }

  /**
   * Exports the global data first and only then the patients, hiding the global-data mask before
   * the patient step shows its own.
   */
  protected void exportGlobalDataAndPatients() {
    FXExportPatientData model = getModel();
    File selectedDirectory = getSelectedDirectory();

    listeners.forEach(l -> l.showMask(I18NUtility.getMessage("exportpatient.exporting.all")));

    doAsync(() -> {
      injector.getInstance(ExportService.class).exportGlobalData(selectedDirectory);
      return null;
    }, value -> {
      listeners.forEach(ExportPatientsFormControllerListener::hideMask);
      // With the default scope and no patients selected there is nothing patient-level to export,
      // so onSaveZip(null) finishes the run as if every patient were done.
      if (model.getExportScope() == ExportScopeType.DEFAULT && CollectionUtils.isEmpty(model.getPatients())) {
        // no need to export anything
        onSaveZip(null);
      } else {
        exportPatients();
      }
    }, exception -> {
      logException(exception, Level.SEVERE);
      listeners.forEach(ExportPatientsFormControllerListener::hideMask);
      if (exportVisualisationController.isActive()) {
        exportVisualisationController.setPatient(null, null, true);
        exportVisualisationController.deactivate();
      }
      // The view is marked done here, before the dialog, and onError repeats done and hideMask
      // after the dialog is dismissed.
      view.done();
      dialogs.error(exception, this::onError);
    });
  }

  protected void exportPatients() {

    // Starts the per-patient walk at the first selected patient, so the model's patient list must
    // not be empty here, or get(0) throws.
    if (getModel().getShowFile()) {
      showPatientFile(getModel().getPatients().get(0), false);
    } else {
      listeners.forEach(l -> l.showMask(I18NUtility.getMessage("exportpatient.exporting.all")));
      FXExportPatientRecordsRequest request = new FXExportPatientRecordsRequest();
      // A null patient with a full-export request exports everything in one run behind the mask.
      request.setFullExport(true);
      onExportPatients(request, null);
    }
  }

  @Override
  protected void onSaveZip(final FXSearchPatientResponseItem patient) {
    // A non-null patient means one file in the walk was saved, so the walk advances; a null
    // patient means the whole export has finished.
    if (patient != null) {
      showNextPatient(patient);
    } else {
      if (exportVisualisationController.isActive()) {
        exportVisualisationController.deactivate();
      }
      view.removeExportedPatients();
      view.done();
      listeners.forEach(ExportPatientsFormControllerListener::hideMask);
    }
  }

  @Override
  protected void setExportableDocumentTypes(final List<DocumentType> exportableDocumentTypes) {
    if (isActive()) {
      view.setExportableDocumentTypes(exportableDocumentTypes);
    }
  }

  @Override
  protected void onError() {
    view.done();
    listeners.forEach(ExportPatientsFormControllerListener::hideMask);
  }

  @Override
  protected void updateProgressStatus(final double progress, final Long patientId) {
    String message = I18NUtility.getMessage("exportpatient.exporting") + " - " + patientId;
    // Both listener updates go through one doSync call, so the mask text and the progress value
    // change together.
    doSync(() -> {
      listeners.forEach(l -> l.showMask(message));
      listeners.forEach(l -> l.setLoadingMaskProgress(progress));
    });
  }

  private void showNextPatient(final FXSearchPatientResponseItem patient) {
    // The index is taken before removal, so after removal it points at the following patient:
    // exporting B from [A, B, C] at index 1 leaves [A, C], and index 1 is C. Exporting C at index
    // 2 leaves [A, B], and 2 equals the size, so the walk ends.
    int nextPatientIndex = getModel().getPatients().indexOf(patient);
    getModel().getPatients().remove(patient);
    view.removePatientFromTable(patient);
    // The exported patient is dropped from the model, the view table and the local list, so it
    // cannot be shown or matched again.
    patients.remove(patient);

    if (nextPatientIndex == getModel().getPatients().size()) {
      exportVisualisationController.deactivate();
      view.done();
    } else {
      super.showPatientFile(getModel().getPatients().get(nextPatientIndex), true);
    }
  }

  private FXSearchPatientResponseItem getPatientInList(final FXPatient patient) {
    // Matches on id equality and returns null when the patient is not in the last search result.
    return patients.stream().filter(p -> p.getId().equals(patient.getId())).findFirst().orElse(null);
  }

  private void loadActiveCaregivers() {
    doAsync(
        () -> {
          // Caregivers and physiotherapists are merged into the list returned by findCaregivers,
          // which must accept addAll.
          UserService userService = injector.getInstance(UserService.class);
          List<FXUser> users = userService.findCaregivers();
          users.addAll(userService.findPhysiotherapists());
          return users;
        },
        view::setCaregivers);
  }
}

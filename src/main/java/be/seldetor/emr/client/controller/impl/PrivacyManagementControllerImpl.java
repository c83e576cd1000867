/*
 * Controller for the privacy screen that edits a patient's export preferences and loads consents
 * and therapeutic relations. Each preference is keyed by a source type and a destination, either
 * HUBS or HELENA. The find, add and remove helpers change the patient's preference list in place.
 * After each edit the patient is persisted in one of two ways: a plain asynchronous save, or a
 * Vitalink medication sync that first checks whether export is allowed. A cloned snapshot of the
 * patient is kept and renewed on activation, on every patient change and after each successful
 * plain save.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreatePatientConsentPopupController;
import be.seldetor.emr.client.controller.CreateTherapeuticRelationPopupController;
import be.seldetor.emr.client.controller.EHealthTherapeuticRelationshipManagePopupController;
import be.seldetor.emr.client.controller.HelenaPopupController;
import be.seldetor.emr.client.controller.RevokePatientConsentPopupController;
import be.seldetor.emr.client.controller.RevokeTherapeuticRelationPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.utils.PatientExportPreferenceHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PrivacyManagementView;
import be.seldetor.emr.client.view.PrivacyManagementViewListener;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXExportPreference;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.Optional;

public class PrivacyManagementControllerImpl
    extends AbstractPrivacyManagementControllerImpl<PrivacyManagementViewListener>
    implements PrivacyManagementViewListener {

  protected final PrivacyManagementView view;
  /**
   * Snapshot set by refreshPatientClone; null whenever the current patient is null. A successful
   * Vitalink sync does not renew it, while a refused sync renews it from the edited patient.
   */
  private FXPatient patientClone;

  @Inject
  public PrivacyManagementControllerImpl(final Injector injector,
      final LocalContext context,
      final Dialogs dialogs,
      final PrivacyManagementView view,
      final CreatePatientConsentPopupController createPatientConsentPopupController,
      final RevokePatientConsentPopupController revokePatientConsentPopupController,
      final CreateTherapeuticRelationPopupController createHubTRPopupController,
      final RevokeTherapeuticRelationPopupController revokeHubTRPopupController,
      final EHealthTherapeuticRelationshipManagePopupController eHealthTherapeuticRelationshipManagePopupController,
      final HelenaPopupController helenaPopupController,
      final AccessManager accessManager,
      final HostServicesDelegate hostServicesDelegate) {
    super(injector,
        context,
        dialogs,
        createHubTRPopupController,
        revokeHubTRPopupController,
        createPatientConsentPopupController,
        revokePatientConsentPopupController,
        accessManager,
        view,
        helenaPopupController,
        eHealthTherapeuticRelationshipManagePopupController,
        hostServicesDelegate);

    this.view = view;
  }

  @Override
  public void activate() {
    // The listener is registered after super.activate(). The patient is pushed again here because
    // refreshPatientClone skips the view while the controller is inactive, which is the case when
    // setPatient runs before activation.
    super.activate();

    view.addListener(this);

    FXPatient patient = getPatient();

    refreshPatientClone(patient);
  }

  @Override
  public void deactivate() {
    // The nested popup controller is shut down first. The view is then emptied of exclusions,
    // model and patient before it is detached, so nothing stale shows on the next activation.
    activeControllerHelper.deactivateActiveController();

    view.setExclusions(Collections.emptyList());
    view.setModel(null);
    view.setPatient(null);
    view.detach();
    // The listener is removed before super.deactivate(), so view events no longer reach a
    // deactivated controller, and the view is left enabled.
    view.removeListener(this);
    updateViewDisable(false);
    super.deactivate();
  }

  @Override
  public void setPatient(final FXPatient patient) {
    super.setPatient(patient);

    // Every patient change renews the snapshot and hands the patient to both consent popups.
    refreshPatientClone(patient);
  }

  public FXPatient getPatientClone() {
    return patientClone;
  }

  // ================================================================================================
  // Events
  // ================================================================================================

  // -------------------------------------------------------------------------
  // Events - General
  // -------------------------------------------------------------------------

  @Override
  public void onUpdateExportPreferenceType(final FXPatient patient,
      final ExportPreferenceType oldPreferenceType,
      final ExportPreferenceType newPreferenceType,
      final ExportPreferenceSourceType sourceType,
      final boolean syncVitalink) {
    // Both lookups happen before any change, so the HELENA branch sees the same state as the HUBS
    // branch.
    Optional<FXExportPreference> exportPreferenceHubsOptional =
        findExportPreference(patient, sourceType, ExportPreferenceDestinationType.HUBS);
    Optional<FXExportPreference> exportPreferenceHelenaOptional =
        findExportPreference(patient, sourceType, ExportPreferenceDestinationType.HELENA);
    // An existing HUBS entry simply takes the new type. A missing entry is created only when the
    // old type was NO_EXPORT. For example, old NO_EXPORT with no HUBS entry adds a HUBS entry with
    // the new type, while any other old type leaves HUBS without an entry.
    exportPreferenceHubsOptional.ifPresentOrElse(
        fxExportPreference -> fxExportPreference.setPreferenceType(newPreferenceType),
        () -> {
          if (oldPreferenceType == ExportPreferenceType.NO_EXPORT) {
            addExportPreference(patient,
                newPreferenceType,
                sourceType,
                ExportPreferenceDestinationType.HUBS);
          }
        });
    exportPreferenceHelenaOptional.ifPresentOrElse(fxExportPreference -> {
          // A HELENA entry is forced to NO_EXPORT when Helena is not available for this patient,
          // whatever type was chosen.
          if (context.isHelenaAvailableFor(patient)) {
            fxExportPreference.setPreferenceType(newPreferenceType);
          } else {
            fxExportPreference.setPreferenceType(ExportPreferenceType.NO_EXPORT);
          }
        },
        () -> {
          if (oldPreferenceType == ExportPreferenceType.NO_EXPORT) {
            addExportPreference(patient,
                context.isHelenaAvailableFor(patient) ? newPreferenceType : ExportPreferenceType.NO_EXPORT,
                sourceType,
                ExportPreferenceDestinationType.HELENA);
          }
        });
    // Both paths persist the patient. The sync path also runs the Vitalink export check and fails
    // without saving when that check refuses.
    if (syncVitalink) {
      syncVitalinkMedication(patient);
    } else {
      savePatient(patient);
    }
  }

  @Override
  public void onUpdateExportDestination(final FXPatient patient,
      final boolean selected,
      final ExportPreferenceType exportType,
      final ExportPreferenceSourceType sourceType,
      final ExportPreferenceDestinationType destinationType,
      final boolean syncVitalink) {
    // Selecting adds or reuses the entry for the pair. Deselecting may keep the entry as NO_EXPORT
    // instead of removing it (see removeExportPreference).
    if (selected) {
      addExportPreference(patient, exportType, sourceType, destinationType);
    } else {
      removeExportPreference(patient, sourceType, destinationType);
    }
    if (syncVitalink) {
      syncVitalinkMedication(patient);
    } else {
      savePatient(patient);
    }
  }


  // ================================================================================================
  // Methods
  // ================================================================================================

  protected void refreshPatientClone(final FXPatient patient) {
    // A null patient gives a null snapshot. The view gets the patient only while the controller is
    // active, but the consent popups always receive it.
    patientClone = patient == null ? null : patient.clone();
    if (isActive()) {
      view.setPatient(patient);
    }

    createPatientConsentPopupController.setPatient(patient);
    revokePatientConsentPopupController.setPatient(patient);
  }


  // ================================================================================================
  // Data
  // ================================================================================================

  @Override
  protected void loadConsentsAndTherapeuticRelations() {
    // Errors from an earlier load are cleared before the new results arrive.
    hideErrors();

    if (context.isOnline()) {
      // Hub therapeutic relations are skipped for a valid mandate assistant. The eHealth relation
      // and the consent are always loaded when online.
      if (!context.getContext().isValidMandateAssistant()) {
        loadHubsTherapeuticRelation();
      }

      loadEHealthTherapeuticRelation();
      loadEHealthPatientConsent();
    } else {
      // Offline, nothing is loaded. The offline message re-enables the view when it is closed, and
      // the hub relation and eHealth consent panels are shown in their create state.
      showOfflineErrorMessage();
      showHubTRCreate();
      showEHealthICPut();
    }
  }

  protected void syncVitalinkMedication(final FXPatient patient) {
    LOG.fine("onSyncVitalinkMedication");

    view.showLoadingMask();

    doAsync(() -> {
          // Allowed when the HUBS medication-schema preference says not to export, or when
          // MedicationEntryService confirms a Vitalink export. For example, if the preference says
          // export and canExportToVitalink returns false, allowed is false and the update is never
          // sent.
          boolean allowed =
              !PatientExportPreferenceHelper.shouldExport(PatientExportPreferenceHelper.getExportPreferenceType(patient,
                  ExportPreferenceSourceType.MEDICATION_SCHEMA,
                  ExportPreferenceDestinationType.HUBS))
                  || injector.getInstance(MedicationEntryService.class).canExportToVitalink(patient);

          if (!allowed) {
            // Thrown inside the async task so that it reaches the failure handler below, where it
            // gets its own dialog.
            throw new VitalinkSyncNotAllowedException();
          } else {
            FXPatient updatedPatient = injector.getInstance(PatientService.class).update(patient);

            // Address book entries are fetched for the updated patient. The returned value is not
            // used here.
            injector.getInstance(AddressService.class).getPatientAddressBookEntries(updatedPatient);

            return updatedPatient;
          }
        },
        updatedPatient -> {
          // On success, listeners get the server copy and the view is re-enabled. Unlike
          // savePatient, the snapshot is not renewed here.
          listeners.forEach(l -> l.onPatientUpdated(updatedPatient));
          setViewDisable(false);
        },
        exception -> {
          String hubName = context.getContext().getHubName();
          String titleText =
              I18NUtility.getMessageForLanguage("vitalink.config", getRecordLanguage(), hubName);

          // When offline, the dialog explains that the Vitalink setup needs a connection; closing
          // it re-enables the view and resets the sync checkbox.
          if (exception instanceof UnsupportedOfflineException) {
            dialogs.message(I18NUtility.getMessageForLanguage("vitalink.config.online",
                      getRecordLanguage(),
                      hubName),
                titleText,
                getRecordLanguage(),
                false,
                value -> {
                  setViewDisable(false);

                  resetSyncMedicationVitalinkCheckBox();
                });
          } else if (exception instanceof VitalinkSyncNotAllowedException) {
            dialogs.message(I18NUtility.getMessageForLanguage("vitalink.config.can.export",
                    getRecordLanguage(),
                    hubName),
                titleText,
                getRecordLanguage(),
                false,
                value -> {
                  resetSyncMedicationVitalinkCheckBox();

                  refreshPatientClone(patient);

                  setViewDisable(false);
                });
          } else if (exception instanceof EHealthCommunicationException communicationException) {
            listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));

            setViewDisable(false);
          } else {
            // Any other failure goes to the generic handler, and this branch does not re-enable
            // the view itself.
            onFailure.response(exception);
          }
        });
  }

  private void savePatient(final FXPatient patient) {
    view.showLoadingMask();

    doAsync(() -> {
      // Same update and address-book fetch as the sync path, but without the Vitalink export
      // check.
      FXPatient updatedPatient = injector.getInstance(PatientService.class).update(patient);

      injector.getInstance(AddressService.class).getPatientAddressBookEntries(updatedPatient);

      return updatedPatient;
    }, updatedPatient -> {
      listeners.forEach(l -> l.onPatientUpdated(updatedPatient));

      // The snapshot is renewed from the server result, not from the edited instance.
      refreshPatientClone(updatedPatient);

      setViewDisable(false);
    });
  }

  // ================================================================================================
  // Other Methods
  // ================================================================================================

  private void showOfflineErrorMessage() {
    // The dialog has a null title. Closing it re-enables the view.
    dialogs.messageKey("Hubcommunication.Search.offline",
        null,
        getRecordLanguage(),
        false,
        value -> setViewDisable(false));
  }

  private void showEHealthICPut() {
    // Puts the eHealth consent panel into its create-only state: no progress, no response, no
    // error and no revoke action.
    getPrivacyManagementViewData().setShowEHealthICProgress(false);
    getPrivacyManagementViewData().seteHealthICResponse(null);
    getPrivacyManagementViewData().setShowEHealthICPut(true);
    getPrivacyManagementViewData().setShowEHealthICError(false);
    getPrivacyManagementViewData().setShowEHealthICRevoke(false);
  }

  private void setEHealthTRInfo(final FXEHealthResponse value) {
    getPrivacyManagementViewData().seteHealthTRProgress(false);
    getPrivacyManagementViewData().seteHealthTRResponse(value);
    getPrivacyManagementViewData().setShowEHealthTRError(false);
    // value must be non-null, because getAvailableTherapeuticLink is called on it.
    getPrivacyManagementViewData().seteHealthHasTR(value.getAvailableTherapeuticLink());
  }

  private void resetSyncMedicationVitalinkCheckBox() {
    // Set to true and then straight back to false, so each reset is seen as a change to true and
    // the flag is left false for the next call.
    getPrivacyManagementViewData().setResetSyncMedicationVitalinkCheckBox(true);
    getPrivacyManagementViewData().setResetSyncMedicationVitalinkCheckBox(false);
  }


  private void addExportPreference(final FXPatient patient,
      final ExportPreferenceType exportType,
      final ExportPreferenceSourceType sourceType,
      final ExportPreferenceDestinationType destinationType) {
    // Any existing entry for the pair goes through removeExportPreference first. The entry found
    // is then reused, or a new one is created and bound to the patient, and in both cases it is
    // appended to the list unless it is still in it.
    Optional<FXExportPreference> optionalFXExportPreference =
        removeExportPreference(patient, sourceType, destinationType);

    FXExportPreference exportPreference;
    if (optionalFXExportPreference.isPresent()) {
      exportPreference = optionalFXExportPreference.get();
    } else {
      exportPreference = new FXExportPreference();
      exportPreference.setPatient(patient);
    }
    exportPreference.setSourceType(sourceType);
    exportPreference.setDestinationType(destinationType);
    exportPreference.setPreferenceType(exportType);
    if (patient.getExportPreference().stream().noneMatch(it -> it == exportPreference)) {
      patient.getExportPreference().add(exportPreference);
    }
  }

  private Optional<FXExportPreference> removeExportPreference(final FXPatient patient,
      final ExportPreferenceSourceType sourceType,
      final ExportPreferenceDestinationType destinationType) {
    Optional<FXExportPreference> exportPreferenceOptional =
        findExportPreference(patient, sourceType, destinationType);

    // An entry is removed only when the other destination still has an entry for the same source
    // type. Otherwise it is kept as NO_EXPORT. For example, with HUBS and HELENA both present,
    // deselecting HELENA removes it; deselecting HUBS afterwards keeps HUBS as NO_EXPORT. Other
    // destination types are found but left unchanged.
    exportPreferenceOptional.ifPresent(exportPreference -> {
      if (destinationType == ExportPreferenceDestinationType.HUBS) {
        if (findExportPreference(patient, sourceType, ExportPreferenceDestinationType.HELENA).isEmpty()) {
          exportPreference.setPreferenceType(ExportPreferenceType.NO_EXPORT);
        } else {
          patient.getExportPreference().remove(exportPreference);
        }
      } else if (destinationType == ExportPreferenceDestinationType.HELENA) {
        if (findExportPreference(patient, sourceType, ExportPreferenceDestinationType.HUBS).isEmpty()) {
          exportPreference.setPreferenceType(ExportPreferenceType.NO_EXPORT);
        } else {
          patient.getExportPreference().remove(exportPreference);
        }
      }
    });

    // The entry found is returned whether it was removed or kept, so addExportPreference can reuse
    // it.
    return exportPreferenceOptional;
  }

  private Optional<FXExportPreference> findExportPreference(final FXPatient patient,
      final ExportPreferenceSourceType sourceType,
      final ExportPreferenceDestinationType destinationType) {
    // Enums are compared by identity, and only the first matching entry counts; the result is
    // empty when nothing matches.
    return patient.getExportPreference()
        .stream()
        .filter(it -> it.getSourceType() == sourceType && it.getDestinationType() == destinationType)
        .findFirst();
  }

}

/*
 * Controls editing of one health approach. It drives the edit view, and it looks up an enrollment
 * type from the approach title, both to lock the title and to fill the enrollment's type code and
 * description. A save runs in a chain: onSave validates the promotor and goes on to the
 * refusal-consent check, and onConsentDialogCreate starts beforeSaveHealthApproach. That method
 * may create a new episode, updates the approach, links a hidden consult sub-contact, and then
 * goes to consent, enrollment creation or saveHealthApproachDone. The medication monitoring popup
 * runs as the active child controller through activeControllerHelper. The title-lock flag is kept
 * in a field so that activate can apply it to the view.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.controller.EditHealthApproachController;
import be.seldetor.emr.client.controller.EditHealthApproachControllerListener;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupController;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.utils.FXLibraryDocumentUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.ConsentDialog;
import be.seldetor.emr.client.view.ConsentDialogListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditHealthApproachView;
import be.seldetor.emr.client.view.EditHealthApproachViewListener;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

public class EditHealthApproachControllerImpl
    extends AbstractEditHealthApproachControllerImpl<EditHealthApproachControllerListener, EditHealthApproachViewListener>
    implements EditHealthApproachController, EditHealthApproachViewListener,
               ConsentDialogListener, CodeLookupControllerListener, CustomLibraryDocumentPopupControllerListener,
               MedicationMonitoringOverviewPopupControllerListener
{

    /**
     * Kept with its concrete type for the calls only this view has: title lock, new-episode
     * visibility and save. The same instance is also passed to the superclass.
     */
    protected final EditHealthApproachView editHealthApproachView;

    private final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController;

    protected CustomLibraryDocumentPopupController customLibraryDocumentPopupController;

    /**
     * Last title-lock result from findEnrollmentByTitle. It is stored because the lookup may
     * finish while the view is detached, and activate applies it later.
     */
    private boolean titleDisable;

    @Inject
    public EditHealthApproachControllerImpl(final Injector injector,
            final LocalContext context,
            final Dialogs dialogs,
            final EditHealthApproachView editHealthApproachView,
            final ConsentDialog consentDialog,
            final SubContactBehaviourHelper subContactBehaviourHelper,
            final LookupService lookupService,
            final CodeLookupController parameterCodeLookupController,
            final ParameterCodeLookupService parameterCodeLookupService,
            final HealthPagesIntegrationHelper healthPagesHelper,
            final CustomLibraryDocumentPopupController customLibraryDocumentPopupController,
            final HostServicesDelegate hostServicesDelegate,
            final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController)
    {

        super(injector, context, dialogs, editHealthApproachView, consentDialog, subContactBehaviourHelper,
                lookupService, parameterCodeLookupController, parameterCodeLookupService, healthPagesHelper,
                customLibraryDocumentPopupController, hostServicesDelegate);

        this.editHealthApproachView = editHealthApproachView;
        this.medicationMonitoringOverviewPopupController = medicationMonitoringOverviewPopupController;
        // Registered once here and never removed, so onMedicationMonitoringBack reaches this
        // controller whether or not it is active.
        this.medicationMonitoringOverviewPopupController.addListener(this);
    }

    @Override
    public void setHealthApproach(final FXHealthApproach healthApproach, final boolean fromAlert) {
        super.setHealthApproach(healthApproach, fromAlert);

        // The lookup runs after the superclass has stored the approach. A null approach skips it
        // and leaves the title lock as it was.
        findEnrollmentByTitle(healthApproach);
    }

    @Override
    public void activate() {
        super.activate();
        // Monitoring data and the title lock are set before the view is attached and listened to.
        // The child controller is reactivated last, once the view is in place.
        loadMedicationMonitoring();
        editHealthApproachView.setTitleDisable(isTitleDisable());
        editHealthApproachView.addListener(this);
        editHealthApproachView.attach();
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Runs activate in reverse: first the child controller, then the view. The title lock is
        // reset to false so the view is not left locked.
        activeControllerHelper.deactivateActiveController();
        editHealthApproachView.detach();
        editHealthApproachView.removeListener(this);
        editHealthApproachView.setTitleDisable(false);
        super.deactivate();
    }

    @Override
    public void onCancel() {
        listeners.forEach(l -> l.onHealthApproachEditCancel());
    }

    @Override
    public void onSave() {
        // The title is read now, and the enrollment reference is captured for the callback, so the
        // lookup and the update use these values.
        String title = getHealthApproach().getTitle();
        FXEnrollment enrollment = getEnrollment();
        doAsync(() -> lookupService.findEnrollmentType(title, context.getUserLanguage()),
                enrollmentType -> {
                  // Re-enabled before validation, so the user can act whether the promotor check
                  // passes or fails.
                  setViewDisable(false);
                  setEnrollmentType(enrollmentType);
                  // A missing enrollment passes a null holder to validatePromotor.
                  if (validatePromotor(enrollmentType, enrollment == null ? null : enrollment.getHolder())) {
                      setPromotorNotSetError(false);
                      // The type is copied only when both the enrollment and the type exist and
                      // the type is not outdated. For example, user language FR takes
                      // getDescriptionFR, and any language other than NL or FR falls back to the
                      // English description.
                      if (enrollment != null && enrollmentType != null && !enrollmentType.isOutdated()) {
                          enrollment.setTypeCode(enrollmentType.getCode());
                          switch (context.getUserLanguage()) {
                              case NL -> enrollment.setTypeValue(enrollmentType.getDescriptionNL());
                              case FR -> enrollment.setTypeValue(enrollmentType.getDescriptionFR());
                              default -> enrollment.setTypeValue(enrollmentType.getDescriptionEN());
                          }
                      }
                      // Saving goes on only on the valid-promotor branch. An invalid promotor just
                      // sets the error flag and stops there.
                      checkRefusalConsent();
                  } else {
                      setPromotorNotSetError(true);
                  }
                });
    }

    @Override
    public void onConsentDialogCreate() {
        super.onConsentDialogCreate();
        // The approach is persisted only after the consent dialog has done its creation step.
        beforeSaveHealthApproach();
    }

    @Override
    public void refresh() {
        // Reloads the stored version of the approach. A null result keeps the current one.
        // setHealthApproach also reruns the title lookup.
        doAsync(() -> injector.getInstance(HealthApproachService.class).findCurrent(getPatient(), getHealthApproach()), currentHealthApproach -> {
            if (currentHealthApproach != null) {
                setHealthApproach(currentHealthApproach, false);
            }
        });
    }

    @Override
    public void onICPC2AndIBUICodeSelection(final String icpc2Code, final String ibuiCode) {
        // The document lookup needs an approach that has an episode. Monitoring is reloaded in
        // either case.
        loadAssociatedLibraryDocumentsForICPC2AndIBUICode(icpc2Code, ibuiCode);
        loadMedicationMonitoring();
    }

    @Override
    public void onMonitoringEntryClicked(final FXMedicationMonitoringResponseEntry responseEntry) {
        // The popup first gets the approach's episode as its model, then the clicked entry is
        // selected, and then the popup becomes the active child.
        medicationMonitoringOverviewPopupController.setModel(getHealthApproach().getEpisode());
        medicationMonitoringOverviewPopupController.select(responseEntry);
        activeControllerHelper.activateController(medicationMonitoringOverviewPopupController);
    }

    @Override
    public void setPatient(final FXPatient patient) {
        super.setPatient(patient);
        // Kept in sync on every patient change, so the popup has the patient before it is ever
        // activated.
        medicationMonitoringOverviewPopupController.setPatient(patient);
    }

    @Override
    public void onMedicationMonitoringBack() {
        // The popup's model is cleared first, and then the helper deactivates and resets, in the
        // same order as onDocumentCancel.
        medicationMonitoringOverviewPopupController.setModel(null);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onOpenLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments) {
        openLibraryDocuments(libraryDocuments, List.of());
    }

    @Override
    public void onDocumentCancel() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void save() {
        // Ignored while inactive. Only an attached view is asked to save.
        if (isActive()) {
            editHealthApproachView.save();
        }
    }

    @Override
    public void showUnsavedInformationPopup() {
        dialogs.messageKey("application.popup.close.confirm.msg",
                "application.popup.close.confirm.title",
                getRecordLanguage(), true, dialogResult -> {
                    switch (dialogResult) {
                        // Only OK discards the changes through onCancel. Any other result leaves
                        // the editor open.
                        case OK: onCancel(); // quit without saving
                            break;
                        default:
                            break;
                    }
                });
    }

    /**
     * An enrollment type that matches the title locks the title and shows its export date. No
     * match unlocks the title.
     */
    void findEnrollmentByTitle(final FXHealthApproach healthApproach) {
        if (healthApproach != null) {
            doAsync(() -> lookupService.findEnrollmentType(healthApproach.getTitle(), context.getUserLanguage()),
                    foundEnrollment ->
                    {
                       if (foundEnrollment == null) {
                           setTitleDisable(false);
                       } else {
                           setTitleDisable(true);
                           showExportDate(foundEnrollment);
                       }
                    });
        }
    }

    @Override
    protected void beforeSaveHealthApproach() {
        // Read on the calling thread and captured for the background task.
        var recordLanguage = getRecordLanguage();
        doAsync(() -> {
            var healthApproach = getHealthApproach();
            // When the view shows the new-episode option, the episode is created first, so the
            // approach update refers to the stored episode.
            if (editHealthApproachView.isNewEpisodeVisible()) {
                var episode = injector.getInstance(EpisodeService.class).create(healthApproach.getEpisode());
                healthApproach.setEpisode(episode);
            }
            var updHealthApproach = injector.getInstance(HealthApproachService.class).update(healthApproach);
            // Links a hidden CONSULT sub-contact to the updated approach, with null as the third
            // argument.
            subContactBehaviourHelper.linkHiddenSubContact(updHealthApproach,
                            ContactType.CONSULT,
                            null,
                            recordLanguage);
            return updHealthApproach;
        }, updatedHealthApproach -> {
            // Checked in this order: an enrollment type found in onSave leads to consent;
            // otherwise an existing enrollment with a holder is created; otherwise the save ends.
            if (getEnrollmentType() != null) {
                checkForConsent(updatedHealthApproach);
            } else if (getEnrollment() != null && getEnrollment().getHolder() != null) {
                createEnrollment(updatedHealthApproach);
            } else {
                saveHealthApproachDone(updatedHealthApproach);
            }
        });
    }

    @Override
    protected void saveHealthApproachDone(final FXHealthApproach savedHealthApproach) {
        // The view is always re-enabled, but listeners are told only when a patient is set.
        setViewDisable(false);
        if (getPatient() != null) {
            listeners.forEach(l -> l.onHealthApproachUpdate());
        }
    }

    /**
     * Returns without work when there is no approach or no episode, because the documents found
     * are stored on the episode.
     */
    private void loadAssociatedLibraryDocumentsForICPC2AndIBUICode(final String icpc2Code, final String ibuiCode) {
        FXHealthApproach healthApproach = getHealthApproach();
        if (healthApproach == null) {
            return;
        }
        FXEpisode episode = healthApproach.getEpisode();
        if (episode == null) {
            return;
        }

        doAsync(() -> {
            // Physio tenants search by the ICPC-2 code only. All other tenants search by both the
            // ICPC-2 and the IBUI code.
            if (!context.isPhysioTenant()) {
                return FXLibraryDocumentUtility.findDocumentsByIcpc2AndIbui(injector, icpc2Code, ibuiCode, context.getUserLanguage());
            }
            return FXLibraryDocumentUtility.findDocumentsByIcpc2(injector, icpc2Code, context.getUserLanguage());
        }, libraryDocuments -> {
            // The result replaces the episode's document list.
            episode.setLibraryDocuments(libraryDocuments);
        });
    }

    private boolean isTitleDisable() {
        return titleDisable;
    }

    private void setTitleDisable(final boolean titleDisable) {
        // The flag is always stored, but the view is updated only while active. Otherwise activate
        // applies the stored value.
        this.titleDisable = titleDisable;
        if (isActive()) {
            editHealthApproachView.setTitleDisable(titleDisable);
        }
    }

}

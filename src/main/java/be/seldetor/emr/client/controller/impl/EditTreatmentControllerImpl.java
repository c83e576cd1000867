/*
 * Drives a treatment edit screen: it holds the treatment, patient and record language, pushes them
 * into the view on activation and reacts to the view's callbacks. Because the class is also the
 * view's listener, cancel, save and MediDoc search requests from the view come back here. Saving
 * first decides whether to drop the SNOMED code by comparing the classification codes against the
 * ones captured when the model was set. It then links the treatment to health approaches or to the
 * current sub-contact, stores it through the treatment service off the UI thread, and reports the
 * result to the controller's listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditTreatmentController;
import be.seldetor.emr.client.controller.EditTreatmentControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.TreatmentService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditTreatmentView;
import be.seldetor.emr.client.view.EditTreatmentViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.Strings;

public class EditTreatmentControllerImpl extends ControllerWithListenersImpl<EditTreatmentControllerListener>
        implements EditTreatmentController, EditTreatmentViewListener {

    protected final EditTreatmentView editTreatmentView;
    protected final LookupService lookupService;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;

    /**
     * The edited treatment; it is replaced by setModel, by refresh, and by the stored copy that
     * comes back from a save.
     */
    private FXTreatment treatment;
    private FXPatient patient;
    private Language recordLanguage;
    private boolean isFromContactScreen;
    private Collection<FXHealthApproach> linkedHealthApproaches;
    /**
     * These three initial codes are captured whenever setModel accepts a new instance, so
     * onTreatmentSave can tell whether the classification was cleared or changed since editing
     * began.
     */
    private String initialIcpc2Code;
    private String initialIbuiCode;
    private String initialMedidocCode;

    @Inject
    public EditTreatmentControllerImpl(final Injector injector, final LocalContext context,
            final LookupService lookupService, final EditTreatmentView editTreatmentView, final Dialogs dialogs,
            final SubContactBehaviourHelper subContactBehaviourHelper) {
        super(injector, context, dialogs, editTreatmentView);
        this.editTreatmentView = editTreatmentView;
        this.lookupService = lookupService;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    @Override
    public void activate() {
        super.activate();
        // All state is pushed into the view before the listener is registered and the view is
        // attached, so the view starts complete and no callbacks arrive before then.
        updateViewDisable(isViewDisable());
        editTreatmentView.setRecordLanguage(getRecordLanguage());
        editTreatmentView.setConfidentialities(
                FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        editTreatmentView.setPatient(getPatient());
        editTreatmentView.setModel(getModel());
        editTreatmentView.setFromContactScreen(isFromContactScreen());
        editTreatmentView.setLinkedHealthApproaches(getLinkedHealthApproaches());
        editTreatmentView.addListener(this);
        editTreatmentView.attach();
    }

    @Override
    public void deactivate() {
        // Mirrors activate in reverse: the view is detached and stops calling back before its
        // references are cleared.
        editTreatmentView.detach();
        editTreatmentView.removeListener(this);
        editTreatmentView.setLinkedHealthApproaches(null);
        editTreatmentView.setModel(null);
        editTreatmentView.setPatient(null);
        editTreatmentView.setFromContactScreen(false);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onEditCancel() {
        // A clean or null model closes at once; a dirty one asks for confirmation first.
        if (isDirty()) {
            dialogs.messageKey("application.popup.close.confirm.msg",
                    "application.popup.close.confirm.title", getRecordLanguage(), true,
                    value -> {
                        // The view is re-enabled whatever the answer, but the model is cleared and
                        // listeners are told only when the user confirms with OK.
                        setViewDisable(false);
                        if (value == Dialogs.DialogResult.OK) {
                            setModel(null);
                            listeners.forEach(l -> l.onEditTreatmentCancel());
                        }
                    });
        } else {
            setViewDisable(false);
            listeners.forEach(EditTreatmentControllerListener::onEditTreatmentCancel);
        }
    }

    /**
     * Runs before the async work, so the SNOMED decision is made from the codes as they stand when
     * save is pressed. Example: initial ICPC-2 code "A01" and current "a01" is no change, so
     * SNOMED stays; current "A02" clears it; clearing all three codes also clears it.
     */
    @Override
    public void onTreatmentSave() {
        // Drop the SNOMED code when the classification codes were cleared or changed
        if (hasSnomedCode(treatment) && (wasFilledInNowNull(treatment.getIcpc2Code(),
                treatment.getIbuiCode(),
                treatment.getMedidocCode(),
                initialIbuiCode,
                initialIcpc2Code,
                initialMedidocCode) || hasCodeChanged(treatment.getIcpc2Code(),
                treatment.getIbuiCode(),
                treatment.getMedidocCode(),
                initialIcpc2Code,
                initialIbuiCode,
                initialMedidocCode))) {
            treatment.setSnomedCode(null);
        }

        doAsync(() -> {
            // From the contact screen the treatment is tied to the current sub-contact; otherwise
            // its health approach links are rebuilt from the view's selection as a file update.
            if (!isFromContactScreen()) {
                subContactBehaviourHelper.updateLinkedHealthApproaches(treatment,
                        editTreatmentView.getSelectedHealthApproaches(),
                        ContactType.FILE_UPDATE);
            } else {
                subContactBehaviourHelper.linkCurrentSubContact(treatment);
            }
            return injector.getInstance(TreatmentService.class).update(treatment);
        }, (value) -> {
            setViewDisable(false);
            // A null result keeps the previous treatment, but listeners are still called with that
            // null. A non-null result is assigned directly, so the initial codes and linked health
            // approaches keep the values from the last setModel.
            if (value != null) {
                treatment = value;
            }
            listeners.forEach(l -> l.onTreatmentUpdated(value));
        });
    }

    public FXTreatment getModel() {
        return treatment;
    }

    @Override
    public void setModel(final FXTreatment treatment) {
        // Setting the same instance again returns early, so the initial codes are not recaptured
        // and the linked approaches are not recomputed.
        if (this.treatment == treatment) {
            return;
        }
        this.treatment = treatment;

        if (treatment != null) {
            initialIcpc2Code = treatment.getIcpc2Code();
            initialIbuiCode = treatment.getIbuiCode();
            initialMedidocCode = treatment.getMedidocCode();
        } else {
            initialIcpc2Code = null;
            initialIbuiCode = null;
            initialMedidocCode = null;
        }

        // The view only gets the model while active; otherwise activate passes it on later.
        if (isActive()) {
            editTreatmentView.setModel(this.treatment);
        }
        // Expects a patient to be set before a non-null treatment, because the patient's context
        // supplies the health approaches and episodes.
        extractLinkedHealthApproaches(treatment);
    }

    @Override
    public void onTreatmentMediDocDescriptionSearch(final String key) {
        doAsync(() -> lookupService.findByDescription(key, getRecordLanguage(), false), medidocTreatments -> {
            // The lookup finishes later, so results are dropped if the controller was deactivated
            // in the meantime.
            if (isActive()) {
                editTreatmentView.setTreatmentMediDocCodes(medidocTreatments);
            }
        });

    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        // Only stored here; the view receives linked approaches on the next activate.
        setLinkedHealthApproaches(healthApproaches);
    }

    @Override
    public boolean isDirty() {
        final FXTreatment model = getModel();
        // A null model is never dirty, so cancel without a model closes without asking.
        return model != null && model.getDirty();
    }

    @Override
    public boolean isFromContactScreen() {
        return isFromContactScreen;
    }

    @Override
    public void setFromContactScreen(final boolean isFromContactScreen) {
        this.isFromContactScreen = isFromContactScreen;
        if (isActive()) {
            editTreatmentView.setFromContactScreen(isFromContactScreen);
        }
    }

    @Override
    public void refresh() {
        // A null result from findCurrent leaves the current model as it is; any other result goes
        // through setModel and recaptures the initial codes.
        doAsync(() -> injector.getInstance(TreatmentService.class).findCurrent(patient, treatment), value -> {
            if (value != null) {
                setModel(value);
            }
        });
    }

    @Override
    public void save() {
        // When inactive there is no attached view, so nothing is saved.
        if (isActive()) {
            editTreatmentView.save();
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            editTreatmentView.setRecordLanguage(recordLanguage);
        }
        // The language is also written onto the current treatment, so a later change of patient
        // relabels it.
        if (treatment != null) {
            treatment.setLanguage(recordLanguage);
        }
    }

    private void extractLinkedHealthApproaches(final FXTreatment treatment) {
        assert getPatient() != null;
        if (treatment != null) {
            Context.PatientContext patientContext = context.getPatientContext(getPatient());
            // Linked approaches come from the current revision of the treatment's sub-contacts,
            // matched against the patient context's health approaches and episodes.
            setLinkedHealthApproaches(
                    FXEntityUtils.getSelectedHealthApproachesFromSubContact(
                            Revisions.current(treatment.getSubContacts()),
                            patientContext.getHealthApproaches(),
                            patientContext.getEpisodes()));

        } else {
            setLinkedHealthApproaches(null);
        }
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (isActive()) {
            editTreatmentView.setPatient(patient);
        }
        // Setting a null patient keeps the previous record language.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    private Collection<FXHealthApproach> getLinkedHealthApproaches() {
        return linkedHealthApproaches;
    }

    private void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        this.linkedHealthApproaches = linkedHealthApproaches;
    }

    private boolean hasSnomedCode(final FXTreatment treatment) {
        return treatment != null && treatment.getSnomedCode() != null;
    }

    /**
     * True only when all three codes are null now and at least one had a value when the model was
     * set; clearing just one of several codes does not count.
     */
    private boolean wasFilledInNowNull(final String icpc2Code,
            final String ibuiCode,
            final String medidocCode,
            final String initialIbuiCode,
            final String initialIcpc2Code,
            final String initialMedidocCode) {
        return icpc2Code == null
                && ibuiCode == null
                && medidocCode == null
                && (initialIbuiCode != null || initialIcpc2Code != null || initialMedidocCode != null);
    }

    private boolean hasCodeChanged(final String icpc2Code,
            final String ibuiCode,
            final String medidocCode,
            final String initialIcpc2Code,
            final String initialIbuiCode,
            final String initialMedidocCode) {
        // Only codes that still have a value are compared, case-insensitively; a code that became
        // null is not reported here and is left to wasFilledInNowNull.
        return icpc2Code != null && !Strings.CI.equals(icpc2Code, initialIcpc2Code)
                || ibuiCode != null && !Strings.CI.equals(ibuiCode, initialIbuiCode)
                || medidocCode != null && !Strings.CI.equals(medidocCode, initialMedidocCode);
    }
}

/*
 * Edits one risk by choosing, from the risk's type, one of three child controllers (family
 * history, risk information, or allergy, medical intolerance and other contraindication), after
 * checking update access for that module domain. It listens to all three children and turns their
 * cancel and update events into onRiskEditCancel and onRiskUpdated for its own listeners.
 * activeControllerHelper remembers which child was activated, and save and refresh go only to that
 * one, while isDirty asks all three. setRisk must come before activate, because activate reads the
 * risk's type, and the patient is passed to every child while its record language is copied to the
 * view and the risk.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateContraIndicationControllerListener;
import be.seldetor.emr.client.controller.EditAllergyMedicalIntoleranceController;
import be.seldetor.emr.client.controller.EditAllergyMedicalIntoleranceControllerListener;
import be.seldetor.emr.client.controller.EditFamilyHistoryController;
import be.seldetor.emr.client.controller.EditFamilyHistoryControllerListener;
import be.seldetor.emr.client.controller.EditRiskController;
import be.seldetor.emr.client.controller.EditRiskControllerListener;
import be.seldetor.emr.client.controller.EditRiskInformationController;
import be.seldetor.emr.client.controller.EditRiskInformationControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditRiskView;
import be.seldetor.emr.client.view.EditRiskViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXContraIndication;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRisk;
import be.seldetor.emr.dto.javafx.FXRiskInformation;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class EditRiskControllerImpl extends ControllerWithListenersImpl<EditRiskControllerListener> implements EditRiskController, EditRiskViewListener,
    EditFamilyHistoryControllerListener, EditRiskInformationControllerListener,
    EditAllergyMedicalIntoleranceControllerListener, CreateContraIndicationControllerListener {

    protected final EditRiskView editRiskView;
    protected final EditFamilyHistoryController editFamilyHistoryController;
    protected final EditRiskInformationController editRiskInformationController;
    protected final EditAllergyMedicalIntoleranceController editAllergyMedicalIntoleranceController;
    /**
     * Created with this controller and filled by activateRiskTypeView; deactivate deactivates
     * whichever child it holds.
     */
    protected final ActiveControllerHelper activeControllerHelper;
    protected final AccessManager accessManager;
    /**
     * Must be non-null when activate runs, since activateRiskTypeView reads its type without a
     * check.
     */
    private FXRisk risk;
    private Language recordLanguage;

    @Inject
    public EditRiskControllerImpl(final Injector injector, final LocalContext context, final EditRiskView editRiskView, final Dialogs dialogs,
                                  final EditFamilyHistoryController editFamilyHistoryController, final EditRiskInformationController editSocialInformationController,
                                  final EditAllergyMedicalIntoleranceController editAllergyMedicalIntoleranceController, final AccessManager accessManager) {
        super(injector, context, dialogs, editRiskView);
        this.editRiskView = editRiskView;
        this.editFamilyHistoryController = editFamilyHistoryController;
        this.editRiskInformationController = editSocialInformationController;
        this.editAllergyMedicalIntoleranceController = editAllergyMedicalIntoleranceController;
        this.accessManager = accessManager;
        this.activeControllerHelper = new ActiveControllerHelper(this);
        // Registered once for the controller's lifetime, so a child's events reach this controller
        // whichever child is active.
        editFamilyHistoryController.addListener(this);
        editSocialInformationController.addListener(this);
        editAllergyMedicalIntoleranceController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // Reapplies the stored disable flag, since deactivate left the view enabled.
        updateViewDisable(isViewDisable());
        // The view is attached and given the risk only inside this call and only when access is
        // granted; without access it stays detached and listeners receive a cancel.
        activateRiskTypeView();
        this.editRiskView.setRecordLanguage(getRecordLanguage());
    }

    @Override
    public void deactivate() {
        // The active child is deactivated before the view detaches, and the view's model is
        // cleared while the risk field keeps its value.
        this.activeControllerHelper.deactivateActiveController();
        editRiskView.detach();
        this.editRiskView.removeListener(this);
        this.editRiskView.setModel(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // Every child gets the patient, because which one will edit is only decided from the risk
        // type at activation.
        this.editAllergyMedicalIntoleranceController.setPatient(patient);
        this.editFamilyHistoryController.setPatient(patient);
        this.editRiskInformationController.setPatient(patient);
        if (patient != null) {
            // A null patient leaves the record language unchanged.
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }

    }

    @Override
    public void setRisk(final FXRisk risk) {
        // Forwarded only while active; before activation the risk reaches the view through
        // activateRiskTypeView.
        if (isActive()) {
            this.editRiskView.setModel(risk);
        }
        this.risk = risk;
    }

    @Override
    public void onFamilyHistoryEditCancel() {
        // Child cancel and update events become the generic risk events; an update passes on the
        // child's own object, here the family history.
        listeners.forEach(l -> l.onRiskEditCancel());
    }

    @Override
    public void onFamilyHistoryUpdated(final FXFamilyHistory familyHistory) {
        listeners.forEach(l -> l.onRiskUpdated(familyHistory));
    }

    @Override
    public void onRiskInformationEditCancel() {
        listeners.forEach(l -> l.onRiskEditCancel());
    }

    @Override
    public void onRiskInformationUpdated(final FXRiskInformation riskInformation) {
        listeners.forEach(l -> l.onRiskUpdated(riskInformation));
    }

    @Override
    public boolean isDirty() {
        // True if any child is dirty, whether or not it is the active one.
        return this.editFamilyHistoryController.isDirty() || this.editRiskInformationController.isDirty() || this.editAllergyMedicalIntoleranceController.isDirty();
    }

    @Override
    public void onCancel() {
        listeners.forEach(l -> l.onRiskEditCancel());
    }

    /**
     * The contraindication passed on is the one the child reports, not the risk field.
     */
    @Override
    public void onContraIndicationUpdated(final FXContraIndication contraIndication) {
        listeners.forEach(l -> l.onRiskUpdated(contraIndication));
    }

    @Override
    public void refresh() {
        // Compares by identity; when no child was activated, for example after access was denied,
        // refresh does nothing.
        if (this.activeControllerHelper.getActiveController() == this.editFamilyHistoryController) {
            this.editFamilyHistoryController.refresh();
        } else if (this.activeControllerHelper.getActiveController() == this.editRiskInformationController) {
            this.editRiskInformationController.refresh();
        } else if (this.activeControllerHelper.getActiveController() == this.editAllergyMedicalIntoleranceController) {
            this.editAllergyMedicalIntoleranceController.refresh();
        }
    }

    @Override
    public void save() {
        // Same dispatch as refresh: only the active child saves, and with none active the call is
        // ignored.
        if (this.activeControllerHelper.getActiveController() == this.editFamilyHistoryController) {
            this.editFamilyHistoryController.save();
        } else if (this.activeControllerHelper.getActiveController() == this.editRiskInformationController) {
            this.editRiskInformationController.save();
        } else if (this.activeControllerHelper.getActiveController() == this.editAllergyMedicalIntoleranceController) {
            this.editAllergyMedicalIntoleranceController.save();
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            this.editRiskView.setRecordLanguage(recordLanguage);
        }
        // Overwrites the risk's own language with the record language: setPatient after setRisk
        // changes the risk, but setPatient before setRisk leaves a later risk untouched.
        if (this.risk != null) {
            this.risk.setLanguage(recordLanguage);
        }
    }

    private void activateRiskTypeView() {
        // A risk with no type fails here; the three contraindication-like types share one branch
        // and one child controller.
        switch (this.risk.getType()) {
            case ALLERGY:
            case OTHER_CONTRAINDICATION:
            case MEDICAL_INTOLERANCE:
                // Update access is checked per module domain; when denied the view is never
                // attached, no child becomes active, and listeners are told to cancel.
                if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTRA_INDICATION).crudTypes(CRUDType.UPDATE).build())) {
                    this.editRiskView.setModel(this.risk);
                    this.editRiskView.addListener(this);
                    this.editRiskView.attach();
                    // The cast relies on the type matching the risk's class; a mismatch throws
                    // ClassCastException after the view is already attached.
                    this.editAllergyMedicalIntoleranceController.setModel((FXContraIndication) this.risk);
                    this.activeControllerHelper.activateController(editAllergyMedicalIntoleranceController);
                } else {
                    listeners.forEach(l -> l.onRiskEditCancel());
                }
                break;
            case FAMILY_HISTORY:
                if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_FAMILY_HISTORY).crudTypes(CRUDType.UPDATE).build())) {
                    this.editRiskView.setModel(this.risk);
                    this.editRiskView.addListener(this);
                    this.editRiskView.attach();
                    this.editFamilyHistoryController.setModel((FXFamilyHistory) this.risk);
                    this.activeControllerHelper.activateController(editFamilyHistoryController);
                } else {
                    listeners.forEach(l -> l.onRiskEditCancel());
                }
                break;
            case SOCIAL_INFORMATION:
                if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_RISK_INFORMATION).crudTypes(CRUDType.UPDATE).build())) {
                    this.editRiskView.setModel(this.risk);
                    this.editRiskView.addListener(this);
                    this.editRiskView.attach();
                    this.editRiskInformationController.setModel((FXRiskInformation) this.risk);
                    this.activeControllerHelper.activateController(editRiskInformationController);
                } else {
                    listeners.forEach(l -> l.onRiskEditCancel());
                }
                break;
            default:
                // Any other type throws before the view is re-enabled.
                throw new IllegalArgumentException("Risk type not supported [%s]".formatted(this.risk.getType().name()));
        }
        // Reached after both the granted and the denied branches, so the disable flag is cleared
        // even when editing was refused.
        this.setViewDisable(false);
    }
}

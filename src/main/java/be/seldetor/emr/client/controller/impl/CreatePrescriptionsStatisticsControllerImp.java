/*
 * Runs prescription creation from the statistics screen, where no patient is involved. It wraps a
 * prescription builder and a medication-entry editor and shows one at a time through
 * ActiveControllerHelper. Activation clears the patient on both children and shows the builder.
 * Adding a medication fills in one-shot defaults and switches to the editor, and saving or
 * cancelling that entry switches back to the builder. Lookup lists are passed to whichever
 * children use them. Builder events are forwarded to this controller's listeners, and the
 * callbacks a patient screen would need are no-ops here.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateMedicationController;
import be.seldetor.emr.client.controller.CreateMedicationControllerListener;
import be.seldetor.emr.client.controller.CreatePrescriptionsControllerListener;
import be.seldetor.emr.client.controller.CreatePrescriptionsStatisticsController;
import be.seldetor.emr.client.controller.PrescriptionBuilderController;
import be.seldetor.emr.client.controller.PrescriptionBuilderControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.CreatePrescriptionsView;
import be.seldetor.emr.client.view.CreatePrescriptionsViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.medical.InstructionsForReimbursementEnum;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class CreatePrescriptionsStatisticsControllerImp extends ControllerWithListenersImpl<CreatePrescriptionsControllerListener>
        implements CreatePrescriptionsStatisticsController, CreatePrescriptionsViewListener,
        PrescriptionBuilderControllerListener, CreateMedicationControllerListener {

    private final CreatePrescriptionsView createPrescriptionsView;

    private final PrescriptionBuilderController prescriptionBuilderController;

    private final CreateMedicationController createMedicationController;

    private final ActiveControllerHelper activeControllerHelper;

    @Inject
    public CreatePrescriptionsStatisticsControllerImp(Injector injector, LocalContext context, Dialogs dialogs, CreatePrescriptionsView view,
            PrescriptionBuilderController prescriptionBuilderController, CreateMedicationController createMedicationController) {
        super(injector, context, dialogs, view);
        this.createPrescriptionsView = view;
        this.prescriptionBuilderController = prescriptionBuilderController;
        this.createMedicationController = createMedicationController;

        this.prescriptionBuilderController.addListener(this);
        this.createMedicationController.addListener(this);

        // Set once in the constructor, so this builder instance is marked as statistics-screen for
        // its whole life.
        prescriptionBuilderController.setFromStatisticsScreen(true);

        // Tracks which of the two children is shown, so only one is active at a time.
        activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();

        // Re-applies the current disable flag to the view on each activation.
        updateViewDisable(isViewDisable());

        // The view listener is added here and removed in deactivate, unlike the child listeners,
        // which are registered once in the constructor.
        createPrescriptionsView.addListener(this);
        createPrescriptionsView.attach();
        // Both children get a null patient because this screen is not tied to a patient.
        createMedicationController.setPatient(null);
        prescriptionBuilderController.setPatient(null);

        // Every activation starts on the builder, whichever child was showing before.
        activeControllerHelper.initActiveController(prescriptionBuilderController);
        activeControllerHelper.activateActiveController();

    }

    @Override
    public void deactivate() {
        // The active child is deactivated before the view detaches. The disable flag is forced off
        // when leaving.
        activeControllerHelper.deactivateActiveController();
        createPrescriptionsView.detach();
        createPrescriptionsView.removeListener(this);
        // Forcing the flag off means a disabled state is never left behind after this screen
        // closes.
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void setModel(List<FXMedicationEntry> medicationEntries) {
        // Only the builder takes the list; the editor gets its model one entry at a time in
        // onMedicationAdd.
        prescriptionBuilderController.setModel(medicationEntries);
    }

    @Override
    public void reset() {
        // Clears the builder, then stops and forgets the active child so nothing stays active
        // until the next activate.
        prescriptionBuilderController.reset();
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    // Pass-through
    @Override
    public void onCreatePrescriptions(List<FXMedicationEntry> medicationEntries,
            PrescriptionPreferenceType prescriptionPreferenceType) {
        // Forwards the builder's request to this controller's listeners unchanged.
        listeners.forEach(l -> l.onCreatePrescriptions(medicationEntries, prescriptionPreferenceType));
    }

    @Override
    public void onCreateMedicationEntries(List<FXMedicationEntry> medicationEntries) {
        // NOP for statistics screen
    }

    @Override
    public void onCreateProposal(List<FXMedicationEntry> model) {
        // NOP for statistics screen
    }

    @Override
    public void onMedicationAdd(FXMedicationEntry medicationEntry) {
        // Every added entry becomes a one-shot. Temporality is ONESHOT, and end and action dates
        // are set to now with a day-month-year mask.
        medicationEntry.setTemporality(TemporalityType.ONESHOT);
        medicationEntry.setOneShot(true);
        medicationEntry.setEndDate(new Date());
        medicationEntry.setActionDate(new Date());
        // The package count is forced to 1 only for medicinal products; other medication types
        // keep their value.
        if(medicationEntry.getMedication().getType() == MedicationType.MEDICINAL_PRODUCT)
            medicationEntry.setNbrPackages(1);
        medicationEntry.setActionDateMask(DateMaskEnum.DDMMYYYY);

        // Add reimbursement code
        medicationEntry.setInstructionsReimbursement(I18NUtility.getMessage(InstructionsForReimbursementEnum.THIRD_PAYER));

        // The model is set before switching, so the editor opens on the prepared entry.
        createMedicationController.setModel(medicationEntry);
        activeControllerHelper.activateController(createMedicationController);
    }

    @Override
    public void onMedicationSave(FXMedicationEntry medicationEntry, Collection<FXHealthApproach> selectedHealthApproaches,
            boolean isPrintChronicPainDocument, boolean isPrescriptionMode) {
        // The saved entry and its selected health approaches go into the builder, and the
        // chronic-pain print choice is copied. isPrescriptionMode is not used here.
        prescriptionBuilderController.addMedicationEntry(null, medicationEntry, selectedHealthApproaches);
        prescriptionBuilderController.setPrintChronicPainDocument(isPrintChronicPainDocument);
        // Clearing the editor and switching back is the same step used by onMedicationCancel.
        createMedicationController.setModel(null);
        activeControllerHelper.activateController(prescriptionBuilderController);
    }

    @Override
    public void onMedicationSwitch(FXMedicationEntry newMedicationEntry) {
        // NOP for statistics screen
    }

    @Override
    public void onCancel() {
        // A cancel from the builder is forwarded to this controller's listeners.
        listeners.forEach(CreatePrescriptionsControllerListener::onCancel);
    }

    @Override
    public void setAmounts(List<Integer> amounts) {
        // Amounts and administration routes go only to the editor. Periodicities and
        // administration units go to both children.
        createMedicationController.setAmounts(amounts);
    }

    @Override
    public void setPeriodicities(List<Periodicity> periodicities) {
        createMedicationController.setPeriodicities(periodicities);
        prescriptionBuilderController.setPeriodicities(periodicities);
    }

    @Override
    public void setAdministrationUnits(List<AdministrationUnit> administrationUnits) {
        createMedicationController.setAdministrationUnits(administrationUnits);
        prescriptionBuilderController.setAdministrationUnits(administrationUnits);
    }

    @Override
    public void setAdministrationRoutes(List<AdministrationRoute> administrationRoutes) {
        createMedicationController.setAdministrationRoutes(administrationRoutes);
    }

    //
    // Overrides
    //

    @Override
    public void onEditDetails(FXMedicationEntry medicationEntry) {
        // NOP for statistics screen
    }

    @Override
    public void onTheramidResponseClicked(FXMedicationEntry medicationEntry) {
        // NOP for statistics screen
    }

    @Override
    public void onCreatePrescriptionTypeSelected(boolean selected) {
        // NOP for statistics screen
    }

    @Override
    public void onParagraphSelected(FXMedicationEntry medicationEntry, Paragraph paragraph) {
        // NOP for statistics screen
    }

    @Override
    public void onMedicationCancel(FXMedicationEntry medicationEntry) {
        // Cancelling discards the editor's entry and leaves the builder's list as it was.
        createMedicationController.setModel(null);
        activeControllerHelper.activateController(prescriptionBuilderController);
    }

    @Override
    public void onAskTypeSelected(FXMedicationEntry medicationEntry, ChapterIVAskRequestType askType) {
        // NOP for statistics screen
    }

    @Override
    public void onMedicationRepeated(List<FXMedicationEntry> medicationEntries) {
        // NOP for statistics screen
    }

    @Override
    public void onPrintChronicPainDocumentChanged(Boolean selected) {
        // NOP for statistics screen
    }

    @Override
    public void onMedicationStopSaved() {
        // NOP for statistics screen
    }

}

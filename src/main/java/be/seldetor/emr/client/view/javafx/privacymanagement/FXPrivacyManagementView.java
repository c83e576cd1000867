/*
 * Builds the privacy management screen for the current patient and keeps an export pane in step
 * with it. Layout is assembled from panes supplied by the superclass, each wrapped in a lazily
 * created HBox, and the choice of panes depends on the user's context (mandate assistant,
 * dietician or other). Patient, listener, language and substitution-tab changes go first to the
 * superclass and are then forwarded to the export pane, so both always see the same state. The
 * superclass's bind and unbind hooks are routed only to the export pane, and languageUpdated uses
 * them to detach and reattach it around a reset of its combo box items.
 */
package be.seldetor.emr.client.view.javafx.privacymanagement;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.PrivacyManagementView;
import be.seldetor.emr.client.view.PrivacyManagementViewListener;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ExportPreferenceType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * A single injected instance is shared, so the lazily built boxes and export pane below are
 * created once and then reused for every patient.
 */
@Singleton
public class FXPrivacyManagementView extends FXAbstractPrivacyManagementView<PrivacyManagementViewListener> implements PrivacyManagementView {

    /**
     * Each attribute set pairs one module domain with one CRUD type and is built once per view
     * instance; hasAccess checks several of them to decide pane visibility.
     */
    private final AccessAttributes readAccessAttributesForExport = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_EXPORT)
            .crudTypes(CRUDType.READ)
            .build();
    private final AccessAttributes readAccessAttributesForMedication = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION)
            .crudTypes(CRUDType.READ)
            .build();
    private final AccessAttributes readAccessAttributesForInsurance = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_INSURANCE_DATA)
            .crudTypes(CRUDType.READ)
            .build();
    private final AccessAttributes readAccessAttributesForChapterIV = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_CHAPTER_IV)
            .crudTypes(CRUDType.READ)
            .build();
    private final AccessAttributes readAccessAttributesForGMR = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_GMR)
            .crudTypes(CRUDType.READ)
            .build();

    /**
     * These wrappers are created on first request by their getters and reused afterwards, so each
     * superclass pane ends up in at most one box.
     */
    private HBox errorPaneTRHBox;
    private HBox informedConsentHBox;
    private HBox informedConsentAssistantHBox;
    private HBox therapeuticRelationshipHBox;
    private HBox therapeuticRelationshipAssistantHBox;
    private HBox helenaHBox;
    private HBox exportHBox;
    private FXExportPane exportPane;

    @Inject
    public FXPrivacyManagementView(final ViewManager viewManager,
                                   final Context context,
                                   final AccessManager accessManager) {
        super(viewManager, context, accessManager);
    }

    @Override
    public void exportDone() {
        // Do Nothing
    }

    /**
     * The superclass gets the patient first, then the export pane; getExportPane creates and
     * initialises that pane if no earlier call did.
     */
    @Override
    public void setPatient(final FXPatient patient) {
        super.setPatient(patient);
        getExportPane().setPatient(patient);
    }

    /**
     * The listener is registered on both the view and the export pane so export events reach it
     * too; removeListener below mirrors this so neither keeps a stale reference.
     */
    @Override
    public void addListener(final PrivacyManagementViewListener listener) {
        super.addListener(listener);
        getExportPane().addListener(listener);
    }

    @Override
    public void removeListener(final PrivacyManagementViewListener listener) {
        super.removeListener(listener);
        getExportPane().removeListener(listener);
    }

    @Override
    public void setFromSubstitutionTab(final boolean fromSubstitutionTab) {
        super.setFromSubstitutionTab(fromSubstitutionTab);
        getExportPane().setFromSubstitutionTabProperty(fromSubstitutionTab);
    }

    /**
     * The export pane receives the value read back through getRecordLanguage after the superclass
     * has stored it, not the raw argument.
     */
    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        super.setRecordLanguage(recordLanguage);
        getExportPane().setRecordLanguage(getRecordLanguage());
    }

    /**
     * Stacks the context-dependent content above the superclass's exclusion section, 30 pixels
     * apart.
     */
    @Override
    protected Node buildCenterBox() {
        return new VBox(FXConstants.PIXELS_30, buildContent(), getExclusionSectionPane());
    }

    /**
     * Both the therapeutic relationship and informed consent panes use the same rule: shown when
     * the user holds at least one of the access rights checked in hasAccess.
     */
    @Override
    protected boolean shouldShowTherapeuticRelationshipPane() {
        return hasAccess();
    }

    @Override
    protected boolean shouldShowInformedConsentPane() {
        return hasAccess();
    }

    /**
     * The bind and unbind hooks act only on the export pane; the superclass decides when they are
     * called.
     */
    @Override
    protected void bindPatient(final FXPatient patient) {
        getExportPane().bindPatient(patient);
    }

    @Override
    protected void unbindPatient() {
        getExportPane().unbindPatient();
    }

    @Override
    protected void bindListeners() {
        getExportPane().bindListeners();
    }

    @Override
    protected void unbindListeners() {
        getExportPane().unbindListeners();
    }

    protected AccessAttributes getReadAccessAttributesForExport() {
        return readAccessAttributesForExport;
    }

    protected AccessAttributes getReadAccessAttributesForMedication() {
        return readAccessAttributesForMedication;
    }

    protected AccessAttributes getReadAccessAttributesForInsurance() {
        return readAccessAttributesForInsurance;
    }

    protected AccessAttributes getReadAccessAttributesForChapterIV() {
        return readAccessAttributesForChapterIV;
    }

    protected AccessAttributes getReadAccessAttributesForGMR() {
        return readAccessAttributesForGMR;
    }

    /**
     * With a patient present, bindings are removed before the combo box items are replaced and
     * restored afterwards, so the reset happens while the export pane is detached from the patient
     * and listeners. With a null patient nothing is unbound or rebound and only the items are
     * reset.
     */
    @Override
    protected void languageUpdated(final FXPatient patient) {
        if (patient != null) {
            unbindListeners();
            unbindPatient();
        }
        // The Sumehr combo box offers every ExportPreferenceType value, while the medication combo
        // box offers only NO_EXPORT and EXPORT_WITH_PREVIEW.
        getExportPane().getSumehrExportComboBox().getItems().setAll(ExportPreferenceType.values());
        getExportPane().getMedicationExportComboBox().getItems().setAll(
                ExportPreferenceType.NO_EXPORT,
                ExportPreferenceType.EXPORT_WITH_PREVIEW
        );
        if (patient != null) {
            bindPatient(patient);
            bindListeners();
        }
    }

    /**
     * A valid mandate assistant sees only the error pane and the assistant versions of informed
     * consent and therapeutic relationship. Every other user also gets Helena and export, and a
     * dietician gets those without the regular informed consent and therapeutic relationship
     * panes.
     */
    private VBox buildContent() {
        final VBox content = new VBox(FXConstants.PIXELS_30);
        content.getChildren().add(getErrorPaneTRHBox());
        if (context.isValidMandateAssistant()) {
            content.getChildren().add(getInformedConsentAssistantHBox());
            content.getChildren().add(getTherapeuticRelationShipAssistantHBox());
        } else {
            if (!context.isDietician()) {
                content.getChildren().add(getInformedConsentHBox());
                content.getChildren().add(getTherapeuticRelationShipHBox());
            }
            content.getChildren().add(getHelenaHBox());
            content.getChildren().add(getExportHBox());
        }
        content.setPadding(new Insets(FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10, 0));
        return content;
    }

    /**
     * Evaluation stops at the first right the access manager grants, so later checks run only when
     * earlier ones fail.
     */
    private boolean hasAccess() {
        return accessManager.hasAccess(getReadAccessAttributesForMedication())
                || accessManager.hasAccess(getReadAccessAttributesForHubs())
                || accessManager.hasAccess(getReadAccessAttributesForInsurance())
                || accessManager.hasAccess(getReadAccessAttributesForChapterIV())
                || accessManager.hasAccess(getReadAccessAttributesForGMR());
    }

    /**
     * The error pane comes from the therapeutic relationship pane and is placed at the top of the
     * content independently of that pane.
     */
    private HBox getErrorPaneTRHBox() {
        if (errorPaneTRHBox == null)
            errorPaneTRHBox = new HBox(getTherapeuticRelationshipPane().getErrorPaneTR());
        return errorPaneTRHBox;
    }

    private HBox getInformedConsentHBox() {
        if (informedConsentHBox == null)
            informedConsentHBox = new HBox(getInformedConsentPane());
        return informedConsentHBox;
    }

    private HBox getInformedConsentAssistantHBox() {
        if (informedConsentAssistantHBox == null)
            informedConsentAssistantHBox = new HBox(getInformedConsentAssistantPane());
        return informedConsentAssistantHBox;
    }

    private HBox getTherapeuticRelationShipHBox() {
        if (therapeuticRelationshipHBox == null)
            therapeuticRelationshipHBox = new HBox(getTherapeuticRelationshipPane());
        return therapeuticRelationshipHBox;
    }

    private HBox getTherapeuticRelationShipAssistantHBox() {
        if (therapeuticRelationshipAssistantHBox == null)
            therapeuticRelationshipAssistantHBox = new HBox(getTherapeuticRelationshipAssistantPane());
        return therapeuticRelationshipAssistantHBox;
    }

    private HBox getHelenaHBox() {
        if (helenaHBox == null)
            helenaHBox = new HBox(getHelenaPane());
        return helenaHBox;
    }

    private HBox getExportHBox() {
        if (exportHBox == null)
            exportHBox = new HBox(getExportPane());
        return exportHBox;
    }

    /**
     * Every delegating method above goes through this getter, so the export pane is created and
     * initialised exactly once on first use, whatever call comes first, and init always runs
     * before the pane is returned.
     */
    private FXExportPane getExportPane() {
        if (exportPane == null) {
            exportPane = new FXExportPane(context, accessManager);
            exportPane.init();
        }
        return exportPane;
    }
}

/*
 * Drives the create-medication screen: it holds one medication entry being edited and keeps
 * CreateMedicationView in step with it. Each setter stores its value in a field and pushes it to
 * the view only while the controller is active, so activate() must replay every stored value and
 * deactivate() blanks the view while keeping the controller's own state. Slow work (Chapter IV
 * paragraph and agreement lookups, template creation and deletion) runs through doAsync, and the
 * second callback applies the result or hands it to the registered listeners. The monitoring
 * overview popup is a child controller that activeControllerHelper switches in, and it reports
 * back through the popup listener methods.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateMedicationController;
import be.seldetor.emr.client.controller.CreateMedicationControllerListener;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupController;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.Chapter4AgreementService;
import be.seldetor.emr.client.service.CivicsService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.PrescriptionTemplateService;
import be.seldetor.emr.client.utils.ChapterIVValidationUtility;
import be.seldetor.emr.client.utils.FXEpisodeUtility;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.view.CreateMedicationView;
import be.seldetor.emr.client.view.CreateMedicationViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MedicationMonitoringCardView;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.enums.medical.InstructionsForReimbursementEnum;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponseWrapper;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXFreeTextPosology;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationEntryCleanPosologyVisitor;
import be.seldetor.emr.dto.javafx.FXMedicationEntryVisitor;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXOnlinePrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXParagraphCNKResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplateData;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplateVisitor;
import be.seldetor.emr.dto.javafx.FXVerseList;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.logging.Level;

import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class CreateMedicationControllerImpl extends MedicationControllerBaseImpl<CreateMedicationControllerListener>
        implements
            CreateMedicationController,
            CreateMedicationViewListener,
            MedicationMonitoringOverviewPopupControllerListener
{

    private final CreateMedicationView                            createMedicationView;
    private final MedicationMonitoringOverviewPopupController     medicationMonitoringOverviewPopupController;
    /**
     * One template visitor serves every template creation; it turns an entry into an
     * FXPrescriptionTemplate inside the async task of createPrescriptionTemplate.
     */
    private final FXPrescriptionTemplateVisitor                   prescriptionTemplateVisitor = new FXPrescriptionTemplateVisitor();

    /**
     * The entry being edited; null after reset(). Most handlers read it through getModel() and do
     * not check it for null.
     */
    private FXMedicationEntry                                     medicationEntry;
    /**
     * Created on first use by getMedicationEntryVisitor() and reused for every template selection.
     */
    private FXMedicationEntryVisitor                              medicationEntryVisitor;
    private FXMedicationEntryCleanPosologyVisitor                 cleanPosologyVisitor;
    /**
     * A non-null value means the entry came from a template; isFromTemplate() then stops
     * loadPrescriptionTemplates from reloading the list.
     */
    private FXOnlinePrescriptionTemplate                          selectedPrescriptionTemplate;
    /**
     * The lookup lists are kept here so activate() can push them to a view that was detached when
     * they were set.
     */
    private List<Integer>                                         amounts;
    private List<Periodicity>                                     periodicities;
    private List<AdministrationUnit>                              administrationUnits;
    private List<AdministrationRoute>                             administrationRoutes;
    private String                                                packageWarning;
    private String                                                templateTitle;

    private boolean                                               isFromContactScreen;
    private boolean                                               prescriptionMode;
    private boolean                                               saveAsTemplate;
    private boolean                                               saveAsTemplateDisable;
    private boolean                                               medicationMonitoringLoading;
    /**
     * The last monitoring result, stored as a render action so activate() can replay it on the
     * view; deactivate() clears it.
     */
    private Consumer<MedicationMonitoringCardView>                monitoringDisplay;

    private boolean                                               printChronicPainDocument;
    private boolean                                               showBackButton;
    /**
     * Set only when a model is assigned with no previous model, so it survives swaps from one
     * entry to the next.
     */
    private boolean                                               hideShift;
    private boolean                                               isFreeTextMedication;

    @Inject
    public CreateMedicationControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
            final CreateMedicationView createMedicationView,
            final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController,
            final HostServicesDelegate hostServicesDelegate)
    {
        // The base class receives the same view instance that this class keeps as
        // createMedicationView.
        super(injector, context, dialogs, createMedicationView, hostServicesDelegate);
        this.createMedicationView = createMedicationView;
        this.medicationMonitoringOverviewPopupController = medicationMonitoringOverviewPopupController;
        // The controller registers as a popup listener once, at construction, so popup callbacks
        // arrive whether or not this screen is active.
        this.medicationMonitoringOverviewPopupController.addListener(this);
        // Prescription mode is on until setPrescriptionModeEnabled turns it off; fillDefaultValues
        // only fills reimbursement text in this mode.
        this.prescriptionMode = true;
    }

    @Override
    public void activate()
    {
        super.activate();
        createMedicationView.setConfidentialities(
                FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        createMedicationView.setLanguage(getLanguage());
        // Reapplies the stored disabled state, because handlers may have disabled the view while
        // it was detached.
        updateViewDisable(isViewDisable());
        createMedicationView.setMedicationAmounts(getAmounts());
        createMedicationView.setPeriodicities(getPeriodicities());
        createMedicationView.setAdministrationRoutes(getAdministrationRoutes());
        createMedicationView.setAdministrationUnits(getAdministrationUnits());
        createMedicationView.setPatient(getPatient());
        createMedicationView.setPrescriptionModeEnabled(isPrescriptionMode());
        // The model goes in together with the selected template and the hideShift flag, so the
        // view can lay out the entry for a template or substance entry in a single call.
        createMedicationView.setModel(getModel(), getSelectedPrescriptionTemplate(), isHideShift());
        createMedicationView.setPrescriptionTemplateData(getPrescriptionTemplateData());
        FXOnlinePrescriptionTemplate selectedTemplate = getSelectedPrescriptionTemplate();
        if (selectedTemplate != null)
        {
            createMedicationView.selectPrescriptionTemplate(selectedTemplate);

            // Delete is hidden for standard templates and for Sam2 templates; a template from
            // neither group shows the delete option.
            boolean hideDelete = (CollectionUtils.isNotEmpty(getStandardTemplates())
                    && getStandardTemplates().contains(selectedTemplate))
                    || getSelectedPrescriptionTemplate().isSam2();
            createMedicationView.showTemplateBox(false, !hideDelete);
        }
        else
            createMedicationView.showTemplateBox(!isFreeTextMedication(), false);
        createMedicationView.showPackageWarning(getPackageWarning());
        createMedicationView.setTemplateTitle(getTemplateTitle());
        createMedicationView.setSaveAsTemplateSelected(isSaveAsTemplate());
        createMedicationView.setSaveAsTemplateDisable(getSaveAsTemplateDisable());
        createMedicationView.showMonitoringLoadingMask(getMedicationMonitoringLoading());
        if (monitoringDisplay != null)
        {
            // Replays the last evaluation, error or message received while the view was detached.
            monitoringDisplay.accept(createMedicationView);
        }
        createMedicationView.setHideLinkToEpisode(isFromContactScreen());
        createMedicationView.setPrintChronicPainDocument(isPrintChronicPainDocument());
        createMedicationView.showBackButton(isShowBackButton());
        createMedicationView.setLinkedHealthApproaches(getLinkedHealthApproaches());
        // The listener and attach() come last, after every value has been pushed, so view events
        // only reach the controller once the view holds the full state.
        createMedicationView.addListener(this);
        createMedicationView.attach();
        // Reactivates a child controller, such as the monitoring popup, if it was the active one
        // when the screen was left.
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate()
    {

        // Copies posology input from the view into the model before the view is cleared, so edits
        // made so far stay in the entry.
        if (getModel() != null)
        {
            createMedicationView.mapPosologyValues();
        }

        // clear all data
        getPrescriptionTemplateData().getTemplates().clear();
        getPrescriptionTemplateData().getWarnings().clear();
        // The child controller is deactivated before the view detaches.
        activeControllerHelper.deactivateActiveController();
        createMedicationView.detach();
        // The listener is removed before the view fields are blanked, so the following setter
        // calls run without this controller registered.
        createMedicationView.removeListener(this);
        createMedicationView.showBackButton(false);
        createMedicationView.setPrintChronicPainDocument(false);
        createMedicationView.setPrescriptionModeEnabled(false);
        createMedicationView.setHideLinkToEpisode(false);
        createMedicationView.showMonitoringLoadingMask(false);
        // Dropping the stored render action stops the next activation from replaying stale
        // monitoring output.
        monitoringDisplay = null;
        createMedicationView.resetSelectedChapterIVAskRequestType();
        createMedicationView.setSaveAsTemplateDisable(false);
        createMedicationView.showTemplateBox(false, false);
        createMedicationView.setSaveAsTemplateSelected(false);
        createMedicationView.setTemplateTitle(null);
        createMedicationView.showPackageWarning(null);
        createMedicationView.selectPrescriptionTemplate(null);
        createMedicationView.setPrescriptionTemplateData(new FXPrescriptionTemplateData());
        // Only the view loses the model; medicationEntry and the other fields stay set until
        // reset() or new setters change them.
        createMedicationView.setModel(null, null, false);
        createMedicationView.setPatient(null);
        createMedicationView.setAdministrationUnits(Collections.emptyList());
        createMedicationView.setAdministrationRoutes(Collections.emptyList());
        createMedicationView.setPeriodicities(Collections.emptyList());
        createMedicationView.setMedicationAmounts(Collections.emptyList());
        createMedicationView.setLinkedHealthApproaches(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void setPatient(final FXPatient patient)
    {
        super.setPatient(patient);
        if (isActive())
        {
            // The view gets the patient only while active; activate() pushes it otherwise.
            createMedicationView.setPatient(patient);
        }
        if (patient != null)
        {
            // A patient switches the language to that patient's record language, and no patient
            // switches it to the user's language. Through the setLanguage override this refills
            // defaults and reloads templates for the current model.
            setLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
        else
        {
            setLanguage(context.getUserLanguage());
        }
        // The popup always gets the patient, active or not.
        medicationMonitoringOverviewPopupController.setPatient(patient);
    }

    @Override
    public FXMedicationEntry getModel()
    {
        return medicationEntry;
    }

    @Override
    public void setModel(final FXMedicationEntry medicationEntry)
    {
        // switching between substance products keeps the #hideShift flag.
        if ((medicationEntry != null) && (this.medicationEntry == null))
        {
            // A substance product hides the shift action. Example: assigning a substance entry
            // after reset() sets hideShift true, and a later shift to a brand entry still has a
            // non-null model, so the flag stays true.
            setHideShift(medicationEntry.getMedication().getType() == MedicationType.SUBSTANCE_PRODUCT);
        }
        this.medicationEntry = medicationEntry;
        // The popup gets every model, including null.
        medicationMonitoringOverviewPopupController.setModel(medicationEntry);

        // Starts the Chapter IV lookup, which may later set paragraphs or an active consult
        // response on this entry from its async callback.
        loadParagraphs(medicationEntry);
        if (isActive())
        {
            createMedicationView.setModel(medicationEntry, getSelectedPrescriptionTemplate(), isHideShift());
        }

        if (medicationEntry != null)
        {
            // The entry gets the controller's current patient before defaults are filled.
            medicationEntry.setPatient(getPatient());
            fillDefaultValues(medicationEntry);
            // The template list is reloaded for the new entry unless a template is selected.
            loadPrescriptionTemplates(medicationEntry);
            FXMedication medication = medicationEntry.getMedication();
            // The free-text flag decides whether activate() offers the template box when no
            // template is selected.
            setFreeTextMedication(medication.getType() == MedicationType.FREETEXT);
        }
        extractLinkedHealthApproaches(medicationEntry);
    }

    @Override
    public boolean isDirty()
    {
        FXMedicationEntry model = getModel();
        // With no model the screen is never dirty; otherwise the entry's own dirty flag decides.
        return (model != null) && model.getDirty();
    }

    // ***** CreateMedicationViewListener *****
    @Override
    public void onPrescriptionTemplateSelected(final FXOnlinePrescriptionTemplate prescriptionTemplate)
    {
        // Storing the template first makes isFromTemplate() true and updates the template box
        // before the model changes.
        setSelectedPrescriptionTemplate(prescriptionTemplate);
        if (isActive())
            createMedicationView.setModel(null, null, isHideShift());
        FXMedicationEntryVisitor visitor = getMedicationEntryVisitor();
        FXMedicationEntry model = getModel();
        visitor.setData(model);
        // The visitor was given the current model as its target, so accepting it copies the
        // template's values into that existing entry rather than into a new one.
        prescriptionTemplate.getPrescriptionTemplate().accept(visitor);
        // Posology that the template format cannot express is converted, with the Sam2 flag
        // telling the utility which template kind applies.
        FXMedicationUtility.convertPosologyIfUnsupported(model, getLanguage(), prescriptionTemplate.isSam2());
        if (isActive())
            createMedicationView.setModel(model, prescriptionTemplate, isHideShift());
    }

    @Override
    public void onSaveAsTemplate(final boolean selected)
    {
        setSaveAsTemplate(selected);
    }

    @Override
    public void onTemplateDirty()
    {
        setSaveAsTemplateDisable(false);
    }

    @Override
    public void onChapterIVAskRequestSelected(final ChapterIVAskRequestType selectedAskRequestType,
            final Paragraph selectedParagraph)
    {
        // The model and language are captured before the async step, so the callback works on the
        // same entry and language even if they change meanwhile.
        final FXMedicationEntry model = getModel();
        setViewDisable(true);
        Language language = getLanguage();
        doAsync(() -> {


            Paragraph paragraph;
            // A new request uses the paragraph picked in the view. Closure, annex and extension
            // look the paragraph up by the code of the entry's active consult response, which
            // loadParagraphs sets, so those types need that response to be present.
            if (selectedAskRequestType == ChapterIVAskRequestType.NEW_REQUEST)
            {
                paragraph = selectedParagraph;
            }
            else
            {
                paragraph = injector.getInstance(MedicationLookupService.class)
                        .findParagraphByCode(model.getActiveConsultResponse().getParagraphCode());
            }

            // Paragraph data is fetched for the current date.
            return injector.getInstance(CivicsService.class).findParagraphData(paragraph, Calendar.getInstance(),
                    language);
        }, response -> {
            setViewDisable(false);
            FXVerseList verseList = response.getVerseList();
            String warning = ChapterIVValidationUtility.buildMaximumStrengthWarning(verseList, language);
            // A blank warning leaves any earlier package warning in place rather than clearing it.
            if (StringUtils.isNotBlank(warning))
            {
                setPackageWarning(warning);
            }
            // Closure, complementary annex and extension send the ask type to listeners; a new
            // request sends the selected paragraph instead.
            switch (selectedAskRequestType)
            {
                case CLOSURE:
                case COMPLEMENTARY_ANNEX:
                case EXTENSION:
                    listeners.forEach(l -> l.onAskTypeSelected(model, selectedAskRequestType));
                    break;
                case NEW_REQUEST:
                    listeners.forEach(l -> l.onParagraphSelected(model, selectedParagraph));
                    break;
            }
        });
    }

    @Override
    public void onOk()
    {
        // Posology values are copied from the view into the model before anything reads them.
        createMedicationView.mapPosologyValues();
        FXMedicationEntry model = getModel();
        clearPosologyPeriodIfNotRelevant(model);
        if (isSaveAsTemplate())
        {
            String title = createMedicationView.getTemplateTitle();
            // A blank title is derived from the posology display text, cut to 255 characters; a
            // 300-character text gives its first 255. A blank title with no posology is kept
            // blank, so validateTemplate then fails.
            if (StringUtils.isBlank(title) && ((model != null) && (model.getPosology() != null)))
            {
                setTemplateTitle(StringUtils.left(
                        FXMedicationUtility.buildTextsFromPosology(model, getLanguage()).get("displayText"),
                        255));
            }
            else
                setTemplateTitle(title);
        }
        else
            setTemplateTitle(StringUtils.EMPTY);
        // On a failed validation nothing is saved and nothing is reset, so the user can correct
        // the input.
        if (validate())
        {
            // The selections and flags are copied into locals before the listeners run and reset()
            // clears the controller state.
            final ArrayList<FXHealthApproach> selectedHealthApproaches = new ArrayList<>(
                    createMedicationView.getSelectedHealthApproaches());
            final boolean isPrintChronicPainDocument = isPrintChronicPainDocument();
            final boolean isPrescriptionMode = isPrescriptionMode();
            if (isSaveAsTemplate())
                createPrescriptionTemplate(model);
            listeners.forEach(l -> l.onMedicationSave(model, selectedHealthApproaches, isPrintChronicPainDocument,
                    isPrescriptionMode));
            reset();
        }
    }

    @Override
    public void onCancel()
    {
        // Listeners get the model before reset() sets it to null.
        listeners.forEach(l -> l.onMedicationCancel(getModel()));
        reset();
    }

    @Override
    public void onMonitoringEntryClicked(final FXMedicationMonitoringResponseEntry entry)
    {
        // The main view stays disabled while the popup is shown; onMedicationMonitoringBack
        // enables it again.
        setViewDisable(true);
        medicationMonitoringOverviewPopupController.select(entry);
        activeControllerHelper.activateController(medicationMonitoringOverviewPopupController);
    }

    // ***** MedicationMonitoringOverviewPopupControllerListener ************************************
    @Override
    public void onMedicationMonitoringBack()
    {
        // Deactivating and then resetting the helper leaves no active child, so activate() has
        // nothing to restore.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        setViewDisable(false);
    }

    @Override
    public void onTheramidLicensingClicked()
    {
        // Needs both a model and a monitoring response; the licence URL comes from that response.
        hostServicesDelegate.showDocument(getModel().getMonitoringResponse().getLicenseUrl());
    }

    @Override
    public void onClearPosology()
    {
        // The view is unbound while the model is cleaned, then bound again with the same template
        // and flag.
        createMedicationView.setModel(null, getSelectedPrescriptionTemplate(), isHideShift());
        FXMedicationEntry model = getModel();
        // Confidentiality goes back to the user's default before the visitor clears the posology.
        model.setConfidentiality(context.getUser().getConfidentiality());
        FXMedicationEntryCleanPosologyVisitor visitor = getMedicationEntryCleanPosologyVisitor();
        model.accept(visitor);
        createMedicationView.setModel(model, getSelectedPrescriptionTemplate(), isHideShift());
    }

    @Override
    public void onDeleteTemplate()
    {
        // The view stays disabled until the dialog is dismissed or the deletion completes.
        updateViewDisable(true);
        // The template is captured before the dialog opens, so the one shown when delete was
        // pressed is the one removed.
        final FXOnlinePrescriptionTemplate currentPrescriptionTemplate = getSelectedPrescriptionTemplate();

        dialogs.messageKey("medication.new.simple.deletetemplate.confirmation", null, getLanguage(), true,
                dialogResult -> {
                    // The model is read when the dialog closes, not when it opens.
                    final FXMedicationEntry model = getModel();
                    if (dialogResult == Dialogs.DialogResult.OK)
                    {
                        doAsync(() -> {
                            // delete template
                            injector.getInstance(PrescriptionTemplateService.class)
                                    .delete(currentPrescriptionTemplate.getPrescriptionTemplate());
                            return null;
                        }, response -> {
                            // reload templates
                            updateViewDisable(false);
                            // Clearing the selection makes isFromTemplate() false, so the setModel
                            // call below reloads the template list without the deleted one.
                            // Reusing the same model keeps hideShift.
                            setSelectedPrescriptionTemplate(null);
                            if (model != null)
                                setModel(model);
                        });
                    }
                    else
                        updateViewDisable(false);
                });
    }

    @Override
    public void onMedicationShift()
    {
        setViewDisable(true);
        // Posology typed in the view is copied into the model before the entry is converted.
        createMedicationView.mapPosologyValues();
        FXMedicationEntry model = getModel();
        FXMedication medication = model.getMedication();
        MedicationType medicationType = medication.getType();
        // A medicinal product shifts to a substance prescription and a substance product shifts to
        // a brand; any other type only re-enables the view.
        if (medicationType == MedicationType.MEDICINAL_PRODUCT)
        {
            prescribeMedicationBySubstance(model, false, newMedicationEntry -> {
                setViewDisable(false);
                setSelectedPrescriptionTemplate(null);
                // The new entry arrives while a model is still set, so hideShift keeps its value;
                // the selection is cleared first so templates reload for the new product.
                setModel(newMedicationEntry);
                listeners.forEach(l -> l.onMedicationSwitch(newMedicationEntry));
            });
        }
        else if (medicationType == MedicationType.SUBSTANCE_PRODUCT)
        {
            prescribeMedicationByBrand(model, newMedicationEntry -> {
                setViewDisable(false);
                setSelectedPrescriptionTemplate(null);
                setModel(newMedicationEntry);
                listeners.forEach(l -> l.onMedicationSwitch(newMedicationEntry));
            });
        }
        else
        {
            setViewDisable(false);
        }
    }

    @Override
    public void onBCFIInformation()
    {
        showMedicationInformation(getModel());
    }

    @Override
    public void onPrintChronicPainCheckBoxSelected(final boolean selected)
    {
        setPrintChronicPainDocument(selected);
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches)
    {
        setLinkedHealthApproaches(healthApproaches);
    }

    @Override
    public void showMedicationMonitoringLoadingMask(final boolean show)
    {
        setMedicationMonitoringLoading(show);

    }

    @Override
    public void showMedicationMonitoringEvaluation(final JsonNode evaluation)
    {
        showMonitoringDisplay(view -> view.showMonitoringEvaluation(evaluation));

    }

    @Override
    public void showMedicationMonitoringError(final JsonNode error)
    {
        showMonitoringDisplay(view -> view.showMonitoringError(error));

    }

    @Override
    public void showMedicationMonitoringMessage(final FXMedicationMonitoringResponse response)
    {
        showMonitoringDisplay(view -> view.showMonitoringMessage(response));

    }

    private void showMonitoringDisplay(final Consumer<MedicationMonitoringCardView> display)
    {
        // The render action is kept even when inactive, so activate() can replay it later.
        monitoringDisplay = display;
        // Any result ends the loading state.
        setMedicationMonitoringLoading(false);
        if (isActive())
        {
            display.accept(createMedicationView);
        }
    }

    @Override
    public boolean validate()
    {
        // The view's own checks run first; template rules are only checked when they pass.
        return createMedicationView.validate() && validateTemplate();
    }

    @Override
    public void setPrescriptionModeEnabled(final boolean isPrescriptionMode)
    {
        prescriptionMode = isPrescriptionMode;
        if (isActive())
        {
            createMedicationView.setPrescriptionModeEnabled(isPrescriptionMode);
        }
    }

    public boolean isPrescriptionMode()
    {
        return prescriptionMode;
    }

    @Override
    public void showBackButton(final boolean showBackButton)
    {
        this.showBackButton = showBackButton;
        if (isActive())
        {
            createMedicationView.showBackButton(showBackButton);
        }
    }

    @Override
    public void reset()
    {
        // Setting the model to null means the next non-null model recomputes hideShift.
        setModel(null);
        // A null template shows the template box with delete hidden, if the view is active.
        setSelectedPrescriptionTemplate(null);
        setSaveAsTemplate(false);
        setTemplateTitle(StringUtils.EMPTY);
        setPackageWarning(StringUtils.EMPTY);
    }

    /**
     * @return the templateTitle
     */
    @Override
    public String getTemplateTitle()
    {
        return templateTitle;
    }

    /**
     * @param templateTitle
     *            the templateTitle to set
     */
    protected void setTemplateTitle(final String templateTitle)
    {
        this.templateTitle = templateTitle;
    }

    public boolean isHideShift()
    {
        return hideShift;
    }

    public void setHideShift(final boolean hideShift)
    {
        this.hideShift = hideShift;
    }

    @Override
    protected void setLanguage(final Language language)
    {
        super.setLanguage(language);
        FXMedicationEntry model = getModel();
        // Defaults are refilled for the new language, but fillDefaultValues only writes
        // reimbursement text when it is blank, so text already filled keeps its earlier language.
        if (model != null)
        {
            fillDefaultValues(model);
            loadPrescriptionTemplates(model);
        }
        if (isActive())
        {
            createMedicationView.setLanguage(language);
        }
    }

    // ***** UI values *********************************************************************************
    /**
     * @return the periodicities.
     */
    private List<Periodicity> getPeriodicities()
    {
        // A null list is replaced with an empty one, so activate() never passes null unless a
        // setter was given null after the first read.
        if (periodicities == null)
        {
            periodicities = new ArrayList<>();
        }
        return periodicities;
    }

    @Override
    public void setPeriodicities(final List<Periodicity> data)
    {
        periodicities = data;
        if (isActive())
        {
            createMedicationView.setPeriodicities(data);
        }
    }

    /**
     * @return the amounts.
     */
    private List<Integer> getAmounts()
    {
        if (amounts == null)
        {
            amounts = new ArrayList<>();
        }
        return amounts;
    }

    @Override
    public void setAmounts(final List<Integer> amounts)
    {
        this.amounts = amounts;
        if (isActive())
        {
            createMedicationView.setMedicationAmounts(amounts);
        }
    }

    /**
     * @return the administrationUnits.
     */
    private List<AdministrationUnit> getAdministrationUnits()
    {
        if (administrationUnits == null)
        {
            administrationUnits = new ArrayList<>();
        }
        return administrationUnits;
    }

    @Override
    public void setAdministrationUnits(final List<AdministrationUnit> administrationUnits)
    {
        this.administrationUnits = administrationUnits;
        if (isActive())
        {
            createMedicationView.setAdministrationUnits(administrationUnits);
        }
    }

    /**
     * @return the administrationRoutes.
     */
    private List<AdministrationRoute> getAdministrationRoutes()
    {
        if (administrationRoutes == null)
        {
            administrationRoutes = new ArrayList<>();
        }
        return administrationRoutes;
    }

    @Override
    public void setAdministrationRoutes(final List<AdministrationRoute> administrationRoutes)
    {
        this.administrationRoutes = administrationRoutes;
        if (isActive())
        {
            createMedicationView.setAdministrationRoutes(administrationRoutes);
        }
    }

    /**
     * @return the printChronicPainDocument
     */
    private boolean isPrintChronicPainDocument()
    {
        return printChronicPainDocument;
    }

    @Override
    public void setPrintChronicPainDocument(final Boolean printPainDocument)
    {
        // The Boolean is unboxed into the primitive field, so a null argument throws a
        // NullPointerException.
        this.printChronicPainDocument = printPainDocument;
        if (isActive())
        {
            createMedicationView.setPrintChronicPainDocument(printPainDocument);
        }
    }

    private String getPackageWarning()
    {
        return packageWarning;
    }

    @Override
    public void setPackageWarning(final String warning)
    {
        this.packageWarning = warning;
        if (isActive())
        {
            createMedicationView.showPackageWarning(warning);
        }
    }

    private boolean isShowBackButton()
    {
        return showBackButton;
    }

    // ***** Other *******************************************************************************
    private FXMedicationEntryVisitor getMedicationEntryVisitor()
    {
        if (medicationEntryVisitor == null)
        {
            medicationEntryVisitor = new FXMedicationEntryVisitor();
        }
        return medicationEntryVisitor;
    }

    protected void loadPrescriptionTemplates(final FXMedicationEntry medicationEntry)
    {
        // Callers must pass a non-null entry; the assertion only runs when assertions are enabled.
        assert medicationEntry != null;
        // A selected template skips loading, so the list shown with that template stays as it was.
        if (!isFromTemplate())
        {
            super.loadPrescriptionTemplates(medicationEntry, createMedicationView, getPeriodicities());
        }
    }

    private void loadParagraphs(final FXMedicationEntry entry)
    {
        // The assistant proposal flow never looks up Chapter IV data.
        if (context.isAssistantProposalFlow())
        {
            return;
        }

        // The lookup needs a patient, satisfied eHealth preconditions, an online context and a
        // brand or substance entry; otherwise the entry is left as it is.
        if ((getPatient() != null) && (context.checkEHealthPreconditionsWithoutException()) && context.isOnline()
                && (FXMedicationUtility.isMedicationEntryBrand(entry)
                        || FXMedicationUtility.isMedicationEntrySubstance(entry)))
        {
            // The patient is captured so the async task uses the patient current at call time.
            final FXPatient patient = getPatient();

            doAsync(() -> {
                final Set<String> cnkCodes = extractCnkCodesToCheck(entry);
                if (CollectionUtils.isEmpty(cnkCodes))
                {
                    // With no CNK codes the task returns null and the callback does nothing.
                    return null;
                }
                // Agreement consultations for every CNK code are merged into one list, so a
                // response can match any code's paragraphs.
                final List<FXChapterIVConsultResponse> responses = cnkCodes.stream()
                        .map(cnkCode -> getConsultResponses(cnkCode, patient)).flatMap(Collection::stream).toList();
                // Paragraphs for all codes are fetched in a single call, in the patient's record
                // language.
                final List<FXParagraphCNKResponse> paragraphResponses = injector.getInstance(CivicsService.class)
                        .findParagraphs(cnkCodes, patient.getRecordLanguage());

                for (final String cnk : cnkCodes)
                {
                    // Only this code's paragraphs are matched against the merged responses; the
                    // first code, in set order, with a matching response wins.
                    List<Paragraph> paragraphs = paragraphResponses.stream()
                            .filter(cnkResponse -> cnkResponse.getCode().equals(cnk))
                            .flatMap(cnkResponse -> cnkResponse.getParagraphs().stream())
                            .toList();
                    FXChapterIVConsultResponse activeConsultResponse = responses.stream()
                            .filter(response -> doesResponseMatchCnk(response, paragraphs)).findFirst().orElse(null);
                    if (activeConsultResponse != null)
                    {
                        // A null value in the pair tells the callback that an active consultation
                        // was found.
                        return new Pair<FXChapterIVConsultResponse, List<Paragraph>>(activeConsultResponse, null);
                    }
                }
                // At this point, no consultation matches any verSeId of the paragraphs, so give all possible
                // paragraphs for the Chapter IV wizard
                List<Paragraph> paragraphs = paragraphResponses.stream()
                        .flatMap(cnkResponse -> cnkResponse.getParagraphs().stream())
                        .filter(p -> StringUtils.equals(p.getChapter(), "IV"))
                        .distinct()
                        .toList();
                // Only chapter "IV" paragraphs are offered, with duplicates removed by equals; the
                // list may be empty.
                return new Pair<FXChapterIVConsultResponse, List<Paragraph>>(null, paragraphs);
            }, response -> {
                if (response != null)
                {
                    // A non-null value means no consultation matched, so the medication gets the
                    // candidate paragraphs, even an empty list.
                    var paragraphs = response.getValue();
                    if (paragraphs != null)
                    {
                        entry.getMedication().setParagraphs(paragraphs);
                    }
                    else
                    {
                        var activeConsultResponse = response.getKey();
                        // The matching consultation becomes the active response, which
                        // onChapterIVAskRequestSelected reads for non-new requests.
                        entry.setActiveConsultResponse(activeConsultResponse);
                        // Paragraph code 700000 replaces the entry's reimbursement instructions
                        // with the third-payer message in the current language.
                        if (activeConsultResponse.getParagraphCode().equals("700000"))
                        {
                            // Corresponding to a tierspayant
                            entry.setInstructionsReimbursement(I18NUtility
                                    .getMessageForLanguage(InstructionsForReimbursementEnum.THIRD_PAYER,
                                            getLanguage()));
                        }
                    }
                }
            });
        }
    }

    private List<FXChapterIVConsultResponse> getConsultResponses(
            final String cnkCode,
            final FXPatient patient)
    {
        FXChapterIVConsultRequest request = new FXChapterIVConsultRequest();
        request.setMpp(cnkCode);
        // The window runs from twelve months before to six months after the current date.
        request.setStartDate(DateTimeUtils.addMonthToCurrentDate(-12));
        request.setEndDate(DateTimeUtils.addMonthToCurrentDate(6));
        final FXChapterIVConsultResponseWrapper fxChapterIVConsultResponseWrapper = injector
                .getInstance(Chapter4AgreementService.class).consultChap4MedicalAdvisorAgreement(patient, request);
        List<FXChapterIVConsultResponse> singleResponse;
        if (fxChapterIVConsultResponseWrapper != null)
        {
            singleResponse = fxChapterIVConsultResponseWrapper.getResponses();
        }
        else
        {
            // A missing wrapper gives an empty list, so the stream in loadParagraphs never meets
            // null here.
            singleResponse = List.of();
        }
        return singleResponse;

    }

    private boolean isSaveAsTemplate()
    {
        return saveAsTemplate;
    }

    private void setSaveAsTemplate(final boolean saveAsTemplate)
    {
        this.saveAsTemplate = saveAsTemplate;
        if (isActive())
        {
            // The view checkbox follows the flag only while active; activate() restores it
            // otherwise.
            createMedicationView.setSaveAsTemplateSelected(saveAsTemplate);
        }
    }

    private void fillDefaultValues(final FXMedicationEntry medicationEntry)
    {
        FXPosology activePosology = medicationEntry.getPosology();
        // Entries without posology get an empty free-text posology, except one-shot entries, which
        // keep none.
        if ((activePosology == null) && (medicationEntry.getTemporality() != TemporalityType.ONESHOT))
        {
            activePosology = new FXFreeTextPosology();
            medicationEntry.setPosology(activePosology);
        }

        FXPatient patient = getPatient();
        // Reimbursement text is only filled in prescription mode, for a known patient, and when
        // the entry has none yet.
        if ((patient != null) && isPrescriptionMode()
                && StringUtils.isBlank(medicationEntry.getInstructionsReimbursement()))
        {
            FXContact currentContact = patient.getCurrentContact();
            if ((currentContact != null) && (currentContact.getCurrentSubContact() != null))
            {
                FXHealthApproach healthApproach = currentContact.getCurrentSubContact().getHealthApproach();
                if ((healthApproach != null) && (healthApproach.getEpisode() != null))
                {
                    // The episode of the current sub-contact's health approach decides the text;
                    // chronic renal failure is checked before diabetes, so an episode matching
                    // both gets the renal text.
                    if (FXEpisodeUtility.isChronicRenalFailureEpisode(healthApproach.getEpisode()))
                    {
                        medicationEntry
                                .setInstructionsReimbursement(
                                        I18NUtility
                                                .getMessageForLanguage("medication.reimbursement.chonicalKidneyFailure",
                                                        getLanguage()));
                    }
                    else if (FXEpisodeUtility.isDiabetesEpisode(healthApproach.getEpisode()))
                    {
                        medicationEntry.setInstructionsReimbursement(I18NUtility
                                .getMessageForLanguage("medication.reimbursement.diabetes", getLanguage()));
                    }
                }
            }
        }
    }

    /**
     * Template needs a valid template title
     * 
     * @return
     */
    private boolean validateTemplate()
    {
        if (isSaveAsTemplate())
        {
            // title is mandatory
            final String title = getTemplateTitle();
            // The title must be non-blank and differ, ignoring case, from every loaded template
            // title; "Morning dose" is rejected when "morning DOSE" exists.
            return !StringUtils.isBlank(title)
                    && getPrescriptionTemplateData().getTemplates().stream().noneMatch(template -> StringUtils
                            .equalsIgnoreCase(template.getPrescriptionTemplate().getTitle(), title));
        }
        // Without save-as-template, template rules never block validation.
        return true;
    }

    private boolean getSaveAsTemplateDisable()
    {
        return saveAsTemplateDisable;
    }

    protected void setSaveAsTemplateDisable(final boolean disable)
    {
        this.saveAsTemplateDisable = disable;
        if (isActive())
        {
            createMedicationView.setSaveAsTemplateDisable(disable);
        }
    }

    private boolean getMedicationMonitoringLoading()
    {
        return medicationMonitoringLoading;
    }

    private void setMedicationMonitoringLoading(final boolean loading)
    {
        this.medicationMonitoringLoading = loading;
        if (isActive())
        {
            createMedicationView.showMonitoringLoadingMask(loading);
        }
    }

    private FXMedicationEntryCleanPosologyVisitor getMedicationEntryCleanPosologyVisitor()
    {
        if (cleanPosologyVisitor == null)
        {
            cleanPosologyVisitor = new FXMedicationEntryCleanPosologyVisitor();
        }
        return cleanPosologyVisitor;
    }

    private FXOnlinePrescriptionTemplate getSelectedPrescriptionTemplate()
    {
        return selectedPrescriptionTemplate;
    }

    protected void setSelectedPrescriptionTemplate(
            final FXOnlinePrescriptionTemplate selectedPrescriptionTemplate)
    {
        this.selectedPrescriptionTemplate = selectedPrescriptionTemplate;
        List<FXOnlinePrescriptionTemplate> templates = getStandardTemplates();
        // Standard templates and Sam2 templates cannot be deleted, so hideDelete hides the delete
        // option for them.
        boolean hideDelete = (CollectionUtils.isNotEmpty(templates) && templates.contains(selectedPrescriptionTemplate))
                || ((selectedPrescriptionTemplate != null) && selectedPrescriptionTemplate.isSam2());
        if (isActive())
        {
            if (selectedPrescriptionTemplate != null)
                createMedicationView.showTemplateBox(false, !hideDelete);
            else
                createMedicationView.showTemplateBox(true, false);
        }
    }

    /**
     * @return the isFromContactScreen
     */
    private boolean isFromContactScreen()
    {
        return isFromContactScreen;
    }

    /**
     * @param fromContactScreen
     *            the isFromContactScreen to set
     */
    @Override
    public void setFromContactScreen(final boolean fromContactScreen)
    {
        this.isFromContactScreen = fromContactScreen;
    }

    private boolean isFromTemplate()
    {
        // A selected template is what marks the entry as template-based.
        return getSelectedPrescriptionTemplate() != null;
    }

    private boolean isFreeTextMedication()
    {
        return isFreeTextMedication;
    }

    private void setFreeTextMedication(final boolean isFreeTextMedication)
    {
        this.isFreeTextMedication = isFreeTextMedication;
    }

    private void createPrescriptionTemplate(final FXMedicationEntry medicationEntry)
    {
        // The loading mask stays until done() runs in either callback.
        createMedicationView.showLoadingMask();
        // Title and language are read now, before the async step, because onOk calls reset() right
        // after this returns.
        String title = getTemplateTitle();
        Language language = getLanguage();
        doAsync(() -> {

            // map the entry to a prescription template
            FXPrescriptionTemplate prescriptionTemplate = (FXPrescriptionTemplate) medicationEntry
                    .accept(prescriptionTemplateVisitor);
            // The visitor output gets the title, the language and the medication name on top of
            // what the visitor copied from the entry.
            prescriptionTemplate.setTitle(title);
            prescriptionTemplate.setLanguage(language);
            prescriptionTemplate.setMedicationName(medicationEntry.getMedication().getName());
            // create template

            return injector.getInstance(PrescriptionTemplateService.class)
                    .create(prescriptionTemplate);

        }, value -> {
            // The title is cleared only when the create call succeeds.
            setTemplateTitle(StringUtils.EMPTY);
            createMedicationView.done();
        }, exception -> {
            createMedicationView.done();
            // Offline failures are not logged, but the error dialog is shown for every failure.
            if (!(exception instanceof UnsupportedOfflineException))
            {
                logException(exception, Level.SEVERE);
            }
            dialogs.error(exception, null);
        });
    }
}

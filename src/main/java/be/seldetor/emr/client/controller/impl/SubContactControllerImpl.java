/*
 * Coordinates the editing area of one sub contact. It owns nine section controllers and registers
 * itself as listener on each. Most section events are relayed unchanged to its own
 * SubContactControllerListener listeners, while data such as the patient, parameter groups and
 * search responses is pushed down to the sections. On activate or setModel it rebuilds the active
 * section set from the encounter display data, adds missing SOEP rules and drops duplicates, and
 * hands the model to each active section. It then chains keyboard focus through the sections in a
 * fixed display order, so the order deactivate old sections, rebuild set, activate, configure
 * focus must be kept.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CareElementSectionController;
import be.seldetor.emr.client.controller.CareElementSectionControllerListener;
import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.controller.EvaluationSectionController;
import be.seldetor.emr.client.controller.EvaluationSectionControllerListener;
import be.seldetor.emr.client.controller.ObjectiveSectionController;
import be.seldetor.emr.client.controller.ObjectiveSectionControllerListener;
import be.seldetor.emr.client.controller.ParameterObjectiveSectionController;
import be.seldetor.emr.client.controller.ParameterObjectiveSectionControllerListener;
import be.seldetor.emr.client.controller.PlanningSectionController;
import be.seldetor.emr.client.controller.PlanningSectionControllerListener;
import be.seldetor.emr.client.controller.ReasonSectionController;
import be.seldetor.emr.client.controller.ReasonSectionControllerListener;
import be.seldetor.emr.client.controller.SectionController;
import be.seldetor.emr.client.controller.SubContactController;
import be.seldetor.emr.client.controller.SubContactControllerListener;
import be.seldetor.emr.client.controller.SubjectiveSectionController;
import be.seldetor.emr.client.controller.SubjectiveSectionControllerListener;
import be.seldetor.emr.client.controller.TeleSectionController;
import be.seldetor.emr.client.controller.TeleSectionControllerListener;
import be.seldetor.emr.client.controller.TreatmentSectionController;
import be.seldetor.emr.client.controller.TreatmentSectionControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SubContactSectionViewListener;
import be.seldetor.emr.client.view.SubContactView;
import be.seldetor.emr.client.view.javafx.medication.MedicationData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.lookup.EncounterTemplateDocument;
import be.seldetor.emr.dto.javafx.EncounterDisplayData;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javafx.application.Platform;
import javafx.scene.Node;

/**
 * Implements every section listener interface so that one instance receives the callbacks of all
 * nine sections. Most callbacks forward to the listeners with the same arguments, though some
 * arrive under another name, such as onLetterEdit and onAbsenceCertificateEdit both reaching
 * onDocumentEdit.
 */
public class SubContactControllerImpl extends ControllerWithListenersImpl<SubContactControllerListener> implements SubContactController, SubContactSectionViewListener, ReasonSectionControllerListener, SubjectiveSectionControllerListener, ObjectiveSectionControllerListener, EvaluationSectionControllerListener, TreatmentSectionControllerListener, PlanningSectionControllerListener, TeleSectionControllerListener, CareElementSectionControllerListener, ParameterObjectiveSectionControllerListener {
    private final TeleSectionController teleSectionController;
    private final ReasonSectionController reasonSectionController;
    private final SubjectiveSectionController subjectiveSectionController;
    private final ObjectiveSectionController objectiveSectionController;
    private final EvaluationSectionController evaluationSectionController;
    private final TreatmentSectionController treatmentSectionController;
    private final PlanningSectionController planningSectionController;
    private final CareElementSectionController careElementSectionController;
    private final ParameterObjectiveSectionController parameterObjectiveSectionController;
    /**
     * Sorted by getSectionComparator, so iteration order is display order whatever order sections
     * are added in. That order drives activation, validation and the focus chain. Adding a
     * controller already present is a no-op, and any controller outside the nine gets order 9, so
     * the set could hold only one such controller.
     */
    private final Set<SectionController> activeSectionControllers = new TreeSet<>(getSectionComparator());
    private FXPatient patient;
    private FXSubContact model;
    private EncounterDisplayData encounterDisplayData;

    /**
     * Listener registration happens once here for all nine sections, whether or not they later
     * become active, and the shown code never removes it.
     */
    @Inject
    public SubContactControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final SubContactView view, final PlanningSectionController planningSectionController, final ReasonSectionController reasonSectionController, final SubjectiveSectionController subjectiveSectionController, final ObjectiveSectionController objectiveSectionController, final EvaluationSectionController evaluationSectionController, final TreatmentSectionController treatmentSectionController, final TeleSectionController teleSectionController, final CareElementSectionController careElementSectionController, final ParameterObjectiveSectionController parameterObjectiveSectionController) {
        super(injector, context, dialogs, view);
        this.reasonSectionController = reasonSectionController;
        this.subjectiveSectionController = subjectiveSectionController;
        this.objectiveSectionController = objectiveSectionController;
        this.evaluationSectionController = evaluationSectionController;
        this.treatmentSectionController = treatmentSectionController;
        this.planningSectionController = planningSectionController;
        this.teleSectionController = teleSectionController;
        this.careElementSectionController = careElementSectionController;
        this.parameterObjectiveSectionController = parameterObjectiveSectionController;
        reasonSectionController.addListener(this);
        subjectiveSectionController.addListener(this);
        objectiveSectionController.addListener(this);
        evaluationSectionController.addListener(this);
        treatmentSectionController.addListener(this);
        planningSectionController.addListener(this);
        teleSectionController.addListener(this);
        careElementSectionController.addListener(this);
        parameterObjectiveSectionController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // Pushes the base class's disable flag to the view before the view is attached and
        // sections are activated.
        updateViewDisable(isViewDisable());
        view.attach();
        // Deactivates whatever set is still held before it is rebuilt, so no section stays active
        // after being dropped. After a normal deactivate the set is already empty and this does
        // nothing.
        activeSectionControllers.forEach(Controller::deactivate);
        setActiveSectionControllers(getEncounterDisplayData());
        activeSectionControllers.forEach(Controller::activate);
        // Passing true also asks for focus on the first focusable node of the first section.
        configureFocusTraversalFlow(true);
    }

    @Override
    public void deactivate() {
        // Sections are deactivated while the view is still attached, and the disable flag is reset
        // to false before the base class deactivates.
        activeSectionControllers.forEach(Controller::deactivate);
        view.detach();
        // Emptying the set means the next activate chooses sections from scratch, using whatever
        // model and display data setModel stored in between.
        activeSectionControllers.clear();
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onDeleteLine(final FXSOEPRule soepRule) {
        // Listeners are told before the rule is removed, so they still find it in the model. The
        // removal matches by equals, so every equal SOEP rule entry is dropped. The model must
        // have been set, or this throws a NullPointerException.
        listeners.forEach(l -> l.onDeleteLine(soepRule));
        model.getSubContactItems().removeIf(item -> item instanceof FXSOEPRule && item.equals(soepRule));
    }

    @Override
    public void setModel(final FXSubContact subContact, final EncounterDisplayData encounterDisplayData) {
        this.model = subContact;
        this.encounterDisplayData = encounterDisplayData;
        // While inactive the new model and display data are only stored; activate applies them
        // later.
        if (isActive()) {
            activeSectionControllers.forEach(Controller::deactivate);
            setActiveSectionControllers(encounterDisplayData);
            activeSectionControllers.forEach(Controller::activate);
            configureFocusTraversalFlow(true);
        }
    }

    @Override
    public FXSubContact getModel() {
        return model;
    }

    @Override
    public void onSubContactItemDelete(final FXSubContactItem subContactItem) {
        listeners.forEach(l -> l.onSubContactItemDelete(subContactItem));
    }

    @Override
    public void onSubContactItemsDelete(final Collection<? extends FXSubContactItem> subContactItems) {
        listeners.forEach(l -> l.onSubContactItemsDelete(subContactItems));
    }

    @Override
    public void onSelectThesaurus(final FXSOEPRule soepRule) {
        listeners.forEach(l -> l.onSelectThesaurus(soepRule));
    }

    @Override
    public void onClinicalLabelDescriptionSearch(final FXSOEPRule soepRule, final String text) {
        // Relayed under a different listener method, onClinicalLabelSearch.
        listeners.forEach(l -> l.onClinicalLabelSearch(soepRule, text));
    }

    @Override
    public void onICPC2CodeSelection(final FXSOEPRule soepRule) {
        listeners.forEach(l -> l.onICPC2CodeSelection(soepRule));
    }

    @Override
    public void openAssociatedLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments, final List<FXLibraryDocumentData> patientGuidelines) {
        listeners.forEach(l -> l.onOpenLibraryDocuments(libraryDocuments, patientGuidelines));
    }

    @Override
    public void setClinicalLabelSearchResponse(final FXSOEPRule soepRule, final ClinicalLabelSearchResponse clinicalLabelSearchResponse) {
        // Sent to every active section, since this controller does not record which section shows
        // the rule; each section gets the same response.
        activeSectionControllers.forEach(s -> s.setClinicalLabelSearchResponse(soepRule, clinicalLabelSearchResponse));
    }

    @Override
    public void focusOnSOEPRuleField(final FXSOEPRule soepRule) {
        activeSectionControllers.forEach(s -> s.focusOnSOEPRuleField(soepRule));
    }

    @Override
    public void setAssociatedLibraryDocumentsForICPC2Code(final List<FXLibraryDocumentData> libraryDocuments, final FXSOEPRule soepRule) {
        activeSectionControllers.forEach(s -> s.setAssociatedLibraryDocumentsForICPC2Code(libraryDocuments, soepRule));
    }

    @Override
    public void setPatientGuidelines(final List<FXLibraryDocumentData> patientGuidelines, final FXSOEPRule soepRule) {
        activeSectionControllers.forEach(s -> s.setPatientGuidelines(patientGuidelines, soepRule));
    }

    @Override
    public void onSubContactItemChanged(final FXSubContactItem subContactItem) {
        listeners.forEach(l -> l.onSubContactItemChanged(subContactItem));
    }

    @Override
    public void onCEBAMLinkClicked(final FXCodedItem codedItem, final Language language) {
        listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, language));
    }

    @Override
    public void onJuglansButtonClicked(final FXCodedItem codedItem) {
        listeners.forEach(l -> l.onJuglansButtonClicked(codedItem));
    }

    @Override
    public void onMoreResults(final FXSOEPRule soepRule, final String text) {
        listeners.forEach(l -> l.onMoreResults(soepRule, text));
    }

    @Override
    public void onConfigureFocusTraversalFlow(final boolean requestFocus) {
        // Lets a section ask for the whole focus chain to be rebuilt, for example after its own
        // fields change.
        configureFocusTraversalFlow(requestFocus);
    }

    @Override
    public void addPlannedItemLine(final FXPlannedItem item) {
        planningSectionController.addPlannedItemLine(item);
    }

    @Override
    public void updateParameterGroup(final FXParameterGroup parameterGroup) {
        // Both objective-style sections receive the group, whichever of them is currently active.
        objectiveSectionController.updateParameterGroup(parameterGroup);
        parameterObjectiveSectionController.updateParameterGroup(parameterGroup);
    }

    @Override
    public boolean isDisableLinkToEvents() {
        return evaluationSectionController.isDisableLinkToEvents();
    }

    @Override
    public void setDisableLinkToEvents(final boolean disableLinkToEvents) {
        evaluationSectionController.setDisableLinkToEvents(disableLinkToEvents);
    }

    @Override
    public void setSelectedTreatment(final FXTreatment treatment) {
        evaluationSectionController.setSelectedTreatment(treatment);
    }

    @Override
    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        evaluationSectionController.setHealthApproaches(healthApproaches);
    }

    @Override
    public void setEpisodes(final List<FXEpisode> episodes) {
        evaluationSectionController.setEpisodes(episodes);
    }

    @Override
    public void setHasActivePregnancyEpisode(final boolean b) {
        // Forwarded to both objective-style sections, active or not, as with updateParameterGroup.
        objectiveSectionController.setHasActivePregnancyEpisode(b);
        parameterObjectiveSectionController.setHasActivePregnancyEpisode(b);
    }

    @Override
    public void onCreateEpisodeSelectionChanged(final Boolean selected) {
        listeners.forEach(l -> l.onCreateEpisodeSelectionChanged(selected));
    }

    @Override
    public void onMedicationEdit(final FXMedicationEntry medication) {
        listeners.forEach(l -> l.onMedicationEdit(medication));
    }

    @Override
    public void onLetterEdit(final FXLetter letter) {
        // Letters go to the generic onDocumentEdit callback, which absence certificates also use.
        listeners.forEach(l -> l.onDocumentEdit(letter));
    }

    @Override
    public void onTreatmentEdit(final FXTreatment treatment) {
        listeners.forEach(l -> l.onTreatmentEdit(treatment));
    }

    @Override
    public void onVaccinationEdit(final FXVaccination vaccination) {
        listeners.forEach(l -> l.onVaccinationEdit(vaccination));
    }

    @Override
    public void onVaccinationDelete(final FXVaccination vaccination) {
        listeners.forEach(l -> l.onVaccinationDelete(vaccination));
    }

    @Override
    public void onPlannedItemEdit(final FXPlannedItem plannedItem) {
        listeners.forEach(l -> l.onPlannedItemEdit(plannedItem));
    }

    @Override
    public void onParametersEdit(final FXParameterGroup parameterGroup) {
        listeners.forEach(l -> l.onParametersEdit(parameterGroup));
    }

    @Override
    public void onPregnancyFollowUpEntryEdit(final FXPregnancyFollowUpEntry followUpEntry) {
        listeners.forEach(l -> l.onPregnancyFollowUpEdit(followUpEntry));
    }

    @Override
    public void onAbsenceCertificateEdit(final FXSickLeave sickLeave) {
        listeners.forEach(l -> l.onDocumentEdit(sickLeave));
    }

    @Override
    public void onRetractLetter(final FXLetter letter) {
        listeners.forEach(l -> l.onRetractLetter(letter));
    }

    @Override
    public void onDocumentPreview(final FXSubContactItem item) {
        listeners.forEach(l -> l.onDocumentPreview(item));
    }

    @Override
    public void onLinkHealthApproach(final FXHealthApproach healthApproach, final boolean isEmptyHealthApproach) {
        listeners.forEach(l -> l.onLinkHealthApproach(healthApproach, isEmptyHealthApproach));
    }

    @Override
    public void onMedicationData(final MedicationData medicationData) {
        listeners.forEach(l -> l.onMedicationData(medicationData));
    }

    @Override
    public void onRunLabRequest(final String executablePath) {
        listeners.forEach(l -> l.onRunLabRequest(executablePath));
    }

    @Override
    public void onMedicationCreate() {
        listeners.forEach(l -> l.onMedicationCreate());
    }

    @Override
    public void onDocumentCreate() {
        listeners.forEach(l -> l.onDocumentCreate());
    }

    @Override
    public void onEncounterDocumentSelected(final EncounterTemplateDocument encounterTemplateDocument) {
        listeners.forEach(l -> l.onEncounterDocumentSelected(encounterTemplateDocument));
    }

    @Override
    public void onVaccinationCreate() {
        listeners.forEach(l -> l.onVaccinationCreate());
    }

    @Override
    public void onTreatmentCreate() {
        listeners.forEach(l -> l.onTreatmentCreate());
    }

    @Override
    public void onPlannedItemCreate() {
        listeners.forEach(l -> l.onPlannedItemCreate());
    }

    @Override
    public void onAbsenceCertificateCreate() {
        listeners.forEach(SubContactControllerListener::onAbsenceCertificateCreate);
    }

    @Override
    public void onMedicationSelectionChanged() {
        listeners.forEach(l -> l.onMedicationSelectionChanged());
    }

    @Override
    public void onAgendaUrl() {
        listeners.forEach(l -> l.onAgendaUrl());
    }

    @Override
    public void onParametersCreate() {
        listeners.forEach(l -> l.onParametersCreate());
    }

    @Override
    public void onPregnancyFollowUpCreate() {
        listeners.forEach(l -> l.onPregnancyFollowUpCreate());
    }

    @Override
    public void onSaveParameters(final FXParameterGroup parameterGroup) {
        // Relayed as saveParametersFromInsideContact, the listener method for saving from within a
        // contact.
        listeners.forEach(l -> l.saveParametersFromInsideContact(parameterGroup));
    }

    public Language getRecordLanguage() {
        // Looks the language up in the patient context, so setPatient must have been called first.
        return context.getPatientContext(getPatient()).getRecordLanguage();
    }

    @Override
    public void onTeleStart() {
        // Switches the contact type to ECONSULT. It needs a model whose contact is set, and it
        // changes the model directly without notifying listeners.
        getModel().getContact().setType(ContactType.ECONSULT);
    }

    @Override
    public boolean onValidateSubContact() {
        // Uses a non-short-circuit OR so every active section validates, even after one has
        // failed, and each can flag its own errors. Example: reason fails and subjective passes
        // gives invalid = true | false = true, so the result is false. With no active sections the
        // result is true.
        boolean invalid = false;
        for (SectionController sectionController : activeSectionControllers) {
            invalid |= !sectionController.onValidateSubContactSection();
        }
        return !invalid;
    }

    /**
     * Keeps one SOEP rule per type, dropping duplicates without free text content.
     */
    protected void removeSuperfluousSOEPRules(final FXSubContact subContact) {
        // Remembers, per rule type, the rule currently kept. A later rule with text may replace a
        // kept rule that has none.
        Map<SOEPRuleType, FXSOEPRule> firstSOEPRuleByType = new HashMap<>();
        Set<FXSOEPRule> toRemove = new HashSet<>();
        // Example for one type, in list order: S1 with empty text, S2 with "cough", S3 with empty
        // text. S1 is kept first. S2 replaces it because S1 is empty, so S1 is removed. S3 is
        // empty and is removed. Only S2 remains. When two rules both have text, neither branch
        // applies and both stay.
        for (FXSubContactItem item : subContact.getSubContactItems()) {
            if (item instanceof FXSOEPRule soepRule) {
                SOEPRuleType type = soepRule.getType();
                FXSOEPRule firstSOEPRule = firstSOEPRuleByType.get(type);
                if (firstSOEPRule == null) {
                    firstSOEPRuleByType.put(type, soepRule);
                } else {
                    if (soepRule.getFreeTextContent().isEmpty()) {
                        toRemove.add(soepRule);
                        // Removes the sub contact from the dropped rule's own sub contact list, so
                        // both sides of the link agree.
                        soepRule.getSubContacts().remove(subContact);
                    } else if (firstSOEPRule.getFreeTextContent().isEmpty()) {
                        toRemove.add(firstSOEPRule);
                        firstSOEPRule.getSubContacts().remove(subContact);
                        firstSOEPRuleByType.put(type, soepRule);
                    }
                }
            }
        }
        // Removal is deferred until after the loop, so the item list is not changed while it is
        // being iterated.
        subContact.getSubContactItems().removeAll(toRemove);
    }

    protected FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // Every section receives the patient, active or not, so a section activated later already
        // has it.
        this.patient = patient;
        reasonSectionController.setPatient(patient);
        subjectiveSectionController.setPatient(patient);
        objectiveSectionController.setPatient(patient);
        evaluationSectionController.setPatient(patient);
        treatmentSectionController.setPatient(patient);
        planningSectionController.setPatient(patient);
        teleSectionController.setPatient(patient);
        careElementSectionController.setPatient(patient);
        parameterObjectiveSectionController.setPatient(patient);
    }

    @Override
    public void setDisableEvaluationButton(final boolean shouldDisable) {
        evaluationSectionController.setDisableEvaluationButton(shouldDisable);
    }

    /**
     * Orders section controllers by their fixed display position in the sub contact.
     */
    private Comparator<SectionController> getSectionComparator() {
        // Ordering is by identity against the injected fields, giving care element, tele, reason,
        // subjective, parameter objective, objective, evaluation, treatment, planning, and then
        // anything else.
        return new Comparator<SectionController>() {
            @Override
            public int compare(final SectionController sectionController1, final SectionController sectionController2) {
                int order1 = getOrder(sectionController1);
                int order2 = getOrder(sectionController2);
                // Orders lie between 0 and 9, so the subtraction cannot overflow. For example,
                // reason (2) against planning (8) gives -6, placing reason first.
                return order1 - order2;
            }

            private int getOrder(final SectionController sectionController) {
                // Identity comparison with ==, so only these exact injected instances get their
                // positions.
                if (sectionController == careElementSectionController) {
                    return 0;
                } else if (sectionController == teleSectionController) {
                    return 1;
                } else if (sectionController == reasonSectionController) {
                    return 2;
                } else if (sectionController == subjectiveSectionController) {
                    return 3;
                } else if (sectionController == parameterObjectiveSectionController) {
                    return 4;
                } else if (sectionController == objectiveSectionController) {
                    return 5;
                } else if (sectionController == evaluationSectionController) {
                    return 6;
                } else if (sectionController == treatmentSectionController) {
                    return 7;
                } else if (sectionController == planningSectionController) {
                    return 8;
                }
                return 9;
            }
        };
    }

    private void cleanUpModel(final FXSubContact model) {
        // A null model is skipped. Missing rules are added before duplicates are removed, so the
        // removal also sees the rules that were just added.
        if (model != null) {
            activeSectionControllers.forEach(s -> s.addMissingSOEPRules(model));
            removeSuperfluousSOEPRules(model);
        }
    }

    private EncounterDisplayData getEncounterDisplayData() {
        return encounterDisplayData;
    }

    private void setActiveSectionControllers(final EncounterDisplayData encounterDisplayData) {
        // Sections in the old set lose their model, and both episode selections are reset. A model
        // without a health approach therefore never inherits the previous sub contact's episode.
        activeSectionControllers.forEach(controller -> controller.setModel(null));
        this.evaluationSectionController.setSelectedEpisode(null);
        parameterObjectiveSectionController.setEpisode(null);
        activeSectionControllers.clear();
        FXSubContact model = getModel();
        if (encounterDisplayData != null) {
            // The order of the view sections does not matter because the TreeSet re-sorts them,
            // and a repeated section is added once.
            encounterDisplayData.getViewSections().forEach(encounterViewSection -> {
                switch(encounterViewSection) {
                    case PLANNING -> activeSectionControllers.add(planningSectionController);
                    case CARE_ELEMENT -> activeSectionControllers.add(careElementSectionController);
                    case EVALUATION -> {
                        if (model != null) {
                            if (model.getHealthApproach() != null) {
                                // The selected episode is set only when the model has a health
                                // approach. Otherwise it stays null from the reset above.
                                this.evaluationSectionController.setSelectedEpisode(model.getHealthApproach().getEpisode());
                            }
                        }
                        activeSectionControllers.add(evaluationSectionController);
                    }
                    case OBJECTIVE -> activeSectionControllers.add(objectiveSectionController);
                    case PARAMETER_OBJECTIVE -> {
                        if (model != null) {
                            if (model.getHealthApproach() != null) {
                                // Mirrors the evaluation branch for the parameter objective
                                // section's episode.
                                parameterObjectiveSectionController.setEpisode(model.getHealthApproach().getEpisode());
                            }
                        }
                        activeSectionControllers.add(parameterObjectiveSectionController);
                    }
                    case REASON -> activeSectionControllers.add(reasonSectionController);
                    case SUBJECTIVE -> activeSectionControllers.add(subjectiveSectionController);
                    case TELE -> activeSectionControllers.add(teleSectionController);
                    case TREATMENT -> activeSectionControllers.add(treatmentSectionController);
                    // Any other view section throws an exception that escapes from activate or
                    // setModel before any section receives a model.
                    default -> throw new IllegalArgumentException("No controller found for viewsection: " + encounterViewSection);
                }
            });
        }
        // Cleanup runs after the new set is built, so only sections about to be shown add their
        // missing rules.
        cleanUpModel(model);
        // Models are assigned last, so each section sees the item list after rules have been added
        // and duplicates removed.
        activeSectionControllers.forEach(controller -> controller.setModel(model));
    }

    private void configureFocusTraversalToButtons(final Node firstNode, final Node lastNode) {
        // Lets a listener link the focus chain to its own buttons at both ends.
        listeners.forEach(l -> l.configureFocusTraversalToButtons(firstNode, lastNode));
    }

    private void configureFocusTraversalFlow(final boolean requestFocus) {
        // Each section receives the last node of the previous section and returns its own last
        // node. For reason followed by subjective, reason gets null and returns R, and subjective
        // gets R and returns S. S then ends the chain.
        Node previousNode = null;
        for (SectionController sectionController : activeSectionControllers) {
            previousNode = sectionController.configureFocusTraversalFlow(previousNode);
        }
        // The first non-null first-focus node in display order. If every section returns null, the
        // buttons are not linked and no focus is requested.
        Node firstNodeToFocusOn = activeSectionControllers.stream().map(s -> s.getFirstFocusNode()).filter(s -> s != null).findFirst().orElse(null);
        if (firstNodeToFocusOn != null) {
            configureFocusTraversalToButtons(firstNodeToFocusOn, previousNode);
            if (requestFocus) {
                // Platform.runLater defers the request to the JavaFX application thread, so it
                // runs after the current work, including any view attach, has finished.
                Platform.runLater(() -> firstNodeToFocusOn.requestFocus());
            }
        }
    }
}

/*
 * Builds and drives a configurable JavaFX form for one patient's care approach and is the single
 * point between that form and the rest of the client. buildLayoutPane turns a list of screen parts
 * into a VBox of headings, texts and data panes, choosing a pane or a "no access" label for each
 * part from AccessManager checks. The setters then push patient data into the same lazily created
 * panes. The panes report user actions back through DiabetesPartPaneListener; the helper either
 * updates its own lists or forwards the event to every registered ContactScreenHelperListener.
 * cleanPatientData resets all of this between patients.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.CareApproachType;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXLookupDataContainer;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.view.DiabetesFormPart;
import be.seldetor.emr.client.view.DiabetesPartPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.contactscreen.PartTextType;
import be.seldetor.emr.common.enums.contactscreen.SpecificationCode;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.CareApproachPlanning;
import be.seldetor.emr.common.lookup.ContactScreenPart;
import be.seldetor.emr.common.lookup.ContactScreenPartMedical;
import be.seldetor.emr.common.lookup.ContactScreenPartText;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXFreeTextPosology;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

/**
 * Each pane is created once by its getter and reused for every later layout build and every
 * patient, so state set on a pane outlives one buildLayoutPane call. Set the record language
 * before buildLayoutPane, because the text and parameter cases switch on it and a switch on a null
 * enum throws NullPointerException.
 */
public class FXContactScreenHelper implements DiabetesPartPaneListener {

    /**
     * A LinkedHashSet, so adding the same listener twice has no effect and forwarded events reach
     * listeners in the order they were added.
     */
    protected final Collection<ContactScreenHelperListener> listeners = new LinkedHashSet<>();
    protected final AccessManager accessManager;
    /**
     * Kept as a property rather than a plain field so the no-access labels built by
     * buildNoAccessLabel can be handed the live language instead of a fixed value.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final Context context;
    private final Stage root;
    private final VBox layout;
    /**
     * Maps a parameter set id to the pane built for it in the latest buildLayoutPane; insertion
     * order follows the layout order. initParameterGroups, updateParameterGroups,
     * setPreviousHeight and onNewParameterGroupEntry find their pane only through this map, so it
     * is empty until a layout with PARAMETERS parts has been built.
     */
    private final Map<Long, FXDiabetesParametersPane> parametersPartsMap = new LinkedHashMap<>();
    /**
     * Package-visible and given an empty container at first; setLookupData replaces it, and
     * buildLayoutPane may remove specialities from whatever container is current.
     */
    FXLookupDataContainer lookupDataContainer = new FXLookupDataContainer();
    /**
     * Patient data held for the current patient. The lists are the same instances handed to the
     * panes, so adds and removes done in the listener callbacks below change what the panes were
     * given.
     */
    private FXPatient patient;
    private FXEnrollment enrollment;
    private List<FXContactPerson> contactPersons;
    private List<FXContactPerson> careTeams;
    private List<FXEpisode> careElements;
    private FXParameterGroup dpMedicationParameterGroup;
    private FXParameterGroup ckdMedicationParameterGroup;
    private List<FXMedicationEntry> medications;
    private FXHealthApproach healthApproach;
    private FXContactPerson gmrContactPerson;
    /**
     * Panes and no-access labels stay null until their getter first runs; the null checks in
     * cleanPatientData skip panes that were never built.
     */
    private FXDiabetesPatientDetailsPane patientDetailsPart;
    private FXDiabetesContactPersonPane contactPersonPart;
    private FXDiabetesCareTeamPane careTeamPart;
    private FXDiabetesCareElementPane careElementPart;
    private FXDiabetesMedicationParametersPane diabetesPassMedicationParametersPart;
    private FXDiabetesMedicationParametersPane carePlanCKDMedicationParametersPart;
    private FXDiabetesMedicationPane medicationPart;
    private FXDiabetesNotePane notePart;
    private FXDiabetesAdminDetailsPane adminDetailsPart;
    private FXDiabetesPlanningRemindersPane planningRemindersPane;
    private FXDiabetesTreatmentNVaccinationPane vaccinationPart;
    private FXDiabetesTreatmentNVaccinationPane treatmentPart;
    /**
     * Cached so that the contains checks in buildLayoutPane compare against the same instance on
     * every lookup.
     */
    private Label careTeamNoAccessLbl;
    private Label contactPersonNoAccessLbl;
    private Label medicationNoAccessLbl;
    private Label noteNoAccessLbl;
    private Label careElementNoAccessLbl;
    private Label planningNoAccessLbl;
    private Label vaccinationNoAccessLbl;
    private Label treatmentNoAccessLbl;
    private Label adminNoAccessLbl;

    /**
     * Only stores the injected collaborators and prepares the empty layout; no pane is built until
     * a getter or buildLayoutPane asks for it.
     */
    @Inject
    public FXContactScreenHelper(final Context context, @Root final Stage root, final AccessManager accessManager) {
        this.context = context;
        this.root = root;
        this.accessManager = accessManager;

        layout = new VBox();
        layout.setSpacing(FXConstants.PIXELS_15);
        // Padding is applied only on the right side; top, bottom and left stay at zero.
        layout.setPadding(new Insets(0D, FXTools.scaleEmsToScreen(0.167D), 0D, 0D));
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Stores the language and pushes it to each fixed pane, creating any pane that does not exist
     * yet through its getter. Parameter-set panes get the language when buildLayoutPane creates
     * them instead.
     */
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        getPatientDetailsPart().setRecordLanguage(recordLanguage);
        getCareTeamPart().setRecordLanguage(recordLanguage);
        getContactPersonPart().setRecordLanguage(recordLanguage);
        getCareElementPart().setRecordLanguage(recordLanguage);
        getDiabetesPassMedicationParametersPart().setRecordLanguage(recordLanguage);
        getCarePlanCKDMedicationParametersPart().setRecordLanguage(recordLanguage);
        getMedicationPart().setRecordLanguage(recordLanguage);
        getAdminDetailsPart().setRecordLanguage(recordLanguage);
        getPlanningRemindersPart().setRecordLanguage(recordLanguage);
        getVaccinationPart().setRecordLanguage(recordLanguage);
        getTreatmentPart().setRecordLanguage(recordLanguage);
    }

    /**
     * Drops every reference to patient data and clears the models of the panes that already exist,
     * without creating missing ones. The layout's children stay in place; only the per-set
     * parameter panes are forgotten, so parameter calls do nothing until buildLayoutPane runs
     * again.
     */
    public void cleanPatientData() {
        patient = null;
        enrollment = null;
        contactPersons = null;
        careTeams = null;
        careElements = null;
        dpMedicationParameterGroup = null;
        ckdMedicationParameterGroup = null;
        medications = null;
        healthApproach = null;
        gmrContactPerson = null;

        if (patientDetailsPart != null) {
            patientDetailsPart.setModel(null);
        }

        if (contactPersonPart != null) {
            contactPersonPart.setModel(null);
        }

        if (careTeamPart != null) {
            careTeamPart.setModel(null);
        }

        if (careElementPart != null) {
            careElementPart.setModel(null);
        }

        if (adminDetailsPart != null) {
            // The admin pane takes two model values, the health approach and the GMR contact
            // person, and both are cleared.
            adminDetailsPart.setModel(null, null);
        }

        if (diabetesPassMedicationParametersPart != null) {
            diabetesPassMedicationParametersPart.setModel(null);
        }

        if (carePlanCKDMedicationParametersPart != null) {
            carePlanCKDMedicationParametersPart.setModel(null);
        }

        if (medicationPart != null) {
            medicationPart.setModel(null);
        }

        // Each parameter pane gets an empty model before the map is cleared, so panes still
        // attached to the layout show no data from the previous patient.
        for (FXDiabetesParametersPane parameterPart : parametersPartsMap.values()) {
            parameterPart.setModel(null, null, null);
        }
        parametersPartsMap.clear();

        if (notePart != null) {
            notePart.setModel(null);
        }

        if (planningRemindersPane != null) {
            planningRemindersPane.setModel(null);
        }

        if (vaccinationPart != null) {
            vaccinationPart.setModel(null);
        }

        if (treatmentPart != null) {
            treatmentPart.setModel(null);
        }
    }

    /**
     * Listeners only receive the events that this class forwards from the panes, such as searches
     * and selections; they are not told about list adds or removes.
     */
    public void addListener(final ContactScreenHelperListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final ContactScreenHelperListener listener) {
        listeners.remove(listener);
    }

    /**
     * Rebuilds the shared VBox from scratch for the given part list and returns that same VBox
     * each time. Text parts become a heading or label; medical parts become a pane or a no-access
     * label depending on the domain and on the user's READ, CREATE and UPDATE rights. A null or
     * empty part list leaves the layout empty. The enrollment type and planning list only affect
     * PARAMETERS parts.
     */
    public VBox buildLayoutPane(final List<ContactScreenPart> contactScreenParts, final EnrollmentType enrollmentType,
            final List<CareApproachPlanning> careApproachPlanningList) {

        // Both the visible children and the parameter-set map are reset, so panes from an earlier
        // build are no longer in the layout or reachable by set id.
        final ObservableList<Node> children = layout.getChildren();
        children.clear();
        parametersPartsMap.clear();
        
        // Collects the speciality ids named by CARETEAM parts, as strings, so that the speciality
        // lookup list can be narrowed once the loop ends.
        Set<String> specialityIds = new HashSet<>();

        if (CollectionUtils.isNotEmpty(contactScreenParts)) {
            for (final ContactScreenPart csPart : contactScreenParts) {
                // A part that has text is treated as text even if it also has a medical part; a
                // part with neither adds nothing.
                if (csPart.getContactScreenPartText() != null) {
                    final ContactScreenPartText partText = csPart.getContactScreenPartText();
                    children.add(buildHeadingOrNormalText(partText));
                } else {
                    if (csPart.getContactScreenPartMedical() != null) {
                        final ContactScreenPartMedical partMedical = csPart.getContactScreenPartMedical();

                        // Unlike CARETEAM and the cases after it, the PATIENTDETAILS,
                        // CONTACTPERSONS, MEDICATION and NOTE cases add their pane without
                        // checking whether it is already a child.
                        switch (partMedical.getDomain()) {
                            case PATIENTDETAILS -> children.add(getPatientDetailsPart());

                            case CONTACTPERSONS -> {
                                // Access needs every listed CRUD right on the contact-person
                                // domain, because allCrudRequired is true; lacking any one of them
                                // shows the label instead.
                                if (accessManager.hasAccess(new AccessAttributesBuilder()
                                        .moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT_PERSON)
                                        .crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {
                                    children.add(getContactPersonPart());
                                } else {
                                    children.add(getContactPersonNoAccessLbl());
                                }
                            }

                            case CARETEAM -> {
                                if (accessManager.hasAccess(new AccessAttributesBuilder()
                                        .moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT_PERSON)
                                        .crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {
                                    final FXDiabetesCareTeamPane careTeamPart = getCareTeamPart();
                                    // Several CARETEAM parts may point to the same single care
                                    // team pane, so it is added only once; a JavaFX node can
                                    // appear only once in a parent's children.
                                    if (!children.contains(careTeamPart)) {
                                        children.add(careTeamPart);
                                    }

                                    // Only SPECIALTY parts add an id. The value is taken in the
                                    // record language, and every language other than NL and FR
                                    // uses the EN value.
                                    if (partMedical.getSpecificationCode() == SpecificationCode.SPECIALTY) {
                                       switch (getRecordLanguage()) {
                                            case NL:
                                                specialityIds.add(partMedical.getSpecificationValueNL());
                                                break;
                                            case FR:
                                                specialityIds.add(partMedical.getSpecificationValueFR());
                                                break;
                                            default:
                                                specialityIds.add(partMedical.getSpecificationValueEN());
                                                break;
                                        } 
                                    }      
                                } else {
                                    // Uses its own label instance, separate from the contact
                                    // person label, even though both use the same message key, so
                                    // both can be shown in the same layout.
                                    if (!children.contains(getCareTeamNoAccessLbl())) {
                                        children.add(getCareTeamNoAccessLbl());
                                    }
                                }
                            }

                            // Same pattern as CARETEAM on the episode domain: one shared pane,
                            // added at most once, or its label.
                            case CAREELEMENTS -> {
                                if (accessManager.hasAccess(new AccessAttributesBuilder()
                                        .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                                        .crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {
                                    final FXDiabetesCareElementPane careElementPart = getCareElementPart();
                                    if (!children.contains(careElementPart)) {
                                        children.add(careElementPart);
                                    }
                                } else {
                                    if (!children.contains(getCareElementNoAccessLbl())) {
                                        children.add(getCareElementNoAccessLbl());
                                    }
                                }
                            }

                            case PARAMETERS -> {
                                // A PARAMETERS part without the PARAMETERSET code adds nothing.
                                // The set id is read in the record language and parsed; a value
                                // that is not a number throws NumberFormatException, which ends
                                // the whole build.
                                if (partMedical.getSpecificationCode() == SpecificationCode.PARAMETERSET) {
                                    final long parameterSetId;
                                    switch (getRecordLanguage()) {
                                        case NL:
                                            parameterSetId = Long.parseLong(partMedical.getSpecificationValueNL());
                                            break;
                                        case FR:
                                            parameterSetId = Long.parseLong(partMedical.getSpecificationValueFR());
                                            break;
                                        default:
                                            parameterSetId = Long.parseLong(partMedical.getSpecificationValueEN());
                                            break;
                                    }

                                    // Runs only with assertions enabled; otherwise a zero or
                                    // negative id is used as it is.
                                    assert parameterSetId > 0;

                                    // Planning entries of EN records are matched in NL
                                    Language language = (getRecordLanguage() == Language.EN) ? Language.NL : getRecordLanguage();

                                    // Decides between the per-set parameter pane and a medication
                                    // parameter pane. It becomes false only when some planning
                                    // entry has the lookup language and a title code equal to the
                                    // set id, ignoring case. Example: NL record, set id 12, and a
                                    // planning entry with language "NL" and title code "12" give
                                    // false, so a pane for set 12 is built. With no such entry it
                                    // stays true.
                                    boolean processMedicationParameter = true;
                                    // With no enrollment type or no planning entries the loop is
                                    // skipped and the flag stays true.
                                    if (enrollmentType != null && CollectionUtils.isNotEmpty(careApproachPlanningList)) {
                                        for (final CareApproachPlanning careApproachPlanning : careApproachPlanningList) {
                                            if (careApproachPlanning.getLanguage() != null
                                                    && careApproachPlanning.getLanguage().equals(language.name())
                                                    && Long.toString(parameterSetId).equalsIgnoreCase(careApproachPlanning.getTitleCode())) {
                                                processMedicationParameter = false;
                                                break;
                                            }
                                        }
                                    }

                                    // Both the parameter and the planning domains must grant read,
                                    // create and update; otherwise a fresh no-access label is
                                    // built for this part.
                                    if (accessManager.hasAccess(new AccessAttributesBuilder()
                                            .moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER)
                                            .crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())
                                            && accessManager.hasAccess(new AccessAttributesBuilder()
                                                    .moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING)
                                                    .crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {

                                        if (processMedicationParameter) {
                                            // The medication parameter pane is chosen by
                                            // enrollment type id: 5 adds the DiabetesPass pane, 4
                                            // the CKD pane, and any other id, or a null type, adds
                                            // nothing for this part.
                                            if (enrollmentType != null) {
                                                if (enrollmentType.getId().longValue() == 5L) {
                                                    if (!children.contains(getDiabetesPassMedicationParametersPart())) {
                                                        children.add(getDiabetesPassMedicationParametersPart());
                                                    }
                                                } else {
                                                    if (enrollmentType.getId().longValue() == 4L) {
                                                        if (!children.contains(getCarePlanCKDMedicationParametersPart())) {
                                                            children.add(getCarePlanCKDMedicationParametersPart());
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // A new pane is built for every matching part and
                                            // recorded under its set id; if the same id appears
                                            // twice, the map keeps only the later pane while both
                                            // stay in the layout.
                                            final FXDiabetesParametersPane parameterPart = buildParametersPart(parameterSetId);
                                            parameterPart.setRecordLanguage(getRecordLanguage());
                                            parametersPartsMap.put(parameterSetId, parameterPart);
                                            children.add(parameterPart);
                                        }
                                    } else {
                                        // Not cached, so each denied parameter part shows its own
                                        // label.
                                        final Label parameterNoAccessLbl = buildNoAccessLabel("careapproach.access.denied.parameter");
                                        children.add(parameterNoAccessLbl);
                                    }
                                }
                            }

                            case MEDICATION -> {
                                if (accessManager.hasAccess(new AccessAttributesBuilder()
                                        .moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION)
                                        .crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {
                                    children.add(getMedicationPart());
                                } else {
                                    children.add(getMedicationNoAccessLabel());
                                }
                            }

                            case NOTE -> {
                                // Needs only create and update on the episode domain, not read.
                                // The note pane gets the enrollment held at this moment, so
                                // setEnrollment must run before the build for the note to show it.
                                if (accessManager.hasAccess(new AccessAttributesBuilder()
                                        .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                                        .crudTypes(CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {
                                    getNotePart().setModel(enrollment);
                                    children.add(getNotePart());
                                } else {
                                    children.add(getNoteNoAccessLabel());
                                }
                            }

                            case ADMINISTRATIVEDETAILS -> {
                                if (accessManager.hasAccess(new AccessAttributesBuilder()
                                        .moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT_PERSON)
                                        .crudTypes(CRUDType.READ).allCrudRequired(true).build())) {
                                    final FXDiabetesAdminDetailsPane adminDetails = getAdminDetailsPart();
                                    // The admin pane is added only when an enrollment is set,
                                    // since its labels depend on the enrollment's type code;
                                    // without one, nothing is added even when access is granted.
                                    if (enrollment != null) {
                                        adminDetails.configureLabels(CareApproachType.getTypeByCode(enrollment.getTypeCode()), getRecordLanguage());
                                        children.add(adminDetails);
                                    }
                                } else {
                                    children.add(getAdminNoAccessLabel());
                                }
                            }

                            case PLANNING -> {
                                // Shares the single reminders pane among PLANNING parts, adding it
                                // or its label at most once.
                                if (accessManager.hasAccess(new AccessAttributesBuilder()
                                        .moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING)
                                        .crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {
                                    final FXDiabetesPlanningRemindersPane reminderPart = getPlanningRemindersPart();
                                    if (!children.contains(reminderPart)) {
                                        children.add(reminderPart);
                                    }
                                } else {
                                    if (!children.contains(getPlanningNoAccessLbl())) {
                                        children.add(getPlanningNoAccessLbl());
                                    }
                                }
                            }

                            case VACCINATIONS -> {
                                // Needs read on vaccinations plus full planning rights; failing
                                // either shows the combined vaccination-or-planning label.
                                if (accessManager.hasAccess(new AccessAttributesBuilder()
                                        .moduleDomain(ModuleDomainEnum.MEDICAL_VACCINATION)
                                        .crudTypes(CRUDType.READ).allCrudRequired(true).build())
                                        && accessManager.hasAccess(new AccessAttributesBuilder()
                                                .moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING)
                                                .crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {
                                    final FXDiabetesTreatmentNVaccinationPane vaccinationPart = getVaccinationPart();
                                    if (!children.contains(vaccinationPart)) {
                                        children.add(vaccinationPart);
                                    }
                                } else {
                                    if (!children.contains(getVaccinationNoAccessLbl())) {
                                        children.add(getVaccinationNoAccessLbl());
                                    }
                                }
                            }

                            case TREATMENTS -> {
                                // Same rule as VACCINATIONS on the treatments domain, using its
                                // own pane instance of the same type.
                                if (accessManager.hasAccess(new AccessAttributesBuilder()
                                        .moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS)
                                        .crudTypes(CRUDType.READ).allCrudRequired(true).build())
                                        && accessManager.hasAccess(new AccessAttributesBuilder()
                                                .moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING)
                                                .crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {
                                    final FXDiabetesTreatmentNVaccinationPane treatmentPart = getTreatmentPart();
                                    if (!children.contains(treatmentPart)) {
                                        children.add(treatmentPart);
                                    }                                    
                                } else {
                                    if (!children.contains(getTreatmentNoAccessLbl())) {
                                        children.add(getTreatmentNoAccessLbl());
                                    }
                                }
                            }
                            // Other domains produce no node.
                            default -> {
                            }
                        }
                    }
                }
            }
            
            // Filters the lookup container's speciality list in place, keeping only specialities
            // whose id, turned into a string, was named by a CARETEAM part. Example: collected ids
            // {"7"} keep the speciality with id 7 and remove all others. The removal changes the
            // container itself, so later builds in the same session see the narrower list. When no
            // SPECIALTY part exists, the list is left alone.
            if (!specialityIds.isEmpty()) {
                assert lookupDataContainer.getSpecialities() != null;
                for (Iterator it = lookupDataContainer.getSpecialities().iterator(); it.hasNext();) {
                    final LookupSpeciality sp = (LookupSpeciality) it.next();
                    // Ids are compared as strings because the part values were collected as text.
                    if (!specialityIds.contains("" + sp.getId())) {
                        it.remove();
                    }
                }
            }
        }

        return layout;
    }

    /**
     * The no-access label getters all follow one pattern: build once with a message key, then
     * return the same instance.
     */
    public Label getContactPersonNoAccessLbl() {
        if (contactPersonNoAccessLbl == null) {
            contactPersonNoAccessLbl = buildNoAccessLabel("careapproach.access.denied.contactperson");
        }
        return contactPersonNoAccessLbl;
    }

    public Label getCareTeamNoAccessLbl() {
        if (careTeamNoAccessLbl == null) {
            careTeamNoAccessLbl = buildNoAccessLabel("careapproach.access.denied.contactperson");
        }
        return careTeamNoAccessLbl;
    }

    public Label getCareElementNoAccessLbl() {
        if (careElementNoAccessLbl == null) {
            careElementNoAccessLbl = buildNoAccessLabel("careapproach.access.denied.careelement");
        }
        return careElementNoAccessLbl;
    }

    public Label getPlanningNoAccessLbl() {
        if (planningNoAccessLbl == null) {
            planningNoAccessLbl = buildNoAccessLabel("careapproach.access.denied.planning");
        }
        return planningNoAccessLbl;
    }

    public Label getVaccinationNoAccessLbl() {
        if (vaccinationNoAccessLbl == null) {
            vaccinationNoAccessLbl = buildNoAccessLabel("careapproach.access.denied.vaccinationorplanning");
        }
        return vaccinationNoAccessLbl;
    }

    public Label getTreatmentNoAccessLbl() {
        if (treatmentNoAccessLbl == null) {
            treatmentNoAccessLbl = buildNoAccessLabel("careapproach.access.denied.treatmentorplanning");
        }
        return treatmentNoAccessLbl;
    }

    public Label getMedicationNoAccessLabel() {
        if (medicationNoAccessLbl == null) {
            medicationNoAccessLbl = buildNoAccessLabel("careapproach.access.denied.medication");
        }
        return medicationNoAccessLbl;
    }

    /**
     * Uses the care element key even though it guards the note pane.
     */
    public Label getNoteNoAccessLabel() {
        if (noteNoAccessLbl == null) {
            noteNoAccessLbl = buildNoAccessLabel("careapproach.access.denied.careelement");
        }
        return noteNoAccessLbl;
    }

    public Label getAdminNoAccessLabel() {
        if (adminNoAccessLbl == null) {
            adminNoAccessLbl = buildNoAccessLabel("careapproach.access.denied.contactperson");
        }
        return adminNoAccessLbl;
    }

    /**
     * The contact person pane is given the root stage and this helper as its listener, so its user
     * actions come back to the callbacks below.
     */
    public FXDiabetesContactPersonPane getContactPersonPart() {
        if (this.contactPersonPart == null) {
            final FXDiabetesContactPersonPane contactPersonPart = new FXDiabetesContactPersonPane(root);
            contactPersonPart.addListener(this);

            this.contactPersonPart = contactPersonPart;
        }

        return this.contactPersonPart;
    }

    public FXDiabetesCareTeamPane getCareTeamPart() {
        if (this.careTeamPart == null) {
            final FXDiabetesCareTeamPane careTeamPart = new FXDiabetesCareTeamPane();
            careTeamPart.addListener(this);

            this.careTeamPart = careTeamPart;
        }

        return this.careTeamPart;
    }

    /**
     * Sets the note model without storing the enrollment in this helper; setEnrollment is
     * separate.
     */
    public void setNote(final FXEnrollment enrollment) {
        getNotePart().setModel(enrollment);
    }

    /**
     * Each data setter stores the value where the helper needs it later and hands it to its pane,
     * creating the pane if it has not been built.
     */
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        getPatientDetailsPart().setModel(patient);
    }

    /**
     * The list is shared with the pane and later changed by onNewContactPerson and
     * onContactPersonDeleted, so it must be mutable and must be set before those callbacks fire.
     */
    public void setContactPersons(final List<FXContactPerson> contactPersons) {
        this.contactPersons = contactPersons;
        getContactPersonPart().setModel(this.contactPersons);
    }

    public void setCareElements(final List<FXEpisode> careElements) {
        this.careElements = careElements;
        getCareElementPart().setModel(this.careElements);
    }

    /**
     * DiabetesPass and CKD medication parameters come in as separate groups and go to their own
     * pane instances.
     */
    public void setDpMedicationParameterGroup(final FXParameterGroup parameterGroup) {
        this.dpMedicationParameterGroup = parameterGroup;
        getDiabetesPassMedicationParametersPart().setModel(this.dpMedicationParameterGroup);
    }

    public void setCkdMedicationParameterGroup(final FXParameterGroup parameterGroup) {
        this.ckdMedicationParameterGroup = parameterGroup;
        getCarePlanCKDMedicationParametersPart().setModel(this.ckdMedicationParameterGroup);
    }

    /**
     * Loads the data for one parameter set into the pane that buildLayoutPane built for it. When
     * no parameter pane exists at all, the call does nothing; when some exist, the set id must be
     * one of them, because the pane found for it is used without a null check.
     */
    public void initParameterGroups(final long parameterSetId,
            final Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> parameterGroupsMap,
            final Callback<Integer[], Void> requestAdditionalEntriesCallback, final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks) {
        if (MapUtils.isNotEmpty(parametersPartsMap)) {
            final FXDiabetesParametersPane parameterPart = parametersPartsMap.get(parameterSetId);
            parameterPart.setModel(requestAdditionalEntriesCallback, parameterGroupsMap, parameterCodeSetLinks);
        }
    }

    /**
     * Sent to every parameter pane currently in the map; with none built, nothing happens.
     */
    public void setPreviousHeight(final String previousHeight) {
        parametersPartsMap.values().stream().forEach((parameterPart) -> parameterPart.setPreviousHeight(previousHeight));
    }

    /**
     * Unlike initParameterGroups there is no empty-map check, so the set id must already have a
     * pane from the latest build.
     */
    public void updateParameterGroups(final long parameterSetId, final Map<Integer, Map<Long, List<FXParameterGroupEntry>>> parameterGroupsMap) {
        final FXDiabetesParametersPane parameterPart = parametersPartsMap.get(parameterSetId);
        parameterPart.updateModel(parameterGroupsMap);
    }

    /**
     * Vaccinations and treatments are keyed by a string and then by date to a planned item; they
     * are not kept in this helper.
     */
    public void setVaccinations(final Map<String, Map<Date, FXPlannedItem>> vaccinations) {
        getVaccinationPart().setModel(vaccinations);
    }

    public void setTreatments(final Map<String, Map<Date, FXPlannedItem>> treatments) {
        getTreatmentPart().setModel(treatments);

    }

    /**
     * The list is shared with the medication pane and grows or shrinks in onNewMedication and
     * onMedicationDeleted.
     */
    public void setMedications(final List<FXMedicationEntry> medications) {
        this.medications = medications;
        getMedicationPart().setModel(this.medications);

    }

    /**
     * Replaces the container used by the speciality filter and setCareGiverDescription, and passes
     * it to the contact person pane only.
     */
    public void setLookupData(final FXLookupDataContainer lookupDataContainer) {
        this.lookupDataContainer = lookupDataContainer;
        getContactPersonPart().setLookupData(lookupDataContainer);
    }

    /**
     * Returns true only when every form part in the current layout is valid. Headings, labels and
     * other nodes that are not DiabetesFormPart are skipped.
     */
    public boolean validate() {
        DiabetesFormPart firstErrorFormPart = null;

        final ObservableList<Node> children = layout.getChildren();
        for (final Node diabetesPart : children) {
            if (diabetesPart instanceof DiabetesFormPart formPart) {
                // validate is called on every form part, not just up to the first failure, so each
                // invalid part gets the chance to mark its own fields.
                boolean valid = formPart.validate();
                if (!valid && firstErrorFormPart == null) {
                    firstErrorFormPart = formPart;
                }
            }
        }

        // Focus goes to the first invalid part in layout order.
        if (firstErrorFormPart != null) {
            firstErrorFormPart.focusOnFirstField();
        }

        return firstErrorFormPart == null;
    }

/*
 DiabetesPartPaneListener implementation
 */
    @Override
    public void onNewContactPerson() {
        // Builds a blank active contact person for the current patient, then adds it to both the
        // helper's list and the pane so the two stay in step.
        final FXContactPerson contactPerson = buildContactPerson();
        contactPersons.add(contactPerson);
        getContactPersonPart().addContactPerson(contactPerson);
    }

    @Override
    public void onContactPersonDeleted(final FXContactPerson contactPerson) {
        // Only the helper's list changes here; the pane reported the deletion and handles its own
        // display.
        contactPersons.remove(contactPerson);
    }

    @Override
    public void onCareTeamDeleted(final FXContactPerson careTeam) {
        // Goes through getCareTeams, which creates an empty list when none was set, so care team
        // add and remove work before setCareTeams.
        getCareTeams().remove(careTeam);
    }

    @Override
    public void onCareTeamAdded(final FXContactPerson contactPerson) {
        getCareTeams().add(contactPerson);
    }

    /**
     * Returns the field itself, which is null until setCareTeams runs or a care team is added.
     */
    public List<FXContactPerson> getSelectedCareTeam() {
        return careTeams;
    }

    @Override
    public void onNewCareElement() {
        // A patient must be set; the assert only checks it when assertions are enabled.
        assert patient != null;

        final FXEpisode careElement = new FXEpisode();
        careElement.setStatus(StatusType.ACTIVE);
        // Confidentiality defaults to the logged-in user's level taken from the main local
        // context.
        careElement.setConfidentiality(context.getMainLocalContext().getUser().getConfidentiality());
        careElement.setActionDate(new Date());
        careElement.setActionDateMask(DateMaskEnum.DDMMYYYY);
        careElement.setPatient(patient);
        careElement.setLanguage(getRecordLanguage());

        // Added to the shared list first and then shown in the pane, so the list the caller passed
        // in also contains the new item.
        careElements.add(careElement);
        getCareElementPart().addCareElement(careElement);
    }

    @Override
    public void onCareElementDeleted(final FXEpisode model) {
        careElements.remove(model);
    }

    @Override
    public void onNewMedication() {
        // Creates an active, acute medication entry for the current patient, dated now in
        // day-month-year form, with an empty medication and free-text posology.
        assert patient != null;

        final FXMedicationEntry entry = new FXMedicationEntry();
        entry.setMedication(new FXMedication());
        entry.setStatus(StatusType.ACTIVE);
        entry.setTemporality(TemporalityType.ACUTE);
        entry.setConfidentiality(context.getMainLocalContext().getUser().getConfidentiality());
        entry.setActionDate(new Date());
        entry.setActionDateMask(DateMaskEnum.DDMMYYYY);
        entry.setPatient(patient);
        entry.setLanguage(getRecordLanguage());
        // The package count starts at one.
        entry.setNbrPackages(1);
        entry.setActionDate(new Date());
        entry.setActionDateMask(DateMaskEnum.DDMMYYYY);
        entry.setPosology(new FXFreeTextPosology());

        // setMedications must have supplied a mutable list before this callback fires.
        medications.add(entry);
        getMedicationPart().addMedication(entry);
    }

    @Override
    public void onMedicationDeleted(final FXMedicationEntry model) {
        medications.remove(model);
    }

    @Override
    public void onMedicationQuickSearch(final String text) {
        // Searches are not done here; each listener receives the typed text and may answer later
        // through setMedicationSearchResults.
        for (final ContactScreenHelperListener listener : listeners) {
            listener.onMedicationQuickSearch(text);
        }
    }

    public void setMedicationSearchResults(final List<FXMedicationSearchResult> medications) {
        getMedicationPart().setMedicationSearchResults(medications);
    }

    @Override
    public void onNewParameterGroupEntry(final FXParameterGroupEntry previousEntry, final Map<Long,
            List<FXParameterGroupEntry>> resultCodeMap, final long parameterSetId) {
        // Adds an empty row for a parameter by copying the previous entry's structure, clearing
        // its value and putting it at the front of the list for its result code. The entry must
        // hold an FXResultValue, and the map must already have a list for that result code's id.
        final FXParameterGroupEntry newEntry = FXParametersUtility.cloneEntryFromAnotherEntry(previousEntry);
        final FXResultValue resultValue = (FXResultValue) newEntry.getEntry();
        resultValue.setValue(null);
        final ResultCode resultCode = resultValue.getResultCode();
        final List<FXParameterGroupEntry> entriesList = resultCodeMap.get(resultCode.getId());
        // Index 0 puts the new entry before the older ones in the list.
        entriesList.add(0, newEntry);

        // The new entry is shown only in the pane for the given set id; with no parameter panes
        // built, only the map is changed.
        if (MapUtils.isNotEmpty(parametersPartsMap)) {
            final FXDiabetesParametersPane parameterPart = parametersPartsMap.get(parameterSetId);
            parameterPart.setNewParameterEntry(newEntry);
        }
    }

    /**
     * Needed before buildLayoutPane, whose NOTE and ADMINISTRATIVEDETAILS cases read this field.
     */
    public void setEnrollment(final FXEnrollment enrollment) {
        this.enrollment = enrollment;
    }

    /**
     * Forwarded unchanged to every listener; results come back through
     * setClinicalLabelSearchResponse.
     */
    @Override
    public void onCLinicalLabelDescriptionSearch(final String key) {
        for (final ContactScreenHelperListener listener : listeners) {
            listener.onCLinicalLabelDescriptionSearch(key);
        }
    }

    /**
     * Vaccination and treatment panes are the same type but separate instances, and neither gets
     * this helper as a listener.
     */
    public FXDiabetesTreatmentNVaccinationPane getVaccinationPart() {
        if (this.vaccinationPart == null) {
            final FXDiabetesTreatmentNVaccinationPane vaccinationPart = new FXDiabetesTreatmentNVaccinationPane(context);
            this.vaccinationPart = vaccinationPart;
        }

        return this.vaccinationPart;
    }

    public FXDiabetesTreatmentNVaccinationPane getTreatmentPart() {
        if (this.treatmentPart == null) {
            final FXDiabetesTreatmentNVaccinationPane treatmentPart = new FXDiabetesTreatmentNVaccinationPane(context);
            this.treatmentPart = treatmentPart;
        }

        return this.treatmentPart;
    }

    /**
     * Both values are stored and passed to the admin pane together, the same pair cleanPatientData
     * resets to null.
     */
    public void setGMRContactAndHealthApproach(final FXHealthApproach healthApproach, final FXContactPerson gmrContactPerson) {
        this.healthApproach = healthApproach;
        this.gmrContactPerson = gmrContactPerson;
        getAdminDetailsPart().setModel(this.healthApproach, this.gmrContactPerson);
    }

    /**
     * Each map in the list is handed to the reminders pane as it is; the helper keeps no copy.
     */
    public void setReminders(final List<Map<String, FXPlannedItem>> plannedItems) {
        getPlanningRemindersPart().setModel(plannedItems);
    }

    /**
     * Stored on the current lookup container, so calling setLookupData later replaces it with the
     * new container's value.
     */
    public void setCareGiverDescription(final String careGiverDescription) {
        lookupDataContainer.setCareGiverDescription(careGiverDescription);
    }

    /**
     * Search responses go straight to the care element pane, which made the request through
     * onCLinicalLabelDescriptionSearch.
     */
    public void setClinicalLabelSearchResponse(final ClinicalLabelSearchResponse value) {
        getCareElementPart().setClinicalLabelSearchResponse(value);
    }

    public void setMostFrequentlyUsedSearchResponse(final ClinicalLabelSearchResponse value) {
        getCareElementPart().setMostFrequentlyUsedSearchResponse(value);
    }

    /**
     * The remaining callbacks only forward the event to every listener in registration order.
     */
    @Override
    public void onPatientSearch(final String key) {
        for (final ContactScreenHelperListener listener : listeners) {
            listener.onPatientSearch(key);
        }
    }

    @Override
    public void onPatientSelected(final FXPerson person) {
        for (final ContactScreenHelperListener listener : listeners) {
            listener.onPatientSelected(person);
        }
    }

    @Override
    public void onICPC2CodeSelection(final FXCodedItem codedItem) {
        for (final ContactScreenHelperListener listener : listeners) {
            listener.onICPC2CodeSelection(codedItem);
        }
    }

    @Override
    public void openAssociatedLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments) {
        for (final ContactScreenHelperListener listener : listeners) {
            listener.openAssociatedLibraryDocuments(libraryDocuments);
        }
    }

    public void setAssociatedLibraryDocumentsForICPC2Code(final List<FXLibraryDocumentData> libraryDocuments) {
        getCareElementPart().setAssociatedLibraryDocumentsForICPC2Code(libraryDocuments);
    }

    @Override
    public void onCEBAMLinkClicked(final FXCodedItem codedItem, final Language language) {
        listeners.forEach((listener) -> listener.onCEBAMLinkClicked(codedItem, language));
    }

    /**
     * Gives the care team pane the patient's contact persons to choose from; this is separate from
     * the care team list set by setCareTeams.
     */
    public void setPatientContactPersons(final List<FXContactPerson> contactPersons) {
        getCareTeamPart().setPatientContactPersons(contactPersons);
    }

    /**
     * Exposes the property itself rather than its value.
     */
    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Turns a text part into a node in the record language, using the EN text for any language
     * other than NL and FR. A HEADING becomes a left-aligned styled label inside a StackPane;
     * every other type becomes a plain Label.
     */
    private Node buildHeadingOrNormalText(final ContactScreenPartText partText) {
        final String title;
        switch (getRecordLanguage()) {
            case NL:
                title = partText.getTextNL();
                break;
            case FR:
                title = partText.getTextFR();
                break;
            default:
                title = partText.getTextEN();
                break;
        }

        if (partText.getType() == PartTextType.HEADING) {
            final Label label = new Label();
            label.setText(title);
            label.getStyleClass().add("diabetes-part-header-title");

            final StackPane pane = new StackPane();
            pane.getStyleClass().add("diabetes-part-header");
            pane.setAlignment(Pos.CENTER_LEFT);
            pane.getChildren().add(label);

            return pane;
        } else {
            return new Label(title);
        }
    }

    /**
     * Each call builds a new label; caching is done by the getters above. The key and the record
     * language property go to the decorator, and the label gets the error style.
     */
    private Label buildNoAccessLabel(final String key) {
        final Label label = I18NControlDecorator.I18N(new Label(), key, recordLanguageProperty());
        label.getStyleClass().add("error-label-without-icon");
        return label;
    }

    /**
     * The getters below follow the same rule as the public ones: build on first use, then return
     * the same instance.
     */
    private FXDiabetesPatientDetailsPane getPatientDetailsPart() {
        if (patientDetailsPart == null) {
            patientDetailsPart = new FXDiabetesPatientDetailsPane(context);
        }

        return patientDetailsPart;
    }

    private FXDiabetesCareElementPane getCareElementPart() {
        if (this.careElementPart == null) {
            final FXDiabetesCareElementPane careElementPart = new FXDiabetesCareElementPane(context, root);
            // Registers this helper so new and deleted care elements and label searches come back
            // to the callbacks above.
            careElementPart.addListener(this);

            this.careElementPart = careElementPart;
        }

        return this.careElementPart;
    }

    /**
     * DiabetesPass and CKD use the same pane type, kept apart in two fields so each keeps its own
     * model.
     */
    private FXDiabetesMedicationParametersPane getDiabetesPassMedicationParametersPart() {
        if (diabetesPassMedicationParametersPart == null) {
            final FXDiabetesMedicationParametersPane medicationParametersPart = new FXDiabetesMedicationParametersPane(context);
            this.diabetesPassMedicationParametersPart = medicationParametersPart;
        }

        return diabetesPassMedicationParametersPart;
    }

    private FXDiabetesMedicationParametersPane getCarePlanCKDMedicationParametersPart() {
        if (carePlanCKDMedicationParametersPart == null) {
            final FXDiabetesMedicationParametersPane medicationParametersPart = new FXDiabetesMedicationParametersPane(context);
            this.carePlanCKDMedicationParametersPart = medicationParametersPart;
        }

        return carePlanCKDMedicationParametersPart;
    }

    private FXDiabetesMedicationPane getMedicationPart() {
        if (this.medicationPart == null) {
            final FXDiabetesMedicationPane medicationPart = new FXDiabetesMedicationPane(root, context);
            medicationPart.addListener(this);

            this.medicationPart = medicationPart;
        }

        return this.medicationPart;
    }

    /**
     * Not cached: buildLayoutPane builds one per matching part and keeps it in the set-id map.
     * Each pane reports new entries through onNewParameterGroupEntry.
     */
    private FXDiabetesParametersPane buildParametersPart(final long parameterSetId) {
        final FXDiabetesParametersPane parametersPane = new FXDiabetesParametersPane(context, parameterSetId);
        parametersPane.addListener(this);

        return parametersPane;
    }

    /**
     * Built without this helper as a listener.
     */
    private FXDiabetesNotePane getNotePart() {
        if (this.notePart == null) {
            final FXDiabetesNotePane notePart = new FXDiabetesNotePane();
            this.notePart = notePart;
        }

        return this.notePart;
    }

    /**
     * Makes an active contact person for the current patient, dated now, whose person has one
     * domicile address, so the pane starts with an address to fill in.
     */
    private FXContactPerson buildContactPerson() {
        assert patient != null;

        final FXContactPerson contactPerson = new FXContactPerson();
        contactPerson.setActionDate(new Date());
        contactPerson.setActionDateMask(DateMaskEnum.DDMMYYYY);
        contactPerson.setStatus(StatusType.ACTIVE);
        contactPerson.setConfidentiality(context.getMainLocalContext().getUser().getConfidentiality());
        contactPerson.setPatient(patient);
        contactPerson.setLanguage(getRecordLanguage());

        final FXPerson person = new FXPerson();

        final FXAddress address = new FXAddress();
        address.setAddressType(AddressType.DOMICILE);
        person.getAddresses().add(address);

        contactPerson.setPerson(person);

        return contactPerson;
    }

    /**
     * Creates and keeps an empty list when none exists, so callbacks can always add to it.
     */
    private List<FXContactPerson> getCareTeams() {
        if (careTeams == null) {
            this.careTeams = new ArrayList<>();
        }

        return careTeams;
    }

    /**
     * Replaces the list used by the care team callbacks and shows it in the pane; the new list is
     * then changed in place by onCareTeamAdded and onCareTeamDeleted.
     */
    public void setCareTeams(final List<FXContactPerson> careTeams) {
        this.careTeams = careTeams;
        getCareTeamPart().setModel(this.careTeams);
    }

    /**
     * Built on first use, either by setRecordLanguage, a data setter or buildLayoutPane.
     */
    private FXDiabetesAdminDetailsPane getAdminDetailsPart() {
        if (adminDetailsPart == null) {
            this.adminDetailsPart = new FXDiabetesAdminDetailsPane(context);
        }

        return this.adminDetailsPart;
    }

    /**
     * The reminders pane is shared by every PLANNING part and loaded through setReminders.
     */
    private FXDiabetesPlanningRemindersPane getPlanningRemindersPart() {
        if (this.planningRemindersPane == null) {
            final FXDiabetesPlanningRemindersPane planningRemindersPane = new FXDiabetesPlanningRemindersPane(context);
            this.planningRemindersPane = planningRemindersPane;
        }
        return this.planningRemindersPane;
    }

}

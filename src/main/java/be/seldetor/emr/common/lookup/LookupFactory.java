/*
 * Creates objects of the lookup model's classes and turns its data-type values into text and back,
 * acting as the EMF factory for that package. One shared instance is reached through eINSTANCE,
 * which init fills with the factory the EPackage registry holds for the package namespace, or else
 * with a new one. The generic create, createFromString and convertToString methods switch on the
 * classifier ID and pass the work to the typed methods below. Each class creator calls a
 * no-argument constructor. Each data-type method hands its value to EFactoryImpl and only adds a
 * cast, so this class keeps no state beyond what the superclass holds.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.contactscreen.Domain;
import be.seldetor.emr.common.enums.contactscreen.GenderRestriction;
import be.seldetor.emr.common.enums.contactscreen.PartTextType;
import be.seldetor.emr.common.enums.contactscreen.SpecificationCode;
import be.seldetor.emr.common.enums.contactscreen.Status;
import be.seldetor.emr.common.enums.parameter.CardiovascularSeverityType;

import java.math.BigDecimal;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model Factory.
 */
public class LookupFactory extends EFactoryImpl {
    /**
     * The singleton instance of the factory.
     */
    public static final LookupFactory eINSTANCE = init();

    /**
     * Creates the default factory implementation.
     */
    public static LookupFactory init() {
        // The lookup runs inside try because it can fail in two ways here. The registry call
        // itself may throw, and the cast throws ClassCastException if the object registered for
        // this namespace is not a LookupFactory. Either way the exception is caught below and init
        // still returns a usable factory.
        try {
            // A null result from getEFactory passes through the cast as null, because casting null
            // never throws in Java. The null check on the next line then decides whether the
            // registered factory is used.
            LookupFactory theLookupFactory = (LookupFactory)EPackage.Registry.INSTANCE.getEFactory("http://www.seldetor.be/EMRServer/2013/lookup");
            // When a factory is registered, that same object is returned, so eINSTANCE and the
            // registry refer to one instance and do not hold two factories for the same package.
            if (theLookupFactory != null) {
                return theLookupFactory;
            }
        }
        catch (Exception exception) {
            // The exception is only logged and never rethrown. eINSTANCE is set from init during
            // class initialization, and a thrown exception at that point would leave LookupFactory
            // unusable. Logging and falling through keeps loading going with a fresh factory.
            EcorePlugin.INSTANCE.log(exception);
        }
        // This line is reached when nothing is registered or the lookup threw. The new factory is
        // returned as it is; this method does not put it into the registry.
        return new LookupFactory();
    }

    /**
     * Creates an instance of the factory.
     */
    public LookupFactory() {
        // Adds nothing to EFactoryImpl's own setup. A factory built here, as init does on its
        // fallback path, has no fields of its own to fill.
        super();
    }

    /**
     * Returns the package singleton directly, whatever package this particular factory is attached
     * to. getLookupPackage at the end of the class instead asks the factory for its own package.
     * The two give the same object only when this factory belongs to that singleton.
     */
    @Deprecated
    public static LookupPackage getPackage() {
        return LookupPackage.eINSTANCE;
    }

    /**
     * Builds an empty object for any class of the lookup package, given only its EClass, by
     * switching on getClassifierID. The case numbers must stay equal to the IDs the package
     * assigns to its classes. If a class is added or its ID moves, this switch must change with
     * it, or create builds the wrong type or throws for a valid class.
     */
    @Override
    public EObject create(EClass eClass) {
        switch (eClass.getClassifierID()) {
            // Each case returns the result of the matching typed creator, so the object is new on
            // every call. For example, an EClass whose getClassifierID() returns 11 goes to case
            // 11, and create hands back a fresh CardiovascularScore from
            // createCardiovascularScore.
            case 0: return createAccessTemplate();
            case 1: return createAccessTemplatePermission();
            case 2: return createAdministrationRoute();
            case 3: return createAdministrationUnit();
            case 4: return createAgendaProvider();
            case 5: return createAtcIndication();
            case 6: return createBodyPart();
            case 7: return createBuiltInParameterCodeSetLink();
            case 8: return createBuiltInParameterSet();
            case 9: return createBuiltInParameterSetSpecialtyAccess();
            case 10: return createBuiltInParameterTitle();
            case 11: return createCardiovascularScore();
            case 12: return createCareApproachPlanning();
            case 13: return createCarePlanActivity();
            case 14: return createCivilStatus();
            case 15: return createClinicalLabel();
            case 16: return createCnkIndication();
            case 17: return createCodedConsent();
            case 18: return createCodedConsentSubType();
            case 19: return createCodedPosologyEntryTemplate();
            case 20: return createContactScreen();
            case 21: return createContactScreenPart();
            case 22: return createContactScreenPartMedical();
            case 23: return createContactScreenPartText();
            case 24: return createCountryNationality();
            case 25: return createDayPeriod();
            case 26: return createDefaultCareElementForCareApproach();
            // The cases jump from 26 to 28, and later from 48 to 50. An EClass reporting 27 or 49
            // therefore has no case and reaches the default branch. It throws exactly like an ID
            // outside the range 0 to 104.
            case 28: return createEncounterTemplate();
            case 29: return createEncounterTemplateClinicalNote();
            case 30: return createEncounterTemplateDocument();
            case 31: return createEnrollmentCodeToThesaurusCodes();
            case 32: return createEnrollmentType();
            case 33: return createExternalDBVersion();
            case 34: return createExternalLink();
            case 35: return createFAGGSiteUrl();
            case 36: return createHCPartyType();
            case 37: return createHierarchy();
            case 38: return createHyrToVaccinIndication();
            case 39: return createICD10Code();
            case 40: return createICPC2Chapter();
            case 41: return createICPC2Code();
            case 42: return createIndication();
            case 43: return createIngredient();
            case 44: return createInsulineMedication();
            case 45: return createLibraryDocument();
            case 46: return createLibraryDocumentCode();
            case 47: return createLifecycle();
            case 48: return createLocalisation();
            // LookupHub is created for ID 50. Because 49 has no entry above it, the case numbers
            // from here on are not the same as the order of the case lines in this switch.
            case 50: return createLookupHub();
            case 51: return createLookupLanguage();
            case 52: return createLookupSpeciality();
            case 53: return createMap3CharNihiiToSpecialty();
            case 54: return createMap3CharNihiiToSpecialtyPK();
            case 55: return createMedicationAmount();
            case 56: return createMedicationTemplate();
            case 57: return createMomentOfIntakeTemplate();
            case 58: return createNomenclature();
            case 59: return createParagraph();
            case 60: return createPatientWill();
            case 61: return createPeriodicity();
            case 62: return createPhysioClosure();
            case 63: return createPhysioEvaluation();
            case 64: return createPhysioPathology();
            case 65: return createPhysioPathologyCode();
            case 66: return createPhysioTreatment();
            case 67: return createPlanningType();
            case 68: return createPosologyTemplate();
            case 69: return createPrescriptionTemplate();
            case 70: return createProductPackage();
            case 71: return createProfession();
            case 72: return createProfessionalExposure();
            case 73: return createRXMedidocAxis();
            case 74: return createRXMedidocTitles();
            case 75: return createRelation();
            case 76: return createReportMedidocAxis();
            case 77: return createReportMedidocTitles();
            case 78: return createResultCode();
            case 79: return createResultEnumValue();
            case 80: return createResultInternalCode();
            case 81: return createResultUnit();
            case 82: return createSubstance();
            case 83: return createSupplyProblem();
            case 84: return createTemplate();
            case 85: return createThesaurusEncounterTemplateLink();
            case 86: return createThesaurusFR();
            case 87: return createThesaurusNL();
            case 88: return createThesaurusParameterSetLink();
            case 89: return createTitle();
            case 90: return createTreatmentMediDoc();
            case 91: return createUnit();
            case 92: return createVISupport();
            case 93: return createVOS();
            case 94: return createVaccinAdultPlanning();
            case 95: return createVaccinDisease();
            case 96: return createVaccinDiseaseScheme();
            case 97: return createVaccinIndScheme();
            case 98: return createVaccinIndication();
            case 99: return createVaccinScheme();
            case 100: return createVaccinationPlanning();
            case 101: return createVaccinnetIndication();
            case 102: return createVMP();
            case 103: return createWADA();
            case 104: return createZipCity();
            default:
                // The message carries the EClass name, not its ID, so the log shows which class
                // was asked for. No object is created, and nothing is returned, for an unknown ID.
                throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
        }
    }

    /**
     * Parses text into a value of one of the package's data types, switching on the data type's
     * classifier ID. These IDs run from 105 to 121, above the class IDs used in create, and must
     * stay equal to the package's own numbering. For example, an EDataType reporting 118 is passed
     * to createPartTextTypeFromString, which returns a PartTextType.
     */
    @Override
    public Object createFromString(EDataType eDataType, String initialValue) {
        switch (eDataType.getClassifierID()) {
            case 105:
                return createBigDecimalFromString(eDataType, initialValue);
            case 106:
                return createBooleanFromString(eDataType, initialValue);
            case 107:
                return createCardiovascularSeverityTypeFromString(eDataType, initialValue);
            case 108:
                return createDomainFromString(eDataType, initialValue);
            case 109:
                return createDoubleFromString(eDataType, initialValue);
            case 110:
                // Case 110 (EBoolean) and case 106 (Boolean) both produce a Boolean. The data
                // types differ only by their classifier ID, and each has its own case and its own
                // typed method. The same holds for EInt and Integer (112 and 116) and for ELong
                // and Long (113 and 117).
                return createEBooleanFromString(eDataType, initialValue);
            case 111:
                return createECharFromString(eDataType, initialValue);
            case 112:
                return createEIntFromString(eDataType, initialValue);
            case 113:
                return createELongFromString(eDataType, initialValue);
            case 114:
                return createExternalDBTypeFromString(eDataType, initialValue);
            case 115:
                return createGenderRestrictionFromString(eDataType, initialValue);
            case 116:
                return createIntegerFromString(eDataType, initialValue);
            case 117:
                return createLongFromString(eDataType, initialValue);
            case 118:
                return createPartTextTypeFromString(eDataType, initialValue);
            case 119:
                return createSpecificationCodeFromString(eDataType, initialValue);
            case 120:
                return createStatusFromString(eDataType, initialValue);
            case 121:
                return createStringFromString(eDataType, initialValue);
            default:
                // Any ID outside 105 to 121 throws, and the data type's name is in the message.
                // Parsing is never tried for such an ID.
                throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
        }
    }

    /**
     * The reverse of createFromString. It uses the same ID-to-type mapping and sends each value to
     * its typed convert method. Reading text with ID 108 gives a Domain through
     * createDomainFromString, and writing that Domain back with ID 108 goes through
     * convertDomainToString. The two switches must list the same IDs in step, or a value could be
     * read but not written, or written but not read.
     */
    @Override
    public String convertToString(EDataType eDataType, Object instanceValue) {
        switch (eDataType.getClassifierID()) {
            case 105:
                return convertBigDecimalToString(eDataType, instanceValue);
            case 106:
                return convertBooleanToString(eDataType, instanceValue);
            case 107:
                return convertCardiovascularSeverityTypeToString(eDataType, instanceValue);
            case 108:
                return convertDomainToString(eDataType, instanceValue);
            case 109:
                return convertDoubleToString(eDataType, instanceValue);
            case 110:
                return convertEBooleanToString(eDataType, instanceValue);
            case 111:
                return convertECharToString(eDataType, instanceValue);
            case 112:
                return convertEIntToString(eDataType, instanceValue);
            case 113:
                return convertELongToString(eDataType, instanceValue);
            case 114:
                return convertExternalDBTypeToString(eDataType, instanceValue);
            case 115:
                return convertGenderRestrictionToString(eDataType, instanceValue);
            case 116:
                return convertIntegerToString(eDataType, instanceValue);
            case 117:
                return convertLongToString(eDataType, instanceValue);
            case 118:
                return convertPartTextTypeToString(eDataType, instanceValue);
            case 119:
                return convertSpecificationCodeToString(eDataType, instanceValue);
            case 120:
                return convertStatusToString(eDataType, instanceValue);
            case 121:
                return convertStringToString(eDataType, instanceValue);
            default:
                // The same rule holds as for parsing: an ID without a case throws, and no text is
                // produced.
                throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
        }
    }

    /**
     * Each typed creator returns a newly constructed object on every call and never caches or
     * reuses one, so two calls always give two distinct instances. create reaches this one for
     * classifier ID 0. Callers that know the type at compile time can call it directly and skip
     * the switch.
     */
    public AccessTemplate createAccessTemplate() {
        AccessTemplate accessTemplate = new AccessTemplate();
        return accessTemplate;
    }

    public AccessTemplatePermission createAccessTemplatePermission() {
        AccessTemplatePermission accessTemplatePermission = new AccessTemplatePermission();
        return accessTemplatePermission;
    }

    public AdministrationRoute createAdministrationRoute() {
        AdministrationRoute administrationRoute = new AdministrationRoute();
        return administrationRoute;
    }

    public AdministrationUnit createAdministrationUnit() {
        AdministrationUnit administrationUnit = new AdministrationUnit();
        return administrationUnit;
    }

    public AgendaProvider createAgendaProvider() {
        AgendaProvider agendaProvider = new AgendaProvider();
        return agendaProvider;
    }

    public AtcIndication createAtcIndication() {
        AtcIndication atcIndication = new AtcIndication();
        return atcIndication;
    }

    public BodyPart createBodyPart() {
        BodyPart bodyPart = new BodyPart();
        return bodyPart;
    }

    /**
     * The methods here are not in classifier ID order. This one serves ID 9, yet it sits before
     * the creators for IDs 7 and 8. When adding or looking up a class, find its creator by name
     * and not by its position in the file.
     */
    public BuiltInParameterSetSpecialtyAccess createBuiltInParameterSetSpecialtyAccess() {
        BuiltInParameterSetSpecialtyAccess builtInParameterSetSpecialtyAccess = new BuiltInParameterSetSpecialtyAccess();
        return builtInParameterSetSpecialtyAccess;
    }

    public BuiltInParameterCodeSetLink createBuiltInParameterCodeSetLink() {
        BuiltInParameterCodeSetLink builtInParameterCodeSetLink = new BuiltInParameterCodeSetLink();
        return builtInParameterCodeSetLink;
    }

    public BuiltInParameterSet createBuiltInParameterSet() {
        BuiltInParameterSet builtInParameterSet = new BuiltInParameterSet();
        return builtInParameterSet;
    }

    public BuiltInParameterTitle createBuiltInParameterTitle() {
        BuiltInParameterTitle builtInParameterTitle = new BuiltInParameterTitle();
        return builtInParameterTitle;
    }

    /**
     * Serves classifier ID 11. Like the others, the object has only what its own constructor gives
     * it. Nothing from this factory is set on it before it is returned.
     */
    public CardiovascularScore createCardiovascularScore() {
        CardiovascularScore cardiovascularScore = new CardiovascularScore();
        return cardiovascularScore;
    }

    public CareApproachPlanning createCareApproachPlanning() {
        CareApproachPlanning careApproachPlanning = new CareApproachPlanning();
        return careApproachPlanning;
    }

    public CarePlanActivity createCarePlanActivity() {
        CarePlanActivity carePlanActivity = new CarePlanActivity();
        return carePlanActivity;
    }

    public CivilStatus createCivilStatus() {
        CivilStatus civilStatus = new CivilStatus();
        return civilStatus;
    }

    public ClinicalLabel createClinicalLabel() {
        ClinicalLabel clinicalLabel = new ClinicalLabel();
        return clinicalLabel;
    }

    public CnkIndication createCnkIndication() {
        CnkIndication cnkIndication = new CnkIndication();
        return cnkIndication;
    }

    public CodedConsent createCodedConsent() {
        CodedConsent codedConsent = new CodedConsent();
        return codedConsent;
    }

    public CodedConsentSubType createCodedConsentSubType() {
        CodedConsentSubType codedConsentSubType = new CodedConsentSubType();
        return codedConsentSubType;
    }

    /**
     * Serves classifier ID 20. The related ContactScreenPart, ContactScreenPartMedical and
     * ContactScreenPartText creators that follow serve IDs 21 to 23, each as its own separate
     * class in the switch.
     */
    public ContactScreen createContactScreen() {
        ContactScreen contactScreen = new ContactScreen();
        return contactScreen;
    }

    public ContactScreenPart createContactScreenPart() {
        ContactScreenPart contactScreenPart = new ContactScreenPart();
        return contactScreenPart;
    }

    public ContactScreenPartMedical createContactScreenPartMedical() {
        ContactScreenPartMedical contactScreenPartMedical = new ContactScreenPartMedical();
        return contactScreenPartMedical;
    }

    public ContactScreenPartText createContactScreenPartText() {
        ContactScreenPartText contactScreenPartText = new ContactScreenPartText();
        return contactScreenPartText;
    }

    /**
     * The three EncounterTemplate creators serve IDs 28 to 30. They appear here before
     * CountryNationality and DayPeriod, which use the lower IDs 24 and 25.
     */
    public EncounterTemplate createEncounterTemplate() {
        EncounterTemplate encounterTemplate = new EncounterTemplate();
        return encounterTemplate;
    }

    public EncounterTemplateClinicalNote createEncounterTemplateClinicalNote() {
        EncounterTemplateClinicalNote encounterTemplateClinicalNote = new EncounterTemplateClinicalNote();
        return encounterTemplateClinicalNote;
    }

    public EncounterTemplateDocument createEncounterTemplateDocument() {
        EncounterTemplateDocument encounterTemplateDocument = new EncounterTemplateDocument();
        return encounterTemplateDocument;
    }

    public CountryNationality createCountryNationality() {
        CountryNationality countryNationality = new CountryNationality();
        return countryNationality;
    }

    public DayPeriod createDayPeriod() {
        DayPeriod dayPeriod = new DayPeriod();
        return dayPeriod;
    }

    public DefaultCareElementForCareApproach createDefaultCareElementForCareApproach() {
        DefaultCareElementForCareApproach defaultCareElementForCareApproach = new DefaultCareElementForCareApproach();
        return defaultCareElementForCareApproach;
    }

    public EnrollmentCodeToThesaurusCodes createEnrollmentCodeToThesaurusCodes() {
        EnrollmentCodeToThesaurusCodes enrollmentCodeToThesaurusCodes = new EnrollmentCodeToThesaurusCodes();
        return enrollmentCodeToThesaurusCodes;
    }

    public EnrollmentType createEnrollmentType() {
        EnrollmentType enrollmentType = new EnrollmentType();
        return enrollmentType;
    }

    public ExternalDBVersion createExternalDBVersion() {
        ExternalDBVersion externalDBVersion = new ExternalDBVersion();
        return externalDBVersion;
    }

    public ExternalLink createExternalLink() {
        ExternalLink externalLink = new ExternalLink();
        return externalLink;
    }

    public FAGGSiteUrl createFAGGSiteUrl() {
        FAGGSiteUrl faggSiteUrl = new FAGGSiteUrl();
        return faggSiteUrl;
    }

    public HCPartyType createHCPartyType() {
        HCPartyType hcPartyType = new HCPartyType();
        return hcPartyType;
    }

    public Hierarchy createHierarchy() {
        Hierarchy hierarchy = new Hierarchy();
        return hierarchy;
    }

    public HyrToVaccinIndication createHyrToVaccinIndication() {
        HyrToVaccinIndication hyrToVaccinIndication = new HyrToVaccinIndication();
        return hyrToVaccinIndication;
    }

    /**
     * Serves classifier ID 39. The ICPC2Chapter and ICPC2Code creators that follow serve 40 and
     * 41.
     */
    public ICD10Code createICD10Code() {
        ICD10Code icd10Code = new ICD10Code();
        return icd10Code;
    }

    public ICPC2Chapter createICPC2Chapter() {
        ICPC2Chapter icpc2Chapter = new ICPC2Chapter();
        return icpc2Chapter;
    }

    public ICPC2Code createICPC2Code() {
        ICPC2Code icpc2Code = new ICPC2Code();
        return icpc2Code;
    }

    public Indication createIndication() {
        Indication indication = new Indication();
        return indication;
    }

    public Ingredient createIngredient() {
        Ingredient ingredient = new Ingredient();
        return ingredient;
    }

    public InsulineMedication createInsulineMedication() {
        InsulineMedication insulineMedication = new InsulineMedication();
        return insulineMedication;
    }

    public LibraryDocument createLibraryDocument() {
        LibraryDocument libraryDocument = new LibraryDocument();
        return libraryDocument;
    }

    public LibraryDocumentCode createLibraryDocumentCode() {
        LibraryDocumentCode libraryDocumentCode = new LibraryDocumentCode();
        return libraryDocumentCode;
    }

    public Lifecycle createLifecycle() {
        Lifecycle lifecycle = new Lifecycle();
        return lifecycle;
    }

    public Localisation createLocalisation() {
        Localisation localisation = new Localisation();
        return localisation;
    }

    /**
     * Serves classifier ID 50, the first ID after the gap at 49 that create's switch leaves out.
     */
    public LookupHub createLookupHub() {
        LookupHub lookupHub = new LookupHub();
        return lookupHub;
    }

    public LookupLanguage createLookupLanguage() {
        LookupLanguage lookupLanguage = new LookupLanguage();
        return lookupLanguage;
    }

    public LookupSpeciality createLookupSpeciality() {
        LookupSpeciality lookupSpeciality = new LookupSpeciality();
        return lookupSpeciality;
    }

    public Map3CharNihiiToSpecialty createMap3CharNihiiToSpecialty() {
        Map3CharNihiiToSpecialty map3CharNihiiToSpecialty = new Map3CharNihiiToSpecialty();
        return map3CharNihiiToSpecialty;
    }

    /**
     * Serves classifier ID 54 and is created like any other class. create draws no link between it
     * and the Map3CharNihiiToSpecialty object returned by the method above.
     */
    public Map3CharNihiiToSpecialtyPK createMap3CharNihiiToSpecialtyPK() {
        Map3CharNihiiToSpecialtyPK map3CharNihiiToSpecialtyPK = new Map3CharNihiiToSpecialtyPK();
        return map3CharNihiiToSpecialtyPK;
    }

    public MedicationAmount createMedicationAmount() {
        MedicationAmount medicationAmount = new MedicationAmount();
        return medicationAmount;
    }

    public MedicationTemplate createMedicationTemplate() {
        MedicationTemplate medicationTemplate = new MedicationTemplate();
        return medicationTemplate;
    }

    public Nomenclature createNomenclature() {
        Nomenclature nomenclature = new Nomenclature();
        return nomenclature;
    }

    public Paragraph createParagraph() {
        Paragraph paragraph = new Paragraph();
        return paragraph;
    }

    public PatientWill createPatientWill() {
        PatientWill patientWill = new PatientWill();
        return patientWill;
    }

    public Periodicity createPeriodicity() {
        Periodicity periodicity = new Periodicity();
        return periodicity;
    }

    public PhysioClosure createPhysioClosure() {
        PhysioClosure physioClosure = new PhysioClosure();
        return physioClosure;
    }

    public PhysioEvaluation createPhysioEvaluation() {
        PhysioEvaluation physioEvaluation = new PhysioEvaluation();
        return physioEvaluation;
    }

    public PhysioPathology createPhysioPathology() {
        PhysioPathology physioPathology = new PhysioPathology();
        return physioPathology;
    }

    public PhysioPathologyCode createPhysioPathologyCode() {
        PhysioPathologyCode physioPathologyCode = new PhysioPathologyCode();
        return physioPathologyCode;
    }

    public PhysioTreatment createPhysioTreatment() {
        PhysioTreatment physioTreatment = new PhysioTreatment();
        return physioTreatment;
    }

    public PlanningType createPlanningType() {
        PlanningType planningType = new PlanningType();
        return planningType;
    }

    public ProductPackage createProductPackage() {
        ProductPackage productPackage = new ProductPackage();
        return productPackage;
    }

    public Profession createProfession() {
        Profession profession = new Profession();
        return profession;
    }

    public ProfessionalExposure createProfessionalExposure() {
        ProfessionalExposure professionalExposure = new ProfessionalExposure();
        return professionalExposure;
    }

    public RXMedidocAxis createRXMedidocAxis() {
        RXMedidocAxis rxMedidocAxis = new RXMedidocAxis();
        return rxMedidocAxis;
    }

    public RXMedidocTitles createRXMedidocTitles() {
        RXMedidocTitles rxMedidocTitles = new RXMedidocTitles();
        return rxMedidocTitles;
    }

    public Relation createRelation() {
        Relation relation = new Relation();
        return relation;
    }

    public ReportMedidocAxis createReportMedidocAxis() {
        ReportMedidocAxis reportMedidocAxis = new ReportMedidocAxis();
        return reportMedidocAxis;
    }

    public ReportMedidocTitles createReportMedidocTitles() {
        ReportMedidocTitles reportMedidocTitles = new ReportMedidocTitles();
        return reportMedidocTitles;
    }

    public ResultCode createResultCode() {
        ResultCode resultCode = new ResultCode();
        return resultCode;
    }

    public ResultEnumValue createResultEnumValue() {
        ResultEnumValue resultEnumValue = new ResultEnumValue();
        return resultEnumValue;
    }

    public ResultInternalCode createResultInternalCode() {
        ResultInternalCode resultInternalCode = new ResultInternalCode();
        return resultInternalCode;
    }

    public ResultUnit createResultUnit() {
        ResultUnit resultUnit = new ResultUnit();
        return resultUnit;
    }

    public Substance createSubstance() {
        Substance substance = new Substance();
        return substance;
    }

    public SupplyProblem createSupplyProblem() {
        SupplyProblem supplyProblem = new SupplyProblem();
        return supplyProblem;
    }

    /**
     * ThesaurusFR and ThesaurusNL are two separate classes with their own IDs, 86 and 87. Each is
     * built by its own creator, with no choice made between them here.
     */
    public ThesaurusFR createThesaurusFR() {
        ThesaurusFR thesaurusFR = new ThesaurusFR();
        return thesaurusFR;
    }

    public ThesaurusNL createThesaurusNL() {
        ThesaurusNL thesaurusNL = new ThesaurusNL();
        return thesaurusNL;
    }

    public ThesaurusParameterSetLink createThesaurusParameterSetLink() {
        ThesaurusParameterSetLink thesaurusParameterSetLink = new ThesaurusParameterSetLink();
        return thesaurusParameterSetLink;
    }

    public Title createTitle() {
        Title title = new Title();
        return title;
    }

    public TreatmentMediDoc createTreatmentMediDoc() {
        TreatmentMediDoc treatmentMediDoc = new TreatmentMediDoc();
        return treatmentMediDoc;
    }

    public Unit createUnit() {
        Unit unit = new Unit();
        return unit;
    }

    public VISupport createVISupport() {
        VISupport viSupport = new VISupport();
        return viSupport;
    }

    public VOS createVOS() {
        VOS vos = new VOS();
        return vos;
    }

    public VaccinAdultPlanning createVaccinAdultPlanning() {
        VaccinAdultPlanning vaccinAdultPlanning = new VaccinAdultPlanning();
        return vaccinAdultPlanning;
    }

    public VaccinDisease createVaccinDisease() {
        VaccinDisease vaccinDisease = new VaccinDisease();
        return vaccinDisease;
    }

    public VaccinDiseaseScheme createVaccinDiseaseScheme() {
        VaccinDiseaseScheme vaccinDiseaseScheme = new VaccinDiseaseScheme();
        return vaccinDiseaseScheme;
    }

    public VaccinIndScheme createVaccinIndScheme() {
        VaccinIndScheme vaccinIndScheme = new VaccinIndScheme();
        return vaccinIndScheme;
    }

    public VaccinIndication createVaccinIndication() {
        VaccinIndication vaccinIndication = new VaccinIndication();
        return vaccinIndication;
    }

    public VaccinScheme createVaccinScheme() {
        VaccinScheme vaccinScheme = new VaccinScheme();
        return vaccinScheme;
    }

    public VaccinationPlanning createVaccinationPlanning() {
        VaccinationPlanning vaccinationPlanning = new VaccinationPlanning();
        return vaccinationPlanning;
    }

    public VaccinnetIndication createVaccinnetIndication() {
        VaccinnetIndication vaccinnetIndication = new VaccinnetIndication();
        return vaccinnetIndication;
    }

    /**
     * Serves classifier ID 104, the highest class ID create handles. It sits before the creators
     * for VMP (102) and WADA (103).
     */
    public ZipCity createZipCity() {
        ZipCity zipCity = new ZipCity();
        return zipCity;
    }

    public VMP createVMP() {
        VMP vmp = new VMP();
        return vmp;
    }

    public WADA createWADA() {
        WADA wada = new WADA();
        return wada;
    }

    /**
     * Serves classifier ID 19, although it comes near the end of the file. The template creators
     * after it, for Moment of intake, Posology, Prescription, Template and
     * ThesaurusEncounterTemplateLink, are likewise out of ID order (57, 68, 69, 84 and 85).
     */
    public CodedPosologyEntryTemplate createCodedPosologyEntryTemplate() {
        CodedPosologyEntryTemplate codedPosologyEntryTemplate = new CodedPosologyEntryTemplate();
        return codedPosologyEntryTemplate;
    }

    public MomentOfIntakeTemplate createMomentOfIntakeTemplate() {
        MomentOfIntakeTemplate momentOfIntakeTemplate = new MomentOfIntakeTemplate();
        return momentOfIntakeTemplate;
    }

    public PosologyTemplate createPosologyTemplate() {
        PosologyTemplate posologyTemplate = new PosologyTemplate();
        return posologyTemplate;
    }

    public PrescriptionTemplate createPrescriptionTemplate() {
        PrescriptionTemplate prescriptionTemplate = new PrescriptionTemplate();
        return prescriptionTemplate;
    }

    public Template createTemplate() {
        Template template = new Template();
        return template;
    }

    public ThesaurusEncounterTemplateLink createThesaurusEncounterTemplateLink() {
        ThesaurusEncounterTemplateLink thesaurusEncounterTemplateLink = new ThesaurusEncounterTemplateLink();
        return thesaurusEncounterTemplateLink;
    }

    /**
     * EFactoryImpl does the parsing based on the given data type. This method only narrows the
     * Object it returns to BigDecimal. If the superclass gives back any other class for this data
     * type, the cast throws ClassCastException here and not inside the switch.
     */
    public BigDecimal createBigDecimalFromString(EDataType eDataType, String initialValue) {
        return (BigDecimal)super.createFromString(eDataType, initialValue);
    }

    /**
     * Converting to text needs no cast, so the value goes straight to the superclass. The typed
     * method exists so that convertToString has one target for each data type.
     */
    public String convertBigDecimalToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    public Boolean createBooleanFromString(EDataType eDataType, String initialValue) {
        return (Boolean)super.createFromString(eDataType, initialValue);
    }

    public String convertBooleanToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * The result is cast to CardiovascularSeverityType from the parameter enums package. The
     * Domain, GenderRestriction, PartTextType, SpecificationCode and Status methods below cast in
     * the same way to types from the contactscreen package.
     */
    public CardiovascularSeverityType createCardiovascularSeverityTypeFromString(EDataType eDataType, String initialValue) {
        return (CardiovascularSeverityType)super.createFromString(eDataType, initialValue);
    }

    public String convertCardiovascularSeverityTypeToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    public Domain createDomainFromString(EDataType eDataType, String initialValue) {
        return (Domain)super.createFromString(eDataType, initialValue);
    }

    public String convertDomainToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    public Double createDoubleFromString(EDataType eDataType, String initialValue) {
        return (Double)super.createFromString(eDataType, initialValue);
    }

    public String convertDoubleToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Returns Boolean, the same as createBooleanFromString. Only the data type passed in differs
     * (ID 110 against 106), so any difference in parsing comes from how the superclass treats each
     * data type.
     */
    public Boolean createEBooleanFromString(EDataType eDataType, String initialValue) {
        return (Boolean)super.createFromString(eDataType, initialValue);
    }

    public String convertEBooleanToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * The superclass result is cast to Character. The method is reached through createFromString
     * for data type ID 111.
     */
    public Character createECharFromString(EDataType eDataType, String initialValue) {
        return (Character)super.createFromString(eDataType, initialValue);
    }

    public String convertECharToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Paired with createIntegerFromString, and both return Integer. This one is reached for data
     * type ID 112, the other for 116.
     */
    public Integer createEIntFromString(EDataType eDataType, String initialValue) {
        return (Integer)super.createFromString(eDataType, initialValue);
    }

    public String convertEIntToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    public Long createELongFromString(EDataType eDataType, String initialValue) {
        return (Long)super.createFromString(eDataType, initialValue);
    }

    public String convertELongToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * ExternalDBType has no import, so under Java's name rules it comes from this class's own
     * package. Its cast works the same way as the enum casts around it.
     */
    public ExternalDBType createExternalDBTypeFromString(EDataType eDataType, String initialValue) {
        return (ExternalDBType)super.createFromString(eDataType, initialValue);
    }

    public String convertExternalDBTypeToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    public GenderRestriction createGenderRestrictionFromString(EDataType eDataType, String initialValue) {
        return (GenderRestriction)super.createFromString(eDataType, initialValue);
    }

    public String convertGenderRestrictionToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Serves data type ID 116. Its body is the same as createEIntFromString, and the two remain
     * separate only because the switch has a case for each data type.
     */
    public Integer createIntegerFromString(EDataType eDataType, String initialValue) {
        return (Integer)super.createFromString(eDataType, initialValue);
    }

    public String convertIntegerToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Serves data type ID 117 and returns Long, matching createELongFromString for ID 113.
     */
    public Long createLongFromString(EDataType eDataType, String initialValue) {
        return (Long)super.createFromString(eDataType, initialValue);
    }

    public String convertLongToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    public PartTextType createPartTextTypeFromString(EDataType eDataType, String initialValue) {
        return (PartTextType)super.createFromString(eDataType, initialValue);
    }

    public String convertPartTextTypeToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    public SpecificationCode createSpecificationCodeFromString(EDataType eDataType, String initialValue) {
        return (SpecificationCode)super.createFromString(eDataType, initialValue);
    }

    public String convertSpecificationCodeToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Serves data type ID 120. Status is imported from the contactscreen enums package, so a
     * different type with the same simple name does not apply here.
     */
    public Status createStatusFromString(EDataType eDataType, String initialValue) {
        return (Status)super.createFromString(eDataType, initialValue);
    }

    public String convertStatusToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * The cast to String only narrows the superclass's Object result. The method serves data type
     * ID 121, the highest ID that createFromString and convertToString accept.
     */
    public String createStringFromString(EDataType eDataType, String initialValue) {
        return (String)super.createFromString(eDataType, initialValue);
    }

    /**
     * Serves data type ID 121 on the writing side. It passes the value to the superclass like
     * every other convert method.
     */
    public String convertStringToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Returns the package this factory is attached to, cast to LookupPackage. A null from
     * getEPackage passes through the cast as null. Unlike the deprecated static getPackage, this
     * depends on the factory instance.
     */
    public LookupPackage getLookupPackage() {
        return (LookupPackage)getEPackage();
    }

} //LookupFactory

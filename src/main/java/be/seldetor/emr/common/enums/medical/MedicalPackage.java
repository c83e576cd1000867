/*
 * Builds and registers the Ecore metadata for 80 enumeration types, so EMF can convert and look up
 * their values by model name or classifier ID. Loading the class runs init, which reuses or
 * creates the single instance and resolves eleven sibling enum packages. It then drives all twelve
 * packages through two phases: createPackageContents makes empty EEnum objects with fixed IDs, and
 * initializePackageContents names them, binds each to its Java enum class and adds its literals.
 * This package is then frozen and put in the global package registry. The int constants, EEnum
 * fields, getters and the nested Literals interface all refer to the same 80 objects, which are
 * complete only once init has returned.
 */
package be.seldetor.emr.common.enums.medical;

import be.seldetor.emr.common.enums.EnumsPackage;
import be.seldetor.emr.common.enums.administrative.AdministrativePackage;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVPackage;
import be.seldetor.emr.common.enums.communication.CommunicationPackage;
import be.seldetor.emr.common.enums.ehealth.EhealthPackage;
import be.seldetor.emr.common.enums.insurability.InsurabilityPackage;
import be.seldetor.emr.common.enums.management.ManagementPackage;
import be.seldetor.emr.common.enums.medication.MedicationPackage;
import be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage;
import be.seldetor.emr.common.enums.security.SecurityPackage;
import be.seldetor.emr.common.enums.tarifplus.TarifplusPackage;

import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Extends EPackageImpl, so it inherits the classifier list, the factory link, the name, prefix and
 * URI setters, and the createEEnum, initEEnum and addEEnumLiteral helpers used below. Only one
 * instance is meant to exist: the constructor is private, and init is the only caller.
 */
public class MedicalPackage
    extends EPackageImpl
{
    /**
     * Model name, namespace URI and namespace prefix. initializePackageContents sets these same
     * strings as literals rather than reading the constants. A change to one must therefore be
     * repeated there. A change to the URI must also be repeated in the constructor, in the first
     * two registry lookups of init and in the final registry put.
     */
    public static final String eNAME = "medical";
    public static final String eNS_URI = "http://www.seldetor.be/EMRCommon/2013/enums/medical";
    public static final String eNS_PREFIX = "medical";
    /**
     * Classifier IDs. Each value equals the argument that createPackageContents passes to
     * createEEnum for the matching field. Because those calls run in ascending order and each
     * appends to getEClassifiers, the ID is also the enum's index in that list. For example,
     * CONTACT_TYPE is 2: contactTypeEEnum is the third EEnum created, so it sits at index 2.
     */
    public static final int CONFIDENTIALITY_TYPE = 0;
    public static final int THERAPEUTIC_LINK_TYPE = 1;
    public static final int CONTACT_TYPE = 2;
    public static final int SOEP_RULE_TYPE = 3;
    public static final int STATUS_TYPE = 4;
    /**
     * The declared order jumps here from 4 to 35, runs on to 79, and only then returns to 5 at
     * RISK_TYPE. Only the numbers matter. Taken together, the constants cover 0 through 79 once
     * each, which is what createPackageContents produces.
     */
    public static final int RISK_DATA_TYPE = 35;
    public static final int POSOLOGY_TYPE = 36;
    public static final int STATUS_LIFECYCLE_TYPE = 37;
    public static final int MEDICATION_ENTRY_VALIDATION_STATUS_TYPE = 38;
    public static final int ANTIBIOT_COMMENT_LEAF_TYPE = 39;
    public static final int WEEK_DAY_TYPE = 40;
    public static final int IMPORT_STATUS = 41;
    public static final int MEDICATION_TEMPLATE_ID_TYPE = 42;
    public static final int MEDICATION_STATUS_TYPE = 43;
    public static final int GMR_TYPE = 44;
    public static final int IMPORT_EXPORT_STATUS = 45;
    public static final int EFORM_EXPORT_TYPE = 46;
    public static final int CONTRA_INDICATION_SEVERITY_TYPE = 47;
    public static final int MEDICATION_MONITORING_SEVERITY_TYPE = 48;
    public static final int CONTRA_INDICATION_CONFIRMATION_TYPE = 49;
    public static final int INTERACTION_EFFECT_TYPE = 50;
    public static final int INTERACTION_QUALIFIER_TYPE = 51;
    public static final int PREGNANCY_STATUS_TYPE = 52;
    public static final int HIV_STATUS_TYPE = 53;
    public static final int CHILD_POSITION_TYPE = 54;
    public static final int MOVEMENT_TYPE = 55;
    public static final int HEART_TONE_TYPE = 56;
    public static final int SUB_CONTACT_TYPE = 57;
    public static final int MEDICATION_TYPE = 58;
    public static final int EXPORT_PREFERENCE_TYPE = 59;
    public static final int CONTACT_PERSON_TYPE = 60;
    public static final int EPISODE_SEVERITY_TYPE = 61;
    public static final int APPLICATION_TYPE = 62;
    public static final int CONTACT_LOCATION_TYPE = 63;
    /**
     * OKIDO_TYPE, OKIDO_SUB_TYPE and OKIDO_SEVERITY_TYPE are consecutive (64 to 66), matching the
     * three consecutive createEEnum calls for the okido fields.
     */
    public static final int OKIDO_TYPE = 64;
    public static final int OKIDO_SUB_TYPE = 65;
    public static final int OKIDO_SEVERITY_TYPE = 66;
    public static final int EXPORT_PREFERENCE_SOURCE_TYPE = 67;
    public static final int EXPORT_PREFERENCE_DESTINATION_TYPE = 68;
    public static final int TREATMENT_TYPE = 69;
    public static final int STATUS_SCHEMA_ENTRY = 70;
    public static final int RECURRENCE_TYPE = 71;
    public static final int AGREEMENT_TYPE = 72;
    /**
     * The constant is named GMFCS_2, while its getter is getGMFCS and its Literals field is GMFCS.
     * Its value 73 matches the createEEnum(73) call that builds gmfcsEEnum.
     */
    public static final int GMFCS_2 = 73;
    public static final int MEDICATION_MONITORING_CATEGORY = 74;
    public static final int PRESCRIPTION_STATUS_AT_IO = 75;
    public static final int INSTITUTION_TYPE = 76;
    public static final int VISION_OTHER_PRESCRIBER = 77;
    public static final int VALUE_TYPE = 78;
    public static final int VACCINATION_SYNC_STATUS = 79;
    /**
     * IDs 5 through 34 are declared after 79. createPackageContents still builds them in numeric
     * order, between statusTypeEEnum (4) and riskDataTypeEEnum (35).
     */
    public static final int RISK_TYPE = 5;
    public static final int LETTER_DIRECTION_TYPE = 6;
    public static final int CONTRA_INDICATION_CERTITUDE_TYPE = 7;
    public static final int SICK_LEAVE_INHIBITION_TYPE = 8;
    public static final int SICK_LEAVE_REASON_TYPE = 9;
    public static final int SICK_LEAVE_DAY_PART = 10;
    public static final int MEDICATION_CODE_TYPE = 11;
    public static final int LETTER_RECEIVER_TYPE = 12;
    public static final int LETTER_STATUS_IN_TYPE = 13;
    public static final int LETTER_STATUS_OUT_TYPE = 14;
    public static final int LETTER_TYPE = 15;
    public static final int TEMPORALITY_TYPE = 16;
    public static final int DAY_PERIOD_TYPE = 17;
    public static final int CONSENT_VALUE_TYPE = 18;
    public static final int PRESCRIPTION_STATUS_TYPE = 19;
    public static final int HEALTH_APPROACH_TYPE = 20;
    public static final int RESULT_STATE_TYPE = 21;
    public static final int LETTER_DOCUMENT_TYPE = 22;
    public static final int CONTRA_INDICATION_SOURCE_TYPE = 23;
    public static final int TITLE_CODE_TYPE = 24;
    public static final int PERIOD_TYPE = 25;
    public static final int PERIOD_REASON_TYPE = 26;
    public static final int LAB_RESULT_STATUS_TYPE = 27;
    public static final int QUALITY_TYPE = 28;
    public static final int TIME_INDICATION_UNIT = 29;
    public static final int RECURRENCE_UNIT_TYPE = 30;
    public static final int INVITATION_CODE = 31;
    public static final int SICK_LEAVE_PERIOD_TYPE = 32;
    public static final int SPECIFICATION_CODE_TYPE = 33;
    public static final int ABERRANT_TYPE = 34;
    /**
     * Guards init against building the package twice. It must stay above eINSTANCE, because static
     * initializers run in textual order. If this "= false" ran after eINSTANCE's call to init, it
     * would overwrite the true that init set, and the next init call would repeat the whole build.
     */
    private static boolean isInited = false;
    /**
     * The shared instance, assigned during class initialization. The first use of the class,
     * including through Literals, therefore runs init, and this field is set only after all 80
     * EEnums are created, filled and frozen.
     */
    public static final MedicalPackage eINSTANCE = init();
    /**
     * One field per enum. All are null until createPackageContents assigns them, and the getters
     * return these fields directly, so a getter called on an instance whose contents were never
     * created returns null.
     */
    private EEnum confidentialityTypeEEnum = null;
    private EEnum therapeuticLinkTypeEEnum = null;
    private EEnum contactTypeEEnum = null;
    private EEnum soepRuleTypeEEnum = null;
    private EEnum statusTypeEEnum = null;
    private EEnum riskDataTypeEEnum = null;
    private EEnum posologyTypeEEnum = null;
    private EEnum statusLifecycleTypeEEnum = null;
    private EEnum medicationEntryValidationStatusTypeEEnum = null;
    private EEnum antibiotCommentLeafTypeEEnum = null;
    private EEnum weekDayTypeEEnum = null;
    private EEnum importStatusEEnum = null;
    private EEnum medicationTemplateIdTypeEEnum = null;
    private EEnum medicationStatusTypeEEnum = null;
    private EEnum gmrTypeEEnum = null;
    private EEnum importExportStatusEEnum = null;
    private EEnum eFormExportTypeEEnum = null;
    private EEnum contraIndicationSeverityTypeEEnum = null;
    private EEnum medicationMonitoringSeverityTypeEEnum = null;
    private EEnum contraIndicationConfirmationTypeEEnum = null;
    private EEnum interactionEffectTypeEEnum = null;
    private EEnum interactionQualifierTypeEEnum = null;
    private EEnum pregnancyStatusTypeEEnum = null;
    private EEnum hivStatusTypeEEnum = null;
    private EEnum childPositionTypeEEnum = null;
    private EEnum movementTypeEEnum = null;
    private EEnum heartToneTypeEEnum = null;
    private EEnum subContactTypeEEnum = null;
    private EEnum medicationTypeEEnum = null;
    private EEnum exportPreferenceTypeEEnum = null;
    private EEnum contactPersonTypeEEnum = null;
    private EEnum episodeSeverityTypeEEnum = null;
    private EEnum applicationTypeEEnum = null;
    private EEnum contactLocationTypeEEnum = null;
    private EEnum okidoTypeEEnum = null;
    private EEnum okidoSubTypeEEnum = null;
    private EEnum okidoSeverityTypeEEnum = null;
    private EEnum exportPreferenceSourceTypeEEnum = null;
    private EEnum exportPreferenceDestinationTypeEEnum = null;
    private EEnum treatmentTypeEEnum = null;
    private EEnum statusSchemaEntryEEnum = null;
    private EEnum recurrenceTypeEEnum = null;
    private EEnum agreementTypeEEnum = null;
    /**
     * Holds the enum with ID 73. It is named gmfcsEEnum, although its ID constant is GMFCS_2.
     */
    private EEnum gmfcsEEnum = null;
    private EEnum medicationMonitoringCategoryEEnum = null;
    private EEnum prescriptionStatusAtIOEEnum = null;
    private EEnum institutionTypeEEnum = null;
    private EEnum visionOtherPrescriberEEnum = null;
    private EEnum valueTypeEEnum = null;
    private EEnum vaccinationSyncStatusEEnum = null;
    private EEnum riskTypeEEnum = null;
    private EEnum letterDirectionTypeEEnum = null;
    private EEnum contraIndicationCertitudeTypeEEnum = null;
    private EEnum sickLeaveInhibitionTypeEEnum = null;
    private EEnum sickLeaveReasonTypeEEnum = null;
    private EEnum sickLeaveDayPartEEnum = null;
    private EEnum medicationCodeTypeEEnum = null;
    private EEnum letterReceiverTypeEEnum = null;
    private EEnum letterStatusINTypeEEnum = null;
    private EEnum letterStatusOUTTypeEEnum = null;
    private EEnum letterTypeEEnum = null;
    private EEnum temporalityTypeEEnum = null;
    private EEnum dayPeriodTypeEEnum = null;
    private EEnum consentValueTypeEEnum = null;
    private EEnum prescriptionStatusTypeEEnum = null;
    private EEnum healthApproachTypeEEnum = null;
    private EEnum resultStateTypeEEnum = null;
    private EEnum letterDocumentTypeEEnum = null;
    private EEnum contraIndicationSourceTypeEEnum = null;
    private EEnum titleCodeTypeEEnum = null;
    private EEnum periodTypeEEnum = null;
    private EEnum periodReasonTypeEEnum = null;
    private EEnum labResultStatusTypeEEnum = null;
    private EEnum qualityTypeEEnum = null;
    private EEnum timeIndicationUnitEEnum = null;
    private EEnum recurrenceUnitTypeEEnum = null;
    private EEnum invitationCodeEEnum = null;
    private EEnum sickLeavePeriodTypeEEnum = null;
    private EEnum specificationCodeTypeEEnum = null;
    private EEnum aberrantTypeEEnum = null;
    /**
     * Set by the first createPackageContents call so that later calls return at once. Without it,
     * a second call would append another 80 EEnums to the classifier list, and IDs would no longer
     * equal list indices.
     */
    private boolean isCreated;
    /**
     * Same guard for initializePackageContents. Without it, a repeated call would rename the
     * package again and add every literal to its EEnum a second time.
     */
    private boolean isInitialized;

    /**
     * Private, so instances come only from init. It hands the namespace URI and the factory to
     * EPackageImpl. Reading MedicalFactory.eINSTANCE here starts that class's static
     * initialization if it has not yet run, before this package has any contents.
     */
    private MedicalPackage() {
        super("http://www.seldetor.be/EMRCommon/2013/enums/medical", MedicalFactory.eINSTANCE);
        // Both phase flags start false, so a new instance accepts exactly one effective call to
        // each phase.
        isCreated = false;
        isInitialized = false;
    }

    /**
     * Returns the fully built package. After the first run it returns the registered instance.
     * Otherwise it takes an already registered MedicalPackage or makes a new one, and resolves the
     * eleven sibling packages. It runs the create phase on all twelve packages, then the
     * initialize phase on all twelve, then freezes and registers this one. The phases are split so
     * that every package's EEnum objects exist before any package starts its initialize phase.
     */
    public static MedicalPackage init() {
        // Once the flag is set, init reads the instance back from the registry by namespace URI
        // instead of rebuilding it.
        if (isInited) {
            return (MedicalPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/medical");
        }
        // Uses the raw map get rather than getEPackage, so a lazily registered descriptor is not
        // resolved here. Any entry that is not already a MedicalPackage, whether absent or a
        // descriptor, leads to a new instance.
        final Object registeredMedicalPackage = EPackage.Registry.INSTANCE.get("http://www.seldetor.be/EMRCommon/2013/enums/medical");
        final MedicalPackage theMedicalPackage = (registeredMedicalPackage instanceof MedicalPackage) ? ((MedicalPackage)registeredMedicalPackage) : new MedicalPackage();
        // Set before any sibling package is touched. A call to init made while those packages
        // initialize then takes the early return above instead of starting a second build.
        MedicalPackage.isInited = true;
        // Each sibling is looked up by its own namespace URI, and getEPackage resolves
        // descriptors. When the result is not of the expected class, for example because nothing
        // is registered under that string, the code falls back to that class's eINSTANCE. Reading
        // eINSTANCE runs the sibling's static initialization.
        final Object registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums");
        final EnumsPackage theEnumsPackage = (EnumsPackage)((registeredPackage instanceof EnumsPackage) ? registeredPackage : EnumsPackage.eINSTANCE);
        final Object registeredPackage2 = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/communication");
        final CommunicationPackage theCommunicationPackage = (CommunicationPackage)((registeredPackage2 instanceof CommunicationPackage) ? registeredPackage2 : CommunicationPackage.eINSTANCE);
        final Object registeredPackage3 = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/personalinfo");
        final PersonalinfoPackage thePersonalinfoPackage = (PersonalinfoPackage)((registeredPackage3 instanceof PersonalinfoPackage) ? registeredPackage3 : PersonalinfoPackage.eINSTANCE);
        final Object registeredPackage4 = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/administrative");
        final AdministrativePackage theAdministrativePackage = (AdministrativePackage)((registeredPackage4 instanceof AdministrativePackage) ? registeredPackage4 : AdministrativePackage.eINSTANCE);
        final Object registeredPackage5 = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/security");
        final SecurityPackage theSecurityPackage = (SecurityPackage)((registeredPackage5 instanceof SecurityPackage) ? registeredPackage5 : SecurityPackage.eINSTANCE);
        final Object registeredPackage6 = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/medication");
        final MedicationPackage theMedicationPackage = (MedicationPackage)((registeredPackage6 instanceof MedicationPackage) ? registeredPackage6 : MedicationPackage.eINSTANCE);
        final Object registeredPackage7 = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/insurability");
        final InsurabilityPackage theInsurabilityPackage = (InsurabilityPackage)((registeredPackage7 instanceof InsurabilityPackage) ? registeredPackage7 : InsurabilityPackage.eINSTANCE);
        final Object registeredPackage8 = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/chapterIV");
        final ChapterIVPackage theChapterIVPackage = (ChapterIVPackage)((registeredPackage8 instanceof ChapterIVPackage) ? registeredPackage8 : ChapterIVPackage.eINSTANCE);
        final Object registeredPackage9 = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/management");
        final ManagementPackage theManagementPackage = (ManagementPackage)((registeredPackage9 instanceof ManagementPackage) ? registeredPackage9 : ManagementPackage.eINSTANCE);
        // This lookup and the next use URIs whose year segment differs from the others. Each
        // string is used as written; a mismatch simply sends the code to the eINSTANCE fallback.
        final Object registeredPackage10 = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2014/enums/ehealth");
        final EhealthPackage theEhealthPackage = (EhealthPackage)((registeredPackage10 instanceof EhealthPackage) ? registeredPackage10 : EhealthPackage.eINSTANCE);
        final Object registeredPackage11 = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2017/enums/tarifplus");
        final TarifplusPackage theTarifplusPackage = (TarifplusPackage)((registeredPackage11 instanceof TarifplusPackage) ? registeredPackage11 : TarifplusPackage.eINSTANCE);
        // Phase one: every package creates its empty classifiers. All twelve create calls finish
        // before the first initialize call below, so each package's EEnum objects exist when any
        // initialize phase starts.
        theMedicalPackage.createPackageContents();
        theEnumsPackage.createPackageContents();
        theCommunicationPackage.createPackageContents();
        thePersonalinfoPackage.createPackageContents();
        theAdministrativePackage.createPackageContents();
        theSecurityPackage.createPackageContents();
        theMedicationPackage.createPackageContents();
        theInsurabilityPackage.createPackageContents();
        theChapterIVPackage.createPackageContents();
        theManagementPackage.createPackageContents();
        theEhealthPackage.createPackageContents();
        theTarifplusPackage.createPackageContents();
        // Phase two: names, instance classes and literals are filled in. For this package that
        // means 80 initEEnum calls with their addEEnumLiteral calls. Its isInitialized flag makes
        // a repeated call a no-op.
        theMedicalPackage.initializePackageContents();
        theEnumsPackage.initializePackageContents();
        theCommunicationPackage.initializePackageContents();
        thePersonalinfoPackage.initializePackageContents();
        theAdministrativePackage.initializePackageContents();
        theSecurityPackage.initializePackageContents();
        theMedicationPackage.initializePackageContents();
        theInsurabilityPackage.initializePackageContents();
        theChapterIVPackage.initializePackageContents();
        theManagementPackage.initializePackageContents();
        theEhealthPackage.initializePackageContents();
        theTarifplusPackage.initializePackageContents();
        // Marks this package's metadata as frozen, so EMF treats it as fixed from here on. This
        // method does not freeze the sibling packages.
        theMedicalPackage.freeze();
        // Registered last, so the early return in later init calls, and any registry lookup by
        // this URI, finds the complete instance.
        EPackage.Registry.INSTANCE.put("http://www.seldetor.be/EMRCommon/2013/enums/medical", theMedicalPackage);
        // The caller is normally the eINSTANCE initializer above. That initializer stores this
        // result, and so does the registry.
        return theMedicalPackage;
    }

    /**
     * Returns the enum with ID 0. initializePackageContents gives it seven literals: NA, then C1
     * through C6 in ascending order.
     */
    public EEnum getConfidentialityType() {
        return confidentialityTypeEEnum;
    }

    /**
     * ID 1. Holds eight literals, from HOSPITAL_STAY to MEDICAL_HOUSE, in the order later reported
     * by getELiterals.
     */
    public EEnum getTherapeuticLinkType() {
        return therapeuticLinkTypeEEnum;
    }

    /**
     * ID 2. Holds 17 literals, from HOUSEVISIT to ECONSULT. NO_TYPE is an ordinary member of the
     * list, not an absent value.
     */
    public EEnum getContactType() {
        return contactTypeEEnum;
    }

    /**
     * ID 3. Holds six literals: SUBJECTIVE, OBJECTIVE, EVALUATION and PLANNING, then TREATMENT and
     * REASON.
     */
    public EEnum getSOEPRuleType() {
        return soepRuleTypeEEnum;
    }

    /**
     * ID 4, the last ID declared before the jump to 35. Holds ACTIVE, PASSIVE, NOT_RELEVANT and
     * NOT_PRESENT.
     */
    public EEnum getStatusType() {
        return statusTypeEEnum;
    }

    /**
     * ID 35, even though it is declared next to ID 4. It is created and initialized right after
     * the aberrant enum (34) and holds 14 literals, from HOUSING to PATHOLOGICAL.
     */
    public EEnum getRiskDataType() {
        return riskDataTypeEEnum;
    }

    /**
     * ID 36. Holds just two literals, FREETEXT and CODED.
     */
    public EEnum getPosologyType() {
        return posologyTypeEEnum;
    }

    /**
     * ID 37. Holds seven literals, from PLANNED to PRESCRIBED. It shares PLANNED and COMPLETED
     * with the enum behind getStatusSchemaEntry, but the two are separate types.
     */
    public EEnum getStatusLifecycleType() {
        return statusLifecycleTypeEEnum;
    }

    /**
     * ID 38. Holds three literals: NO_VALIDATION, VALIDATED and TO_BE_VALIDATED.
     */
    public EEnum getMedicationEntryValidationStatusType() {
        return medicationEntryValidationStatusTypeEEnum;
    }

    /**
     * ID 39. Holds two literals, HEADING and TITLE.
     */
    public EEnum getAntibiotCommentLeafType() {
        return antibiotCommentLeafTypeEEnum;
    }

    /**
     * ID 40. Holds seven literals, MONDAY through SUNDAY, added Monday first.
     */
    public EEnum getWeekDayType() {
        return weekDayTypeEEnum;
    }

    /**
     * ID 41. Holds QUEUED, RUNNING and FAILED. The enum at ID 45 repeats these names and adds
     * COMPLETED, but each is bound to its own Java enum class.
     */
    public EEnum getImportStatus() {
        return importStatusEEnum;
    }

    /**
     * ID 42. Holds CUSTOM_MEDICATION_TEMPLATE and MEDICATION_TEMPLATE.
     */
    public EEnum getMedicationTemplateIdType() {
        return medicationTemplateIdTypeEEnum;
    }

    /**
     * ID 43. Holds two literals, ACTIVE and STOPPED, separate from the ACTIVE in the ID 4 enum.
     */
    public EEnum getMedicationStatusType() {
        return medicationStatusTypeEEnum;
    }

    /**
     * ID 44. Holds NONE, SELF, PRACTICE and OTHER.
     */
    public EEnum getGMRType() {
        return gmrTypeEEnum;
    }

    /**
     * ID 45. Holds four literals, ending with COMPLETED, which the ID 41 enum lacks.
     */
    public EEnum getImportExportStatus() {
        return importExportStatusEEnum;
    }

    /**
     * ID 46. Holds PDF, KMEHR and ADR.
     */
    public EEnum getEFormExportType() {
        return eFormExportTypeEEnum;
    }

    /**
     * ID 47. Holds LOW, MEDIUM and HIGH in ascending order, the same names and order as ID 48.
     */
    public EEnum getContraIndicationSeverityType() {
        return contraIndicationSeverityTypeEEnum;
    }

    /**
     * ID 48. Holds LOW, MEDIUM and HIGH. ID 61 uses the same names but adds them in descending
     * order, so list positions differ between the two.
     */
    public EEnum getMedicationMonitoringSeverityType() {
        return medicationMonitoringSeverityTypeEEnum;
    }

    /**
     * ID 49. Holds six literals, from DEMOGRAPHIC_INFO to TREATMENTS.
     */
    public EEnum getContraIndicationConfirmationType() {
        return contraIndicationConfirmationTypeEEnum;
    }

    /**
     * ID 50. Holds five literals: ELEVATED, STRONGLY_ELEVATED, REDUCED, STRONGLY_REDUCED and
     * BIDIRECTIONAL.
     */
    public EEnum getInteractionEffectType() {
        return interactionEffectTypeEEnum;
    }

    /**
     * ID 51. Holds two literals, RIGHT then LEFT.
     */
    public EEnum getInteractionQualifierType() {
        return interactionQualifierTypeEEnum;
    }

    /**
     * ID 52. Holds ONGOING, BIRTH, MISCARRIAGE and ABORTION.
     */
    public EEnum getPregnancyStatusType() {
        return pregnancyStatusTypeEEnum;
    }

    /**
     * ID 53. Holds POSITIVE, NEGATIVE and UNKNOWN.
     */
    public EEnum getHIVStatusType() {
        return hivStatusTypeEEnum;
    }

    /**
     * ID 54. Holds OCCIPITAL, BREECH and TRANSVERSE.
     */
    public EEnum getChildPositionType() {
        return childPositionTypeEEnum;
    }

    /**
     * ID 55. Holds YES, NO and NOT_PERCEIVABLE, the same names as ID 56 but bound to a different
     * Java class.
     */
    public EEnum getMovementType() {
        return movementTypeEEnum;
    }

    /**
     * ID 56. Holds YES, NO and NOT_PERCEIVABLE.
     */
    public EEnum getHeartToneType() {
        return heartToneTypeEEnum;
    }

    /**
     * ID 57. Holds SOEP and CARE_ELEMENT.
     */
    public EEnum getSubContactType() {
        return subContactTypeEEnum;
    }

    /**
     * ID 58. Holds MEDICINAL_PRODUCT, MAGISTRAL, FREETEXT and SUBSTANCE_PRODUCT.
     */
    public EEnum getMedicationType() {
        return medicationTypeEEnum;
    }

    /**
     * ID 59. Holds NO_EXPORT, EXPORT and EXPORT_WITH_PREVIEW.
     */
    public EEnum getExportPreferenceType() {
        return exportPreferenceTypeEEnum;
    }

    /**
     * ID 60. Holds CARETEAM, FAMILY and OTHER.
     */
    public EEnum getContactPersonType() {
        return contactPersonTypeEEnum;
    }

    /**
     * ID 61. Holds HIGH, MEDIUM and LOW, added highest first.
     */
    public EEnum getEpisodeSeverityType() {
        return episodeSeverityTypeEEnum;
    }

    /**
     * ID 62. Holds FIRST_APPLICATION and EXTENSION.
     */
    public EEnum getApplicationType() {
        return applicationTypeEEnum;
    }

    /**
     * ID 63. Holds 13 literals, from PATIENT_HOME to TELEPHONE_CONSULTATION.
     */
    public EEnum getContactLocationType() {
        return contactLocationTypeEEnum;
    }

    /**
     * ID 64. Holds nine literals, from ANAMNESE to DELIBERATION.
     */
    public EEnum getOKIDOType() {
        return okidoTypeEEnum;
    }

    /**
     * ID 65. Holds 27 literals, from REASON to DELIBERATION_PARTICIPANT, the second longest list
     * here.
     */
    public EEnum getOKIDOSubType() {
        return okidoSubTypeEEnum;
    }

    /**
     * ID 66. Holds five literals, from VERY_HIGH down to VERY_LOW.
     */
    public EEnum getOKIDOSeverityType() {
        return okidoSeverityTypeEEnum;
    }

    /**
     * ID 67. Holds SUMEHR and MEDICATION_SCHEMA.
     */
    public EEnum getExportPreferenceSourceType() {
        return exportPreferenceSourceTypeEEnum;
    }

    /**
     * ID 68. Holds HUBS and one other destination, two literals in all.
     */
    public EEnum getExportPreferenceDestinationType() {
        return exportPreferenceDestinationTypeEEnum;
    }

    /**
     * ID 69. Holds DIAGNOSTIC, ADMINISTRATIVE, THERAPEUTIC and SURGICAL.
     */
    public EEnum getTreatmentType() {
        return treatmentTypeEEnum;
    }

    /**
     * ID 70. Holds NOT_PRESENT, PLANNED and COMPLETED.
     */
    public EEnum getStatusSchemaEntry() {
        return statusSchemaEntryEEnum;
    }

    /**
     * ID 71. Holds NONE, RECURRENCE and SCHEMA.
     */
    public EEnum getRecurrenceType() {
        return recurrenceTypeEEnum;
    }

    /**
     * ID 72. Holds eight literals, from EXTRA_18_SESSIONS to PATHOLOGY_14Q.
     */
    public EEnum getAgreementType() {
        return agreementTypeEEnum;
    }

    /**
     * ID 73, stored in gmfcsEEnum and numbered by the constant GMFCS_2. Holds LEVEL_1 through
     * LEVEL_5.
     */
    public EEnum getGMFCS() {
        return gmfcsEEnum;
    }

    /**
     * ID 74. Holds LAB, BIO, IMA, TEC, VAC and UNKNOWN.
     */
    public EEnum getMedicationMonitoringCategory() {
        return medicationMonitoringCategoryEEnum;
    }

    /**
     * ID 75. Holds NOT_SENT and SENT.
     */
    public EEnum getPrescriptionStatusAtIO() {
        return prescriptionStatusAtIOEEnum;
    }

    /**
     * ID 76. Holds HOSPITAL, WZC, PSYCHIATRIC_CARE_CENTER, REVALIDATION_CENTER and OTHER.
     */
    public EEnum getInstitutionType() {
        return institutionTypeEEnum;
    }

    /**
     * ID 77. Holds OPEN, CLOSED and GMD.
     */
    public EEnum getVisionOtherPrescriber() {
        return visionOtherPrescriberEEnum;
    }

    /**
     * ID 78. Holds nine literals, from TEXT to PERIOD.
     */
    public EEnum getValueType() {
        return valueTypeEEnum;
    }

    /**
     * ID 79, the last created and the last in the classifier list. Holds five literals, from NONE
     * to UPDATE_FAILED.
     */
    public EEnum getVaccinationSyncStatus() {
        return vaccinationSyncStatusEEnum;
    }

    /**
     * ID 5, the first of the block declared after 79. Holds seven literals, from COMORBIDITY to
     * ALLERGY.
     */
    public EEnum getRiskType() {
        return riskTypeEEnum;
    }

    /**
     * ID 6. Holds IN and OUT.
     */
    public EEnum getLetterDirectionType() {
        return letterDirectionTypeEEnum;
    }

    /**
     * ID 7. Holds LOW, POSSIBLE, HIGH and PROVEN.
     */
    public EEnum getContraIndicationCertitudeType() {
        return contraIndicationCertitudeTypeEEnum;
    }

    /**
     * ID 8. Holds ten literals, from SWIM to SCHOOLSPORTS.
     */
    public EEnum getSickLeaveInhibitionType() {
        return sickLeaveInhibitionTypeEEnum;
    }

    /**
     * ID 9. Holds eleven literals, starting ACCIDENT, ILLNESS. The ID 26 enum has overlapping
     * names in a different order and uses CONSULTATION where this one has CONSULT.
     */
    public EEnum getSickLeaveReasonType() {
        return sickLeaveReasonTypeEEnum;
    }

    /**
     * ID 10. Holds BEFORE_NOON, AFTERNOON and ENTIRE_DAY.
     */
    public EEnum getSickLeaveDayPart() {
        return sickLeaveDayPartEEnum;
    }

    /**
     * ID 11. Holds VOS, CNK, EAN, ATC, INN and VMPGROUP.
     */
    public EEnum getMedicationCodeType() {
        return medicationCodeTypeEEnum;
    }

    /**
     * ID 12. Holds TO and CC.
     */
    public EEnum getLetterReceiverType() {
        return letterReceiverTypeEEnum;
    }

    /**
     * ID 13. Holds UNREAD and READ.
     */
    public EEnum getLetterStatusINType() {
        return letterStatusINTypeEEnum;
    }

    /**
     * ID 14. Holds eight literals, from DRAFT_CAREGIVER to REVOKED.
     */
    public EEnum getLetterStatusOUTType() {
        return letterStatusOUTTypeEEnum;
    }

    /**
     * ID 15. Holds 17 literals, from NORMAL_LETTER to ABSENCE_CERTIFICATE.
     */
    public EEnum getLetterType() {
        return letterTypeEEnum;
    }

    /**
     * ID 16. Holds six literals, from CHRONIC to SUBACUTE.
     */
    public EEnum getTemporalityType() {
        return temporalityTypeEEnum;
    }

    /**
     * ID 17. Holds 19 literals, from MORNING to DURING_DINNER.
     */
    public EEnum getDayPeriodType() {
        return dayPeriodTypeEEnum;
    }

    /**
     * ID 18. Holds AGREED, DENIED and UNKNOWN.
     */
    public EEnum getConsentValueType() {
        return consentValueTypeEEnum;
    }

    /**
     * ID 19. Holds five literals, from NOT_COLLECTED to EXPIRED.
     */
    public EEnum getPrescriptionStatusType() {
        return prescriptionStatusTypeEEnum;
    }

    /**
     * ID 20. Holds DEFAULT and NORMAL.
     */
    public EEnum getHealthApproachType() {
        return healthApproachTypeEEnum;
    }

    /**
     * ID 21. Holds five comparison literals, from ISEQUAL to ISSMALLEROREQUAL.
     */
    public EEnum getResultStateType() {
        return resultStateTypeEEnum;
    }

    /**
     * ID 22. Holds BODY and ATTACHMENT.
     */
    public EEnum getLetterDocumentType() {
        return letterDocumentTypeEEnum;
    }

    /**
     * ID 23. Holds PATIENT, COLLEAGUE, SELF and LAB.
     */
    public EEnum getContraIndicationSourceType() {
        return contraIndicationSourceTypeEEnum;
    }

    /**
     * ID 24. Holds ten literals. It shares VOS, CNK, EAN, INN and VMPGROUP with ID 11, but is
     * bound to its own Java class.
     */
    public EEnum getTitleCodeType() {
        return titleCodeTypeEEnum;
    }

    /**
     * ID 25. Holds WORK_DISABILITY, STAY and OTHER.
     */
    public EEnum getPeriodType() {
        return periodTypeEEnum;
    }

    /**
     * ID 26. Holds eleven literals, starting ILLNESS, PREGNANCY.
     */
    public EEnum getPeriodReasonType() {
        return periodReasonTypeEEnum;
    }

    /**
     * ID 27. Holds ten literals, from INTERMEDIATE to UNKNOWN.
     */
    public EEnum getLabResultStatusType() {
        return labResultStatusTypeEEnum;
    }

    /**
     * ID 28. Holds 70 literals, the longest list in this package.
     */
    public EEnum getQualityType() {
        return qualityTypeEEnum;
    }

    /**
     * ID 29. Holds DAY, MINUTE, HOUR and SECOND, in that order rather than by size.
     */
    public EEnum getTimeIndicationUnit() {
        return timeIndicationUnitEEnum;
    }

    /**
     * ID 30. Holds DAY, WEEK, MONTH and YEAR.
     */
    public EEnum getRecurrenceUnitType() {
        return recurrenceUnitTypeEEnum;
    }

    /**
     * ID 31. Holds seven literals, from COLORECTAL_CANCER_SCREENING to PASSPORT_DIABETES.
     */
    public EEnum getInvitationCode() {
        return invitationCodeEEnum;
    }

    /**
     * ID 32. Holds FIRST, EXTENSION and RELAPSE.
     */
    public EEnum getSickLeavePeriodType() {
        return sickLeavePeriodTypeEEnum;
    }

    /**
     * ID 33. Holds eight literals, from VOS to PARAMETER.
     */
    public EEnum getSpecificationCodeType() {
        return specificationCodeTypeEEnum;
    }

    /**
     * ID 34, the last of the second declared block. Holds seven literals, from NORMAL to
     * SIGNIFICANTLY_HIGH.
     */
    public EEnum getAberrantType() {
        return aberrantTypeEEnum;
    }

    /**
     * Casts the factory that the constructor passed to EPackageImpl. The cast holds as long as
     * getEFactoryInstance still returns that MedicalFactory.
     */
    public MedicalFactory getMedicalFactory() {
        return (MedicalFactory)this.getEFactoryInstance();
    }

    /**
     * Phase one of init. Creates 80 empty EEnums with IDs 0 to 79. createEEnum appends each one to
     * the classifier list, so the calls must stay in ascending ID order for each enum's list index
     * to equal its ID. The numbers written here must also stay equal to the matching int
     * constants.
     */
    public void createPackageContents() {
        if (isCreated) {
            return;
        }
        this.isCreated = true;
        this.confidentialityTypeEEnum = this.createEEnum(0);
        this.therapeuticLinkTypeEEnum = this.createEEnum(1);
        this.contactTypeEEnum = this.createEEnum(2);
        this.soepRuleTypeEEnum = this.createEEnum(3);
        this.statusTypeEEnum = this.createEEnum(4);
        // Here riskTypeEEnum gets ID 5, right after 4. In the constant list, RISK_TYPE is declared
        // far below RISK_DATA_TYPE.
        this.riskTypeEEnum = this.createEEnum(5);
        this.letterDirectionTypeEEnum = this.createEEnum(6);
        this.contraIndicationCertitudeTypeEEnum = this.createEEnum(7);
        this.sickLeaveInhibitionTypeEEnum = this.createEEnum(8);
        this.sickLeaveReasonTypeEEnum = this.createEEnum(9);
        this.sickLeaveDayPartEEnum = this.createEEnum(10);
        this.medicationCodeTypeEEnum = this.createEEnum(11);
        this.letterReceiverTypeEEnum = this.createEEnum(12);
        this.letterStatusINTypeEEnum = this.createEEnum(13);
        this.letterStatusOUTTypeEEnum = this.createEEnum(14);
        this.letterTypeEEnum = this.createEEnum(15);
        this.temporalityTypeEEnum = this.createEEnum(16);
        this.dayPeriodTypeEEnum = this.createEEnum(17);
        this.consentValueTypeEEnum = this.createEEnum(18);
        this.prescriptionStatusTypeEEnum = this.createEEnum(19);
        this.healthApproachTypeEEnum = this.createEEnum(20);
        this.resultStateTypeEEnum = this.createEEnum(21);
        this.letterDocumentTypeEEnum = this.createEEnum(22);
        this.contraIndicationSourceTypeEEnum = this.createEEnum(23);
        this.titleCodeTypeEEnum = this.createEEnum(24);
        this.periodTypeEEnum = this.createEEnum(25);
        this.periodReasonTypeEEnum = this.createEEnum(26);
        this.labResultStatusTypeEEnum = this.createEEnum(27);
        this.qualityTypeEEnum = this.createEEnum(28);
        this.timeIndicationUnitEEnum = this.createEEnum(29);
        this.recurrenceUnitTypeEEnum = this.createEEnum(30);
        this.invitationCodeEEnum = this.createEEnum(31);
        this.sickLeavePeriodTypeEEnum = this.createEEnum(32);
        this.specificationCodeTypeEEnum = this.createEEnum(33);
        this.aberrantTypeEEnum = this.createEEnum(34);
        // IDs 35 onward continue directly after 34, so the list ends with
        // vaccinationSyncStatusEEnum at index 79.
        this.riskDataTypeEEnum = this.createEEnum(35);
        this.posologyTypeEEnum = this.createEEnum(36);
        this.statusLifecycleTypeEEnum = this.createEEnum(37);
        this.medicationEntryValidationStatusTypeEEnum = this.createEEnum(38);
        this.antibiotCommentLeafTypeEEnum = this.createEEnum(39);
        this.weekDayTypeEEnum = this.createEEnum(40);
        this.importStatusEEnum = this.createEEnum(41);
        this.medicationTemplateIdTypeEEnum = this.createEEnum(42);
        this.medicationStatusTypeEEnum = this.createEEnum(43);
        this.gmrTypeEEnum = this.createEEnum(44);
        this.importExportStatusEEnum = this.createEEnum(45);
        this.eFormExportTypeEEnum = this.createEEnum(46);
        this.contraIndicationSeverityTypeEEnum = this.createEEnum(47);
        this.medicationMonitoringSeverityTypeEEnum = this.createEEnum(48);
        this.contraIndicationConfirmationTypeEEnum = this.createEEnum(49);
        this.interactionEffectTypeEEnum = this.createEEnum(50);
        this.interactionQualifierTypeEEnum = this.createEEnum(51);
        this.pregnancyStatusTypeEEnum = this.createEEnum(52);
        this.hivStatusTypeEEnum = this.createEEnum(53);
        this.childPositionTypeEEnum = this.createEEnum(54);
        this.movementTypeEEnum = this.createEEnum(55);
        this.heartToneTypeEEnum = this.createEEnum(56);
        this.subContactTypeEEnum = this.createEEnum(57);
        this.medicationTypeEEnum = this.createEEnum(58);
        this.exportPreferenceTypeEEnum = this.createEEnum(59);
        this.contactPersonTypeEEnum = this.createEEnum(60);
        this.episodeSeverityTypeEEnum = this.createEEnum(61);
        this.applicationTypeEEnum = this.createEEnum(62);
        this.contactLocationTypeEEnum = this.createEEnum(63);
        this.okidoTypeEEnum = this.createEEnum(64);
        this.okidoSubTypeEEnum = this.createEEnum(65);
        this.okidoSeverityTypeEEnum = this.createEEnum(66);
        this.exportPreferenceSourceTypeEEnum = this.createEEnum(67);
        this.exportPreferenceDestinationTypeEEnum = this.createEEnum(68);
        this.treatmentTypeEEnum = this.createEEnum(69);
        this.statusSchemaEntryEEnum = this.createEEnum(70);
        this.recurrenceTypeEEnum = this.createEEnum(71);
        this.agreementTypeEEnum = this.createEEnum(72);
        // The ID 73 enum is created here and stored in gmfcsEEnum.
        this.gmfcsEEnum = this.createEEnum(73);
        this.medicationMonitoringCategoryEEnum = this.createEEnum(74);
        this.prescriptionStatusAtIOEEnum = this.createEEnum(75);
        this.institutionTypeEEnum = this.createEEnum(76);
        this.visionOtherPrescriberEEnum = this.createEEnum(77);
        this.valueTypeEEnum = this.createEEnum(78);
        this.vaccinationSyncStatusEEnum = this.createEEnum(79);
    }

    /**
     * Phase two of init. Sets the package name, prefix and URI, then handles each enum in ID
     * order. initEEnum binds it to its Java enum class and model name, and addEEnumLiteral appends
     * its literals. Each literal's value, name and literal string come from the Java enumerator,
     * and EMF looks literals up by those, so the order of addition only fixes the order of
     * getELiterals.
     */
    public void initializePackageContents() {
        if (this.isInitialized) {
            return;
        }
        this.isInitialized = true;
        // Sets the same three strings as eNAME, eNS_PREFIX and eNS_URI. The URI was already given
        // to the constructor, so here it is set to the same value again.
        this.setName("medical");
        this.setNsPrefix("medical");
        this.setNsURI("http://www.seldetor.be/EMRCommon/2013/enums/medical");
        // The string passed to initEEnum becomes the classifier name, so
        // getEClassifier("ConfidentialityType") on this package returns this EEnum. The Class
        // argument tells EMF which Java enum carries the values.
        this.initEEnum(this.confidentialityTypeEEnum, ConfidentialityType.class, "ConfidentialityType");
        this.addEEnumLiteral(this.confidentialityTypeEEnum, ConfidentialityType.NA);
        this.addEEnumLiteral(this.confidentialityTypeEEnum, ConfidentialityType.C1);
        this.addEEnumLiteral(this.confidentialityTypeEEnum, ConfidentialityType.C2);
        this.addEEnumLiteral(this.confidentialityTypeEEnum, ConfidentialityType.C3);
        this.addEEnumLiteral(this.confidentialityTypeEEnum, ConfidentialityType.C4);
        this.addEEnumLiteral(this.confidentialityTypeEEnum, ConfidentialityType.C5);
        this.addEEnumLiteral(this.confidentialityTypeEEnum, ConfidentialityType.C6);
        this.initEEnum(this.therapeuticLinkTypeEEnum, TherapeuticLinkType.class, "TherapeuticLinkType");
        this.addEEnumLiteral(this.therapeuticLinkTypeEEnum, TherapeuticLinkType.HOSPITAL_STAY);
        this.addEEnumLiteral(this.therapeuticLinkTypeEEnum, TherapeuticLinkType.HOSPITAL_AMBULATORY);
        this.addEEnumLiteral(this.therapeuticLinkTypeEEnum, TherapeuticLinkType.HOSPITAL_URGENCY);
        this.addEEnumLiteral(this.therapeuticLinkTypeEEnum, TherapeuticLinkType.GP_CONSULTATION);
        this.addEEnumLiteral(this.therapeuticLinkTypeEEnum, TherapeuticLinkType.SPECIALIST_CONSULTATION);
        this.addEEnumLiteral(this.therapeuticLinkTypeEEnum, TherapeuticLinkType.GMD);
        this.addEEnumLiteral(this.therapeuticLinkTypeEEnum, TherapeuticLinkType.CAREPATH);
        this.addEEnumLiteral(this.therapeuticLinkTypeEEnum, TherapeuticLinkType.MEDICAL_HOUSE);
        // This initEEnum block adds 17 literals. Adding any new Java enumerator to the model also
        // needs a matching line here.
        this.initEEnum(this.contactTypeEEnum, ContactType.class, "ContactType");
        this.addEEnumLiteral(this.contactTypeEEnum, ContactType.HOUSEVISIT);
        this.addEEnumLiteral(this.contactTypeEEnum, ContactType.CONSULT);
        this.addEEnumLiteral(this.contactTypeEEnum, ContactType.PRESCRIPTION);
        this.addEEnumLiteral(this.contactTypeEEnum, ContactType.CONSULT_THIRD_PARTY);
        this.addEEnumLiteral(this.contactTypeEEnum, ContactType.DOCUMENT_PROCESSING);
        this.addEEnumLiteral(this.contactTypeEEnum, ContactType.TELEPHONE_CONSULT);
        this.addEEnumLiteral(this.contactTypeEEnum, ContactType.CARE_HOME);
        this.addEEnumLiteral(this.contactTypeEEnum, ContactType.IMPORT);
        this.addEEnumLiteral(this.contactTypeEEnum, ContactType.ADVICE);
        this.addEEnumLiteral(this.contactTypeEEnum, ContactType.HOSPITAL_VISIT);
        this.addEEnumLiteral(this.contactTypeEEnum, ContactType.EMAIL);
        this.addEEnumLiteral(this.contactTypeEEnum, ContactType.DELIBERATION);
        this.addEEnumLiteral(this.contactTypeEEnum, ContactType.NO_TYPE);
        this.addEEnumLiteral(this.contactTypeEEnum, ContactType.FILE_UPDATE);
        this.addEEnumLiteral(this.contactTypeEEnum, ContactType.HOUSEVISIT_DOUBLE);
        this.addEEnumLiteral(this.contactTypeEEnum, ContactType.HOUSEVISIT_TRIPLE);
        this.addEEnumLiteral(this.contactTypeEEnum, ContactType.ECONSULT);
        this.initEEnum(this.soepRuleTypeEEnum, SOEPRuleType.class, "SOEPRuleType");
        this.addEEnumLiteral(this.soepRuleTypeEEnum, SOEPRuleType.SUBJECTIVE);
        this.addEEnumLiteral(this.soepRuleTypeEEnum, SOEPRuleType.OBJECTIVE);
        this.addEEnumLiteral(this.soepRuleTypeEEnum, SOEPRuleType.EVALUATION);
        this.addEEnumLiteral(this.soepRuleTypeEEnum, SOEPRuleType.PLANNING);
        this.addEEnumLiteral(this.soepRuleTypeEEnum, SOEPRuleType.TREATMENT);
        this.addEEnumLiteral(this.soepRuleTypeEEnum, SOEPRuleType.REASON);
        // The last enum of IDs 0 to 4. From the next line, initialization continues with ID 5
        // rather than the declared order of the constants.
        this.initEEnum(this.statusTypeEEnum, StatusType.class, "StatusType");
        this.addEEnumLiteral(this.statusTypeEEnum, StatusType.ACTIVE);
        this.addEEnumLiteral(this.statusTypeEEnum, StatusType.PASSIVE);
        this.addEEnumLiteral(this.statusTypeEEnum, StatusType.NOT_RELEVANT);
        this.addEEnumLiteral(this.statusTypeEEnum, StatusType.NOT_PRESENT);
        this.initEEnum(this.riskTypeEEnum, RiskType.class, "RiskType");
        this.addEEnumLiteral(this.riskTypeEEnum, RiskType.COMORBIDITY);
        this.addEEnumLiteral(this.riskTypeEEnum, RiskType.MEDICAL_INTOLERANCE);
        this.addEEnumLiteral(this.riskTypeEEnum, RiskType.OTHER_CONTRAINDICATION);
        this.addEEnumLiteral(this.riskTypeEEnum, RiskType.SOCIAL_INFORMATION);
        this.addEEnumLiteral(this.riskTypeEEnum, RiskType.FAMILY_HISTORY);
        this.addEEnumLiteral(this.riskTypeEEnum, RiskType.HABITUATION);
        this.addEEnumLiteral(this.riskTypeEEnum, RiskType.ALLERGY);
        this.initEEnum(this.letterDirectionTypeEEnum, LetterDirectionType.class, "LetterDirectionType");
        this.addEEnumLiteral(this.letterDirectionTypeEEnum, LetterDirectionType.IN);
        this.addEEnumLiteral(this.letterDirectionTypeEEnum, LetterDirectionType.OUT);
        this.initEEnum(this.contraIndicationCertitudeTypeEEnum, ContraIndicationCertitudeType.class, "ContraIndicationCertitudeType");
        this.addEEnumLiteral(this.contraIndicationCertitudeTypeEEnum, ContraIndicationCertitudeType.LOW);
        this.addEEnumLiteral(this.contraIndicationCertitudeTypeEEnum, ContraIndicationCertitudeType.POSSIBLE);
        this.addEEnumLiteral(this.contraIndicationCertitudeTypeEEnum, ContraIndicationCertitudeType.HIGH);
        this.addEEnumLiteral(this.contraIndicationCertitudeTypeEEnum, ContraIndicationCertitudeType.PROVEN);
        this.initEEnum(this.sickLeaveInhibitionTypeEEnum, SickLeaveInhibitionType.class, "SickLeaveInhibitionType");
        this.addEEnumLiteral(this.sickLeaveInhibitionTypeEEnum, SickLeaveInhibitionType.SWIM);
        this.addEEnumLiteral(this.sickLeaveInhibitionTypeEEnum, SickLeaveInhibitionType.WORK);
        this.addEEnumLiteral(this.sickLeaveInhibitionTypeEEnum, SickLeaveInhibitionType.FOLLOW_LESSONS);
        this.addEEnumLiteral(this.sickLeaveInhibitionTypeEEnum, SickLeaveInhibitionType.SPORT);
        this.addEEnumLiteral(this.sickLeaveInhibitionTypeEEnum, SickLeaveInhibitionType.TRAVEL);
        this.addEEnumLiteral(this.sickLeaveInhibitionTypeEEnum, SickLeaveInhibitionType.VOTE);
        this.addEEnumLiteral(this.sickLeaveInhibitionTypeEEnum, SickLeaveInhibitionType.DAYCARE);
        this.addEEnumLiteral(this.sickLeaveInhibitionTypeEEnum, SickLeaveInhibitionType.OTHER);
        this.addEEnumLiteral(this.sickLeaveInhibitionTypeEEnum, SickLeaveInhibitionType.HEAVYPHYSICALACTIVITY);
        this.addEEnumLiteral(this.sickLeaveInhibitionTypeEEnum, SickLeaveInhibitionType.SCHOOLSPORTS);
        // This block and the PeriodReasonType block further down use overlapping names in
        // different orders, so a position in one list says nothing about the other.
        this.initEEnum(this.sickLeaveReasonTypeEEnum, SickLeaveReasonType.class, "SickLeaveReasonType");
        this.addEEnumLiteral(this.sickLeaveReasonTypeEEnum, SickLeaveReasonType.ACCIDENT);
        this.addEEnumLiteral(this.sickLeaveReasonTypeEEnum, SickLeaveReasonType.ILLNESS);
        this.addEEnumLiteral(this.sickLeaveReasonTypeEEnum, SickLeaveReasonType.FAMILY);
        this.addEEnumLiteral(this.sickLeaveReasonTypeEEnum, SickLeaveReasonType.PREGNANCY);
        this.addEEnumLiteral(this.sickLeaveReasonTypeEEnum, SickLeaveReasonType.BREASTFEEDING);
        this.addEEnumLiteral(this.sickLeaveReasonTypeEEnum, SickLeaveReasonType.CONSULT);
        this.addEEnumLiteral(this.sickLeaveReasonTypeEEnum, SickLeaveReasonType.WORK_ACCIDENT);
        this.addEEnumLiteral(this.sickLeaveReasonTypeEEnum, SickLeaveReasonType.OTHER);
        this.addEEnumLiteral(this.sickLeaveReasonTypeEEnum, SickLeaveReasonType.HOSPITALISATION);
        this.addEEnumLiteral(this.sickLeaveReasonTypeEEnum, SickLeaveReasonType.OCCUPATIONALDISEASE);
        this.addEEnumLiteral(this.sickLeaveReasonTypeEEnum, SickLeaveReasonType.TRAVELTOFROMWORKACCIDENT);
        this.initEEnum(this.sickLeaveDayPartEEnum, SickLeaveDayPart.class, "SickLeaveDayPart");
        this.addEEnumLiteral(this.sickLeaveDayPartEEnum, SickLeaveDayPart.BEFORE_NOON);
        this.addEEnumLiteral(this.sickLeaveDayPartEEnum, SickLeaveDayPart.AFTERNOON);
        this.addEEnumLiteral(this.sickLeaveDayPartEEnum, SickLeaveDayPart.ENTIRE_DAY);
        // VOS, CNK and EAN recur in the TitleCodeType and SpecificationCodeType blocks. Each is a
        // separate Java enum and EEnum, so equal names do not collide.
        this.initEEnum(this.medicationCodeTypeEEnum, MedicationCodeType.class, "MedicationCodeType");
        this.addEEnumLiteral(this.medicationCodeTypeEEnum, MedicationCodeType.VOS);
        this.addEEnumLiteral(this.medicationCodeTypeEEnum, MedicationCodeType.CNK);
        this.addEEnumLiteral(this.medicationCodeTypeEEnum, MedicationCodeType.EAN);
        this.addEEnumLiteral(this.medicationCodeTypeEEnum, MedicationCodeType.ATC);
        this.addEEnumLiteral(this.medicationCodeTypeEEnum, MedicationCodeType.INN);
        this.addEEnumLiteral(this.medicationCodeTypeEEnum, MedicationCodeType.VMPGROUP);
        this.initEEnum(this.letterReceiverTypeEEnum, LetterReceiverType.class, "LetterReceiverType");
        this.addEEnumLiteral(this.letterReceiverTypeEEnum, LetterReceiverType.TO);
        this.addEEnumLiteral(this.letterReceiverTypeEEnum, LetterReceiverType.CC);
        this.initEEnum(this.letterStatusINTypeEEnum, LetterStatusINType.class, "LetterStatusINType");
        this.addEEnumLiteral(this.letterStatusINTypeEEnum, LetterStatusINType.UNREAD);
        this.addEEnumLiteral(this.letterStatusINTypeEEnum, LetterStatusINType.READ);
        this.initEEnum(this.letterStatusOUTTypeEEnum, LetterStatusOUTType.class, "LetterStatusOUTType");
        this.addEEnumLiteral(this.letterStatusOUTTypeEEnum, LetterStatusOUTType.DRAFT_CAREGIVER);
        this.addEEnumLiteral(this.letterStatusOUTTypeEEnum, LetterStatusOUTType.DRAFT_SECRETARY);
        this.addEEnumLiteral(this.letterStatusOUTTypeEEnum, LetterStatusOUTType.TO_VALIDATE);
        this.addEEnumLiteral(this.letterStatusOUTTypeEEnum, LetterStatusOUTType.FINAL);
        this.addEEnumLiteral(this.letterStatusOUTTypeEEnum, LetterStatusOUTType.IN_PROGRESS);
        this.addEEnumLiteral(this.letterStatusOUTTypeEEnum, LetterStatusOUTType.SENT);
        this.addEEnumLiteral(this.letterStatusOUTTypeEEnum, LetterStatusOUTType.PRINTED);
        this.addEEnumLiteral(this.letterStatusOUTTypeEEnum, LetterStatusOUTType.REVOKED);
        this.initEEnum(this.letterTypeEEnum, LetterType.class, "LetterType");
        this.addEEnumLiteral(this.letterTypeEEnum, LetterType.NORMAL_LETTER);
        this.addEEnumLiteral(this.letterTypeEEnum, LetterType.RADIOLOGY);
        this.addEEnumLiteral(this.letterTypeEEnum, LetterType.LAB_RESULT);
        this.addEEnumLiteral(this.letterTypeEEnum, LetterType.CERTIFICATE);
        this.addEEnumLiteral(this.letterTypeEEnum, LetterType.CONTACT_LETTER);
        this.addEEnumLiteral(this.letterTypeEEnum, LetterType.SICK_LEAVE);
        this.addEEnumLiteral(this.letterTypeEEnum, LetterType.INVITATION);
        this.addEEnumLiteral(this.letterTypeEEnum, LetterType.SUMEHR_EXPORT);
        this.addEEnumLiteral(this.letterTypeEEnum, LetterType.ANY);
        this.addEEnumLiteral(this.letterTypeEEnum, LetterType.ANONYMOUS);
        this.addEEnumLiteral(this.letterTypeEEnum, LetterType.TINETTI);
        this.addEEnumLiteral(this.letterTypeEEnum, LetterType.BELRAI);
        this.addEEnumLiteral(this.letterTypeEEnum, LetterType.HELENA_MESSAGE);
        this.addEEnumLiteral(this.letterTypeEEnum, LetterType.MULT_EMEDIATT_ATTESTATION);
        this.addEEnumLiteral(this.letterTypeEEnum, LetterType.MULT_EMEDIATT_PATIENT_CONFIRMATION_INITIAL);
        this.addEEnumLiteral(this.letterTypeEEnum, LetterType.MULT_EMEDIATT_PATIENT_CONFIRMATION_RETRACTION);
        this.addEEnumLiteral(this.letterTypeEEnum, LetterType.ABSENCE_CERTIFICATE);
        this.initEEnum(this.temporalityTypeEEnum, TemporalityType.class, "TemporalityType");
        this.addEEnumLiteral(this.temporalityTypeEEnum, TemporalityType.CHRONIC);
        this.addEEnumLiteral(this.temporalityTypeEEnum, TemporalityType.ACUTE);
        this.addEEnumLiteral(this.temporalityTypeEEnum, TemporalityType.ONESHOT);
        this.addEEnumLiteral(this.temporalityTypeEEnum, TemporalityType.REACTIVATION);
        this.addEEnumLiteral(this.temporalityTypeEEnum, TemporalityType.REMISSION);
        this.addEEnumLiteral(this.temporalityTypeEEnum, TemporalityType.SUBACUTE);
        // With 19 literals, this is the longest block among IDs 0 to 27.
        this.initEEnum(this.dayPeriodTypeEEnum, DayPeriodType.class, "DayPeriodType");
        this.addEEnumLiteral(this.dayPeriodTypeEEnum, DayPeriodType.MORNING);
        this.addEEnumLiteral(this.dayPeriodTypeEEnum, DayPeriodType.AFTERNOON);
        this.addEEnumLiteral(this.dayPeriodTypeEEnum, DayPeriodType.EVENING);
        this.addEEnumLiteral(this.dayPeriodTypeEEnum, DayPeriodType.NIGHT);
        this.addEEnumLiteral(this.dayPeriodTypeEEnum, DayPeriodType.BEFORE_LUNCH);
        this.addEEnumLiteral(this.dayPeriodTypeEEnum, DayPeriodType.BEFORE_BREAKFAST);
        this.addEEnumLiteral(this.dayPeriodTypeEEnum, DayPeriodType.BEFORE_DINNER);
        this.addEEnumLiteral(this.dayPeriodTypeEEnum, DayPeriodType.THE_HOUR_OF_SLEEP);
        this.addEEnumLiteral(this.dayPeriodTypeEEnum, DayPeriodType.BETWEEN_MEALS);
        this.addEEnumLiteral(this.dayPeriodTypeEEnum, DayPeriodType.BETWEEN_LUNCH_AND_DINNER);
        this.addEEnumLiteral(this.dayPeriodTypeEEnum, DayPeriodType.BETWEEN_BREAKFAST_AND_LUNCH);
        this.addEEnumLiteral(this.dayPeriodTypeEEnum, DayPeriodType.BETWEEN_DINNER_AND_SLEEP);
        this.addEEnumLiteral(this.dayPeriodTypeEEnum, DayPeriodType.AFTER_MEAL);
        this.addEEnumLiteral(this.dayPeriodTypeEEnum, DayPeriodType.AFTER_LUNCH);
        this.addEEnumLiteral(this.dayPeriodTypeEEnum, DayPeriodType.AFTER_BREAKFAST);
        this.addEEnumLiteral(this.dayPeriodTypeEEnum, DayPeriodType.AFTER_DINNER);
        this.addEEnumLiteral(this.dayPeriodTypeEEnum, DayPeriodType.DURING_BREAKFAST);
        this.addEEnumLiteral(this.dayPeriodTypeEEnum, DayPeriodType.DURING_LUNCH);
        this.addEEnumLiteral(this.dayPeriodTypeEEnum, DayPeriodType.DURING_DINNER);
        this.initEEnum(this.consentValueTypeEEnum, ConsentValueType.class, "ConsentValueType");
        this.addEEnumLiteral(this.consentValueTypeEEnum, ConsentValueType.AGREED);
        this.addEEnumLiteral(this.consentValueTypeEEnum, ConsentValueType.DENIED);
        this.addEEnumLiteral(this.consentValueTypeEEnum, ConsentValueType.UNKNOWN);
        this.initEEnum(this.prescriptionStatusTypeEEnum, PrescriptionStatusType.class, "PrescriptionStatusType");
        this.addEEnumLiteral(this.prescriptionStatusTypeEEnum, PrescriptionStatusType.NOT_COLLECTED);
        this.addEEnumLiteral(this.prescriptionStatusTypeEEnum, PrescriptionStatusType.COLLECTED);
        this.addEEnumLiteral(this.prescriptionStatusTypeEEnum, PrescriptionStatusType.NOT_IN_RECIPE);
        this.addEEnumLiteral(this.prescriptionStatusTypeEEnum, PrescriptionStatusType.REVOKED);
        this.addEEnumLiteral(this.prescriptionStatusTypeEEnum, PrescriptionStatusType.EXPIRED);
        this.initEEnum(this.healthApproachTypeEEnum, HealthApproachType.class, "HealthApproachType");
        this.addEEnumLiteral(this.healthApproachTypeEEnum, HealthApproachType.DEFAULT);
        this.addEEnumLiteral(this.healthApproachTypeEEnum, HealthApproachType.NORMAL);
        this.initEEnum(this.resultStateTypeEEnum, ResultStateType.class, "ResultStateType");
        this.addEEnumLiteral(this.resultStateTypeEEnum, ResultStateType.ISEQUAL);
        this.addEEnumLiteral(this.resultStateTypeEEnum, ResultStateType.ISSMALLER);
        this.addEEnumLiteral(this.resultStateTypeEEnum, ResultStateType.ISGREATER);
        this.addEEnumLiteral(this.resultStateTypeEEnum, ResultStateType.ISGREATEROREQUAL);
        this.addEEnumLiteral(this.resultStateTypeEEnum, ResultStateType.ISSMALLEROREQUAL);
        this.initEEnum(this.letterDocumentTypeEEnum, LetterDocumentType.class, "LetterDocumentType");
        this.addEEnumLiteral(this.letterDocumentTypeEEnum, LetterDocumentType.BODY);
        this.addEEnumLiteral(this.letterDocumentTypeEEnum, LetterDocumentType.ATTACHMENT);
        this.initEEnum(this.contraIndicationSourceTypeEEnum, ContraIndicationSourceType.class, "ContraIndicationSourceType");
        this.addEEnumLiteral(this.contraIndicationSourceTypeEEnum, ContraIndicationSourceType.PATIENT);
        this.addEEnumLiteral(this.contraIndicationSourceTypeEEnum, ContraIndicationSourceType.COLLEAGUE);
        this.addEEnumLiteral(this.contraIndicationSourceTypeEEnum, ContraIndicationSourceType.SELF);
        this.addEEnumLiteral(this.contraIndicationSourceTypeEEnum, ContraIndicationSourceType.LAB);
        this.initEEnum(this.titleCodeTypeEEnum, TitleCodeType.class, "TitleCodeType");
        this.addEEnumLiteral(this.titleCodeTypeEEnum, TitleCodeType.VOS);
        this.addEEnumLiteral(this.titleCodeTypeEEnum, TitleCodeType.CNK);
        this.addEEnumLiteral(this.titleCodeTypeEEnum, TitleCodeType.EAN);
        this.addEEnumLiteral(this.titleCodeTypeEEnum, TitleCodeType.MEDIDOC);
        this.addEEnumLiteral(this.titleCodeTypeEEnum, TitleCodeType.INDICATION);
        this.addEEnumLiteral(this.titleCodeTypeEEnum, TitleCodeType.RESULT_CODE);
        this.addEEnumLiteral(this.titleCodeTypeEEnum, TitleCodeType.SPECIALISATION);
        this.addEEnumLiteral(this.titleCodeTypeEEnum, TitleCodeType.PARAMETERSET);
        this.addEEnumLiteral(this.titleCodeTypeEEnum, TitleCodeType.INN);
        this.addEEnumLiteral(this.titleCodeTypeEEnum, TitleCodeType.VMPGROUP);
        this.initEEnum(this.periodTypeEEnum, PeriodType.class, "PeriodType");
        this.addEEnumLiteral(this.periodTypeEEnum, PeriodType.WORK_DISABILITY);
        this.addEEnumLiteral(this.periodTypeEEnum, PeriodType.STAY);
        this.addEEnumLiteral(this.periodTypeEEnum, PeriodType.OTHER);
        this.initEEnum(this.periodReasonTypeEEnum, PeriodReasonType.class, "PeriodReasonType");
        this.addEEnumLiteral(this.periodReasonTypeEEnum, PeriodReasonType.ILLNESS);
        this.addEEnumLiteral(this.periodReasonTypeEEnum, PeriodReasonType.PREGNANCY);
        this.addEEnumLiteral(this.periodReasonTypeEEnum, PeriodReasonType.WORK_ACCIDENT);
        this.addEEnumLiteral(this.periodReasonTypeEEnum, PeriodReasonType.BREASTFEEDING);
        this.addEEnumLiteral(this.periodReasonTypeEEnum, PeriodReasonType.CONSULTATION);
        this.addEEnumLiteral(this.periodReasonTypeEEnum, PeriodReasonType.ACCIDENT);
        this.addEEnumLiteral(this.periodReasonTypeEEnum, PeriodReasonType.FAMILY);
        this.addEEnumLiteral(this.periodReasonTypeEEnum, PeriodReasonType.OTHER);
        this.addEEnumLiteral(this.periodReasonTypeEEnum, PeriodReasonType.HOSPITALISATION);
        this.addEEnumLiteral(this.periodReasonTypeEEnum, PeriodReasonType.OCCUPATIONALDISEASE);
        this.addEEnumLiteral(this.periodReasonTypeEEnum, PeriodReasonType.TRAVELTOFROMWORKACCIDENT);
        this.initEEnum(this.labResultStatusTypeEEnum, LabResultStatusType.class, "LabResultStatusType");
        this.addEEnumLiteral(this.labResultStatusTypeEEnum, LabResultStatusType.INTERMEDIATE);
        this.addEEnumLiteral(this.labResultStatusTypeEEnum, LabResultStatusType.FINAL);
        this.addEEnumLiteral(this.labResultStatusTypeEEnum, LabResultStatusType.REGISTERED);
        this.addEEnumLiteral(this.labResultStatusTypeEEnum, LabResultStatusType.PRELIMINARY);
        this.addEEnumLiteral(this.labResultStatusTypeEEnum, LabResultStatusType.AMENDED);
        this.addEEnumLiteral(this.labResultStatusTypeEEnum, LabResultStatusType.CORRECTED);
        this.addEEnumLiteral(this.labResultStatusTypeEEnum, LabResultStatusType.APPENDED);
        this.addEEnumLiteral(this.labResultStatusTypeEEnum, LabResultStatusType.CANCELLED);
        this.addEEnumLiteral(this.labResultStatusTypeEEnum, LabResultStatusType.ENTERED_IN_ERROR);
        this.addEEnumLiteral(this.labResultStatusTypeEEnum, LabResultStatusType.UNKNOWN);
        // The QualityType block runs for 70 addEEnumLiteral calls, from PRIVATE_PRACTICE to
        // SORTING_CENTER, before the next initEEnum.
        this.initEEnum(this.qualityTypeEEnum, QualityType.class, "QualityType");
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.PRIVATE_PRACTICE);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.IN_HOSPITAL);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.IN_COMPANY);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.PATIENT);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.HOSPITAL);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.COMPANY);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.DOCTOR);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.PHYSIOTHERAPIST);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.NURSE);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.LABO);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.INSTITUTION);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.HUB);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.INSTITUTION_EHP);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.GROUP_PRACTICE);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.VITALINK);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.DEPARTMENT);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.IN_LAB);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.IN_INSTITUTION);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.RETIREMENT);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.GROUP);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.AMBULANCE_RESCUER);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.APPLIED_PSYCH_BACHELOR);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.AUDICIEN);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.AUDIOLOGIST);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.DENTIST);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.DIETICIAN);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.FAMILY_SCIENCE_BACHELOR);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.GERONTOLOGY_MASTER);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.IMAGING_TECHNOLOGIST);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.IMPLANTPROVIDER);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.LAB_TECHNOLOGIST);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.LOGOPEDIST);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.MIDWIFE);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.OCCUPATIONAL_THERAPIST);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.OPTICIEN);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.ORTHOPEDAGOGIST_MASTER);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.ORTHOPEDIST);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.ORTHOPTIST);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.PEDIATRIC_NURSE);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.PHARMACIST);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.PHARMACIST_ASSISTANT);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.PODOLOGIST);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.PRACTICALNURSE);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.PSYCHOLOGIST);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.PSYCHOMOTOR_THERAPY);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.READAPTATION_BACHELOR);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.SOCIAL_WORKER);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.SPECIALIZED_EDUCATOR);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.TRUSS_MAKER);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.GROUP_DOCTORS);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.GUARD_POST);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.ICP);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.SITE);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.MEDICAL_HOUSE);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.OFFICE_DOCTORS);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.OTD_PHARMACY);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.PHARMACY);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.PSYCH_HOUSE);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.TREATMENT_CENTER);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.PALLIATIVE_CARE);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.OFFICE_DENTISTS);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.HOME_SERVICES);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.CONSORTIUM);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.CTRL_ORGANISM);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.LEGAL_PSY);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.PROT_ACC);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.REEDUCATION);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.OF_BAND);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.CAMPUS);
        this.addEEnumLiteral(this.qualityTypeEEnum, QualityType.SORTING_CENTER);
        this.initEEnum(this.timeIndicationUnitEEnum, TimeIndicationUnit.class, "TimeIndicationUnit");
        this.addEEnumLiteral(this.timeIndicationUnitEEnum, TimeIndicationUnit.DAY);
        this.addEEnumLiteral(this.timeIndicationUnitEEnum, TimeIndicationUnit.MINUTE);
        this.addEEnumLiteral(this.timeIndicationUnitEEnum, TimeIndicationUnit.HOUR);
        this.addEEnumLiteral(this.timeIndicationUnitEEnum, TimeIndicationUnit.SECOND);
        this.initEEnum(this.recurrenceUnitTypeEEnum, RecurrenceUnitType.class, "RecurrenceUnitType");
        this.addEEnumLiteral(this.recurrenceUnitTypeEEnum, RecurrenceUnitType.DAY);
        this.addEEnumLiteral(this.recurrenceUnitTypeEEnum, RecurrenceUnitType.WEEK);
        this.addEEnumLiteral(this.recurrenceUnitTypeEEnum, RecurrenceUnitType.MONTH);
        this.addEEnumLiteral(this.recurrenceUnitTypeEEnum, RecurrenceUnitType.YEAR);
        this.initEEnum(this.invitationCodeEEnum, InvitationCode.class, "InvitationCode");
        this.addEEnumLiteral(this.invitationCodeEEnum, InvitationCode.COLORECTAL_CANCER_SCREENING);
        this.addEEnumLiteral(this.invitationCodeEEnum, InvitationCode.BREAST_CANCER_SCREENING);
        this.addEEnumLiteral(this.invitationCodeEEnum, InvitationCode.CERVICAL_CANCER_SCREENING);
        this.addEEnumLiteral(this.invitationCodeEEnum, InvitationCode.GMR_PLUS);
        this.addEEnumLiteral(this.invitationCodeEEnum, InvitationCode.CAREPLAN_DIABETES);
        this.addEEnumLiteral(this.invitationCodeEEnum, InvitationCode.CAREPLAN_CKD);
        this.addEEnumLiteral(this.invitationCodeEEnum, InvitationCode.PASSPORT_DIABETES);
        this.initEEnum(this.sickLeavePeriodTypeEEnum, SickLeavePeriodType.class, "SickLeavePeriodType");
        this.addEEnumLiteral(this.sickLeavePeriodTypeEEnum, SickLeavePeriodType.FIRST);
        this.addEEnumLiteral(this.sickLeavePeriodTypeEEnum, SickLeavePeriodType.EXTENSION);
        this.addEEnumLiteral(this.sickLeavePeriodTypeEEnum, SickLeavePeriodType.RELAPSE);
        this.initEEnum(this.specificationCodeTypeEEnum, SpecificationCodeType.class, "SpecificationCodeType");
        this.addEEnumLiteral(this.specificationCodeTypeEEnum, SpecificationCodeType.VOS);
        this.addEEnumLiteral(this.specificationCodeTypeEEnum, SpecificationCodeType.CNK);
        this.addEEnumLiteral(this.specificationCodeTypeEEnum, SpecificationCodeType.EAN);
        this.addEEnumLiteral(this.specificationCodeTypeEEnum, SpecificationCodeType.MEDIDOC);
        this.addEEnumLiteral(this.specificationCodeTypeEEnum, SpecificationCodeType.VACCINATION);
        this.addEEnumLiteral(this.specificationCodeTypeEEnum, SpecificationCodeType.TREATMENT);
        this.addEEnumLiteral(this.specificationCodeTypeEEnum, SpecificationCodeType.REFERRAL);
        this.addEEnumLiteral(this.specificationCodeTypeEEnum, SpecificationCodeType.PARAMETER);
        this.initEEnum(this.aberrantTypeEEnum, AberrantType.class, "AberrantType");
        this.addEEnumLiteral(this.aberrantTypeEEnum, AberrantType.NORMAL);
        this.addEEnumLiteral(this.aberrantTypeEEnum, AberrantType.HIGH);
        this.addEEnumLiteral(this.aberrantTypeEEnum, AberrantType.VERYHIGH);
        this.addEEnumLiteral(this.aberrantTypeEEnum, AberrantType.LOW);
        this.addEEnumLiteral(this.aberrantTypeEEnum, AberrantType.VERYLOW);
        this.addEEnumLiteral(this.aberrantTypeEEnum, AberrantType.SIGNIFICANTLY_LOW);
        this.addEEnumLiteral(this.aberrantTypeEEnum, AberrantType.SIGNIFICANTLY_HIGH);
        // First enum of IDs 35 to 79. Initialization follows ID order from here to
        // vaccinationSyncStatusEEnum, matching the create order.
        this.initEEnum(this.riskDataTypeEEnum, RiskDataType.class, "RiskDataType");
        this.addEEnumLiteral(this.riskDataTypeEEnum, RiskDataType.HOUSING);
        this.addEEnumLiteral(this.riskDataTypeEEnum, RiskDataType.RELATIONAL);
        this.addEEnumLiteral(this.riskDataTypeEEnum, RiskDataType.FINANCIAL);
        this.addEEnumLiteral(this.riskDataTypeEEnum, RiskDataType.FAMILY);
        this.addEEnumLiteral(this.riskDataTypeEEnum, RiskDataType.PARENTS);
        this.addEEnumLiteral(this.riskDataTypeEEnum, RiskDataType.CHILDREN);
        this.addEEnumLiteral(this.riskDataTypeEEnum, RiskDataType.JUSTICE);
        this.addEEnumLiteral(this.riskDataTypeEEnum, RiskDataType.SCHOOL);
        this.addEEnumLiteral(this.riskDataTypeEEnum, RiskDataType.EDUCATION);
        this.addEEnumLiteral(this.riskDataTypeEEnum, RiskDataType.PROFESSION);
        this.addEEnumLiteral(this.riskDataTypeEEnum, RiskDataType.OTHER);
        this.addEEnumLiteral(this.riskDataTypeEEnum, RiskDataType.HABITUATION);
        this.addEEnumLiteral(this.riskDataTypeEEnum, RiskDataType.SOCIAL);
        this.addEEnumLiteral(this.riskDataTypeEEnum, RiskDataType.PATHOLOGICAL);
        this.initEEnum(this.posologyTypeEEnum, PosologyType.class, "PosologyType");
        this.addEEnumLiteral(this.posologyTypeEEnum, PosologyType.FREETEXT);
        this.addEEnumLiteral(this.posologyTypeEEnum, PosologyType.CODED);
        this.initEEnum(this.statusLifecycleTypeEEnum, StatusLifecycleType.class, "StatusLifecycleType");
        this.addEEnumLiteral(this.statusLifecycleTypeEEnum, StatusLifecycleType.PLANNED);
        this.addEEnumLiteral(this.statusLifecycleTypeEEnum, StatusLifecycleType.COMPLETED);
        this.addEEnumLiteral(this.statusLifecycleTypeEEnum, StatusLifecycleType.CANCELLED);
        this.addEEnumLiteral(this.statusLifecycleTypeEEnum, StatusLifecycleType.REFUSED);
        this.addEEnumLiteral(this.statusLifecycleTypeEEnum, StatusLifecycleType.POSTPONED);
        this.addEEnumLiteral(this.statusLifecycleTypeEEnum, StatusLifecycleType.PENDING);
        this.addEEnumLiteral(this.statusLifecycleTypeEEnum, StatusLifecycleType.PRESCRIBED);
        this.initEEnum(this.medicationEntryValidationStatusTypeEEnum, MedicationEntryValidationStatusType.class, "MedicationEntryValidationStatusType");
        this.addEEnumLiteral(this.medicationEntryValidationStatusTypeEEnum, MedicationEntryValidationStatusType.NO_VALIDATION);
        this.addEEnumLiteral(this.medicationEntryValidationStatusTypeEEnum, MedicationEntryValidationStatusType.VALIDATED);
        this.addEEnumLiteral(this.medicationEntryValidationStatusTypeEEnum, MedicationEntryValidationStatusType.TO_BE_VALIDATED);
        this.initEEnum(this.antibiotCommentLeafTypeEEnum, AntibiotCommentLeafType.class, "AntibiotCommentLeafType");
        this.addEEnumLiteral(this.antibiotCommentLeafTypeEEnum, AntibiotCommentLeafType.HEADING);
        this.addEEnumLiteral(this.antibiotCommentLeafTypeEEnum, AntibiotCommentLeafType.TITLE);
        this.initEEnum(this.weekDayTypeEEnum, WeekDayType.class, "WeekDayType");
        this.addEEnumLiteral(this.weekDayTypeEEnum, WeekDayType.MONDAY);
        this.addEEnumLiteral(this.weekDayTypeEEnum, WeekDayType.TUESDAY);
        this.addEEnumLiteral(this.weekDayTypeEEnum, WeekDayType.WEDNESDAY);
        this.addEEnumLiteral(this.weekDayTypeEEnum, WeekDayType.THURSDAY);
        this.addEEnumLiteral(this.weekDayTypeEEnum, WeekDayType.FRIDAY);
        this.addEEnumLiteral(this.weekDayTypeEEnum, WeekDayType.SATURDAY);
        this.addEEnumLiteral(this.weekDayTypeEEnum, WeekDayType.SUNDAY);
        // ImportStatus gets three literals here, and ImportExportStatus below gets the same three
        // plus COMPLETED.
        this.initEEnum(this.importStatusEEnum, ImportStatus.class, "ImportStatus");
        this.addEEnumLiteral(this.importStatusEEnum, ImportStatus.QUEUED);
        this.addEEnumLiteral(this.importStatusEEnum, ImportStatus.RUNNING);
        this.addEEnumLiteral(this.importStatusEEnum, ImportStatus.FAILED);
        this.initEEnum(this.medicationTemplateIdTypeEEnum, MedicationTemplateIdType.class, "MedicationTemplateIdType");
        this.addEEnumLiteral(this.medicationTemplateIdTypeEEnum, MedicationTemplateIdType.CUSTOM_MEDICATION_TEMPLATE);
        this.addEEnumLiteral(this.medicationTemplateIdTypeEEnum, MedicationTemplateIdType.MEDICATION_TEMPLATE);
        this.initEEnum(this.medicationStatusTypeEEnum, MedicationStatusType.class, "MedicationStatusType");
        this.addEEnumLiteral(this.medicationStatusTypeEEnum, MedicationStatusType.ACTIVE);
        this.addEEnumLiteral(this.medicationStatusTypeEEnum, MedicationStatusType.STOPPED);
        this.initEEnum(this.gmrTypeEEnum, GMRType.class, "GMRType");
        this.addEEnumLiteral(this.gmrTypeEEnum, GMRType.NONE);
        this.addEEnumLiteral(this.gmrTypeEEnum, GMRType.SELF);
        this.addEEnumLiteral(this.gmrTypeEEnum, GMRType.PRACTICE);
        this.addEEnumLiteral(this.gmrTypeEEnum, GMRType.OTHER);
        this.initEEnum(this.importExportStatusEEnum, ImportExportStatus.class, "ImportExportStatus");
        this.addEEnumLiteral(this.importExportStatusEEnum, ImportExportStatus.QUEUED);
        this.addEEnumLiteral(this.importExportStatusEEnum, ImportExportStatus.RUNNING);
        this.addEEnumLiteral(this.importExportStatusEEnum, ImportExportStatus.FAILED);
        this.addEEnumLiteral(this.importExportStatusEEnum, ImportExportStatus.COMPLETED);
        this.initEEnum(this.eFormExportTypeEEnum, EFormExportType.class, "EFormExportType");
        this.addEEnumLiteral(this.eFormExportTypeEEnum, EFormExportType.PDF);
        this.addEEnumLiteral(this.eFormExportTypeEEnum, EFormExportType.KMEHR);
        this.addEEnumLiteral(this.eFormExportTypeEEnum, EFormExportType.ADR);
        // This block and the next add LOW, MEDIUM and HIGH in ascending order, while
        // EpisodeSeverityType below adds HIGH first.
        this.initEEnum(this.contraIndicationSeverityTypeEEnum, ContraIndicationSeverityType.class, "ContraIndicationSeverityType");
        this.addEEnumLiteral(this.contraIndicationSeverityTypeEEnum, ContraIndicationSeverityType.LOW);
        this.addEEnumLiteral(this.contraIndicationSeverityTypeEEnum, ContraIndicationSeverityType.MEDIUM);
        this.addEEnumLiteral(this.contraIndicationSeverityTypeEEnum, ContraIndicationSeverityType.HIGH);
        this.initEEnum(this.medicationMonitoringSeverityTypeEEnum, MedicationMonitoringSeverityType.class, "MedicationMonitoringSeverityType");
        this.addEEnumLiteral(this.medicationMonitoringSeverityTypeEEnum, MedicationMonitoringSeverityType.LOW);
        this.addEEnumLiteral(this.medicationMonitoringSeverityTypeEEnum, MedicationMonitoringSeverityType.MEDIUM);
        this.addEEnumLiteral(this.medicationMonitoringSeverityTypeEEnum, MedicationMonitoringSeverityType.HIGH);
        this.initEEnum(this.contraIndicationConfirmationTypeEEnum, ContraIndicationConfirmationType.class, "ContraIndicationConfirmationType");
        this.addEEnumLiteral(this.contraIndicationConfirmationTypeEEnum, ContraIndicationConfirmationType.DEMOGRAPHIC_INFO);
        this.addEEnumLiteral(this.contraIndicationConfirmationTypeEEnum, ContraIndicationConfirmationType.LAB);
        this.addEEnumLiteral(this.contraIndicationConfirmationTypeEEnum, ContraIndicationConfirmationType.CARE_ELEMENT);
        this.addEEnumLiteral(this.contraIndicationConfirmationTypeEEnum, ContraIndicationConfirmationType.PARAMETERS);
        this.addEEnumLiteral(this.contraIndicationConfirmationTypeEEnum, ContraIndicationConfirmationType.PLANNING);
        this.addEEnumLiteral(this.contraIndicationConfirmationTypeEEnum, ContraIndicationConfirmationType.TREATMENTS);
        this.initEEnum(this.interactionEffectTypeEEnum, InteractionEffectType.class, "InteractionEffectType");
        this.addEEnumLiteral(this.interactionEffectTypeEEnum, InteractionEffectType.ELEVATED);
        this.addEEnumLiteral(this.interactionEffectTypeEEnum, InteractionEffectType.STRONGLY_ELEVATED);
        this.addEEnumLiteral(this.interactionEffectTypeEEnum, InteractionEffectType.REDUCED);
        this.addEEnumLiteral(this.interactionEffectTypeEEnum, InteractionEffectType.STRONGLY_REDUCED);
        this.addEEnumLiteral(this.interactionEffectTypeEEnum, InteractionEffectType.BIDIRECTIONAL);
        this.initEEnum(this.interactionQualifierTypeEEnum, InteractionQualifierType.class, "InteractionQualifierType");
        this.addEEnumLiteral(this.interactionQualifierTypeEEnum, InteractionQualifierType.RIGHT);
        this.addEEnumLiteral(this.interactionQualifierTypeEEnum, InteractionQualifierType.LEFT);
        this.initEEnum(this.pregnancyStatusTypeEEnum, PregnancyStatusType.class, "PregnancyStatusType");
        this.addEEnumLiteral(this.pregnancyStatusTypeEEnum, PregnancyStatusType.ONGOING);
        this.addEEnumLiteral(this.pregnancyStatusTypeEEnum, PregnancyStatusType.BIRTH);
        this.addEEnumLiteral(this.pregnancyStatusTypeEEnum, PregnancyStatusType.MISCARRIAGE);
        this.addEEnumLiteral(this.pregnancyStatusTypeEEnum, PregnancyStatusType.ABORTION);
        this.initEEnum(this.hivStatusTypeEEnum, HIVStatusType.class, "HIVStatusType");
        this.addEEnumLiteral(this.hivStatusTypeEEnum, HIVStatusType.POSITIVE);
        this.addEEnumLiteral(this.hivStatusTypeEEnum, HIVStatusType.NEGATIVE);
        this.addEEnumLiteral(this.hivStatusTypeEEnum, HIVStatusType.UNKNOWN);
        this.initEEnum(this.childPositionTypeEEnum, ChildPositionType.class, "ChildPositionType");
        this.addEEnumLiteral(this.childPositionTypeEEnum, ChildPositionType.OCCIPITAL);
        this.addEEnumLiteral(this.childPositionTypeEEnum, ChildPositionType.BREECH);
        this.addEEnumLiteral(this.childPositionTypeEEnum, ChildPositionType.TRANSVERSE);
        this.initEEnum(this.movementTypeEEnum, MovementType.class, "MovementType");
        this.addEEnumLiteral(this.movementTypeEEnum, MovementType.YES);
        this.addEEnumLiteral(this.movementTypeEEnum, MovementType.NO);
        this.addEEnumLiteral(this.movementTypeEEnum, MovementType.NOT_PERCEIVABLE);
        this.initEEnum(this.heartToneTypeEEnum, HeartToneType.class, "HeartToneType");
        this.addEEnumLiteral(this.heartToneTypeEEnum, HeartToneType.YES);
        this.addEEnumLiteral(this.heartToneTypeEEnum, HeartToneType.NO);
        this.addEEnumLiteral(this.heartToneTypeEEnum, HeartToneType.NOT_PERCEIVABLE);
        this.initEEnum(this.subContactTypeEEnum, SubContactType.class, "SubContactType");
        this.addEEnumLiteral(this.subContactTypeEEnum, SubContactType.SOEP);
        this.addEEnumLiteral(this.subContactTypeEEnum, SubContactType.CARE_ELEMENT);
        this.initEEnum(this.medicationTypeEEnum, MedicationType.class, "MedicationType");
        this.addEEnumLiteral(this.medicationTypeEEnum, MedicationType.MEDICINAL_PRODUCT);
        this.addEEnumLiteral(this.medicationTypeEEnum, MedicationType.MAGISTRAL);
        this.addEEnumLiteral(this.medicationTypeEEnum, MedicationType.FREETEXT);
        this.addEEnumLiteral(this.medicationTypeEEnum, MedicationType.SUBSTANCE_PRODUCT);
        this.initEEnum(this.exportPreferenceTypeEEnum, ExportPreferenceType.class, "ExportPreferenceType");
        this.addEEnumLiteral(this.exportPreferenceTypeEEnum, ExportPreferenceType.NO_EXPORT);
        this.addEEnumLiteral(this.exportPreferenceTypeEEnum, ExportPreferenceType.EXPORT);
        this.addEEnumLiteral(this.exportPreferenceTypeEEnum, ExportPreferenceType.EXPORT_WITH_PREVIEW);
        this.initEEnum(this.contactPersonTypeEEnum, ContactPersonType.class, "ContactPersonType");
        this.addEEnumLiteral(this.contactPersonTypeEEnum, ContactPersonType.CARETEAM);
        this.addEEnumLiteral(this.contactPersonTypeEEnum, ContactPersonType.FAMILY);
        this.addEEnumLiteral(this.contactPersonTypeEEnum, ContactPersonType.OTHER);
        this.initEEnum(this.episodeSeverityTypeEEnum, EpisodeSeverityType.class, "EpisodeSeverityType");
        this.addEEnumLiteral(this.episodeSeverityTypeEEnum, EpisodeSeverityType.HIGH);
        this.addEEnumLiteral(this.episodeSeverityTypeEEnum, EpisodeSeverityType.MEDIUM);
        this.addEEnumLiteral(this.episodeSeverityTypeEEnum, EpisodeSeverityType.LOW);
        this.initEEnum(this.applicationTypeEEnum, ApplicationType.class, "ApplicationType");
        this.addEEnumLiteral(this.applicationTypeEEnum, ApplicationType.FIRST_APPLICATION);
        this.addEEnumLiteral(this.applicationTypeEEnum, ApplicationType.EXTENSION);
        this.initEEnum(this.contactLocationTypeEEnum, ContactLocationType.class, "ContactLocationType");
        this.addEEnumLiteral(this.contactLocationTypeEEnum, ContactLocationType.PATIENT_HOME);
        this.addEEnumLiteral(this.contactLocationTypeEEnum, ContactLocationType.DAY_HOSPITAL);
        this.addEEnumLiteral(this.contactLocationTypeEEnum, ContactLocationType.PRACTICE);
        this.addEEnumLiteral(this.contactLocationTypeEEnum, ContactLocationType.PRACTICE_HOSPITAL);
        this.addEEnumLiteral(this.contactLocationTypeEEnum, ContactLocationType.PRACTICE_MEDICAL_SERVICE);
        this.addEEnumLiteral(this.contactLocationTypeEEnum, ContactLocationType.PSYCHIATRIC_HOME);
        this.addEEnumLiteral(this.contactLocationTypeEEnum, ContactLocationType.HOSPITAL);
        this.addEEnumLiteral(this.contactLocationTypeEEnum, ContactLocationType.RESIDENCE_DISABLED_PERSONS);
        this.addEEnumLiteral(this.contactLocationTypeEEnum, ContactLocationType.REST_HOME);
        this.addEEnumLiteral(this.contactLocationTypeEEnum, ContactLocationType.REVALIDATION_NOT_HOSPITALIZED);
        this.addEEnumLiteral(this.contactLocationTypeEEnum, ContactLocationType.REVALIDATION_HOSPITALIZED);
        this.addEEnumLiteral(this.contactLocationTypeEEnum, ContactLocationType.VIDEO_CONSULTATION);
        this.addEEnumLiteral(this.contactLocationTypeEEnum, ContactLocationType.TELEPHONE_CONSULTATION);
        this.initEEnum(this.okidoTypeEEnum, OKIDOType.class, "OKIDOType");
        this.addEEnumLiteral(this.okidoTypeEEnum, OKIDOType.ANAMNESE);
        this.addEEnumLiteral(this.okidoTypeEEnum, OKIDOType.EXAMINATION);
        this.addEEnumLiteral(this.okidoTypeEEnum, OKIDOType.DIAGNOSE);
        this.addEEnumLiteral(this.okidoTypeEEnum, OKIDOType.CARE_PLAN);
        this.addEEnumLiteral(this.okidoTypeEEnum, OKIDOType.EVALUATION);
        this.addEEnumLiteral(this.okidoTypeEEnum, OKIDOType.CLOSURE);
        this.addEEnumLiteral(this.okidoTypeEEnum, OKIDOType.TREATMENT);
        this.addEEnumLiteral(this.okidoTypeEEnum, OKIDOType.OTHER);
        this.addEEnumLiteral(this.okidoTypeEEnum, OKIDOType.DELIBERATION);
        // OKIDOSubType gets 27 literals, from REASON to DELIBERATION_PARTICIPANT.
        this.initEEnum(this.okidoSubTypeEEnum, OKIDOSubType.class, "OKIDOSubType");
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.REASON);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.CARE_PLAN);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.CONSULT);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.PALPATIONS);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.BALANCE);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.EXPECTATIONS);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.INDICATION_PHYSIO);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.PURPOSE);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.TREATMENT);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.EVALUATION);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.CONCLUSION);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.NOTES);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.FUNCTIONS);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.ANATOMICAL);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.ACTIVITIES);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.PARTICIPATION);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.EXTERNAL_FACTORS);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.PERSONAL_FACTORS);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.ADDITIONAL_RESEARCH);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.MEDICAL_DATA);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.SURGICAL_DATA);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.MEDICAL_CARE);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.PARAMEDICAL_CARE);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.PHYSIO_CARE);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.AGREEMENTS);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.DELIBERATION_DATA);
        this.addEEnumLiteral(this.okidoSubTypeEEnum, OKIDOSubType.DELIBERATION_PARTICIPANT);
        this.initEEnum(this.okidoSeverityTypeEEnum, OKIDOSeverityType.class, "OKIDOSeverityType");
        this.addEEnumLiteral(this.okidoSeverityTypeEEnum, OKIDOSeverityType.VERY_HIGH);
        this.addEEnumLiteral(this.okidoSeverityTypeEEnum, OKIDOSeverityType.HIGH);
        this.addEEnumLiteral(this.okidoSeverityTypeEEnum, OKIDOSeverityType.NORMAL);
        this.addEEnumLiteral(this.okidoSeverityTypeEEnum, OKIDOSeverityType.LOW);
        this.addEEnumLiteral(this.okidoSeverityTypeEEnum, OKIDOSeverityType.VERY_LOW);
        this.initEEnum(this.exportPreferenceSourceTypeEEnum, ExportPreferenceSourceType.class, "ExportPreferenceSourceType");
        this.addEEnumLiteral(this.exportPreferenceSourceTypeEEnum, ExportPreferenceSourceType.SUMEHR);
        this.addEEnumLiteral(this.exportPreferenceSourceTypeEEnum, ExportPreferenceSourceType.MEDICATION_SCHEMA);
        this.initEEnum(this.exportPreferenceDestinationTypeEEnum, ExportPreferenceDestinationType.class, "ExportPreferenceDestinationType");
        this.addEEnumLiteral(this.exportPreferenceDestinationTypeEEnum, ExportPreferenceDestinationType.HUBS);
        this.addEEnumLiteral(this.exportPreferenceDestinationTypeEEnum, ExportPreferenceDestinationType.HELENA);
        this.initEEnum(this.treatmentTypeEEnum, TreatmentType.class, "TreatmentType");
        this.addEEnumLiteral(this.treatmentTypeEEnum, TreatmentType.DIAGNOSTIC);
        this.addEEnumLiteral(this.treatmentTypeEEnum, TreatmentType.ADMINISTRATIVE);
        this.addEEnumLiteral(this.treatmentTypeEEnum, TreatmentType.THERAPEUTIC);
        this.addEEnumLiteral(this.treatmentTypeEEnum, TreatmentType.SURGICAL);
        this.initEEnum(this.statusSchemaEntryEEnum, StatusSchemaEntry.class, "StatusSchemaEntry");
        this.addEEnumLiteral(this.statusSchemaEntryEEnum, StatusSchemaEntry.NOT_PRESENT);
        this.addEEnumLiteral(this.statusSchemaEntryEEnum, StatusSchemaEntry.PLANNED);
        this.addEEnumLiteral(this.statusSchemaEntryEEnum, StatusSchemaEntry.COMPLETED);
        this.initEEnum(this.recurrenceTypeEEnum, RecurrenceType.class, "RecurrenceType");
        this.addEEnumLiteral(this.recurrenceTypeEEnum, RecurrenceType.NONE);
        this.addEEnumLiteral(this.recurrenceTypeEEnum, RecurrenceType.RECURRENCE);
        this.addEEnumLiteral(this.recurrenceTypeEEnum, RecurrenceType.SCHEMA);
        this.initEEnum(this.agreementTypeEEnum, AgreementType.class, "AgreementType");
        this.addEEnumLiteral(this.agreementTypeEEnum, AgreementType.EXTRA_18_SESSIONS);
        this.addEEnumLiteral(this.agreementTypeEEnum, AgreementType.HEAVY_DISORDER);
        this.addEEnumLiteral(this.agreementTypeEEnum, AgreementType.CP_EXTRA_30_SESSIONS);
        this.addEEnumLiteral(this.agreementTypeEEnum, AgreementType.FA_NOTIFICATION);
        this.addEEnumLiteral(this.agreementTypeEEnum, AgreementType.FB_NOTIFICATION);
        this.addEEnumLiteral(this.agreementTypeEEnum, AgreementType.FB_NOTIFICATION_RENEWAL);
        this.addEEnumLiteral(this.agreementTypeEEnum, AgreementType.CP_EXTRA_50_SESSIONS);
        this.addEEnumLiteral(this.agreementTypeEEnum, AgreementType.PATHOLOGY_14Q);
        // gmfcsEEnum is bound to the GMFCS Java class and model name here, matching getGMFCS and
        // the Literals field GMFCS.
        this.initEEnum(this.gmfcsEEnum, GMFCS.class, "GMFCS");
        this.addEEnumLiteral(this.gmfcsEEnum, GMFCS.LEVEL_1);
        this.addEEnumLiteral(this.gmfcsEEnum, GMFCS.LEVEL_2);
        this.addEEnumLiteral(this.gmfcsEEnum, GMFCS.LEVEL_3);
        this.addEEnumLiteral(this.gmfcsEEnum, GMFCS.LEVEL_4);
        this.addEEnumLiteral(this.gmfcsEEnum, GMFCS.LEVEL_5);
        this.initEEnum(this.medicationMonitoringCategoryEEnum, MedicationMonitoringCategory.class, "MedicationMonitoringCategory");
        this.addEEnumLiteral(this.medicationMonitoringCategoryEEnum, MedicationMonitoringCategory.LAB);
        this.addEEnumLiteral(this.medicationMonitoringCategoryEEnum, MedicationMonitoringCategory.BIO);
        this.addEEnumLiteral(this.medicationMonitoringCategoryEEnum, MedicationMonitoringCategory.IMA);
        this.addEEnumLiteral(this.medicationMonitoringCategoryEEnum, MedicationMonitoringCategory.TEC);
        this.addEEnumLiteral(this.medicationMonitoringCategoryEEnum, MedicationMonitoringCategory.VAC);
        this.addEEnumLiteral(this.medicationMonitoringCategoryEEnum, MedicationMonitoringCategory.UNKNOWN);
        this.initEEnum(this.prescriptionStatusAtIOEEnum, PrescriptionStatusAtIO.class, "PrescriptionStatusAtIO");
        this.addEEnumLiteral(this.prescriptionStatusAtIOEEnum, PrescriptionStatusAtIO.NOT_SENT);
        this.addEEnumLiteral(this.prescriptionStatusAtIOEEnum, PrescriptionStatusAtIO.SENT);
        this.initEEnum(this.institutionTypeEEnum, InstitutionType.class, "InstitutionType");
        this.addEEnumLiteral(this.institutionTypeEEnum, InstitutionType.HOSPITAL);
        this.addEEnumLiteral(this.institutionTypeEEnum, InstitutionType.WZC);
        this.addEEnumLiteral(this.institutionTypeEEnum, InstitutionType.PSYCHIATRIC_CARE_CENTER);
        this.addEEnumLiteral(this.institutionTypeEEnum, InstitutionType.REVALIDATION_CENTER);
        this.addEEnumLiteral(this.institutionTypeEEnum, InstitutionType.OTHER);
        this.initEEnum(this.visionOtherPrescriberEEnum, VisionOtherPrescriber.class, "VisionOtherPrescriber");
        this.addEEnumLiteral(this.visionOtherPrescriberEEnum, VisionOtherPrescriber.OPEN);
        this.addEEnumLiteral(this.visionOtherPrescriberEEnum, VisionOtherPrescriber.CLOSED);
        this.addEEnumLiteral(this.visionOtherPrescriberEEnum, VisionOtherPrescriber.GMD);
        this.initEEnum(this.valueTypeEEnum, ValueType.class, "ValueType");
        this.addEEnumLiteral(this.valueTypeEEnum, ValueType.TEXT);
        this.addEEnumLiteral(this.valueTypeEEnum, ValueType.DATE);
        this.addEEnumLiteral(this.valueTypeEEnum, ValueType.NUMERIC);
        this.addEEnumLiteral(this.valueTypeEEnum, ValueType.CODED);
        this.addEEnumLiteral(this.valueTypeEEnum, ValueType.RANGE);
        this.addEEnumLiteral(this.valueTypeEEnum, ValueType.BOOLEAN);
        this.addEEnumLiteral(this.valueTypeEEnum, ValueType.RATIO);
        this.addEEnumLiteral(this.valueTypeEEnum, ValueType.TIME);
        this.addEEnumLiteral(this.valueTypeEEnum, ValueType.PERIOD);
        // Last initEEnum in the method. Its five literals complete the 80 enums that init freezes
        // right after this phase.
        this.initEEnum(this.vaccinationSyncStatusEEnum, VaccinationSyncStatus.class, "VaccinationSyncStatus");
        this.addEEnumLiteral(this.vaccinationSyncStatusEEnum, VaccinationSyncStatus.NONE);
        this.addEEnumLiteral(this.vaccinationSyncStatusEEnum, VaccinationSyncStatus.CREATE_SUCCESS);
        this.addEEnumLiteral(this.vaccinationSyncStatusEEnum, VaccinationSyncStatus.UPDATE_SUCCESS);
        this.addEEnumLiteral(this.vaccinationSyncStatusEEnum, VaccinationSyncStatus.CREATE_FAILED);
        this.addEEnumLiteral(this.vaccinationSyncStatusEEnum, VaccinationSyncStatus.UPDATE_FAILED);
    }

    /**
     * Constants for the 80 EEnums. Interface fields are implicitly public static final. The first
     * access to any of them initializes the interface, which reads MedicalPackage.eINSTANCE and so
     * runs init if it has not run yet. Fields follow the declared order of the int constants, not
     * ID order.
     */
    public interface Literals
    {
        /**
         * Each field keeps the object its getter returned when the interface was initialized, the
         * same object held in the package's EEnum field.
         */
        EEnum CONFIDENTIALITY_TYPE = MedicalPackage.eINSTANCE.getConfidentialityType();
        EEnum THERAPEUTIC_LINK_TYPE = MedicalPackage.eINSTANCE.getTherapeuticLinkType();
        EEnum CONTACT_TYPE = MedicalPackage.eINSTANCE.getContactType();
        EEnum SOEP_RULE_TYPE = MedicalPackage.eINSTANCE.getSOEPRuleType();
        EEnum STATUS_TYPE = MedicalPackage.eINSTANCE.getStatusType();
        EEnum RISK_DATA_TYPE = MedicalPackage.eINSTANCE.getRiskDataType();
        EEnum POSOLOGY_TYPE = MedicalPackage.eINSTANCE.getPosologyType();
        EEnum STATUS_LIFECYCLE_TYPE = MedicalPackage.eINSTANCE.getStatusLifecycleType();
        EEnum MEDICATION_ENTRY_VALIDATION_STATUS_TYPE = MedicalPackage.eINSTANCE.getMedicationEntryValidationStatusType();
        EEnum ANTIBIOT_COMMENT_LEAF_TYPE = MedicalPackage.eINSTANCE.getAntibiotCommentLeafType();
        EEnum WEEK_DAY_TYPE = MedicalPackage.eINSTANCE.getWeekDayType();
        EEnum IMPORT_STATUS = MedicalPackage.eINSTANCE.getImportStatus();
        EEnum MEDICATION_TEMPLATE_ID_TYPE = MedicalPackage.eINSTANCE.getMedicationTemplateIdType();
        EEnum MEDICATION_STATUS_TYPE = MedicalPackage.eINSTANCE.getMedicationStatusType();
        EEnum GMR_TYPE = MedicalPackage.eINSTANCE.getGMRType();
        EEnum IMPORT_EXPORT_STATUS = MedicalPackage.eINSTANCE.getImportExportStatus();
        EEnum EFORM_EXPORT_TYPE = MedicalPackage.eINSTANCE.getEFormExportType();
        EEnum CONTRA_INDICATION_SEVERITY_TYPE = MedicalPackage.eINSTANCE.getContraIndicationSeverityType();
        EEnum MEDICATION_MONITORING_SEVERITY_TYPE = MedicalPackage.eINSTANCE.getMedicationMonitoringSeverityType();
        EEnum CONTRA_INDICATION_CONFIRMATION_TYPE = MedicalPackage.eINSTANCE.getContraIndicationConfirmationType();
        EEnum INTERACTION_EFFECT_TYPE = MedicalPackage.eINSTANCE.getInteractionEffectType();
        EEnum INTERACTION_QUALIFIER_TYPE = MedicalPackage.eINSTANCE.getInteractionQualifierType();
        EEnum PREGNANCY_STATUS_TYPE = MedicalPackage.eINSTANCE.getPregnancyStatusType();
        EEnum HIV_STATUS_TYPE = MedicalPackage.eINSTANCE.getHIVStatusType();
        EEnum CHILD_POSITION_TYPE = MedicalPackage.eINSTANCE.getChildPositionType();
        EEnum MOVEMENT_TYPE = MedicalPackage.eINSTANCE.getMovementType();
        EEnum HEART_TONE_TYPE = MedicalPackage.eINSTANCE.getHeartToneType();
        EEnum SUB_CONTACT_TYPE = MedicalPackage.eINSTANCE.getSubContactType();
        EEnum MEDICATION_TYPE = MedicalPackage.eINSTANCE.getMedicationType();
        EEnum EXPORT_PREFERENCE_TYPE = MedicalPackage.eINSTANCE.getExportPreferenceType();
        EEnum CONTACT_PERSON_TYPE = MedicalPackage.eINSTANCE.getContactPersonType();
        EEnum EPISODE_SEVERITY_TYPE = MedicalPackage.eINSTANCE.getEpisodeSeverityType();
        EEnum APPLICATION_TYPE = MedicalPackage.eINSTANCE.getApplicationType();
        EEnum CONTACT_LOCATION_TYPE = MedicalPackage.eINSTANCE.getContactLocationType();
        EEnum OKIDO_TYPE = MedicalPackage.eINSTANCE.getOKIDOType();
        EEnum OKIDO_SUB_TYPE = MedicalPackage.eINSTANCE.getOKIDOSubType();
        EEnum OKIDO_SEVERITY_TYPE = MedicalPackage.eINSTANCE.getOKIDOSeverityType();
        EEnum EXPORT_PREFERENCE_SOURCE_TYPE = MedicalPackage.eINSTANCE.getExportPreferenceSourceType();
        EEnum EXPORT_PREFERENCE_DESTINATION_TYPE = MedicalPackage.eINSTANCE.getExportPreferenceDestinationType();
        EEnum TREATMENT_TYPE = MedicalPackage.eINSTANCE.getTreatmentType();
        EEnum STATUS_SCHEMA_ENTRY = MedicalPackage.eINSTANCE.getStatusSchemaEntry();
        EEnum RECURRENCE_TYPE = MedicalPackage.eINSTANCE.getRecurrenceType();
        EEnum AGREEMENT_TYPE = MedicalPackage.eINSTANCE.getAgreementType();
        /**
         * Named GMFCS here, while the matching ID constant is GMFCS_2. Both refer to the enum with
         * ID 73.
         */
        EEnum GMFCS = MedicalPackage.eINSTANCE.getGMFCS();
        EEnum MEDICATION_MONITORING_CATEGORY = MedicalPackage.eINSTANCE.getMedicationMonitoringCategory();
        EEnum PRESCRIPTION_STATUS_AT_IO = MedicalPackage.eINSTANCE.getPrescriptionStatusAtIO();
        EEnum INSTITUTION_TYPE = MedicalPackage.eINSTANCE.getInstitutionType();
        EEnum VISION_OTHER_PRESCRIBER = MedicalPackage.eINSTANCE.getVisionOtherPrescriber();
        EEnum VALUE_TYPE = MedicalPackage.eINSTANCE.getValueType();
        EEnum VACCINATION_SYNC_STATUS = MedicalPackage.eINSTANCE.getVaccinationSyncStatus();
        /**
         * RISK_TYPE onward covers IDs 5 through 34, mirroring the split order of the int
         * constants.
         */
        EEnum RISK_TYPE = MedicalPackage.eINSTANCE.getRiskType();
        EEnum LETTER_DIRECTION_TYPE = MedicalPackage.eINSTANCE.getLetterDirectionType();
        EEnum CONTRA_INDICATION_CERTITUDE_TYPE = MedicalPackage.eINSTANCE.getContraIndicationCertitudeType();
        EEnum SICK_LEAVE_INHIBITION_TYPE = MedicalPackage.eINSTANCE.getSickLeaveInhibitionType();
        EEnum SICK_LEAVE_REASON_TYPE = MedicalPackage.eINSTANCE.getSickLeaveReasonType();
        EEnum SICK_LEAVE_DAY_PART = MedicalPackage.eINSTANCE.getSickLeaveDayPart();
        EEnum MEDICATION_CODE_TYPE = MedicalPackage.eINSTANCE.getMedicationCodeType();
        EEnum LETTER_RECEIVER_TYPE = MedicalPackage.eINSTANCE.getLetterReceiverType();
        EEnum LETTER_STATUS_IN_TYPE = MedicalPackage.eINSTANCE.getLetterStatusINType();
        EEnum LETTER_STATUS_OUT_TYPE = MedicalPackage.eINSTANCE.getLetterStatusOUTType();
        EEnum LETTER_TYPE = MedicalPackage.eINSTANCE.getLetterType();
        EEnum TEMPORALITY_TYPE = MedicalPackage.eINSTANCE.getTemporalityType();
        EEnum DAY_PERIOD_TYPE = MedicalPackage.eINSTANCE.getDayPeriodType();
        EEnum CONSENT_VALUE_TYPE = MedicalPackage.eINSTANCE.getConsentValueType();
        EEnum PRESCRIPTION_STATUS_TYPE = MedicalPackage.eINSTANCE.getPrescriptionStatusType();
        EEnum HEALTH_APPROACH_TYPE = MedicalPackage.eINSTANCE.getHealthApproachType();
        EEnum RESULT_STATE_TYPE = MedicalPackage.eINSTANCE.getResultStateType();
        EEnum LETTER_DOCUMENT_TYPE = MedicalPackage.eINSTANCE.getLetterDocumentType();
        EEnum CONTRA_INDICATION_SOURCE_TYPE = MedicalPackage.eINSTANCE.getContraIndicationSourceType();
        EEnum TITLE_CODE_TYPE = MedicalPackage.eINSTANCE.getTitleCodeType();
        EEnum PERIOD_TYPE = MedicalPackage.eINSTANCE.getPeriodType();
        EEnum PERIOD_REASON_TYPE = MedicalPackage.eINSTANCE.getPeriodReasonType();
        EEnum LAB_RESULT_STATUS_TYPE = MedicalPackage.eINSTANCE.getLabResultStatusType();
        EEnum QUALITY_TYPE = MedicalPackage.eINSTANCE.getQualityType();
        EEnum TIME_INDICATION_UNIT = MedicalPackage.eINSTANCE.getTimeIndicationUnit();
        EEnum RECURRENCE_UNIT_TYPE = MedicalPackage.eINSTANCE.getRecurrenceUnitType();
        EEnum INVITATION_CODE = MedicalPackage.eINSTANCE.getInvitationCode();
        EEnum SICK_LEAVE_PERIOD_TYPE = MedicalPackage.eINSTANCE.getSickLeavePeriodType();
        EEnum SPECIFICATION_CODE_TYPE = MedicalPackage.eINSTANCE.getSpecificationCodeType();
        /**
         * The last field, for ID 34. Together the fields cover all 80 getters, each exactly once.
         */
        EEnum ABERRANT_TYPE = MedicalPackage.eINSTANCE.getAberrantType();
    }
}

/*
 * Builds and registers the EMF metadata for the security enumerations as one shared, lazily
 * created package object. The first use of eINSTANCE or Literals runs init, which builds the
 * sibling enum packages too. All packages create their EEnums first and fill them in second, so
 * any cross-package reference made while filling finds its target already built. The six EEnums
 * are created empty, then named and given literals from the matching Java enums. The package is
 * then frozen and stored in the global EPackage registry under eNS_URI.
 */
package be.seldetor.emr.common.enums.security;

import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Subclasses EPackageImpl so createEEnum, initEEnum, addEEnumLiteral and freeze come from EMF; the
 * private constructor means only init makes instances.
 */
public class SecurityPackage extends EPackageImpl {
    /**
     * Applied as the package name in initializePackageContents.
     */
    public static final String eNAME = "security";

    /**
     * Key under which init looks up and registers the package in EPackage.Registry.INSTANCE, and
     * the namespace set on the package.
     */
    public static final String eNS_URI = "http://www.seldetor.be/EMRCommon/2013/enums/security";

    public static final String eNS_PREFIX = "security";

    /**
     * Classifier IDs passed to createEEnum; they run 0 to 5 in the same order the EEnums are
     * created, so each ID matches the enum's position in the package's classifier list.
     */
    public static final int ROLE_TYPE = 0;

    public static final int LOG_ACTION = 1;

    public static final int LICENSE_TYPE = 2;

    public static final int OPERATION_MODE = 3;

    public static final int EXCLUSION_TYPE = 4;

    public static final int USER_LICENSE_TYPE = 5;

    // Must be declared before eINSTANCE so that init() is not undone by this initializer.
    private static boolean isInited = false;

    /**
     * Computed once during class initialization; reading it, or any Literals field, is what first
     * triggers the full build in init.
     */
    public static final SecurityPackage eINSTANCE = be.seldetor.emr.common.enums.security.SecurityPackage.init();

    /**
     * This and the other EEnum fields stay null until createPackageContents runs, so the getters
     * return null on an instance that has not been through init.
     */
    private EEnum roleTypeEEnum = null;

    private EEnum logActionEEnum = null;

    private EEnum licenseTypeEEnum = null;

    private EEnum operationModeEEnum = null;

    private EEnum exclusionTypeEEnum = null;

    private EEnum userLicenseTypeEEnum = null;

    /**
     * Guard that makes createPackageContents a no-op after its first run, since init calls it on
     * every package in the group.
     */
    private boolean isCreated = false;

    /**
     * Same guard for initializePackageContents, so literals are never added twice.
     */
    private boolean isInitialized = false;

    /**
     * Hands the namespace URI and the factory singleton to EPackageImpl; getSecurityFactory later
     * casts that factory back.
     */
    private SecurityPackage() {
        super(eNS_URI, SecurityFactory.eINSTANCE);
    }

    /**
     * Returns the one registered SecurityPackage, building it and its sibling packages on the
     * first call.
     */
    public static be.seldetor.emr.common.enums.security.SecurityPackage init() {
        // A repeat call, including a re-entrant one made while sibling packages load, returns the
        // registry entry for eNS_URI instead of starting a second build.
        if (isInited) return (be.seldetor.emr.common.enums.security.SecurityPackage) EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.security.SecurityPackage.eNS_URI);
        // Reuses an instance already in the registry if it has this class, otherwise constructs a
        // new one.
        be.seldetor.emr.common.enums.security.SecurityPackage theSecurityPackage = (be.seldetor.emr.common.enums.security.SecurityPackage) (EPackage.Registry.INSTANCE
                .get(eNS_URI) instanceof be.seldetor.emr.common.enums.security.SecurityPackage ? EPackage.Registry.INSTANCE
                .get(eNS_URI) : new be.seldetor.emr.common.enums.security.SecurityPackage());
        // Set before the siblings are resolved, so their static setup calling back into init takes
        // the early return above.
        isInited = true;
        // Each sibling is taken from the registry when present there with the right class;
        // otherwise reading its eINSTANCE forces that class to initialize.
        be.seldetor.emr.common.enums.EnumsPackage theEnumsPackage = (be.seldetor.emr.common.enums.EnumsPackage) (EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.EnumsPackage.eNS_URI) instanceof be.seldetor.emr.common.enums.EnumsPackage ? EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.EnumsPackage.eNS_URI) : be.seldetor.emr.common.enums.EnumsPackage.eINSTANCE);
        be.seldetor.emr.common.enums.communication.CommunicationPackage theCommunicationPackage = (be.seldetor.emr.common.enums.communication.CommunicationPackage) (EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.communication.CommunicationPackage.eNS_URI) instanceof be.seldetor.emr.common.enums.communication.CommunicationPackage ? EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.communication.CommunicationPackage.eNS_URI) : be.seldetor.emr.common.enums.communication.CommunicationPackage.eINSTANCE);
        be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage thePersonalinfoPackage = (be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage) (EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage.eNS_URI) instanceof be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage ? EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage.eNS_URI) : be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage.eINSTANCE);
        be.seldetor.emr.common.enums.administrative.AdministrativePackage theAdministrativePackage = (be.seldetor.emr.common.enums.administrative.AdministrativePackage) (EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.administrative.AdministrativePackage.eNS_URI) instanceof be.seldetor.emr.common.enums.administrative.AdministrativePackage ? EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.administrative.AdministrativePackage.eNS_URI) : be.seldetor.emr.common.enums.administrative.AdministrativePackage.eINSTANCE);
        be.seldetor.emr.common.enums.medical.MedicalPackage theMedicalPackage = (be.seldetor.emr.common.enums.medical.MedicalPackage) (EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.medical.MedicalPackage.eNS_URI) instanceof be.seldetor.emr.common.enums.medical.MedicalPackage ? EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.medical.MedicalPackage.eNS_URI) : be.seldetor.emr.common.enums.medical.MedicalPackage.eINSTANCE);
        be.seldetor.emr.common.enums.medication.MedicationPackage theMedicationPackage = (be.seldetor.emr.common.enums.medication.MedicationPackage) (EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.medication.MedicationPackage.eNS_URI) instanceof be.seldetor.emr.common.enums.medication.MedicationPackage ? EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.medication.MedicationPackage.eNS_URI) : be.seldetor.emr.common.enums.medication.MedicationPackage.eINSTANCE);
        be.seldetor.emr.common.enums.insurability.InsurabilityPackage theInsurabilityPackage = (be.seldetor.emr.common.enums.insurability.InsurabilityPackage) (EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.insurability.InsurabilityPackage.eNS_URI) instanceof be.seldetor.emr.common.enums.insurability.InsurabilityPackage ? EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.insurability.InsurabilityPackage.eNS_URI) : be.seldetor.emr.common.enums.insurability.InsurabilityPackage.eINSTANCE);
        be.seldetor.emr.common.enums.chapterIV.ChapterIVPackage theChapterIVPackage = (be.seldetor.emr.common.enums.chapterIV.ChapterIVPackage) (EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.chapterIV.ChapterIVPackage.eNS_URI) instanceof be.seldetor.emr.common.enums.chapterIV.ChapterIVPackage ? EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.chapterIV.ChapterIVPackage.eNS_URI) : be.seldetor.emr.common.enums.chapterIV.ChapterIVPackage.eINSTANCE);
        be.seldetor.emr.common.enums.management.ManagementPackage theManagementPackage = (be.seldetor.emr.common.enums.management.ManagementPackage) (EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.management.ManagementPackage.eNS_URI) instanceof be.seldetor.emr.common.enums.management.ManagementPackage ? EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.management.ManagementPackage.eNS_URI) : be.seldetor.emr.common.enums.management.ManagementPackage.eINSTANCE);
        be.seldetor.emr.common.enums.ehealth.EhealthPackage theEhealthPackage = (be.seldetor.emr.common.enums.ehealth.EhealthPackage) (EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.ehealth.EhealthPackage.eNS_URI) instanceof be.seldetor.emr.common.enums.ehealth.EhealthPackage ? EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.ehealth.EhealthPackage.eNS_URI) : be.seldetor.emr.common.enums.ehealth.EhealthPackage.eINSTANCE);
        be.seldetor.emr.common.enums.tarifplus.TarifplusPackage theTarifplusPackage = (be.seldetor.emr.common.enums.tarifplus.TarifplusPackage) (EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.tarifplus.TarifplusPackage.eNS_URI) instanceof be.seldetor.emr.common.enums.tarifplus.TarifplusPackage ? EPackage.Registry.INSTANCE
                .getEPackage(be.seldetor.emr.common.enums.tarifplus.TarifplusPackage.eNS_URI) : be.seldetor.emr.common.enums.tarifplus.TarifplusPackage.eINSTANCE);
        // Phase one: every package creates its bare classifiers before any package is initialized.
        theSecurityPackage.createPackageContents();
        theEnumsPackage.createPackageContents();
        theCommunicationPackage.createPackageContents();
        thePersonalinfoPackage.createPackageContents();
        theAdministrativePackage.createPackageContents();
        theMedicalPackage.createPackageContents();
        theMedicationPackage.createPackageContents();
        theInsurabilityPackage.createPackageContents();
        theChapterIVPackage.createPackageContents();
        theManagementPackage.createPackageContents();
        theEhealthPackage.createPackageContents();
        theTarifplusPackage.createPackageContents();
        // Phase two: names, prefixes, URIs and literals are filled in. It runs only after every
        // package exists, so a reference from one package to another's classifiers resolves to
        // built objects.
        theSecurityPackage.initializePackageContents();
        theEnumsPackage.initializePackageContents();
        theCommunicationPackage.initializePackageContents();
        thePersonalinfoPackage.initializePackageContents();
        theAdministrativePackage.initializePackageContents();
        theMedicalPackage.initializePackageContents();
        theMedicationPackage.initializePackageContents();
        theInsurabilityPackage.initializePackageContents();
        theChapterIVPackage.initializePackageContents();
        theManagementPackage.initializePackageContents();
        theEhealthPackage.initializePackageContents();
        theTarifplusPackage.initializePackageContents();
        // Freezing comes after both phases and before registration, so the package is complete
        // when it becomes visible to registry lookups.
        theSecurityPackage.freeze();
        // Stores the finished package so later lookups by eNS_URI, including the early return in
        // init, find this instance.
        EPackage.Registry.INSTANCE.put(be.seldetor.emr.common.enums.security.SecurityPackage.eNS_URI,
                theSecurityPackage);
        return theSecurityPackage;
    }

    /**
     * Like the other five getters, returns the EEnum built in createPackageContents with the
     * matching classifier ID.
     */
    public EEnum getRoleType() {
        return roleTypeEEnum;
    }

    public EEnum getLogAction() {
        return logActionEEnum;
    }

    public EEnum getLicenseType() {
        return licenseTypeEEnum;
    }

    public EEnum getOperationMode() {
        return operationModeEEnum;
    }

    public EEnum getExclusionType() {
        return exclusionTypeEEnum;
    }

    public EEnum getUserLicenseType() {
        return userLicenseTypeEEnum;
    }

    /**
     * The cast holds because the constructor always passes SecurityFactory.eINSTANCE as the
     * factory.
     */
    public SecurityFactory getSecurityFactory() {
        return (SecurityFactory) getEFactoryInstance();
    }

    /**
     * Creates the six empty EEnums; they get no name or literals until initializePackageContents
     * runs.
     */
    public void createPackageContents() {
        if (isCreated) return;
        isCreated = true;
        // The IDs are consumed in ascending order, 0 to 5, keeping classifier positions aligned
        // with the ID constants.
        roleTypeEEnum = createEEnum(ROLE_TYPE);
        logActionEEnum = createEEnum(LOG_ACTION);
        licenseTypeEEnum = createEEnum(LICENSE_TYPE);
        operationModeEEnum = createEEnum(OPERATION_MODE);
        exclusionTypeEEnum = createEEnum(EXCLUSION_TYPE);
        userLicenseTypeEEnum = createEEnum(USER_LICENSE_TYPE);
    }

    /**
     * Gives the package its identity and binds each EEnum to its Java enum class and name, then
     * adds that enum's literals.
     */
    public void initializePackageContents() {
        if (isInitialized) return;
        isInitialized = true;
        // The name, prefix and URI are set here rather than only in the constructor, so the
        // package carries them once init finishes.
        setName(eNAME);
        setNsPrefix(eNS_PREFIX);
        setNsURI(eNS_URI);
        // initEEnum ties the EEnum to the Java class, so literals handed back through EMF are
        // RoleType constants.
        initEEnum(roleTypeEEnum, RoleType.class, "RoleType");
        addEEnumLiteral(roleTypeEEnum, RoleType.CAREGIVER);
        addEEnumLiteral(roleTypeEEnum, RoleType.ASSISTANT);
        addEEnumLiteral(roleTypeEEnum, RoleType.ADMINISTRATOR);
        addEEnumLiteral(roleTypeEEnum, RoleType.ADMINISTRATIVE);
        addEEnumLiteral(roleTypeEEnum, RoleType.MANAGEMENT);
        addEEnumLiteral(roleTypeEEnum, RoleType.AUDITOR);
        addEEnumLiteral(roleTypeEEnum, RoleType.CONFIGURATION);
        addEEnumLiteral(roleTypeEEnum, RoleType.PROCESS);
        addEEnumLiteral(roleTypeEEnum, RoleType.GP_IN_TRAINING);
        addEEnumLiteral(roleTypeEEnum, RoleType.NONE);
        addEEnumLiteral(roleTypeEEnum, RoleType.IMPORT);
        addEEnumLiteral(roleTypeEEnum, RoleType.PROVISIONING);
        addEEnumLiteral(roleTypeEEnum, RoleType.VOLUNTEER);
        addEEnumLiteral(roleTypeEEnum, RoleType.PARAMEDIC);
        addEEnumLiteral(roleTypeEEnum, RoleType.PRACTICE_NURSE);
        // Literals are added in the listed order, which fixes their order in the EEnum's literal
        // list.
        initEEnum(logActionEEnum, LogAction.class, "LogAction");
        addEEnumLiteral(logActionEEnum, LogAction.ACCESS);
        addEEnumLiteral(logActionEEnum, LogAction.CREATE);
        addEEnumLiteral(logActionEEnum, LogAction.READ);
        addEEnumLiteral(logActionEEnum, LogAction.UPDATE);
        addEEnumLiteral(logActionEEnum, LogAction.DELETE);
        addEEnumLiteral(logActionEEnum, LogAction.MERGE);
        initEEnum(licenseTypeEEnum, LicenseType.class, "LicenseType");
        addEEnumLiteral(licenseTypeEEnum, LicenseType.NORMAL);
        addEEnumLiteral(licenseTypeEEnum, LicenseType.RETIRED_GP);
        initEEnum(operationModeEEnum, OperationMode.class, "OperationMode");
        addEEnumLiteral(operationModeEEnum, OperationMode.TESTING);
        addEEnumLiteral(operationModeEEnum, OperationMode.OPERATIONAL);
        addEEnumLiteral(operationModeEEnum, OperationMode.MAINTENANCE);
        addEEnumLiteral(operationModeEEnum, OperationMode.DECOMMISSIONED);
        initEEnum(exclusionTypeEEnum, ExclusionType.class, "ExclusionType");
        addEEnumLiteral(exclusionTypeEEnum, ExclusionType.INDIVIDUAL);
        addEEnumLiteral(exclusionTypeEEnum, ExclusionType.SUBSTITUTIONS);
        addEEnumLiteral(exclusionTypeEEnum, ExclusionType.ALL);
        // The UserLicenseType literals follow that enum's integer values in order, from
        // PERMANENT_CAREGIVER at 0 to PERMANENT_PRACTICE_NURSE at 13, so the EEnum list position
        // equals the value.
        initEEnum(userLicenseTypeEEnum, UserLicenseType.class, "UserLicenseType");
        addEEnumLiteral(userLicenseTypeEEnum, UserLicenseType.PERMANENT_CAREGIVER);
        addEEnumLiteral(userLicenseTypeEEnum, UserLicenseType.TEMPORARY_CAREGIVER);
        addEEnumLiteral(userLicenseTypeEEnum, UserLicenseType.PERMANENT_HAIO);
        addEEnumLiteral(userLicenseTypeEEnum, UserLicenseType.TEMPORARY_HAIO);
        addEEnumLiteral(userLicenseTypeEEnum, UserLicenseType.PERMANENT_PARAMEDIC);
        addEEnumLiteral(userLicenseTypeEEnum, UserLicenseType.TEMPORARY_PARAMEDIC);
        addEEnumLiteral(userLicenseTypeEEnum, UserLicenseType.ADMINISTRATIVE);
        addEEnumLiteral(userLicenseTypeEEnum, UserLicenseType.MEDICAL_ASSISTANT);
        addEEnumLiteral(userLicenseTypeEEnum, UserLicenseType.VOLUNTEER);
        addEEnumLiteral(userLicenseTypeEEnum, UserLicenseType.LICENSE_TO_MIGRATE);
        addEEnumLiteral(userLicenseTypeEEnum, UserLicenseType.PERMANENT_PHYSIOTHERAPIST);
        addEEnumLiteral(userLicenseTypeEEnum, UserLicenseType.TEMPORARY_PHYSIOTHERAPIST);
        addEEnumLiteral(userLicenseTypeEEnum, UserLicenseType.HALF_TIME_PHYSIOTHERAPIST);
        addEEnumLiteral(userLicenseTypeEEnum, UserLicenseType.PERMANENT_PRACTICE_NURSE);
    }

    /**
     * Each constant reads through eINSTANCE, so loading this interface runs init first and every
     * field holds a fully built, frozen EEnum.
     */
    public interface Literals {
        public static final EEnum ROLE_TYPE = be.seldetor.emr.common.enums.security.SecurityPackage.eINSTANCE
                .getRoleType();

        public static final EEnum LOG_ACTION = be.seldetor.emr.common.enums.security.SecurityPackage.eINSTANCE
                .getLogAction();

        public static final EEnum LICENSE_TYPE = be.seldetor.emr.common.enums.security.SecurityPackage.eINSTANCE
                .getLicenseType();

        public static final EEnum OPERATION_MODE = be.seldetor.emr.common.enums.security.SecurityPackage.eINSTANCE
                .getOperationMode();

        public static final EEnum EXCLUSION_TYPE = be.seldetor.emr.common.enums.security.SecurityPackage.eINSTANCE
                .getExclusionType();

        public static final EEnum USER_LICENSE_TYPE = be.seldetor.emr.common.enums.security.SecurityPackage.eINSTANCE
                .getUserLicenseType();
    }
}

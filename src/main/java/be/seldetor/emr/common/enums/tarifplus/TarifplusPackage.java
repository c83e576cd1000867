/*
 * Builds and registers the "tarifplus" EMF package, whose metadata describes two enums,
 * ForfaitStatus and ForfaitInscriptionType. init makes one instance and obtains the other EMR enum
 * packages it depends on. It then runs createPackageContents on all of them before any
 * initializePackageContents, freezes its own package and registers it under eNS_URI. eINSTANCE
 * runs init when the class loads. Literals, the getters and the factory accessor all read from
 * that instance.
 */
package be.seldetor.emr.common.enums.tarifplus;

import be.seldetor.emr.common.enums.EnumsPackage;
import be.seldetor.emr.common.enums.administrative.AdministrativePackage;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVPackage;
import be.seldetor.emr.common.enums.communication.CommunicationPackage;
import be.seldetor.emr.common.enums.ehealth.EhealthPackage;
import be.seldetor.emr.common.enums.insurability.InsurabilityPackage;
import be.seldetor.emr.common.enums.management.ManagementPackage;
import be.seldetor.emr.common.enums.medical.MedicalPackage;
import be.seldetor.emr.common.enums.medication.MedicationPackage;
import be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage;
import be.seldetor.emr.common.enums.security.SecurityPackage;

import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class TarifplusPackage extends EPackageImpl {

    /**
     * Name, namespace URI and prefix are applied to the package in initializePackageContents, and
     * eNS_URI is also the key this package is stored under in the global EPackage registry.
     */
    public static final String eNAME = "tarifplus";
    public static final String eNS_URI = "http://www.seldetor.be/EMRCommon/2017/enums/tarifplus";
    public static final String eNS_PREFIX = "tarifplus";

    // Meta object ids of the enums
    public static final int FORFAIT_STATUS = 0;
    /**
     * These ids are passed to createEEnum, one per enum, and must stay distinct.
     */
    public static final int FORFAIT_INSCRIPTION_TYPE = 1;

    /**
     * Set before the dependent packages are touched, so a nested call to init while they load
     * takes the registry branch instead of building a second instance.
     */
    private static boolean isInited = false;

    /**
     * Static fields initialize in textual order, so isInited is already false when init runs here;
     * if this line came before isInited, that field's initializer would run afterwards and reset
     * it to false.
     */
    public static final TarifplusPackage eINSTANCE = init();

    /**
     * Null until createPackageContents runs on this instance; initializePackageContents and the
     * getters read these.
     */
    private EEnum forfaitStatusEEnum = null;
    private EEnum forfaitInscriptionTypeEEnum = null;

    /**
     * Per-instance guards that make repeated create and initialize calls no-ops.
     */
    private boolean isCreated = false;
    private boolean isInitialized = false;

    private TarifplusPackage() {
        // Binds the namespace URI and loads TarifplusFactory to supply its factory instance.
        super(eNS_URI, TarifplusFactory.eINSTANCE);
    }

    public static TarifplusPackage init() {
        if (isInited) {
            // Later calls go through getEPackage, which returns the instance stored at the end of
            // the first call.
            return (TarifplusPackage) EPackage.Registry.INSTANCE.getEPackage(TarifplusPackage.eNS_URI);
        }

        Object registeredTarifplusPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
        // Reuses an instance the registry already holds; anything else stored under the URI, such
        // as a descriptor, leads to a fresh instance.
        TarifplusPackage theTarifplusPackage = registeredTarifplusPackage instanceof TarifplusPackage ? (TarifplusPackage) registeredTarifplusPackage
                : new TarifplusPackage();

        isInited = true;

        // Each dependency is taken from the registry when the entry has the right type, otherwise
        // from that package's eINSTANCE, which loads and initializes its class; lookups use the
        // URI strings written here.
        Object registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums");
        EnumsPackage theEnumsPackage = (EnumsPackage) (registeredPackage instanceof EnumsPackage
                ? registeredPackage
                : EnumsPackage.eINSTANCE);

        registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/communication");
        CommunicationPackage theCommunicationPackage = (CommunicationPackage) (registeredPackage instanceof CommunicationPackage
                ? registeredPackage
                : CommunicationPackage.eINSTANCE);

        registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/personalinfo");
        PersonalinfoPackage thePersonalinfoPackage = (PersonalinfoPackage) (registeredPackage instanceof PersonalinfoPackage
                ? registeredPackage
                : PersonalinfoPackage.eINSTANCE);

        registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/administrative");
        AdministrativePackage theAdministrativePackage = (AdministrativePackage) (registeredPackage instanceof AdministrativePackage
                ? registeredPackage
                : AdministrativePackage.eINSTANCE);

        registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/medical");
        MedicalPackage theMedicalPackage = (MedicalPackage) (registeredPackage instanceof MedicalPackage
                ? registeredPackage
                : MedicalPackage.eINSTANCE);

        registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/security");
        SecurityPackage theSecurityPackage = (SecurityPackage) (registeredPackage instanceof SecurityPackage
                ? registeredPackage
                : SecurityPackage.eINSTANCE);

        registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/medication");
        MedicationPackage theMedicationPackage = (MedicationPackage) (registeredPackage instanceof MedicationPackage
                ? registeredPackage
                : MedicationPackage.eINSTANCE);

        registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/insurability");
        InsurabilityPackage theInsurabilityPackage = (InsurabilityPackage) (registeredPackage instanceof InsurabilityPackage
                ? registeredPackage
                : InsurabilityPackage.eINSTANCE);

        registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/chapterIV");
        ChapterIVPackage theChapterIVPackage = (ChapterIVPackage) (registeredPackage instanceof ChapterIVPackage
                ? registeredPackage
                : ChapterIVPackage.eINSTANCE);

        registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/management");
        ManagementPackage theManagementPackage = (ManagementPackage) (registeredPackage instanceof ManagementPackage
                ? registeredPackage
                : ManagementPackage.eINSTANCE);

        registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2014/enums/ehealth");
        EhealthPackage theEhealthPackage = (EhealthPackage) (registeredPackage instanceof EhealthPackage
                ? registeredPackage
                : EhealthPackage.eINSTANCE);

        // Create package meta-data objects
        theTarifplusPackage.createPackageContents();

        // Every package creates its EEnums before any package initializes, so objects referenced
        // during initialization already exist; this class's guard makes a repeated call a no-op.
        theEnumsPackage.createPackageContents();
        theCommunicationPackage.createPackageContents();
        thePersonalinfoPackage.createPackageContents();
        theAdministrativePackage.createPackageContents();
        theMedicalPackage.createPackageContents();
        theSecurityPackage.createPackageContents();
        theMedicationPackage.createPackageContents();
        theInsurabilityPackage.createPackageContents();
        theChapterIVPackage.createPackageContents();
        theManagementPackage.createPackageContents();
        theEhealthPackage.createPackageContents();

        // Initialize created meta-data
        theTarifplusPackage.initializePackageContents();

        // Second phase: names, URIs and enum literals are set only after all packages have their
        // contents created.
        theEnumsPackage.initializePackageContents();
        theCommunicationPackage.initializePackageContents();
        thePersonalinfoPackage.initializePackageContents();
        theAdministrativePackage.initializePackageContents();
        theMedicalPackage.initializePackageContents();
        theSecurityPackage.initializePackageContents();
        theMedicationPackage.initializePackageContents();
        theInsurabilityPackage.initializePackageContents();
        theChapterIVPackage.initializePackageContents();
        theManagementPackage.initializePackageContents();
        theEhealthPackage.initializePackageContents();

        // Mark meta-data to indicate it can't be changed
        theTarifplusPackage.freeze();

        // Stored after freezing, so a later lookup by eNS_URI returns the completed, frozen
        // package.
        EPackage.Registry.INSTANCE.put(TarifplusPackage.eNS_URI, theTarifplusPackage);

        return theTarifplusPackage;
    }

    /**
     * Returns null until createPackageContents has run on this instance.
     */
    public EEnum getForfaitStatus() {
        return forfaitStatusEEnum;
    }

    public EEnum getForfaitInscriptionType() {
        return forfaitInscriptionTypeEEnum;
    }

    public TarifplusFactory getTarifplusFactory() {
        // Casts the factory passed to the constructor; the cast holds because that factory is
        // always TarifplusFactory.eINSTANCE.
        return (TarifplusFactory) getEFactoryInstance();
    }

    /**
     * Creates the meta-model objects for the package. This method is guarded to have no affect on any invocation but
     * its first.
     */
    public void createPackageContents() {
        // The flag is set before the enums are created, so only the first call creates them.
        if (isCreated)
            return;
        isCreated = true;

        // Each meta id becomes the classifier id of its EEnum.
        forfaitStatusEEnum = createEEnum(FORFAIT_STATUS);
        forfaitInscriptionTypeEEnum = createEEnum(FORFAIT_INSCRIPTION_TYPE);
    }

    /**
     * Complete the initialization of the package and its meta-model. This method is guarded to have no affect on any
     * invocation but its first.
     */
    public void initializePackageContents() {
        // Relies on createPackageContents having run first, because the EEnum fields it fills are
        // passed to initEEnum below.
        if (isInitialized)
            return;
        isInitialized = true;

        // Initialize package
        setName(eNAME);
        // The package takes its name, prefix and URI from the constants, so lookups and
        // serialization use those values.
        setNsPrefix(eNS_PREFIX);
        setNsURI(eNS_URI);

        // Initialize enums and add enum literals
        initEEnum(forfaitStatusEEnum, ForfaitStatus.class, "ForfaitStatus");
        // Literals are added in the order listed, binding each ForfaitStatus constant to this
        // EEnum.
        addEEnumLiteral(forfaitStatusEEnum, ForfaitStatus.NOT_REGISTERED);
        addEEnumLiteral(forfaitStatusEEnum, ForfaitStatus.REGISTERED);
        addEEnumLiteral(forfaitStatusEEnum, ForfaitStatus.REGISTERED_BUT_NOT_OK);

        // Binds the ForfaitInscriptionType class and its two literals the same way.
        initEEnum(forfaitInscriptionTypeEEnum, ForfaitInscriptionType.class, "ForfaitInscriptionType");
        addEEnumLiteral(forfaitInscriptionTypeEEnum, ForfaitInscriptionType.WITHOUT_TRIAL_PERIOD);
        addEEnumLiteral(forfaitInscriptionTypeEEnum, ForfaitInscriptionType.WITH_OPTIONAL_TRIAL_PERIOD);

    }

    /**
     * Defines literals for the meta objects that represent each enum.
     */
    public interface Literals {

        /**
         * Read from eINSTANCE when the interface is first used. By then init has created and
         * initialized the package, so these hold the EEnum objects rather than null.
         */
        EEnum FORFAIT_STATUS = eINSTANCE.getForfaitStatus();
        EEnum FORFAIT_INSCRIPTION_TYPE = eINSTANCE.getForfaitInscriptionType();
    }

}

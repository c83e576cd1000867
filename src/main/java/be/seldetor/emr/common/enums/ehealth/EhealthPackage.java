/*
 * Builds and registers the EMF metadata package that describes five eHealth enumerations:
 * therapeutic link type, consent type, care path type, document tag and consent status. The static
 * init() either reuses an instance already in the global EPackage registry or constructs one. It
 * then runs a two-phase setup over this package and every sibling enum package: all
 * createPackageContents() calls first, then all initializePackageContents() calls. Finally it
 * freezes the package and registers it under eNS_URI. The getters and the Literals interface hand
 * out the EEnum objects built during that setup.
 */
package be.seldetor.emr.common.enums.ehealth;

import be.seldetor.emr.common.enums.EnumsPackage;
import be.seldetor.emr.common.enums.administrative.AdministrativePackage;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVPackage;
import be.seldetor.emr.common.enums.communication.CommunicationPackage;
import be.seldetor.emr.common.enums.insurability.InsurabilityPackage;
import be.seldetor.emr.common.enums.management.ManagementPackage;
import be.seldetor.emr.common.enums.medical.MedicalPackage;
import be.seldetor.emr.common.enums.medication.MedicationPackage;
import be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage;
import be.seldetor.emr.common.enums.security.SecurityPackage;
import be.seldetor.emr.common.enums.tarifplus.TarifplusPackage;

import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class EhealthPackage extends EPackageImpl {
   
	public static final String eNAME = "ehealth";
	
	/**
	 * Serves both as the registry key that init() looks up and stores under and as the URI that
	 * initializePackageContents() sets on the package.
	 */
	public static final String eNS_URI = "http://www.seldetor.be/EMRCommon/2014/enums/ehealth";
	
	public static final String eNS_PREFIX = "ehealth";

	// Must be declared before eINSTANCE so that init() is not undone by static initialization order
	private static boolean isInited = false;

	/**
	 * Assigned during class initialization, so the first use of EhealthPackage (including its
	 * Literals interface) runs init() and builds every dependent package as well.
	 */
	public static final EhealthPackage eINSTANCE = init();
	
	/**
	 * Classifier IDs handed to createEEnum, one per enum; each create call uses its own constant,
	 * so the values must stay distinct.
	 */
	public static final int EHEALTH_THERAPEUTIC_LINK_TYPE = 0;
	public static final int EHEALTH_CONSENT_TYPE = 1;
	public static final int EHEALTH_CARE_PATH_TYPE = 2;
	public static final int EHEALTH_DOCUMENT_TAG = 3;
	public static final int EHEALTH_CONSENT_STATUS = 4;

	/**
	 * Each of these fields stays null until createPackageContents() runs, and the matching getter
	 * returns null before that point.
	 */
	private EEnum eHealthTherapeuticLinkTypeEEnum = null;
	private EEnum eHealthConsentTypeEEnum = null;
	private EEnum eHealthCarePathTypeEEnum = null;
	private EEnum eHealthDocumentTagEEnum = null;
	private EEnum eHealthConsentStatusEEnum = null;
	
	/**
	 * Guard that makes a second createPackageContents() call a no-op, so repeated setup never
	 * creates duplicate EEnums.
	 */
	private boolean isCreated = false;
	
	/**
	 * Same guard for initializePackageContents(), so literals are never added twice to the same
	 * EEnum.
	 */
	private boolean isInitialized = false;
	
    /**
     * Private, so instances only come from init(); the factory passed here is the one
     * getEhealthFactory() later casts back.
     */
    private EhealthPackage() {
        super(eNS_URI, EhealthFactory.eINSTANCE);
    }

    public static EhealthPackage init()
    {
    	// Once init has started, later or re-entrant calls skip all setup and return whatever the
    	// registry currently holds for eNS_URI.
    	if (isInited) return (EhealthPackage) EPackage.Registry.INSTANCE.getEPackage(EhealthPackage.eNS_URI);

    	// Obtain or create and register package
    	Object registeredEhealthPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
    	// An instance already registered under eNS_URI is reused; a new one is constructed only
    	// when the registry holds nothing of this type.
    	EhealthPackage theEhealthPackage = registeredEhealthPackage instanceof EhealthPackage ? (EhealthPackage)registeredEhealthPackage : new EhealthPackage();

    	// Set before any dependent package is touched, so a call back into init() during their
    	// static initialization takes the early return instead of recursing.
    	isInited = true;

    	// Initialize dependent packages
        Object registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums");  	
        // For each dependency the registered instance is preferred; otherwise reading its
        // eINSTANCE forces that package's own static initialization to run.
        EnumsPackage theEnumsPackage = (EnumsPackage)(registeredPackage instanceof EnumsPackage ? registeredPackage : EnumsPackage.eINSTANCE);   
        registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/communication");
        CommunicationPackage theCommunicationPackage = (CommunicationPackage)(registeredPackage instanceof CommunicationPackage ? registeredPackage : CommunicationPackage.eINSTANCE);
        registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/personalinfo");
        PersonalinfoPackage thePersonalinfoPackage = (PersonalinfoPackage)(registeredPackage instanceof PersonalinfoPackage ? registeredPackage : PersonalinfoPackage.eINSTANCE);
        registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/administrative");
        AdministrativePackage theAdministrativePackage = (AdministrativePackage)(registeredPackage instanceof AdministrativePackage ? registeredPackage : AdministrativePackage.eINSTANCE);
        registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/medical");
        MedicalPackage theMedicalPackage = (MedicalPackage)(registeredPackage instanceof MedicalPackage ? registeredPackage : MedicalPackage.eINSTANCE);
        registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/security");
        SecurityPackage theSecurityPackage = (SecurityPackage)(registeredPackage instanceof SecurityPackage ? registeredPackage : SecurityPackage.eINSTANCE);
        registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/medication");
        MedicationPackage theMedicationPackage = (MedicationPackage)(registeredPackage instanceof MedicationPackage ? registeredPackage : MedicationPackage.eINSTANCE);
        registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/insurability");
        InsurabilityPackage theInsurabilityPackage = (InsurabilityPackage)(registeredPackage instanceof InsurabilityPackage ? registeredPackage : InsurabilityPackage.eINSTANCE);
        registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/chapterIV");
        ChapterIVPackage theChapterIVPackage = (ChapterIVPackage)(registeredPackage instanceof ChapterIVPackage ? registeredPackage : ChapterIVPackage.eINSTANCE);
        registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/management");
        ManagementPackage theManagementPackage = (ManagementPackage)(registeredPackage instanceof ManagementPackage ? registeredPackage : ManagementPackage.eINSTANCE);
        registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2017/enums/tarifplus");
        TarifplusPackage theTarifplusPackage = (TarifplusPackage)(registeredPackage instanceof TarifplusPackage ? registeredPackage : TarifplusPackage.eINSTANCE);

        // Create package meta-data objects
        theEhealthPackage.createPackageContents();      
        // All create calls finish before any initialize call starts, so every package's
        // classifiers exist before any package fills in names, literals or links.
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
        theTarifplusPackage.createPackageContents();

        // Initialize created meta-data
        theEhealthPackage.initializePackageContents();
        // Initialization relies on the fields filled by the create phase above; reversing the two
        // phases would pass null EEnums to initEEnum.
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
        theTarifplusPackage.initializePackageContents();

        // Only this package is frozen here; the dependent packages are left as they are.
        theEhealthPackage.freeze();
  
        // Update the registry and return the package
        EPackage.Registry.INSTANCE.put(EhealthPackage.eNS_URI, theEhealthPackage);
        // This instance becomes eINSTANCE when called from the static initializer.
        return theEhealthPackage;
    }
    
    /**
     * Returns the enum created with ID EHEALTH_THERAPEUTIC_LINK_TYPE; non-null once eINSTANCE
     * exists, because init() has already run the create phase.
     */
    public EEnum getEHealthTherapeuticLinkType() {
    	return eHealthTherapeuticLinkTypeEEnum;
    }
    
    public EEnum getEHealthConsentType() {
    	return eHealthConsentTypeEEnum;
    }
    
    public EEnum getEHealthCarePathType() {
    	return eHealthCarePathTypeEEnum;
    }
    
    public EEnum getEHealthDocumentTag() {
    	return eHealthDocumentTagEEnum;
    }
    
    public EEnum getEHealthConsentStatus() {
    	return eHealthConsentStatusEEnum;
    }

    public EhealthFactory getEhealthFactory() {
    	// Returns the factory supplied to the constructor, cast back to its concrete type.
    	return (EhealthFactory) getEFactoryInstance();
    }
    
    /**
     * Must run before initializePackageContents(), which reads the fields assigned here.
     */
    public void createPackageContents() {
    	if (isCreated)
    		return;

    	isCreated = true;
        // EPackageImpl.createEEnum creates each EEnum with the given classifier ID and adds it to
        // this package's classifier list in call order.
        eHealthTherapeuticLinkTypeEEnum = createEEnum(EHEALTH_THERAPEUTIC_LINK_TYPE);
        eHealthConsentTypeEEnum = createEEnum(EHEALTH_CONSENT_TYPE);
        eHealthCarePathTypeEEnum = createEEnum(EHEALTH_CARE_PATH_TYPE);
        eHealthDocumentTagEEnum = createEEnum(EHEALTH_DOCUMENT_TAG);
        eHealthConsentStatusEEnum = createEEnum(EHEALTH_CONSENT_STATUS);
    }
    
    public void initializePackageContents() {
        if (isInitialized) return;
    	isInitialized = true;
        // Name, prefix and namespace URI are applied here, so the package carries its identity
        // even if only the initialize phase is run on it.
        setName(eNAME);
        setNsPrefix(eNS_PREFIX);
        setNsURI(eNS_URI);

        // Initialize enum and add enum literals
        initEEnum(eHealthTherapeuticLinkTypeEEnum, EHealthTherapeuticLinkType.class, "EHealthTherapeuticLinkType");
        // addEEnumLiteral appends, so the literal order inside each EEnum follows the order of
        // these calls; reordering them changes the order in which the EEnum lists its literals.
        addEEnumLiteral(eHealthTherapeuticLinkTypeEEnum, EHealthTherapeuticLinkType.PATIENTMANAGEMENT);
        addEEnumLiteral(eHealthTherapeuticLinkTypeEEnum, EHealthTherapeuticLinkType.GPCONSULTATION);
        addEEnumLiteral(eHealthTherapeuticLinkTypeEEnum, EHealthTherapeuticLinkType.HOSPITALSTAY);
        addEEnumLiteral(eHealthTherapeuticLinkTypeEEnum, EHealthTherapeuticLinkType.HOSPITALAMBULATORY);
        addEEnumLiteral(eHealthTherapeuticLinkTypeEEnum, EHealthTherapeuticLinkType.HOSPITALURGENCY);
        addEEnumLiteral(eHealthTherapeuticLinkTypeEEnum, EHealthTherapeuticLinkType.GMD);
        addEEnumLiteral(eHealthTherapeuticLinkTypeEEnum, EHealthTherapeuticLinkType.CAREPATH);
        addEEnumLiteral(eHealthTherapeuticLinkTypeEEnum, EHealthTherapeuticLinkType.MEDICALHOUSE);
        addEEnumLiteral(eHealthTherapeuticLinkTypeEEnum, EHealthTherapeuticLinkType.SPECIALISTCONSULTATION);
        addEEnumLiteral(eHealthTherapeuticLinkTypeEEnum, EHealthTherapeuticLinkType.NURSECONSULTATION);
        addEEnumLiteral(eHealthTherapeuticLinkTypeEEnum, EHealthTherapeuticLinkType.PHARMACYDELIVERY);
        addEEnumLiteral(eHealthTherapeuticLinkTypeEEnum, EHealthTherapeuticLinkType.GPREFERRAL);
        addEEnumLiteral(eHealthTherapeuticLinkTypeEEnum, EHealthTherapeuticLinkType.SPECIALISTREFERRAL);
        addEEnumLiteral(eHealthTherapeuticLinkTypeEEnum, EHealthTherapeuticLinkType.PHARMACISTREFERRAL);
        addEEnumLiteral(eHealthTherapeuticLinkTypeEEnum, EHealthTherapeuticLinkType.NURSEREFERRAL);
        addEEnumLiteral(eHealthTherapeuticLinkTypeEEnum, EHealthTherapeuticLinkType.CONSULTATION);
        // Each initEEnum binds an EEnum to its Java enumerator class and model name before any
        // literals are added to it.
        initEEnum(eHealthConsentTypeEEnum, EHealthConsentType.class, "EHealthConsentType");
        addEEnumLiteral(eHealthConsentTypeEEnum, EHealthConsentType.EHEALTH);
        addEEnumLiteral(eHealthConsentTypeEEnum, EHealthConsentType.HUB);
        initEEnum(eHealthCarePathTypeEEnum, EHealthCarePathType.class, "EHealthCarePathType");
        addEEnumLiteral(eHealthCarePathTypeEEnum, EHealthCarePathType.DIABETES);
        addEEnumLiteral(eHealthCarePathTypeEEnum, EHealthCarePathType.CHRONIC_KIDNEY_FAILURE);
        initEEnum(eHealthDocumentTagEEnum, EHealthDocumentTag.class, "EHealthDocumentTag");
        addEEnumLiteral(eHealthDocumentTagEEnum, EHealthDocumentTag.DIABETES);
        addEEnumLiteral(eHealthDocumentTagEEnum, EHealthDocumentTag.WOUNDCARE);
        addEEnumLiteral(eHealthDocumentTagEEnum, EHealthDocumentTag.NUTRITION);
        addEEnumLiteral(eHealthDocumentTagEEnum, EHealthDocumentTag.RENALINSUFFICIENCY);
        addEEnumLiteral(eHealthDocumentTagEEnum, EHealthDocumentTag.MEDICATION);
        addEEnumLiteral(eHealthDocumentTagEEnum, EHealthDocumentTag.MOVEMENT);
        addEEnumLiteral(eHealthDocumentTagEEnum, EHealthDocumentTag.ANTIBIOTHERAPY);
        addEEnumLiteral(eHealthDocumentTagEEnum, EHealthDocumentTag.DENTALCARE);
        addEEnumLiteral(eHealthDocumentTagEEnum, EHealthDocumentTag.INFECTIOLOGY);
        addEEnumLiteral(eHealthDocumentTagEEnum, EHealthDocumentTag.ONCOLOGY);
        addEEnumLiteral(eHealthDocumentTagEEnum, EHealthDocumentTag.PREGNANCY);
        // Consent status gets four literals, added in the order absent, given, revoked and
        // deceased.
        initEEnum(eHealthConsentStatusEEnum, EHealthConsentStatus.class, "EHealthConsentStatus");
        addEEnumLiteral(eHealthConsentStatusEEnum, EHealthConsentStatus.ABSENT);
        addEEnumLiteral(eHealthConsentStatusEEnum, EHealthConsentStatus.GIVEN);
        addEEnumLiteral(eHealthConsentStatusEEnum, EHealthConsentStatus.REVOKED);
        addEEnumLiteral(eHealthConsentStatusEEnum, EHealthConsentStatus.DECEASED);
    }

	 /**
	  * Constants that give direct access to the EEnums without going through the getters on
	  * eINSTANCE.
	  */
	 public interface Literals {

		 /**
		  * Computed on first access to the interface by calling the getter on eINSTANCE; that
		  * access forces EhealthPackage's class initialization, so the value is never read from a
		  * half-built package.
		  */
		 final EEnum EHEALTH_THERAPEUTIC_LINK_TYPE = EhealthPackage.eINSTANCE.getEHealthTherapeuticLinkType();
		 final EEnum EHEALTH_CONSENT_TYPE = EhealthPackage.eINSTANCE.getEHealthConsentType();
		 final EEnum EHEALTH_CARE_PATH_TYPE = EhealthPackage.eINSTANCE.getEHealthCarePathType();
		 final EEnum EHEALTH_DOCUMENT_TAG = EhealthPackage.eINSTANCE.getEHealthDocumentTag();
		 final EEnum EHEALTH_CONSENT_STATUS = EhealthPackage.eINSTANCE.getEHealthConsentStatus();

			
	 }
}

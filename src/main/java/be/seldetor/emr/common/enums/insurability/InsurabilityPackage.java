/*
 * Defines an Eclipse Modeling Framework package holding eight enumeration classifiers, each bound
 * to a Java enum class and filled with its literals. The static block calls init once. init finds
 * or builds the single instance and resolves eleven sibling enum packages from the global package
 * registry. It then runs createPackageContents on all twelve packages before any
 * initializePackageContents, and finally freezes and registers this package. The getters and the
 * nested Literals interface hand out the EEnum objects made in the first phase, so they are only
 * meaningful once init has finished.
 */
package be.seldetor.emr.common.enums.insurability;

import be.seldetor.emr.common.enums.EnumsPackage;
import be.seldetor.emr.common.enums.administrative.AdministrativePackage;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVPackage;
import be.seldetor.emr.common.enums.communication.CommunicationPackage;
import be.seldetor.emr.common.enums.ehealth.EhealthPackage;
import be.seldetor.emr.common.enums.management.ManagementPackage;
import be.seldetor.emr.common.enums.medical.MedicalPackage;
import be.seldetor.emr.common.enums.medication.MedicationPackage;
import be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage;
import be.seldetor.emr.common.enums.security.SecurityPackage;
import be.seldetor.emr.common.enums.tarifplus.TarifplusPackage;

import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Extends EPackageImpl, which keeps the classifier list, the factory link and the name, prefix and
 * URI attributes; this class only adds typed references to the enums it creates and the flags that
 * keep construction to one pass.
 */
public class InsurabilityPackage extends EPackageImpl {
	/**
	 * Name, namespace URI and prefix of the package. The constructor, init and
	 * initializePackageContents repeat the same values as separate string literals, so changing
	 * one here means changing those too.
	 */
	public static final String eNAME = "insurability";
	public static final String eNS_URI = "http://www.seldetor.be/EMRCommon/2013/enums/insurability";
	public static final String eNS_PREFIX = "insurability";
	/**
	 * Classifier IDs. Each value is the ID that createPackageContents passes to createEEnum for
	 * the matching enum. The enums are created in ID order, so each value is also that enum's
	 * position in the classifier list. Renumbering a constant without changing the matching
	 * createEEnum call breaks lookups by ID.
	 */
	public static final int COMPANY_CODE = 0;
	public static final int INSURABILITY_CONTACT_TYPE = 1;
	public static final int TRANSFER_DIRECTION = 2;
	public static final int EVENT_TYPE = 3;
	public static final int INSURANCE_TYPE = 4;
	public static final int INSURABILITY_REQUEST_TYPE = 5;
	public static final int INSURABILITY_FACET_TYPE = 6;
	public static final int INSURANCE_SUB_TYPE = 7;
	/**
	 * Set by init before the sibling packages are resolved. It is declared above the static block,
	 * so its false initializer has already run when that block calls init.
	 */
	private static boolean isInited = false;
	/**
	 * The single instance, assigned in the static block; every constant in the Literals interface
	 * is read through it.
	 */
	public static final InsurabilityPackage eINSTANCE;
	/**
	 * This and the seven fields below are null until createPackageContents fills them; the getters
	 * return them as they are.
	 */
	private EEnum companyCodeEEnum = null;
	private EEnum insurabilityContactTypeEEnum = null;
	private EEnum transferDirectionEEnum = null;
	private EEnum eventTypeEEnum = null;
	private EEnum insuranceTypeEEnum = null;
	private EEnum insurabilityRequestTypeEEnum = null;
	private EEnum insurabilityFacetTypeEEnum = null;
	private EEnum insuranceSubTypeEEnum = null;
	/**
	 * Per-instance guards. createPackageContents and initializePackageContents run their bodies at
	 * most once, so a repeated call cannot append duplicate classifiers or literals.
	 */
	private boolean isCreated = false;
	private boolean isInitialized = false;
	
	static {
		// Loading the class runs init here, so the first use of eINSTANCE, of Literals or of any
		// static member builds and registers the whole package.
		eINSTANCE = init();
	}

	/**
	 * Private, so instances come only from init. The superclass receives the namespace URI and the
	 * factory singleton, and reading InsurabilityFactory.eINSTANCE loads that class during
	 * construction.
	 */
	private InsurabilityPackage() {
		super("http://www.seldetor.be/EMRCommon/2013/enums/insurability", InsurabilityFactory.eINSTANCE);
	}

	/**
	 * Returns the package, building it on the first call. The order is strict: all twelve packages
	 * create their classifiers, then all twelve initialize them, and only after that is this
	 * package frozen and registered. Only this package is frozen and registered here.
	 */
	public static InsurabilityPackage init() {
		// Later calls skip all building and return whatever the registry resolves for the
		// namespace URI. This includes a call made again while the sibling packages below are
		// loading.
		if(isInited) {
			return (InsurabilityPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/insurability");
		} else {
			// Uses the raw get rather than getEPackage. An entry that is already an
			// InsurabilityPackage is reused; anything else, whether a descriptor or no entry at
			// all, leads to a new instance.
			Object registeredInsurabilityPackage = EPackage.Registry.INSTANCE.get("http://www.seldetor.be/EMRCommon/2013/enums/insurability");
			InsurabilityPackage theInsurabilityPackage = registeredInsurabilityPackage instanceof InsurabilityPackage?(InsurabilityPackage)registeredInsurabilityPackage:new InsurabilityPackage();
			// Set before the sibling packages are touched. If loading one of them calls init
			// again, that call returns at the first branch instead of recursing into a second
			// build.
			isInited = true;
			// Each sibling is taken from the registry when the registered object already has the
			// right type. Otherwise its eINSTANCE is read, which loads that class. The same
			// pattern repeats for all eleven siblings.
			Object registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums");
			EnumsPackage theEnumsPackage = (EnumsPackage)(registeredPackage instanceof EnumsPackage?registeredPackage:EnumsPackage.eINSTANCE);
			registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/communication");
			CommunicationPackage theCommunicationPackage = (CommunicationPackage)(registeredPackage instanceof CommunicationPackage?registeredPackage:CommunicationPackage.eINSTANCE);
			registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/personalinfo");
			PersonalinfoPackage thePersonalinfoPackage = (PersonalinfoPackage)(registeredPackage instanceof PersonalinfoPackage?registeredPackage:PersonalinfoPackage.eINSTANCE);
			registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/administrative");
			AdministrativePackage theAdministrativePackage = (AdministrativePackage)(registeredPackage instanceof AdministrativePackage?registeredPackage:AdministrativePackage.eINSTANCE);
			registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/medical");
			MedicalPackage theMedicalPackage = (MedicalPackage)(registeredPackage instanceof MedicalPackage?registeredPackage:MedicalPackage.eINSTANCE);
			registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/security");
			SecurityPackage theSecurityPackage = (SecurityPackage)(registeredPackage instanceof SecurityPackage?registeredPackage:SecurityPackage.eINSTANCE);
			registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/medication");
			MedicationPackage theMedicationPackage = (MedicationPackage)(registeredPackage instanceof MedicationPackage?registeredPackage:MedicationPackage.eINSTANCE);
			registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/chapterIV");
			ChapterIVPackage theChapterIVPackage = (ChapterIVPackage)(registeredPackage instanceof ChapterIVPackage?registeredPackage:ChapterIVPackage.eINSTANCE);
			registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/management");
			ManagementPackage theManagementPackage = (ManagementPackage)(registeredPackage instanceof ManagementPackage?registeredPackage:ManagementPackage.eINSTANCE);
			registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2014/enums/ehealth");
			EhealthPackage theEhealthPackage = (EhealthPackage)(registeredPackage instanceof EhealthPackage?registeredPackage:EhealthPackage.eINSTANCE);
			registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2017/enums/tarifplus");
			TarifplusPackage theTarifplusPackage = (TarifplusPackage)(registeredPackage instanceof TarifplusPackage?registeredPackage:TarifplusPackage.eINSTANCE);
			// Phase one: every package creates its bare classifiers before any package
			// initializes. Initialization code that refers to another package's classifiers then
			// finds them already present. If this instance came from the registry already built,
			// its isCreated flag makes the call do nothing.
			theInsurabilityPackage.createPackageContents();
			theEnumsPackage.createPackageContents();
			theCommunicationPackage.createPackageContents();
			thePersonalinfoPackage.createPackageContents();
			theAdministrativePackage.createPackageContents();
			theMedicalPackage.createPackageContents();
			theSecurityPackage.createPackageContents();
			theMedicationPackage.createPackageContents();
			theChapterIVPackage.createPackageContents();
			theManagementPackage.createPackageContents();
			theEhealthPackage.createPackageContents();
			theTarifplusPackage.createPackageContents();
			// Phase two fills in names, Java classes and literals. Running it before phase one
			// would hand null EEnum fields to initEEnum.
			theInsurabilityPackage.initializePackageContents();
			theEnumsPackage.initializePackageContents();
			theCommunicationPackage.initializePackageContents();
			thePersonalinfoPackage.initializePackageContents();
			theAdministrativePackage.initializePackageContents();
			theMedicalPackage.initializePackageContents();
			theSecurityPackage.initializePackageContents();
			theMedicationPackage.initializePackageContents();
			theChapterIVPackage.initializePackageContents();
			theManagementPackage.initializePackageContents();
			theEhealthPackage.initializePackageContents();
			theTarifplusPackage.initializePackageContents();
			// Marks the finished package as frozen. The siblings resolved above are not frozen by
			// this method.
			theInsurabilityPackage.freeze();
			// Registering under the namespace URI lets the first branch of later init calls find
			// this same instance.
			EPackage.Registry.INSTANCE.put("http://www.seldetor.be/EMRCommon/2013/enums/insurability", theInsurabilityPackage);
			return theInsurabilityPackage;
		}
	}

	/**
	 * Returns the enum created with classifier ID 0. This getter and the seven below it return
	 * null if createPackageContents has not yet run on this instance.
	 */
	public EEnum getCompanyCode() {
		return this.companyCodeEEnum;
	}

	public EEnum getInsurabilityContactType() {
		return this.insurabilityContactTypeEEnum;
	}

	public EEnum getTransferDirection() {
		return this.transferDirectionEEnum;
	}

	public EEnum getEventType() {
		return this.eventTypeEEnum;
	}

	public EEnum getInsuranceType() {
		return this.insuranceTypeEEnum;
	}

	public EEnum getInsurabilityRequestType() {
		return this.insurabilityRequestTypeEEnum;
	}

	public EEnum getInsurabilityFacetType() {
		return this.insurabilityFacetTypeEEnum;
	}

	public EEnum getInsuranceSubType() {
		return this.insuranceSubTypeEEnum;
	}

	/**
	 * Casts the factory held by the superclass, which the constructor set to
	 * InsurabilityFactory.eINSTANCE.
	 */
	public InsurabilityFactory getInsurabilityFactory() {
		return (InsurabilityFactory)this.getEFactoryInstance();
	}

	/**
	 * Creates the eight empty enums. The IDs passed in equal the public constants above, and the
	 * call order fixes the order of the classifier list: companyCode first, insuranceSubType last
	 * at index 7.
	 */
	public void createPackageContents() {
		if(!this.isCreated) {
			// The flag is set before any enum is built, so a second call returns at once and never
			// appends a second set of classifiers.
			this.isCreated = true;
			this.companyCodeEEnum = this.createEEnum(0);
			this.insurabilityContactTypeEEnum = this.createEEnum(1);
			this.transferDirectionEEnum = this.createEEnum(2);
			this.eventTypeEEnum = this.createEEnum(3);
			this.insuranceTypeEEnum = this.createEEnum(4);
			this.insurabilityRequestTypeEEnum = this.createEEnum(5);
			this.insurabilityFacetTypeEEnum = this.createEEnum(6);
			this.insuranceSubTypeEEnum = this.createEEnum(7);
		}
	}

	/**
	 * Names the package and binds each enum to its Java enum class and its literal list. It must
	 * follow createPackageContents, which supplies the EEnum fields this method fills in.
	 */
	public void initializePackageContents() {
		if(!this.isInitialized) {
			this.isInitialized = true;
			// These are the same name, prefix and URI as the eNAME, eNS_PREFIX and eNS_URI
			// constants, written out again as literals.
			this.setName("insurability");
			this.setNsPrefix("insurability");
			this.setNsURI("http://www.seldetor.be/EMRCommon/2013/enums/insurability");
			// initEEnum binds the classifier to the Java enum class and a model name. Each
			// addEEnumLiteral then appends one constant, so the order of the calls below is the
			// order in which the enum lists its literals. A new CompanyCode constant only appears
			// in this enum once a line for it is added here.
			this.initEEnum(this.companyCodeEEnum, CompanyCode.class, "CompanyCode");
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_100);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_101);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_105);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_108);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_109);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_110);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_111);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_112);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_113);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_120);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_121);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_126);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_128);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_129);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_130);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_131);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_132);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_134);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_135);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_137);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_200);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_203);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_206);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_216);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_226);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_228);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_232);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_235);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_300);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_304);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_305);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_306);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_309);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_311);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_315);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_317);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_319);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_322);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_323);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_325);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_400);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_401);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_403);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_404);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_407);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_409);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_413);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_414);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_415);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_417);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_418);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_500);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_501);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_506);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_509);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_515);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_516);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_526);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_527);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_600);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_601);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_602);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_603);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_604);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_605);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_606);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_607);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_608);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_609);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_610);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_612);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_615);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_620);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_622);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_675);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_691);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_695);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_750);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_900);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_910);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_920);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_921);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_922);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_930);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_931);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_940);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_941);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_942);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_950);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_951);
			this.addEEnumLiteral(this.companyCodeEEnum, CompanyCode.CODE_999);
			// The remaining seven enums follow the same pattern with short lists of two to six
			// literals. Each one starts with its own initEEnum call, so a literal added under the
			// wrong block lands in the wrong enum.
			this.initEEnum(this.insurabilityContactTypeEEnum, InsurabilityContactType.class, "InsurabilityContactType");
			this.addEEnumLiteral(this.insurabilityContactTypeEEnum, InsurabilityContactType.AMBULATORY_CARE);
			this.addEEnumLiteral(this.insurabilityContactTypeEEnum, InsurabilityContactType.HOSPITALIZED_ELSEWHERE);
			this.initEEnum(this.transferDirectionEEnum, TransferDirection.class, "TransferDirection");
			this.addEEnumLiteral(this.transferDirectionEEnum, TransferDirection.TOOTHERIO);
			this.addEEnumLiteral(this.transferDirectionEEnum, TransferDirection.FROMOTHERIO);
			this.initEEnum(this.eventTypeEEnum, EventType.class, "EventType");
			this.addEEnumLiteral(this.eventTypeEEnum, EventType.CHANGEDURING);
			this.addEEnumLiteral(this.eventTypeEEnum, EventType.MULTIPLE);
			this.addEEnumLiteral(this.eventTypeEEnum, EventType.CLOSEDBEFORE);
			this.addEEnumLiteral(this.eventTypeEEnum, EventType.STARTLATER);
			this.initEEnum(this.insuranceTypeEEnum, InsuranceType.class, "InsuranceType");
			this.addEEnumLiteral(this.insuranceTypeEEnum, InsuranceType.MUTUALITY);
			this.addEEnumLiteral(this.insuranceTypeEEnum, InsuranceType.OTHER_FIRM);
			this.addEEnumLiteral(this.insuranceTypeEEnum, InsuranceType.NONE);
			this.addEEnumLiteral(this.insuranceTypeEEnum, InsuranceType.PCSW);
			this.initEEnum(this.insurabilityRequestTypeEEnum, InsurabilityRequestType.class, "InsurabilityRequestType");
			this.addEEnumLiteral(this.insurabilityRequestTypeEEnum, InsurabilityRequestType.INFORMATION);
			this.addEEnumLiteral(this.insurabilityRequestTypeEEnum, InsurabilityRequestType.INVOICING);
			this.initEEnum(this.insurabilityFacetTypeEEnum, InsurabilityFacetType.class, "InsurabilityFacetType");
			this.addEEnumLiteral(this.insurabilityFacetTypeEEnum, InsurabilityFacetType.CARE_PATH);
			this.addEEnumLiteral(this.insurabilityFacetTypeEEnum, InsurabilityFacetType.CHRONIC_CONDITION);
			this.addEEnumLiteral(this.insurabilityFacetTypeEEnum, InsurabilityFacetType.REFERENCE_PHARMACY);
			this.addEEnumLiteral(this.insurabilityFacetTypeEEnum, InsurabilityFacetType.INSURABILITY);
			this.addEEnumLiteral(this.insurabilityFacetTypeEEnum, InsurabilityFacetType.GLOBAL_MEDICALFILE);
			this.addEEnumLiteral(this.insurabilityFacetTypeEEnum, InsurabilityFacetType.PALLIATIVE_STATUS);
			this.initEEnum(this.insuranceSubTypeEEnum, InsuranceSubType.class, "InsuranceSubType");
			this.addEEnumLiteral(this.insuranceSubTypeEEnum, InsuranceSubType.PRIVATE);
			this.addEEnumLiteral(this.insuranceSubTypeEEnum, InsuranceSubType.OCCUPATIONAL_PROVISIONS);
			this.addEEnumLiteral(this.insuranceSubTypeEEnum, InsuranceSubType.CPAS_OCMW);
		}
	}

	/**
	 * Interface fields are implicitly public, static and final and are computed when the interface
	 * is first used. Reading eINSTANCE first forces the outer class to load and run init, so these
	 * constants are set once init completes without error.
	 */
	public interface Literals {
		/**
		 * Each constant stores the getter's result once, when the interface is initialized, so it
		 * refers to the same EEnum object the getter returns.
		 */
		EEnum COMPANY_CODE = InsurabilityPackage.eINSTANCE.getCompanyCode();
		EEnum INSURABILITY_CONTACT_TYPE = InsurabilityPackage.eINSTANCE.getInsurabilityContactType();
		EEnum TRANSFER_DIRECTION = InsurabilityPackage.eINSTANCE.getTransferDirection();
		EEnum EVENT_TYPE = InsurabilityPackage.eINSTANCE.getEventType();
		EEnum INSURANCE_TYPE = InsurabilityPackage.eINSTANCE.getInsuranceType();
		EEnum INSURABILITY_REQUEST_TYPE = InsurabilityPackage.eINSTANCE.getInsurabilityRequestType();
		EEnum INSURABILITY_FACET_TYPE = InsurabilityPackage.eINSTANCE.getInsurabilityFacetType();
		EEnum INSURANCE_SUB_TYPE = InsurabilityPackage.eINSTANCE.getInsuranceSubType();
	}
}

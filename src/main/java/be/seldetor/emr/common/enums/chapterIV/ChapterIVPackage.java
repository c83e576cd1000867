/*
 * Builds and registers the EMF metadata package that describes the three chapter IV enumerations
 * as EEnum objects. The static init() runs once. It looks up or instantiates this package and
 * every sibling enums package it depends on, creates the contents of all of them, then initializes
 * all of them. Last, it freezes this package and puts it in the global EPackage registry. The
 * getters and the Literals interface expose the EEnums created during that build, and flags guard
 * the creation and initialization steps so that repeated calls do no duplicate work.
 */
package be.seldetor.emr.common.enums.chapterIV;

import be.seldetor.emr.common.enums.EnumsPackage;
import be.seldetor.emr.common.enums.administrative.AdministrativePackage;
import be.seldetor.emr.common.enums.communication.CommunicationPackage;
import be.seldetor.emr.common.enums.ehealth.EhealthPackage;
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

public class ChapterIVPackage extends EPackageImpl {
	/**
	 * The name, namespace URI and prefix are applied to the package in initializePackageContents,
	 * and the URI is also the registry key that init() uses.
	 */
	public static final String eNAME = "chapterIV";
	public static final String eNS_URI = "http://www.seldetor.be/EMRCommon/2013/enums/chapterIV";
	public static final String eNS_PREFIX = "chapterIV";
	/**
	 * Classifier ids passed to createEEnum, one for each enumeration, in the order they are
	 * created.
	 */
	public static final int CHAPTER_IV_ASK_REQUEST_TYPE = 0;
	public static final int CHAPTER_IV_ASK_RESPONSE_TYPE = 1;
	public static final int CHAPTER_IV_CONSULT_RESPONSE_TYPE = 2;
	/**
	 * Must stay declared before eINSTANCE: static initializers run in textual order, so declaring
	 * it below would reset it to false after init() had already set it.
	 */
	private static boolean isInited = false;
	/**
	 * Assigned when the class is first loaded, so any access to eINSTANCE or Literals triggers the
	 * whole build in init().
	 */
	public static final ChapterIVPackage eINSTANCE = init();
	private EEnum chapterIVAskRequestTypeEEnum = null;
	private EEnum chapterIVAskResponseTypeEEnum = null;
	private EEnum chapterIVConsultResponseTypeEEnum = null;
	/**
	 * Per-instance guards that make createPackageContents and initializePackageContents each run
	 * at most once.
	 */
	private boolean isCreated = false;
	private boolean isInitialized = false;

	/**
	 * Private, so instances come only from init(); the superclass receives the namespace URI and
	 * the factory instance.
	 */
	private ChapterIVPackage() {
		super(eNS_URI, ChapterIVFactory.eINSTANCE);
	}

	public static ChapterIVPackage init() {
		// A second call returns whatever the registry holds for this URI instead of building
		// again.
		if (isInited) {
			return (ChapterIVPackage) EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		}
		// Reuses an instance of this class if one is already registered; otherwise it creates a
		// fresh one.
		Object registeredChapterIVPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		ChapterIVPackage theChapterIVPackage = registeredChapterIVPackage instanceof ChapterIVPackage ? (ChapterIVPackage)registeredChapterIVPackage :
			new ChapterIVPackage();
		// Set before the sibling packages are touched, so that if their own static setup calls
		// back into init(), that call takes the early return instead of starting a second build.
		isInited = true;
		// Each sibling package is taken from the registry when an instance of the right type is
		// registered there; otherwise its eINSTANCE is read, which runs that package's own static
		// initialization.
		Object registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums");
		EnumsPackage theEnumsPackage = (EnumsPackage)(registeredPackage instanceof EnumsPackage ? registeredPackage :
			EnumsPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/communication");
		CommunicationPackage theCommunicationPackage = (CommunicationPackage)(registeredPackage instanceof CommunicationPackage
			? registeredPackage : CommunicationPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/personalinfo");
		PersonalinfoPackage thePersonalinfoPackage = (PersonalinfoPackage)(registeredPackage instanceof PersonalinfoPackage ? registeredPackage :
			PersonalinfoPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/administrative");
		AdministrativePackage theAdministrativePackage = (AdministrativePackage)(registeredPackage instanceof AdministrativePackage ? registeredPackage
			: AdministrativePackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/medical");
		MedicalPackage theMedicalPackage = (MedicalPackage)(registeredPackage instanceof MedicalPackage ? registeredPackage :
			MedicalPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/security");
		SecurityPackage theSecurityPackage = (SecurityPackage)(registeredPackage instanceof SecurityPackage ? registeredPackage :
			SecurityPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/medication");
		MedicationPackage theMedicationPackage = (MedicationPackage)(registeredPackage instanceof MedicationPackage ? registeredPackage :
			MedicationPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/insurability");
		InsurabilityPackage theInsurabilityPackage = (InsurabilityPackage)(registeredPackage instanceof InsurabilityPackage ? registeredPackage :
			InsurabilityPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/management");
		ManagementPackage theManagementPackage = (ManagementPackage)(registeredPackage instanceof ManagementPackage ? registeredPackage :
			ManagementPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2014/enums/ehealth");
		EhealthPackage theEhealthPackage = (EhealthPackage)(registeredPackage instanceof EhealthPackage ? registeredPackage :
			EhealthPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2017/enums/tarifplus");
		TarifplusPackage theTarifplusPackage = (TarifplusPackage)(registeredPackage instanceof TarifplusPackage ? registeredPackage
			: TarifplusPackage.eINSTANCE);
		// Every package creates its contents before any package initializes, so each
		// initialization step can refer to classifiers that already exist in the other packages.
		theChapterIVPackage.createPackageContents();
		theEnumsPackage.createPackageContents();
		theCommunicationPackage.createPackageContents();
		thePersonalinfoPackage.createPackageContents();
		theAdministrativePackage.createPackageContents();
		theMedicalPackage.createPackageContents();
		theSecurityPackage.createPackageContents();
		theMedicationPackage.createPackageContents();
		theInsurabilityPackage.createPackageContents();
		theManagementPackage.createPackageContents();
		theEhealthPackage.createPackageContents();
		theTarifplusPackage.createPackageContents();
		// Second phase, over the same packages in the same order, which fills in names and
		// literals.
		theChapterIVPackage.initializePackageContents();
		theEnumsPackage.initializePackageContents();
		theCommunicationPackage.initializePackageContents();
		thePersonalinfoPackage.initializePackageContents();
		theAdministrativePackage.initializePackageContents();
		theMedicalPackage.initializePackageContents();
		theSecurityPackage.initializePackageContents();
		theMedicationPackage.initializePackageContents();
		theInsurabilityPackage.initializePackageContents();
		theManagementPackage.initializePackageContents();
		theEhealthPackage.initializePackageContents();
		theTarifplusPackage.initializePackageContents();
		// Freezing comes after both phases, once the contents are complete. Registration under
		// eNS_URI comes last, so later init() calls find the finished package.
		theChapterIVPackage.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, theChapterIVPackage);
		return theChapterIVPackage;
	}

	/**
	 * Holds null until createPackageContents has run; after init() it holds the EEnum built there.
	 */
	public EEnum getChapterIVAskRequestType() {
		return chapterIVAskRequestTypeEEnum;
	}

	public EEnum getChapterIVAskResponseType() {
		return chapterIVAskResponseTypeEEnum;
	}

	public EEnum getChapterIVConsultResponseType() {
		return chapterIVConsultResponseTypeEEnum;
	}

	/**
	 * Casts the factory given to the superclass constructor back to its concrete type.
	 */
	public ChapterIVFactory getChapterIVFactory() {
		return (ChapterIVFactory)getEFactoryInstance();
	}

	/**
	 * The early return keeps repeated calls from creating duplicate EEnums.
	 */
	public void createPackageContents() {
		if (isCreated) {
			return;
		}
		isCreated = true;
		// The creation order matches the ids 0, 1 and 2 declared above.
		chapterIVAskRequestTypeEEnum = createEEnum(CHAPTER_IV_ASK_REQUEST_TYPE);
		chapterIVAskResponseTypeEEnum = createEEnum(CHAPTER_IV_ASK_RESPONSE_TYPE);
		chapterIVConsultResponseTypeEEnum = createEEnum(CHAPTER_IV_CONSULT_RESPONSE_TYPE);
	}

	/**
	 * Depends on createPackageContents having run first, since it fills in the EEnum fields that
	 * method assigns; called earlier, those fields would still be null.
	 */
	public void initializePackageContents() {
		if (isInitialized) {
			return;
		}
		isInitialized = true;
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		// Each EEnum is bound to its Java enum class and then given one literal per constant,
		// added in value order from NEW_REQUEST (0) to COMPLEMENTARY_ANNEX (4).
		initEEnum(chapterIVAskRequestTypeEEnum, ChapterIVAskRequestType.class, "ChapterIVAskRequestType");
		addEEnumLiteral(chapterIVAskRequestTypeEEnum, ChapterIVAskRequestType.NEW_REQUEST);
		addEEnumLiteral(chapterIVAskRequestTypeEEnum, ChapterIVAskRequestType.EXTENSION);
		addEEnumLiteral(chapterIVAskRequestTypeEEnum, ChapterIVAskRequestType.CLOSURE);
		addEEnumLiteral(chapterIVAskRequestTypeEEnum, ChapterIVAskRequestType.CANCELLATION);
		addEEnumLiteral(chapterIVAskRequestTypeEEnum, ChapterIVAskRequestType.COMPLEMENTARY_ANNEX);

		// Thirteen literals, 0 through 12, in the same order as the enum's VALUES list.
		initEEnum(chapterIVAskResponseTypeEEnum, ChapterIVAskResponseType.class, "ChapterIVAskResponseType");
		addEEnumLiteral(chapterIVAskResponseTypeEEnum, ChapterIVAskResponseType.AGREEMENT);
		addEEnumLiteral(chapterIVAskResponseTypeEEnum, ChapterIVAskResponseType.IN_TREATMENT);
		addEEnumLiteral(chapterIVAskResponseTypeEEnum, ChapterIVAskResponseType.REFUSAL);
		addEEnumLiteral(chapterIVAskResponseTypeEEnum, ChapterIVAskResponseType.CANCELLATION_NOT_OK);
		addEEnumLiteral(chapterIVAskResponseTypeEEnum, ChapterIVAskResponseType.CANCELLATION_OK);
		addEEnumLiteral(chapterIVAskResponseTypeEEnum, ChapterIVAskResponseType.CLOSURE_OK);
		addEEnumLiteral(chapterIVAskResponseTypeEEnum, ChapterIVAskResponseType.CLOSURE_NOT_OK);
		addEEnumLiteral(chapterIVAskResponseTypeEEnum, ChapterIVAskResponseType.NEW_REQUEST_OK);
		addEEnumLiteral(chapterIVAskResponseTypeEEnum, ChapterIVAskResponseType.NEW_REQUEST_NOT_OK);
		addEEnumLiteral(chapterIVAskResponseTypeEEnum, ChapterIVAskResponseType.EXTENSION_OK);
		addEEnumLiteral(chapterIVAskResponseTypeEEnum, ChapterIVAskResponseType.EXTENSION_NOT_OK);
		addEEnumLiteral(chapterIVAskResponseTypeEEnum, ChapterIVAskResponseType.ANNEX_OK);
		addEEnumLiteral(chapterIVAskResponseTypeEEnum, ChapterIVAskResponseType.ANNEX_NOT_OK);


		// The consult response enumeration gets two literals, LIMITED then UNLIMITED.
		initEEnum(chapterIVConsultResponseTypeEEnum, ChapterIVConsultResponseType.class, "ChapterIVConsultResponseType");
		addEEnumLiteral(chapterIVConsultResponseTypeEEnum, ChapterIVConsultResponseType.LIMITED);
		addEEnumLiteral(chapterIVConsultResponseTypeEEnum, ChapterIVConsultResponseType.UNLIMITED);
	}

	/**
	 * The constants are read from eINSTANCE, so the first use of this interface loads the package
	 * class and runs init() before the values are taken.
	 */
	public interface Literals {
		public static final EEnum CHAPTER_IV_ASK_REQUEST_TYPE = eINSTANCE.getChapterIVAskRequestType();
		public static final EEnum CHAPTER_IV_ASK_RESPONSE_TYPE = eINSTANCE.getChapterIVAskResponseType();
		public static final EEnum CHAPTER_IV_CONSULT_RESPONSE_TYPE = eINSTANCE.getChapterIVConsultResponseType();

	}
}

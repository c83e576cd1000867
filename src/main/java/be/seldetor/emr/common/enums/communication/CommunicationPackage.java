package be.seldetor.emr.common.enums.communication;

import be.seldetor.emr.common.enums.EnumsPackage;
import be.seldetor.emr.common.enums.administrative.AdministrativePackage;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVPackage;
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

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see be.seldetor.emr.common.enums.communication.CommunicationFactory
 * @model kind="package"
 * @generated
 */
public class CommunicationPackage extends EPackageImpl {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final String eNAME = "communication";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final String eNS_URI = "http://www.seldetor.be/EMRCommon/2013/enums/communication";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final String eNS_PREFIX = "communication";

	/**
	 * The meta object id for the '{@link be.seldetor.emr.common.enums.communication.AddressType <em>Address Type</em>}' enum.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see be.seldetor.emr.common.enums.communication.AddressType
	 * @see be.seldetor.emr.common.enums.communication.CommunicationPackage#getAddressType()
	 * @generated
	 */
	public static final int ADDRESS_TYPE = 0;

	/**
	 * The meta object id for the '{@link be.seldetor.emr.common.enums.communication.ImportExportEntryDirection <em>Import Export Entry Direction</em>}' enum.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see be.seldetor.emr.common.enums.communication.ImportExportEntryDirection
	 * @see be.seldetor.emr.common.enums.communication.CommunicationPackage#getImportExportEntryDirection()
	 * @generated
	 */
	public static final int IMPORT_EXPORT_ENTRY_DIRECTION = 1;

	/**
	 * The meta object id for the '{@link be.seldetor.emr.common.enums.communication.PracticeType <em>Practice Type</em>}' enum.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see be.seldetor.emr.common.enums.communication.PracticeType
	 * @see be.seldetor.emr.common.enums.communication.CommunicationPackage#getPracticeType()
	 * @generated
	 */
	public static final int PRACTICE_TYPE = 2;

	/**
	 * The meta object id for the '{@link be.seldetor.emr.common.enums.communication.ExternalStatus <em>External Status</em>}' enum.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see be.seldetor.emr.common.enums.communication.ExternalStatus
	 * @see be.seldetor.emr.common.enums.communication.CommunicationPackage#getExternalStatus()
	 * @generated
	 */
	public static final int EXTERNAL_STATUS = 3;

	/**
	 * A flag indicating if the package has been initialized.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static boolean isInited = false;

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final CommunicationPackage eINSTANCE = init();

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
	 * <p>This method is used to initialize {@link CommunicationPackage#eINSTANCE} when that field is accessed.
	 * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static CommunicationPackage init() {
		if (isInited) return (CommunicationPackage)EPackage.Registry.INSTANCE.getEPackage(CommunicationPackage.eNS_URI);

		// Obtain or create and register package
		Object registeredCommunicationPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		CommunicationPackage theCommunicationPackage = registeredCommunicationPackage instanceof CommunicationPackage ? (CommunicationPackage)registeredCommunicationPackage : new CommunicationPackage();

		isInited = true;

		// Initialize simple dependencies
		Object registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums");
		EnumsPackage theEnumsPackage = (EnumsPackage)(registeredPackage instanceof EnumsPackage ? registeredPackage : EnumsPackage.eINSTANCE);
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
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2014/enums/ehealth");
		EhealthPackage theEhealthPackage = (EhealthPackage)(registeredPackage instanceof EhealthPackage ? registeredPackage : EhealthPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2017/enums/tarifplus");
		TarifplusPackage theTarifplusPackage = (TarifplusPackage)(registeredPackage instanceof TarifplusPackage ? registeredPackage : TarifplusPackage.eINSTANCE);

		// Create package meta-data objects
		theCommunicationPackage.createPackageContents();
		theEnumsPackage.createPackageContents();
		thePersonalinfoPackage.createPackageContents();
		theAdministrativePackage.createPackageContents();
		theMedicalPackage.createPackageContents();
		theSecurityPackage.createPackageContents();
		theMedicationPackage.createPackageContents();
		theInsurabilityPackage.createPackageContents();
		theChapterIVPackage.createPackageContents();
		theManagementPackage.createPackageContents();
		theEhealthPackage.createPackageContents();
		theTarifplusPackage.createPackageContents();

		// Initialize created meta-data
		theCommunicationPackage.initializePackageContents();
		theEnumsPackage.initializePackageContents();
		thePersonalinfoPackage.initializePackageContents();
		theAdministrativePackage.initializePackageContents();
		theMedicalPackage.initializePackageContents();
		theSecurityPackage.initializePackageContents();
		theMedicationPackage.initializePackageContents();
		theInsurabilityPackage.initializePackageContents();
		theChapterIVPackage.initializePackageContents();
		theManagementPackage.initializePackageContents();
		theEhealthPackage.initializePackageContents();
		theTarifplusPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theCommunicationPackage.freeze();


		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(CommunicationPackage.eNS_URI, theCommunicationPackage);
		return theCommunicationPackage;
	}


	/**
	 * The meta object for enum '{@link be.seldetor.emr.common.enums.communication.AddressType <em>Address Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see be.seldetor.emr.common.enums.communication.AddressType
	 * @generated
	 */
	private EEnum addressTypeEEnum = null;

	/**
	 * The meta object for enum '{@link be.seldetor.emr.common.enums.communication.ImportExportEntryDirection <em>Import Export Entry Direction</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see be.seldetor.emr.common.enums.communication.ImportExportEntryDirection
	 * @generated
	 */
	private EEnum importExportEntryDirectionEEnum = null;

	/**
	 * The meta object for enum '{@link be.seldetor.emr.common.enums.communication.PracticeType <em>Practice Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see be.seldetor.emr.common.enums.communication.PracticeType
	 * @generated
	 */
	private EEnum practiceTypeEEnum = null;

	/**
	 * The meta object for enum '{@link be.seldetor.emr.common.enums.communication.ExternalStatus <em>External Status</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see be.seldetor.emr.common.enums.communication.ExternalStatus
	 * @generated
	 */
	private EEnum externalStatusEEnum = null;

	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see be.seldetor.emr.common.enums.communication.CommunicationPackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private CommunicationPackage() {
		super(eNS_URI, CommunicationFactory.eINSTANCE);
	}

	public EEnum getAddressType() {
		return addressTypeEEnum;
	}

	public EEnum getImportExportEntryDirection() {
		return importExportEntryDirectionEEnum;
	}

	public EEnum getPracticeType() {
		return practiceTypeEEnum;
	}

	public EEnum getExternalStatus() {
		return externalStatusEEnum;
	}

	public CommunicationFactory getCommunicationFactory() {
		return (CommunicationFactory)getEFactoryInstance();
	}

	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Create enums
		addressTypeEEnum = createEEnum(ADDRESS_TYPE);
		importExportEntryDirectionEEnum = createEEnum(IMPORT_EXPORT_ENTRY_DIRECTION);
		practiceTypeEEnum = createEEnum(PRACTICE_TYPE);
		externalStatusEEnum = createEEnum(EXTERNAL_STATUS);
	}

	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Initialize enums and add enum literals
		initEEnum(addressTypeEEnum, AddressType.class, "AddressType");
		addEEnumLiteral(addressTypeEEnum, AddressType.DOMICILE);
		addEEnumLiteral(addressTypeEEnum, AddressType.RESIDENCE);
		addEEnumLiteral(addressTypeEEnum, AddressType.WORK);
		addEEnumLiteral(addressTypeEEnum, AddressType.INSTITUTE);

		initEEnum(importExportEntryDirectionEEnum, ImportExportEntryDirection.class, "ImportExportEntryDirection");
		addEEnumLiteral(importExportEntryDirectionEEnum, ImportExportEntryDirection.IMPORT);
		addEEnumLiteral(importExportEntryDirectionEEnum, ImportExportEntryDirection.EXPORT);

		initEEnum(practiceTypeEEnum, PracticeType.class, "PracticeType");
		addEEnumLiteral(practiceTypeEEnum, PracticeType.PRIVATE_PRACTICE);
		addEEnumLiteral(practiceTypeEEnum, PracticeType.IN_HOSPITAL);
		addEEnumLiteral(practiceTypeEEnum, PracticeType.IN_LAB);
		addEEnumLiteral(practiceTypeEEnum, PracticeType.GROUP_PRACTICE);
		addEEnumLiteral(practiceTypeEEnum, PracticeType.IN_INSTITUTION);
		addEEnumLiteral(practiceTypeEEnum, PracticeType.OTHER);

		initEEnum(externalStatusEEnum, ExternalStatus.class, "ExternalStatus");
		addEEnumLiteral(externalStatusEEnum, ExternalStatus.NO_STATUS);
		addEEnumLiteral(externalStatusEEnum, ExternalStatus.SENDING);
		addEEnumLiteral(externalStatusEEnum, ExternalStatus.SENT);
		addEEnumLiteral(externalStatusEEnum, ExternalStatus.FAILED);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public interface Literals {
		/**
		 * The meta object literal for the '{@link be.seldetor.emr.common.enums.communication.AddressType <em>Address Type</em>}' enum.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see be.seldetor.emr.common.enums.communication.AddressType
		 * @see be.seldetor.emr.common.enums.communication.CommunicationPackage#getAddressType()
		 * @generated
		 */
		public static final EEnum ADDRESS_TYPE = eINSTANCE.getAddressType();

		/**
		 * The meta object literal for the '{@link be.seldetor.emr.common.enums.communication.ImportExportEntryDirection <em>Import Export Entry Direction</em>}' enum.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see be.seldetor.emr.common.enums.communication.ImportExportEntryDirection
		 * @see be.seldetor.emr.common.enums.communication.CommunicationPackage#getImportExportEntryDirection()
		 * @generated
		 */
		public static final EEnum IMPORT_EXPORT_ENTRY_DIRECTION = eINSTANCE.getImportExportEntryDirection();

		/**
		 * The meta object literal for the '{@link be.seldetor.emr.common.enums.communication.PracticeType <em>Practice Type</em>}' enum.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see be.seldetor.emr.common.enums.communication.PracticeType
		 * @see be.seldetor.emr.common.enums.communication.CommunicationPackage#getPracticeType()
		 * @generated
		 */
		public static final EEnum PRACTICE_TYPE = eINSTANCE.getPracticeType();

		/**
		 * The meta object literal for the '{@link be.seldetor.emr.common.enums.communication.ExternalStatus <em>External Status</em>}' enum.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see be.seldetor.emr.common.enums.communication.ExternalStatus
		 * @see be.seldetor.emr.common.enums.communication.CommunicationPackage#getExternalStatus()
		 * @generated
		 */
		public static final EEnum EXTERNAL_STATUS = eINSTANCE.getExternalStatus();

	}

} //CommunicationPackage

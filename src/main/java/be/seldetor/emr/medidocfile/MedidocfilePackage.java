package be.seldetor.emr.medidocfile;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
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
 * @see be.seldetor.emr.medidocfile.MedidocfileFactory
 * @model kind="package"
 * @generated
 */
public class MedidocfilePackage extends EPackageImpl {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final String eNAME = "medidocfile";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final String eNS_URI = "http://www.seldetor.be/MediDocFile/2013";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final String eNS_PREFIX = "medidocfile";

	/**
	 * The meta object id for the '{@link be.seldetor.emr.medidocfile.MedidocFile <em>Medidoc File</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see be.seldetor.emr.medidocfile.MedidocFile
	 * @see #getMedidocFile()
	 * @generated
	 */
	public static final int MEDIDOC_FILE = 0;

	/**
	 * The feature id for the '<em><b>File Header</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int MEDIDOC_FILE__FILE_HEADER = 0;

	/**
	 * The feature id for the '<em><b>Request Header</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int MEDIDOC_FILE__REQUEST_HEADER = 1;

	/**
	 * The feature id for the '<em><b>Result Block</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int MEDIDOC_FILE__RESULT_BLOCK = 2;

	/**
	 * The number of structural features of the '<em>Medidoc File</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int MEDIDOC_FILE_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '{@link be.seldetor.emr.medidocfile.FileHeader <em>File Header</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see be.seldetor.emr.medidocfile.FileHeader
	 * @see #getFileHeader()
	 * @generated
	 */
	public static final int FILE_HEADER = 1;

	/**
	 * The feature id for the '<em><b>Executive Caregiver NIHII</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int FILE_HEADER__EXECUTIVE_CAREGIVER_NIHII = 0;

	/**
	 * The feature id for the '<em><b>Executive Caregiver Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int FILE_HEADER__EXECUTIVE_CAREGIVER_NAME = 1;

	/**
	 * The feature id for the '<em><b>Executive Caregiver Street</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int FILE_HEADER__EXECUTIVE_CAREGIVER_STREET = 2;

	/**
	 * The feature id for the '<em><b>Executive Caregiver Zip City</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int FILE_HEADER__EXECUTIVE_CAREGIVER_ZIP_CITY = 3;

	/**
	 * The feature id for the '<em><b>Requesting Caregiver NIHII</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int FILE_HEADER__REQUESTING_CAREGIVER_NIHII = 4;

	/**
	 * The feature id for the '<em><b>Requesting Caregiver Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int FILE_HEADER__REQUESTING_CAREGIVER_NAME = 5;

	/**
	 * The number of structural features of the '<em>File Header</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int FILE_HEADER_FEATURE_COUNT = 6;

	/**
	 * The meta object id for the '{@link be.seldetor.emr.medidocfile.RequestHeader <em>Request Header</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see be.seldetor.emr.medidocfile.RequestHeader
	 * @see #getRequestHeader()
	 * @generated
	 */
	public static final int REQUEST_HEADER = 2;

	/**
	 * The feature id for the '<em><b>Patient INSS</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int REQUEST_HEADER__PATIENT_INSS = 0;

	/**
	 * The feature id for the '<em><b>Patient Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int REQUEST_HEADER__PATIENT_NAME = 1;

	/**
	 * The feature id for the '<em><b>Patient Date Of Birth</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int REQUEST_HEADER__PATIENT_DATE_OF_BIRTH = 2;

	/**
	 * The feature id for the '<em><b>Patient Gender</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int REQUEST_HEADER__PATIENT_GENDER = 3;

	/**
	 * The feature id for the '<em><b>Request Date</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int REQUEST_HEADER__REQUEST_DATE = 4;

	/**
	 * The feature id for the '<em><b>External ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int REQUEST_HEADER__EXTERNAL_ID = 5;

	/**
	 * The feature id for the '<em><b>External Episode ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int REQUEST_HEADER__EXTERNAL_EPISODE_ID = 6;

	/**
	 * The feature id for the '<em><b>Patient Street</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int REQUEST_HEADER__PATIENT_STREET = 7;

	/**
	 * The feature id for the '<em><b>Patient Postal</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int REQUEST_HEADER__PATIENT_POSTAL = 8;

	/**
	 * The feature id for the '<em><b>Patient Municipality</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int REQUEST_HEADER__PATIENT_MUNICIPALITY = 9;

	/**
	 * The number of structural features of the '<em>Request Header</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int REQUEST_HEADER_FEATURE_COUNT = 10;

	/**
	 * The meta object id for the '{@link be.seldetor.emr.medidocfile.ResultBlock <em>Result Block</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see be.seldetor.emr.medidocfile.ResultBlock
	 * @see #getResultBlock()
	 * @generated
	 */
	public static final int RESULT_BLOCK = 3;

	/**
	 * The feature id for the '<em><b>Identifier</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int RESULT_BLOCK__IDENTIFIER = 0;

	/**
	 * The feature id for the '<em><b>Result Value</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int RESULT_BLOCK__RESULT_VALUE = 1;

	/**
	 * The number of structural features of the '<em>Result Block</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int RESULT_BLOCK_FEATURE_COUNT = 2;

	/**
	 * Flag to prevent multiple initialization
	 */
	private static boolean isInited = false;

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #init()
	 * @generated
	 */
	public static final MedidocfilePackage eINSTANCE = init();

	/**
	 * The meta object for the '{@link be.seldetor.emr.medidocfile.MedidocFile <em>Medidoc File</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see be.seldetor.emr.medidocfile.MedidocFile
	 * @generated
	 */
	private EClass medidocFileEClass = null;

	/**
	 * The meta object for the '{@link be.seldetor.emr.medidocfile.FileHeader <em>File Header</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see be.seldetor.emr.medidocfile.FileHeader
	 * @generated
	 */
	private EClass fileHeaderEClass = null;

	/**
	 * The meta object for the '{@link be.seldetor.emr.medidocfile.RequestHeader <em>Request Header</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see be.seldetor.emr.medidocfile.RequestHeader
	 * @generated
	 */
	private EClass requestHeaderEClass = null;

	/**
	 * The meta object for the '{@link be.seldetor.emr.medidocfile.ResultBlock <em>Result Block</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see be.seldetor.emr.medidocfile.ResultBlock
	 * @generated
	 */
	private EClass resultBlockEClass = null;

	/**
	 * Guards {@link #createPackageContents()} against running twice.
	 */
	private boolean isCreated = false;

	/**
	 * Guards {@link #initializePackageContents()} against running twice.
	 */
	private boolean isInitialized = false;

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
	 * @see be.seldetor.emr.medidocfile.MedidocfilePackage#eNS_URI
	 * @see #init()
	 * @generated
	 */
	private MedidocfilePackage() {
		super(eNS_URI, MedidocfileFactory.eINSTANCE);
	}

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model.
	 * 
	 * <p>This method is used to initialize {@link MedidocfilePackage#eINSTANCE} when that field is accessed.
	 * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 * @generated
	 */
	public static MedidocfilePackage init() {
		if (isInited) return (MedidocfilePackage)EPackage.Registry.INSTANCE.getEPackage(MedidocfilePackage.eNS_URI);

		// Obtain or create and register package
		MedidocfilePackage theMedidocfilePackage = (MedidocfilePackage)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof MedidocfilePackage ? EPackage.Registry.INSTANCE.get(eNS_URI) : new MedidocfilePackage());

		isInited = true;

		// Create package meta-data objects
		theMedidocfilePackage.createPackageContents();

		// Initialize created meta-data
		theMedidocfilePackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theMedidocfilePackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(MedidocfilePackage.eNS_URI, theMedidocfilePackage);
		return theMedidocfilePackage;
	}

	/**
	 * Returns the meta object for class '{@link be.seldetor.emr.medidocfile.MedidocFile <em>Medidoc File</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Medidoc File</em>'.
	 * @see be.seldetor.emr.medidocfile.MedidocFile
	 * @generated
	 */
	public EClass getMedidocFile() {
		return medidocFileEClass;
	}

	/**
	 * Returns the meta object for the reference '{@link be.seldetor.emr.medidocfile.MedidocFile#getFileHeader <em>File Header</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>File Header</em>'.
	 * @see be.seldetor.emr.medidocfile.MedidocFile#getFileHeader()
	 * @see #getMedidocFile()
	 * @generated
	 */
	public EReference getMedidocFile_FileHeader() {
		return (EReference)medidocFileEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the reference '{@link be.seldetor.emr.medidocfile.MedidocFile#getRequestHeader <em>Request Header</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Request Header</em>'.
	 * @see be.seldetor.emr.medidocfile.MedidocFile#getRequestHeader()
	 * @see #getMedidocFile()
	 * @generated
	 */
	public EReference getMedidocFile_RequestHeader() {
		return (EReference)medidocFileEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the reference '{@link be.seldetor.emr.medidocfile.MedidocFile#getResultBlock <em>Result Block</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Result Block</em>'.
	 * @see be.seldetor.emr.medidocfile.MedidocFile#getResultBlock()
	 * @see #getMedidocFile()
	 * @generated
	 */
	public EReference getMedidocFile_ResultBlock() {
		return (EReference)medidocFileEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for class '{@link be.seldetor.emr.medidocfile.FileHeader <em>File Header</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>File Header</em>'.
	 * @see be.seldetor.emr.medidocfile.FileHeader
	 * @generated
	 */
	public EClass getFileHeader() {
		return fileHeaderEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link be.seldetor.emr.medidocfile.FileHeader#getExecutiveCaregiverNIHII <em>Executive Caregiver NIHII</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Executive Caregiver NIHII</em>'.
	 * @see be.seldetor.emr.medidocfile.FileHeader#getExecutiveCaregiverNIHII()
	 * @see #getFileHeader()
	 * @generated
	 */
	public EAttribute getFileHeader_ExecutiveCaregiverNIHII() {
		return (EAttribute)fileHeaderEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link be.seldetor.emr.medidocfile.FileHeader#getExecutiveCaregiverName <em>Executive Caregiver Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Executive Caregiver Name</em>'.
	 * @see be.seldetor.emr.medidocfile.FileHeader#getExecutiveCaregiverName()
	 * @see #getFileHeader()
	 * @generated
	 */
	public EAttribute getFileHeader_ExecutiveCaregiverName() {
		return (EAttribute)fileHeaderEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link be.seldetor.emr.medidocfile.FileHeader#getExecutiveCaregiverStreet <em>Executive Caregiver Street</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Executive Caregiver Street</em>'.
	 * @see be.seldetor.emr.medidocfile.FileHeader#getExecutiveCaregiverStreet()
	 * @see #getFileHeader()
	 * @generated
	 */
	public EAttribute getFileHeader_ExecutiveCaregiverStreet() {
		return (EAttribute)fileHeaderEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '{@link be.seldetor.emr.medidocfile.FileHeader#getExecutiveCaregiverZipCity <em>Executive Caregiver Zip City</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Executive Caregiver Zip City</em>'.
	 * @see be.seldetor.emr.medidocfile.FileHeader#getExecutiveCaregiverZipCity()
	 * @see #getFileHeader()
	 * @generated
	 */
	public EAttribute getFileHeader_ExecutiveCaregiverZipCity() {
		return (EAttribute)fileHeaderEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '{@link be.seldetor.emr.medidocfile.FileHeader#getRequestingCaregiverNIHII <em>Requesting Caregiver NIHII</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Requesting Caregiver NIHII</em>'.
	 * @see be.seldetor.emr.medidocfile.FileHeader#getRequestingCaregiverNIHII()
	 * @see #getFileHeader()
	 * @generated
	 */
	public EAttribute getFileHeader_RequestingCaregiverNIHII() {
		return (EAttribute)fileHeaderEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '{@link be.seldetor.emr.medidocfile.FileHeader#getRequestingCaregiverName <em>Requesting Caregiver Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Requesting Caregiver Name</em>'.
	 * @see be.seldetor.emr.medidocfile.FileHeader#getRequestingCaregiverName()
	 * @see #getFileHeader()
	 * @generated
	 */
	public EAttribute getFileHeader_RequestingCaregiverName() {
		return (EAttribute)fileHeaderEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for class '{@link be.seldetor.emr.medidocfile.RequestHeader <em>Request Header</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Request Header</em>'.
	 * @see be.seldetor.emr.medidocfile.RequestHeader
	 * @generated
	 */
	public EClass getRequestHeader() {
		return requestHeaderEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link be.seldetor.emr.medidocfile.RequestHeader#getPatientINSS <em>Patient INSS</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Patient INSS</em>'.
	 * @see be.seldetor.emr.medidocfile.RequestHeader#getPatientINSS()
	 * @see #getRequestHeader()
	 * @generated
	 */
	public EAttribute getRequestHeader_PatientINSS() {
		return (EAttribute)requestHeaderEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link be.seldetor.emr.medidocfile.RequestHeader#getPatientName <em>Patient Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Patient Name</em>'.
	 * @see be.seldetor.emr.medidocfile.RequestHeader#getPatientName()
	 * @see #getRequestHeader()
	 * @generated
	 */
	public EAttribute getRequestHeader_PatientName() {
		return (EAttribute)requestHeaderEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '{@link be.seldetor.emr.medidocfile.RequestHeader#getPatientDateOfBirth <em>Patient Date Of Birth</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Patient Date Of Birth</em>'.
	 * @see be.seldetor.emr.medidocfile.RequestHeader#getPatientDateOfBirth()
	 * @see #getRequestHeader()
	 * @generated
	 */
	public EAttribute getRequestHeader_PatientDateOfBirth() {
		return (EAttribute)requestHeaderEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '{@link be.seldetor.emr.medidocfile.RequestHeader#getPatientGender <em>Patient Gender</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Patient Gender</em>'.
	 * @see be.seldetor.emr.medidocfile.RequestHeader#getPatientGender()
	 * @see #getRequestHeader()
	 * @generated
	 */
	public EAttribute getRequestHeader_PatientGender() {
		return (EAttribute)requestHeaderEClass.getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '{@link be.seldetor.emr.medidocfile.RequestHeader#getRequestDate <em>Request Date</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Request Date</em>'.
	 * @see be.seldetor.emr.medidocfile.RequestHeader#getRequestDate()
	 * @see #getRequestHeader()
	 * @generated
	 */
	public EAttribute getRequestHeader_RequestDate() {
		return (EAttribute)requestHeaderEClass.getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '{@link be.seldetor.emr.medidocfile.RequestHeader#getExternalID <em>External ID</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>External ID</em>'.
	 * @see be.seldetor.emr.medidocfile.RequestHeader#getExternalID()
	 * @see #getRequestHeader()
	 * @generated
	 */
	public EAttribute getRequestHeader_ExternalID() {
		return (EAttribute)requestHeaderEClass.getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the attribute '{@link be.seldetor.emr.medidocfile.RequestHeader#getExternalEpisodeID <em>External Episode ID</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>External Episode ID</em>'.
	 * @see be.seldetor.emr.medidocfile.RequestHeader#getExternalEpisodeID()
	 * @see #getRequestHeader()
	 * @generated
	 */
	public EAttribute getRequestHeader_ExternalEpisodeID() {
		return (EAttribute)requestHeaderEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * Returns the meta object for the attribute '{@link be.seldetor.emr.medidocfile.RequestHeader#getPatientStreet <em>Patient Street</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Patient Street</em>'.
	 * @see be.seldetor.emr.medidocfile.RequestHeader#getPatientStreet()
	 * @see #getRequestHeader()
	 * @generated
	 */
	public EAttribute getRequestHeader_PatientStreet() {
		return (EAttribute)requestHeaderEClass.getEStructuralFeatures().get(7);
	}

	/**
	 * Returns the meta object for the attribute '{@link be.seldetor.emr.medidocfile.RequestHeader#getPatientPostal <em>Patient Postal</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Patient Postal</em>'.
	 * @see be.seldetor.emr.medidocfile.RequestHeader#getPatientPostal()
	 * @see #getRequestHeader()
	 * @generated
	 */
	public EAttribute getRequestHeader_PatientPostal() {
		return (EAttribute)requestHeaderEClass.getEStructuralFeatures().get(8);
	}

	/**
	 * Returns the meta object for the attribute '{@link be.seldetor.emr.medidocfile.RequestHeader#getPatientMunicipality <em>Patient Municipality</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Patient Municipality</em>'.
	 * @see be.seldetor.emr.medidocfile.RequestHeader#getPatientMunicipality()
	 * @see #getRequestHeader()
	 * @generated
	 */
	public EAttribute getRequestHeader_PatientMunicipality() {
		return (EAttribute)requestHeaderEClass.getEStructuralFeatures().get(9);
	}

	/**
	 * Returns the meta object for class '{@link be.seldetor.emr.medidocfile.ResultBlock <em>Result Block</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Result Block</em>'.
	 * @see be.seldetor.emr.medidocfile.ResultBlock
	 * @generated
	 */
	public EClass getResultBlock() {
		return resultBlockEClass;
	}

	/**
	 * Returns the meta object for the attribute '{@link be.seldetor.emr.medidocfile.ResultBlock#getIdentifier <em>Identifier</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Identifier</em>'.
	 * @see be.seldetor.emr.medidocfile.ResultBlock#getIdentifier()
	 * @see #getResultBlock()
	 * @generated
	 */
	public EAttribute getResultBlock_Identifier() {
		return (EAttribute)resultBlockEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '{@link be.seldetor.emr.medidocfile.ResultBlock#getResultValue <em>Result Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Result Value</em>'.
	 * @see be.seldetor.emr.medidocfile.ResultBlock#getResultValue()
	 * @see #getResultBlock()
	 * @generated
	 */
	public EAttribute getResultBlock_ResultValue() {
		return (EAttribute)resultBlockEClass.getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	public MedidocfileFactory getMedidocfileFactory() {
		return (MedidocfileFactory)getEFactoryInstance();
	}

	/**
	 * Creates the meta-model objects for the package.
	 * Only the first invocation has any effect.
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		medidocFileEClass = createEClass(MEDIDOC_FILE);
		createEReference(medidocFileEClass, MEDIDOC_FILE__FILE_HEADER);
		createEReference(medidocFileEClass, MEDIDOC_FILE__REQUEST_HEADER);
		createEReference(medidocFileEClass, MEDIDOC_FILE__RESULT_BLOCK);

		fileHeaderEClass = createEClass(FILE_HEADER);
		createEAttribute(fileHeaderEClass, FILE_HEADER__EXECUTIVE_CAREGIVER_NIHII);
		createEAttribute(fileHeaderEClass, FILE_HEADER__EXECUTIVE_CAREGIVER_NAME);
		createEAttribute(fileHeaderEClass, FILE_HEADER__EXECUTIVE_CAREGIVER_STREET);
		createEAttribute(fileHeaderEClass, FILE_HEADER__EXECUTIVE_CAREGIVER_ZIP_CITY);
		createEAttribute(fileHeaderEClass, FILE_HEADER__REQUESTING_CAREGIVER_NIHII);
		createEAttribute(fileHeaderEClass, FILE_HEADER__REQUESTING_CAREGIVER_NAME);

		requestHeaderEClass = createEClass(REQUEST_HEADER);
		createEAttribute(requestHeaderEClass, REQUEST_HEADER__PATIENT_INSS);
		createEAttribute(requestHeaderEClass, REQUEST_HEADER__PATIENT_NAME);
		createEAttribute(requestHeaderEClass, REQUEST_HEADER__PATIENT_DATE_OF_BIRTH);
		createEAttribute(requestHeaderEClass, REQUEST_HEADER__PATIENT_GENDER);
		createEAttribute(requestHeaderEClass, REQUEST_HEADER__REQUEST_DATE);
		createEAttribute(requestHeaderEClass, REQUEST_HEADER__EXTERNAL_ID);
		createEAttribute(requestHeaderEClass, REQUEST_HEADER__EXTERNAL_EPISODE_ID);
		createEAttribute(requestHeaderEClass, REQUEST_HEADER__PATIENT_STREET);
		createEAttribute(requestHeaderEClass, REQUEST_HEADER__PATIENT_POSTAL);
		createEAttribute(requestHeaderEClass, REQUEST_HEADER__PATIENT_MUNICIPALITY);

		resultBlockEClass = createEClass(RESULT_BLOCK);
		createEAttribute(resultBlockEClass, RESULT_BLOCK__IDENTIFIER);
		createEAttribute(resultBlockEClass, RESULT_BLOCK__RESULT_VALUE);
	}

	/**
	 * Completes the initialization of the package and its meta-model.
	 * Only the first invocation has any effect.
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Initialize classes and features
		initEClass(medidocFileEClass, MedidocFile.class, "MedidocFile", false, false, true);
		initEReference(getMedidocFile_FileHeader(), getFileHeader(), null, "fileHeader", null, 1, 1, MedidocFile.class, false, false, true, false, true, false, true, false, true);
		initEReference(getMedidocFile_RequestHeader(), getRequestHeader(), null, "requestHeader", null, 1, 1, MedidocFile.class, false, false, true, false, true, false, true, false, true);
		initEReference(getMedidocFile_ResultBlock(), getResultBlock(), null, "resultBlock", null, 1, 1, MedidocFile.class, false, false, true, false, true, false, true, false, true);

		initEClass(fileHeaderEClass, FileHeader.class, "FileHeader", false, false, true);
		initEAttribute(getFileHeader_ExecutiveCaregiverNIHII(), ecorePackage.getEString(), "executiveCaregiverNIHII", null, 1, 1, FileHeader.class, false, false, true, false, false, true, false, true);
		initEAttribute(getFileHeader_ExecutiveCaregiverName(), ecorePackage.getEString(), "executiveCaregiverName", null, 1, 1, FileHeader.class, false, false, true, false, false, true, false, true);
		initEAttribute(getFileHeader_ExecutiveCaregiverStreet(), ecorePackage.getEString(), "executiveCaregiverStreet", null, 1, 1, FileHeader.class, false, false, true, false, false, true, false, true);
		initEAttribute(getFileHeader_ExecutiveCaregiverZipCity(), ecorePackage.getEString(), "executiveCaregiverZipCity", null, 1, 1, FileHeader.class, false, false, true, false, false, true, false, true);
		initEAttribute(getFileHeader_RequestingCaregiverNIHII(), ecorePackage.getEString(), "requestingCaregiverNIHII", null, 1, 1, FileHeader.class, false, false, true, false, false, true, false, true);
		initEAttribute(getFileHeader_RequestingCaregiverName(), ecorePackage.getEString(), "requestingCaregiverName", null, 1, 1, FileHeader.class, false, false, true, false, false, true, false, true);

		initEClass(requestHeaderEClass, RequestHeader.class, "RequestHeader", false, false, true);
		initEAttribute(getRequestHeader_PatientINSS(), ecorePackage.getEString(), "patientINSS", null, 0, 1, RequestHeader.class, false, false, true, false, false, true, false, true);
		initEAttribute(getRequestHeader_PatientName(), ecorePackage.getEString(), "patientName", null, 1, 1, RequestHeader.class, false, false, true, false, false, true, false, true);
		initEAttribute(getRequestHeader_PatientDateOfBirth(), ecorePackage.getEString(), "patientDateOfBirth", null, 1, 1, RequestHeader.class, false, false, true, false, false, true, false, true);
		initEAttribute(getRequestHeader_PatientGender(), ecorePackage.getEString(), "patientGender", null, 1, 1, RequestHeader.class, false, false, true, false, false, true, false, true);
		initEAttribute(getRequestHeader_RequestDate(), ecorePackage.getEString(), "requestDate", null, 1, 1, RequestHeader.class, false, false, true, false, false, true, false, true);
		initEAttribute(getRequestHeader_ExternalID(), ecorePackage.getEString(), "externalID", null, 1, 1, RequestHeader.class, false, false, true, false, false, true, false, true);
		initEAttribute(getRequestHeader_ExternalEpisodeID(), ecorePackage.getEString(), "externalEpisodeID", null, 0, 1, RequestHeader.class, false, false, true, false, false, true, false, true);
		initEAttribute(getRequestHeader_PatientStreet(), ecorePackage.getEString(), "patientStreet", null, 0, 1, RequestHeader.class, false, false, true, false, false, true, false, true);
		initEAttribute(getRequestHeader_PatientPostal(), ecorePackage.getEString(), "patientPostal", null, 0, 1, RequestHeader.class, false, false, true, false, false, true, false, true);
		initEAttribute(getRequestHeader_PatientMunicipality(), ecorePackage.getEString(), "patientMunicipality", null, 0, 1, RequestHeader.class, false, false, true, false, false, true, false, true);

		initEClass(resultBlockEClass, ResultBlock.class, "ResultBlock", false, false, true);
		initEAttribute(getResultBlock_Identifier(), ecorePackage.getEString(), "identifier", null, 1, 1, ResultBlock.class, false, false, true, false, false, true, false, true);
		initEAttribute(getResultBlock_ResultValue(), ecorePackage.getEString(), "resultValue", null, 1, 1, ResultBlock.class, false, false, true, false, false, true, false, true);

		// Create resource
		createResource(eNS_URI);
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
		 * The meta object literal for the '{@link be.seldetor.emr.medidocfile.MedidocFile <em>Medidoc File</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see be.seldetor.emr.medidocfile.MedidocFile
		 * @see be.seldetor.emr.medidocfile.MedidocfilePackage#getMedidocFile()
		 * @generated
		 */
		public static final EClass MEDIDOC_FILE = eINSTANCE.getMedidocFile();

		/**
		 * The meta object literal for the '<em><b>File Header</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EReference MEDIDOC_FILE__FILE_HEADER = eINSTANCE.getMedidocFile_FileHeader();

		/**
		 * The meta object literal for the '<em><b>Request Header</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EReference MEDIDOC_FILE__REQUEST_HEADER = eINSTANCE.getMedidocFile_RequestHeader();

		/**
		 * The meta object literal for the '<em><b>Result Block</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EReference MEDIDOC_FILE__RESULT_BLOCK = eINSTANCE.getMedidocFile_ResultBlock();

		/**
		 * The meta object literal for the '{@link be.seldetor.emr.medidocfile.FileHeader <em>File Header</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see be.seldetor.emr.medidocfile.FileHeader
		 * @see be.seldetor.emr.medidocfile.MedidocfilePackage#getFileHeader()
		 * @generated
		 */
		public static final EClass FILE_HEADER = eINSTANCE.getFileHeader();

		/**
		 * The meta object literal for the '<em><b>Executive Caregiver NIHII</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EAttribute FILE_HEADER__EXECUTIVE_CAREGIVER_NIHII = eINSTANCE.getFileHeader_ExecutiveCaregiverNIHII();

		/**
		 * The meta object literal for the '<em><b>Executive Caregiver Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EAttribute FILE_HEADER__EXECUTIVE_CAREGIVER_NAME = eINSTANCE.getFileHeader_ExecutiveCaregiverName();

		/**
		 * The meta object literal for the '<em><b>Executive Caregiver Street</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EAttribute FILE_HEADER__EXECUTIVE_CAREGIVER_STREET = eINSTANCE.getFileHeader_ExecutiveCaregiverStreet();

		/**
		 * The meta object literal for the '<em><b>Executive Caregiver Zip City</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EAttribute FILE_HEADER__EXECUTIVE_CAREGIVER_ZIP_CITY = eINSTANCE.getFileHeader_ExecutiveCaregiverZipCity();

		/**
		 * The meta object literal for the '<em><b>Requesting Caregiver NIHII</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EAttribute FILE_HEADER__REQUESTING_CAREGIVER_NIHII = eINSTANCE.getFileHeader_RequestingCaregiverNIHII();

		/**
		 * The meta object literal for the '<em><b>Requesting Caregiver Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EAttribute FILE_HEADER__REQUESTING_CAREGIVER_NAME = eINSTANCE.getFileHeader_RequestingCaregiverName();

		/**
		 * The meta object literal for the '{@link be.seldetor.emr.medidocfile.RequestHeader <em>Request Header</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see be.seldetor.emr.medidocfile.RequestHeader
		 * @see be.seldetor.emr.medidocfile.MedidocfilePackage#getRequestHeader()
		 * @generated
		 */
		public static final EClass REQUEST_HEADER = eINSTANCE.getRequestHeader();

		/**
		 * The meta object literal for the '<em><b>Patient INSS</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EAttribute REQUEST_HEADER__PATIENT_INSS = eINSTANCE.getRequestHeader_PatientINSS();

		/**
		 * The meta object literal for the '<em><b>Patient Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EAttribute REQUEST_HEADER__PATIENT_NAME = eINSTANCE.getRequestHeader_PatientName();

		/**
		 * The meta object literal for the '<em><b>Patient Date Of Birth</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EAttribute REQUEST_HEADER__PATIENT_DATE_OF_BIRTH = eINSTANCE.getRequestHeader_PatientDateOfBirth();

		/**
		 * The meta object literal for the '<em><b>Patient Gender</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EAttribute REQUEST_HEADER__PATIENT_GENDER = eINSTANCE.getRequestHeader_PatientGender();

		/**
		 * The meta object literal for the '<em><b>Request Date</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EAttribute REQUEST_HEADER__REQUEST_DATE = eINSTANCE.getRequestHeader_RequestDate();

		/**
		 * The meta object literal for the '<em><b>External ID</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EAttribute REQUEST_HEADER__EXTERNAL_ID = eINSTANCE.getRequestHeader_ExternalID();

		/**
		 * The meta object literal for the '<em><b>External Episode ID</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EAttribute REQUEST_HEADER__EXTERNAL_EPISODE_ID = eINSTANCE.getRequestHeader_ExternalEpisodeID();

		/**
		 * The meta object literal for the '<em><b>Patient Street</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EAttribute REQUEST_HEADER__PATIENT_STREET = eINSTANCE.getRequestHeader_PatientStreet();

		/**
		 * The meta object literal for the '<em><b>Patient Postal</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EAttribute REQUEST_HEADER__PATIENT_POSTAL = eINSTANCE.getRequestHeader_PatientPostal();

		/**
		 * The meta object literal for the '<em><b>Patient Municipality</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EAttribute REQUEST_HEADER__PATIENT_MUNICIPALITY = eINSTANCE.getRequestHeader_PatientMunicipality();

		/**
		 * The meta object literal for the '{@link be.seldetor.emr.medidocfile.ResultBlock <em>Result Block</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see be.seldetor.emr.medidocfile.ResultBlock
		 * @see be.seldetor.emr.medidocfile.MedidocfilePackage#getResultBlock()
		 * @generated
		 */
		public static final EClass RESULT_BLOCK = eINSTANCE.getResultBlock();

		/**
		 * The meta object literal for the '<em><b>Identifier</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EAttribute RESULT_BLOCK__IDENTIFIER = eINSTANCE.getResultBlock_Identifier();

		/**
		 * The meta object literal for the '<em><b>Result Value</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		public static final EAttribute RESULT_BLOCK__RESULT_VALUE = eINSTANCE.getResultBlock_ResultValue();

	}

} //MedidocfilePackage

package be.seldetor.emr.common.enums.management;

import be.seldetor.emr.common.enums.EnumsPackage;
import be.seldetor.emr.common.enums.administrative.AdministrativePackage;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVPackage;
import be.seldetor.emr.common.enums.communication.CommunicationPackage;
import be.seldetor.emr.common.enums.ehealth.EhealthPackage;
import be.seldetor.emr.common.enums.insurability.InsurabilityPackage;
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
 *   <li>each operation of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see be.seldetor.emr.common.enums.management.ManagementFactory
 * @generated
 */
public class ManagementPackage extends EPackageImpl
{
  /**
   * The package name.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public static final String eNAME = "management";

  /**
   * The package namespace URI.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public static final String eNS_URI = "http://www.seldetor.be/EMRCommon/2013/enums/management";

  /**
   * The package namespace name.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public static final String eNS_PREFIX = "management";

  /**
   * Flag indicating if {@link #init()} has already run.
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
  public static final ManagementPackage eINSTANCE = be.seldetor.emr.common.enums.management.ManagementPackage.init();

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.management.LetterTemplateType <em>Letter Template Type</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.LetterTemplateType
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getLetterTemplateType()
   * @generated
   */
  public static final int LETTER_TEMPLATE_TYPE = 0;

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.management.LetterTemplateSize <em>Letter Template Size</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.LetterTemplateSize
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getLetterTemplateSize()
   * @generated
   */
  public static final int LETTER_TEMPLATE_SIZE = 1;

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.management.PrinterFormat <em>Printer Format</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.PrinterFormat
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getPrinterFormat()
   * @generated
   */
  public static final int PRINTER_FORMAT = 2;

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.management.MedicationTemplateType <em>Medication Template Type</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.MedicationTemplateType
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getMedicationTemplateType()
   * @generated
   */
  public static final int MEDICATION_TEMPLATE_TYPE = 3;

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.management.PosologyTemplateType <em>Posology Template Type</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.PosologyTemplateType
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getPosologyTemplateType()
   * @generated
   */
  public static final int POSOLOGY_TEMPLATE_TYPE = 4;

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.management.SyncServiceType <em>Sync Service Type</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.SyncServiceType
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getSyncServiceType()
   * @generated
   */
  public static final int SYNC_SERVICE_TYPE = 5;

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.management.SumehrExportType <em>Sumehr Export Type</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.SumehrExportType
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getSumehrExportType()
   * @generated
   */
  public static final int SUMEHR_EXPORT_TYPE = 6;

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.management.MedicationTemplateCodeType <em>Medication Template Code Type</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.MedicationTemplateCodeType
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getMedicationTemplateCodeType()
   * @generated
   */
  public static final int MEDICATION_TEMPLATE_CODE_TYPE = 7;

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.management.PageOrientation <em>Page Orientation</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.PageOrientation
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getPageOrientation()
   * @generated
   */
  public static final int PAGE_ORIENTATION = 8;

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.management.SyncState <em>Sync State</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.SyncState
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getSyncState()
   * @generated
   */
  public static final int SYNC_STATE = 9;

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.management.SyncMessage <em>Sync Message</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.SyncMessage
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getSyncMessage()
   * @generated
   */
  public static final int SYNC_MESSAGE = 10;

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.management.PrinterType <em>Printer Type</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.PrinterType
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getPrinterType()
   * @generated
   */
  public static final int PRINTER_TYPE = 11;

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.management.LicensedApplication <em>Licensed Application</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.LicensedApplication
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getLicensedApplication()
   * @generated
   */
  public static final int LICENSED_APPLICATION = 13;

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.management.SubstitutionType <em>Substitution Type</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.SubstitutionType
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getSubstitutionType()
   * @generated
   */
  public static final int SUBSTITUTION_TYPE = 14;

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.management.FilterLocation <em>Filter Location</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.FilterLocation
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getFilterLocation()
   * @generated
   */
  public static final int FILTER_LOCATION = 15;

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.management.TaskType <em>Task Type</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.TaskType
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getTaskType()
   * @generated
   */
  public static final int TASK_TYPE = 12;

  /**
   * The cached value of the '{@link be.seldetor.emr.common.enums.management.LetterTemplateType <em>Letter Template Type</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.LetterTemplateType
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getLetterTemplateType()
   * @generated
   */
  private EEnum letterTemplateTypeEEnum = null;

  /**
   * The cached value of the '{@link be.seldetor.emr.common.enums.management.LetterTemplateSize <em>Letter Template Size</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.LetterTemplateSize
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getLetterTemplateSize()
   * @generated
   */
  private EEnum letterTemplateSizeEEnum = null;

  /**
   * The cached value of the '{@link be.seldetor.emr.common.enums.management.PrinterFormat <em>Printer Format</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.PrinterFormat
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getPrinterFormat()
   * @generated
   */
  private EEnum printerFormatEEnum = null;

  /**
   * The cached value of the '{@link be.seldetor.emr.common.enums.management.MedicationTemplateType <em>Medication Template Type</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.MedicationTemplateType
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getMedicationTemplateType()
   * @generated
   */
  private EEnum medicationTemplateTypeEEnum = null;

  /**
   * The cached value of the '{@link be.seldetor.emr.common.enums.management.PosologyTemplateType <em>Posology Template Type</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.PosologyTemplateType
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getPosologyTemplateType()
   * @generated
   */
  private EEnum posologyTemplateTypeEEnum = null;

  /**
   * The cached value of the '{@link be.seldetor.emr.common.enums.management.SyncServiceType <em>Sync Service Type</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.SyncServiceType
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getSyncServiceType()
   * @generated
   */
  private EEnum syncServiceTypeEEnum = null;

  /**
   * The cached value of the '{@link be.seldetor.emr.common.enums.management.SumehrExportType <em>Sumehr Export Type</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.SumehrExportType
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getSumehrExportType()
   * @generated
   */
  private EEnum sumehrExportTypeEEnum = null;

  /**
   * The cached value of the '{@link be.seldetor.emr.common.enums.management.MedicationTemplateCodeType <em>Medication Template Code Type</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.MedicationTemplateCodeType
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getMedicationTemplateCodeType()
   * @generated
   */
  private EEnum medicationTemplateCodeTypeEEnum = null;

  /**
   * The cached value of the '{@link be.seldetor.emr.common.enums.management.PageOrientation <em>Page Orientation</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.PageOrientation
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getPageOrientation()
   * @generated
   */
  private EEnum pageOrientationEEnum = null;

  /**
   * The cached value of the '{@link be.seldetor.emr.common.enums.management.SyncState <em>Sync State</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.SyncState
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getSyncState()
   * @generated
   */
  private EEnum syncStateEEnum = null;

  /**
   * The cached value of the '{@link be.seldetor.emr.common.enums.management.SyncMessage <em>Sync Message</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.SyncMessage
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getSyncMessage()
   * @generated
   */
  private EEnum syncMessageEEnum = null;

  /**
   * The cached value of the '{@link be.seldetor.emr.common.enums.management.PrinterType <em>Printer Type</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.PrinterType
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getPrinterType()
   * @generated
   */
  private EEnum printerTypeEEnum = null;

  /**
   * The cached value of the '{@link be.seldetor.emr.common.enums.management.TaskType <em>Task Type</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.TaskType
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getTaskType()
   * @generated
   */
  private EEnum taskTypeEEnum = null;

  /**
   * The cached value of the '{@link be.seldetor.emr.common.enums.management.LicensedApplication <em>Licensed Application</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.LicensedApplication
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getLicensedApplication()
   * @generated
   */
  private EEnum licensedApplicationEEnum = null;

  /**
   * The cached value of the '{@link be.seldetor.emr.common.enums.management.SubstitutionType <em>Substitution Type</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.SubstitutionType
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getSubstitutionType()
   * @generated
   */
  private EEnum substitutionTypeEEnum = null;

  /**
   * The cached value of the '{@link be.seldetor.emr.common.enums.management.FilterLocation <em>Filter Location</em>}' enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see be.seldetor.emr.common.enums.management.FilterLocation
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#getFilterLocation()
   * @generated
   */
  private EEnum filterLocationEEnum = null;

  /**
   * Creates an instance of the model <b>Package</b> for the package
   * namespace URI value.
   * <p>Note: the correct way to create the package is via the static
   * factory method {@link #init init()}, which also performs
   * initialization of the package, or returns the registered package,
   * if one already exists.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see org.eclipse.emf.ecore.EPackage.Registry
   * @see be.seldetor.emr.common.enums.management.ManagementPackage#eNS_URI
   * @see #init()
   * @generated
   */
  private ManagementPackage()
  {
    super(eNS_URI, ManagementFactory.eINSTANCE);
  }

  /**
   * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
   * Once this has run, the registered package is returned on every later call.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #eNS_URI
   * @see #createPackageContents()
   * @see #initializePackageContents()
   * @generated
   */
  public static ManagementPackage init()
  {
    if (isInited) return (ManagementPackage)EPackage.Registry.INSTANCE.getEPackage(eNS_URI);

    // Obtain or create and register package
    Object registeredManagementPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
    ManagementPackage theManagementPackage = registeredManagementPackage instanceof ManagementPackage ? (ManagementPackage)registeredManagementPackage : new ManagementPackage();

    isInited = true;

    // Obtain or create and register interdependencies
    Object registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums");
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
    registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2014/enums/ehealth");
    EhealthPackage theEhealthPackage = (EhealthPackage)(registeredPackage instanceof EhealthPackage ? registeredPackage : EhealthPackage.eINSTANCE);
    registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2017/enums/tarifplus");
    TarifplusPackage theTarifplusPackage = (TarifplusPackage)(registeredPackage instanceof TarifplusPackage ? registeredPackage : TarifplusPackage.eINSTANCE);

    // Create package meta-data objects
    theManagementPackage.createPackageContents();
    theEnumsPackage.createPackageContents();
    theCommunicationPackage.createPackageContents();
    thePersonalinfoPackage.createPackageContents();
    theAdministrativePackage.createPackageContents();
    theMedicalPackage.createPackageContents();
    theSecurityPackage.createPackageContents();
    theMedicationPackage.createPackageContents();
    theInsurabilityPackage.createPackageContents();
    theChapterIVPackage.createPackageContents();
    theEhealthPackage.createPackageContents();
    theTarifplusPackage.createPackageContents();

    // Initialize created meta-data
    theManagementPackage.initializePackageContents();
    theEnumsPackage.initializePackageContents();
    theCommunicationPackage.initializePackageContents();
    thePersonalinfoPackage.initializePackageContents();
    theAdministrativePackage.initializePackageContents();
    theMedicalPackage.initializePackageContents();
    theSecurityPackage.initializePackageContents();
    theMedicationPackage.initializePackageContents();
    theInsurabilityPackage.initializePackageContents();
    theChapterIVPackage.initializePackageContents();
    theEhealthPackage.initializePackageContents();
    theTarifplusPackage.initializePackageContents();

    // Mark meta-data to indicate it can't be changed
    theManagementPackage.freeze();

    // Update the registry and return the package
    EPackage.Registry.INSTANCE.put(eNS_URI, theManagementPackage);
    return theManagementPackage;
  }

  /**
   * Flag indicating if this package has been created.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  private boolean isCreated = false;

  /**
   * Creates the meta-model objects for the package.  This method is
   * guarded to have no affect on any invocation but its first.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void createPackageContents()
  {
    if (isCreated) return;
    isCreated = true;

    // Create enums
    letterTemplateTypeEEnum = createEEnum(LETTER_TEMPLATE_TYPE);
    letterTemplateSizeEEnum = createEEnum(LETTER_TEMPLATE_SIZE);
    printerFormatEEnum = createEEnum(PRINTER_FORMAT);
    medicationTemplateTypeEEnum = createEEnum(MEDICATION_TEMPLATE_TYPE);
    posologyTemplateTypeEEnum = createEEnum(POSOLOGY_TEMPLATE_TYPE);
    syncServiceTypeEEnum = createEEnum(SYNC_SERVICE_TYPE);
    sumehrExportTypeEEnum = createEEnum(SUMEHR_EXPORT_TYPE);
    medicationTemplateCodeTypeEEnum = createEEnum(MEDICATION_TEMPLATE_CODE_TYPE);
    pageOrientationEEnum = createEEnum(PAGE_ORIENTATION);
    syncStateEEnum = createEEnum(SYNC_STATE);
    syncMessageEEnum = createEEnum(SYNC_MESSAGE);
    printerTypeEEnum = createEEnum(PRINTER_TYPE);
    taskTypeEEnum = createEEnum(TASK_TYPE);
    licensedApplicationEEnum = createEEnum(LICENSED_APPLICATION);
    substitutionTypeEEnum = createEEnum(SUBSTITUTION_TYPE);
    filterLocationEEnum = createEEnum(FILTER_LOCATION);
  }

  /**
   * Flag indicating if this package has been initialized.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  private boolean isInitialized = false;

  /**
   * Complete the initialization of the package and its meta-model.  This
   * method is guarded to have no affect on any invocation but its first.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void initializePackageContents()
  {
    if (isInitialized) return;
    isInitialized = true;

    // Initialize package
    setName(eNAME);
    setNsPrefix(eNS_PREFIX);
    setNsURI(eNS_URI);

    // Initialize enums and add enum literals
    initEEnum(letterTemplateTypeEEnum, be.seldetor.emr.common.enums.management.LetterTemplateType.class, "LetterTemplateType");
    addEEnumLiteral(letterTemplateTypeEEnum, be.seldetor.emr.common.enums.management.LetterTemplateType.LETTER);
    addEEnumLiteral(letterTemplateTypeEEnum, be.seldetor.emr.common.enums.management.LetterTemplateType.ATTEST);

    initEEnum(letterTemplateSizeEEnum, be.seldetor.emr.common.enums.management.LetterTemplateSize.class, "LetterTemplateSize");
    addEEnumLiteral(letterTemplateSizeEEnum, be.seldetor.emr.common.enums.management.LetterTemplateSize.A4);
    addEEnumLiteral(letterTemplateSizeEEnum, be.seldetor.emr.common.enums.management.LetterTemplateSize.PRESCRIPTION);

    initEEnum(printerFormatEEnum, be.seldetor.emr.common.enums.management.PrinterFormat.class, "PrinterFormat");
    addEEnumLiteral(printerFormatEEnum, be.seldetor.emr.common.enums.management.PrinterFormat.A4);
    addEEnumLiteral(printerFormatEEnum, be.seldetor.emr.common.enums.management.PrinterFormat.DL);
    addEEnumLiteral(printerFormatEEnum, be.seldetor.emr.common.enums.management.PrinterFormat.A5);

    initEEnum(medicationTemplateTypeEEnum, be.seldetor.emr.common.enums.management.MedicationTemplateType.class, "MedicationTemplateType");
    addEEnumLiteral(medicationTemplateTypeEEnum, be.seldetor.emr.common.enums.management.MedicationTemplateType.MAGISTRAL);
    addEEnumLiteral(medicationTemplateTypeEEnum, be.seldetor.emr.common.enums.management.MedicationTemplateType.OTHER);
    addEEnumLiteral(medicationTemplateTypeEEnum, be.seldetor.emr.common.enums.management.MedicationTemplateType.OVER_THE_COUNTER);

    initEEnum(posologyTemplateTypeEEnum, be.seldetor.emr.common.enums.management.PosologyTemplateType.class, "PosologyTemplateType");
    addEEnumLiteral(posologyTemplateTypeEEnum, be.seldetor.emr.common.enums.management.PosologyTemplateType.FREE_TEXT);
    addEEnumLiteral(posologyTemplateTypeEEnum, be.seldetor.emr.common.enums.management.PosologyTemplateType.PERIOD);
    addEEnumLiteral(posologyTemplateTypeEEnum, be.seldetor.emr.common.enums.management.PosologyTemplateType.PHASING);
    addEEnumLiteral(posologyTemplateTypeEEnum, be.seldetor.emr.common.enums.management.PosologyTemplateType.WEEK_DAY);
    addEEnumLiteral(posologyTemplateTypeEEnum, be.seldetor.emr.common.enums.management.PosologyTemplateType.REPEAT);
    addEEnumLiteral(posologyTemplateTypeEEnum, be.seldetor.emr.common.enums.management.PosologyTemplateType.ON_DATE);

    initEEnum(syncServiceTypeEEnum, be.seldetor.emr.common.enums.management.SyncServiceType.class, "SyncServiceType");
    addEEnumLiteral(syncServiceTypeEEnum, be.seldetor.emr.common.enums.management.SyncServiceType.VITALINK);
    addEEnumLiteral(syncServiceTypeEEnum, be.seldetor.emr.common.enums.management.SyncServiceType.INSURABILITY);
    addEEnumLiteral(syncServiceTypeEEnum, be.seldetor.emr.common.enums.management.SyncServiceType.GMD);
    addEEnumLiteral(syncServiceTypeEEnum, be.seldetor.emr.common.enums.management.SyncServiceType.VITALINK_MEDICATION);
    addEEnumLiteral(syncServiceTypeEEnum, be.seldetor.emr.common.enums.management.SyncServiceType.VITALINK_VACCINATION);
    addEEnumLiteral(syncServiceTypeEEnum, be.seldetor.emr.common.enums.management.SyncServiceType.HELENA_MEDICATION);
    addEEnumLiteral(syncServiceTypeEEnum, be.seldetor.emr.common.enums.management.SyncServiceType.HELENA_VACCINATION);
    addEEnumLiteral(syncServiceTypeEEnum, be.seldetor.emr.common.enums.management.SyncServiceType.CONSULT_RN);
    addEEnumLiteral(syncServiceTypeEEnum, be.seldetor.emr.common.enums.management.SyncServiceType.HELENA_INVITATION);
    addEEnumLiteral(syncServiceTypeEEnum, be.seldetor.emr.common.enums.management.SyncServiceType.CONSULT_RN_ID_SUPPORT);
    addEEnumLiteral(syncServiceTypeEEnum, be.seldetor.emr.common.enums.management.SyncServiceType.CONSULT_RN_PERSON_SERVICE);
    addEEnumLiteral(syncServiceTypeEEnum, be.seldetor.emr.common.enums.management.SyncServiceType.CONSULT_RN_BCSS_PERSON_SERVICE);
    addEEnumLiteral(syncServiceTypeEEnum, be.seldetor.emr.common.enums.management.SyncServiceType.CONSULT_RN_SSIN_HISTORY);
    addEEnumLiteral(syncServiceTypeEEnum, be.seldetor.emr.common.enums.management.SyncServiceType.HELENA_VISIT_INVITATION);
    addEEnumLiteral(syncServiceTypeEEnum, be.seldetor.emr.common.enums.management.SyncServiceType.VACCINATION_STATUS);
    addEEnumLiteral(syncServiceTypeEEnum, be.seldetor.emr.common.enums.management.SyncServiceType.TARIFICATION);
		addEEnumLiteral(syncServiceTypeEEnum, be.seldetor.emr.common.enums.management.SyncServiceType.RECIPE_PRESCRIPTION_SYNC);

    initEEnum(sumehrExportTypeEEnum, be.seldetor.emr.common.enums.management.SumehrExportType.class, "SumehrExportType");
    addEEnumLiteral(sumehrExportTypeEEnum, be.seldetor.emr.common.enums.management.SumehrExportType.HUB);
    addEEnumLiteral(sumehrExportTypeEEnum, be.seldetor.emr.common.enums.management.SumehrExportType.VITALINK);

    initEEnum(medicationTemplateCodeTypeEEnum, be.seldetor.emr.common.enums.management.MedicationTemplateCodeType.class, "MedicationTemplateCodeType");
    addEEnumLiteral(medicationTemplateCodeTypeEEnum, be.seldetor.emr.common.enums.management.MedicationTemplateCodeType.CNK);
    addEEnumLiteral(medicationTemplateCodeTypeEEnum, be.seldetor.emr.common.enums.management.MedicationTemplateCodeType.VOS);
    addEEnumLiteral(medicationTemplateCodeTypeEEnum, be.seldetor.emr.common.enums.management.MedicationTemplateCodeType.MEDICATION_TEMPLATE);
    addEEnumLiteral(medicationTemplateCodeTypeEEnum, be.seldetor.emr.common.enums.management.MedicationTemplateCodeType.CUSTOM_MEDICATION_TEMPLATE);
    addEEnumLiteral(medicationTemplateCodeTypeEEnum, be.seldetor.emr.common.enums.management.MedicationTemplateCodeType.INN);
    addEEnumLiteral(medicationTemplateCodeTypeEEnum, be.seldetor.emr.common.enums.management.MedicationTemplateCodeType.VMPGROUP);

    initEEnum(pageOrientationEEnum, be.seldetor.emr.common.enums.management.PageOrientation.class, "PageOrientation");
    addEEnumLiteral(pageOrientationEEnum, be.seldetor.emr.common.enums.management.PageOrientation.LANDSCAPE);
    addEEnumLiteral(pageOrientationEEnum, be.seldetor.emr.common.enums.management.PageOrientation.PORTRAIT);

    initEEnum(syncStateEEnum, be.seldetor.emr.common.enums.management.SyncState.class, "SyncState");
    addEEnumLiteral(syncStateEEnum, be.seldetor.emr.common.enums.management.SyncState.NEW);
    addEEnumLiteral(syncStateEEnum, be.seldetor.emr.common.enums.management.SyncState.IN_PROGRESS);
    addEEnumLiteral(syncStateEEnum, be.seldetor.emr.common.enums.management.SyncState.FINISHED);
    addEEnumLiteral(syncStateEEnum, be.seldetor.emr.common.enums.management.SyncState.ERROR);

    initEEnum(syncMessageEEnum, be.seldetor.emr.common.enums.management.SyncMessage.class, "SyncMessage");
    addEEnumLiteral(syncMessageEEnum, be.seldetor.emr.common.enums.management.SyncMessage.VITALINK_ERROR_TR);
    addEEnumLiteral(syncMessageEEnum, be.seldetor.emr.common.enums.management.SyncMessage.VITALINK_ERROR_CONSENT);
    addEEnumLiteral(syncMessageEEnum, be.seldetor.emr.common.enums.management.SyncMessage.VITALINK_ERROR_SSIN);
    addEEnumLiteral(syncMessageEEnum, be.seldetor.emr.common.enums.management.SyncMessage.VITALINK_ERROR_WITHOUT_MOMENT);
    addEEnumLiteral(syncMessageEEnum, be.seldetor.emr.common.enums.management.SyncMessage.VITALINK_ERROR_OTHER);
    addEEnumLiteral(syncMessageEEnum, be.seldetor.emr.common.enums.management.SyncMessage.HIDDEN_RECIPE_PRESCRIPTIONS);

    initEEnum(printerTypeEEnum, be.seldetor.emr.common.enums.management.PrinterType.class, "PrinterType");
    addEEnumLiteral(printerTypeEEnum, be.seldetor.emr.common.enums.management.PrinterType.LETTER);
    addEEnumLiteral(printerTypeEEnum, be.seldetor.emr.common.enums.management.PrinterType.PRESCRIPTION);
    addEEnumLiteral(printerTypeEEnum, be.seldetor.emr.common.enums.management.PrinterType.LABEL);
    addEEnumLiteral(printerTypeEEnum, be.seldetor.emr.common.enums.management.PrinterType.MATRIX);

    initEEnum(taskTypeEEnum, be.seldetor.emr.common.enums.management.TaskType.class, "TaskType");
    addEEnumLiteral(taskTypeEEnum, be.seldetor.emr.common.enums.management.TaskType.PATIENT);
    addEEnumLiteral(taskTypeEEnum, be.seldetor.emr.common.enums.management.TaskType.LAB_RESULT);
    addEEnumLiteral(taskTypeEEnum, be.seldetor.emr.common.enums.management.TaskType.LETTER);
		addEEnumLiteral(taskTypeEEnum, be.seldetor.emr.common.enums.management.TaskType.CONTACT);

    initEEnum(licensedApplicationEEnum, be.seldetor.emr.common.enums.management.LicensedApplication.class, "LicensedApplication");
    addEEnumLiteral(licensedApplicationEEnum, be.seldetor.emr.common.enums.management.LicensedApplication.MOBILE);
    addEEnumLiteral(licensedApplicationEEnum, be.seldetor.emr.common.enums.management.LicensedApplication.THERAMID_I);
    addEEnumLiteral(licensedApplicationEEnum, be.seldetor.emr.common.enums.management.LicensedApplication.TARIFPLUS);

    initEEnum(substitutionTypeEEnum, be.seldetor.emr.common.enums.management.SubstitutionType.class, "SubstitutionType");
    addEEnumLiteral(substitutionTypeEEnum, be.seldetor.emr.common.enums.management.SubstitutionType.TEMPORARY);
    addEEnumLiteral(substitutionTypeEEnum, be.seldetor.emr.common.enums.management.SubstitutionType.PERIODIC);
    addEEnumLiteral(substitutionTypeEEnum, be.seldetor.emr.common.enums.management.SubstitutionType.PERMANENT);

    initEEnum(filterLocationEEnum, be.seldetor.emr.common.enums.management.FilterLocation.class, "FilterLocation");
    addEEnumLiteral(filterLocationEEnum, be.seldetor.emr.common.enums.management.FilterLocation.JOURNAL);
	addEEnumLiteral(filterLocationEEnum, be.seldetor.emr.common.enums.management.FilterLocation.MEDICATION_SEARCH);
  }

  /**
   * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.management.LetterTemplateType <em>Letter Template Type</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for enum '<em>Letter Template Type</em>'.
   * @see be.seldetor.emr.common.enums.management.LetterTemplateType
   * @generated
   */
  public EEnum getLetterTemplateType()
  {
    return letterTemplateTypeEEnum;
  }

  /**
   * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.management.LetterTemplateSize <em>Letter Template Size</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for enum '<em>Letter Template Size</em>'.
   * @see be.seldetor.emr.common.enums.management.LetterTemplateSize
   * @generated
   */
  public EEnum getLetterTemplateSize()
  {
    return letterTemplateSizeEEnum;
  }

  /**
   * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.management.PrinterFormat <em>Printer Format</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for enum '<em>Printer Format</em>'.
   * @see be.seldetor.emr.common.enums.management.PrinterFormat
   * @generated
   */
  public EEnum getPrinterFormat()
  {
    return printerFormatEEnum;
  }

  /**
   * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.management.MedicationTemplateType <em>Medication Template Type</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for enum '<em>Medication Template Type</em>'.
   * @see be.seldetor.emr.common.enums.management.MedicationTemplateType
   * @generated
   */
  public EEnum getMedicationTemplateType()
  {
    return medicationTemplateTypeEEnum;
  }

  /**
   * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.management.PosologyTemplateType <em>Posology Template Type</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for enum '<em>Posology Template Type</em>'.
   * @see be.seldetor.emr.common.enums.management.PosologyTemplateType
   * @generated
   */
  public EEnum getPosologyTemplateType()
  {
    return posologyTemplateTypeEEnum;
  }

  /**
   * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.management.SyncServiceType <em>Sync Service Type</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for enum '<em>Sync Service Type</em>'.
   * @see be.seldetor.emr.common.enums.management.SyncServiceType
   * @generated
   */
  public EEnum getSyncServiceType()
  {
    return syncServiceTypeEEnum;
  }

  /**
   * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.management.SumehrExportType <em>Sumehr Export Type</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for enum '<em>Sumehr Export Type</em>'.
   * @see be.seldetor.emr.common.enums.management.SumehrExportType
   * @generated
   */
  public EEnum getSumehrExportType()
  {
    return sumehrExportTypeEEnum;
  }

  /**
   * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.management.MedicationTemplateCodeType <em>Medication Template Code Type</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for enum '<em>Medication Template Code Type</em>'.
   * @see be.seldetor.emr.common.enums.management.MedicationTemplateCodeType
   * @generated
   */
  public EEnum getMedicationTemplateCodeType()
  {
    return medicationTemplateCodeTypeEEnum;
  }

  /**
   * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.management.PageOrientation <em>Page Orientation</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for enum '<em>Page Orientation</em>'.
   * @see be.seldetor.emr.common.enums.management.PageOrientation
   * @generated
   */
  public EEnum getPageOrientation()
  {
    return pageOrientationEEnum;
  }

  /**
   * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.management.SyncState <em>Sync State</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for enum '<em>Sync State</em>'.
   * @see be.seldetor.emr.common.enums.management.SyncState
   * @generated
   */
  public EEnum getSyncState()
  {
    return syncStateEEnum;
  }

	/**
	 * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.management.SyncMessage <em>Sync Message</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for enum '<em>Sync Message</em>'.
	 * @see be.seldetor.emr.common.enums.management.SyncMessage
	 * @generated
	 */
  public EEnum getSyncMessage()
  {
    return syncMessageEEnum;
  }

	/**
	 * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.management.PrinterType <em>Printer Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for enum '<em>Printer Type</em>'.
	 * @see be.seldetor.emr.common.enums.management.PrinterType
	 * @generated
	 */
  public EEnum getPrinterType()
  {
    return printerTypeEEnum;
  }

  /**
   * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.management.TaskType <em>Task Type</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for enum '<em>Task Type</em>'.
   * @see be.seldetor.emr.common.enums.management.TaskType
   * @generated
   */
  public EEnum getTaskType()
  {
    return taskTypeEEnum;
  }

  /**
   * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.management.LicensedApplication <em>Licensed Application</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for enum '<em>Licensed Application</em>'.
   * @see be.seldetor.emr.common.enums.management.LicensedApplication
   * @generated
   */
  public EEnum getLicensedApplication()
  {
    return licensedApplicationEEnum;
  }

  /**
   * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.management.SubstitutionType <em>Substitution Type</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for enum '<em>Substitution Type</em>'.
   * @see be.seldetor.emr.common.enums.management.SubstitutionType
   * @generated
   */
  public EEnum getSubstitutionType()
  {
    return substitutionTypeEEnum;
  }

  /**
   * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.management.FilterLocation <em>Filter Location</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for enum '<em>Filter Location</em>'.
   * @see be.seldetor.emr.common.enums.management.FilterLocation
   * @generated
   */
  public EEnum getFilterLocation()
  {
      return filterLocationEEnum;
  }

  /**
   * Returns the factory that creates the instances of the model.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the factory that creates the instances of the model.
   * @generated
   */
  public ManagementFactory getManagementFactory()
  {
    return (ManagementFactory)getEFactoryInstance();
  }

  /**
   * Defines literals for the meta objects that represent each enum.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public interface Literals
  {
    /**
     * The meta object literal for the '{@link be.seldetor.emr.common.enums.management.LetterTemplateType <em>Letter Template Type</em>}' enum.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see be.seldetor.emr.common.enums.management.LetterTemplateType
     * @see be.seldetor.emr.common.enums.management.ManagementPackage#getLetterTemplateType()
     * @generated
     */
    public static final EEnum LETTER_TEMPLATE_TYPE = eINSTANCE.getLetterTemplateType();

    /**
     * The meta object literal for the '{@link be.seldetor.emr.common.enums.management.LetterTemplateSize <em>Letter Template Size</em>}' enum.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see be.seldetor.emr.common.enums.management.LetterTemplateSize
     * @see be.seldetor.emr.common.enums.management.ManagementPackage#getLetterTemplateSize()
     * @generated
     */
    public static final EEnum LETTER_TEMPLATE_SIZE = eINSTANCE.getLetterTemplateSize();

    /**
     * The meta object literal for the '{@link be.seldetor.emr.common.enums.management.PrinterFormat <em>Printer Format</em>}' enum.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see be.seldetor.emr.common.enums.management.PrinterFormat
     * @see be.seldetor.emr.common.enums.management.ManagementPackage#getPrinterFormat()
     * @generated
     */
    public static final EEnum PRINTER_FORMAT = eINSTANCE.getPrinterFormat();

    /**
     * The meta object literal for the '{@link be.seldetor.emr.common.enums.management.MedicationTemplateType <em>Medication Template Type</em>}' enum.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see be.seldetor.emr.common.enums.management.MedicationTemplateType
     * @see be.seldetor.emr.common.enums.management.ManagementPackage#getMedicationTemplateType()
     * @generated
     */
    public static final EEnum MEDICATION_TEMPLATE_TYPE = eINSTANCE.getMedicationTemplateType();

    /**
     * The meta object literal for the '{@link be.seldetor.emr.common.enums.management.PosologyTemplateType <em>Posology Template Type</em>}' enum.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see be.seldetor.emr.common.enums.management.PosologyTemplateType
     * @see be.seldetor.emr.common.enums.management.ManagementPackage#getPosologyTemplateType()
     * @generated
     */
    public static final EEnum POSOLOGY_TEMPLATE_TYPE = eINSTANCE.getPosologyTemplateType();

    /**
     * The meta object literal for the '{@link be.seldetor.emr.common.enums.management.SyncServiceType <em>Sync Service Type</em>}' enum.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see be.seldetor.emr.common.enums.management.SyncServiceType
     * @see be.seldetor.emr.common.enums.management.ManagementPackage#getSyncServiceType()
     * @generated
     */
    public static final EEnum SYNC_SERVICE_TYPE = eINSTANCE.getSyncServiceType();

    /**
     * The meta object literal for the '{@link be.seldetor.emr.common.enums.management.SumehrExportType <em>Sumehr Export Type</em>}' enum.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see be.seldetor.emr.common.enums.management.SumehrExportType
     * @see be.seldetor.emr.common.enums.management.ManagementPackage#getSumehrExportType()
     * @generated
     */
    public static final EEnum SUMEHR_EXPORT_TYPE = eINSTANCE.getSumehrExportType();

    /**
     * The meta object literal for the '{@link be.seldetor.emr.common.enums.management.MedicationTemplateCodeType <em>Medication Template Code Type</em>}' enum.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see be.seldetor.emr.common.enums.management.MedicationTemplateCodeType
     * @see be.seldetor.emr.common.enums.management.ManagementPackage#getMedicationTemplateCodeType()
     * @generated
     */
    public static final EEnum MEDICATION_TEMPLATE_CODE_TYPE = eINSTANCE.getMedicationTemplateCodeType();

    /**
     * The meta object literal for the '{@link be.seldetor.emr.common.enums.management.PageOrientation <em>Page Orientation</em>}' enum.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see be.seldetor.emr.common.enums.management.PageOrientation
     * @see be.seldetor.emr.common.enums.management.ManagementPackage#getPageOrientation()
     * @generated
     */
    public static final EEnum PAGE_ORIENTATION = eINSTANCE.getPageOrientation();

    /**
     * The meta object literal for the '{@link be.seldetor.emr.common.enums.management.SyncState <em>Sync State</em>}' enum.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see be.seldetor.emr.common.enums.management.SyncState
     * @see be.seldetor.emr.common.enums.management.ManagementPackage#getSyncState()
     * @generated
     */
    public static final EEnum SYNC_STATE = eINSTANCE.getSyncState();

		/**
		 * The meta object literal for the '{@link be.seldetor.emr.common.enums.management.SyncMessage <em>Sync Message</em>}' enum.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see be.seldetor.emr.common.enums.management.SyncMessage
		 * @see be.seldetor.emr.common.enums.management.ManagementPackage#getSyncMessage()
		 * @generated
		 */
    public static final EEnum SYNC_MESSAGE = eINSTANCE.getSyncMessage();

		/**
		 * The meta object literal for the '{@link be.seldetor.emr.common.enums.management.PrinterType <em>Printer Type</em>}' enum.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see be.seldetor.emr.common.enums.management.PrinterType
		 * @see be.seldetor.emr.common.enums.management.ManagementPackage#getPrinterType()
		 * @generated
		 */
    public static final EEnum PRINTER_TYPE = eINSTANCE.getPrinterType();

    /**
     * The meta object literal for the '{@link be.seldetor.emr.common.enums.management.LicensedApplication <em>Licensed Application</em>}' enum.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see be.seldetor.emr.common.enums.management.LicensedApplication
     * @see be.seldetor.emr.common.enums.management.ManagementPackage#getLicensedApplication()
     * @generated
     */
    public static final EEnum LICENSED_APPLICATION = eINSTANCE.getLicensedApplication();

    /**
     * The meta object literal for the '{@link be.seldetor.emr.common.enums.management.SubstitutionType <em>Substitution Type</em>}' enum.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see be.seldetor.emr.common.enums.management.SubstitutionType
     * @see be.seldetor.emr.common.enums.management.ManagementPackage#getSubstitutionType()
     * @generated
     */
    public static final EEnum SUBSTITUTION_TYPE = eINSTANCE.getSubstitutionType();

      /**
       * The meta object literal for the '{@link be.seldetor.emr.common.enums.management.FilterLocation <em>Filter Location</em>}' enum.
       * <!-- begin-user-doc -->
       * <!-- end-user-doc -->
       * @see be.seldetor.emr.common.enums.management.FilterLocation
       * @see be.seldetor.emr.common.enums.management.ManagementPackage#getFilterLocation()
       * @generated
       */
    public static final EEnum FILTER_LOCATION = eINSTANCE.getFilterLocation();

		/**
		 * The meta object literal for the '{@link be.seldetor.emr.common.enums.management.TaskType <em>Task Type</em>}' enum.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see be.seldetor.emr.common.enums.management.TaskType
		 * @see be.seldetor.emr.common.enums.management.ManagementPackage#getTaskType()
		 * @generated
		 */
    public static final EEnum TASK_TYPE = eINSTANCE.getTaskType();

  }

}

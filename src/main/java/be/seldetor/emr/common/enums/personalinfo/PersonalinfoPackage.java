/*
 * Builds and registers the EMF meta-model package that describes six personal-info enums,
 * BloodGroupType among them, as EEnum objects. Reading eINSTANCE, or any field of the nested
 * Literals interface, runs init. init obtains or constructs the package and makes sure eleven
 * sibling enum packages are loaded. It then runs createPackageContents on all of them, followed by
 * initializePackageContents on all of them, freezes this package and stores it in the global
 * EPackage registry. The getters return cached EEnum objects that stay null until
 * createPackageContents has run. A static flag and two instance flags make each step happen only
 * once.
 */
package be.seldetor.emr.common.enums.personalinfo;

import be.seldetor.emr.common.enums.EnumsPackage;
import be.seldetor.emr.common.enums.administrative.AdministrativePackage;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVPackage;
import be.seldetor.emr.common.enums.communication.CommunicationPackage;
import be.seldetor.emr.common.enums.ehealth.EhealthPackage;
import be.seldetor.emr.common.enums.insurability.InsurabilityPackage;
import be.seldetor.emr.common.enums.management.ManagementPackage;
import be.seldetor.emr.common.enums.medical.MedicalPackage;
import be.seldetor.emr.common.enums.medication.MedicationPackage;
import be.seldetor.emr.common.enums.security.SecurityPackage;
import be.seldetor.emr.common.enums.tarifplus.TarifplusPackage;

import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent each enum.
 * @see be.seldetor.emr.common.enums.personalinfo.PersonalinfoFactory
 */
public class PersonalinfoPackage extends EPackageImpl
{
  /**
   * The package name.
   */
  public static final String eNAME = "personalinfo";

  /**
   * The package namespace URI.
   */
  public static final String eNS_URI = "http://www.seldetor.be/EMRCommon/2013/enums/personalinfo";

  /**
   * The package namespace name.
   */
  public static final String eNS_PREFIX = "personalinfo";

  /**
   * A flag indicating if the package has been initialized or not.
   */
  private static boolean isInited = false;

  /**
   * The singleton instance of the package.
   */
  public static final PersonalinfoPackage eINSTANCE = be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage.init();

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.personalinfo.BloodGroupType <em>Blood Group Type</em>}' enum.
   * @see be.seldetor.emr.common.enums.personalinfo.BloodGroupType
   * @see be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage#getBloodGroupType()
   */
  public static final int BLOOD_GROUP_TYPE = 0;

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.personalinfo.RhFactorType <em>Rh Factor Type</em>}' enum.
   * @see be.seldetor.emr.common.enums.personalinfo.RhFactorType
   * @see be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage#getRhFactorType()
   */
  public static final int RH_FACTOR_TYPE = 1;

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.personalinfo.DuFactorType <em>Du Factor Type</em>}' enum.
   * @see be.seldetor.emr.common.enums.personalinfo.DuFactorType
   * @see be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage#getDuFactorType()
   */
  public static final int DU_FACTOR_TYPE = 2;

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.personalinfo.PropertyName <em>Property Name</em>}' enum.
   * @see be.seldetor.emr.common.enums.personalinfo.PropertyName
   * @see be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage#getPropertyName()
   */
  public static final int PROPERTY_NAME = 3;

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.personalinfo.PropertyChange <em>Property Change</em>}' enum.
   * @see be.seldetor.emr.common.enums.personalinfo.PropertyChange
   * @see be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage#getPropertyChange()
   */
  public static final int PROPERTY_CHANGE = 4;

  /**
   * The meta object id for the '{@link be.seldetor.emr.common.enums.personalinfo.Residence <em>Residence</em>}' enum.
   * @see be.seldetor.emr.common.enums.personalinfo.Residence
   * @see be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage#getResidence()
   */
  public static final int RESIDENCE = 5;

  /**
   * A flag indicating if the package has been created or not.
   */
  private boolean isCreated = false;

  /**
   * A flag indicating if the package has been initialized or not.
   */
  private boolean isInitialized = false;

  /**
   * The cached instance of the '{@link be.seldetor.emr.common.enums.personalinfo.BloodGroupType <em>Blood Group Type</em>}' enum.
   * @see be.seldetor.emr.common.enums.personalinfo.BloodGroupType
   */
  private EEnum bloodGroupTypeEEnum = null;

  /**
   * The cached instance of the '{@link be.seldetor.emr.common.enums.personalinfo.RhFactorType <em>Rh Factor Type</em>}' enum.
   * @see be.seldetor.emr.common.enums.personalinfo.RhFactorType
   */
  private EEnum rhFactorTypeEEnum = null;

  /**
   * The cached instance of the '{@link be.seldetor.emr.common.enums.personalinfo.DuFactorType <em>Du Factor Type</em>}' enum.
   * @see be.seldetor.emr.common.enums.personalinfo.DuFactorType
   */
  private EEnum duFactorTypeEEnum = null;

  /**
   * The cached instance of the '{@link be.seldetor.emr.common.enums.personalinfo.PropertyName <em>Property Name</em>}' enum.
   * @see be.seldetor.emr.common.enums.personalinfo.PropertyName
   */
  private EEnum propertyNameEEnum = null;

  /**
   * The cached instance of the '{@link be.seldetor.emr.common.enums.personalinfo.PropertyChange <em>Property Change</em>}' enum.
   * @see be.seldetor.emr.common.enums.personalinfo.PropertyChange
   */
  private EEnum propertyChangeEEnum = null;

  /**
   * The cached instance of the '{@link be.seldetor.emr.common.enums.personalinfo.Residence <em>Residence</em>}' enum.
   * @see be.seldetor.emr.common.enums.personalinfo.Residence
   */
  private EEnum residenceEEnum = null;

  /**
   * Creates an instance of the model <b>Package</b>, registered with
   * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
   * package URI value.
   * <p>Note: the correct way to create the package is via the static
   * factory method {@link #init init()}, which also performs
   * initialization of the package, or returns the registered package,
   * if one already exists.
   * @see org.eclipse.emf.ecore.EPackage.Registry
   * @see be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage#eNS_URI
   * @see #init()
   */
  private PersonalinfoPackage()
  {
    // Hands the namespace URI and PersonalinfoFactory.eINSTANCE to EPackageImpl.
    // getPersonalinfoFactory later returns this factory, cast back to PersonalinfoFactory.
    super(eNS_URI, PersonalinfoFactory.eINSTANCE);
  }

  /**
   * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
   *
   * <p>This method is used to initialize {@link PersonalinfoPackage#eINSTANCE} when that field is accessed.
   * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
   * @see #eNS_URI
   * @see #createPackageContents()
   * @see #initializePackageContents()
   */
  public static PersonalinfoPackage init()
  {
    // Fast path for every call after the first: the static flag is already set, so the package is
    // fetched from the registry by namespace URI instead of being built again.
    if (isInited) return (PersonalinfoPackage)EPackage.Registry.INSTANCE.getEPackage(PersonalinfoPackage.eNS_URI);

    // Obtain or create and register package
    Object registeredPersonalinfoPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
    // Reuses an entry already in the registry under eNS_URI when it is of this class. Any other
    // entry, including null or a package descriptor, leads to a fresh instance.
    PersonalinfoPackage thePersonalinfoPackage = registeredPersonalinfoPackage instanceof PersonalinfoPackage ? (PersonalinfoPackage)registeredPersonalinfoPackage : new PersonalinfoPackage();

    // Set before the dependencies are touched, so a call to init that comes back in while they
    // load takes the fast path instead of building a second package.
    isInited = true;

    // Obtain or create and register interdependencies
    Object registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums");
    // Every dependency follows the same pattern. Use the registered object if it has the expected
    // package type, otherwise fall back to that type's eINSTANCE field; the cast covers both
    // branches.
    EnumsPackage theEnumsPackage = (EnumsPackage)(registeredPackage instanceof EnumsPackage ? registeredPackage : EnumsPackage.eINSTANCE);
    registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/communication");
    CommunicationPackage theCommunicationPackage = (CommunicationPackage)(registeredPackage instanceof CommunicationPackage ? registeredPackage : CommunicationPackage.eINSTANCE);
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
    // A key that matches no registered entry is not an error: the instanceof test fails and the
    // eINSTANCE fallback supplies the package.
    registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2014/enums/ehealth");
    EhealthPackage theEhealthPackage = (EhealthPackage)(registeredPackage instanceof EhealthPackage ? registeredPackage : EhealthPackage.eINSTANCE);
    registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2017/enums/tarifplus");
    // TarifplusPackage is the last of eleven dependencies. Adding another means repeating this
    // lookup and adding the package to both phase lists below.
    TarifplusPackage theTarifplusPackage = (TarifplusPackage)(registeredPackage instanceof TarifplusPackage ? registeredPackage : TarifplusPackage.eINSTANCE);

    // Create package meta-data objects
    thePersonalinfoPackage.createPackageContents();
    // Creation runs for every package before any initialization below. This way all EEnum objects,
    // here and in the dependencies, exist before any package starts filling in names and literals.
    theEnumsPackage.createPackageContents();
    theCommunicationPackage.createPackageContents();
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
    thePersonalinfoPackage.initializePackageContents();
    // Initialization walks the packages in the same order as creation. Packages reused from the
    // registry may already be set up, and for this class the isCreated and isInitialized guards
    // turn such repeat calls into no-ops.
    theEnumsPackage.initializePackageContents();
    theCommunicationPackage.initializePackageContents();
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
    thePersonalinfoPackage.freeze();

  
    // Update the registry and return the package
    EPackage.Registry.INSTANCE.put(PersonalinfoPackage.eNS_URI, thePersonalinfoPackage);
    // The put maps eNS_URI to the instance just set up, whether it was reused or new. Later
    // fast-path calls and the eINSTANCE field therefore refer to one object.
    return thePersonalinfoPackage;
  }


  /**
   * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.personalinfo.BloodGroupType <em>Blood Group Type</em>}'.
   * @return the meta object for enum '<em>Blood Group Type</em>'.
   * @see be.seldetor.emr.common.enums.personalinfo.BloodGroupType
   */
  public EEnum getBloodGroupType()
  {
    // Null until createPackageContents has run. By the time eINSTANCE is assigned that has always
    // happened, because init calls it before returning.
    return bloodGroupTypeEEnum;
  }

  /**
   * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.personalinfo.RhFactorType <em>Rh Factor Type</em>}'.
   * @return the meta object for enum '<em>Rh Factor Type</em>'.
   * @see be.seldetor.emr.common.enums.personalinfo.RhFactorType
   */
  public EEnum getRhFactorType()
  {
    // Same caching rule as getBloodGroupType; after initialization this EEnum holds the three
    // RhFactorType literals UNKNOWN, POSITIVE and NEGATIVE.
    return rhFactorTypeEEnum;
  }

  /**
   * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.personalinfo.DuFactorType <em>Du Factor Type</em>}'.
   * @return the meta object for enum '<em>Du Factor Type</em>'.
   * @see be.seldetor.emr.common.enums.personalinfo.DuFactorType
   */
  public EEnum getDuFactorType()
  {
    // Cached like the others; it holds the DuFactorType literals UNKNOWN, POSITIVE and NEGATIVE
    // once initializePackageContents has run.
    return duFactorTypeEEnum;
  }

  /**
   * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.personalinfo.PropertyName <em>Property Name</em>}'.
   * @return the meta object for enum '<em>Property Name</em>'.
   * @see be.seldetor.emr.common.enums.personalinfo.PropertyName
   */
  public EEnum getPropertyName()
  {
    // Returns the EEnum that initialization fills with eleven PropertyName literals, six for the
    // person and five for the address.
    return propertyNameEEnum;
  }

  /**
   * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.personalinfo.PropertyChange <em>Property Change</em>}'.
   * @return the meta object for enum '<em>Property Change</em>'.
   * @see be.seldetor.emr.common.enums.personalinfo.PropertyChange
   */
  public EEnum getPropertyChange()
  {
    // Cached EEnum that carries the three PropertyChange literals NONE, MANUAL and EXTERNAL after
    // initialization.
    return propertyChangeEEnum;
  }

  /**
   * Returns the meta object for enum '{@link be.seldetor.emr.common.enums.personalinfo.Residence <em>Residence</em>}'.
   * @return the meta object for enum '<em>Residence</em>'.
   * @see be.seldetor.emr.common.enums.personalinfo.Residence
   */
  public EEnum getResidence()
  {
    // Cached EEnum for Residence, with seven literals from DOMICILE to HOSPITAL after
    // initialization.
    return residenceEEnum;
  }

  /**
   * Returns the factory that creates the instances of the model.
   * @return the factory that creates the instances of the model.
   */
  public PersonalinfoFactory getPersonalinfoFactory()
  {
    // Returns the factory held by the package, which the constructor sets to
    // PersonalinfoFactory.eINSTANCE.
    return (PersonalinfoFactory)getEFactoryInstance();
  }

  /**
   * Creates the meta-model objects for the package.  This method is
   * guarded to have no affect on any invocation but its first.
   */
  public void createPackageContents()
  {
    // The flag is set before the enums are created. A second call, including one from init on a
    // package reused from the registry, therefore returns at once and never replaces the cached
    // EEnum fields.
    if (isCreated) return;
    isCreated = true;

    // Create enums
    bloodGroupTypeEEnum = createEEnum(BLOOD_GROUP_TYPE);
    // Ids follow the call order 0 to 5. createEEnum adds each new enum to this package's
    // classifier list, so each id must equal the enum's position there; keep these calls in the
    // same order as the id constants.
    rhFactorTypeEEnum = createEEnum(RH_FACTOR_TYPE);
    duFactorTypeEEnum = createEEnum(DU_FACTOR_TYPE);
    propertyNameEEnum = createEEnum(PROPERTY_NAME);
    propertyChangeEEnum = createEEnum(PROPERTY_CHANGE);
    residenceEEnum = createEEnum(RESIDENCE);
  }

  /**
   * Complete the initialization of the package and its meta-model.  This
   * method is guarded to have no affect on any invocation but its first.
   */
  public void initializePackageContents()
  {
    // Guarded the same way as createPackageContents, so literals are never added twice to an
    // EEnum.
    if (isInitialized) return;
    isInitialized = true;

    // Initialize package
    setName(eNAME);
    // Name, prefix and URI come from the static constants, so the package reports the same URI
    // under which init registers it.
    setNsPrefix(eNS_PREFIX);
    setNsURI(eNS_URI);

    // Initialize enums and their literals
    initEEnum(bloodGroupTypeEEnum, BloodGroupType.class, "BloodGroupType");
    // Literals are added in declaration order UNKNOWN, A, B, AB, O, which matches the integer
    // values 0 to 4 held by BloodGroupType. Each call copies the value, name and literal of the
    // Java constant into a meta-model literal.
    addEEnumLiteral(bloodGroupTypeEEnum, BloodGroupType.UNKNOWN);
    addEEnumLiteral(bloodGroupTypeEEnum, BloodGroupType.A);
    addEEnumLiteral(bloodGroupTypeEEnum, BloodGroupType.B);
    addEEnumLiteral(bloodGroupTypeEEnum, BloodGroupType.AB);
    addEEnumLiteral(bloodGroupTypeEEnum, BloodGroupType.O);

    // Binds the second EEnum to RhFactorType under its simple name. The
    // initEEnum-then-addEEnumLiteral pattern repeats for each enum below, and a constant added to
    // a Java enum must also be added here for the meta-model to know it.
    initEEnum(rhFactorTypeEEnum, RhFactorType.class, "RhFactorType");
    addEEnumLiteral(rhFactorTypeEEnum, RhFactorType.UNKNOWN);
    addEEnumLiteral(rhFactorTypeEEnum, RhFactorType.POSITIVE);
    addEEnumLiteral(rhFactorTypeEEnum, RhFactorType.NEGATIVE);

    // DuFactorType gets the same three literals, in the same order, as RhFactorType.
    initEEnum(duFactorTypeEEnum, DuFactorType.class, "DuFactorType");
    addEEnumLiteral(duFactorTypeEEnum, DuFactorType.UNKNOWN);
    addEEnumLiteral(duFactorTypeEEnum, DuFactorType.POSITIVE);
    addEEnumLiteral(duFactorTypeEEnum, DuFactorType.NEGATIVE);

    // PropertyName has the longest list: six person fields, then five address fields, in this
    // order.
    initEEnum(propertyNameEEnum, PropertyName.class, "PropertyName");
    addEEnumLiteral(propertyNameEEnum, PropertyName.PERSON_INSS);
    addEEnumLiteral(propertyNameEEnum, PropertyName.PERSON_NATIONALITY);
    addEEnumLiteral(propertyNameEEnum, PropertyName.PERSON_BIRTH_DATE);
    addEEnumLiteral(propertyNameEEnum, PropertyName.PERSON_BIRTH_PLACE);
    addEEnumLiteral(propertyNameEEnum, PropertyName.PERSON_FIRST_NAME);
    addEEnumLiteral(propertyNameEEnum, PropertyName.PERSON_LAST_NAME);
    addEEnumLiteral(propertyNameEEnum, PropertyName.ADDRESS_COUNTRY);
    addEEnumLiteral(propertyNameEEnum, PropertyName.ADDRESS_ZIPCITY);
    addEEnumLiteral(propertyNameEEnum, PropertyName.ADDRESS_STREET);
    addEEnumLiteral(propertyNameEEnum, PropertyName.ADDRESS_STREET_NUMBER);
    addEEnumLiteral(propertyNameEEnum, PropertyName.ADDRESS_BOX_NUMBER);

    // PropertyChange starts with NONE, followed by MANUAL and EXTERNAL.
    initEEnum(propertyChangeEEnum, PropertyChange.class, "PropertyChange");
    addEEnumLiteral(propertyChangeEEnum, PropertyChange.NONE);
    addEEnumLiteral(propertyChangeEEnum, PropertyChange.MANUAL);
    addEEnumLiteral(propertyChangeEEnum, PropertyChange.EXTERNAL);

    // Residence is the last enum bound; its seven literals keep the order written below.
    initEEnum(residenceEEnum, Residence.class, "Residence");
    addEEnumLiteral(residenceEEnum, Residence.DOMICILE);
    addEEnumLiteral(residenceEEnum, Residence.RESIDENCE);
    addEEnumLiteral(residenceEEnum, Residence.RESIDENCE_DISABLED_PERSONS);
    addEEnumLiteral(residenceEEnum, Residence.REST_HOME);
    addEEnumLiteral(residenceEEnum, Residence.PSYCHIATRY);
    addEEnumLiteral(residenceEEnum, Residence.REVALIDATION);
    // HOSPITAL closes the list; the order of these calls is the order in which the EEnum lists its
    // literals.
    addEEnumLiteral(residenceEEnum, Residence.HOSPITAL);
  }

  /**
   * Defines literals for the meta objects that represent each enum.
   */
  public interface Literals
  {
    /**
     * The meta object literal for the '{@link be.seldetor.emr.common.enums.personalinfo.BloodGroupType <em>Blood Group Type</em>}' enum.
     * @see be.seldetor.emr.common.enums.personalinfo.BloodGroupType
     * @see be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage#getBloodGroupType()
     */
    public static final EEnum BLOOD_GROUP_TYPE = eINSTANCE.getBloodGroupType();

    /**
     * The meta object literal for the '{@link be.seldetor.emr.common.enums.personalinfo.RhFactorType <em>Rh Factor Type</em>}' enum.
     * @see be.seldetor.emr.common.enums.personalinfo.RhFactorType
     * @see be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage#getRhFactorType()
     */
    public static final EEnum RH_FACTOR_TYPE = eINSTANCE.getRhFactorType();

    /**
     * The meta object literal for the '{@link be.seldetor.emr.common.enums.personalinfo.DuFactorType <em>Du Factor Type</em>}' enum.
     * @see be.seldetor.emr.common.enums.personalinfo.DuFactorType
     * @see be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage#getDuFactorType()
     */
    public static final EEnum DU_FACTOR_TYPE = eINSTANCE.getDuFactorType();

    /**
     * The meta object literal for the '{@link be.seldetor.emr.common.enums.personalinfo.PropertyName <em>Property Name</em>}' enum.
     * @see be.seldetor.emr.common.enums.personalinfo.PropertyName
     * @see be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage#getPropertyName()
     */
    public static final EEnum PROPERTY_NAME = eINSTANCE.getPropertyName();

    /**
     * The meta object literal for the '{@link be.seldetor.emr.common.enums.personalinfo.PropertyChange <em>Property Change</em>}' enum.
     * @see be.seldetor.emr.common.enums.personalinfo.PropertyChange
     * @see be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage#getPropertyChange()
     */
    public static final EEnum PROPERTY_CHANGE = eINSTANCE.getPropertyChange();

    /**
     * The meta object literal for the '{@link be.seldetor.emr.common.enums.personalinfo.Residence <em>Residence</em>}' enum.
     * @see be.seldetor.emr.common.enums.personalinfo.Residence
     * @see be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage#getResidence()
     */
    public static final EEnum RESIDENCE = eINSTANCE.getResidence();

  }

} //PersonalinfoPackage

/*
 * Builds and exposes an EMF metamodel package that holds fifteen enumeration classifiers and
 * groups eleven enum sub-packages under one namespace URI. The static init method is the entry
 * point: it finds or creates this package and each sub-package, runs every package's create step
 * before any package's initialize step, then freezes this package and registers it in the global
 * EPackage registry. createPackageContents fills the private EEnum fields,
 * initializePackageContents binds them to Java enum classes and literals, and the getters and the
 * nested Literals interface read those fields. Calls must follow that order, because the fields
 * stay null until the create step has run.
 */
package be.seldetor.emr.common.enums;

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
import be.seldetor.emr.common.enums.tarifplus.TarifplusPackage;

import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The singleton instance is reached through eINSTANCE; the constructor is private, so init is the
 * only way to create one.
 */
public class EnumsPackage extends EPackageImpl
{
	/**
	 * These three values become the package's name, namespace prefix and namespace URI in
	 * initializePackageContents; the URI is also the registry key that init looks up and later
	 * registers under.
	 */
	public static final String eNAME = "enums";
	public static final String eNS_URI = "http://www.seldetor.be/EMRCommon/2013/enums";
	public static final String eNS_PREFIX = "enums";
	/**
	 * Classifier IDs from 0 to 14, passed to createEEnum in this same ascending order, so each
	 * number matches the enum's position in this package's classifier list; a new enum needs the
	 * next free number and a matching createEEnum call.
	 */
	public static final int GENDER = 0;
	public static final int DATE_MASK_ENUM = 1;
	public static final int ALERT_TYPE = 2;
	public static final int ALERT_SUB_TYPE = 3;
	public static final int CODE_TYPE = 4;
	public static final int LANGUAGE = 5;
	public static final int PATIENT_IMPORT_MATCH_TYPE = 6;
	public static final int TENANT_TYPE = 7;
	public static final int DOCUMENT_TYPE = 8;
	public static final int REGISTERED_TYPE = 9;
	public static final int PRODUCT_TYPE = 10;
	public static final int ENCOUNTER_TEMPLATE_TYPE = 11;
	public static final int BIRTH_TYPE = 12;
	public static final int EXPORT_SCOPE_TYPE = 13;
	public static final int LETTER_ORIGIN_TYPE = 14;
	/**
	 * Static guard for init; it is set before any sub-package is touched, so a call back into init
	 * during sub-package setup returns the registry entry for this URI instead of building a
	 * second instance.
	 */
	private static boolean isInited = false;
	/**
	 * Static field initializers run in textual order, so isInited must stay declared above this
	 * line; if it came after, its false initializer would run after init and reset the guard to
	 * false.
	 */
	public static final EnumsPackage eINSTANCE =init();
	/**
	 * Every EEnum field stays null until createPackageContents runs; the getters return whatever
	 * the field holds at that moment.
	 */
	private EEnum genderEEnum = null;
	private EEnum dateMaskEnumEEnum = null;
	private EEnum alertTypeEEnum = null;
	private EEnum alertSubTypeEEnum = null;
	private EEnum codeTypeEEnum = null;
	private EEnum languageEEnum = null;
	private EEnum patientImportMatchTypeEEnum = null;
	private EEnum tenantTypeEEnum = null;
	private EEnum documentTypeEEnum = null;
	private EEnum registeredTypeEEnum = null;
	private EEnum productTypeEEnum = null;
	private EEnum encounterTemplateTypeEEnum = null;
	private EEnum birthTypeEEnum = null;
	private EEnum exportScopeTypeEEnum = null;
	private EEnum letterOriginTypeEEnum = null;
	/**
	 * Per-instance guards that make createPackageContents and initializePackageContents run their
	 * bodies only once, however often init or other packages call them.
	 */
	private boolean isCreated = false;
	private boolean isInitialized = false;
	private EnumsPackage()
	{
		// The factory singleton is handed to the superconstructor, which is why getEnumsFactory
		// can later cast getEFactoryInstance back to EnumsFactory.
		super(eNS_URI, EnumsFactory.eINSTANCE);
	}
	// Creates and initializes this package and all its sub-packages, then registers this package.
	public static EnumsPackage init()
	{
		// A repeated call skips all construction and returns the package held in the registry
		// under eNS_URI.
		if (isInited) return (EnumsPackage)EPackage.Registry.INSTANCE.getEPackage(EnumsPackage.eNS_URI);
		// An entry already registered under this URI is reused only if it is a real EnumsPackage;
		// any other object in that slot is ignored and a fresh instance is built.
		Object registeredEnumsPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		EnumsPackage theEnumsPackage = registeredEnumsPackage instanceof EnumsPackage ? (EnumsPackage)registeredEnumsPackage : new EnumsPackage();
		isInited = true;
		// Each sub-package follows the same pattern: use the registry entry if it already has the
		// concrete package type, otherwise read that package's eINSTANCE, which runs its own
		// static setup. The URIs here must match exactly the ones read again in
		// initializePackageContents, including the different year segments used for ehealth and
		// tarifplus.
		Object registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/communication");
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
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2014/enums/ehealth");
		EhealthPackage theEhealthPackage = (EhealthPackage)(registeredPackage instanceof EhealthPackage ? registeredPackage : EhealthPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2017/enums/tarifplus");
		TarifplusPackage theTarifplusPackage = (TarifplusPackage)(registeredPackage instanceof TarifplusPackage ? registeredPackage : TarifplusPackage.eINSTANCE);
		// All twelve packages create their classifiers before any of them initializes, so when one
		// package's initialize step refers to a classifier of another package, that classifier
		// object already exists.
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
		theTarifplusPackage.createPackageContents();
		// Initialization runs in the same order as creation; this package goes first and attaches
		// the sub-packages, which by then already hold their created classifiers.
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
		theTarifplusPackage.initializePackageContents();
		// Only this package is frozen, and only after every package in the group has been
		// initialized.
		theEnumsPackage.freeze();
		// Registration comes last, so code that looks this URI up in the registry finds a fully
		// built package.
		EPackage.Registry.INSTANCE.put
			(EnumsPackage.eNS_URI, theEnumsPackage);
		return theEnumsPackage;
	}
	/**
	 * Accessor for classifier GENDER; returns null if createPackageContents has not run yet. The
	 * getters that follow work the same way, one per classifier ID.
	 */
	public EEnum getGender()
	{
		return genderEEnum;
	}
	public EEnum getDateMaskEnum()
	{
		return dateMaskEnumEEnum;
	}
	public EEnum getAlertType()
	{
		return alertTypeEEnum;
	}
	public EEnum getAlertSubType()
	{
		return alertSubTypeEEnum;
	}
	public EEnum getCodeType()
	{
		return codeTypeEEnum;
	}
	public EEnum getLanguage()
	{
		return languageEEnum;
	}
	public EEnum getPatientImportMatchType()
	{
		return patientImportMatchTypeEEnum;
	}
	public EEnum getTenantType()
	{
		return tenantTypeEEnum;
	}
	public EEnum getDocumentType()
	{
		return documentTypeEEnum;
	}
	public EEnum getRegisteredType()
	{
		return registeredTypeEEnum;
	}
	public EEnum getProductType()
	{
		return productTypeEEnum;
	}
	public EEnum getEncounterTemplateType()
	{
		return encounterTemplateTypeEEnum;
	}
	public EEnum getBirthType()
	{
		return birthTypeEEnum;
	}
	/**
	 * Accessor for classifier EXPORT_SCOPE_TYPE, filled by createEEnum(EXPORT_SCOPE_TYPE).
	 */
	public EEnum getExportScopeType() {
		return exportScopeTypeEEnum;
	}
	public EEnum getLetterOriginType()
	{
		return letterOriginTypeEEnum;
	}
	/**
	 * Returns the factory given to the constructor, cast back to its concrete type; the cast holds
	 * because the constructor always passes EnumsFactory.eINSTANCE.
	 */
	public EnumsFactory getEnumsFactory()
	{
		return (EnumsFactory)getEFactoryInstance();
	}
	/**
	 * First phase: creates the empty EEnum objects, each tagged with its classifier ID, with no
	 * name, Java class or literals yet. The isCreated check makes a second call a no-op, so init
	 * and any other package may call this without duplicating classifiers.
	 */
	public void createPackageContents()
	{
		if (isCreated) return;
		isCreated = true;
		// The order of these calls sets each enum's place in the classifier list and must keep
		// following the ID constants from 0 to 14.
		genderEEnum = createEEnum(GENDER);
		dateMaskEnumEEnum = createEEnum(DATE_MASK_ENUM);
		alertTypeEEnum = createEEnum(ALERT_TYPE);
		alertSubTypeEEnum = createEEnum(ALERT_SUB_TYPE);
		codeTypeEEnum = createEEnum(CODE_TYPE);
		languageEEnum = createEEnum(LANGUAGE);
		patientImportMatchTypeEEnum = createEEnum(PATIENT_IMPORT_MATCH_TYPE);
		tenantTypeEEnum = createEEnum(TENANT_TYPE);
		documentTypeEEnum = createEEnum(DOCUMENT_TYPE);
		registeredTypeEEnum = createEEnum(REGISTERED_TYPE);
		productTypeEEnum = createEEnum(PRODUCT_TYPE);
		encounterTemplateTypeEEnum = createEEnum(ENCOUNTER_TEMPLATE_TYPE);
		birthTypeEEnum = createEEnum(BIRTH_TYPE);
		exportScopeTypeEEnum = createEEnum(EXPORT_SCOPE_TYPE);
		letterOriginTypeEEnum = createEEnum(LETTER_ORIGIN_TYPE);
	}
	/**
	 * Second phase: names the package, attaches the sub-packages and gives each EEnum its Java
	 * class, name and literals. It expects createPackageContents to have run, because initEEnum
	 * and addEEnumLiteral work on the EEnum fields, which are null before that.
	 */
	public void initializePackageContents()
	{
		if (isInitialized) return;
		isInitialized = true;
		// These values repeat the ones given at construction, so name, prefix and URI are all set
		// on the package object before it is registered.
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		// Sub-packages are fetched from the global registry by URI and cast directly, so this step
		// relies on each of them already being registered under the same URI that init looked up.
		CommunicationPackage theCommunicationPackage = (CommunicationPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/communication");
		PersonalinfoPackage thePersonalinfoPackage = (PersonalinfoPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/personalinfo");
		AdministrativePackage theAdministrativePackage = (AdministrativePackage)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/administrative");
		MedicalPackage theMedicalPackage = (MedicalPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/medical");
		SecurityPackage theSecurityPackage = (SecurityPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/security");
		MedicationPackage theMedicationPackage = (MedicationPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/medication");
		InsurabilityPackage theInsurabilityPackage = (InsurabilityPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/insurability");
		ChapterIVPackage theChapterIVPackage = (ChapterIVPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/chapterIV");
		ManagementPackage theManagementPackage = (ManagementPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/management");
		EhealthPackage theEhealthPackage = (EhealthPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2014/enums/ehealth");
		TarifplusPackage theTarifplusPackage = (TarifplusPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2017/enums/tarifplus");
		// Each sub-package is added to this package's subpackage list in this order, making this
		// package their container in the metamodel tree.
		getESubpackages().add(theCommunicationPackage);
		getESubpackages().add(thePersonalinfoPackage);
		getESubpackages().add(theAdministrativePackage);
		getESubpackages().add(theMedicalPackage);
		getESubpackages().add(theSecurityPackage);
		getESubpackages().add(theMedicationPackage);
		getESubpackages().add(theInsurabilityPackage);
		getESubpackages().add(theChapterIVPackage);
		getESubpackages().add(theManagementPackage);
		getESubpackages().add(theEhealthPackage);
		getESubpackages().add(theTarifplusPackage);
		// initEEnum links the EEnum to the Java enum class and sets its model name; the
		// addEEnumLiteral calls that follow fill its literal list in call order. For example,
		// Gender ends with three literals: UNKNOWN, MALE and FEMALE.
		initEEnum(genderEEnum, Gender.class, "Gender");
		addEEnumLiteral(genderEEnum, Gender.UNKNOWN);
		addEEnumLiteral(genderEEnum, Gender.MALE);
		addEEnumLiteral(genderEEnum, Gender.FEMALE);
		// Eight date-mask literals are registered here, from full date-time down to year only,
		// plus one extended date-time form added last.
		initEEnum(dateMaskEnumEEnum, DateMaskEnum.class, "DateMaskEnum");
		addEEnumLiteral(dateMaskEnumEEnum, DateMaskEnum.DDMMYYYYHHMMSS);
		addEEnumLiteral(dateMaskEnumEEnum, DateMaskEnum.DDMMYYYYHHMM);
		addEEnumLiteral(dateMaskEnumEEnum, DateMaskEnum.DDMMYYYYHH);
		addEEnumLiteral(dateMaskEnumEEnum, DateMaskEnum.DDMMYYYY);
		addEEnumLiteral(dateMaskEnumEEnum, DateMaskEnum.MMYYYY);
		addEEnumLiteral(dateMaskEnumEEnum, DateMaskEnum.YYYY);
		addEEnumLiteral(dateMaskEnumEEnum, DateMaskEnum.YY);
		addEEnumLiteral(dateMaskEnumEEnum, DateMaskEnum.DDMMYYYYHHMMSSZZZZ);
		// Sixteen alert-type literals; adding a value to the Java enum also needs a matching
		// addEEnumLiteral call here, or the value stays out of the model's literal list.
		initEEnum(alertTypeEEnum, AlertType.class, "AlertType");
		addEEnumLiteral(alertTypeEEnum, AlertType.PREVENTION);
		addEEnumLiteral(alertTypeEEnum, AlertType.MEDICATION);
		addEEnumLiteral(alertTypeEEnum, AlertType.GMR);
		addEEnumLiteral(alertTypeEEnum, AlertType.SUMEHR);
		addEEnumLiteral(alertTypeEEnum, AlertType.EHEALTH_CONSENT);
		addEEnumLiteral(alertTypeEEnum, AlertType.EHEALTH_THERLINK);
		addEEnumLiteral(alertTypeEEnum, AlertType.HUB_CONSENT);
		addEEnumLiteral(alertTypeEEnum, AlertType.HUB_THERLINK);
		addEEnumLiteral(alertTypeEEnum, AlertType.VITALINK);
		addEEnumLiteral(alertTypeEEnum, AlertType.WGK);
		addEEnumLiteral(alertTypeEEnum, AlertType.TASK);
		addEEnumLiteral(alertTypeEEnum, AlertType.HEALTHAPPROACH_EXPORT);
		addEEnumLiteral(alertTypeEEnum, AlertType.VACCINATION);
		addEEnumLiteral(alertTypeEEnum, AlertType.HOSPITAL);
		addEEnumLiteral(alertTypeEEnum, AlertType.HELENA);
		addEEnumLiteral(alertTypeEEnum, AlertType.TVP);
		// AlertSubType has its own separate literal list of nineteen entries; this code sets no
		// link between a subtype and a particular AlertType.
		initEEnum(alertSubTypeEEnum, AlertSubType.class, "AlertSubType");
		addEEnumLiteral(alertSubTypeEEnum, AlertSubType.BREAST_CANCER_SCREENING);
		addEEnumLiteral(alertSubTypeEEnum, AlertSubType.CERVICAL_CANCER_SCREENING);
		addEEnumLiteral(alertSubTypeEEnum, AlertSubType.COLORECTAL_CANCERSCREENING);
		addEEnumLiteral(alertSubTypeEEnum, AlertSubType.GMR_PLUS);
		addEEnumLiteral(alertSubTypeEEnum, AlertSubType.DIABETES);
		addEEnumLiteral(alertSubTypeEEnum, AlertSubType.CREATE_GMR);
		addEEnumLiteral(alertSubTypeEEnum, AlertSubType.RENEW_GMR);
		addEEnumLiteral(alertSubTypeEEnum, AlertSubType.CKD);
		addEEnumLiteral(alertSubTypeEEnum, AlertSubType.CREATE_SUMEHR);
		addEEnumLiteral(alertSubTypeEEnum, AlertSubType.ACTIVATE_VITALINK);
		addEEnumLiteral(alertSubTypeEEnum, AlertSubType.CARETRAJECT_DIABETES);
		addEEnumLiteral(alertSubTypeEEnum, AlertSubType.PRETRAJECT_DIABETES);
		addEEnumLiteral(alertSubTypeEEnum, AlertSubType.CARETRAJECT_CKD);
		addEEnumLiteral(alertSubTypeEEnum, AlertSubType.OSTEOPOROSIS_SCREENING);
		addEEnumLiteral(alertSubTypeEEnum, AlertSubType.CALCIUM_PRESCRIPTION);
		addEEnumLiteral(alertSubTypeEEnum, AlertSubType.DIABETES_HIGH_LDL);
		addEEnumLiteral(alertSubTypeEEnum, AlertSubType.NEW_PRESCRIPTION);
		addEEnumLiteral(alertSubTypeEEnum, AlertSubType.INTERNAL_PRESCRIPTION_PROPOSAL);
		addEEnumLiteral(alertSubTypeEEnum, AlertSubType.EXTERNAL_PRESCRIPTION_PROPOSAL);
		// Only four code-type literals are registered.
		initEEnum(codeTypeEEnum, CodeType.class, "CodeType");
		addEEnumLiteral(codeTypeEEnum, CodeType.IBUI);
		addEEnumLiteral(codeTypeEEnum, CodeType.ICPC2);
		addEEnumLiteral(codeTypeEEnum, CodeType.ICD10);
		addEEnumLiteral(codeTypeEEnum, CodeType.MEDIDOC);
		// Six language literals; OT comes before DE and ES in this list, so the model order is not
		// alphabetical.
		initEEnum(languageEEnum, Language.class, "Language");
		addEEnumLiteral(languageEEnum, Language.EN);
		addEEnumLiteral(languageEEnum, Language.FR);
		addEEnumLiteral(languageEEnum, Language.NL);
		addEEnumLiteral(languageEEnum, Language.OT);
		addEEnumLiteral(languageEEnum, Language.DE);
		addEEnumLiteral(languageEEnum, Language.ES);
		initEEnum(patientImportMatchTypeEEnum, PatientImportMatchType.class, "PatientImportMatchType");
		addEEnumLiteral(patientImportMatchTypeEEnum, PatientImportMatchType.NO_MATCH);
		addEEnumLiteral(patientImportMatchTypeEEnum, PatientImportMatchType.POSSIBLE_MATCH);
		addEEnumLiteral(patientImportMatchTypeEEnum, PatientImportMatchType.MATCH);
		// Twelve tenant-type literals, beginning with NO_TYPE.
		initEEnum(tenantTypeEEnum, TenantType.class, "TenantType");
		addEEnumLiteral(tenantTypeEEnum, TenantType.NO_TYPE);
		addEEnumLiteral(tenantTypeEEnum, TenantType.LAB);
		addEEnumLiteral(tenantTypeEEnum, TenantType.TEST);
		addEEnumLiteral(tenantTypeEEnum, TenantType.TRIAL_CONVERSION);
		addEEnumLiteral(tenantTypeEEnum, TenantType.NORMAL);
		addEEnumLiteral(tenantTypeEEnum, TenantType.STUDENT);
		addEEnumLiteral(tenantTypeEEnum, TenantType.SALES_NL);
		addEEnumLiteral(tenantTypeEEnum, TenantType.SALES_FR);
		addEEnumLiteral(tenantTypeEEnum, TenantType.STUDENT_MASTER);
		addEEnumLiteral(tenantTypeEEnum, TenantType.MEDICAL_HOME);
		addEEnumLiteral(tenantTypeEEnum, TenantType.MEDICAL_HOME_TEST);
		addEEnumLiteral(tenantTypeEEnum, TenantType.EDUCATION);
		// Sixteen document-type literals; SUMEHR_V2 and INTEGO_V2 are entries of their own, added
		// after the older SUMEHR and INTEGO entries.
		initEEnum(documentTypeEEnum, DocumentType.class, "DocumentType");
		addEEnumLiteral(documentTypeEEnum, DocumentType.SUMEHR);
		addEEnumLiteral(documentTypeEEnum, DocumentType.GPSMF);
		addEEnumLiteral(documentTypeEEnum, DocumentType.PMF);
		addEEnumLiteral(documentTypeEEnum, DocumentType.CORILUS_XML);
		addEEnumLiteral(documentTypeEEnum, DocumentType.MSD_TAT);
		addEEnumLiteral(documentTypeEEnum, DocumentType.STATISTICS_CSV);
		addEEnumLiteral(documentTypeEEnum, DocumentType.QUAROMEX);
		addEEnumLiteral(documentTypeEEnum, DocumentType.INTEGO);
		addEEnumLiteral(documentTypeEEnum, DocumentType.IKPLUS);
		addEEnumLiteral(documentTypeEEnum, DocumentType.IKPLUS_PATIENT);
		addEEnumLiteral(documentTypeEEnum, DocumentType.PRF);
		addEEnumLiteral(documentTypeEEnum, DocumentType.PMF_PHYSIO);
		addEEnumLiteral(documentTypeEEnum, DocumentType.TARIFICATION);
		addEEnumLiteral(documentTypeEEnum, DocumentType.PROGENDA);
		addEEnumLiteral(documentTypeEEnum, DocumentType.SUMEHR_V2);
		addEEnumLiteral(documentTypeEEnum, DocumentType.INTEGO_V2);
		// Three-state registration enum: NOT_REGISTERED, PARTIALLY_REGISTERED and REGISTERED.
		initEEnum(registeredTypeEEnum, RegisteredType.class, "RegisteredType");
		addEEnumLiteral(registeredTypeEEnum, RegisteredType.NOT_REGISTERED);
		addEEnumLiteral(registeredTypeEEnum, RegisteredType.PARTIALLY_REGISTERED);
		addEEnumLiteral(registeredTypeEEnum, RegisteredType.REGISTERED);
		initEEnum(productTypeEEnum, ProductType.class, "ProductType");
		addEEnumLiteral(productTypeEEnum, ProductType.PRACTITIONER);
		addEEnumLiteral(productTypeEEnum, ProductType.PHYSIOTHERAPIST);
		addEEnumLiteral(productTypeEEnum, ProductType.MEDICAL_HOME);
		initEEnum(encounterTemplateTypeEEnum, EncounterTemplateType.class, "EncounterTemplateType");
		addEEnumLiteral(encounterTemplateTypeEEnum, EncounterTemplateType.TEMPLATE);
		addEEnumLiteral(encounterTemplateTypeEEnum, EncounterTemplateType.EFORM);
		initEEnum(birthTypeEEnum, BirthType.class, "BirthType");
		addEEnumLiteral(birthTypeEEnum, BirthType.CHILD);
		addEEnumLiteral(birthTypeEEnum, BirthType.PREMATURE);
		// Export scope has four literals, with DEFAULT added first.
		initEEnum(exportScopeTypeEEnum, ExportScopeType.class, "ExportScopeType");
		addEEnumLiteral(exportScopeTypeEEnum, ExportScopeType.DEFAULT);
		addEEnumLiteral(exportScopeTypeEEnum, ExportScopeType.ALL);
		addEEnumLiteral(exportScopeTypeEEnum, ExportScopeType.GMD);
		addEEnumLiteral(exportScopeTypeEEnum, ExportScopeType.PATIENT_IDS);
		// Six letter-origin literals, starting with UNKNOWN.
		initEEnum(letterOriginTypeEEnum, LetterOriginType.class, "LetterOriginType");
		addEEnumLiteral(letterOriginTypeEEnum, LetterOriginType.UNKNOWN);
		addEEnumLiteral(letterOriginTypeEEnum, LetterOriginType.HUB);
		addEEnumLiteral(letterOriginTypeEEnum, LetterOriginType.MESSAGING);
		addEEnumLiteral(letterOriginTypeEEnum, LetterOriginType.IMPORT);
		addEEnumLiteral(letterOriginTypeEEnum, LetterOriginType.QUAROMEX);
		addEEnumLiteral(letterOriginTypeEEnum, LetterOriginType.QUAROMEX_UPLOAD);
		// Creates a resource under eNS_URI that holds this package, so model references that name
		// this namespace URI can be resolved to it.
		createResource(eNS_URI);
	}
	/**
	 * Constant view of every classifier. Reading any field first loads EnumsPackage, whose static
	 * eINSTANCE runs init, so these constants are captured after createPackageContents and are not
	 * null.
	 */
	public interface Literals
	{
		/**
		 * Each constant is read once, when the interface is loaded, and stays the same EEnum
		 * object the matching getter returns.
		 */
		public static final EEnum GENDER = eINSTANCE.getGender();
		public static final EEnum DATE_MASK_ENUM = eINSTANCE.getDateMaskEnum();
		public static final EEnum ALERT_TYPE = eINSTANCE.getAlertType();
		public static final EEnum ALERT_SUB_TYPE = eINSTANCE.getAlertSubType();
		public static final EEnum CODE_TYPE = eINSTANCE.getCodeType();
		public static final EEnum LANGUAGE = eINSTANCE.getLanguage();
		public static final EEnum PATIENT_IMPORT_MATCH_TYPE = eINSTANCE.getPatientImportMatchType();
		public static final EEnum TENANT_TYPE = eINSTANCE.getTenantType();
		public static final EEnum DOCUMENT_TYPE = eINSTANCE.getDocumentType();
		public static final EEnum REGISTERED_TYPE = eINSTANCE.getRegisteredType();
		public static final EEnum PRODUCT_TYPE = eINSTANCE.getProductType();
		public static final EEnum ENCOUNTER_TEMPLATE_TYPE = eINSTANCE.getEncounterTemplateType();
		public static final EEnum BIRTH_TYPE = eINSTANCE.getBirthType();
		public static final EEnum EXPORT_SCOPE_TYPE = eINSTANCE.getExportScopeType();
		public static final EEnum LETTER_ORIGIN_TYPE = eINSTANCE.getLetterOriginType();
	}
}

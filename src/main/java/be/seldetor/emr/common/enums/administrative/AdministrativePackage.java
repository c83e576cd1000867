/*
 * Builds, registers and hands out the EMF metadata for the administrative enum package, which
 * holds one enum type for insurance states. The static eINSTANCE is filled by init(), which takes
 * or makes the package and resolves eleven dependent packages from the global registry. It then
 * runs createPackageContents on every package before any initializePackageContents, freezes this
 * package and registers it under eNS_URI. The isCreated and isInitialized flags make both phases
 * run once per instance, so repeated calls during cross-package setup do nothing. The Literals
 * interface gives static access to the enum's meta object and so depends on eINSTANCE.
 */
package be.seldetor.emr.common.enums.administrative;

import be.seldetor.emr.common.enums.EnumsPackage;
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

public class AdministrativePackage extends EPackageImpl {
	public static final String eNAME = "administrative";
	public static final String eNS_URI = "http://www.seldetor.be/EMRCommon/2013/enums/administrative";
	public static final String eNS_PREFIX = "administrative";
	
	/**
	 * Classifier ID handed to createEEnum, which makes it the position of the insurance state enum
	 * among this package's classifiers.
	 */
	public static final int INSURANCE_STATE_TYPE = 0;
	
	/**
	 * Declared above eINSTANCE on purpose: static initializers run in source order, so this false
	 * is assigned before init() sets it true; placed below, it would reset the flag after init()
	 * ran.
	 */
	private static boolean isInited = false;
	/**
	 * Built during class initialization, so the first use of the class runs the whole registration
	 * in init().
	 */
	public static final AdministrativePackage eINSTANCE = init();
	
	/**
	 * Stays null until createPackageContents runs; getInsuranceStateType returns this field as is.
	 */
	private EEnum insuranceStateTypeEEnum = null;

	/**
	 * Per-instance guards that turn a second createPackageContents or initializePackageContents
	 * call into a no-op.
	 */
	private boolean isCreated = false;
	private boolean isInitialized = false;
	
	/**
	 * Private so that init() is the only way in; it passes the namespace URI and the factory's
	 * shared instance to the base class.
	 */
	private AdministrativePackage() {
		super(eNS_URI, AdministrativeFactory.eINSTANCE);
	}
	
	/**
	 * Dependent packages: <br>
	 * - enums<br>
	 * - communication<br>
	 * - personalinfo<br>
	 * - medical<br>
	 * - security<br>
	 * - medication<br>
	 * - insurability<br>
	 * - chapterIV<br>
	 * - management<br>
	 * - ehealth<br>
	 * - tarifplus<br>
	 * <br>
	 * They are created and initialized in this order, after this package (see {@link #createPackageContents()} and {@link #initializePackageContents()}).
	 */
	public static AdministrativePackage init() {
		// A later or re-entrant call does not build a second package; it returns whatever the
		// registry holds for eNS_URI.
		if (isInited) {
			return (AdministrativePackage) EPackage.Registry.INSTANCE.getEPackage(AdministrativePackage.eNS_URI);
		}

		// Obtain or create and register package
		Object registeredAdministrativePackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		// A registry entry of the right type is reused; anything else, including no entry, leads
		// to a new instance.
		AdministrativePackage theAdministrativePackage = registeredAdministrativePackage instanceof AdministrativePackage ? (AdministrativePackage) registeredAdministrativePackage
				: new AdministrativePackage();

		// Set before the dependent packages are resolved, so that any call back into init() from
		// their setup takes the early return above.
		isInited = true;

		// Obtain or create and register interdependencies
		Object registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums");
		// Each dependency follows the same rule: use the registry's entry for its URI if it has
		// the expected type, otherwise fall back to that package's own eINSTANCE.
		EnumsPackage theEnumsPackage = (EnumsPackage) (registeredPackage instanceof EnumsPackage ? registeredPackage : EnumsPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/communication");
		CommunicationPackage theCommunicationPackage = (CommunicationPackage) (registeredPackage instanceof CommunicationPackage ? registeredPackage : CommunicationPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/personalinfo");
		PersonalinfoPackage thePersonalinfoPackage = (PersonalinfoPackage) (registeredPackage instanceof PersonalinfoPackage ? registeredPackage : PersonalinfoPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/medical");
		MedicalPackage theMedicalPackage = (MedicalPackage) (registeredPackage instanceof MedicalPackage ? registeredPackage : MedicalPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/security");
		SecurityPackage theSecurityPackage = (SecurityPackage) (registeredPackage instanceof SecurityPackage ? registeredPackage : SecurityPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/medication");
		MedicationPackage theMedicationPackage = (MedicationPackage) (registeredPackage instanceof MedicationPackage ? registeredPackage : MedicationPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/insurability");
		InsurabilityPackage theInsurabilityPackage = (InsurabilityPackage) (registeredPackage instanceof InsurabilityPackage ? registeredPackage : InsurabilityPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/chapterIV");
		ChapterIVPackage theChapterIVPackage = (ChapterIVPackage) (registeredPackage instanceof ChapterIVPackage ? registeredPackage : ChapterIVPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/management");
		ManagementPackage theManagementPackage = (ManagementPackage) (registeredPackage instanceof ManagementPackage ? registeredPackage : ManagementPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2014/enums/ehealth");
		EhealthPackage theEhealthPackage = (EhealthPackage) (registeredPackage instanceof EhealthPackage ? registeredPackage : EhealthPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2017/enums/tarifplus");
		TarifplusPackage theTarifplusPackage = (TarifplusPackage) (registeredPackage instanceof TarifplusPackage ? registeredPackage : TarifplusPackage.eINSTANCE);
		
		// Create package meta data objects
		theAdministrativePackage.createPackageContents();
		// All packages create their contents before any of them initializes, so initialization
		// code that refers to another package's classifiers finds them already built; the
		// per-package flags keep repeat calls harmless.
		theEnumsPackage.createPackageContents();
		theCommunicationPackage.createPackageContents();
		thePersonalinfoPackage.createPackageContents();
		theMedicalPackage.createPackageContents();
		theSecurityPackage.createPackageContents();
		theMedicationPackage.createPackageContents();
		theInsurabilityPackage.createPackageContents();
		theChapterIVPackage.createPackageContents();
		theManagementPackage.createPackageContents();
		theEhealthPackage.createPackageContents();
		theTarifplusPackage.createPackageContents();

		// Initialize created meta data
		theAdministrativePackage.initializePackageContents();
		// Second phase, in the same package order as the creation phase.
		theEnumsPackage.initializePackageContents();
		theCommunicationPackage.initializePackageContents();
		thePersonalinfoPackage.initializePackageContents();
		theMedicalPackage.initializePackageContents();
		theSecurityPackage.initializePackageContents();
		theMedicationPackage.initializePackageContents();
		theInsurabilityPackage.initializePackageContents();
		theChapterIVPackage.initializePackageContents();
		theManagementPackage.initializePackageContents();
		theEhealthPackage.initializePackageContents();
		theTarifplusPackage.initializePackageContents();

		// Mark meta data to indicate it can't be changed
		theAdministrativePackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(eNS_URI, theAdministrativePackage);

		// The same instance is returned to eINSTANCE and is what later calls get from the
		// registry.
		return theAdministrativePackage;
	}

	/**
	 * Returns null if called before createPackageContents has run.
	 */
	public EEnum getInsuranceStateType() {
		return insuranceStateTypeEEnum;
	}

	/**
	 * Casts the factory that the constructor passed to the base class.
	 */
	public AdministrativeFactory getAdministrativeFactory() {
		return (AdministrativeFactory) getEFactoryInstance();
	}

	public void createPackageContents() {
		// The flag is set before the work is done, so a repeat call returns at once.
		if (isCreated) {
	         return;
	      }
	      isCreated = true;
	      
	      // Creates the enum shell only; its name, instance class and literals are added in
	      // initializePackageContents.
	      insuranceStateTypeEEnum = createEEnum(INSURANCE_STATE_TYPE);
	}
	
	public void initializePackageContents() {
		if (isInitialized) {
	         return;
	      }
	      // As in creation, the flag is set first, so a second call sets nothing twice.
	      isInitialized = true;

	      // Initialize package
	      setName(eNAME);
	      setNsPrefix(eNS_PREFIX);
	      // Name, prefix and URI all come from the constants above, keeping the package consistent
	      // with its registry key.
	      setNsURI(eNS_URI);

	      // Initialize enums and add enum literals
	      initEEnum(insuranceStateTypeEEnum, InsuranceStateType.class, "InsuranceStateType");
	      // Literals are added in the order of their numeric values 0 to 4, the same order as
	      // VALUES_ARRAY in InsuranceStateType.
	      addEEnumLiteral(insuranceStateTypeEEnum, InsuranceStateType.UNKNOWN);
	      addEEnumLiteral(insuranceStateTypeEEnum, InsuranceStateType.ASCENDENT);
	      addEEnumLiteral(insuranceStateTypeEEnum, InsuranceStateType.DESCENDENT);
	      addEEnumLiteral(insuranceStateTypeEEnum, InsuranceStateType.SPOUSE);
	      addEEnumLiteral(insuranceStateTypeEEnum, InsuranceStateType.TITULAR);
	}

	/**
	 * Defines literals for the meta objects that represent
	 * <ul>
	 * <li>each enum</li>
	 * </ul>
	 */
	public interface Literals {
		/**
		 * Reading this field goes through AdministrativePackage.eINSTANCE, so the first access to
		 * Literals forces the full package setup if it has not happened yet.
		 */
		EEnum INSURANCE_STATE_TYPE = AdministrativePackage.eINSTANCE.getInsuranceStateType();

	}
}

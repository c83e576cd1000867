/*
 * Builds and registers the Eclipse Modeling Framework metadata for five medication enumerations,
 * exposing each one as an EEnum that models can reference. Loading the class runs init() once
 * through eINSTANCE. init() gathers the related enum packages from the global package registry and
 * takes every package through two phases: first all classifiers are created, then names and
 * literals are filled in. The finished package is frozen and stored in the registry under its
 * namespace URI, which is where later init() calls look it up. The getters and the Literals
 * constants read the EEnum fields that createPackageContents fills in.
 */
package be.seldetor.emr.common.enums.medication;

import be.seldetor.emr.common.enums.EnumsPackage;
import be.seldetor.emr.common.enums.administrative.AdministrativePackage;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVPackage;
import be.seldetor.emr.common.enums.communication.CommunicationPackage;
import be.seldetor.emr.common.enums.ehealth.EhealthPackage;
import be.seldetor.emr.common.enums.insurability.InsurabilityPackage;
import be.seldetor.emr.common.enums.management.ManagementPackage;
import be.seldetor.emr.common.enums.medical.MedicalPackage;
import be.seldetor.emr.common.enums.personalinfo.PersonalinfoPackage;
import be.seldetor.emr.common.enums.security.SecurityPackage;
import be.seldetor.emr.common.enums.tarifplus.TarifplusPackage;

import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class MedicationPackage extends EPackageImpl {
   public static final String eNAME = "medication";
   public static final String eNS_URI = "http://www.seldetor.be/EMRCommon/2013/enums/medication";
   public static final String eNS_PREFIX = "medication";
   /**
    * Classifier IDs, each one passed to createEEnum for the matching enum, so CNK_CODE_TYPE 0
    * names the EEnum created first.
    */
   public static final int CNK_CODE_TYPE = 0;
   public static final int MEDICATION_STOP_REASON_TYPE = 1;
   public static final int PARALLEL_CIRCUIT = 2;
   public static final int OTC_COMMERCIAL_STATUS = 3;
   public static final int ENABLED_STATUS = 4;
   /**
    * Must be declared before eINSTANCE because static initializers run in source order; declared
    * after it, its false would overwrite the true that init() sets while eINSTANCE is being
    * computed.
    */
   private static boolean isInited = false;
   /**
    * Evaluating this during class loading is what runs init(), so touching eINSTANCE or Literals
    * builds the whole package.
    */
   public static final MedicationPackage eINSTANCE = init();
   /**
    * Null until createPackageContents runs; eINSTANCE is only assigned after that call, so getters
    * reached through eINSTANCE see these fields filled in.
    */
   private EEnum cnkCodeTypeEEnum = null;
   private EEnum medicationStopReasonTypeEEnum = null;
   private EEnum parallelCircuitEEnum = null;
   private EEnum otcCommercialStatusEEnum = null;
   private EEnum enabledStatusEEnum = null;
   /**
    * Guards that let createPackageContents and initializePackageContents run their body once per
    * instance even when called again, for example when init() reuses an instance already found in
    * the registry.
    */
   private boolean isCreated = false;
   private boolean isInitialized = false;

   /**
    * Private so instances come only from init(); it passes the namespace URI and the factory
    * singleton, which getMedicationFactory later casts back.
    */
   private MedicationPackage() {
      super("http://www.seldetor.be/EMRCommon/2013/enums/medication", MedicationFactory.eINSTANCE);
   }

   public static MedicationPackage init() {
      // Already built, so the answer comes from the registry, where the last step of the other
      // branch stored the package.
      if (isInited) {
         return (MedicationPackage)Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/medication");
      } else {
         // get, unlike getEPackage, returns the raw entry without resolving it, so an existing
         // MedicationPackage is reused and any other entry leads to a fresh instance.
         Object r = Registry.INSTANCE.get("http://www.seldetor.be/EMRCommon/2013/enums/medication");
         MedicationPackage theMedicationPackage = (r instanceof MedicationPackage ? (MedicationPackage)r : new MedicationPackage());
         // Set before the other packages are resolved, so a re-entrant call to init() during that
         // work takes the first branch instead of building a second instance.
         isInited = true;
         // Each related package is taken from the registry when it is already there as the
         // expected type, otherwise from its own eINSTANCE.
         r = Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums");
         EnumsPackage theEnumsPackage = (r instanceof EnumsPackage ? (EnumsPackage)r : EnumsPackage.eINSTANCE);
         r = Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/communication");
         CommunicationPackage theCommunicationPackage = (r instanceof CommunicationPackage ? (CommunicationPackage)r : CommunicationPackage.eINSTANCE);
         r = Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/personalinfo");
         PersonalinfoPackage thePersonalinfoPackage = (r instanceof PersonalinfoPackage ? (PersonalinfoPackage)r : PersonalinfoPackage.eINSTANCE);
         r = Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/administrative");
         AdministrativePackage theAdministrativePackage = (r instanceof AdministrativePackage ? (AdministrativePackage)r : AdministrativePackage.eINSTANCE);
         r = Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/medical");
         MedicalPackage theMedicalPackage = (r instanceof MedicalPackage ? (MedicalPackage)r : MedicalPackage.eINSTANCE);
         r = Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/security");
         SecurityPackage theSecurityPackage = (r instanceof SecurityPackage ? (SecurityPackage)r : SecurityPackage.eINSTANCE);
         r = Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/insurability");
         InsurabilityPackage theInsurabilityPackage = (r instanceof InsurabilityPackage ? (InsurabilityPackage)r : InsurabilityPackage.eINSTANCE);
         r = Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/chapterIV");
         ChapterIVPackage theChapterIVPackage = (r instanceof ChapterIVPackage ? (ChapterIVPackage)r : ChapterIVPackage.eINSTANCE);
         r = Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2013/enums/management");
         ManagementPackage theManagementPackage = (r instanceof ManagementPackage ? (ManagementPackage)r : ManagementPackage.eINSTANCE);
         r = Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2014/enums/ehealth");
         EhealthPackage theEhealthPackage = (r instanceof EhealthPackage ? (EhealthPackage)r : EhealthPackage.eINSTANCE);
         r = Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRCommon/2017/enums/tarifplus");
         TarifplusPackage theTarifplusPackage = (r instanceof TarifplusPackage ? (TarifplusPackage)r : TarifplusPackage.eINSTANCE);
         // Every package creates its classifiers before any package initializes, so initialization
         // in one package that refers to another package's classifiers finds them already created.
         theMedicationPackage.createPackageContents();
         theEnumsPackage.createPackageContents();
         theCommunicationPackage.createPackageContents();
         thePersonalinfoPackage.createPackageContents();
         theAdministrativePackage.createPackageContents();
         theMedicalPackage.createPackageContents();
         theSecurityPackage.createPackageContents();
         theInsurabilityPackage.createPackageContents();
         theChapterIVPackage.createPackageContents();
         theManagementPackage.createPackageContents();
         theEhealthPackage.createPackageContents();
         theTarifplusPackage.createPackageContents();
         theMedicationPackage.initializePackageContents();
         theEnumsPackage.initializePackageContents();
         theCommunicationPackage.initializePackageContents();
         thePersonalinfoPackage.initializePackageContents();
         theAdministrativePackage.initializePackageContents();
         theMedicalPackage.initializePackageContents();
         theSecurityPackage.initializePackageContents();
         theInsurabilityPackage.initializePackageContents();
         theChapterIVPackage.initializePackageContents();
         theManagementPackage.initializePackageContents();
         theEhealthPackage.initializePackageContents();
         theTarifplusPackage.initializePackageContents();
         // Frozen only after both phases have run in all packages, then published under the
         // namespace URI that the first branch reads back.
         theMedicationPackage.freeze();
         Registry.INSTANCE.put("http://www.seldetor.be/EMRCommon/2013/enums/medication", theMedicationPackage);
         return theMedicationPackage;
      }
   }

   /**
    * Returns null only if createPackageContents has not yet run on this instance.
    */
   public EEnum getCNKCodeType() {
      return this.cnkCodeTypeEEnum;
   }

   public EEnum getMedicationStopReasonType() {
      return this.medicationStopReasonTypeEEnum;
   }

   public EEnum getParallelCircuit() {
      return this.parallelCircuitEEnum;
   }

   public EEnum getOtcCommercialStatus() {
      return this.otcCommercialStatusEEnum;
   }

   public EEnum getEnabledStatus() {
      return this.enabledStatusEEnum;
   }

   /**
    * Casts the factory instance that the constructor passed to the superclass back to its concrete
    * type.
    */
   public MedicationFactory getMedicationFactory() {
      return (MedicationFactory)this.getEFactoryInstance();
   }

   public void createPackageContents() {
      if (!this.isCreated) {
         this.isCreated = true;
         // The IDs passed here are the classifier ID constants above, so a new enum needs both a
         // new constant and a call here with the same number.
         this.cnkCodeTypeEEnum = this.createEEnum(0);
         this.medicationStopReasonTypeEEnum = this.createEEnum(1);
         this.parallelCircuitEEnum = this.createEEnum(2);
         this.otcCommercialStatusEEnum = this.createEEnum(3);
         this.enabledStatusEEnum = this.createEEnum(4);
      }
   }

   public void initializePackageContents() {
      if (!this.isInitialized) {
         this.isInitialized = true;
         // These must match eNAME, eNS_PREFIX and eNS_URI, and the URI must match the registry key
         // used by init().
         this.setName("medication");
         this.setNsPrefix("medication");
         this.setNsURI("http://www.seldetor.be/EMRCommon/2013/enums/medication");
         // Binds each EEnum to its Java enum class, then adds that enum's constants as literals;
         // for OtcCommercialStatus they are added from M to U, the same order as their values 0 to
         // 4.
         this.initEEnum(this.cnkCodeTypeEEnum, CNKCodeType.class, "CNKCodeType");
         this.addEEnumLiteral(this.cnkCodeTypeEEnum, CNKCodeType.BRAND);
         this.addEEnumLiteral(this.cnkCodeTypeEEnum, CNKCodeType.SUBSTANCE);
         this.initEEnum(this.medicationStopReasonTypeEEnum, MedicationStopReasonType.class, "MedicationStopReasonType");
         this.addEEnumLiteral(this.medicationStopReasonTypeEEnum, MedicationStopReasonType.ALLERGY);
         this.addEEnumLiteral(this.medicationStopReasonTypeEEnum, MedicationStopReasonType.INTOLERANCE);
         this.addEEnumLiteral(this.medicationStopReasonTypeEEnum, MedicationStopReasonType.PATHOLOGY_CHANGE);
         this.addEEnumLiteral(this.medicationStopReasonTypeEEnum, MedicationStopReasonType.OTHER);
         this.initEEnum(this.parallelCircuitEEnum, ParallelCircuit.class, "ParallelCircuit");
         this.addEEnumLiteral(this.parallelCircuitEEnum, ParallelCircuit.NO_PIP);
         this.addEEnumLiteral(this.parallelCircuitEEnum, ParallelCircuit.PIP_IMPORT);
         this.addEEnumLiteral(this.parallelCircuitEEnum, ParallelCircuit.PIP_DISTRIBUTION);
         this.initEEnum(this.otcCommercialStatusEEnum, OtcCommercialStatus.class, "OtcCommercialStatus");
         this.addEEnumLiteral(this.otcCommercialStatusEEnum, OtcCommercialStatus.M);
         this.addEEnumLiteral(this.otcCommercialStatusEEnum, OtcCommercialStatus.S);
         this.addEEnumLiteral(this.otcCommercialStatusEEnum, OtcCommercialStatus.I);
         this.addEEnumLiteral(this.otcCommercialStatusEEnum, OtcCommercialStatus.O);
         this.addEEnumLiteral(this.otcCommercialStatusEEnum, OtcCommercialStatus.U);
         this.initEEnum(this.enabledStatusEEnum, EnabledStatus.class, "EnabledStatus");
         this.addEEnumLiteral(this.enabledStatusEEnum, EnabledStatus.AUTHORIZED);
         this.addEEnumLiteral(this.enabledStatusEEnum, EnabledStatus.REVOKED);
         this.addEEnumLiteral(this.enabledStatusEEnum, EnabledStatus.SUSPENDED);
      }
   }

   /**
    * Constants resolved from eINSTANCE when the interface is first used, so reading any of them
    * forces the package to be built; each is the same object the matching getter returns.
    */
   public interface Literals {
      EEnum CNK_CODE_TYPE = MedicationPackage.eINSTANCE.getCNKCodeType();
      EEnum MEDICATION_STOP_REASON_TYPE = MedicationPackage.eINSTANCE.getMedicationStopReasonType();
      EEnum PARALLEL_CIRCUIT = MedicationPackage.eINSTANCE.getParallelCircuit();
      EEnum OTC_COMMERCIAL_STATUS = MedicationPackage.eINSTANCE.getOtcCommercialStatus();
      EEnum ENABLED_STATUS = MedicationPackage.eINSTANCE.getEnabledStatus();
   }
}

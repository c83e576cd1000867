/*
 * Gives typed access to the lookup metamodel by fetching classifiers and their structural
 * features, by fixed position, from the EMF package registered under the lookup namespace URI.
 * Each classifier getter fills its own cache field on first use and returns that cached object
 * afterwards. Each feature getter first calls its classifier getter and then picks one entry of
 * that classifier's feature list. The model is not built in code: loadPackage reads the serialized
 * lookup.ecore beside the class, copies its contents into this package and gives it a resource.
 * fixPackageContents then assigns Java instance class names to classifiers that lack one, and both
 * steps run at most once per instance.
 */
package be.seldetor.emr.common.lookup;

import java.io.IOException;
import java.net.URL;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;

/**
 * Extends EPackageImpl, from which it inherits initializeFromLoadedEPackage, createResource,
 * fixEClassifiers, setGeneratedClassName and getEFactoryInstance, all used below.
 */
public class LookupPackage extends EPackageImpl
{
	/**
	 * loadPackage resolves this name against the package of the runtime class; being protected and
	 * non-final, a subclass can point it at another file before loading.
	 */
	protected String packageFilename = "lookup.ecore";

	/**
	 * Lazy caches for the classifier getters: each stays null until its getter first runs, after
	 * which the same object is returned without consulting the registry again.
	 */
	private EClass vaccinnetIndicationEClass = null;
	private EClass zipCityEClass = null;
	private EClass vmpEClass = null;
	private EClass wadaEClass = null;
	private EClass codedPosologyEntryTemplateEClass = null;
	private EClass momentOfIntakeTemplateEClass = null;
	private EClass posologyTemplateEClass = null;
	private EClass prescriptionTemplateEClass = null;
	private EClass templateEClass = null;
	private EClass thesaurusEncounterTemplateLinkEClass = null;
	/**
	 * Same lazy caches for the data types, whose positions in the classifier list run
	 * consecutively from 105 for getBigDecimal to 121 for getString.
	 */
	private EDataType bigDecimalEDataType = null;
	private EDataType booleanEDataType = null;
	private EDataType cardiovascularSeverityTypeEDataType = null;
	private EDataType domainEDataType = null;
	private EDataType doubleEDataType = null;
	private EDataType eBooleanEDataType = null;
	private EDataType eCharEDataType = null;
	private EDataType eIntEDataType = null;
	private EDataType eLongEDataType = null;
	private EDataType externalDBTypeEDataType = null;
	private EDataType genderRestrictionEDataType = null;
	private EDataType integerEDataType = null;
	private EDataType longEDataType = null;
	private EDataType partTextTypeEDataType = null;
	private EDataType specificationCodeEDataType = null;
	private EDataType statusEDataType = null;
	private EDataType stringEDataType = null;
	private boolean isLoaded = false;
	/**
	 * Guards fixPackageContents so instance class names are assigned on the first call only.
	 */
	private boolean isFixed = false;

	/**
	 * Feature getters read a fixed index of the classifier's feature list and cast it, so the
	 * feature order in the loaded model must match these indices; a wrong kind at an index throws
	 * ClassCastException and an index past the end throws IndexOutOfBoundsException.
	 */
	public EAttribute getVaccinationPlanning_Language()
	{
		return (EAttribute)getVaccinationPlanning().getEStructuralFeatures().get(0);
	}
	public EAttribute getVaccinationPlanning_ForAllUsers()
	{
		return (EAttribute)getVaccinationPlanning().getEStructuralFeatures().get(1);
	}
	public EAttribute getVaccinationPlanning_Condition()
	{
		return (EAttribute)getVaccinationPlanning().getEStructuralFeatures().get(2);
	}
	public EAttribute getVaccinationPlanning_BirthDateDiffValue()
	{
		return (EAttribute)getVaccinationPlanning().getEStructuralFeatures().get(3);
	}
	public EAttribute getVaccinationPlanning_BirthDateDiffUnit()
	{
		return (EAttribute)getVaccinationPlanning().getEStructuralFeatures().get(4);
	}
	/**
	 * Position 5 is read as a reference, unlike the attributes around it, so the model must keep a
	 * reference there.
	 */
	public EReference getVaccinationPlanning_TypeCode()
	{
		return (EReference)getVaccinationPlanning().getEStructuralFeatures().get(5);
	}
	public EAttribute getVaccinationPlanning_TypeValue()
	{
		return (EAttribute)getVaccinationPlanning().getEStructuralFeatures().get(6);
	}
	public EAttribute getVaccinationPlanning_Title()
	{
		return (EAttribute)getVaccinationPlanning().getEStructuralFeatures().get(7);
	}
	public EAttribute getVaccinationPlanning_TitleCode()
	{
		return (EAttribute)getVaccinationPlanning().getEStructuralFeatures().get(8);
	}
	public EAttribute getVaccinationPlanning_TitleCodeType()
	{
		return (EAttribute)getVaccinationPlanning().getEStructuralFeatures().get(9);
	}
	public EAttribute getVaccinationPlanning_Description()
	{
		return (EAttribute)getVaccinationPlanning().getEStructuralFeatures().get(10);
	}
	public EClass getVaccinnetIndication()
	{
		// The class is looked up through the global registry by namespace URI rather than through
		// this instance, so the lookup package must be registered first; if nothing is registered
		// under that URI, getEPackage returns null and the chained call throws
		// NullPointerException.
		if (vaccinnetIndicationEClass == null)
		{
			// 101 is a position in the registered package's classifier list, so reordering
			// classifiers in the model file shifts what every cached lookup returns.
			vaccinnetIndicationEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(101);
		}
		return vaccinnetIndicationEClass;
	}
	public EAttribute getVaccinnetIndication_VaccinnetCode()
	{
		return (EAttribute)getVaccinnetIndication().getEStructuralFeatures().get(0);
	}
	public EAttribute getVaccinnetIndication_Indication()
	{
		return (EAttribute)getVaccinnetIndication().getEStructuralFeatures().get(1);
	}
	/**
	 * Together with getVaccinnetIndication (101), getVMP (102) and getWADA (103), this fills
	 * positions 101 to 104 of the classifier list, in that order.
	 */
	public EClass getZipCity()
	{
		if (zipCityEClass == null)
		{
			zipCityEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(104);
		}
		return zipCityEClass;
	}
	public EAttribute getZipCity_Zip()
	{
		return (EAttribute)getZipCity().getEStructuralFeatures().get(0);
	}
	public EAttribute getZipCity_City()
	{
		return (EAttribute)getZipCity().getEStructuralFeatures().get(1);
	}
	public EAttribute getZipCity_Nis()
	{
		return (EAttribute)getZipCity().getEStructuralFeatures().get(2);
	}
	public EClass getVMP()
	{
		if (vmpEClass == null)
		{
			vmpEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(102);
		}
		return vmpEClass;
	}
	public EAttribute getVMP_VmpCode()
	{
		return (EAttribute)getVMP().getEStructuralFeatures().get(0);
	}
	public EAttribute getVMP_DescriptionNL()
	{
		return (EAttribute)getVMP().getEStructuralFeatures().get(1);
	}
	public EAttribute getVMP_DescriptionFR()
	{
		return (EAttribute)getVMP().getEStructuralFeatures().get(2);
	}
	public EClass getWADA()
	{
		if (wadaEClass == null)
		{
			wadaEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(103);
		}
		return wadaEClass;
	}
	/**
	 * All five WADA features are read as attributes, at positions 0 to 4.
	 */
	public EAttribute getWADA_Code()
	{
		return (EAttribute)getWADA().getEStructuralFeatures().get(0);
	}
	public EAttribute getWADA_NameNL()
	{
		return (EAttribute)getWADA().getEStructuralFeatures().get(1);
	}
	public EAttribute getWADA_NameFR()
	{
		return (EAttribute)getWADA().getEStructuralFeatures().get(2);
	}
	public EAttribute getWADA_DescriptionNL()
	{
		return (EAttribute)getWADA().getEStructuralFeatures().get(3);
	}
	public EAttribute getWADA_DescriptionFR()
	{
		return (EAttribute)getWADA().getEStructuralFeatures().get(4);
	}
	public EClass getCodedPosologyEntryTemplate()
	{
		if (codedPosologyEntryTemplateEClass == null)
		{
			codedPosologyEntryTemplateEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(19);
		}
		return codedPosologyEntryTemplateEClass;
	}
	/**
	 * Of the seven features here, positions 2, 4 and 5 are read as references and 0, 1, 3 and 6 as
	 * attributes.
	 */
	public EAttribute getCodedPosologyEntryTemplate_NbOfIntakes()
	{
		return (EAttribute)getCodedPosologyEntryTemplate().getEStructuralFeatures().get(0);
	}
	public EAttribute getCodedPosologyEntryTemplate_Dosage()
	{
		return (EAttribute)getCodedPosologyEntryTemplate().getEStructuralFeatures().get(1);
	}
	public EReference getCodedPosologyEntryTemplate_AdministrationUnit()
	{
		return (EReference)getCodedPosologyEntryTemplate().getEStructuralFeatures().get(2);
	}
	public EAttribute getCodedPosologyEntryTemplate_Weekday()
	{
		return (EAttribute)getCodedPosologyEntryTemplate().getEStructuralFeatures().get(3);
	}
	public EReference getCodedPosologyEntryTemplate_MomentOfIntakesValue()
	{
		return (EReference)getCodedPosologyEntryTemplate().getEStructuralFeatures().get(4);
	}
	public EReference getCodedPosologyEntryTemplate_PosologyTemplate()
	{
		return (EReference)getCodedPosologyEntryTemplate().getEStructuralFeatures().get(5);
	}
	public EAttribute getCodedPosologyEntryTemplate_DayNumber()
	{
		return (EAttribute)getCodedPosologyEntryTemplate().getEStructuralFeatures().get(6);
	}
	/**
	 * Read from position 57 of the classifier list, cached like the other classes.
	 */
	public EClass getMomentOfIntakeTemplate()
	{
		if (momentOfIntakeTemplateEClass == null)
		{
			momentOfIntakeTemplateEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(57);
		}
		return momentOfIntakeTemplateEClass;
	}
	public EAttribute getMomentOfIntakeTemplate_Dayperiod()
	{
		return (EAttribute)getMomentOfIntakeTemplate().getEStructuralFeatures().get(0);
	}
	public EAttribute getMomentOfIntakeTemplate_Realtime()
	{
		return (EAttribute)getMomentOfIntakeTemplate().getEStructuralFeatures().get(1);
	}
	/**
	 * Position 2 is read as a reference, between attributes at 0 to 1 and 3 to 4.
	 */
	public EReference getMomentOfIntakeTemplate_CodedPosologyEntry()
	{
		return (EReference)getMomentOfIntakeTemplate().getEStructuralFeatures().get(2);
	}
	public EAttribute getMomentOfIntakeTemplate_MinDosage()
	{
		return (EAttribute)getMomentOfIntakeTemplate().getEStructuralFeatures().get(3);
	}
	public EAttribute getMomentOfIntakeTemplate_MaxDosage()
	{
		return (EAttribute)getMomentOfIntakeTemplate().getEStructuralFeatures().get(4);
	}
	public EClass getPosologyTemplate()
	{
		if (posologyTemplateEClass == null)
		{
			posologyTemplateEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(68);
		}
		return posologyTemplateEClass;
	}
	public EAttribute getPosologyTemplate_PosologyTemplateType()
	{
		return (EAttribute)getPosologyTemplate().getEStructuralFeatures().get(0);
	}
	public EAttribute getPosologyTemplate_BeginCondition()
	{
		return (EAttribute)getPosologyTemplate().getEStructuralFeatures().get(1);
	}
	public EAttribute getPosologyTemplate_EndCondition()
	{
		return (EAttribute)getPosologyTemplate().getEStructuralFeatures().get(2);
	}
	public EAttribute getPosologyTemplate_InstructionsPatient()
	{
		return (EAttribute)getPosologyTemplate().getEStructuralFeatures().get(3);
	}
	public EAttribute getPosologyTemplate_Content()
	{
		return (EAttribute)getPosologyTemplate().getEStructuralFeatures().get(4);
	}
	public EAttribute getPosologyTemplate_Frequency()
	{
		return (EAttribute)getPosologyTemplate().getEStructuralFeatures().get(5);
	}
	public EAttribute getPosologyTemplate_Substitutable()
	{
		return (EAttribute)getPosologyTemplate().getEStructuralFeatures().get(6);
	}
	/**
	 * Positions 7 and 8 of this class are read as references, positions 0 to 6 and 9 as
	 * attributes.
	 */
	public EReference getPosologyTemplate_Entries()
	{
		return (EReference)getPosologyTemplate().getEStructuralFeatures().get(7);
	}
	public EReference getPosologyTemplate_PrescriptionTemplate()
	{
		return (EReference)getPosologyTemplate().getEStructuralFeatures().get(8);
	}
	public EAttribute getPosologyTemplate_AdministrationRouteId()
	{
		return (EAttribute)getPosologyTemplate().getEStructuralFeatures().get(9);
	}
	public EClass getPrescriptionTemplate()
	{
		if (prescriptionTemplateEClass == null)
		{
			prescriptionTemplateEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(69);
		}
		return prescriptionTemplateEClass;
	}
	public EAttribute getPrescriptionTemplate_Temporality()
	{
		return (EAttribute)getPrescriptionTemplate().getEStructuralFeatures().get(0);
	}
	public EAttribute getPrescriptionTemplate_NbrPackages()
	{
		return (EAttribute)getPrescriptionTemplate().getEStructuralFeatures().get(1);
	}
	public EAttribute getPrescriptionTemplate_Finish()
	{
		return (EAttribute)getPrescriptionTemplate().getEStructuralFeatures().get(2);
	}
	public EAttribute getPrescriptionTemplate_Number()
	{
		return (EAttribute)getPrescriptionTemplate().getEStructuralFeatures().get(3);
	}
	public EAttribute getPrescriptionTemplate_Period()
	{
		return (EAttribute)getPrescriptionTemplate().getEStructuralFeatures().get(4);
	}
	public EAttribute getPrescriptionTemplate_PrescriptionText()
	{
		return (EAttribute)getPrescriptionTemplate().getEStructuralFeatures().get(5);
	}
	public EAttribute getPrescriptionTemplate_Indication()
	{
		return (EAttribute)getPrescriptionTemplate().getEStructuralFeatures().get(6);
	}
	/**
	 * The only reference of this class sits at position 7, between attributes at 0 to 6 and 8 to
	 * 10.
	 */
	public EReference getPrescriptionTemplate_Posology()
	{
		return (EReference)getPrescriptionTemplate().getEStructuralFeatures().get(7);
	}
	public EAttribute getPrescriptionTemplate_MedicationCode()
	{
		return (EAttribute)getPrescriptionTemplate().getEStructuralFeatures().get(8);
	}
	public EAttribute getPrescriptionTemplate_MedicationCodeType()
	{
		return (EAttribute)getPrescriptionTemplate().getEStructuralFeatures().get(9);
	}
	public EAttribute getPrescriptionTemplate_MedicationName()
	{
		return (EAttribute)getPrescriptionTemplate().getEStructuralFeatures().get(10);
	}
	/**
	 * Positions 84 and 85 of the classifier list belong to getTemplate and
	 * getThesaurusEncounterTemplateLink respectively.
	 */
	public EClass getTemplate()
	{
		if (templateEClass == null)
		{
			templateEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(84);
		}
		return templateEClass;
	}
	public EAttribute getTemplate_Title()
	{
		return (EAttribute)getTemplate().getEStructuralFeatures().get(0);
	}
	public EAttribute getTemplate_Language()
	{
		return (EAttribute)getTemplate().getEStructuralFeatures().get(1);
	}
	public EClass getThesaurusEncounterTemplateLink()
	{
		if (thesaurusEncounterTemplateLinkEClass == null)
		{
			thesaurusEncounterTemplateLinkEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(85);
		}
		return thesaurusEncounterTemplateLinkEClass;
	}
	public EAttribute getThesaurusEncounterTemplateLink_Icpc2Code()
	{
		return (EAttribute)getThesaurusEncounterTemplateLink().getEStructuralFeatures().get(0);
	}
	public EAttribute getThesaurusEncounterTemplateLink_Icd10Code()
	{
		return (EAttribute)getThesaurusEncounterTemplateLink().getEStructuralFeatures().get(1);
	}
	public EAttribute getThesaurusEncounterTemplateLink_IbuiCode()
	{
		return (EAttribute)getThesaurusEncounterTemplateLink().getEStructuralFeatures().get(2);
	}
	public EReference getThesaurusEncounterTemplateLink_EncounterTemplate()
	{
		// Last of the four features and the only one read as a reference.
		return (EReference)getThesaurusEncounterTemplateLink().getEStructuralFeatures().get(3);
	}
	/**
	 * Data type getters cast to EDataType, so each of positions 105 to 121 must hold a data type
	 * or an enum (EEnum extends EDataType); anything else makes the cast throw ClassCastException.
	 */
	public EDataType getBigDecimal()
	{
		if (bigDecimalEDataType == null)
		{
			bigDecimalEDataType = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(105);
		}
		return bigDecimalEDataType;
	}
	public EDataType getBoolean()
	{
		if (booleanEDataType == null)
		{
			booleanEDataType = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(106);
		}
		return booleanEDataType;
	}
	public EDataType getCardiovascularSeverityType()
	{
		if (cardiovascularSeverityTypeEDataType == null)
		{
			cardiovascularSeverityTypeEDataType = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(107);
		}
		return cardiovascularSeverityTypeEDataType;
	}
	public EDataType getDomain()
	{
		if (domainEDataType == null)
		{
			domainEDataType = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(108);
		}
		return domainEDataType;
	}
	public EDataType getDouble()
	{
		if (doubleEDataType == null)
		{
			doubleEDataType = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(109);
		}
		return doubleEDataType;
	}
	public EDataType getEBoolean()
	{
		if (eBooleanEDataType == null)
		{
			eBooleanEDataType = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(110);
		}
		return eBooleanEDataType;
	}
	public EDataType getEChar()
	{
		if (eCharEDataType == null)
		{
			eCharEDataType = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(111);
		}
		return eCharEDataType;
	}
	public EDataType getEInt()
	{
		if (eIntEDataType == null)
		{
			eIntEDataType = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(112);
		}
		return eIntEDataType;
	}
	public EDataType getELong()
	{
		if (eLongEDataType == null)
		{
			eLongEDataType = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(113);
		}
		return eLongEDataType;
	}
	public EDataType getExternalDBType()
	{
		if (externalDBTypeEDataType == null)
		{
			externalDBTypeEDataType = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(114);
		}
		return externalDBTypeEDataType;
	}
	public EDataType getGenderRestriction()
	{
		if (genderRestrictionEDataType == null)
		{
			genderRestrictionEDataType = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(115);
		}
		return genderRestrictionEDataType;
	}
	public EDataType getInteger()
	{
		if (integerEDataType == null)
		{
			integerEDataType = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(116);
		}
		return integerEDataType;
	}
	public EDataType getLong()
	{
		if (longEDataType == null)
		{
			longEDataType = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(117);
		}
		return longEDataType;
	}
	public EDataType getPartTextType()
	{
		if (partTextTypeEDataType == null)
		{
			partTextTypeEDataType = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(118);
		}
		return partTextTypeEDataType;
	}
	public EDataType getSpecificationCode()
	{
		if (specificationCodeEDataType == null)
		{
			specificationCodeEDataType = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(119);
		}
		return specificationCodeEDataType;
	}
	public EDataType getStatus()
	{
		if (statusEDataType == null)
		{
			statusEDataType = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(120);
		}
		return statusEDataType;
	}
	public EDataType getString()
	{
		if (stringEDataType == null)
		{
			stringEDataType = (EDataType)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(121);
		}
		return stringEDataType;
	}
	/**
	 * Casts the inherited factory instance; if the package's factory is not a LookupFactory, the
	 * cast throws ClassCastException.
	 */
	public LookupFactory getLookupFactory()
	{
		return (LookupFactory)getEFactoryInstance();
	}
	public void loadPackage()
	{
		if (isLoaded) return;
		// The flag is set before any reading, so a repeated or re-entrant call returns at once,
		// and a load that throws is not retried by later calls.
		isLoaded = true;

		// A relative name passed to getResource resolves against the package of the runtime class,
		// so lookup.ecore must sit beside the class on the classpath; null means it is absent and
		// loading stops with a RuntimeException.
		URL url = getClass().getResource(packageFilename);
		if (url == null)
		{
			throw new RuntimeException("Missing serialized package: " + packageFilename);
		}
		// The resource URL is turned into an EMF URI so the Ecore resource factory can create a
		// resource for that location.
		URI uri = URI.createURI(url.toString());
		Resource resource = new EcoreResourceFactoryImpl().createResource(uri);
		try
		{
			// Null options means the resource's default load options; an IOException is rethrown
			// unchecked inside WrappedException, so callers need no throws clause.
			resource.load(null);
		}
		catch (IOException exception)
		{
			throw new WrappedException(exception);
		}

		// The first root object of the file is taken as the package: an empty resource makes
		// get(0) throw IndexOutOfBoundsException and a root of another kind fails the cast.
		// initializeFromLoadedEPackage copies the loaded definitions into this instance.
		initializeFromLoadedEPackage(this, (EPackage)resource.getContents().get(0));
		// Attaches this package to a new resource whose URI is the same namespace string the
		// classifier getters use for their registry lookup.
		createResource("http://www.seldetor.be/EMRServer/2013/lookup");
	}
	public void fixPackageContents()
	{
		if (isFixed) return;
		isFixed = true;
		// fixEClassifiers, inherited from EPackageImpl, walks the classifiers and hands them to
		// the fixInstanceClass override below.
		fixEClassifiers();
	}
	protected void fixInstanceClass(EClassifier eClassifier)
	{
		// Only classifiers with no instance class name are changed; those that already name a Java
		// type keep it.
		if (eClassifier.getInstanceClassName() == null)
		{
			// Example: a classifier named ZipCity with no instance class gets
			// be.seldetor.emr.common.lookup.ZipCity, and setGeneratedClassName then has
			// EPackageImpl record that name as a generated class on the classifier.
			eClassifier.setInstanceClassName("be.seldetor.emr.common.lookup." + eClassifier.getName());
			setGeneratedClassName(eClassifier);
		}
	}

}

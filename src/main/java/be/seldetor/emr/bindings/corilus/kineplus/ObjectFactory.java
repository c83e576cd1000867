/*
 * Serves as the JAXB registry for the kineplus binding package: a JAXBContext built on this
 * package finds it through @XmlRegistry, and callers use its no-argument create methods to get
 * empty instances of the IKPlus root, the top-level types and their nested holder classes. The
 * @XmlElementDecl methods further down declare scoped String and Boolean elements. Each one wraps
 * the caller's value in a JAXBElement built from a static QName, the value's class and the class
 * that scopes the element. The factory keeps no instance state and shares only immutable static
 * QName constants, so one instance can serve any number of calls in any order.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import be.seldetor.emr.bindings.adapters.DateAdapter;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the be.seldetor.emr.bindings.corilus.kineplus
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 */

@XmlRegistry
public class ObjectFactory {

	/**
	 * The empty namespace URI makes the element unqualified. This constant is also used by
	 * createTypeIntTypeTypeF, so type_f inside DaylaborerPlanofcareType and type_f inside
	 * TypeIntType share one QName and are told apart only by the scope class passed to
	 * JAXBElement.
	 */
	private final static QName _DaylaborerPlanofcareTypeTypeF_QNAME = new QName("", "type_f");
	/**
	 * Shared in the same way with createTypeIntTypeTypeN. Renaming it changes the element name
	 * written for both DaylaborerPlanofcareType and TypeIntType at once.
	 */
	private final static QName _DaylaborerPlanofcareTypeTypeN_QNAME = new QName("", "type_n");
	/**
	 * Shared in the same way with createTypeIntTypeTypeD, so both type_d declarations always carry
	 * the same name.
	 */
	private final static QName _DaylaborerPlanofcareTypeTypeD_QNAME = new QName("", "type_d");
	private final static QName _DaylaborerPlanofcareTypeDetplancaresDetplancareDatepc_QNAME = new QName("", "datepc");
	/**
	 * This constant and the four after it, like datepc above, are used only by factories scoped to
	 * DaylaborerPlanofcareType.Detplancares.Detplancare.
	 */
	private final static QName _DaylaborerPlanofcareTypeDetplancaresDetplancareCaption_QNAME = new QName("", "caption");
	private final static QName _DaylaborerPlanofcareTypeDetplancaresDetplancareMemo_QNAME = new QName("", "memo");
	private final static QName _DaylaborerPlanofcareTypeDetplancaresDetplancareDocumentsnames_QNAME = new QName("", "documentsnames");
	private final static QName _DaylaborerPlanofcareTypeDetplancaresDetplancareDirection_QNAME = new QName("", "direction");
	private final static QName _DaylaborerPlanofcareTypeDetplancaresDetplancareDocumentId_QNAME = new QName("", "documentId");
	/**
	 * The capital P in Pathologie differs from the lower-case names around it. XML names are
	 * case-sensitive, so this exact spelling is what gets matched when reading and written when
	 * marshalling.
	 */
	private final static QName _DaylaborerRegulationTypeTypeuserPathologie_QNAME = new QName("", "Pathologie");
	/**
	 * cares and care below are separate elements with separate constants. Both are scoped to
	 * DaylaborerRegulationType.Typeuser and both carry a String value.
	 */
	private final static QName _DaylaborerRegulationTypeTypeuserCares_QNAME = new QName("", "cares");
	private final static QName _DaylaborerRegulationTypeTypeuserCare_QNAME = new QName("", "care");
	/**
	 * displacement, weekend and hospitalized are the only Boolean-valued elements declared in this
	 * factory; every other QName here belongs to a String element.
	 */
	private final static QName _DaylaborerRegulationTypeTypeuserDisplacement_QNAME = new QName("", "displacement");
	private final static QName _DaylaborerRegulationTypeTypeuserWeekend_QNAME = new QName("", "weekend");
	private final static QName _DaylaborerRegulationTypeTypeuserHospitalized_QNAME = new QName("", "hospitalized");
	/**
	 * The three servtype constants form one suffix triple, like the phonetype, nationnality,
	 * maritalstatus, language, titrate and area triples below. Each constant is used by exactly
	 * one factory method, scoped to its matching type.
	 */
	private final static QName _ServtypeTypeServtypeF_QNAME = new QName("", "servtype_f");
	private final static QName _ServtypeTypeServtypeN_QNAME = new QName("", "servtype_n");
	private final static QName _ServtypeTypeServtypeD_QNAME = new QName("", "servtype_d");
	private final static QName _PhonetypeTypePhonetypeF_QNAME = new QName("", "phonetype_f");
	private final static QName _PhonetypeTypePhonetypeN_QNAME = new QName("", "phonetype_n");
	private final static QName _PhonetypeTypePhonetypeD_QNAME = new QName("", "phonetype_d");
	/**
	 * The nationnality spelling must match the XML exactly, because the QName local name is
	 * compared as written.
	 */
	private final static QName _NationnalityTypeNationnalityF_QNAME = new QName("", "nationnality_f");
	private final static QName _NationnalityTypeNationnalityN_QNAME = new QName("", "nationnality_n");
	private final static QName _NationnalityTypeNationnalityD_QNAME = new QName("", "nationnality_d");
	private final static QName _MaritalStatusTypeMaritalstatusF_QNAME = new QName("", "maritalstatus_f");
	private final static QName _MaritalStatusTypeMaritalstatusN_QNAME = new QName("", "maritalstatus_n");
	private final static QName _MaritalStatusTypeMaritalstatusD_QNAME = new QName("", "maritalstatus_d");
	/**
	 * letter is the only LanguageType element outside the language_ suffix triple, and like the
	 * others it is scoped to LanguageType alone.
	 */
	private final static QName _LanguageTypeLetter_QNAME = new QName("", "letter");
	private final static QName _LanguageTypeLanguageF_QNAME = new QName("", "language_f");
	private final static QName _LanguageTypeLanguageN_QNAME = new QName("", "language_n");
	private final static QName _LanguageTypeLanguageD_QNAME = new QName("", "language_d");
	private final static QName _TitrateTypeTitrateF_QNAME = new QName("", "titrate_f");
	private final static QName _TitrateTypeTitrateN_QNAME = new QName("", "titrate_n");
	private final static QName _TitrateTypeTitrateD_QNAME = new QName("", "titrate_d");
	/**
	 * The area triple is the last set of constants. Its factories are scoped to AreaType and close
	 * the class.
	 */
	private final static QName _AreaTypeAreaF_QNAME = new QName("", "area_f");
	private final static QName _AreaTypeAreaN_QNAME = new QName("", "area_n");
	private final static QName _AreaTypeAreaD_QNAME = new QName("", "area_d");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: be.seldetor.emr.bindings.corilus.kineplus
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link IKPlus }
	 * 
	 */
	public IKPlus createIKPlus() {
		// Returns a fresh IKPlus on every call. Nothing is cached, so two calls never share an
		// instance, and every property starts at whatever the class's own initialisers set.
		return new IKPlus();
	}

	/**
	 * Create an instance of {@link DaylaborerPlanofcareType }
	 * 
	 */
	public DaylaborerPlanofcareType createDaylaborerPlanofcareType() {
		// Building a full plan-of-care tree takes one call per level: this method, then
		// createDaylaborerPlanofcareTypeDetplancares, then
		// createDaylaborerPlanofcareTypeDetplancaresDetplancare. Linking the levels together is
		// left to the caller.
		return new DaylaborerPlanofcareType();
	}

	/**
	 * Create an instance of {@link DaylaborerPlanofcareType.Detplancares }
	 * 
	 */
	public DaylaborerPlanofcareType.Detplancares createDaylaborerPlanofcareTypeDetplancares() {
		// Detplancares is constructed without an enclosing DaylaborerPlanofcareType instance,
		// which the language allows only for a static nested class. Attaching it to a parent is up
		// to the caller.
		return new DaylaborerPlanofcareType.Detplancares();
	}

	/**
	 * Create an instance of {@link PatholistFbType }
	 * 
	 */
	public PatholistFbType createPatholistFbType() {
		// The nested levels under this type come from createPatholistFbTypeDetcounts,
		// createPatholistFbTypeDetcountsDetcount and createPatholistFbTypeDettesttinetis further
		// down.
		return new PatholistFbType();
	}

	/**
	 * Create an instance of {@link PatholistFbType.Detcounts }
	 * 
	 */
	public PatholistFbType.Detcounts createPatholistFbTypeDetcounts() {
		// Detcounts is the middle level; its Detcount items are created separately by
		// createPatholistFbTypeDetcountsDetcount.
		return new PatholistFbType.Detcounts();
	}

	/**
	 * Create an instance of {@link DaylaborerRegulationType }
	 * 
	 */
	public DaylaborerRegulationType createDaylaborerRegulationType() {
		// DaylaborerRegulationType and RegulationType are distinct classes, each with its own
		// nested Typeuser. The Typeuser element declarations below are scoped only to
		// DaylaborerRegulationType.Typeuser, so RegulationType.Typeuser gets none of them from
		// this factory.
		return new DaylaborerRegulationType();
	}

	/**
	 * Create an instance of {@link RegulationType }
	 * 
	 */
	public RegulationType createRegulationType() {
		// RegulationType's nested Plannings, Typeuser, Typefreq, Hourcare, Plannings.Planning and
		// Typeuser.Typepresc each have their own create method. None is built as a side effect of
		// this one.
		return new RegulationType();
	}

	/**
	 * Create an instance of {@link RegulationType.Plannings }
	 * 
	 */
	public RegulationType.Plannings createRegulationTypePlannings() {
		return new RegulationType.Plannings();
	}

	/**
	 * Create an instance of {@link RegulationType.Typeuser }
	 * 
	 */
	public RegulationType.Typeuser createRegulationTypeTypeuser() {
		// Returns RegulationType.Typeuser, not DaylaborerRegulationType.Typeuser. The method name
		// carries the outer type because the simple names collide.
		return new RegulationType.Typeuser();
	}

	/**
	 * Create an instance of {@link ServiceType }
	 * 
	 */
	public ServiceType createServiceType() {
		// ServiceType.Phones and ServiceType.Mails are created by their own methods below and must
		// be attached by the caller.
		return new ServiceType();
	}

	/**
	 * Create an instance of {@link DaylaborerPathoType }
	 * 
	 */
	public DaylaborerPathoType createDaylaborerPathoType() {
		// DaylaborerPathoType nests six holder classes (Standards, Heavys, ListFas, ListFbs,
		// Perinatals, SfcFybros), each with a dedicated create method further down.
		return new DaylaborerPathoType();
	}

	/**
	 * Create an instance of {@link PatientType }
	 * 
	 */
	public PatientType createPatientType() {
		// PatientType has the most nested holders in the package: Plannings, Detints, Phones,
		// Mails, Detois, Detkatzscorings, Palliatives, Detregulations, Evaluationpatients,
		// Planofcares and CarePlans, each created separately.
		return new PatientType();
	}

	/**
	 * Create an instance of {@link PatientType.Plannings }
	 * 
	 */
	public PatientType.Plannings createPatientTypePlannings() {
		// PatientType.Plannings and RegulationType.Plannings are separate classes with the same
		// simple name. Picking the wrong factory method gives an object of the other outer type's
		// class.
		return new PatientType.Plannings();
	}

	/**
	 * Create an instance of {@link PatientType.Detints }
	 * 
	 */
	public PatientType.Detints createPatientTypeDetints() {
		// Detints is the holder; its Detint items come from createPatientTypeDetintsDetint, which
		// is a different class from the top-level DetintType.
		return new PatientType.Detints();
	}

	/**
	 * Create an instance of {@link PlaceType }
	 * 
	 */
	public PlaceType createPlaceType() {
		// PlaceType.Services, created further down, is a different class from OrgInsType.Services
		// despite the shared simple name.
		return new PlaceType();
	}

	/**
	 * Create an instance of {@link OrgInsType }
	 * 
	 */
	public OrgInsType createOrgInsType() {
		return new OrgInsType();
	}

	/**
	 * Create an instance of {@link IntervType }
	 * 
	 */
	public IntervType createIntervType() {
		// IntervType.Phones and IntervType.Mails are distinct from the same-named holders of
		// PatientType and ServiceType.
		return new IntervType();
	}

	/**
	 * Create an instance of {@link PropertyType }
	 * 
	 */
	public PropertyType createPropertyType() {
		return new PropertyType();
	}

	/**
	 * Create an instance of {@link IKPlus.Users }
	 * 
	 */
	public IKPlus.Users createIKPlusUsers() {
		// IKPlus nests Users, Intervs, OrgInss, Places and Patients. Each is created independently
		// here, and none is added to an IKPlus instance by this factory.
		return new IKPlus.Users();
	}

	/**
	 * Create an instance of {@link IKPlus.Intervs }
	 * 
	 */
	public IKPlus.Intervs createIKPlusIntervs() {
		return new IKPlus.Intervs();
	}

	/**
	 * Create an instance of {@link IKPlus.OrgInss }
	 * 
	 */
	public IKPlus.OrgInss createIKPlusOrgInss() {
		return new IKPlus.OrgInss();
	}

	/**
	 * Create an instance of {@link IKPlus.Places }
	 * 
	 */
	public IKPlus.Places createIKPlusPlaces() {
		return new IKPlus.Places();
	}

	/**
	 * Create an instance of {@link IKPlus.Patients }
	 * 
	 */
	public IKPlus.Patients createIKPlusPatients() {
		return new IKPlus.Patients();
	}

	/**
	 * Create an instance of {@link UserType }
	 * 
	 */
	public UserType createUserType() {
		// The top-level types from here down are created empty. Their scoped elements, where any
		// exist, come from the JAXBElement factories that follow the plain constructors.
		return new UserType();
	}

	/**
	 * Create an instance of {@link PcType }
	 * 
	 */
	public PcType createPcType() {
		return new PcType();
	}

	/**
	 * Create an instance of {@link AreaType }
	 * 
	 */
	public AreaType createAreaType() {
		// AreaType, like TitrateType, LanguageType, MaritalStatusType, NationnalityType,
		// PhonetypeType and ServtypeType, has String elements declared below that are scoped to it
		// alone.
		return new AreaType();
	}

	/**
	 * Create an instance of {@link Payment }
	 * 
	 */
	public Payment createPayment() {
		return new Payment();
	}

	/**
	 * Create an instance of {@link TypeIntType }
	 * 
	 */
	public TypeIntType createTypeIntType() {
		// TypeIntType's type_f, type_n and type_d elements reuse the DaylaborerPlanofcareType
		// QName constants, so their scope is the only thing that identifies them.
		return new TypeIntType();
	}

	/**
	 * Create an instance of {@link TitrateType }
	 * 
	 */
	public TitrateType createTitrateType() {
		return new TitrateType();
	}

	/**
	 * Create an instance of {@link LanguageType }
	 * 
	 */
	public LanguageType createLanguageType() {
		return new LanguageType();
	}

	/**
	 * Create an instance of {@link MaritalStatusType }
	 * 
	 */
	public MaritalStatusType createMaritalStatusType() {
		return new MaritalStatusType();
	}

	/**
	 * Create an instance of {@link NationnalityType }
	 * 
	 */
	public NationnalityType createNationnalityType() {
		return new NationnalityType();
	}

	/**
	 * Create an instance of {@link PhonetypeType }
	 * 
	 */
	public PhonetypeType createPhonetypeType() {
		return new PhonetypeType();
	}

	/**
	 * Create an instance of {@link ServtypeType }
	 * 
	 */
	public ServtypeType createServtypeType() {
		return new ServtypeType();
	}

	/**
	 * Create an instance of {@link DaylaborerOaType }
	 * 
	 */
	public DaylaborerOaType createDaylaborerOaType() {
		// DaylaborerOaType, DaylaborerTinetiType, DaylaborerKatzType and DaylaborerPalliativeType
		// are created empty; this factory declares no scoped elements for them.
		return new DaylaborerOaType();
	}

	/**
	 * Create an instance of {@link DaylaborerTinetiType }
	 * 
	 */
	public DaylaborerTinetiType createDaylaborerTinetiType() {
		return new DaylaborerTinetiType();
	}

	/**
	 * Create an instance of {@link DaylaborerKatzType }
	 * 
	 */
	public DaylaborerKatzType createDaylaborerKatzType() {
		return new DaylaborerKatzType();
	}

	/**
	 * Create an instance of {@link DaylaborerPalliativeType }
	 * 
	 */
	public DaylaborerPalliativeType createDaylaborerPalliativeType() {
		return new DaylaborerPalliativeType();
	}

	/**
	 * Create an instance of {@link DetintType }
	 * 
	 */
	public DetintType createDetintType() {
		// DetintType is a top-level class and stays separate from PatientType.Detints.Detint. An
		// instance of one cannot stand in for the other.
		return new DetintType();
	}

	/**
	 * Create an instance of {@link PhoneType }
	 * 
	 */
	public PhoneType createPhoneType() {
		return new PhoneType();
	}

	/**
	 * Create an instance of {@link MailType }
	 * 
	 */
	public MailType createMailType() {
		return new MailType();
	}

	/**
	 * Create an instance of {@link PathostandardType }
	 * 
	 */
	public PathostandardType createPathostandardType() {
		// PathostandardType, PathoperinatalType, PathoSFCType, PatholistFaType and PathoheavyType
		// have no scoped element declarations in this factory.
		return new PathostandardType();
	}

	/**
	 * Create an instance of {@link PathoperinatalType }
	 * 
	 */
	public PathoperinatalType createPathoperinatalType() {
		return new PathoperinatalType();
	}

	/**
	 * Create an instance of {@link PathoSFCType }
	 * 
	 */
	public PathoSFCType createPathoSFCType() {
		return new PathoSFCType();
	}

	/**
	 * Create an instance of {@link PatholistFaType }
	 * 
	 */
	public PatholistFaType createPatholistFaType() {
		return new PatholistFaType();
	}

	/**
	 * Create an instance of {@link PathoheavyType }
	 * 
	 */
	public PathoheavyType createPathoheavyType() {
		return new PathoheavyType();
	}

	/**
	 * Create an instance of {@link EvaluationpatientType }
	 * 
	 */
	public EvaluationpatientType createEvaluationpatientType() {
		return new EvaluationpatientType();
	}

	/**
	 * Create an instance of {@link WorkAccident }
	 * 
	 */
	public WorkAccident createWorkAccident() {
		// WorkAccident, CarePlan and Payment are plain top-level types built with their
		// no-argument constructors, with no nested holder factories here.
		return new WorkAccident();
	}

	/**
	 * Create an instance of {@link CarePlan }
	 * 
	 */
	public CarePlan createCarePlan() {
		return new CarePlan();
	}

	/**
	 * Create an instance of {@link DaylaborerPlanofcareType.Detplancares.Detplancare }
	 * 
	 */
	public DaylaborerPlanofcareType.Detplancares.Detplancare createDaylaborerPlanofcareTypeDetplancaresDetplancare() {
		// This is the deepest level of the plan-of-care tree. The datepc, caption, memo,
		// documentsnames, direction and documentId declarations below are scoped to exactly this
		// class.
		return new DaylaborerPlanofcareType.Detplancares.Detplancare();
	}

	/**
	 * Create an instance of {@link PatholistFbType.Dettesttinetis }
	 * 
	 */
	public PatholistFbType.Dettesttinetis createPatholistFbTypeDettesttinetis() {
		// Dettesttinetis sits directly under PatholistFbType, beside Detcounts rather than inside
		// it.
		return new PatholistFbType.Dettesttinetis();
	}

	/**
	 * Create an instance of {@link PatholistFbType.Detcounts.Detcount }
	 * 
	 */
	public PatholistFbType.Detcounts.Detcount createPatholistFbTypeDetcountsDetcount() {
		// This is the innermost PatholistFbType level, two class levels below PatholistFbType.
		return new PatholistFbType.Detcounts.Detcount();
	}

	/**
	 * Create an instance of {@link DaylaborerRegulationType.Typeuser }
	 * 
	 */
	public DaylaborerRegulationType.Typeuser createDaylaborerRegulationTypeTypeuser() {
		// The Pathologie, cares, care, displacement, weekend and hospitalized declarations below
		// apply inside instances of this class only.
		return new DaylaborerRegulationType.Typeuser();
	}

	/**
	 * Create an instance of {@link RegulationType.Typefreq }
	 * 
	 */
	public RegulationType.Typefreq createRegulationTypeTypefreq() {
		// Typefreq and Hourcare are leaf nested classes of RegulationType with no holder level
		// between.
		return new RegulationType.Typefreq();
	}

	/**
	 * Create an instance of {@link RegulationType.Hourcare }
	 * 
	 */
	public RegulationType.Hourcare createRegulationTypeHourcare() {
		return new RegulationType.Hourcare();
	}

	/**
	 * Create an instance of {@link RegulationType.Plannings.Planning }
	 * 
	 */
	public RegulationType.Plannings.Planning createRegulationTypePlanningsPlanning() {
		// This is the item level under RegulationType.Plannings, distinct from
		// PatientType.Plannings.Planning.
		return new RegulationType.Plannings.Planning();
	}

	/**
	 * Create an instance of {@link RegulationType.Typeuser.Typepresc }
	 * 
	 */
	public RegulationType.Typeuser.Typepresc createRegulationTypeTypeuserTypepresc() {
		// Typepresc is nested inside RegulationType.Typeuser, three class levels deep.
		return new RegulationType.Typeuser.Typepresc();
	}

	/**
	 * Create an instance of {@link ServiceType.Phones }
	 * 
	 */
	public ServiceType.Phones createServiceTypePhones() {
		return new ServiceType.Phones();
	}

	/**
	 * Create an instance of {@link ServiceType.Mails }
	 * 
	 */
	public ServiceType.Mails createServiceTypeMails() {
		return new ServiceType.Mails();
	}

	/**
	 * Create an instance of {@link DaylaborerPathoType.Standards }
	 * 
	 */
	public DaylaborerPathoType.Standards createDaylaborerPathoTypeStandards() {
		// The six DaylaborerPathoType holders from here on are independent; creating one does not
		// create its item classes or attach it to a parent.
		return new DaylaborerPathoType.Standards();
	}

	/**
	 * Create an instance of {@link DaylaborerPathoType.Heavys }
	 * 
	 */
	public DaylaborerPathoType.Heavys createDaylaborerPathoTypeHeavys() {
		return new DaylaborerPathoType.Heavys();
	}

	/**
	 * Create an instance of {@link DaylaborerPathoType.ListFas }
	 * 
	 */
	public DaylaborerPathoType.ListFas createDaylaborerPathoTypeListFas() {
		return new DaylaborerPathoType.ListFas();
	}

	/**
	 * Create an instance of {@link DaylaborerPathoType.ListFbs }
	 * 
	 */
	public DaylaborerPathoType.ListFbs createDaylaborerPathoTypeListFbs() {
		return new DaylaborerPathoType.ListFbs();
	}

	/**
	 * Create an instance of {@link DaylaborerPathoType.Perinatals }
	 * 
	 */
	public DaylaborerPathoType.Perinatals createDaylaborerPathoTypePerinatals() {
		return new DaylaborerPathoType.Perinatals();
	}

	/**
	 * Create an instance of {@link DaylaborerPathoType.SfcFybros }
	 * 
	 */
	public DaylaborerPathoType.SfcFybros createDaylaborerPathoTypeSfcFybros() {
		return new DaylaborerPathoType.SfcFybros();
	}

	/**
	 * Create an instance of {@link PatientType.Phones }
	 * 
	 */
	public PatientType.Phones createPatientTypePhones() {
		// PatientType's contact holders, Phones and Mails, are classes separate from those of
		// ServiceType and IntervType.
		return new PatientType.Phones();
	}

	/**
	 * Create an instance of {@link PatientType.Mails }
	 * 
	 */
	public PatientType.Mails createPatientTypeMails() {
		return new PatientType.Mails();
	}

	/**
	 * Create an instance of {@link PatientType.Detois }
	 * 
	 */
	public PatientType.Detois createPatientTypeDetois() {
		return new PatientType.Detois();
	}

	/**
	 * Create an instance of {@link PatientType.Detkatzscorings }
	 * 
	 */
	public PatientType.Detkatzscorings createPatientTypeDetkatzscorings() {
		// Detkatzscorings is a holder nested in PatientType; the separate top-level
		// DaylaborerKatzType is created by createDaylaborerKatzType.
		return new PatientType.Detkatzscorings();
	}

	/**
	 * Create an instance of {@link PatientType.Palliatives }
	 * 
	 */
	public PatientType.Palliatives createPatientTypePalliatives() {
		return new PatientType.Palliatives();
	}

	/**
	 * Create an instance of {@link PatientType.Detregulations }
	 * 
	 */
	public PatientType.Detregulations createPatientTypeDetregulations() {
		return new PatientType.Detregulations();
	}

	/**
	 * Create an instance of {@link PatientType.Evaluationpatients }
	 * 
	 */
	public PatientType.Evaluationpatients createPatientTypeEvaluationpatients() {
		return new PatientType.Evaluationpatients();
	}

	/**
	 * Create an instance of {@link PatientType.Planofcares }
	 * 
	 */
	public PatientType.Planofcares createPatientTypePlanofcares() {
		return new PatientType.Planofcares();
	}

	/**
	 * Create an instance of {@link PatientType.CarePlans }
	 * 
	 */
	public PatientType.CarePlans createPatientTypeCarePlans() {
		// CarePlans is the PatientType holder, while CarePlan is a separate top-level class with
		// its own factory.
		return new PatientType.CarePlans();
	}

	/**
	 * Create an instance of {@link PatientType.Plannings.Planning }
	 * 
	 */
	public PatientType.Plannings.Planning createPatientTypePlanningsPlanning() {
		// PatientType.Plannings.Planning is the item class under PatientType.Plannings and is
		// unrelated to RegulationType.Plannings.Planning.
		return new PatientType.Plannings.Planning();
	}

	/**
	 * Create an instance of {@link PatientType.Detints.Detint }
	 * 
	 */
	public PatientType.Detints.Detint createPatientTypeDetintsDetint() {
		// PatientType.Detints.Detint is the item class under PatientType.Detints.
		return new PatientType.Detints.Detint();
	}

	/**
	 * Create an instance of {@link PlaceType.Services }
	 * 
	 */
	public PlaceType.Services createPlaceTypeServices() {
		return new PlaceType.Services();
	}

	/**
	 * Create an instance of {@link OrgInsType.Services }
	 * 
	 */
	public OrgInsType.Services createOrgInsTypeServices() {
		// OrgInsType.Services is a different class from PlaceType.Services, though both are empty
		// on creation.
		return new OrgInsType.Services();
	}

	/**
	 * Create an instance of {@link IntervType.Phones }
	 * 
	 */
	public IntervType.Phones createIntervTypePhones() {
		return new IntervType.Phones();
	}

	/**
	 * Create an instance of {@link IntervType.Mails }
	 * 
	 */
	public IntervType.Mails createIntervTypeMails() {
		// This is the last plain constructor factory; the JAXBElement factories below differ in
		// taking the element's value as an argument.
		return new IntervType.Mails();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "type_f", scope = DaylaborerPlanofcareType.class)
	public JAXBElement<String> createDaylaborerPlanofcareTypeTypeF(String value) {
		// The element is built from its QName, declared type String.class and scope
		// DaylaborerPlanofcareType.class. That scope must match the annotation's scope, so that
		// type_f met inside DaylaborerPlanofcareType resolves here and not to
		// createTypeIntTypeTypeF, which uses the same QName.
		return new JAXBElement<String>(_DaylaborerPlanofcareTypeTypeF_QNAME, String.class, DaylaborerPlanofcareType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "type_n", scope = DaylaborerPlanofcareType.class)
	public JAXBElement<String> createDaylaborerPlanofcareTypeTypeN(String value) {
		// The value is stored as passed. JAXBElement accepts null, and a null value is reported as
		// nil by isNil.
		return new JAXBElement<String>(_DaylaborerPlanofcareTypeTypeN_QNAME, String.class, DaylaborerPlanofcareType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "type_d", scope = DaylaborerPlanofcareType.class)
	public JAXBElement<String> createDaylaborerPlanofcareTypeTypeD(String value) {
		// The scope argument must stay DaylaborerPlanofcareType.class, because the TypeIntType
		// variant shares the type_d QName.
		return new JAXBElement<String>(_DaylaborerPlanofcareTypeTypeD_QNAME, String.class, DaylaborerPlanofcareType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "datepc", scope = DaylaborerPlanofcareType.Detplancares.Detplancare.class)
	@XmlJavaTypeAdapter(DateAdapter.class)
	public JAXBElement<String> createDaylaborerPlanofcareTypeDetplancaresDetplancareDatepc(String value) {
		// DateAdapter is attached to this declaration and to no other. The conversion it performs
		// lives in that adapter; this method still wraps the String value unchanged.
		return new JAXBElement<String>(_DaylaborerPlanofcareTypeDetplancaresDetplancareDatepc_QNAME, String.class, DaylaborerPlanofcareType.Detplancares.Detplancare.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "caption", scope = DaylaborerPlanofcareType.Detplancares.Detplancare.class)
	public JAXBElement<String> createDaylaborerPlanofcareTypeDetplancaresDetplancareCaption(String value) {
		// The scope is the doubly nested Detplancare class, so a caption element outside
		// Detplancare does not resolve to this declaration.
		return new JAXBElement<String>(_DaylaborerPlanofcareTypeDetplancaresDetplancareCaption_QNAME, String.class, DaylaborerPlanofcareType.Detplancares.Detplancare.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "memo", scope = DaylaborerPlanofcareType.Detplancares.Detplancare.class)
	public JAXBElement<String> createDaylaborerPlanofcareTypeDetplancaresDetplancareMemo(String value) {
		// memo uses the same Detplancare scope and String type as caption; only the QName differs.
		return new JAXBElement<String>(_DaylaborerPlanofcareTypeDetplancaresDetplancareMemo_QNAME, String.class, DaylaborerPlanofcareType.Detplancares.Detplancare.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "documentsnames", scope = DaylaborerPlanofcareType.Detplancares.Detplancare.class)
	public JAXBElement<String> createDaylaborerPlanofcareTypeDetplancaresDetplancareDocumentsnames(String value) {
		// documentsnames is stored as a single String element; this factory applies no splitting
		// or list handling.
		return new JAXBElement<String>(_DaylaborerPlanofcareTypeDetplancaresDetplancareDocumentsnames_QNAME, String.class, DaylaborerPlanofcareType.Detplancares.Detplancare.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "direction", scope = DaylaborerPlanofcareType.Detplancares.Detplancare.class)
	public JAXBElement<String> createDaylaborerPlanofcareTypeDetplancaresDetplancareDirection(String value) {
		// direction is scoped to Detplancare like its siblings, and the value passes through
		// unchanged.
		return new JAXBElement<String>(_DaylaborerPlanofcareTypeDetplancaresDetplancareDirection_QNAME, String.class, DaylaborerPlanofcareType.Detplancares.Detplancare.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "documentId", scope = DaylaborerPlanofcareType.Detplancares.Detplancare.class)
	public JAXBElement<String> createDaylaborerPlanofcareTypeDetplancaresDetplancareDocumentId(String value) {
		// documentId is carried as a String here, with no numeric parsing or checks in the
		// factory.
		return new JAXBElement<String>(_DaylaborerPlanofcareTypeDetplancaresDetplancareDocumentId_QNAME, String.class, DaylaborerPlanofcareType.Detplancares.Detplancare.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Pathologie", scope = DaylaborerRegulationType.Typeuser.class)
	public JAXBElement<String> createDaylaborerRegulationTypeTypeuserPathologie(String value) {
		// The wrapped element is written with the capitalised name Pathologie held in its QName
		// constant.
		return new JAXBElement<String>(_DaylaborerRegulationTypeTypeuserPathologie_QNAME, String.class, DaylaborerRegulationType.Typeuser.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "cares", scope = DaylaborerRegulationType.Typeuser.class)
	public JAXBElement<String> createDaylaborerRegulationTypeTypeuserCares(String value) {
		// cares and care, the next declaration, differ only by their final s. Picking the wrong
		// factory silently writes the other element name.
		return new JAXBElement<String>(_DaylaborerRegulationTypeTypeuserCares_QNAME, String.class, DaylaborerRegulationType.Typeuser.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "care", scope = DaylaborerRegulationType.Typeuser.class)
	public JAXBElement<String> createDaylaborerRegulationTypeTypeuserCare(String value) {
		// The care element is scoped to DaylaborerRegulationType.Typeuser and carries a String
		// value.
		return new JAXBElement<String>(_DaylaborerRegulationTypeTypeuserCare_QNAME, String.class, DaylaborerRegulationType.Typeuser.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "displacement", scope = DaylaborerRegulationType.Typeuser.class)
	public JAXBElement<Boolean> createDaylaborerRegulationTypeTypeuserDisplacement(Boolean value) {
		// Because the declared type is Boolean.class, JAXB marshals the value in xs:boolean
		// lexical form such as true or false. A null Boolean still yields a nil element.
		return new JAXBElement<Boolean>(_DaylaborerRegulationTypeTypeuserDisplacement_QNAME, Boolean.class, DaylaborerRegulationType.Typeuser.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "weekend", scope = DaylaborerRegulationType.Typeuser.class)
	public JAXBElement<Boolean> createDaylaborerRegulationTypeTypeuserWeekend(Boolean value) {
		// weekend is the second of the three Boolean declarations and has the same scope and null
		// behaviour as displacement.
		return new JAXBElement<Boolean>(_DaylaborerRegulationTypeTypeuserWeekend_QNAME, Boolean.class, DaylaborerRegulationType.Typeuser.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "hospitalized", scope = DaylaborerRegulationType.Typeuser.class, defaultValue = "false")
	public JAXBElement<Boolean> createDaylaborerRegulationTypeTypeuserHospitalized(Boolean value) {
		// defaultValue false sits only in the annotation metadata; this method does not apply it.
		// Passing null therefore still produces a nil-valued element, not one holding false.
		return new JAXBElement<Boolean>(_DaylaborerRegulationTypeTypeuserHospitalized_QNAME, Boolean.class, DaylaborerRegulationType.Typeuser.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "servtype_f", scope = ServtypeType.class)
	public JAXBElement<String> createServtypeTypeServtypeF(String value) {
		// The servtype elements are scoped to ServtypeType. Each of the three factories differs
		// only in its QName constant.
		return new JAXBElement<String>(_ServtypeTypeServtypeF_QNAME, String.class, ServtypeType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "servtype_n", scope = ServtypeType.class)
	public JAXBElement<String> createServtypeTypeServtypeN(String value) {
		// This is the same pattern with the servtype_n constant, and the value passes through
		// unchanged.
		return new JAXBElement<String>(_ServtypeTypeServtypeN_QNAME, String.class, ServtypeType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "servtype_d", scope = ServtypeType.class)
	public JAXBElement<String> createServtypeTypeServtypeD(String value) {
		// This is the same pattern with the servtype_d constant, closing the ServtypeType triple.
		return new JAXBElement<String>(_ServtypeTypeServtypeD_QNAME, String.class, ServtypeType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "phonetype_f", scope = PhonetypeType.class)
	public JAXBElement<String> createPhonetypeTypePhonetypeF(String value) {
		// The phonetype triple is scoped to PhonetypeType, which is separate from PhoneType;
		// PhoneType has no element declarations here.
		return new JAXBElement<String>(_PhonetypeTypePhonetypeF_QNAME, String.class, PhonetypeType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "phonetype_n", scope = PhonetypeType.class)
	public JAXBElement<String> createPhonetypeTypePhonetypeN(String value) {
		// This is the phonetype_n variant, with String value and PhonetypeType scope.
		return new JAXBElement<String>(_PhonetypeTypePhonetypeN_QNAME, String.class, PhonetypeType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "phonetype_d", scope = PhonetypeType.class)
	public JAXBElement<String> createPhonetypeTypePhonetypeD(String value) {
		// This is the phonetype_d variant, closing the PhonetypeType triple.
		return new JAXBElement<String>(_PhonetypeTypePhonetypeD_QNAME, String.class, PhonetypeType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "nationnality_f", scope = NationnalityType.class)
	public JAXBElement<String> createNationnalityTypeNationnalityF(String value) {
		// nationnality elements are scoped to NationnalityType, and their spelling must match the
		// XML exactly.
		return new JAXBElement<String>(_NationnalityTypeNationnalityF_QNAME, String.class, NationnalityType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "nationnality_n", scope = NationnalityType.class)
	public JAXBElement<String> createNationnalityTypeNationnalityN(String value) {
		// This is the nationnality_n variant, wrapping the String unchanged.
		return new JAXBElement<String>(_NationnalityTypeNationnalityN_QNAME, String.class, NationnalityType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "nationnality_d", scope = NationnalityType.class)
	public JAXBElement<String> createNationnalityTypeNationnalityD(String value) {
		// This is the nationnality_d variant, closing the NationnalityType triple.
		return new JAXBElement<String>(_NationnalityTypeNationnalityD_QNAME, String.class, NationnalityType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "maritalstatus_f", scope = MaritalStatusType.class)
	public JAXBElement<String> createMaritalStatusTypeMaritalstatusF(String value) {
		// maritalstatus elements are scoped to MaritalStatusType. The lower-case local name
		// differs from the camel-case class name, and only the QName value reaches the XML.
		return new JAXBElement<String>(_MaritalStatusTypeMaritalstatusF_QNAME, String.class, MaritalStatusType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "maritalstatus_n", scope = MaritalStatusType.class)
	public JAXBElement<String> createMaritalStatusTypeMaritalstatusN(String value) {
		// This is the maritalstatus_n variant, with the same scope and String type.
		return new JAXBElement<String>(_MaritalStatusTypeMaritalstatusN_QNAME, String.class, MaritalStatusType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "maritalstatus_d", scope = MaritalStatusType.class)
	public JAXBElement<String> createMaritalStatusTypeMaritalstatusD(String value) {
		// This is the maritalstatus_d variant, closing the MaritalStatusType triple.
		return new JAXBElement<String>(_MaritalStatusTypeMaritalstatusD_QNAME, String.class, MaritalStatusType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "letter", scope = LanguageType.class)
	public JAXBElement<String> createLanguageTypeLetter(String value) {
		// letter is the fourth LanguageType element, declared outside the language suffix triple
		// and scoped the same way.
		return new JAXBElement<String>(_LanguageTypeLetter_QNAME, String.class, LanguageType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "language_f", scope = LanguageType.class)
	public JAXBElement<String> createLanguageTypeLanguageF(String value) {
		// This is the language_f variant, scoped to LanguageType.
		return new JAXBElement<String>(_LanguageTypeLanguageF_QNAME, String.class, LanguageType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "language_n", scope = LanguageType.class)
	public JAXBElement<String> createLanguageTypeLanguageN(String value) {
		// This is the language_n variant, wrapping the String value unchanged.
		return new JAXBElement<String>(_LanguageTypeLanguageN_QNAME, String.class, LanguageType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "language_d", scope = LanguageType.class)
	public JAXBElement<String> createLanguageTypeLanguageD(String value) {
		// This is the language_d variant, closing the LanguageType declarations.
		return new JAXBElement<String>(_LanguageTypeLanguageD_QNAME, String.class, LanguageType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "titrate_f", scope = TitrateType.class)
	public JAXBElement<String> createTitrateTypeTitrateF(String value) {
		// The titrate triple is scoped to TitrateType and follows the same QName, String.class and
		// scope pattern.
		return new JAXBElement<String>(_TitrateTypeTitrateF_QNAME, String.class, TitrateType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "titrate_n", scope = TitrateType.class)
	public JAXBElement<String> createTitrateTypeTitrateN(String value) {
		// This is the titrate_n variant, differing only in its QName constant.
		return new JAXBElement<String>(_TitrateTypeTitrateN_QNAME, String.class, TitrateType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "titrate_d", scope = TitrateType.class)
	public JAXBElement<String> createTitrateTypeTitrateD(String value) {
		// This is the titrate_d variant, closing the TitrateType triple.
		return new JAXBElement<String>(_TitrateTypeTitrateD_QNAME, String.class, TitrateType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "type_f", scope = TypeIntType.class)
	public JAXBElement<String> createTypeIntTypeTypeF(String value) {
		// This reuses the DaylaborerPlanofcareType type_f constant rather than one of its own.
		// Only the scope argument TypeIntType.class separates this declaration from
		// createDaylaborerPlanofcareTypeTypeF, so the scope here and in the annotation must stay
		// in step.
		return new JAXBElement<String>(_DaylaborerPlanofcareTypeTypeF_QNAME, String.class, TypeIntType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "type_n", scope = TypeIntType.class)
	public JAXBElement<String> createTypeIntTypeTypeN(String value) {
		// This shares the type_n QName with the DaylaborerPlanofcareType variant, and
		// TypeIntType.class is the only distinguishing argument.
		return new JAXBElement<String>(_DaylaborerPlanofcareTypeTypeN_QNAME, String.class, TypeIntType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "type_d", scope = TypeIntType.class)
	public JAXBElement<String> createTypeIntTypeTypeD(String value) {
		// This shares the type_d QName in the same way; changing that constant renames the element
		// for both scopes.
		return new JAXBElement<String>(_DaylaborerPlanofcareTypeTypeD_QNAME, String.class, TypeIntType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "area_f", scope = AreaType.class)
	public JAXBElement<String> createAreaTypeAreaF(String value) {
		// The area triple is scoped to AreaType and is the last set of element declarations.
		return new JAXBElement<String>(_AreaTypeAreaF_QNAME, String.class, AreaType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "area_n", scope = AreaType.class)
	public JAXBElement<String> createAreaTypeAreaN(String value) {
		// This is the area_n variant, wrapping the String value unchanged.
		return new JAXBElement<String>(_AreaTypeAreaN_QNAME, String.class, AreaType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "area_d", scope = AreaType.class)
	public JAXBElement<String> createAreaTypeAreaD(String value) {
		// This is the area_d variant, the final declaration; like every factory above, it keeps no
		// state between calls.
		return new JAXBElement<String>(_AreaTypeAreaD_QNAME, String.class, AreaType.class, value);
	}

}

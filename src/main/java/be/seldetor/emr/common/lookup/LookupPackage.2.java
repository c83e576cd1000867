package be.seldetor.emr.common.lookup;

import org.eclipse.emf.ecore.impl.EPackageImpl;

/*
 * Each class of the model and each structural feature of those classes is
 * identified by an integer constant. These indices are used by the reflective
 * feature accessors.
 */
public class LookupPackage extends EPackageImpl {

    public static final int PERIODICITY_FEATURE_COUNT = 9 + 1;

    // constants for PhysioClosure Class
    public static final int PHYSIO_CLOSURE__ID = 0;
    public static final int PHYSIO_CLOSURE__CODE = 1;
    public static final int PHYSIO_CLOSURE__DESCRIPTION_NL = 2;
    public static final int PHYSIO_CLOSURE__DESCRIPTION_FR = 3;
    public static final int PHYSIO_CLOSURE_FEATURE_COUNT = 3 + 1;

    // constants for PhysioEvaluation Class
    public static final int PHYSIO_EVALUATION__ID = 0;
    public static final int PHYSIO_EVALUATION__CODE = 1;
    public static final int PHYSIO_EVALUATION__DESCRIPTION_NL = 2;
    public static final int PHYSIO_EVALUATION__DESCRIPTION_FR = 3;
    public static final int PHYSIO_EVALUATION_FEATURE_COUNT = 3 + 1;

    // constants for PhysioPathology Class
    public static final int PHYSIO_PATHOLOGY__ID = 0;
    public static final int PHYSIO_PATHOLOGY__CODE = 1;
    public static final int PHYSIO_PATHOLOGY__DESCRIPTION_NL = 2;
    public static final int PHYSIO_PATHOLOGY__DESCRIPTION_FR = 3;
    public static final int PHYSIO_PATHOLOGY__EXTRA_INFO_NL = 4;
    public static final int PHYSIO_PATHOLOGY__EXTRA_INFO_FR = 5;
    public static final int PHYSIO_PATHOLOGY__CARE_PLAN_ACTIVITIES = 6;
    public static final int PHYSIO_PATHOLOGY__OUTDATED = 7;
    public static final int PHYSIO_PATHOLOGY_FEATURE_COUNT = 3 + 5;

    // constants for PhysioPathologyCode Class
    public static final int PHYSIO_PATHOLOGY_CODE__ID = 0;
    public static final int PHYSIO_PATHOLOGY_CODE__PHYSIO_PATHOLOGY = 1;
    public static final int PHYSIO_PATHOLOGY_CODE__VALID_UNTIL = 2;
    public static final int PHYSIO_PATHOLOGY_CODE_FEATURE_COUNT = 3 + 0;

    // meta object ids of the model classes
    public static final int PHYSIO_CLOSURE = 62;
    public static final int PHYSIO_EVALUATION = 63;
    public static final int PHYSIO_PATHOLOGY = 64;
    public static final int PHYSIO_PATHOLOGY_CODE = 65;
    public static final int PHYSIO_TREATMENT = 66;

    public static final int POSOLOGY_TEMPLATE = 68;

    public static final int TEMPLATE = 84;

    public static final int PRESCRIPTION_TEMPLATE = 69;
    public static final int SUPPLY_PROBLEM = 83;
    public static final int THESAURUS_ENCOUNTER_TEMPLATE_LINK = 85;
    public static final int VACCIN_ADULT_PLANNING = 94;
    public static final int ZIP_CITY = 104;

    public static final int VMP = 102;
    public static final int WADA = 103;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PHYSIO_TREATMENT__ID = 0;

    /**
     * The feature id for the '<em><b>Code</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PHYSIO_TREATMENT__CODE = 1;

    /**
     * The feature id for the '<em><b>Description Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PHYSIO_TREATMENT__DESCRIPTION_NL = 2;

    /**
     * The feature id for the '<em><b>Description Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PHYSIO_TREATMENT__DESCRIPTION_FR = 3;

    /**
     * The feature id for the '<em><b>Outdated</b></em>' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    public static final int PHYSIO_TREATMENT__OUTDATED = 4;

    /**
     * The number of structural features of the '<em>Physio Treatment</em>' class. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PHYSIO_TREATMENT_FEATURE_COUNT = 4 + 1;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PLANNING_TYPE__ID = 0;

    /**
     * The feature id for the '<em><b>Code</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PLANNING_TYPE__CODE = 1;

    /**
     * The feature id for the '<em><b>Description Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PLANNING_TYPE__DESCRIPTION_NL = 2;

    /**
     * The feature id for the '<em><b>Description Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PLANNING_TYPE__DESCRIPTION_FR = 3;

    /**
     * The feature id for the '<em><b>Description En</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PLANNING_TYPE__DESCRIPTION_EN = 4;

    /**
     * The number of structural features of the '<em>Planning Type</em>' class.
     * <!-- begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PLANNING_TYPE_FEATURE_COUNT = 4 + 1;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int POSOLOGY_TEMPLATE__ID = 0;

    /**
     * The feature id for the '<em><b>Posology Template Type</b></em>' reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    public static final int POSOLOGY_TEMPLATE__POSOLOGY_TEMPLATE_TYPE = 1;

    /**
     * The feature id for the '<em><b>Begin Condition</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int POSOLOGY_TEMPLATE__BEGIN_CONDITION = 2;

    /**
     * The feature id for the '<em><b>End Condition</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int POSOLOGY_TEMPLATE__END_CONDITION = 3;

    /**
     * The feature id for the '<em><b>Instructions Patient</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int POSOLOGY_TEMPLATE__INSTRUCTIONS_PATIENT = 4;

    /**
     * The feature id for the '<em><b>Content</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int POSOLOGY_TEMPLATE__CONTENT = 5;

    /**
     * The feature id for the '<em><b>Frequency</b></em>' reference. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int POSOLOGY_TEMPLATE__FREQUENCY = 6;

    /**
     * The feature id for the '<em><b>Substitutable</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int POSOLOGY_TEMPLATE__SUBSTITUTABLE = 7;

    /**
     * The feature id for the '<em><b>Entries</b></em>' reference. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int POSOLOGY_TEMPLATE__ENTRIES = 8;

    /**
     * The feature id for the '<em><b>Prescription Template</b></em>' reference.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    public static final int POSOLOGY_TEMPLATE__PRESCRIPTION_TEMPLATE = 9;

    /**
     * The feature id for the '<em><b>Administration Route Id</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int POSOLOGY_TEMPLATE__ADMINISTRATION_ROUTE_ID = 10;

    /**
     * The number of structural features of the '<em>Posology Template</em>' class.
     * <!-- begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int POSOLOGY_TEMPLATE_FEATURE_COUNT = 9 + 2;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int TEMPLATE__ID = 0;
    /**
     * The feature id for the '<em><b>Title</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int TEMPLATE__TITLE = 1;
    /**
     * The feature id for the '<em><b>Language</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int TEMPLATE__LANGUAGE = 2;
    /**
     * The number of structural features of the '<em>Template</em>' class.
     * <!-- begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int TEMPLATE_FEATURE_COUNT = 2 + 1;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRESCRIPTION_TEMPLATE__ID = 0;
    /**
     * The feature id for the '<em><b>Title</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRESCRIPTION_TEMPLATE__TITLE = 1;
    /**
     * The feature id for the '<em><b>Language</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRESCRIPTION_TEMPLATE__LANGUAGE = 2;

    /**
     * The feature id for the '<em><b>Temporality</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRESCRIPTION_TEMPLATE__TEMPORALITY = 3;

    /**
     * The feature id for the '<em><b>Nbr Packages</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRESCRIPTION_TEMPLATE__NBR_PACKAGES = 4;

    /**
     * The feature id for the '<em><b>Finish</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRESCRIPTION_TEMPLATE__FINISH = 5;

    /**
     * The feature id for the '<em><b>Number</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRESCRIPTION_TEMPLATE__NUMBER = 6;

    /**
     * The feature id for the '<em><b>Period</b></em>' reference. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRESCRIPTION_TEMPLATE__PERIOD = 7;

    /**
     * The feature id for the '<em><b>Prescription Text</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRESCRIPTION_TEMPLATE__PRESCRIPTION_TEXT = 8;

    /**
     * The feature id for the '<em><b>Indication</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRESCRIPTION_TEMPLATE__INDICATION = 9;

    /**
     * The feature id for the '<em><b>Posology</b></em>' reference. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRESCRIPTION_TEMPLATE__POSOLOGY = 10;

    /**
     * The feature id for the '<em><b>Medication Code</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRESCRIPTION_TEMPLATE__MEDICATION_CODE = 11;

    /**
     * The feature id for the '<em><b>Medication Code Type</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRESCRIPTION_TEMPLATE__MEDICATION_CODE_TYPE = 12;

    /**
     * The feature id for the '<em><b>Medication Name</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRESCRIPTION_TEMPLATE__MEDICATION_NAME = 13;

    /**
     * The number of structural features of the '<em>Prescription Template</em>' class.
     * <!-- begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRESCRIPTION_TEMPLATE_FEATURE_COUNT = 12 + 2;

    public static final int PRODUCT_PACKAGE__ID = 0;

    public static final int PRODUCT_PACKAGE__CTI_EXTENDED = 1;

    public static final int PRODUCT_PACKAGE__CNK_CODE = 2;

    public static final int PRODUCT_PACKAGE__ATC_CODE = 3;

    public static final int PRODUCT_PACKAGE__DESCRIPTION_NL = 4;

    public static final int PRODUCT_PACKAGE__DESCRIPTION_FR = 5;

    /**
     * The feature id for the '<em><b>Ingredients</b></em>' reference list. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__INGREDIENTS = 6;

    public static final int PRODUCT_PACKAGE__HIERARCHY = 7;

    public static final int PRODUCT_PACKAGE__OUTDATED = 8;

    public static final int PRODUCT_PACKAGE__SOCIAL_SECURITY_REIMBURSEMENT_CODE = 9;

    /**
     * The feature id for the '<em><b>Prescription</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__PRESCRIPTION = 10;

    /**
     * The feature id for the '<em><b>Galenic Form Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__GALENIC_FORM_NL = 11;

    /**
     * The feature id for the '<em><b>Galenic Form Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__GALENIC_FORM_FR = 12;

    /**
     * The feature id for the '<em><b>Public Price</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__PUBLIC_PRICE = 13;

    /**
     * The feature id for the '<em><b>Index</b></em>' reference. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__INDEX = 14;

    /**
     * The feature id for the '<em><b>Content Quantity</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__CONTENT_QUANTITY = 15;

    /**
     * The feature id for the '<em><b>Content Unit Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__CONTENT_UNIT_NL = 16;

    /**
     * The feature id for the '<em><b>Content Unit Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__CONTENT_UNIT_FR = 17;

    /**
     * The feature id for the '<em><b>Content Multiplier</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__CONTENT_MULTIPLIER = 18;

    /**
     * The feature id for the '<em><b>Cheap Category Info</b></em>' reference list. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__CHEAP_CATEGORY_INFO = 19;

    /**
     * The feature id for the '<em><b>Firm Name</b></em>' reference. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__FIRM_NAME = 20;

    /**
     * The feature id for the '<em><b>Otc</b></em>' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__OTC = 21;

    /**
     * The feature id for the '<em><b>Narcotic</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__NARCOTIC = 22;

    /**
     * The feature id for the '<em><b>Inn Cnk Code</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__INN_CNK_CODE = 23;

    /**
     * The feature id for the '<em><b>Vmp Group Id</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__VMP_GROUP_ID = 24;

    /**
     * The feature id for the '<em><b>Administration Unit</b></em>' reference
     * list. <!-- begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__ADMINISTRATION_UNIT = 25;

    /**
     * The feature id for the '<em><b>Administration Route</b></em>' reference
     * list. <!-- begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__ADMINISTRATION_ROUTE = 26;

    public static final int PRODUCT_PACKAGE__PARAGRAPHS = 27;

    public static final int PRODUCT_PACKAGE__HOSPITAL_USE = 28;

    /**
     * The feature id for the '<em><b>Sam2</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__SAM2 = 29;

    /**
     * The feature id for the '<em><b>Vmp</b></em>' reference list. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__VMP = 30;

    /**
     * The feature id for the '<em><b>Wadas</b></em>' reference list. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__WADAS = 31;

    /**
     * The feature id for the '<em><b>External Links</b></em>' reference list. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__EXTERNAL_LINKS = 32;

    /**
     * The feature id for the '<em><b>Search Terms Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__SEARCH_TERMS_NL = 33;

    /**
     * The feature id for the '<em><b>Search Terms Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__SEARCH_TERMS_FR = 34;

    /**
     * The feature id for the '<em><b>Black Triangle</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__BLACK_TRIANGLE = 35;

    /**
     * The feature id for the '<em><b>Reimbursable</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__REIMBURSABLE = 36;

    /**
     * The feature id for the '<em><b>Parallel Circuit</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__PARALLEL_CIRCUIT = 37;

    /**
     * The feature id for the '<em><b>Chapter P</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__CHAPTER_P = 38;

    /**
     * The feature id for the '<em><b>Chapter H</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__CHAPTER_H = 39;

    /**
     * The feature id for the '<em><b>Chapter A</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__CHAPTER_A = 40;

    /**
     * The feature id for the '<em><b>Chapter R</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__CHAPTER_R = 41;

    /**
     * The feature id for the '<em><b>Delivery Modus Specification Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__DELIVERY_MODUS_SPECIFICATION_NL = 42;

    /**
     * The feature id for the '<em><b>Delivery Modus Specification Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__DELIVERY_MODUS_SPECIFICATION_FR = 43;

    /**
     * The feature id for the '<em><b>Commercialisation From</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__COMMERCIALISATION_FROM = 44;

    /**
     * The feature id for the '<em><b>Commercialisation End</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__COMMERCIALISATION_END = 45;

    /**
     * The feature id for the '<em><b>End Commercialisation Reason Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__END_COMMERCIALISATION_REASON_NL = 46;

    /**
     * The feature id for the '<em><b>End Commercialisation Reason Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__END_COMMERCIALISATION_REASON_FR = 47;

    /**
     * The feature id for the '<em><b>End Commercialisation Impact Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__END_COMMERCIALISATION_IMPACT_NL = 48;

    /**
     * The feature id for the '<em><b>End Commercialisation Impact Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__END_COMMERCIALISATION_IMPACT_FR = 49;

    /**
     * The feature id for the '<em><b>End Commercialisation Additional Info Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__END_COMMERCIALISATION_ADDITIONAL_INFO_FR = 50;

    /**
     * The feature id for the '<em><b>End Commercialisation Additional Info Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__END_COMMERCIALISATION_ADDITIONAL_INFO_NL = 51;

    /**
     * The feature id for the '<em><b>Prescribable From</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__PRESCRIBABLE_FROM = 52;

    /**
     * The feature id for the '<em><b>Prescribable End</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__PRESCRIBABLE_END = 53;

    /**
     * The feature id for the '<em><b>OTC Commercial Status</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__OTC_COMMERCIAL_STATUS = 54;

    /**
     * The feature id for the '<em><b>Supply Problem</b></em>' reference. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__SUPPLY_PROBLEM = 55;

    /**
     * The feature id for the '<em><b>Reimbursable until</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__REIMBURSABLE_UNTIL = 56;

    /**
     * The feature id for the '<em><b>Enabled Status</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE__ENABLED_STATUS = 57;

    /**
     * PRODUCT_PACKAGE__DELIVERY_MODUS_SPECIFICATION_CODE
     */
    public static final int PRODUCT_PACKAGE__DELIVERY_MODUS_SPECIFICATION_CODE = 58;

    /**
     * PRODUCT_PACKAGE__DELIVERY_MODUS_CODE
     */
    public static final int PRODUCT_PACKAGE__DELIVERY_MODUS_CODE = 59;

    /**
     * PRODUCT_PACKAGE__GENERIC_PRESCRIPTION_REQUIRED
     */
    public static final int PRODUCT_PACKAGE__GENERIC_PRESCRIPTION_REQUIRED = 60;

    /**
     * PRODUCT_PACKAGE__RMA_KEY_MESSAGE_NL
     */
    public static final int PRODUCT_PACKAGE__RMA_KEY_MESSAGE_NL = 61;

    /**
     * PRODUCT_PACKAGE__RMA_KEY_MESSAGE_FR
     */
    public static final int PRODUCT_PACKAGE__RMA_KEY_MESSAGE_FR = 62;

    /**
     * The number of structural features of the '<em>Product Package</em>' class.
     * <!-- begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PRODUCT_PACKAGE_FEATURE_COUNT = 62 + 1;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PROFESSION__ID = 0;

    /**
     * The feature id for the '<em><b>Description Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PROFESSION__DESCRIPTION_NL = 1;

    /**
     * The feature id for the '<em><b>Description Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PROFESSION__DESCRIPTION_FR = 2;

    /**
     * The number of structural features of the '<em>Profession</em>' class. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PROFESSION_FEATURE_COUNT = 2 + 1;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PROFESSIONAL_EXPOSURE__ID = 0;

    /**
     * The feature id for the '<em><b>Code</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PROFESSIONAL_EXPOSURE__CODE = 1;

    /**
     * The feature id for the '<em><b>Description Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PROFESSIONAL_EXPOSURE__DESCRIPTION_NL = 2;

    /**
     * The feature id for the '<em><b>Description Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PROFESSIONAL_EXPOSURE__DESCRIPTION_FR = 3;

    /**
     * The number of structural features of the '<em>Professional Exposure</em>' class.
     * <!-- begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int PROFESSIONAL_EXPOSURE_FEATURE_COUNT = 3 + 1;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RX_MEDIDOC_AXIS__ID = 0;

    /**
     * The feature id for the '<em><b>Code</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RX_MEDIDOC_AXIS__CODE = 1;

    /**
     * The feature id for the '<em><b>Description Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RX_MEDIDOC_AXIS__DESCRIPTION_NL = 2;

    /**
     * The feature id for the '<em><b>Description Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RX_MEDIDOC_AXIS__DESCRIPTION_FR = 3;

    /**
     * The feature id for the '<em><b>Axis</b></em>' reference. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RX_MEDIDOC_AXIS__AXIS = 4;

    /**
     * The number of structural features of the '<em>Rx Medidoc Axis</em>' class.
     * <!-- begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RX_MEDIDOC_AXIS_FEATURE_COUNT = 4 + 1;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RX_MEDIDOC_TITLES__ID = 0;

    /**
     * The feature id for the '<em><b>Code</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RX_MEDIDOC_TITLES__CODE = 1;

    /**
     * The feature id for the '<em><b>Description Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RX_MEDIDOC_TITLES__DESCRIPTION_NL = 2;

    /**
     * The feature id for the '<em><b>Description Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RX_MEDIDOC_TITLES__DESCRIPTION_FR = 3;

    /**
     * The number of structural features of the '<em>Rx Medidoc Titles</em>' class.
     * <!-- begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RX_MEDIDOC_TITLES_FEATURE_COUNT = 3 + 1;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RELATION__ID = 0;

    /**
     * The feature id for the '<em><b>Code</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RELATION__CODE = 1;

    /**
     * The feature id for the '<em><b>Description Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RELATION__DESCRIPTION_NL = 2;

    /**
     * The feature id for the '<em><b>Description Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RELATION__DESCRIPTION_FR = 3;

    /**
     * The feature id for the '<em><b>Description En</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RELATION__DESCRIPTION_EN = 4;

    /**
     * The feature id for the '<em><b>Kmehr</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RELATION__KMEHR = 5;

    /**
     * The feature id for the '<em><b>Family Status</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RELATION__FAMILY_STATUS = 6;

    /**
     * The number of structural features of the '<em>Relation</em>' class. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RELATION_FEATURE_COUNT = 6 + 1;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int REPORT_MEDIDOC_AXIS__ID = 0;

    /**
     * The feature id for the '<em><b>Code</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int REPORT_MEDIDOC_AXIS__CODE = 1;

    /**
     * The feature id for the '<em><b>Description Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int REPORT_MEDIDOC_AXIS__DESCRIPTION_NL = 2;

    /**
     * The feature id for the '<em><b>Description Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int REPORT_MEDIDOC_AXIS__DESCRIPTION_FR = 3;

    /**
     * The feature id for the '<em><b>Axis</b></em>' reference. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int REPORT_MEDIDOC_AXIS__AXIS = 4;

    /**
     * The number of structural features of the '<em>Report Medidoc Axis</em>' class.
     * <!-- begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int REPORT_MEDIDOC_AXIS_FEATURE_COUNT = 4 + 1;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int REPORT_MEDIDOC_TITLES__ID = 0;

    /**
     * The feature id for the '<em><b>Code</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int REPORT_MEDIDOC_TITLES__CODE = 1;

    /**
     * The feature id for the '<em><b>Description Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int REPORT_MEDIDOC_TITLES__DESCRIPTION_NL = 2;

    /**
     * The feature id for the '<em><b>Description Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int REPORT_MEDIDOC_TITLES__DESCRIPTION_FR = 3;

    /**
     * The number of structural features of the '<em>Report Medidoc Titles</em>' class.
     * <!-- begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int REPORT_MEDIDOC_TITLES_FEATURE_COUNT = 3 + 1;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__ID = 0;

    /**
     * The feature id for the '<em><b>Code</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__CODE = 1;

    /**
     * The feature id for the '<em><b>Description Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__DESCRIPTION_NL = 2;

    /**
     * The feature id for the '<em><b>Description Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__DESCRIPTION_FR = 3;

    /**
     * The feature id for the '<em><b>OmegaSoft Code Value</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__OMEGA_SOFT_CODE_VALUE = 4;

    /**
     * The feature id for the '<em><b>Loinc Code Value</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__LOINC_CODE_VALUE = 5;

    /**
     * The feature id for the '<em><b>Albert Code Value</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__ALBERT_CODE_VALUE = 6;

    /**
     * The feature id for the '<em><b>Short Description Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__SHORT_DESCRIPTION_NL = 7;

    /**
     * The feature id for the '<em><b>Short Description Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__SHORT_DESCRIPTION_FR = 8;

    /**
     * The feature id for the '<em><b>Inactive</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__INACTIVE = 9;

    /**
     * The feature id for the '<em><b>Data Type</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__DATA_TYPE = 10;

    /**
     * The feature id for the '<em><b>Calculation</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__CALCULATION = 11;

    /**
     * The feature id for the '<em><b>Gender</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__GENDER = 12;

    /**
     * The feature id for the '<em><b>Parent Result Code</b></em>' reference. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__PARENT_RESULT_CODE = 13;

    /**
     * The feature id for the '<em><b>Child Result Codes</b></em>' reference list. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__CHILD_RESULT_CODES = 14;

    /**
     * The feature id for the '<em><b>Parent Result Values</b></em>' reference. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__PARENT_RESULT_VALUES = 15;

    /**
     * The feature id for the '<em><b>Result Enum Values</b></em>' reference list.
     * <!-- begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__RESULT_ENUM_VALUES = 16;

    /**
     * The feature id for the '<em><b>Lab Value</b></em>' reference. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__LAB_VALUE = 17;

    /**
     * The feature id for the '<em><b>Help Description Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__HELP_DESCRIPTION_NL = 18;

    /**
     * The feature id for the '<em><b>Help Description Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__HELP_DESCRIPTION_FR = 19;

    /**
     * The feature id for the '<em><b>Correlation id</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE__CORRELATION_ID = 20;

    /**
     * The number of structural features of the '<em>Result Code</em>' class. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_CODE_FEATURE_COUNT = 20 + 1;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_ENUM_VALUE__ID = 0;

    /**
     * The feature id for the '<em><b>Result Enum Code</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_ENUM_VALUE__RESULT_ENUM_CODE = 1;

    /**
     * The feature id for the '<em><b>Ranking</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_ENUM_VALUE__RANKING = 2;

    /**
     * The feature id for the '<em><b>Inactive</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_ENUM_VALUE__INACTIVE = 3;

    /**
     * The feature id for the '<em><b>Result Code</b></em>' reference. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_ENUM_VALUE__RESULT_CODE = 4;

    /**
     * The feature id for the '<em><b>Omegasoft Enum Value</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_ENUM_VALUE__OMEGASOFT_ENUM_VALUE = 5;

    /**
     * The feature id for the '<em><b>Description Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_ENUM_VALUE__DESCRIPTION_NL = 6;

    /**
     * The feature id for the '<em><b>Description Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_ENUM_VALUE__DESCRIPTION_FR = 7;

    /**
     * The feature id for the '<em><b>Score</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_ENUM_VALUE__SCORE = 8;

    /**
     * The feature id for the '<em><b>Gender</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_ENUM_VALUE__GENDER = 9;

    /**
     * The feature id for the '<em><b>Min Age</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_ENUM_VALUE__MIN_AGE = 10;

    /**
     * The feature id for the '<em><b>Max Age</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_ENUM_VALUE__MAX_AGE = 11;

    /**
     * The number of structural features of the '<em>Result Enum Value</em>' class.
     * <!-- begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_ENUM_VALUE_FEATURE_COUNT = 11 + 1;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_INTERNAL_CODE__ID = 0;

    /**
     * The feature id for the '<em><b>OmegaSoft Code Value</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_INTERNAL_CODE__OMEGASOFT_CODE_VALUE = 1;

    /**
     * The feature id for the '<em><b>External Code Value</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_INTERNAL_CODE__EXTERNAL_CODE_VALUE = 2;

    /**
     * The feature id for the '<em><b>Description Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_INTERNAL_CODE__DESCRIPTION_NL = 3;

    /**
     * The feature id for the '<em><b>Description Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_INTERNAL_CODE__DESCRIPTION_FR = 4;

    /**
     * The feature id for the '<em><b>Additional Information Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_INTERNAL_CODE__ADDITIONAL_INFORMATION_NL = 5;

    /**
     * The feature id for the '<em><b>Additional Information Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_INTERNAL_CODE__ADDITIONAL_INFORMATION_FR = 6;

    /**
     * The feature id for the '<em><b>Code Type</b></em>' reference. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_INTERNAL_CODE__CODE_TYPE = 7;

    /**
     * The feature id for the '<em><b>Inactive</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_INTERNAL_CODE__INACTIVE = 8;

    /**
     * The feature id for the '<em><b>Calculation</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_INTERNAL_CODE__CALCULATION = 9;

    /**
     * The number of structural features of the '<em>Result Internal Code</em>' class.
     * <!-- begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_INTERNAL_CODE_FEATURE_COUNT = 9 + 1;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_UNIT__ID = 0;

    /**
     * The feature id for the '<em><b>Code</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_UNIT__CODE = 1;

    /**
     * The feature id for the '<em><b>Description Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_UNIT__DESCRIPTION_NL = 2;

    /**
     * The feature id for the '<em><b>Description Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_UNIT__DESCRIPTION_FR = 3;

    /**
     * The feature id for the '<em><b>OmegaSoft Unit Value</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_UNIT__OMEGASOFT_UNIT_VALUE = 4;

    /**
     * The feature id for the '<em><b>Cd Unit</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_UNIT__CD_UNIT = 5;

    /**
     * The feature id for the '<em><b>Ucum Code</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_UNIT__UCUM_CODE = 6;

    /**
     * The feature id for the '<em><b>Ucum Descriptive Name</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_UNIT__UCUM_DESCRIPTIVE_NAME = 7;

    /**
     * The feature id for the '<em><b>Ucum Kind Of Quantity</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_UNIT__UCUM_KIND_OF_QUANTITY = 8;

    /**
     * The number of structural features of the '<em>Result Unit</em>' class. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int RESULT_UNIT_FEATURE_COUNT = 8 + 1;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUBSTANCE__ID = 0;

    /**
     * The feature id for the '<em><b>Description Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUBSTANCE__DESCRIPTION_NL = 1;

    /**
     * The feature id for the '<em><b>Description Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUBSTANCE__DESCRIPTION_FR = 2;

    /**
     * The feature id for the '<em><b>Stof Cv</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUBSTANCE__STOF_CV = 3;

    /**
     * The feature id for the '<em><b>Stof Cv2</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUBSTANCE__STOF_CV2 = 4;

    /**
     * The feature id for the '<em><b>Corilus Atc</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUBSTANCE__CORILUS_ATC = 5;

    /**
     * The feature id for the '<em><b>Outdated</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUBSTANCE__OUTDATED = 6;

    /**
     * The feature id for the '<em><b>Corilus Substance</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUBSTANCE__CORILUS_SUBSTANCE = 7;

    /**
     * The feature id for the '<em><b>Corilus Allergy</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUBSTANCE__CORILUS_ALLERGY = 8;

    /**
     * The feature id for the '<em><b>Sam2</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUBSTANCE__SAM2 = 9;

    /**
     * The feature id for the '<em><b>Snomed Ct</b></em>' reference. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUBSTANCE__SNOMED_CT = 10;

    /**
     * The feature id for the '<em><b>Members</b></em>' reference list. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUBSTANCE__MEMBERS = 11;

    /**
     * The feature id for the '<em><b>Groups</b></em>' reference list. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUBSTANCE__GROUPS = 12;

    /**
     * The number of structural features of the '<em>Substance</em>' class. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUBSTANCE_FEATURE_COUNT = 12 + 1;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUPPLY_PROBLEM__ID = 0;

    /**
     * The feature id for the '<em><b>Cti Code</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUPPLY_PROBLEM__CTI_CODE = 1;

    /**
     * The feature id for the '<em><b>Cnk Code</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUPPLY_PROBLEM__CNK_CODE = 2;

    /**
     * The feature id for the '<em><b>Start Date</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUPPLY_PROBLEM__START_DATE = 3;

    /**
     * The feature id for the '<em><b>End Date</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUPPLY_PROBLEM__END_DATE = 4;

    /**
     * The feature id for the '<em><b>Expected End Date</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUPPLY_PROBLEM__EXPECTED_END_DATE = 5;

    /**
     * The feature id for the '<em><b>Reason Nl</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUPPLY_PROBLEM__REASON_NL = 6;

    /**
     * The feature id for the '<em><b>Reason Fr</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUPPLY_PROBLEM__REASON_FR = 7;

    /**
     * The feature id for the '<em><b>Additional Information Nl</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUPPLY_PROBLEM__ADDITIONAL_INFORMATION_NL = 8;

    /**
     * The feature id for the '<em><b>Additional Information Fr</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUPPLY_PROBLEM__ADDITIONAL_INFORMATION_FR = 9;

    /**
     * The feature id for the '<em><b>Impact Nl</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUPPLY_PROBLEM__IMPACT_NL = 10;

    /**
     * The feature id for the '<em><b>Impact Fr</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUPPLY_PROBLEM__IMPACT_FR = 11;

    /**
     * The number of structural features of the '<em>Supply Problem</em>' class.
     * <!-- begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int SUPPLY_PROBLEM_FEATURE_COUNT = 11 + 1;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int THESAURUS_ENCOUNTER_TEMPLATE_LINK__ID = 0;

    /**
     * The feature id for the '<em><b>Icpc2 Code</b></em>' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int THESAURUS_ENCOUNTER_TEMPLATE_LINK__ICPC2_CODE = 1;

    /**
     * The feature id for the '<em><b>Icd10 Code</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int THESAURUS_ENCOUNTER_TEMPLATE_LINK__ICD10_CODE = 2;

    /**
     * The feature id for the '<em><b>Ibui Code</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int THESAURUS_ENCOUNTER_TEMPLATE_LINK__IBUI_CODE = 3;

    /**
     * The feature id for the '<em><b>Encounter Template</b></em>' reference. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int THESAURUS_ENCOUNTER_TEMPLATE_LINK__ENCOUNTER_TEMPLATE = 4;

    /**
     * The number of structural features of the '<em>Thesaurus Encounter Template Link</em>'
     * class. <!-- begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int THESAURUS_ENCOUNTER_TEMPLATE_LINK_FEATURE_COUNT = 4 + 1;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int THESAURUS_FR__ID = 0;

    /**
     * The feature id for the '<em><b>Ibui Code</b></em>' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int THESAURUS_FR__IBUI_CODE = 1;

    /**
     * The feature id for the '<em><b>Word</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int THESAURUS_FR__WORD = 2;

    /**
     * The feature id for the '<em><b>Deleted</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int THESAURUS_FR__DELETED = 3;

    /**
     * The number of structural features of the '<em>Thesaurus Fr</em>' class. <!--
     * begin-user-doc --> <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int THESAURUS_FR_FEATURE_COUNT = 3 + 1;

    /**
     * The feature id for the '<em><b>Id</b></em>' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc --> 
     * @generated
     * @ordered
     */
    public static final int THESAURUS_NL__ID = 0;

}

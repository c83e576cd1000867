package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.EnumsPackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class LookupPackage extends EPackageImpl {
	/**
	 * The feature id for the '<em><b>Ibui Code</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int THESAURUS_NL__IBUI_CODE = 1;

	/**
	 * The feature id for the '<em><b>Word</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int THESAURUS_NL__WORD = 2;

	/**
	 * The feature id for the '<em><b>Deleted</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int THESAURUS_NL__DELETED = 3;

	/**
	 * The number of structural features of the '<em>Thesaurus NL</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int THESAURUS_NL_FEATURE_COUNT = 4;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int THESAURUS_PARAMETER_SET_LINK__ID = 0;

	/**
	 * The feature id for the '<em><b>Parameter Set</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int THESAURUS_PARAMETER_SET_LINK__PARAMETER_SET = 1;

	/**
	 * The feature id for the '<em><b>Icpc2 Code</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int THESAURUS_PARAMETER_SET_LINK__ICPC2_CODE = 2;

	/**
	 * The feature id for the '<em><b>Ibui Code</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int THESAURUS_PARAMETER_SET_LINK__IBUI_CODE = 3;

	/**
	 * The feature id for the '<em><b>Icd10 Code</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int THESAURUS_PARAMETER_SET_LINK__ICD10_CODE = 4;

	/**
	 * The number of structural features of the '<em>Thesaurus Parameter Set Link</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int THESAURUS_PARAMETER_SET_LINK_FEATURE_COUNT = 5;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int TITLE__ID = 0;

	/**
	 * The feature id for the '<em><b>Code</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int TITLE__CODE = 1;

	/**
	 * The feature id for the '<em><b>Description NL</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int TITLE__DESCRIPTION_NL = 2;

	/**
	 * The feature id for the '<em><b>Description FR</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int TITLE__DESCRIPTION_FR = 3;

	/**
	 * The feature id for the '<em><b>Description EN</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int TITLE__DESCRIPTION_EN = 4;

	/**
	 * The number of structural features of the '<em>Title</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int TITLE_FEATURE_COUNT = 5;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int TREATMENT_MEDI_DOC__ID = 0;

	/**
	 * The feature id for the '<em><b>Code</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int TREATMENT_MEDI_DOC__CODE = 1;

	/**
	 * The feature id for the '<em><b>Description NL</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int TREATMENT_MEDI_DOC__DESCRIPTION_NL = 2;

	/**
	 * The feature id for the '<em><b>Description FR</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int TREATMENT_MEDI_DOC__DESCRIPTION_FR = 3;

	/**
	 * The feature id for the '<em><b>Category</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int TREATMENT_MEDI_DOC__CATEGORY = 4;

	/**
	 * The feature id for the '<em><b>Ibui Code</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int TREATMENT_MEDI_DOC__IBUI_CODE = 5;

	/**
	 * The feature id for the '<em><b>Icpc2 Code</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int TREATMENT_MEDI_DOC__ICPC2_CODE = 6;

	/**
	 * The feature id for the '<em><b>Type</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int TREATMENT_MEDI_DOC__TYPE = 7;

	/**
	 * The feature id for the '<em><b>Synonym NL</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int TREATMENT_MEDI_DOC__SYNONYM_NL = 8;

	/**
	 * The feature id for the '<em><b>Synonym FR</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int TREATMENT_MEDI_DOC__SYNONYM_FR = 9;

	/**
	 * The feature id for the '<em><b>Outdated NL</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int TREATMENT_MEDI_DOC__OUTDATED_NL = 10;

	/**
	 * The feature id for the '<em><b>Outdated FR</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int TREATMENT_MEDI_DOC__OUTDATED_FR = 11;

	/**
	 * The number of structural features of the '<em>Treatment Medi Doc</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int TREATMENT_MEDI_DOC_FEATURE_COUNT = 12;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int UNIT__ID = 0;

	/**
	 * The feature id for the '<em><b>Code</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int UNIT__CODE = 1;

	/**
	 * The feature id for the '<em><b>Description NL</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int UNIT__DESCRIPTION_NL = 2;

	/**
	 * The feature id for the '<em><b>Description FR</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int UNIT__DESCRIPTION_FR = 3;

	/**
	 * The feature id for the '<em><b>Description EN</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int UNIT__DESCRIPTION_EN = 4;

	/**
	 * The number of structural features of the '<em>Unit</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int UNIT_FEATURE_COUNT = 5;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VI_SUPPORT__ID = 0;

	/**
	 * The feature id for the '<em><b>Vi</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VI_SUPPORT__VI = 1;

	/**
	 * The feature id for the '<em><b>Email NL</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VI_SUPPORT__EMAIL_NL = 2;

	/**
	 * The feature id for the '<em><b>Email FR</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VI_SUPPORT__EMAIL_FR = 3;

	/**
	 * The feature id for the '<em><b>Phone NL</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VI_SUPPORT__PHONE_NL = 4;

	/**
	 * The feature id for the '<em><b>Phone FR</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VI_SUPPORT__PHONE_FR = 5;

	/**
	 * The feature id for the '<em><b>Company Name NL</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VI_SUPPORT__COMPANY_NAME_NL = 6;

	/**
	 * The feature id for the '<em><b>Company Name FR</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VI_SUPPORT__COMPANY_NAME_FR = 7;

	/**
	 * The feature id for the '<em><b>Physio Address NL</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VI_SUPPORT__PHYSIO_ADDRESS_NL = 8;

	/**
	 * The feature id for the '<em><b>Physio Address FR</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VI_SUPPORT__PHYSIO_ADDRESS_FR = 9;

	/**
	 * The feature id for the '<em><b>Physio Phone NL</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VI_SUPPORT__PHYSIO_PHONE_NL = 10;

	/**
	 * The feature id for the '<em><b>Physio Phone FR</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VI_SUPPORT__PHYSIO_PHONE_FR = 11;

	/**
	 * The feature id for the '<em><b>Physio Email NL</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VI_SUPPORT__PHYSIO_EMAIL_NL = 12;

	/**
	 * The feature id for the '<em><b>Physio Email FR</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VI_SUPPORT__PHYSIO_EMAIL_FR = 13;

	/**
	 * The feature id for the '<em><b>Physio Fax</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VI_SUPPORT__PHYSIO_FAX = 14;

	/**
	 * The number of structural features of the '<em>VI Support</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VI_SUPPORT_FEATURE_COUNT = 15;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VOS__ID = 0;

	/**
	 * The feature id for the '<em><b>Inn Cnk Code</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VOS__INN_CNK_CODE = 1;

	/**
	 * The feature id for the '<em><b>Vmp Group Id</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VOS__VMP_GROUP_ID = 2;

	/**
	 * The feature id for the '<em><b>Description NL</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VOS__DESCRIPTION_NL = 3;

	/**
	 * The feature id for the '<em><b>Description FR</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VOS__DESCRIPTION_FR = 4;

	/**
	 * The feature id for the '<em><b>Administration Unit</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VOS__ADMINISTRATION_UNIT = 5;

	/**
	 * The feature id for the '<em><b>Outdated</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VOS__OUTDATED = 6;

	/**
	 * The feature id for the '<em><b>Narcotic</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VOS__NARCOTIC = 7;

	/**
	 * The feature id for the '<em><b>Prescribable</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VOS__PRESCRIBABLE = 8;

	/**
	 * The feature id for the '<em><b>Sam2</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VOS__SAM2 = 9;

	/**
	 * The feature id for the '<em><b>Start Date</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VOS__START_DATE = 10;

	/**
	 * The feature id for the '<em><b>End Date</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VOS__END_DATE = 11;

	/**
	 * The feature id for the '<em><b>No Generic Prescription Code</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VOS__NO_GENERIC_PRESCRIPTION_CODE = 12;

	/**
	 * The feature id for the '<em><b>No Generic Prescription Reason NL</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VOS__NO_GENERIC_PRESCRIPTION_REASON_NL = 13;

	/**
	 * The feature id for the '<em><b>No Generic Prescription Reason FR</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VOS__NO_GENERIC_PRESCRIPTION_REASON_FR = 14;

	/**
	 * The feature id for the '<em><b>No Switch Code</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VOS__NO_SWITCH_CODE = 15;

	/**
	 * The feature id for the '<em><b>No Switch Reason NL</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VOS__NO_SWITCH_REASON_NL = 16;

	/**
	 * The feature id for the '<em><b>No Switch Reason FR</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VOS__NO_SWITCH_REASON_FR = 17;

	/**
	 * The feature id for the '<em><b>Wadas</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VOS__WADAS = 18;

	/**
	 * The number of structural features of the '<em>Vos</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VOS_FEATURE_COUNT = 19;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_ADULT_PLANNING__ID = 0;

	/**
	 * The feature id for the '<em><b>Vaccin Indication</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_ADULT_PLANNING__VACCIN_INDICATION = 1;

	/**
	 * The feature id for the '<em><b>Repeat</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_ADULT_PLANNING__REPEAT = 2;

	/**
	 * The feature id for the '<em><b>Number</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_ADULT_PLANNING__NUMBER = 3;

	/**
	 * The feature id for the '<em><b>Amount</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_ADULT_PLANNING__AMOUNT = 4;

	/**
	 * The feature id for the '<em><b>Period</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_ADULT_PLANNING__PERIOD = 5;

	/**
	 * The number of structural features of the '<em>Vaccin Adult Planning</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_ADULT_PLANNING_FEATURE_COUNT = 6;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_DISEASE__ID = 0;

	/**
	 * The feature id for the '<em><b>Disease NL</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_DISEASE__DISEASE_NL = 1;

	/**
	 * The feature id for the '<em><b>Disease FR</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_DISEASE__DISEASE_FR = 2;

	/**
	 * The feature id for the '<em><b>Disease EN</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_DISEASE__DISEASE_EN = 3;

	/**
	 * The feature id for the '<em><b>Order Id</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_DISEASE__ORDER_ID = 4;

	/**
	 * The feature id for the '<em><b>Vaccin Disease Schemes</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_DISEASE__VACCIN_DISEASE_SCHEMES = 5;

	/**
	 * The number of structural features of the '<em>Vaccin Disease</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_DISEASE_FEATURE_COUNT = 6;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_DISEASE_SCHEME__ID = 0;

	/**
	 * The feature id for the '<em><b>Vaccin Disease</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_DISEASE_SCHEME__VACCIN_DISEASE = 1;

	/**
	 * The feature id for the '<em><b>Age In Months</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_DISEASE_SCHEME__AGE_IN_MONTHS = 2;

	/**
	 * The feature id for the '<em><b>Age In Years</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_DISEASE_SCHEME__AGE_IN_YEARS = 3;

	/**
	 * The feature id for the '<em><b>Number</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_DISEASE_SCHEME__NUMBER = 4;

	/**
	 * The feature id for the '<em><b>Vaccin Ind Schemes</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_DISEASE_SCHEME__VACCIN_IND_SCHEMES = 5;

	/**
	 * The feature id for the '<em><b>Type</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_DISEASE_SCHEME__TYPE = 6;

	/**
	 * The number of structural features of the '<em>Vaccin Disease Scheme</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_DISEASE_SCHEME_FEATURE_COUNT = 7;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_IND_SCHEME__ID = 0;

	/**
	 * The feature id for the '<em><b>Vaccin Disease Scheme</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_IND_SCHEME__VACCIN_DISEASE_SCHEME = 1;

	/**
	 * The feature id for the '<em><b>Indication Code</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_IND_SCHEME__INDICATION_CODE = 2;

	/**
	 * The number of structural features of the '<em>Vaccin Ind Scheme</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_IND_SCHEME_FEATURE_COUNT = 3;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_INDICATION__ID = 0;

	/**
	 * The feature id for the '<em><b>Code</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_INDICATION__CODE = 1;

	/**
	 * The feature id for the '<em><b>Description NL</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_INDICATION__DESCRIPTION_NL = 2;

	/**
	 * The feature id for the '<em><b>Description FR</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_INDICATION__DESCRIPTION_FR = 3;

	/**
	 * The feature id for the '<em><b>Hyr To Vaccin Indication</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_INDICATION__HYR_TO_VACCIN_INDICATION = 4;

	/**
	 * The number of structural features of the '<em>Vaccin Indication</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_INDICATION_FEATURE_COUNT = 5;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_SCHEME__ID = 0;

	/**
	 * The feature id for the '<em><b>Vaccin Disease Scheme</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_SCHEME__VACCIN_DISEASE_SCHEME = 1;

	/**
	 * The feature id for the '<em><b>Mpp Cv</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_SCHEME__MPP_CV = 2;

	/**
	 * The number of structural features of the '<em>Vaccin Scheme</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCIN_SCHEME_FEATURE_COUNT = 3;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCINATION_PLANNING__ID = 0;

	/**
	 * The feature id for the '<em><b>Language</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCINATION_PLANNING__LANGUAGE = 1;

	/**
	 * The feature id for the '<em><b>For All Users</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCINATION_PLANNING__FOR_ALL_USERS = 2;

	/**
	 * The feature id for the '<em><b>Condition</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCINATION_PLANNING__CONDITION = 3;

	/**
	 * The feature id for the '<em><b>Birth Date Diff Value</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCINATION_PLANNING__BIRTH_DATE_DIFF_VALUE = 4;

	/**
	 * The feature id for the '<em><b>Birth Date Diff Unit</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCINATION_PLANNING__BIRTH_DATE_DIFF_UNIT = 5;

	/**
	 * The feature id for the '<em><b>Type Code</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCINATION_PLANNING__TYPE_CODE = 6;

	/**
	 * The feature id for the '<em><b>Type Value</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCINATION_PLANNING__TYPE_VALUE = 7;

	/**
	 * The feature id for the '<em><b>Title</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCINATION_PLANNING__TITLE = 8;

	/**
	 * The feature id for the '<em><b>Title Code</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCINATION_PLANNING__TITLE_CODE = 9;

	/**
	 * The feature id for the '<em><b>Title Code Type</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCINATION_PLANNING__TITLE_CODE_TYPE = 10;

	/**
	 * The feature id for the '<em><b>Description</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCINATION_PLANNING__DESCRIPTION = 11;

	/**
	 * The number of structural features of the '<em>Vaccination Planning</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCINATION_PLANNING_FEATURE_COUNT = 12;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCINNET_INDICATION__ID = 0;

	/**
	 * The feature id for the '<em><b>Vaccinnet Code</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCINNET_INDICATION__VACCINNET_CODE = 1;

	/**
	 * The feature id for the '<em><b>Indication</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCINNET_INDICATION__INDICATION = 2;

	/**
	 * The number of structural features of the '<em>Vaccinnet Indication</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VACCINNET_INDICATION_FEATURE_COUNT = 3;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VMP__ID = 0;

	/**
	 * The feature id for the '<em><b>Vmp Code</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VMP__VMP_CODE = 1;

	/**
	 * The feature id for the '<em><b>Description NL</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VMP__DESCRIPTION_NL = 2;

	/**
	 * The feature id for the '<em><b>Description FR</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VMP__DESCRIPTION_FR = 3;

	/**
	 * The number of structural features of the '<em>Vmp</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int VMP_FEATURE_COUNT = 4;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int WADA__ID = 0;

	/**
	 * The feature id for the '<em><b>Code</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int WADA__CODE = 1;

	/**
	 * The feature id for the '<em><b>Name NL</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int WADA__NAME_NL = 2;

	/**
	 * The feature id for the '<em><b>Name FR</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int WADA__NAME_FR = 3;

	/**
	 * The feature id for the '<em><b>Description NL</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int WADA__DESCRIPTION_NL = 4;

	/**
	 * The feature id for the '<em><b>Description FR</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int WADA__DESCRIPTION_FR = 5;

	/**
	 * The number of structural features of the '<em>Wada</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int WADA_FEATURE_COUNT = 6;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int ZIP_CITY__ID = 0;

	/**
	 * The feature id for the '<em><b>Zip</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int ZIP_CITY__ZIP = 1;

	/**
	 * The feature id for the '<em><b>City</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int ZIP_CITY__CITY = 2;

	/**
	 * The feature id for the '<em><b>Nis</b></em>' feature.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int ZIP_CITY__NIS = 3;

	/**
	 * The number of structural features of the '<em>Zip City</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int ZIP_CITY_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '<em>Big Decimal</em>' data type.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int BIG_DECIMAL = 105;

	/**
	 * The meta object id for the '<em>Boolean</em>' data type.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int BOOLEAN = 106;

	/**
	 * The meta object id for the '<em>Cardiovascular Severity Type</em>' data type.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int CARDIOVASCULAR_SEVERITY_TYPE = 107;

	/**
	 * The meta object id for the '<em>Domain</em>' data type.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int DOMAIN = 108;

	/**
	 * The meta object id for the '<em>Double</em>' data type.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int DOUBLE = 109;

	/**
	 * The meta object id for the '<em>EBoolean</em>' data type.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int EBOOLEAN = 110;

	/**
	 * The meta object id for the '<em>EChar</em>' data type.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int ECHAR = 111;

	/**
	 * The meta object id for the '<em>EInt</em>' data type.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int EINT = 112;

	/**
	 * The meta object id for the '<em>ELong</em>' data type.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int ELONG = 113;

	/**
	 * The meta object id for the '<em>External DB Type</em>' data type.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int EXTERNAL_DB_TYPE = 114;

	/**
	 * The meta object id for the '<em>Gender Restriction</em>' data type.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int GENDER_RESTRICTION = 115;

	/**
	 * The meta object id for the '<em>Integer</em>' data type.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int INTEGER = 116;

	/**
	 * The meta object id for the '<em>Long</em>' data type.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int LONG = 117;

	/**
	 * The meta object id for the '<em>Part Text Type</em>' data type.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int PART_TEXT_TYPE = 118;

	/**
	 * The meta object id for the '<em>Specification Code</em>' data type.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int SPECIFICATION_CODE = 119;

	/**
	 * The meta object id for the '<em>Status</em>' data type.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int STATUS = 120;

	/**
	 * The meta object id for the '<em>String</em>' data type.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	public static final int STRING = 121;

	// Set once init() has run, so later calls return the registered package
	private static boolean isInited = false;

	public static final LookupPackage eINSTANCE = init();

	protected String packageFilename = "lookup.ecore";

	// Classifiers, resolved lazily from the registered package
	private EClass accessTemplateEClass = null;
	private EClass accessTemplatePermissionEClass = null;
	private EClass administrationRouteEClass = null;
	private EClass administrationUnitEClass = null;
	private EClass agendaProviderEClass = null;
	private EClass atcIndicationEClass = null;
	private EClass bodyPartEClass = null;
	private EClass builtInParameterSetSpecialtyAccessEClass = null;
	private EClass builtInParameterCodeSetLinkEClass = null;
	private EClass builtInParameterSetEClass = null;
	private EClass builtInParameterTitleEClass = null;
	private EClass cardiovascularScoreEClass = null;
	private EClass careApproachPlanningEClass = null;
	private EClass carePlanActivityEClass = null;
	private EClass civilStatusEClass = null;
	private EClass clinicalLabelEClass = null;
	private EClass cnkIndicationEClass = null;
	private EClass codedConsentEClass = null;
	private EClass codedConsentSubTypeEClass = null;
	private EClass contactScreenEClass = null;
	private EClass contactScreenPartEClass = null;
	private EClass contactScreenPartMedicalEClass = null;
	private EClass contactScreenPartTextEClass = null;
	private EClass encounterTemplateEClass = null;
	private EClass encounterTemplateClinicalNoteEClass = null;
	private EClass encounterTemplateDocumentEClass = null;
	private EClass countryNationalityEClass = null;
	private EClass dayPeriodEClass = null;
	private EClass defaultCareElementForCareApproachEClass = null;
	private EClass descriptionLookupEntityEClass = null;
	private EClass enrollmentCodeToThesaurusCodesEClass = null;
	private EClass enrollmentTypeEClass = null;
	private EClass externalDBVersionEClass = null;
	private EClass externalLinkEClass = null;
	private EClass faggSiteUrlEClass = null;
	private EClass hcPartyTypeEClass = null;
	private EClass hierarchyEClass = null;
	private EClass hyrToVaccinIndicationEClass = null;
	private EClass icd10CodeEClass = null;
	private EClass icpc2ChapterEClass = null;
	private EClass icpc2CodeEClass = null;
	private EClass indicationEClass = null;
	private EClass ingredientEClass = null;
	private EClass insulineMedicationEClass = null;
	private EClass libraryDocumentEClass = null;
	private EClass libraryDocumentCodeEClass = null;
	private EClass lifecycleEClass = null;
	private EClass localisationEClass = null;
	private EClass lookupEntityEClass = null;
	private EClass lookupHubEClass = null;
	private EClass lookupLanguageEClass = null;
	private EClass lookupSpecialityEClass = null;
	private EClass map3CharNihiiToSpecialtyEClass = null;
	private EClass map3CharNihiiToSpecialtyPKEClass = null;
	private EClass medicationAmountEClass = null;
	private EClass medicationTemplateEClass = null;
	private EClass nomenclatureEClass = null;
	private EClass paragraphEClass = null;
	private EClass patientWillEClass = null;
	private EClass periodicityEClass = null;
	private EClass physioClosureEClass = null;
	private EClass physioEvaluationEClass = null;
	private EClass physioPathologyEClass = null;
	private EClass physioPathologyCodeEClass = null;
	private EClass physioTreatmentEClass = null;
	private EClass planningTypeEClass = null;
	private EClass productPackageEClass = null;
	private EClass professionEClass = null;
	private EClass professionalExposureEClass = null;
	private EClass rxMedidocAxisEClass = null;
	private EClass rxMedidocTitlesEClass = null;
	private EClass relationEClass = null;
	private EClass reportMedidocAxisEClass = null;
	private EClass reportMedidocTitlesEClass = null;
	private EClass resultCodeEClass = null;
	private EClass resultEnumValueEClass = null;
	private EClass resultInternalCodeEClass = null;
	private EClass resultUnitEClass = null;
	private EClass substanceEClass = null;
	private EClass supplyProblemEClass = null;
	private EClass thesaurusFREClass = null;
	private EClass thesaurusNLEClass = null;
	private EClass thesaurusParameterSetLinkEClass = null;
	private EClass titleEClass = null;
	private EClass treatmentMediDocEClass = null;
	private EClass unitEClass = null;
	private EClass viSupportEClass = null;
	private EClass vosEClass = null;
	private EClass vaccinAdultPlanningEClass = null;
	private EClass vaccinDiseaseEClass = null;
	private EClass vaccinDiseaseSchemeEClass = null;
	private EClass vaccinIndSchemeEClass = null;
	private EClass vaccinIndicationEClass = null;
	private EClass vaccinSchemeEClass = null;
	private EClass vaccinationPlanningEClass = null;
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
	private boolean isFixed = false;

	private LookupPackage() {
		super("http://www.seldetor.be/EMRServer/2013/lookup", LookupFactory.eINSTANCE);
	}

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
	 * <!-- begin-user-doc -->
	 * This method is used to initialize {@link LookupPackage#eINSTANCE} when that field is accessed.
	 * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static LookupPackage init() {
		if (isInited) return (LookupPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup");

		// Obtain or create and register package
		Object registeredLookupPackage = EPackage.Registry.INSTANCE.get("http://www.seldetor.be/EMRServer/2013/lookup");
		LookupPackage theLookupPackage = registeredLookupPackage instanceof LookupPackage ? (LookupPackage)registeredLookupPackage : new LookupPackage();

		isInited = true;

		// Initialize simple dependencies
		EnumsPackage.eINSTANCE.eClass();

		// Load packages
		theLookupPackage.loadPackage();

		// Fix loaded packages
		theLookupPackage.fixPackageContents();

		// Mark meta-data to indicate it can't be changed
		theLookupPackage.freeze();


		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put("http://www.seldetor.be/EMRServer/2013/lookup", theLookupPackage);
		return theLookupPackage;
	}

	/**
	 * Returns the meta object for class '<em>Access Template</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Access Template</em>'.
	 * @generated
	 */
	public EClass getAccessTemplate() {
		if (accessTemplateEClass == null) {
			accessTemplateEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(0);
		}
		return accessTemplateEClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Role</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Role</em>'.
	 * @see #getAccessTemplate()
	 * @generated
	 */
	public EAttribute getAccessTemplate_Role() {
		return (EAttribute)getAccessTemplate().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '<em>Specialist Id</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Specialist Id</em>'.
	 * @see #getAccessTemplate()
	 * @generated
	 */
	public EAttribute getAccessTemplate_SpecialistId() {
		return (EAttribute)getAccessTemplate().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '<em>Name</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see #getAccessTemplate()
	 * @generated
	 */
	public EAttribute getAccessTemplate_Name() {
		return (EAttribute)getAccessTemplate().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '<em>Version</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Version</em>'.
	 * @see #getAccessTemplate()
	 * @generated
	 */
	public EAttribute getAccessTemplate_Version() {
		return (EAttribute)getAccessTemplate().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for class '<em>Access Template Permission</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Access Template Permission</em>'.
	 * @generated
	 */
	public EClass getAccessTemplatePermission() {
		if (accessTemplatePermissionEClass == null) {
			accessTemplatePermissionEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(1);
		}
		return accessTemplatePermissionEClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Module</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Module</em>'.
	 * @see #getAccessTemplatePermission()
	 * @generated
	 */
	public EAttribute getAccessTemplatePermission_Module() {
		return (EAttribute)getAccessTemplatePermission().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '<em>Domain</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Domain</em>'.
	 * @see #getAccessTemplatePermission()
	 * @generated
	 */
	public EAttribute getAccessTemplatePermission_Domain() {
		return (EAttribute)getAccessTemplatePermission().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the reference '<em>Access Template</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Access Template</em>'.
	 * @see #getAccessTemplatePermission()
	 * @generated
	 */
	public EReference getAccessTemplatePermission_AccessTemplate() {
		return (EReference)getAccessTemplatePermission().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '<em>Read Right</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Read Right</em>'.
	 * @see #getAccessTemplatePermission()
	 * @generated
	 */
	public EAttribute getAccessTemplatePermission_ReadRight() {
		return (EAttribute)getAccessTemplatePermission().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '<em>Create Right</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Create Right</em>'.
	 * @see #getAccessTemplatePermission()
	 * @generated
	 */
	public EAttribute getAccessTemplatePermission_CreateRight() {
		return (EAttribute)getAccessTemplatePermission().getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '<em>Modify Right</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Modify Right</em>'.
	 * @see #getAccessTemplatePermission()
	 * @generated
	 */
	public EAttribute getAccessTemplatePermission_ModifyRight() {
		return (EAttribute)getAccessTemplatePermission().getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the attribute '<em>Delete Right</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Delete Right</em>'.
	 * @see #getAccessTemplatePermission()
	 * @generated
	 */
	public EAttribute getAccessTemplatePermission_DeleteRight() {
		return (EAttribute)getAccessTemplatePermission().getEStructuralFeatures().get(6);
	}

	/**
	 * Returns the meta object for the attribute '<em>Merge Right</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Merge Right</em>'.
	 * @see #getAccessTemplatePermission()
	 * @generated
	 */
	public EAttribute getAccessTemplatePermission_MergeRight() {
		return (EAttribute)getAccessTemplatePermission().getEStructuralFeatures().get(7);
	}

	/**
	 * Returns the meta object for class '<em>Administration Route</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Administration Route</em>'.
	 * @generated
	 */
	public EClass getAdministrationRoute() {
		if (administrationRouteEClass == null) {
			administrationRouteEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(2);
		}
		return administrationRouteEClass;
	}

	/**
	 * Returns the meta object for the attribute '<em>Kmehr Code</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Kmehr Code</em>'.
	 * @see #getAdministrationRoute()
	 * @generated
	 */
	public EAttribute getAdministrationRoute_KmehrCode() {
		return (EAttribute)getAdministrationRoute().getEStructuralFeatures().get(0);
	}

	/**
	 * Returns the meta object for the attribute '<em>Description EN</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Description EN</em>'.
	 * @see #getAdministrationRoute()
	 * @generated
	 */
	public EAttribute getAdministrationRoute_DescriptionEN() {
		return (EAttribute)getAdministrationRoute().getEStructuralFeatures().get(1);
	}

	/**
	 * Returns the meta object for the attribute '<em>Description FR</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Description FR</em>'.
	 * @see #getAdministrationRoute()
	 * @generated
	 */
	public EAttribute getAdministrationRoute_DescriptionFR() {
		return (EAttribute)getAdministrationRoute().getEStructuralFeatures().get(2);
	}

	/**
	 * Returns the meta object for the attribute '<em>Description NL</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Description NL</em>'.
	 * @see #getAdministrationRoute()
	 * @generated
	 */
	public EAttribute getAdministrationRoute_DescriptionNL() {
		return (EAttribute)getAdministrationRoute().getEStructuralFeatures().get(3);
	}

	/**
	 * Returns the meta object for the attribute '<em>Patient Description NL</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Patient Description NL</em>'.
	 * @see #getAdministrationRoute()
	 * @generated
	 */
	public EAttribute getAdministrationRoute_PatientDescriptionNL() {
		return (EAttribute)getAdministrationRoute().getEStructuralFeatures().get(4);
	}

	/**
	 * Returns the meta object for the attribute '<em>Patient Description FR</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Patient Description FR</em>'.
	 * @see #getAdministrationRoute()
	 * @generated
	 */
	public EAttribute getAdministrationRoute_PatientDescriptionFR() {
		return (EAttribute)getAdministrationRoute().getEStructuralFeatures().get(5);
	}

	/**
	 * Returns the meta object for the attribute '<em>Outdated</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Outdated</em>'.
	 * @see #getAdministrationRoute()
	 * @generated
	 */
	public EAttribute getAdministrationRoute_Outdated() {
		return (EAttribute)getAdministrationRoute().getEStructuralFeatures().get(6);
	}

	/**
	 * Returns the meta object for the attribute '<em>Priority</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Priority</em>'.
	 * @see #getAdministrationRoute()
	 * @generated
	 */
	public EAttribute getAdministrationRoute_Priority() {
		return (EAttribute)getAdministrationRoute().getEStructuralFeatures().get(7);
	}

}

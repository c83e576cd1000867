package be.seldetor.emr.common.lookup;

import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The lookup package: its name and namespace constants, and the class identifiers and feature
 * indices of the lookup entities.
 */
public class LookupPackage extends EPackageImpl {

	/**
	 * The package name.
	 */
	public static final String eNAME = "lookup";

	/**
	 * The package namespace URI.
	 */
	public static final String eNS_URI = "http://www.vendor.example/EMRServer/2013/lookup";

	/**
	 * The package namespace name.
	 */
	public static final String eNS_PREFIX = "lookup";

	/**
	 * The meta object id for the '<em>Lookup Entity</em>' class.
	 */
	public static final int LOOKUP_ENTITY = 49;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 */
	public static final int LOOKUP_ENTITY__ID = 0;

	/**
	 * The number of structural features of the '<em>Lookup Entity</em>' class.
	 */
	public static final int LOOKUP_ENTITY_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '<em>Access Template</em>' class.
	 */
	public static final int ACCESS_TEMPLATE = 0;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 */
	public static final int ACCESS_TEMPLATE__ID = LOOKUP_ENTITY__ID;

	/**
	 * The feature id for the '<em><b>Role</b></em>' attribute.
	 */
	public static final int ACCESS_TEMPLATE__ROLE = LOOKUP_ENTITY_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Specialist Id</b></em>' attribute.
	 */
	public static final int ACCESS_TEMPLATE__SPECIALIST_ID = LOOKUP_ENTITY_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 */
	public static final int ACCESS_TEMPLATE__NAME = LOOKUP_ENTITY_FEATURE_COUNT + 2;

	/**
	 * The feature id for the '<em><b>Version</b></em>' attribute.
	 */
	public static final int ACCESS_TEMPLATE__VERSION = LOOKUP_ENTITY_FEATURE_COUNT + 3;

	/**
	 * The number of structural features of the '<em>Access Template</em>' class.
	 */
	public static final int ACCESS_TEMPLATE_FEATURE_COUNT = LOOKUP_ENTITY_FEATURE_COUNT + 4;

	/**
	 * The meta object id for the '<em>Access Template Permission</em>' class.
	 */
	public static final int ACCESS_TEMPLATE_PERMISSION = 1;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 */
	public static final int ACCESS_TEMPLATE_PERMISSION__ID = LOOKUP_ENTITY__ID;

	/**
	 * The feature id for the '<em><b>Module</b></em>' attribute.
	 */
	public static final int ACCESS_TEMPLATE_PERMISSION__MODULE = LOOKUP_ENTITY_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Domain</b></em>' feature.
	 */
	public static final int ACCESS_TEMPLATE_PERMISSION__DOMAIN = LOOKUP_ENTITY_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>Access Template</b></em>' feature.
	 */
	public static final int ACCESS_TEMPLATE_PERMISSION__ACCESS_TEMPLATE = LOOKUP_ENTITY_FEATURE_COUNT + 2;

	/**
	 * The feature id for the '<em><b>Read Right</b></em>' attribute.
	 */
	public static final int ACCESS_TEMPLATE_PERMISSION__READ_RIGHT = LOOKUP_ENTITY_FEATURE_COUNT + 3;

	/**
	 * The feature id for the '<em><b>Create Right</b></em>' attribute.
	 */
	public static final int ACCESS_TEMPLATE_PERMISSION__CREATE_RIGHT = LOOKUP_ENTITY_FEATURE_COUNT + 4;

	/**
	 * The feature id for the '<em><b>Modify Right</b></em>' attribute.
	 */
	public static final int ACCESS_TEMPLATE_PERMISSION__MODIFY_RIGHT = LOOKUP_ENTITY_FEATURE_COUNT + 5;

	/**
	 * The feature id for the '<em><b>Delete Right</b></em>' attribute.
	 */
	public static final int ACCESS_TEMPLATE_PERMISSION__DELETE_RIGHT = LOOKUP_ENTITY_FEATURE_COUNT + 6;

	/**
	 * The feature id for the '<em><b>Merge Right</b></em>' attribute.
	 */
	public static final int ACCESS_TEMPLATE_PERMISSION__MERGE_RIGHT = LOOKUP_ENTITY_FEATURE_COUNT + 7;

	/**
	 * The number of structural features of the '<em>Access Template Permission</em>' class.
	 */
	public static final int ACCESS_TEMPLATE_PERMISSION_FEATURE_COUNT = LOOKUP_ENTITY_FEATURE_COUNT + 8;

	/**
	 * The meta object id for the '<em>Administration Route</em>' class.
	 */
	public static final int ADMINISTRATION_ROUTE = 2;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 */
	public static final int ADMINISTRATION_ROUTE__ID = LOOKUP_ENTITY__ID;

	/**
	 * The feature id for the '<em><b>Kmehr Code</b></em>' attribute.
	 */
	public static final int ADMINISTRATION_ROUTE__KMEHR_CODE = LOOKUP_ENTITY_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Description En</b></em>' attribute.
	 */
	public static final int ADMINISTRATION_ROUTE__DESCRIPTION_EN = LOOKUP_ENTITY_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>Description Fr</b></em>' attribute.
	 */
	public static final int ADMINISTRATION_ROUTE__DESCRIPTION_FR = LOOKUP_ENTITY_FEATURE_COUNT + 2;

	/**
	 * The feature id for the '<em><b>Description Nl</b></em>' attribute.
	 */
	public static final int ADMINISTRATION_ROUTE__DESCRIPTION_NL = LOOKUP_ENTITY_FEATURE_COUNT + 3;

	/**
	 * The feature id for the '<em><b>Patient Description Nl</b></em>' attribute.
	 */
	public static final int ADMINISTRATION_ROUTE__PATIENT_DESCRIPTION_NL = LOOKUP_ENTITY_FEATURE_COUNT + 4;

	/**
	 * The feature id for the '<em><b>Patient Description Fr</b></em>' attribute.
	 */
	public static final int ADMINISTRATION_ROUTE__PATIENT_DESCRIPTION_FR = LOOKUP_ENTITY_FEATURE_COUNT + 5;

	/**
	 * The feature id for the '<em><b>Outdated</b></em>' attribute.
	 */
	public static final int ADMINISTRATION_ROUTE__OUTDATED = LOOKUP_ENTITY_FEATURE_COUNT + 6;

	/**
	 * The feature id for the '<em><b>Priority</b></em>' attribute.
	 */
	public static final int ADMINISTRATION_ROUTE__PRIORITY = LOOKUP_ENTITY_FEATURE_COUNT + 7;

	/**
	 * The number of structural features of the '<em>Administration Route</em>' class.
	 */
	public static final int ADMINISTRATION_ROUTE_FEATURE_COUNT = LOOKUP_ENTITY_FEATURE_COUNT + 8;

	/**
	 * The meta object id for the '<em>Administration Unit</em>' class.
	 */
	public static final int ADMINISTRATION_UNIT = 3;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 */
	public static final int ADMINISTRATION_UNIT__ID = LOOKUP_ENTITY__ID;

	/**
	 * The feature id for the '<em><b>Kmehr Code</b></em>' attribute.
	 */
	public static final int ADMINISTRATION_UNIT__KMEHR_CODE = LOOKUP_ENTITY_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Description En</b></em>' attribute.
	 */
	public static final int ADMINISTRATION_UNIT__DESCRIPTION_EN = LOOKUP_ENTITY_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>Description Fr</b></em>' attribute.
	 */
	public static final int ADMINISTRATION_UNIT__DESCRIPTION_FR = LOOKUP_ENTITY_FEATURE_COUNT + 2;

	/**
	 * The feature id for the '<em><b>Description Nl</b></em>' attribute.
	 */
	public static final int ADMINISTRATION_UNIT__DESCRIPTION_NL = LOOKUP_ENTITY_FEATURE_COUNT + 3;

	/**
	 * The feature id for the '<em><b>Patient Description Nl</b></em>' attribute.
	 */
	public static final int ADMINISTRATION_UNIT__PATIENT_DESCRIPTION_NL = LOOKUP_ENTITY_FEATURE_COUNT + 4;

	/**
	 * The feature id for the '<em><b>Patient Description Fr</b></em>' attribute.
	 */
	public static final int ADMINISTRATION_UNIT__PATIENT_DESCRIPTION_FR = LOOKUP_ENTITY_FEATURE_COUNT + 5;

	/**
	 * The feature id for the '<em><b>Outdated</b></em>' attribute.
	 */
	public static final int ADMINISTRATION_UNIT__OUTDATED = LOOKUP_ENTITY_FEATURE_COUNT + 6;

	/**
	 * The number of structural features of the '<em>Administration Unit</em>' class.
	 */
	public static final int ADMINISTRATION_UNIT_FEATURE_COUNT = LOOKUP_ENTITY_FEATURE_COUNT + 7;

	/**
	 * The meta object id for the '<em>Atc Indication</em>' class.
	 */
	public static final int ATC_INDICATION = 5;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 */
	public static final int ATC_INDICATION__ID = 0;

	/**
	 * The feature id for the '<em><b>Atc Code</b></em>' feature.
	 */
	public static final int ATC_INDICATION__ATC_CODE = 1;

	/**
	 * The feature id for the '<em><b>Indication</b></em>' feature.
	 */
	public static final int ATC_INDICATION__INDICATION = 2;

	/**
	 * The number of structural features of the '<em>Atc Indication</em>' class.
	 */
	public static final int ATC_INDICATION_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '<em>Built In Parameter Code Set Link</em>' class.
	 */
	public static final int BUILT_IN_PARAMETER_CODE_SET_LINK = 7;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_CODE_SET_LINK__ID = 0;

	/**
	 * The feature id for the '<em><b>Sort Order</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_CODE_SET_LINK__SORT_ORDER = 1;

	/**
	 * The feature id for the '<em><b>Parameter Code</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_CODE_SET_LINK__PARAMETER_CODE = 2;

	/**
	 * The feature id for the '<em><b>Parameter Unit</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_CODE_SET_LINK__PARAMETER_UNIT = 3;

	/**
	 * The feature id for the '<em><b>Parameter Set</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_CODE_SET_LINK__PARAMETER_SET = 4;

	/**
	 * The feature id for the '<em><b>Parameter Title</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_CODE_SET_LINK__PARAMETER_TITLE = 5;

	/**
	 * The number of structural features of the '<em>Built In Parameter Code Set Link</em>' class.
	 */
	public static final int BUILT_IN_PARAMETER_CODE_SET_LINK_FEATURE_COUNT = 6;

	/**
	 * The meta object id for the '<em>Built In Parameter Set</em>' class.
	 */
	public static final int BUILT_IN_PARAMETER_SET = 8;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_SET__ID = 0;

	/**
	 * The feature id for the '<em><b>Language</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_SET__LANGUAGE = 1;

	/**
	 * The feature id for the '<em><b>Title</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_SET__TITLE = 2;

	/**
	 * The feature id for the '<em><b>Content</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_SET__CONTENT = 3;

	/**
	 * The feature id for the '<em><b>Planning Visibility</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_SET__PLANNING_VISIBILITY = 4;

	/**
	 * The feature id for the '<em><b>Outdated</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_SET__OUTDATED = 5;

	/**
	 * The feature id for the '<em><b>Parameter Set Drop Down Visibility</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_SET__PARAMETER_SET_DROP_DOWN_VISIBILITY = 6;

	/**
	 * The feature id for the '<em><b>Lab Result Set Drop Down Visibility</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_SET__LAB_RESULT_SET_DROP_DOWN_VISIBILITY = 7;

	/**
	 * The feature id for the '<em><b>From Age</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_SET__FROM_AGE = 8;

	/**
	 * The feature id for the '<em><b>Till Age</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_SET__TILL_AGE = 9;

	/**
	 * The feature id for the '<em><b>Sort Order</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_SET__SORT_ORDER = 10;

	/**
	 * The feature id for the '<em><b>Gender</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_SET__GENDER = 11;

	/**
	 * The feature id for the '<em><b>Thesaurus Links</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_SET__THESAURUS_LINKS = 12;

	/**
	 * The number of structural features of the '<em>Built In Parameter Set</em>' class.
	 */
	public static final int BUILT_IN_PARAMETER_SET_FEATURE_COUNT = 13;

	/**
	 * The meta object id for the '<em>Built In Parameter Set Specialty Access</em>' class.
	 */
	public static final int BUILT_IN_PARAMETER_SET_SPECIALTY_ACCESS = 9;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_SET_SPECIALTY_ACCESS__ID = 0;

	/**
	 * The feature id for the '<em><b>Parameter Set</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_SET_SPECIALTY_ACCESS__PARAMETER_SET = 1;

	/**
	 * The feature id for the '<em><b>Specialty Id</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_SET_SPECIALTY_ACCESS__SPECIALTY_ID = 2;

	/**
	 * The number of structural features of the '<em>Built In Parameter Set Specialty Access</em>' class.
	 */
	public static final int BUILT_IN_PARAMETER_SET_SPECIALTY_ACCESS_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '<em>Built In Parameter Title</em>' class.
	 */
	public static final int BUILT_IN_PARAMETER_TITLE = 10;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_TITLE__ID = 0;

	/**
	 * The feature id for the '<em><b>Size</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_TITLE__SIZE = 1;

	/**
	 * The feature id for the '<em><b>Title</b></em>' feature.
	 */
	public static final int BUILT_IN_PARAMETER_TITLE__TITLE = 2;

	/**
	 * The number of structural features of the '<em>Built In Parameter Title</em>' class.
	 */
	public static final int BUILT_IN_PARAMETER_TITLE_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '<em>Cardiovascular Score</em>' class.
	 */
	public static final int CARDIOVASCULAR_SCORE = 11;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 */
	public static final int CARDIOVASCULAR_SCORE__ID = 0;

	/**
	 * The feature id for the '<em><b>From Age</b></em>' feature.
	 */
	public static final int CARDIOVASCULAR_SCORE__FROM_AGE = 1;

	/**
	 * The feature id for the '<em><b>Till Age</b></em>' feature.
	 */
	public static final int CARDIOVASCULAR_SCORE__TILL_AGE = 2;

	/**
	 * The feature id for the '<em><b>Smoking</b></em>' feature.
	 */
	public static final int CARDIOVASCULAR_SCORE__SMOKING = 3;

	/**
	 * The feature id for the '<em><b>Gender</b></em>' feature.
	 */
	public static final int CARDIOVASCULAR_SCORE__GENDER = 4;

	/**
	 * The feature id for the '<em><b>Score</b></em>' feature.
	 */
	public static final int CARDIOVASCULAR_SCORE__SCORE = 5;

	/**
	 * The feature id for the '<em><b>Severity</b></em>' feature.
	 */
	public static final int CARDIOVASCULAR_SCORE__SEVERITY = 6;

	/**
	 * The feature id for the '<em><b>From Cholesterol</b></em>' feature.
	 */
	public static final int CARDIOVASCULAR_SCORE__FROM_CHOLESTEROL = 7;

	/**
	 * The feature id for the '<em><b>Till Cholesterol</b></em>' feature.
	 */
	public static final int CARDIOVASCULAR_SCORE__TILL_CHOLESTEROL = 8;

	/**
	 * The feature id for the '<em><b>From Systolic Blood Pressure</b></em>' feature.
	 */
	public static final int CARDIOVASCULAR_SCORE__FROM_SYSTOLIC_BLOOD_PRESSURE = 9;

	/**
	 * The feature id for the '<em><b>Till Systolic Blood Pressure</b></em>' feature.
	 */
	public static final int CARDIOVASCULAR_SCORE__TILL_SYSTOLIC_BLOOD_PRESSURE = 10;

	/**
	 * The number of structural features of the '<em>Cardiovascular Score</em>' class.
	 */
	public static final int CARDIOVASCULAR_SCORE_FEATURE_COUNT = 11;

	/**
	 * The meta object id for the '<em>Care Approach Planning</em>' class.
	 */
	public static final int CARE_APPROACH_PLANNING = 12;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 */
	public static final int CARE_APPROACH_PLANNING__ID = 0;

	/**
	 * The feature id for the '<em><b>For All Users</b></em>' feature.
	 */
	public static final int CARE_APPROACH_PLANNING__FOR_ALL_USERS = 1;

	/**
	 * The feature id for the '<em><b>Care Approach</b></em>' feature.
	 */
	public static final int CARE_APPROACH_PLANNING__CARE_APPROACH = 2;

	/**
	 * The feature id for the '<em><b>Condition</b></em>' feature.
	 */
	public static final int CARE_APPROACH_PLANNING__CONDITION = 3;

	/**
	 * The feature id for the '<em><b>Type Value</b></em>' feature.
	 */
	public static final int CARE_APPROACH_PLANNING__TYPE_VALUE = 4;

	/**
	 * The feature id for the '<em><b>Title</b></em>' feature.
	 */
	public static final int CARE_APPROACH_PLANNING__TITLE = 5;

	/**
	 * The feature id for the '<em><b>Title Code</b></em>' feature.
	 */
	public static final int CARE_APPROACH_PLANNING__TITLE_CODE = 6;

	/**
	 * The feature id for the '<em><b>Title Code Type</b></em>' feature.
	 */
	public static final int CARE_APPROACH_PLANNING__TITLE_CODE_TYPE = 7;

	/**
	 * The feature id for the '<em><b>Description</b></em>' feature.
	 */
	public static final int CARE_APPROACH_PLANNING__DESCRIPTION = 8;

	/**
	 * The feature id for the '<em><b>Recurrence Value</b></em>' feature.
	 */
	public static final int CARE_APPROACH_PLANNING__RECURRENCE_VALUE = 9;

	/**
	 * The feature id for the '<em><b>Inscription Date Diff Value</b></em>' feature.
	 */
	public static final int CARE_APPROACH_PLANNING__INSCRIPTION_DATE_DIFF_VALUE = 10;

	/**
	 * The feature id for the '<em><b>Inscription Date Diff Unit</b></em>' feature.
	 */
	public static final int CARE_APPROACH_PLANNING__INSCRIPTION_DATE_DIFF_UNIT = 11;

	/**
	 * The feature id for the '<em><b>Language</b></em>' feature.
	 */
	public static final int CARE_APPROACH_PLANNING__LANGUAGE = 12;

	/**
	 * The feature id for the '<em><b>Type Code</b></em>' feature.
	 */
	public static final int CARE_APPROACH_PLANNING__TYPE_CODE = 13;

	/**
	 * The feature id for the '<em><b>Recurrence Unit</b></em>' feature.
	 */
	public static final int CARE_APPROACH_PLANNING__RECURRENCE_UNIT = 14;

	/**
	 * The number of structural features of the '<em>Care Approach Planning</em>' class.
	 */
	public static final int CARE_APPROACH_PLANNING_FEATURE_COUNT = 15;

	/**
	 * The meta object id for the '<em>Care Plan Activity</em>' class.
	 */
	public static final int CARE_PLAN_ACTIVITY = 13;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 */
	public static final int CARE_PLAN_ACTIVITY__ID = 0;

	/**
	 * The feature id for the '<em><b>Code</b></em>' feature.
	 */
	public static final int CARE_PLAN_ACTIVITY__CODE = 1;

	/**
	 * The feature id for the '<em><b>Description Nl</b></em>' feature.
	 */
	public static final int CARE_PLAN_ACTIVITY__DESCRIPTION_NL = 2;

	/**
	 * The feature id for the '<em><b>Description Fr</b></em>' feature.
	 */
	public static final int CARE_PLAN_ACTIVITY__DESCRIPTION_FR = 3;

	/**
	 * The feature id for the '<em><b>Drop Down</b></em>' feature.
	 */
	public static final int CARE_PLAN_ACTIVITY__DROP_DOWN = 4;

	/**
	 * The feature id for the '<em><b>Physio Pathologies</b></em>' feature.
	 */
	public static final int CARE_PLAN_ACTIVITY__PHYSIO_PATHOLOGIES = 5;

	/**
	 * The number of structural features of the '<em>Care Plan Activity</em>' class.
	 */
	public static final int CARE_PLAN_ACTIVITY_FEATURE_COUNT = 6;

	/**
	 * The meta object id for the '<em>Civil Status</em>' class.
	 */
	public static final int CIVIL_STATUS = 14;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 */
	public static final int CIVIL_STATUS__ID = 0;

	/**
	 * The feature id for the '<em><b>Code</b></em>' feature.
	 */
	public static final int CIVIL_STATUS__CODE = 1;

	/**
	 * The feature id for the '<em><b>Description Nl</b></em>' feature.
	 */
	public static final int CIVIL_STATUS__DESCRIPTION_NL = 2;

	/**
	 * The feature id for the '<em><b>Description Fr</b></em>' feature.
	 */
	public static final int CIVIL_STATUS__DESCRIPTION_FR = 3;

	/**
	 * The number of structural features of the '<em>Civil Status</em>' class.
	 */
	public static final int CIVIL_STATUS_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '<em>Clinical Label</em>' class.
	 */
	public static final int CLINICAL_LABEL = 15;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__ID = 0;

	/**
	 * The feature id for the '<em><b>Ibui Code</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__IBUI_CODE = 1;

	/**
	 * The feature id for the '<em><b>Clinical Label Nl</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__CLINICAL_LABEL_NL = 2;

	/**
	 * The feature id for the '<em><b>Clinical Label Fr</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__CLINICAL_LABEL_FR = 3;

	/**
	 * The feature id for the '<em><b>Icpc2 Code</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__ICPC2_CODE = 4;

	/**
	 * The feature id for the '<em><b>Icd10 Code</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__ICD10_CODE = 5;

	/**
	 * The feature id for the '<em><b>Icpc2 Code2</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__ICPC2_CODE2 = 6;

	/**
	 * The feature id for the '<em><b>Icd10 Code2</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__ICD10_CODE2 = 7;

	/**
	 * The feature id for the '<em><b>Icpc2 Code1 X</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__ICPC2_CODE1_X = 8;

	/**
	 * The feature id for the '<em><b>Icd10 Code1 X</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__ICD10_CODE1_X = 9;

	/**
	 * The feature id for the '<em><b>Icpc2 Code2 X</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__ICPC2_CODE2_X = 10;

	/**
	 * The feature id for the '<em><b>Icd10 Code2 X</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__ICD10_CODE2_X = 11;

	/**
	 * The feature id for the '<em><b>Icpc2 Code1 Y</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__ICPC2_CODE1_Y = 12;

	/**
	 * The feature id for the '<em><b>Icd10 Code1 Y</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__ICD10_CODE1_Y = 13;

	/**
	 * The feature id for the '<em><b>Icpc2 Code2 Y</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__ICPC2_CODE2_Y = 14;

	/**
	 * The feature id for the '<em><b>Icd10 Code2 Y</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__ICD10_CODE2_Y = 15;

	/**
	 * The feature id for the '<em><b>Deleted</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__DELETED = 16;

	/**
	 * The feature id for the '<em><b>Thesaurus Nl</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__THESAURUS_NL = 17;

	/**
	 * The feature id for the '<em><b>Thesaurus Fr</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__THESAURUS_FR = 18;

	/**
	 * The feature id for the '<em><b>Snomed CT1</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__SNOMED_CT1 = 19;

	/**
	 * The feature id for the '<em><b>Snomed CT2</b></em>' feature.
	 */
	public static final int CLINICAL_LABEL__SNOMED_CT2 = 20;

	/**
	 * The number of structural features of the '<em>Clinical Label</em>' class.
	 */
	public static final int CLINICAL_LABEL_FEATURE_COUNT = 21;

	/**
	 * The meta object id for the '<em>Cnk Indication</em>' class.
	 */
	public static final int CNK_INDICATION = 16;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 */
	public static final int CNK_INDICATION__ID = 0;

	/**
	 * The feature id for the '<em><b>Cnk Code</b></em>' feature.
	 */
	public static final int CNK_INDICATION__CNK_CODE = 1;

	/**
	 * The feature id for the '<em><b>Indication</b></em>' feature.
	 */
	public static final int CNK_INDICATION__INDICATION = 2;

	/**
	 * The number of structural features of the '<em>Cnk Indication</em>' class.
	 */
	public static final int CNK_INDICATION_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '<em>Coded Consent</em>' class.
	 */
	public static final int CODED_CONSENT = 17;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 */
	public static final int CODED_CONSENT__ID = 0;

	/**
	 * The feature id for the '<em><b>Code</b></em>' feature.
	 */
	public static final int CODED_CONSENT__CODE = 1;

	/**
	 * The feature id for the '<em><b>Description Nl</b></em>' feature.
	 */
	public static final int CODED_CONSENT__DESCRIPTION_NL = 2;

	/**
	 * The feature id for the '<em><b>Description Fr</b></em>' feature.
	 */
	public static final int CODED_CONSENT__DESCRIPTION_FR = 3;

	/**
	 * The feature id for the '<em><b>Description En</b></em>' feature.
	 */
	public static final int CODED_CONSENT__DESCRIPTION_EN = 4;

	/**
	 * The feature id for the '<em><b>Physio</b></em>' feature.
	 */
	public static final int CODED_CONSENT__PHYSIO = 5;

	/**
	 * The number of structural features of the '<em>Coded Consent</em>' class.
	 */
	public static final int CODED_CONSENT_FEATURE_COUNT = 6;

	/**
	 * The meta object id for the '<em>Coded Consent Sub Type</em>' class.
	 */
	public static final int CODED_CONSENT_SUB_TYPE = 18;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 */
	public static final int CODED_CONSENT_SUB_TYPE__ID = 0;

	/**
	 * The feature id for the '<em><b>Code</b></em>' feature.
	 */
	public static final int CODED_CONSENT_SUB_TYPE__CODE = 1;

	/**
	 * The feature id for the '<em><b>Description Nl</b></em>' feature.
	 */
	public static final int CODED_CONSENT_SUB_TYPE__DESCRIPTION_NL = 2;

	/**
	 * The feature id for the '<em><b>Description Fr</b></em>' feature.
	 */
	public static final int CODED_CONSENT_SUB_TYPE__DESCRIPTION_FR = 3;

	/**
	 * The feature id for the '<em><b>Description En</b></em>' feature.
	 */
	public static final int CODED_CONSENT_SUB_TYPE__DESCRIPTION_EN = 4;

	/**
	 * The feature id for the '<em><b>Coded Consent</b></em>' feature.
	 */
	public static final int CODED_CONSENT_SUB_TYPE__CODED_CONSENT = 5;

	/**
	 * The feature id for the '<em><b>Reference Table Id</b></em>' feature.
	 */
	public static final int CODED_CONSENT_SUB_TYPE__REFERENCE_TABLE_ID = 6;

	/**
	 * The feature id for the '<em><b>Consent Type</b></em>' feature.
	 */
	public static final int CODED_CONSENT_SUB_TYPE__CONSENT_TYPE = 7;

	/**
	 * The number of structural features of the '<em>Coded Consent Sub Type</em>' class.
	 */
	public static final int CODED_CONSENT_SUB_TYPE_FEATURE_COUNT = 8;

	/**
	 * The meta object id for the '<em>Contact Screen</em>' class.
	 */
	public static final int CONTACT_SCREEN = 20;

	/**
	 * The meta object id for the '<em>Contact Screen Part</em>' class.
	 */
	public static final int CONTACT_SCREEN_PART = 21;

	/**
	 * The meta object id for the '<em>Contact Screen Part Medical</em>' class.
	 */
	public static final int CONTACT_SCREEN_PART_MEDICAL = 22;

	/**
	 * The meta object id for the '<em>Contact Screen Part Text</em>' class.
	 */
	public static final int CONTACT_SCREEN_PART_TEXT = 23;

	/**
	 * The meta object id for the '<em>Country Nationality</em>' class.
	 */
	public static final int COUNTRY_NATIONALITY = 24;

	/**
	 * The meta object id for the '<em>Day Period</em>' class.
	 */
	public static final int DAY_PERIOD = 25;

	/**
	 * The meta object id for the '<em>Default Care Element For Care Approach</em>' class.
	 */
	public static final int DEFAULT_CARE_ELEMENT_FOR_CARE_APPROACH = 26;

	/**
	 * The meta object id for the '<em>Description Lookup Entity</em>' class.
	 */
	public static final int DESCRIPTION_LOOKUP_ENTITY = 27;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 */
	public static final int DESCRIPTION_LOOKUP_ENTITY__ID = 0;

	/**
	 * The feature id for the '<em><b>Code</b></em>' feature.
	 */
	public static final int DESCRIPTION_LOOKUP_ENTITY__CODE = 1;

	/**
	 * The feature id for the '<em><b>Description Nl</b></em>' feature.
	 */
	public static final int DESCRIPTION_LOOKUP_ENTITY__DESCRIPTION_NL = 2;

	/**
	 * The feature id for the '<em><b>Description Fr</b></em>' feature.
	 */
	public static final int DESCRIPTION_LOOKUP_ENTITY__DESCRIPTION_FR = 3;

	/**
	 * The number of structural features of the '<em>Description Lookup Entity</em>' class.
	 */
	public static final int DESCRIPTION_LOOKUP_ENTITY_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '<em>Agenda Provider</em>' class.
	 */
	public static final int AGENDA_PROVIDER = 4;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 */
	public static final int AGENDA_PROVIDER__ID = 0;

	/**
	 * The feature id for the '<em><b>Code</b></em>' feature.
	 */
	public static final int AGENDA_PROVIDER__CODE = 1;

	/**
	 * The feature id for the '<em><b>Description Nl</b></em>' feature.
	 */
	public static final int AGENDA_PROVIDER__DESCRIPTION_NL = 2;

	/**
	 * The feature id for the '<em><b>Description Fr</b></em>' feature.
	 */
	public static final int AGENDA_PROVIDER__DESCRIPTION_FR = 3;

	/**
	 * The number of structural features of the '<em>Agenda Provider</em>' class.
	 */
	public static final int AGENDA_PROVIDER_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '<em>Body Part</em>' class.
	 */
	public static final int BODY_PART = 6;

	/**
	 * The feature id for the '<em><b>Id</b></em>' feature.
	 */
	public static final int BODY_PART__ID = 0;

	/**
	 * The feature id for the '<em><b>Code</b></em>' feature.
	 */
	public static final int BODY_PART__CODE = 1;

	/**
	 * The feature id for the '<em><b>Description Nl</b></em>' feature.
	 */
	public static final int BODY_PART__DESCRIPTION_NL = 2;

	/**
	 * The feature id for the '<em><b>Description Fr</b></em>' feature.
	 */
	public static final int BODY_PART__DESCRIPTION_FR = 3;

	/**
	 * The feature id for the '<em><b>Description En</b></em>' feature.
	 */
	public static final int BODY_PART__DESCRIPTION_EN = 4;

	/**
	 * The number of structural features of the '<em>Body Part</em>' class.
	 */
	public static final int BODY_PART_FEATURE_COUNT = 5;

	/**
	 * The meta object id for the '<em>Enrollment Code To Thesaurus Codes</em>' class.
	 */
	public static final int ENROLLMENT_CODE_TO_THESAURUS_CODES = 31;

	/**
	 * The meta object id for the '<em>Enrollment Type</em>' class.
	 */
	public static final int ENROLLMENT_TYPE = 32;

	/**
	 * The meta object id for the '<em>External Db Version</em>' class.
	 */
	public static final int EXTERNAL_DB_VERSION = 33;

	/**
	 * The meta object id for the '<em>Fagg Site Url</em>' class.
	 */
	public static final int FAGG_SITE_URL = 35;

	/**
	 * The meta object id for the '<em>Hierarchy</em>' class.
	 */
	public static final int HIERARCHY = 37;

	/**
	 * The meta object id for the '<em>Hyr To Vaccin Indication</em>' class.
	 */
	public static final int HYR_TO_VACCIN_INDICATION = 38;

	/**
	 * The meta object id for the '<em>Icd10 Code</em>' class.
	 */
	public static final int ICD10_CODE = 39;

	/**
	 * The meta object id for the '<em>Icpc2 Chapter</em>' class.
	 */
	public static final int ICPC2_CHAPTER = 40;

	/**
	 * The meta object id for the '<em>Icpc2 Code</em>' class.
	 */
	public static final int ICPC2_CODE = 41;

	/**
	 * The meta object id for the '<em>Indication</em>' class.
	 */
	public static final int INDICATION = 42;

	/**
	 * The meta object id for the '<em>Ingredient</em>' class.
	 */
	public static final int INGREDIENT = 43;

	/**
	 * The meta object id for the '<em>Insuline Medication</em>' class.
	 */
	public static final int INSULINE_MEDICATION = 44;

	/**
	 * The meta object id for the '<em>Library Document</em>' class.
	 */
	public static final int LIBRARY_DOCUMENT = 45;

	/**
	 * The meta object id for the '<em>Library Document Code</em>' class.
	 */
	public static final int LIBRARY_DOCUMENT_CODE = 46;

	/**
	 * The meta object id for the '<em>Lifecycle</em>' class.
	 */
	public static final int LIFECYCLE = 47;

	/**
	 * The meta object id for the '<em>Lookup Hub</em>' class.
	 */
	public static final int LOOKUP_HUB = 50;

	/**
	 * The meta object id for the '<em>Lookup Language</em>' class.
	 */
	public static final int LOOKUP_LANGUAGE = 51;

	/**
	 * The meta object id for the '<em>Lookup Speciality</em>' class.
	 */
	public static final int LOOKUP_SPECIALITY = 52;

	/**
	 * The meta object id for the '<em>Map3 Char Nihii To Specialty</em>' class.
	 */
	public static final int MAP3_CHAR_NIHII_TO_SPECIALTY = 53;

	/**
	 * The meta object id for the '<em>Map3 Char Nihii To Specialty Pk</em>' class.
	 */
	public static final int MAP3_CHAR_NIHII_TO_SPECIALTY_PK = 54;

	/**
	 * The meta object id for the '<em>Medication Amount</em>' class.
	 */
	public static final int MEDICATION_AMOUNT = 55;

	/**
	 * The meta object id for the '<em>Medication Template</em>' class.
	 */
	public static final int MEDICATION_TEMPLATE = 56;

	/**
	 * The meta object id for the '<em>Nomenclature</em>' class.
	 */
	public static final int NOMENCLATURE = 58;

	/**
	 * The meta object id for the '<em>Paragraph</em>' class.
	 */
	public static final int PARAGRAPH = 59;

	/**
	 * The meta object id for the '<em>Patient Will</em>' class.
	 */
	public static final int PATIENT_WILL = 60;

	/**
	 * The meta object id for the '<em>Periodicity</em>' class.
	 */
	public static final int PERIODICITY = 61;

	/**
	 * The meta object id for the '<em>Planning Type</em>' class.
	 */
	public static final int PLANNING_TYPE = 67;

	/**
	 * The meta object id for the '<em>Product Package</em>' class.
	 */
	public static final int PRODUCT_PACKAGE = 70;

	/**
	 * The meta object id for the '<em>Profession</em>' class.
	 */
	public static final int PROFESSION = 71;

	/**
	 * The meta object id for the '<em>Professional Exposure</em>' class.
	 */
	public static final int PROFESSIONAL_EXPOSURE = 72;

	/**
	 * The meta object id for the '<em>Rx Medidoc Axis</em>' class.
	 */
	public static final int RX_MEDIDOC_AXIS = 73;

	/**
	 * The meta object id for the '<em>Rx Medidoc Titles</em>' class.
	 */
	public static final int RX_MEDIDOC_TITLES = 74;

	/**
	 * The meta object id for the '<em>Relation</em>' class.
	 */
	public static final int RELATION = 75;

	/**
	 * The meta object id for the '<em>Report Medidoc Axis</em>' class.
	 */
	public static final int REPORT_MEDIDOC_AXIS = 76;

	/**
	 * The meta object id for the '<em>Report Medidoc Titles</em>' class.
	 */
	public static final int REPORT_MEDIDOC_TITLES = 77;

	/**
	 * The meta object id for the '<em>Result Code</em>' class.
	 */
	public static final int RESULT_CODE = 78;

	/**
	 * The meta object id for the '<em>Result Enum Value</em>' class.
	 */
	public static final int RESULT_ENUM_VALUE = 79;

	/**
	 * The meta object id for the '<em>Result Internal Code</em>' class.
	 */
	public static final int RESULT_INTERNAL_CODE = 80;

	/**
	 * The meta object id for the '<em>Result Unit</em>' class.
	 */
	public static final int RESULT_UNIT = 81;

	/**
	 * The meta object id for the '<em>Substance</em>' class.
	 */
	public static final int SUBSTANCE = 82;

	/**
	 * The meta object id for the '<em>Thesaurus FR</em>' class.
	 */
	public static final int THESAURUS_FR = 86;

	/**
	 * The meta object id for the '<em>Thesaurus NL</em>' class.
	 */
	public static final int THESAURUS_NL = 87;

	/**
	 * The meta object id for the '<em>Thesaurus Parameter Set Link</em>' class.
	 */
	public static final int THESAURUS_PARAMETER_SET_LINK = 88;

	/**
	 * The meta object id for the '<em>Title</em>' class.
	 */
	public static final int TITLE = 89;

	/**
	 * The meta object id for the '<em>Treatment Medi Doc</em>' class.
	 */
	public static final int TREATMENT_MEDI_DOC = 90;

	/**
	 * The meta object id for the '<em>Unit</em>' class.
	 */
	public static final int UNIT = 91;

	/**
	 * The meta object id for the '<em>Vi Support</em>' class.
	 */
	public static final int VI_SUPPORT = 92;

	/**
	 * The meta object id for the '<em>Vos</em>' class.
	 */
	public static final int VOS = 93;

	/**
	 * The meta object id for the '<em>Vaccin Disease</em>' class.
	 */
	public static final int VACCIN_DISEASE = 95;

	/**
	 * The meta object id for the '<em>Vaccin Disease Scheme</em>' class.
	 */
	public static final int VACCIN_DISEASE_SCHEME = 96;

	/**
	 * The meta object id for the '<em>Vaccin Ind Scheme</em>' class.
	 */
	public static final int VACCIN_IND_SCHEME = 97;

	/**
	 * The meta object id for the '<em>Vaccin Indication</em>' class.
	 */
	public static final int VACCIN_INDICATION = 98;

	/**
	 * The meta object id for the '<em>Vaccin Scheme</em>' class.
	 */
	public static final int VACCIN_SCHEME = 99;

	/**
	 * The meta object id for the '<em>Vaccination Planning</em>' class.
	 */
	public static final int VACCINATION_PLANNING = 100;

	/**
	 * The meta object id for the '<em>Vaccinnet Indication</em>' class.
	 */
	public static final int VACCINNET_INDICATION = 101;

	/**
	 * The meta object id for the '<em>Coded Posology Entry Template</em>' class.
	 */
	public static final int CODED_POSOLOGY_ENTRY_TEMPLATE = 19;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 */
	public static final int CODED_POSOLOGY_ENTRY_TEMPLATE__ID = LOOKUP_ENTITY__ID;

	/**
	 * The feature id for the '<em><b>Nb Of Intakes</b></em>' attribute.
	 */
	public static final int CODED_POSOLOGY_ENTRY_TEMPLATE__NB_OF_INTAKES = LOOKUP_ENTITY_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Dosage</b></em>' attribute.
	 */
	public static final int CODED_POSOLOGY_ENTRY_TEMPLATE__DOSAGE = LOOKUP_ENTITY_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>Administration Unit</b></em>' reference.
	 */
	public static final int CODED_POSOLOGY_ENTRY_TEMPLATE__ADMINISTRATION_UNIT = LOOKUP_ENTITY_FEATURE_COUNT + 2;

	/**
	 * The feature id for the '<em><b>Weekday</b></em>' attribute.
	 */
	public static final int CODED_POSOLOGY_ENTRY_TEMPLATE__WEEKDAY = LOOKUP_ENTITY_FEATURE_COUNT + 3;

	/**
	 * The feature id for the '<em><b>Moment Of Intakes Value</b></em>' attribute.
	 */
	public static final int CODED_POSOLOGY_ENTRY_TEMPLATE__MOMENT_OF_INTAKES_VALUE = LOOKUP_ENTITY_FEATURE_COUNT + 4;

	/**
	 * The feature id for the '<em><b>Posology Template</b></em>' feature.
	 */
	public static final int CODED_POSOLOGY_ENTRY_TEMPLATE__POSOLOGY_TEMPLATE = LOOKUP_ENTITY_FEATURE_COUNT + 5;

	/**
	 * The feature id for the '<em><b>Day Number</b></em>' attribute.
	 */
	public static final int CODED_POSOLOGY_ENTRY_TEMPLATE__DAY_NUMBER = LOOKUP_ENTITY_FEATURE_COUNT + 6;

	/**
	 * The number of structural features of the '<em>Coded Posology Entry Template</em>' class.
	 */
	public static final int CODED_POSOLOGY_ENTRY_TEMPLATE_FEATURE_COUNT = LOOKUP_ENTITY_FEATURE_COUNT + 7;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 */
	public static final int CONTACT_SCREEN__ID = 0;

	/**
	 * The feature id for the '<em><b>Title Nl</b></em>' attribute.
	 */
	public static final int CONTACT_SCREEN__TITLE_NL = 1;

	/**
	 * The feature id for the '<em><b>Title Fr</b></em>' attribute.
	 */
	public static final int CONTACT_SCREEN__TITLE_FR = 2;

	/**
	 * The feature id for the '<em><b>Title En</b></em>' attribute.
	 */
	public static final int CONTACT_SCREEN__TITLE_EN = 3;

	/**
	 * The feature id for the '<em><b>Enrollment Type</b></em>' reference.
	 */
	public static final int CONTACT_SCREEN__ENROLLMENT_TYPE = 4;

	/**
	 * The number of structural features of the '<em>Contact Screen</em>' class.
	 */
	public static final int CONTACT_SCREEN_FEATURE_COUNT = 5;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 */
	public static final int CONTACT_SCREEN_PART__ID = 0;

	/**
	 * The feature id for the '<em><b>Contact Screen</b></em>' feature.
	 */
	public static final int CONTACT_SCREEN_PART__CONTACT_SCREEN = 1;

	/**
	 * The feature id for the '<em><b>Sort Order</b></em>' attribute.
	 */
	public static final int CONTACT_SCREEN_PART__SORT_ORDER = 2;

	/**
	 * The feature id for the '<em><b>Contact Screen Part Text</b></em>' reference.
	 */
	public static final int CONTACT_SCREEN_PART__CONTACT_SCREEN_PART_TEXT = 3;

	/**
	 * The feature id for the '<em><b>Contact Screen Part Medical</b></em>' reference.
	 */
	public static final int CONTACT_SCREEN_PART__CONTACT_SCREEN_PART_MEDICAL = 4;

	/**
	 * The number of structural features of the '<em>Contact Screen Part</em>' class.
	 */
	public static final int CONTACT_SCREEN_PART_FEATURE_COUNT = 5;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 */
	public static final int CONTACT_SCREEN_PART_MEDICAL__ID = 0;

	/**
	 * The feature id for the '<em><b>Domain</b></em>' attribute.
	 */
	public static final int CONTACT_SCREEN_PART_MEDICAL__DOMAIN = 1;

	/**
	 * The feature id for the '<em><b>Status</b></em>' attribute.
	 */
	public static final int CONTACT_SCREEN_PART_MEDICAL__STATUS = 2;

	/**
	 * The feature id for the '<em><b>Specification Value Nl</b></em>' attribute.
	 */
	public static final int CONTACT_SCREEN_PART_MEDICAL__SPECIFICATION_VALUE_NL = 3;

	/**
	 * The feature id for the '<em><b>Specification Value Fr</b></em>' attribute.
	 */
	public static final int CONTACT_SCREEN_PART_MEDICAL__SPECIFICATION_VALUE_FR = 4;

	/**
	 * The feature id for the '<em><b>Specification Value En</b></em>' attribute.
	 */
	public static final int CONTACT_SCREEN_PART_MEDICAL__SPECIFICATION_VALUE_EN = 5;

	/**
	 * The feature id for the '<em><b>Specification Code</b></em>' attribute.
	 */
	public static final int CONTACT_SCREEN_PART_MEDICAL__SPECIFICATION_CODE = 6;

	/**
	 * The feature id for the '<em><b>Gender Restriction</b></em>' attribute.
	 */
	public static final int CONTACT_SCREEN_PART_MEDICAL__GENDER_RESTRICTION = 7;

	/**
	 * The number of structural features of the '<em>Contact Screen Part Medical</em>' class.
	 */
	public static final int CONTACT_SCREEN_PART_MEDICAL_FEATURE_COUNT = 8;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 */
	public static final int CONTACT_SCREEN_PART_TEXT__ID = 0;

	/**
	 * The feature id for the '<em><b>Text Nl</b></em>' attribute.
	 */
	public static final int CONTACT_SCREEN_PART_TEXT__TEXT_NL = 1;

}

package be.seldetor.emr.common.lookup;

import org.eclipse.emf.ecore.impl.EPackageImpl;
import be.seldetor.emr.common.enums.EnumsPackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import java.io.IOException;
import java.net.URL;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;

/**
 * The lookup package: its name and namespace constants, and the class identifiers and feature
 * indices of the lookup entities.
 */
/*
 * Each class of the model and each structural feature of those classes is
 * identified by an integer constant. These indices are used by the reflective
 * feature accessors.
 */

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

/**
 * Extends EPackageImpl, from which it inherits initializeFromLoadedEPackage, createResource,
 * fixEClassifiers, setGeneratedClassName and getEFactoryInstance, all used below.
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
	/**
	 * loadPackage resolves this name against the package of the runtime class; being protected and
	 * non-final, a subclass can point it at another file before loading.
	 */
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
	public EClass getAdministrationUnit()
	{
		if (administrationUnitEClass == null)
		{
			administrationUnitEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(3);
		}
		return administrationUnitEClass;
	}
	public EClass getAgendaProvider()
	{
		if (agendaProviderEClass == null)
		{
			agendaProviderEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(4);
		}
		return agendaProviderEClass;
	}
	public EClass getAtcIndication()
	{
		if (atcIndicationEClass == null)
		{
			atcIndicationEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(5);
		}
		return atcIndicationEClass;
	}
	public EClass getBodyPart()
	{
		if (bodyPartEClass == null)
		{
			bodyPartEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(6);
		}
		return bodyPartEClass;
	}
	public EClass getBuiltInParameterCodeSetLink()
	{
		if (builtInParameterCodeSetLinkEClass == null)
		{
			builtInParameterCodeSetLinkEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(7);
		}
		return builtInParameterCodeSetLinkEClass;
	}
	public EClass getBuiltInParameterSet()
	{
		if (builtInParameterSetEClass == null)
		{
			builtInParameterSetEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(8);
		}
		return builtInParameterSetEClass;
	}
	public EClass getBuiltInParameterSetSpecialtyAccess()
	{
		if (builtInParameterSetSpecialtyAccessEClass == null)
		{
			builtInParameterSetSpecialtyAccessEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(9);
		}
		return builtInParameterSetSpecialtyAccessEClass;
	}
	public EClass getCardiovascularScore()
	{
		if (cardiovascularScoreEClass == null)
		{
			cardiovascularScoreEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(11);
		}
		return cardiovascularScoreEClass;
	}
	public EClass getCareApproachPlanning()
	{
		if (careApproachPlanningEClass == null)
		{
			careApproachPlanningEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(12);
		}
		return careApproachPlanningEClass;
	}
	public EClass getCarePlanActivity()
	{
		if (carePlanActivityEClass == null)
		{
			carePlanActivityEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(13);
		}
		return carePlanActivityEClass;
	}
	public EClass getCivilStatus()
	{
		if (civilStatusEClass == null)
		{
			civilStatusEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(14);
		}
		return civilStatusEClass;
	}
	public EClass getClinicalLabel()
	{
		if (clinicalLabelEClass == null)
		{
			clinicalLabelEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(15);
		}
		return clinicalLabelEClass;
	}
	public EClass getCnkIndication()
	{
		if (cnkIndicationEClass == null)
		{
			cnkIndicationEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(16);
		}
		return cnkIndicationEClass;
	}
	public EClass getCodedConsent()
	{
		if (codedConsentEClass == null)
		{
			codedConsentEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(17);
		}
		return codedConsentEClass;
	}
	public EClass getCodedConsentSubType()
	{
		if (codedConsentSubTypeEClass == null)
		{
			codedConsentSubTypeEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(18);
		}
		return codedConsentSubTypeEClass;
	}
	public EClass getContactScreen()
	{
		if (contactScreenEClass == null)
		{
			contactScreenEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(20);
		}
		return contactScreenEClass;
	}
	public EClass getContactScreenPart()
	{
		if (contactScreenPartEClass == null)
		{
			contactScreenPartEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(21);
		}
		return contactScreenPartEClass;
	}
	public EClass getContactScreenPartMedical()
	{
		if (contactScreenPartMedicalEClass == null)
		{
			contactScreenPartMedicalEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(22);
		}
		return contactScreenPartMedicalEClass;
	}
	public EClass getContactScreenPartText()
	{
		if (contactScreenPartTextEClass == null)
		{
			contactScreenPartTextEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(23);
		}
		return contactScreenPartTextEClass;
	}
	public EClass getCountryNationality()
	{
		if (countryNationalityEClass == null)
		{
			countryNationalityEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(24);
		}
		return countryNationalityEClass;
	}
	public EClass getDayPeriod()
	{
		if (dayPeriodEClass == null)
		{
			dayPeriodEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(25);
		}
		return dayPeriodEClass;
	}
	public EClass getDefaultCareElementForCareApproach()
	{
		if (defaultCareElementForCareApproachEClass == null)
		{
			defaultCareElementForCareApproachEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(26);
		}
		return defaultCareElementForCareApproachEClass;
	}
	public EClass getDescriptionLookupEntity()
	{
		if (descriptionLookupEntityEClass == null)
		{
			descriptionLookupEntityEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(27);
		}
		return descriptionLookupEntityEClass;
	}
	public EClass getEncounterTemplate()
	{
		if (encounterTemplateEClass == null)
		{
			encounterTemplateEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(28);
		}
		return encounterTemplateEClass;
	}
	public EClass getEncounterTemplateClinicalNote()
	{
		if (encounterTemplateClinicalNoteEClass == null)
		{
			encounterTemplateClinicalNoteEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(29);
		}
		return encounterTemplateClinicalNoteEClass;
	}
	public EClass getEncounterTemplateDocument()
	{
		if (encounterTemplateDocumentEClass == null)
		{
			encounterTemplateDocumentEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(30);
		}
		return encounterTemplateDocumentEClass;
	}
	public EClass getEnrollmentCodeToThesaurusCodes()
	{
		if (enrollmentCodeToThesaurusCodesEClass == null)
		{
			enrollmentCodeToThesaurusCodesEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(31);
		}
		return enrollmentCodeToThesaurusCodesEClass;
	}
	public EClass getEnrollmentType()
	{
		if (enrollmentTypeEClass == null)
		{
			enrollmentTypeEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(32);
		}
		return enrollmentTypeEClass;
	}
	public EClass getExternalDBVersion()
	{
		if (externalDBVersionEClass == null)
		{
			externalDBVersionEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(33);
		}
		return externalDBVersionEClass;
	}
	public EClass getExternalLink()
	{
		if (externalLinkEClass == null)
		{
			externalLinkEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(34);
		}
		return externalLinkEClass;
	}
	public EClass getFAGGSiteUrl()
	{
		if (faggSiteUrlEClass == null)
		{
			faggSiteUrlEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(35);
		}
		return faggSiteUrlEClass;
	}
	public EClass getHCPartyType()
	{
		if (hcPartyTypeEClass == null)
		{
			hcPartyTypeEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(36);
		}
		return hcPartyTypeEClass;
	}
	public EClass getHierarchy()
	{
		if (hierarchyEClass == null)
		{
			hierarchyEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(37);
		}
		return hierarchyEClass;
	}
	public EClass getHyrToVaccinIndication()
	{
		if (hyrToVaccinIndicationEClass == null)
		{
			hyrToVaccinIndicationEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(38);
		}
		return hyrToVaccinIndicationEClass;
	}
	public EClass getICD10Code()
	{
		if (icd10CodeEClass == null)
		{
			icd10CodeEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(39);
		}
		return icd10CodeEClass;
	}
	public EClass getICPC2Chapter()
	{
		if (icpc2ChapterEClass == null)
		{
			icpc2ChapterEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(40);
		}
		return icpc2ChapterEClass;
	}
	public EClass getICPC2Code()
	{
		if (icpc2CodeEClass == null)
		{
			icpc2CodeEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(41);
		}
		return icpc2CodeEClass;
	}
	public EClass getIngredient()
	{
		if (ingredientEClass == null)
		{
			ingredientEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(43);
		}
		return ingredientEClass;
	}
	public EClass getInsulineMedication()
	{
		if (insulineMedicationEClass == null)
		{
			insulineMedicationEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(44);
		}
		return insulineMedicationEClass;
	}
	public EClass getLibraryDocument()
	{
		if (libraryDocumentEClass == null)
		{
			libraryDocumentEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(45);
		}
		return libraryDocumentEClass;
	}
	public EClass getLibraryDocumentCode()
	{
		if (libraryDocumentCodeEClass == null)
		{
			libraryDocumentCodeEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(46);
		}
		return libraryDocumentCodeEClass;
	}
	public EClass getLifecycle()
	{
		if (lifecycleEClass == null)
		{
			lifecycleEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(47);
		}
		return lifecycleEClass;
	}
	public EClass getLocalisation()
	{
		if (localisationEClass == null)
		{
			localisationEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(48);
		}
		return localisationEClass;
	}
	public EClass getLookupLanguage()
	{
		if (lookupLanguageEClass == null)
		{
			lookupLanguageEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(51);
		}
		return lookupLanguageEClass;
	}
	public EClass getLookupSpeciality()
	{
		if (lookupSpecialityEClass == null)
		{
			lookupSpecialityEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(52);
		}
		return lookupSpecialityEClass;
	}
	public EClass getMap3CharNihiiToSpecialty()
	{
		if (map3CharNihiiToSpecialtyEClass == null)
		{
			map3CharNihiiToSpecialtyEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(53);
		}
		return map3CharNihiiToSpecialtyEClass;
	}
	public EClass getMap3CharNihiiToSpecialtyPK()
	{
		if (map3CharNihiiToSpecialtyPKEClass == null)
		{
			map3CharNihiiToSpecialtyPKEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(54);
		}
		return map3CharNihiiToSpecialtyPKEClass;
	}
	public EClass getMedicationTemplate()
	{
		if (medicationTemplateEClass == null)
		{
			medicationTemplateEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(56);
		}
		return medicationTemplateEClass;
	}
	public EClass getNomenclature()
	{
		if (nomenclatureEClass == null)
		{
			nomenclatureEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(58);
		}
		return nomenclatureEClass;
	}
	public EClass getParagraph()
	{
		if (paragraphEClass == null)
		{
			paragraphEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(59);
		}
		return paragraphEClass;
	}
	public EClass getPatientWill()
	{
		if (patientWillEClass == null)
		{
			patientWillEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(60);
		}
		return patientWillEClass;
	}
	public EClass getPeriodicity()
	{
		if (periodicityEClass == null)
		{
			periodicityEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(61);
		}
		return periodicityEClass;
	}
	public EClass getPhysioClosure()
	{
		if (physioClosureEClass == null)
		{
			physioClosureEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(62);
		}
		return physioClosureEClass;
	}
	public EClass getPhysioEvaluation()
	{
		if (physioEvaluationEClass == null)
		{
			physioEvaluationEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(63);
		}
		return physioEvaluationEClass;
	}
	public EClass getPhysioPathology()
	{
		if (physioPathologyEClass == null)
		{
			physioPathologyEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(64);
		}
		return physioPathologyEClass;
	}
	public EClass getPhysioPathologyCode()
	{
		if (physioPathologyCodeEClass == null)
		{
			physioPathologyCodeEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(65);
		}
		return physioPathologyCodeEClass;
	}
	public EClass getPhysioTreatment()
	{
		if (physioTreatmentEClass == null)
		{
			physioTreatmentEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(66);
		}
		return physioTreatmentEClass;
	}
	public EClass getPlanningType()
	{
		if (planningTypeEClass == null)
		{
			planningTypeEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(67);
		}
		return planningTypeEClass;
	}
	public EClass getProductPackage()
	{
		if (productPackageEClass == null)
		{
			productPackageEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(70);
		}
		return productPackageEClass;
	}
	public EClass getProfession()
	{
		if (professionEClass == null)
		{
			professionEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(71);
		}
		return professionEClass;
	}
	public EClass getProfessionalExposure()
	{
		if (professionalExposureEClass == null)
		{
			professionalExposureEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(72);
		}
		return professionalExposureEClass;
	}
	public EClass getRXMedidocTitles()
	{
		if (rxMedidocTitlesEClass == null)
		{
			rxMedidocTitlesEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(74);
		}
		return rxMedidocTitlesEClass;
	}
	public EClass getRelation()
	{
		if (relationEClass == null)
		{
			relationEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(75);
		}
		return relationEClass;
	}
	public EClass getReportMedidocTitles()
	{
		if (reportMedidocTitlesEClass == null)
		{
			reportMedidocTitlesEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(77);
		}
		return reportMedidocTitlesEClass;
	}
	public EClass getResultCode()
	{
		if (resultCodeEClass == null)
		{
			resultCodeEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(78);
		}
		return resultCodeEClass;
	}
	public EClass getResultEnumValue()
	{
		if (resultEnumValueEClass == null)
		{
			resultEnumValueEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(79);
		}
		return resultEnumValueEClass;
	}
	public EClass getResultInternalCode()
	{
		if (resultInternalCodeEClass == null)
		{
			resultInternalCodeEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(80);
		}
		return resultInternalCodeEClass;
	}
	public EClass getResultUnit()
	{
		if (resultUnitEClass == null)
		{
			resultUnitEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(81);
		}
		return resultUnitEClass;
	}
	public EClass getSubstance()
	{
		if (substanceEClass == null)
		{
			substanceEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(82);
		}
		return substanceEClass;
	}
	public EClass getSupplyProblem()
	{
		if (supplyProblemEClass == null)
		{
			supplyProblemEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(83);
		}
		return supplyProblemEClass;
	}
	public EClass getThesaurusFR()
	{
		if (thesaurusFREClass == null)
		{
			thesaurusFREClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(86);
		}
		return thesaurusFREClass;
	}
	public EClass getThesaurusParameterSetLink()
	{
		if (thesaurusParameterSetLinkEClass == null)
		{
			thesaurusParameterSetLinkEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(88);
		}
		return thesaurusParameterSetLinkEClass;
	}
	public EClass getTitle()
	{
		if (titleEClass == null)
		{
			titleEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(89);
		}
		return titleEClass;
	}
	public EClass getTreatmentMediDoc()
	{
		if (treatmentMediDocEClass == null)
		{
			treatmentMediDocEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(90);
		}
		return treatmentMediDocEClass;
	}
	public EClass getVISupport()
	{
		if (viSupportEClass == null)
		{
			viSupportEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(92);
		}
		return viSupportEClass;
	}
	public EClass getVOS()
	{
		if (vosEClass == null)
		{
			vosEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(93);
		}
		return vosEClass;
	}
	public EClass getVaccinAdultPlanning()
	{
		if (vaccinAdultPlanningEClass == null)
		{
			vaccinAdultPlanningEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(94);
		}
		return vaccinAdultPlanningEClass;
	}
	public EClass getVaccinDisease()
	{
		if (vaccinDiseaseEClass == null)
		{
			vaccinDiseaseEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(95);
		}
		return vaccinDiseaseEClass;
	}
	public EClass getVaccinDiseaseScheme()
	{
		if (vaccinDiseaseSchemeEClass == null)
		{
			vaccinDiseaseSchemeEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(96);
		}
		return vaccinDiseaseSchemeEClass;
	}
	public EClass getVaccinIndScheme()
	{
		if (vaccinIndSchemeEClass == null)
		{
			vaccinIndSchemeEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(97);
		}
		return vaccinIndSchemeEClass;
	}
	public EClass getVaccinIndication()
	{
		if (vaccinIndicationEClass == null)
		{
			vaccinIndicationEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(98);
		}
		return vaccinIndicationEClass;
	}
	public EClass getVaccinScheme()
	{
		if (vaccinSchemeEClass == null)
		{
			vaccinSchemeEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(99);
		}
		return vaccinSchemeEClass;
	}
	public EClass getVaccinationPlanning()
	{
		if (vaccinationPlanningEClass == null)
		{
			vaccinationPlanningEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(100);
		}
		return vaccinationPlanningEClass;
	}
	public EClass getLookupEntity()
	{
		if (lookupEntityEClass == null)
		{
			lookupEntityEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(49);
		}
		return lookupEntityEClass;
	}
	public EClass getBuiltInParameterTitle()
	{
		if (builtInParameterTitleEClass == null)
		{
			builtInParameterTitleEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(10);
		}
		return builtInParameterTitleEClass;
	}
	public EClass getIndication()
	{
		if (indicationEClass == null)
		{
			indicationEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(42);
		}
		return indicationEClass;
	}
	public EClass getLookupHub()
	{
		if (lookupHubEClass == null)
		{
			lookupHubEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(50);
		}
		return lookupHubEClass;
	}
	public EClass getMedicationAmount()
	{
		if (medicationAmountEClass == null)
		{
			medicationAmountEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(55);
		}
		return medicationAmountEClass;
	}
	public EClass getRXMedidocAxis()
	{
		if (rxMedidocAxisEClass == null)
		{
			rxMedidocAxisEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(73);
		}
		return rxMedidocAxisEClass;
	}
	public EClass getReportMedidocAxis()
	{
		if (reportMedidocAxisEClass == null)
		{
			reportMedidocAxisEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(76);
		}
		return reportMedidocAxisEClass;
	}
	public EClass getThesaurusNL()
	{
		if (thesaurusNLEClass == null)
		{
			thesaurusNLEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(87);
		}
		return thesaurusNLEClass;
	}
	public EClass getUnit()
	{
		if (unitEClass == null)
		{
			unitEClass = (EClass)EPackage.Registry.INSTANCE.getEPackage("http://www.seldetor.be/EMRServer/2013/lookup").getEClassifiers().get(91);
		}
		return unitEClass;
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

package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc --> A representation of the literals of the enumeration
 * '<em><b>Quality Type</b></em>', and utility methods for working with them. <!--
 * end-user-doc -->
 * 
 * @model
 * @generated
 */
public enum QualityType implements Enumerator {
	/**
	 * The '<em><b>PRIVATE PRACTICE</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #PRIVATE_PRACTICE_VALUE
	 * @generated
	 * @ordered
	 */
	PRIVATE_PRACTICE(0, "PRIVATE_PRACTICE", "PRIVATE_PRACTICE"),

	/**
	 * The '<em><b>IN HOSPITAL</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #IN_HOSPITAL_VALUE
	 * @generated
	 * @ordered
	 */
	IN_HOSPITAL(1, "IN_HOSPITAL", "IN_HOSPITAL"),

	/**
	 * The '<em><b>IN COMPANY</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #IN_COMPANY_VALUE
	 * @generated
	 * @ordered
	 */
	IN_COMPANY(2, "IN_COMPANY", "IN_COMPANY"),

	/**
	 * The '<em><b>PATIENT</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #PATIENT_VALUE
	 * @generated
	 * @ordered
	 */
	PATIENT(3, "PATIENT", "PATIENT"),
	/**
	 * The '<em><b>HOSPITAL</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #HOSPITAL_VALUE
	 * @generated
	 * @ordered
	 */
	HOSPITAL(4, "HOSPITAL", "HOSPITAL"),
	/**
	 * The '<em><b>COMPANY</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #COMPANY_VALUE
	 * @generated
	 * @ordered
	 */
	COMPANY(5, "COMPANY", "COMPANY"),

	/**
	 * The '<em><b>DOCTOR</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #DOCTOR_VALUE
	 * @generated
	 * @ordered
	 */
	DOCTOR(6, "DOCTOR", "DOCTOR"),

	/**
	 * The '<em><b>PHYSIOTHERAPIST</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #PHYSIOTHERAPIST_VALUE
	 * @generated
	 * @ordered
	 */
	PHYSIOTHERAPIST(7, "PHYSIOTHERAPIST", "PHYSIOTHERAPIST"),
	/**
	 * The '<em><b>NURSE</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #NURSE_VALUE
	 * @generated
	 * @ordered
	 */
	NURSE(8, "NURSE", "NURSE"),
	/**
	 * The '<em><b>LABO</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #LABO_VALUE
	 * @generated
	 * @ordered
	 */
	LABO(9, "LABO", "LABO"),

	/**
	 * The '<em><b>INSTITUTION</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #INSTITUTION_VALUE
	 * @generated
	 * @ordered
	 */
	INSTITUTION(10, "INSTITUTION", "INSTITUTION"),

	/**
	 * The '<em><b>HUB</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #HUB_VALUE
	 * @generated
	 * @ordered
	 */
	HUB(11, "HUB", "HUB"),
	/**
	 * The '<em><b>INSTITUTION EHP</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #INSTITUTION_EHP_VALUE
	 * @generated
	 * @ordered
	 */
	INSTITUTION_EHP(12, "INSTITUTION_EHP", "INSTITUTION_EHP"),
	
	/**
	 * The '<em><b>GROUP PRACTICE</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #GROUP_PRACTICE_VALUE
	 * @generated
	 * @ordered
	 */
	GROUP_PRACTICE(13, "GROUP_PRACTICE", "GROUP_PRACTICE"),
	
	/**
	 * The '<em><b>VITALINK</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #VITALINK_VALUE
	 * @generated
	 * @ordered
	 */
	VITALINK(14, "VITALINK", "VITALINK"),
	
	/**
	 * The '<em><b>DEPARTMENT</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #DEPARTMENT_VALUE
	 * @generated
	 * @ordered
	 */
	DEPARTMENT(15, "DEPARTMENT", "DEPARTMENT"),
	
	/**
	 * The '<em><b>IN LAB</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #IN_LAB_VALUE
	 * @generated
	 * @ordered
	 */
	IN_LAB(16, "IN_LAB", "IN_LAB"),
	
	/**
	 * The '<em><b>IN INSTITUTION</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #IN_INSTITUTION_VALUE
	 * @generated
	 * @ordered
	 */
	IN_INSTITUTION(17, "IN_INSTITUTION", "IN_INSTITUTION"),
	
	/**
	 * The '<em><b>RETIREMENT</b></em>' literal object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #RETIREMENT_VALUE
	 * @generated
	 * @ordered
	 */
	RETIREMENT(18, "RETIREMENT", "RETIREMENT"),
	
	GROUP(19, "GROUP", "GROUP"),
	
	AMBULANCE_RESCUER(20, "AMBULANCE_RESCUER", "AMBULANCE_RESCUER"),
	APPLIED_PSYCH_BACHELOR(21, "APPLIED_PSYCH_BACHELOR", "APPLIED_PSYCH_BACHELOR"),
	AUDICIEN(22, "AUDICIEN", "AUDICIEN"),
	AUDIOLOGIST(23, "AUDIOLOGIST", "AUDIOLOGIST"),
	DENTIST(24, "DENTIST", "DENTIST"),
	DIETICIAN(25, "DIETICIAN", "DIETICIAN"),
	FAMILY_SCIENCE_BACHELOR(26, "FAMILY_SCIENCE_BACHELOR", "FAMILY_SCIENCE_BACHELOR"),
	GERONTOLOGY_MASTER(27, "GERONTOLOGY_MASTER", "GERONTOLOGY_MASTER"),
	IMAGING_TECHNOLOGIST(28, "IMAGING_TECHNOLOGIST", "IMAGING_TECHNOLOGIST"),
	IMPLANTPROVIDER(29, "IMPLANTPROVIDER", "IMPLANTPROVIDER"),
	LAB_TECHNOLOGIST(30, "LAB_TECHNOLOGIST", "LAB_TECHNOLOGIST"),
	LOGOPEDIST(31, "LOGOPEDIST", "LOGOPEDIST"),
	MIDWIFE(32, "MIDWIFE", "MIDWIFE"),
	OCCUPATIONAL_THERAPIST(33, "OCCUPATIONAL_THERAPIST", "OCCUPATIONAL_THERAPIST"),
	OPTICIEN(34, "OPTICIEN", "OPTICIEN"),
	ORTHOPEDAGOGIST_MASTER(35, "ORTHOPEDAGOGIST_MASTER", "ORTHOPEDAGOGIST_MASTER"),
	ORTHOPEDIST(36, "ORTHOPEDIST", "ORTHOPEDIST"),
	ORTHOPTIST(37, "ORTHOPTIST", "ORTHOPTIST"),
	PEDIATRIC_NURSE(38, "PEDIATRIC_NURSE", "PEDIATRIC_NURSE"),
	PHARMACIST(39, "PHARMACIST", "PHARMACIST"),
	PHARMACIST_ASSISTANT(40, "PHARMACIST_ASSISTANT", "PHARMACIST_ASSISTANT"),
	PODOLOGIST(41, "PODOLOGIST", "PODOLOGIST"),
	PRACTICALNURSE(42, "PRACTICALNURSE", "PRACTICALNURSE"),
	PSYCHOLOGIST(43, "PSYCHOLOGIST", "PSYCHOLOGIST"),
	PSYCHOMOTOR_THERAPY(44, "PSYCHOMOTOR_THERAPY", "PSYCHOMOTOR_THERAPY"),
	READAPTATION_BACHELOR(45, "READAPTATION_BACHELOR", "READAPTATION_BACHELOR"),
	SOCIAL_WORKER(46, "SOCIAL_WORKER", "SOCIAL_WORKER"),
	SPECIALIZED_EDUCATOR(47, "SPECIALIZED_EDUCATOR", "SPECIALIZED_EDUCATOR"),
	TRUSS_MAKER(48, "TRUSS_MAKER", "TRUSS_MAKER"),
	GROUP_DOCTORS(49, "GROUP_DOCTORS", "GROUP_DOCTORS"),
	GUARD_POST(50, "GUARD_POST", "GUARD_POST"),	
	ICP(51, "ICP", "ICP"),
	SITE(52, "SITE", "SITE"),
	MEDICAL_HOUSE(53, "MEDICAL_HOUSE", "MEDICAL_HOUSE"),
	OFFICE_DOCTORS(54, "OFFICE_DOCTORS", "OFFICE_DOCTORS"),
	OTD_PHARMACY(55, "OTD_PHARMACY", "OTD_PHARMACY"),
	PHARMACY(56, "PHARMACY", "PHARMACY"),
	PSYCH_HOUSE(57, "PSYCH_HOUSE", "PSYCH_HOUSE"),
	TREATMENT_CENTER(58, "TREATMENT_CENTER", "TREATMENT_CENTER"),
	PALLIATIVE_CARE(59, "PALLIATIVE_CARE", "PALLIATIVE_CARE"),
	OFFICE_DENTISTS(60, "OFFICE_DENTISTS", "OFFICE_DENTISTS"),
	HOME_SERVICES(61, "HOME_SERVICES", "HOME_SERVICES"),
    CONSORTIUM(62, "CONSORTIUM", "CONSORTIUM"),
	CTRL_ORGANISM(63, "CTRL_ORGANISM", "CTRL_ORGANISM"),
	LEGAL_PSY(64, "LEGAL_PSY", "LEGAL_PSY"),
	PROT_ACC(65, "PROT_ACC", "PROT_ACC"),
	REEDUCATION(66, "REEDUCATION", "REEDUCATION"),
	OF_BAND(67, "OF_BAND", "OF_BAND"),
	CAMPUS(68, "CAMPUS", "CAMPUS"),
	SORTING_CENTER(69, "SORTING_CENTER", "SORTING_CENTER");

	/**
	 * The '<em><b>PRIVATE PRACTICE</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #PRIVATE_PRACTICE
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int PRIVATE_PRACTICE_VALUE = 0;

	/**
	 * The '<em><b>IN HOSPITAL</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #IN_HOSPITAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int IN_HOSPITAL_VALUE = 1;

	/**
	 * The '<em><b>IN COMPANY</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #IN_COMPANY
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int IN_COMPANY_VALUE = 2;
	
	/**
	 * The '<em><b>PATIENT</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #PATIENT
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int PATIENT_VALUE = 3;
	
	/**
	 * The '<em><b>HOSPITAL</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #HOSPITAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int HOSPITAL_VALUE = 4;
	
	/**
	 * The '<em><b>COMPANY</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #COMPANY
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int COMPANY_VALUE = 5;
	

	/**
	 * The '<em><b>DOCTOR</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #DOCTOR
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int DOCTOR_VALUE = 6;
	

	/**
	 * The '<em><b>PHYSIOTHERAPIST</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #PHYSIOTHERAPIST
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int PHYSIOTHERAPIST_VALUE = 7;
	
	/**
	 * The '<em><b>NURSE</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #NURSE
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int NURSE_VALUE = 8;
	
	/**
	 * The '<em><b>LABO</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #LABO
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int LABO_VALUE = 9;
	

	/**
	 * The '<em><b>INSTITUTION</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #INSTITUTION
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int INSTITUTION_VALUE = 10;
	
	/**
	 * The '<em><b>HUB</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #HUB
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int HUB_VALUE = 11;
	
	/**
	 * The '<em><b>INSTITUTION EHP</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #INSTITUTION_EHP
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int INSTITUTION_EHP_VALUE = 12;
	
	/**
	 * The '<em><b>GROUP PRACTICE</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #GROUP_PRACTICE
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int GROUP_PRACTICE_VALUE = 13;
	
	/**
	 * The '<em><b>VITALINK</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #VITALINK
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int VITALINK_VALUE = 14;
	
	/**
	 * The '<em><b>DEPARTMENT</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #DEPARTMENT
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int DEPARTMENT_VALUE = 15;
	
	/**
	 * The '<em><b>IN LAB</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #IN_LAB
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int IN_LAB_VALUE = 16;

	/**
	 * The '<em><b>IN INSTITUTION</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #IN_INSTITUTION
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int IN_INSTITUTION_VALUE = 17;
	
	/**
	 * The '<em><b>RETIREMENT</b></em>' literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #RETIREMENT
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int RETIREMENT_VALUE = 18;
	
	public static final int GROUP_VALUE = 19;
	public static final int AMBULANCE_RESCUER_VALUE = 20;
	public static final int APPLIED_PSYCH_BACHELOR_VALUE = 21;
	public static final int AUDICIEN_VALUE = 22;
	public static final int AUDIOLOGIST_VALUE = 23;
	public static final int DENTIST_VALUE = 24;
	public static final int DIETICIAN_VALUE = 25;
	public static final int FAMILY_SCIENCE_BACHELOR_VALUE = 26;
	public static final int GERONTOLOGY_MASTER_VALUE = 27;
	public static final int IMAGING_TECHNOLOGIST_VALUE = 28;
	public static final int IMPLANTPROVIDER_VALUE = 29;
	public static final int LAB_TECHNOLOGIST_VALUE = 30;
	public static final int LOGOPEDIST_VALUE = 31;
	public static final int MIDWIFE_VALUE = 32;
	public static final int OCCUPATIONAL_THERAPIST_VALUE = 33;
	public static final int OPTICIEN_VALUE = 34;
	public static final int ORTHOPEDAGOGIST_MASTER_VALUE = 35;
	public static final int ORTHOPEDIST_VALUE = 36;
	public static final int ORTHOPTIST_VALUE = 37;
	public static final int PEDIATRIC_NURSE_VALUE = 38;
	public static final int PHARMACIST_VALUE = 39;
	public static final int PHARMACIST_ASSISTANT_VALUE = 40;
	public static final int PODOLOGIST_VALUE = 41;
	public static final int PRACTICALNURSE_VALUE = 42;
	public static final int PSYCHOLOGIST_VALUE = 43;
	public static final int PSYCHOMOTOR_THERAPY_VALUE = 44;
	public static final int READAPTATION_BACHELOR_VALUE = 45;
	public static final int SOCIAL_WORKER_VALUE = 46;
	public static final int SPECIALIZED_EDUCATOR_VALUE = 47;
	public static final int TRUSS_MAKER_VALUE = 48;
	public static final int GROUP_DOCTORS_VALUE = 49;
	public static final int GUARD_POST_VALUE = 50;
	public static final int ICP_VALUE = 51;
	public static final int SITE_VALUE = 52;
	public static final int MEDICAL_HOUSE_VALUE = 53;
	public static final int OFFICE_DOCTORS_VALUE = 54;
	public static final int OTD_PHARMACY_VALUE = 55;
	public static final int PHARMACY_VALUE = 56;
	public static final int PSYCH_HOUSE_VALUE = 57;
	public static final int TREATMENT_CENTER_VALUE = 58;
	public static final int PALLIATIVE_CARE_VALUE = 59;
	public static final int OFFICE_DENTISTS_VALUE = 60;
	public static final int HOME_SERVICES_VALUE = 61;
    public static final int CONSORTIUM_VALUE = 62;
	public static final int CTRL_ORGANISM_VALUE = 63;
	public static final int LEGAL_PSY_VALUE = 64;
	public static final int PROT_ACC_VALUE = 65;
	public static final int REEDUCATION_VALUE = 66;
	public static final int OF_BAND_VALUE = 67;
	public static final int CAMPUS_VALUE = 68;
	public static final int SORTING_CENTER_VALUE = 69;

	/**
	 * An array of all the '<em><b>Quality Type</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	private static final QualityType[] VALUES_ARRAY = new QualityType[] {
		QualityType.PRIVATE_PRACTICE,
		QualityType.IN_HOSPITAL,
		QualityType.IN_COMPANY,
		QualityType.PATIENT,
		QualityType.HOSPITAL,
		QualityType.COMPANY,
		QualityType.DOCTOR,
		QualityType.PHYSIOTHERAPIST,
		QualityType.NURSE,
		QualityType.LABO,
		QualityType.INSTITUTION,
		QualityType.HUB,
		QualityType.INSTITUTION_EHP,
		QualityType.GROUP_PRACTICE,
		QualityType.VITALINK,
		QualityType.DEPARTMENT,
		QualityType.IN_LAB,
		QualityType.IN_INSTITUTION,
		QualityType.RETIREMENT,
		QualityType.GROUP,
		QualityType.AMBULANCE_RESCUER,
		QualityType.APPLIED_PSYCH_BACHELOR,
		QualityType.AUDICIEN,
		QualityType.AUDIOLOGIST,
		QualityType.DENTIST,
		QualityType.DIETICIAN,
		QualityType.FAMILY_SCIENCE_BACHELOR,
		QualityType.GERONTOLOGY_MASTER,
		QualityType.IMAGING_TECHNOLOGIST,
		QualityType.IMPLANTPROVIDER,
		QualityType.LAB_TECHNOLOGIST,
		QualityType.LOGOPEDIST,
		QualityType.MIDWIFE,
		QualityType.OCCUPATIONAL_THERAPIST,
		QualityType.OPTICIEN,
		QualityType.ORTHOPEDAGOGIST_MASTER,
		QualityType.ORTHOPEDIST,
		QualityType.ORTHOPTIST,
		QualityType.PEDIATRIC_NURSE,
		QualityType.PHARMACIST,
		QualityType.PHARMACIST_ASSISTANT,
		QualityType.PODOLOGIST,
		QualityType.PRACTICALNURSE,
		QualityType.PSYCHOLOGIST,
		QualityType.PSYCHOMOTOR_THERAPY,
		QualityType.READAPTATION_BACHELOR,
		QualityType.SOCIAL_WORKER,
		QualityType.SPECIALIZED_EDUCATOR,
		QualityType.TRUSS_MAKER,
		QualityType.GROUP_DOCTORS,
		QualityType.GUARD_POST,
		QualityType.ICP,		 
		QualityType.SITE,
		QualityType.MEDICAL_HOUSE,
		QualityType.OFFICE_DOCTORS,
		QualityType.OTD_PHARMACY,
		QualityType.PHARMACY,
		QualityType.PSYCH_HOUSE,
		QualityType.TREATMENT_CENTER,
		QualityType.PALLIATIVE_CARE,
		QualityType.OFFICE_DENTISTS,
		QualityType.HOME_SERVICES,
        QualityType.CONSORTIUM,
		QualityType.CTRL_ORGANISM,
		QualityType.LEGAL_PSY,
		QualityType.PROT_ACC,
		QualityType.REEDUCATION,
		QualityType.OF_BAND,
		QualityType.CAMPUS,
		QualityType.SORTING_CENTER
	};
	
	
	/**
	 * A public read-only list of all the '<em><b>Quality Type</b></em>' enumerators.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static final List<QualityType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Quality Type</b></em>' literal with the specified literal value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static QualityType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			QualityType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Quality Type</b></em>' literal with the specified name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static QualityType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			QualityType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Quality Type</b></em>' literal with the specified integer value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static QualityType get(int value) {
		switch (value) {
			case PRIVATE_PRACTICE_VALUE: return PRIVATE_PRACTICE;
			case IN_HOSPITAL_VALUE: return IN_HOSPITAL;
			case IN_COMPANY_VALUE: return IN_COMPANY;
			case PATIENT_VALUE: return PATIENT;
			case HOSPITAL_VALUE: return HOSPITAL;
			case COMPANY_VALUE: return COMPANY;
			case DOCTOR_VALUE: return DOCTOR;
			case PHYSIOTHERAPIST_VALUE: return PHYSIOTHERAPIST;
			case NURSE_VALUE: return NURSE;
			case LABO_VALUE: return LABO;
			case INSTITUTION_VALUE: return INSTITUTION;
			case HUB_VALUE: return HUB;
			case INSTITUTION_EHP_VALUE: return INSTITUTION_EHP;
			case GROUP_PRACTICE_VALUE: return GROUP_PRACTICE;
			case VITALINK_VALUE: return VITALINK;
			case DEPARTMENT_VALUE: return DEPARTMENT;
			case IN_LAB_VALUE: return IN_LAB;
			case IN_INSTITUTION_VALUE: return IN_INSTITUTION;
			case RETIREMENT_VALUE: return RETIREMENT;
			case GROUP_VALUE: return GROUP;
			case AMBULANCE_RESCUER_VALUE: return AMBULANCE_RESCUER;
			case APPLIED_PSYCH_BACHELOR_VALUE: return APPLIED_PSYCH_BACHELOR;
			case AUDICIEN_VALUE: return AUDICIEN;
			case AUDIOLOGIST_VALUE: return AUDIOLOGIST;
			case DENTIST_VALUE: return DENTIST;
			case DIETICIAN_VALUE: return DIETICIAN;
			case FAMILY_SCIENCE_BACHELOR_VALUE: return FAMILY_SCIENCE_BACHELOR;
			case GERONTOLOGY_MASTER_VALUE: return GERONTOLOGY_MASTER;
			case IMAGING_TECHNOLOGIST_VALUE: return IMAGING_TECHNOLOGIST;
			case IMPLANTPROVIDER_VALUE: return IMPLANTPROVIDER;
			case LAB_TECHNOLOGIST_VALUE: return LAB_TECHNOLOGIST;
			case LOGOPEDIST_VALUE: return LOGOPEDIST;
			case MIDWIFE_VALUE: return MIDWIFE;
			case OCCUPATIONAL_THERAPIST_VALUE: return OCCUPATIONAL_THERAPIST;
			case OPTICIEN_VALUE: return OPTICIEN;
			case ORTHOPEDAGOGIST_MASTER_VALUE: return ORTHOPEDAGOGIST_MASTER;
			case ORTHOPEDIST_VALUE: return ORTHOPEDIST;
			case ORTHOPTIST_VALUE: return ORTHOPTIST;
			case PEDIATRIC_NURSE_VALUE: return PEDIATRIC_NURSE;
			case PHARMACIST_VALUE: return PHARMACIST;
			case PHARMACIST_ASSISTANT_VALUE: return PHARMACIST_ASSISTANT;
			case PODOLOGIST_VALUE: return PODOLOGIST;
			case PRACTICALNURSE_VALUE: return PRACTICALNURSE;
			case PSYCHOLOGIST_VALUE: return PSYCHOLOGIST;
			case PSYCHOMOTOR_THERAPY_VALUE: return PSYCHOMOTOR_THERAPY;
			case READAPTATION_BACHELOR_VALUE: return READAPTATION_BACHELOR;
			case SOCIAL_WORKER_VALUE: return SOCIAL_WORKER;
			case SPECIALIZED_EDUCATOR_VALUE: return SPECIALIZED_EDUCATOR;
			case TRUSS_MAKER_VALUE: return TRUSS_MAKER;
			case GROUP_DOCTORS_VALUE: return GROUP_DOCTORS;
			case GUARD_POST_VALUE: return GUARD_POST;		
			case ICP_VALUE: return ICP;
			case SITE_VALUE: return SITE;
			case MEDICAL_HOUSE_VALUE: return MEDICAL_HOUSE;
			case OFFICE_DOCTORS_VALUE: return OFFICE_DOCTORS;
			case OTD_PHARMACY_VALUE: return OTD_PHARMACY;
			case PHARMACY_VALUE: return PHARMACY;
			case PSYCH_HOUSE_VALUE: return PSYCH_HOUSE;
			case TREATMENT_CENTER_VALUE: return TREATMENT_CENTER;
			case PALLIATIVE_CARE_VALUE: return PALLIATIVE_CARE;
			case OFFICE_DENTISTS_VALUE: return OFFICE_DENTISTS;
			case HOME_SERVICES_VALUE: return HOME_SERVICES;
            case CONSORTIUM_VALUE: return CONSORTIUM;
			case CTRL_ORGANISM_VALUE: return CTRL_ORGANISM;
			case LEGAL_PSY_VALUE: return LEGAL_PSY;
			case PROT_ACC_VALUE: return PROT_ACC;
			case REEDUCATION_VALUE: return REEDUCATION;
			case OF_BAND_VALUE: return OF_BAND;
			case CAMPUS_VALUE: return CAMPUS;
			case SORTING_CENTER_VALUE: return SORTING_CENTER;
		}
		return null;
	}

	/**
	 * The integer value of this enumerator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */	
	private final int value;

	/**
	 * Returns the name of this enumerator literal.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the enumerator name.
	 * @generated
	 */
	@Override
	public String getName() {
		return name;
	}


	/**
	 * The name of this enumerator literal.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	private final String name;

	/**
	 * Returns the literal used to print this enumerator literal.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the literal used to print this enumerator literal.
	 * @generated
	 */
	@Override
	public String getLiteral() {
		return literal;
	}

	/**
	 * The literal used to print this enumerator literal.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	private final String literal;

	/**
	 * Creates an instance of a enumerator of the '<em><b>Quality Type</b></em>' model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	QualityType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * Returns the integer value of the enumerator.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the integer value of the enumerator.
	 * @generated
	 */
	@Override
	public int getValue() {
		return value;
	}

	/**
	 * Returns the literal value of the enumerator, which is its string representation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		return literal;
	}
}

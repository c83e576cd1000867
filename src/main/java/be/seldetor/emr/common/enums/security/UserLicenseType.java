package be.seldetor.emr.common.enums.security;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum UserLicenseType implements Enumerator {
    /**
     * The '<em><b>PERMANENT CAREGIVER</b></em>' literal object.
     * @see #PERMANENT_CAREGIVER_VALUE
     * @generated
     * @ordered
     */
    PERMANENT_CAREGIVER(0, "PERMANENT_CAREGIVER", "PERMANENT_CAREGIVER", RoleType.CAREGIVER),

    /**
     * The '<em><b>TEMPORARY CAREGIVER</b></em>' literal object.
     * @see #TEMPORARY_CAREGIVER_VALUE
     * @generated
     * @ordered
     */
    TEMPORARY_CAREGIVER(1, "TEMPORARY_CAREGIVER", "TEMPORARY_CAREGIVER", RoleType.CAREGIVER),

    /**
     * The '<em><b>PERMANENT HAIO</b></em>' literal object.
     * @see #PERMANENT_HAIO_VALUE
     * @generated
     * @ordered
     */
    PERMANENT_HAIO(2, "PERMANENT_HAIO", "PERMANENT_HAIO", RoleType.GP_IN_TRAINING),

    /**
     * The '<em><b>TEMPORARY HAIO</b></em>' literal object.
     * @see #TEMPORARY_HAIO_VALUE
     * @generated
     * @ordered
     */
    TEMPORARY_HAIO(3, "TEMPORARY_HAIO", "TEMPORARY_HAIO", RoleType.GP_IN_TRAINING),

    /**
     * The '<em><b>PERMANENT PARAMEDIC</b></em>' literal object.
     * @see #PERMANENT_PARAMEDIC_VALUE
     * @generated
     * @ordered
     */
    PERMANENT_PARAMEDIC(4, "PERMANENT_PARAMEDIC", "PERMANENT_PARAMEDIC", RoleType.PARAMEDIC),

    /**
     * The '<em><b>TEMPORARY PARAMEDIC</b></em>' literal object.
     * @see #TEMPORARY_PARAMEDIC_VALUE
     * @generated
     * @ordered
     */
    TEMPORARY_PARAMEDIC(5, "TEMPORARY_PARAMEDIC", "TEMPORARY_PARAMEDIC", RoleType.PARAMEDIC),

    /**
     * The '<em><b>ADMINISTRATIVE</b></em>' literal object.
     * @see #ADMINISTRATIVE_VALUE
     * @generated
     * @ordered
     */
    ADMINISTRATIVE(6, "ADMINISTRATIVE", "ADMINISTRATIVE", RoleType.ADMINISTRATIVE),

    /**
     * The '<em><b>MEDICAL ASSISTANT</b></em>' literal object.
     * @see #MEDICAL_ASSISTANT_VALUE
     * @generated
     * @ordered
     */
    MEDICAL_ASSISTANT(7, "MEDICAL_ASSISTANT", "MEDICAL_ASSISTANT", RoleType.ASSISTANT),

    /**
     * The '<em><b>VOLUNTEER</b></em>' literal object.
     * @see #VOLUNTEER_VALUE
     * @generated
     * @ordered
     */
    VOLUNTEER(8, "VOLUNTEER", "VOLUNTEER", RoleType.VOLUNTEER),

    /**
     * The '<em><b>LICENSE TO MIGRATE</b></em>' literal object.
     * @see #LICENSE_TO_MIGRATE_VALUE
     * @generated
     * @ordered
     */
    LICENSE_TO_MIGRATE(9, "LICENSE_TO_MIGRATE", "LICENSE_TO_MIGRATE", null),

    /**
     * The '<em><b>PERMANENT PHYSIOTHERAPIST</b></em>' literal object.
     * @see #PERMANENT_PHYSIOTHERAPIST_VALUE
     * @generated
     * @ordered
     */
    PERMANENT_PHYSIOTHERAPIST(10, "PERMANENT_PHYSIOTHERAPIST", "PERMANENT_PHYSIOTHERAPIST", RoleType.PARAMEDIC, Constants.PHYSIOTHERAPIST_SPECIALITY_ID),

    /**
     * The '<em><b>TEMPORARY PHYSIOTHERAPIST</b></em>' literal object.
     * @see #TEMPORARY_PHYSIOTHERAPIST_VALUE
     * @generated
     * @ordered
     */
    TEMPORARY_PHYSIOTHERAPIST(11, "TEMPORARY_PHYSIOTHERAPIST", "TEMPORARY_PHYSIOTHERAPIST", RoleType.PARAMEDIC, Constants.PHYSIOTHERAPIST_SPECIALITY_ID),

    /**
     * The '<em><b>HALF TIME PHYSIOTHERAPIST</b></em>' literal object.
     * @see #HALF_TIME_PHYSIOTHERAPIST_VALUE
     * @generated
     * @ordered
     */
    HALF_TIME_PHYSIOTHERAPIST(12, "HALF_TIME_PHYSIOTHERAPIST", "HALF_TIME_PHYSIOTHERAPIST", RoleType.PARAMEDIC, Constants.PHYSIOTHERAPIST_SPECIALITY_ID),

    /**
     * The '<em><b>PERMANENT_PRACTICE_NURSE</b></em>' literal object.
     * @see #PERMANENT_PRACTICE_NURSE_VALUE
     * @generated
     * @ordered
     */
    PERMANENT_PRACTICE_NURSE(13, "PERMANENT_PRACTICE_NURSE", "PERMANENT_PRACTICE_NURSE", RoleType.PRACTICE_NURSE);

    /**
     * The '<em><b>PERMANENT CAREGIVER</b></em>' literal value.
     * @see #PERMANENT_CAREGIVER
     * @model name="PERMANENT_CAREGIVER"
     * @generated
     * @ordered
     */
    public static final int PERMANENT_CAREGIVER_VALUE = 0;

    /**
     * The '<em><b>TEMPORARY CAREGIVER</b></em>' literal value.
     * @see #TEMPORARY_CAREGIVER
     * @model name="TEMPORARY_CAREGIVER"
     * @generated
     * @ordered
     */
    public static final int TEMPORARY_CAREGIVER_VALUE = 1;

    /**
     * The '<em><b>PERMANENT HAIO</b></em>' literal value.
     * @see #PERMANENT_HAIO
     * @model name="PERMANENT_HAIO"
     * @generated
     * @ordered
     */
    public static final int PERMANENT_HAIO_VALUE = 2;

    /**
     * The '<em><b>TEMPORARY HAIO</b></em>' literal value.
     * @see #TEMPORARY_HAIO
     * @model name="TEMPORARY_HAIO"
     * @generated
     * @ordered
     */
    public static final int TEMPORARY_HAIO_VALUE = 3;

    /**
     * The '<em><b>PERMANENT PARAMEDIC</b></em>' literal value.
     * @see #PERMANENT_PARAMEDIC
     * @model name="PERMANENT_PARAMEDIC"
     * @generated
     * @ordered
     */
    public static final int PERMANENT_PARAMEDIC_VALUE = 4;

    /**
     * The '<em><b>TEMPORARY PARAMEDIC</b></em>' literal value.
     * @see #TEMPORARY_PARAMEDIC
     * @model name="TEMPORARY_PARAMEDIC"
     * @generated
     * @ordered
     */
    public static final int TEMPORARY_PARAMEDIC_VALUE = 5;

    /**
     * The '<em><b>ADMINISTRATIVE</b></em>' literal value.
     * @see #ADMINISTRATIVE
     * @model name="ADMINISTRATIVE"
     * @generated
     * @ordered
     */
    public static final int ADMINISTRATIVE_VALUE = 6;

    /**
     * The '<em><b>MEDICAL ASSISTANT</b></em>' literal value.
     * @see #MEDICAL_ASSISTANT
     * @model name="MEDICAL_ASSISTANT"
     * @generated
     * @ordered
     */
    public static final int MEDICAL_ASSISTANT_VALUE = 7;

    /**
     * The '<em><b>VOLUNTEER</b></em>' literal value.
     * @see #VOLUNTEER
     * @model name="VOLUNTEER"
     * @generated
     * @ordered
     */
    public static final int VOLUNTEER_VALUE = 8;

    /**
     * The '<em><b>LICENSE TO MIGRATE</b></em>' literal value.
     * @see #LICENSE_TO_MIGRATE
     * @model name="LICENSE_TO_MIGRATE"
     * @generated
     * @ordered
     */
    public static final int LICENSE_TO_MIGRATE_VALUE = 9;

    /**
     * The '<em><b>PERMANENT PHYSIOTHERAPIST</b></em>' literal value.
     * @see #PERMANENT_PHYSIOTHERAPIST
     * @model name="PERMANENT_PHYSIOTHERAPIST"
     * @generated
     * @ordered
     */
    public static final int PERMANENT_PHYSIOTHERAPIST_VALUE = 10;

    /**
     * The '<em><b>TEMPORARY PHYSIOTHERAPIST</b></em>' literal value.
     * @see #TEMPORARY_PHYSIOTHERAPIST
     * @model name="TEMPORARY_PHYSIOTHERAPIST"
     * @generated
     * @ordered
     */
    public static final int TEMPORARY_PHYSIOTHERAPIST_VALUE = 11;

    /**
     * The '<em><b>HALF TIME PHYSIOTHERAPIST</b></em>' literal value.
     * @see #HALF_TIME_PHYSIOTHERAPIST
     * @model name="HALF_TIME_PHYSIOTHERAPIST"
     * @generated
     * @ordered
     */
    public static final int HALF_TIME_PHYSIOTHERAPIST_VALUE = 12;

    /**
     * The '<em><b>PERMANENT_PRACTICE_NURSE</b></em>' literal value.
     * @see #PERMANENT_PRACTICE_NURSE
     * @model name="PERMANENT_PRACTICE_NURSE"
     * @generated
     * @ordered
     */
    public static final int PERMANENT_PRACTICE_NURSE_VALUE = 13;

    /**
     * An array of all the '<em><b>User License Type</b></em>' enumerators.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    private static final UserLicenseType[] VALUES_ARRAY = new UserLicenseType[] { PERMANENT_CAREGIVER, TEMPORARY_CAREGIVER, PERMANENT_HAIO, TEMPORARY_HAIO, PERMANENT_PARAMEDIC, TEMPORARY_PARAMEDIC, ADMINISTRATIVE, MEDICAL_ASSISTANT, VOLUNTEER, LICENSE_TO_MIGRATE, PERMANENT_PHYSIOTHERAPIST, TEMPORARY_PHYSIOTHERAPIST, HALF_TIME_PHYSIOTHERAPIST, PERMANENT_PRACTICE_NURSE };

    /**
     * A public read-only list of all the '<em><b>User License Type</b></em>' enumerators.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public static final List<UserLicenseType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Returns the '<em><b>User License Type</b></em>' literal with the specified literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public static UserLicenseType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            UserLicenseType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns the '<em><b>User License Type</b></em>' literal with the specified name.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public static UserLicenseType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            UserLicenseType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns the '<em><b>User License Type</b></em>' literal with the specified integer value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public static UserLicenseType get(int value) {
        switch(value) {
            case PERMANENT_CAREGIVER_VALUE:
                return PERMANENT_CAREGIVER;
            case TEMPORARY_CAREGIVER_VALUE:
                return TEMPORARY_CAREGIVER;
            case PERMANENT_HAIO_VALUE:
                return PERMANENT_HAIO;
            case TEMPORARY_HAIO_VALUE:
                return TEMPORARY_HAIO;
            case PERMANENT_PARAMEDIC_VALUE:
                return PERMANENT_PARAMEDIC;
            case TEMPORARY_PARAMEDIC_VALUE:
                return TEMPORARY_PARAMEDIC;
            case ADMINISTRATIVE_VALUE:
                return ADMINISTRATIVE;
            case MEDICAL_ASSISTANT_VALUE:
                return MEDICAL_ASSISTANT;
            case VOLUNTEER_VALUE:
                return VOLUNTEER;
            case LICENSE_TO_MIGRATE_VALUE:
                return LICENSE_TO_MIGRATE;
            case PERMANENT_PHYSIOTHERAPIST_VALUE:
                return PERMANENT_PHYSIOTHERAPIST;
            case TEMPORARY_PHYSIOTHERAPIST_VALUE:
                return TEMPORARY_PHYSIOTHERAPIST;
            case HALF_TIME_PHYSIOTHERAPIST_VALUE:
                return HALF_TIME_PHYSIOTHERAPIST;
            case PERMANENT_PRACTICE_NURSE_VALUE:
                return PERMANENT_PRACTICE_NURSE;
        }
        return null;
    }

    public static UserLicenseType findForRoleType(final RoleType roleType) {
        UserLicenseType type = VALUES.stream().filter(l -> l.getRoleType() == roleType).findFirst().orElse(null);
        if (type == null) {
            throw new IllegalArgumentException("No license type that belongs to: %s".formatted(roleType));
        }
        return type;
    }

    /**
     * The value of the '<em><b>User License Type</b></em>' enumerator.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    private final int value;

    /**
     * The name of the '<em><b>User License Type</b></em>' enumerator.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    private final String name;

    /**
     * The literal value of the '<em><b>User License Type</b></em>' enumerator.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    private final String literal;

    /**
     * The Role_type  of the '<em><b>User License Type</b></em>' enumerator.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    private RoleType roleType = null;

    /**
     * Speciality id of the license, 0 when none is set.
     */
    private long specialityId;

    /**
     * Constructor.
     *
     * @param value the value.
     * @param name the name.
     * @param literal the literal value.
     */
    UserLicenseType(final int value, final String name, final String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * Constructor.
     *
     * @param value
     * @param literal
     * @param name
     * @param roleType
     */
    UserLicenseType(final int value, final String name, final String literal, final RoleType roleType) {
        this.value = value;
        this.name = name;
        this.literal = literal;
        this.roleType = roleType;
    }

    /**
     * Constructor.
     *
     * @param value
     * @param literal
     * @param name
     * @param roleType
     * @param specialityId
     */
    UserLicenseType(final int value, final String name, final String literal, final RoleType roleType, final long specialityId) {
        this.value = value;
        this.name = name;
        this.literal = literal;
        this.roleType = roleType;
        this.specialityId = specialityId;
    }

    /**
     * Returns the literal value of the enumerator, which is its string representation.
     */
    @Override
    public String toString() {
        return literal;
    }

    /**
     * Returns the value of the '<em><b>User License Type</b></em>' enumerator.
     */
    @Override
    public int getValue() {
        return value;
    }

    /**
     * Returns the name of the '<em><b>User License Type</b></em>' enumerator.
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns the literal value of the '<em><b>User License Type</b></em>' enumerator.
     */
    @Override
    public String getLiteral() {
        return literal;
    }

    public boolean isPermanentLicense() {
        return UserLicenseType.PERMANENT_CAREGIVER == this
                || UserLicenseType.PERMANENT_HAIO == this
                || UserLicenseType.PERMANENT_PARAMEDIC == this
                || UserLicenseType.PERMANENT_PHYSIOTHERAPIST == this
                || UserLicenseType.HALF_TIME_PHYSIOTHERAPIST == this
                || UserLicenseType.LICENSE_TO_MIGRATE == this
                || UserLicenseType.PERMANENT_PRACTICE_NURSE == this;
    }

    public boolean isTemporaryLicense() {
        return UserLicenseType.TEMPORARY_CAREGIVER == this
                || UserLicenseType.TEMPORARY_HAIO == this
                || UserLicenseType.TEMPORARY_PARAMEDIC == this
                || UserLicenseType.TEMPORARY_PHYSIOTHERAPIST == this;
    }

    /**
     * Returns 2 for a half-time physiotherapist license,
     * 0 for any other permanent license and 1 otherwise.
     * @return int
     */
    public int getSelectValue() {
        if (HALF_TIME_PHYSIOTHERAPIST == this) {
            return 2;
        }
        return isPermanentLicense() ? 0 : 1;
    }

    public RoleType getRoleType() {
        return roleType;
    }

    public long getSpecialityId() {
        return specialityId;
    }

    public boolean isFreeLicense() {
        return UserLicenseType.ADMINISTRATIVE == this
                || UserLicenseType.MEDICAL_ASSISTANT == this
                || UserLicenseType.VOLUNTEER == this;
    }

    public boolean isGpInTraining() {
        return  UserLicenseType.TEMPORARY_HAIO == this || UserLicenseType.PERMANENT_HAIO == this;
    }

    private static class Constants {
        public static final long PHYSIOTHERAPIST_SPECIALITY_ID = 52;
    }
}

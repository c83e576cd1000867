/*
 * Enumerates fifteen user roles, numbered 0 to 14, each with a name and a literal for the EMF
 * Enumerator interface, and groups some of them into categories. Two fixed read-only lists,
 * MEDICAL_ROLES and ADDITIONAL_ROLES, back the isMedicalRole and isAdditionalRole checks.
 * isMedicalProfessionalRole uses its own hard-coded set instead. Lookups by literal, name or
 * integer resolve input to a constant and return null when nothing matches.
 */
package be.seldetor.emr.common.enums.security;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum RoleType implements Enumerator
{

    CAREGIVER(0, "CAREGIVER", "CAREGIVER"),
    ASSISTANT(1, "ASSISTANT", "ASSISTANT"),
    ADMINISTRATOR(2, "ADMINISTRATOR", "ADMINISTRATOR"),
    ADMINISTRATIVE(3, "ADMINISTRATIVE", "ADMINISTRATIVE"),
    MANAGEMENT(4, "MANAGEMENT", "MANAGEMENT"),
    AUDITOR(5, "AUDITOR", "AUDITOR"),
    CONFIGURATION(6, "CONFIGURATION", "CONFIGURATION"),
    PROCESS(7, "PROCESS", "PROCESS"),
    GP_IN_TRAINING(8, "GP_IN_TRAINING", "GP_IN_TRAINING"),
    NONE(9, "NONE", "NONE"),
    IMPORT(10, "IMPORT", "IMPORT"),
    PROVISIONING(11, "PROVISIONING", "PROVISIONING"),
    VOLUNTEER(12, "VOLUNTEER", "VOLUNTEER"),
    PARAMEDIC(13, "PARAMEDIC", "PARAMEDIC"),
    PRACTICE_NURSE(14, "PRACTICE_NURSE", "PRACTICE_NURSE");


    /**
     * Enum constants are created before other static fields, so these references are set when the
     * list is built; the list is read-only.
     */
    public static final List<RoleType> ADDITIONAL_ROLES = Collections.unmodifiableList(Arrays.asList(NONE, ADMINISTRATOR));
    /**
     * Holds the same six roles that isMedicalProfessionalRole checks, plus ADMINISTRATIVE. Editing
     * one of the two sets does not change the other.
     */
    public static final List<RoleType> MEDICAL_ROLES = Collections.unmodifiableList(Arrays.asList(CAREGIVER, ADMINISTRATIVE, PRACTICE_NURSE, ASSISTANT, GP_IN_TRAINING, VOLUNTEER, PARAMEDIC));

    /**
     * These are the switch labels for get(int); each must equal its constant's constructor value,
     * e.g. PRACTICE_NURSE_VALUE 14.
     */
    public static final int CAREGIVER_VALUE = 0;
    public static final int ASSISTANT_VALUE = 1;
    public static final int ADMINISTRATOR_VALUE = 2;
    public static final int ADMINISTRATIVE_VALUE = 3;
    public static final int MANAGEMENT_VALUE = 4;
    public static final int AUDITOR_VALUE = 5;
    public static final int CONFIGURATION_VALUE = 6;
    public static final int PROCESS_VALUE = 7;
    public static final int GP_IN_TRAINING_VALUE = 8;
    public static final int NONE_VALUE = 9;
    public static final int IMPORT_VALUE = 10;
    public static final int PROVISIONING_VALUE = 11;
    public static final int VOLUNTEER_VALUE = 12;
    public static final int PARAMEDIC_VALUE = 13;
    public static final int PRACTICE_NURSE_VALUE = 14;

    private static final RoleType[] VALUES_ARRAY =
	    new RoleType[]
		    {
			    CAREGIVER,
			    ASSISTANT,
			    ADMINISTRATOR,
			    ADMINISTRATIVE,
			    MANAGEMENT,
			    AUDITOR,
			    CONFIGURATION,
			    PROCESS,
			    GP_IN_TRAINING,
			    NONE,
			    IMPORT,
			    PROVISIONING,
			    VOLUNTEER,
			    PARAMEDIC,
			    PRACTICE_NURSE
		    };
    public static final List<RoleType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));


    /**
     * Returns the shared unmodifiable list itself, so a caller that tries to add or remove an
     * entry gets UnsupportedOperationException.
     */
    public static List<RoleType> getMedicalRoles() {
	return MEDICAL_ROLES;
    }

    /**
     * Case-sensitive match on the literal: get("AUDITOR") returns AUDITOR, and an unknown or null
     * literal returns null.
     */
    public static RoleType get(String literal)
    {
	for (int i = 0; i < VALUES_ARRAY.length; ++i)
	{
	    RoleType result = VALUES_ARRAY[i];
	    if (result.toString().equals(literal))
	    {
		return result;
	    }
	}
	return null;
    }


    public static RoleType getByName(String name)
    {
	for (int i = 0; i < VALUES_ARRAY.length; ++i)
	{
	    RoleType result = VALUES_ARRAY[i];
	    if (result.getName().equals(name))
	    {
		return result;
	    }
	}
	return null;
    }


    /**
     * Values outside 0 to 14 fall through the switch and return null.
     */
    public static RoleType get(int value)
    {
	switch (value)
	{
	    case CAREGIVER_VALUE:
		return CAREGIVER;
	    case ASSISTANT_VALUE:
		return ASSISTANT;
	    case ADMINISTRATOR_VALUE:
		return ADMINISTRATOR;
	    case ADMINISTRATIVE_VALUE:
		return ADMINISTRATIVE;
	    case MANAGEMENT_VALUE:
		return MANAGEMENT;
	    case AUDITOR_VALUE:
		return AUDITOR;
	    case CONFIGURATION_VALUE:
		return CONFIGURATION;
	    case PROCESS_VALUE:
		return PROCESS;
	    case GP_IN_TRAINING_VALUE:
		return GP_IN_TRAINING;
	    case NONE_VALUE:
		return NONE;
	    case IMPORT_VALUE:
		return IMPORT;
	    case PROVISIONING_VALUE:
		return PROVISIONING;
	    case VOLUNTEER_VALUE:
		return VOLUNTEER;
	    case PARAMEDIC_VALUE:
		return PARAMEDIC;
	    case PRACTICE_NURSE_VALUE:
		return PRACTICE_NURSE;
	}
	return null;
    }


    /**
     * List membership for enums is identity, and a null roleType returns false;
     * isMedicalRole(ADMINISTRATIVE) is true.
     */
    public static boolean isMedicalRole(final RoleType roleType) {
	return MEDICAL_ROLES.contains(roleType);
    }


    /**
     * Only NONE and ADMINISTRATOR qualify, so isAdditionalRole(AUDITOR) is false.
     */
    public static boolean isAdditionalRole(final RoleType roleType) {
	return ADDITIONAL_ROLES.contains(roleType);
    }


    /**
     * Uses reference comparison, so null yields false. isMedicalProfessionalRole(ADMINISTRATIVE)
     * is false, although isMedicalRole(ADMINISTRATIVE) is true.
     */
    public static boolean isMedicalProfessionalRole(final RoleType roleType) {
	return (roleType == CAREGIVER ||
		roleType == GP_IN_TRAINING ||
		roleType == PARAMEDIC ||
		roleType == ASSISTANT ||
		roleType == VOLUNTEER  ||
		roleType == PRACTICE_NURSE);
    }

    private final int value;
    private final String name;
    private final String literal;


    private RoleType(int value, String name, String literal)
    {
	this.value = value;
	this.name = name;
	this.literal = literal;
    }


    public int getValue()
    {
	return value;
    }


    public String getName()
    {
	return name;
    }


    public String getLiteral()
    {
	return literal;
    }


    /**
     * get(String) matches against this result, so it must keep returning the literal.
     */
    @Override
    public String toString()
    {
	return literal;
    }

}

/*
 * Four values that ConsentProvisionDataTypeVO uses to qualify its data reference.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum ConsentDataMeaning {
    INSTANCE,
    RELATED,
    DEPENDENTS,
    AUTHORED_BY;
}

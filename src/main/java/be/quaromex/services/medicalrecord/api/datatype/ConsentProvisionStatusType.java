/*
 * The two outcomes stored as the type of a ConsentProvisionTypeVO.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum ConsentProvisionStatusType {
    DENY,
    PERMIT;
}

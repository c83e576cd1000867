/*
 * Six status values for a consent; no order of or transition between them is enforced here.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum ConsentStatusType {
    DRAFT,
    PROPOSED,
    ACTIVE,
    REJECTED,
    INACTIVE,
    ENTERED_IN_ERROR;
}

/*
 * Kinds of ConceptStatus.
 */
package be.seldetor.emr.common.dto.referencedata;

public enum ConceptStatus {
    ACTIVE, INACTIVE
}

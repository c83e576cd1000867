/*
 * Entity linking a patient, user and author by ID under an exclusion type.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.security.ExclusionType;

public interface ISecurityExclusion extends IAbstractEntity {
    ExclusionType getExclusionType();

    Long getPatientID();

    Long getUserID();

    Long getAuthorID();
}

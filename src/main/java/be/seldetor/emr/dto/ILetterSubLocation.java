/*
 * Revisionable sub-location under a letter location: quality type, first and last name, name,
 * identifier, department name and actor ID.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.QualityType;

public interface ILetterSubLocation extends IRevisionableEntity {

    QualityType getType();

    String getLastName();

    String getFirstName();

    String getName();

    String getIdentifier();

    String getDepartmentName();

    String getActorId();

}

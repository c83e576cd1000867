/*
 * Lab result as a sub-contact item: review state, request number and date, institution lines, a
 * researcher location, patient and requestor identity, comments, conclusion, Helena date and
 * conclusion, version and report numbers, and an incoming letter ID.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.LabResultStatusType;

import java.util.Date;

public interface ILabResult extends ISubContactItem {

    LabResultStatusType getReviewState();

    String getRequestNr();

    Date getRequestDate();

    String getInstitutionFirstLine();

    String getInstitutionOther();

    String getInstitutionNr();

    ILetterLocation getResearcher();

    String getPatientFirstName();

    String getPatientLastName();

    String getComments();

    String getPatientInss();

    String getRequestorNihii();

    String getRequestorFirstName();

    String getRequestorLastName();

    String getConclusion();

    Date getHelenaDate();

    String getHelenaConclusion();

    Long getVersionNr();

    String getReportNr();

    Long getIncomingLetterID();
}

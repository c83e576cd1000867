/*
 * Patient record item linking a child, by ID and sequence number, to a pregnancy.
 */
package be.seldetor.emr.dto;

public interface IPregnancyChildInfo extends IPatientRecordItem {

	Integer getChildSequenceNumber();

    Long getChildID();

    Long getPregnancyID();

}

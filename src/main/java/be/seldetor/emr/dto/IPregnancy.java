/*
 * Patient record item describing one pregnancy. It holds the last menstruation and due dates,
 * blood group, rhesus factor and HIV status for each parent, a state with end reason and end date,
 * and links to an episode and to the father by ID.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.HIVStatusType;
import be.seldetor.emr.common.enums.medical.PregnancyStatusType;
import be.seldetor.emr.common.enums.personalinfo.BloodGroupType;
import be.seldetor.emr.common.enums.personalinfo.RhFactorType;

import java.util.Date;

public interface IPregnancy extends IPatientRecordItem {

	Date getLastMenstruationDate();

	Date getDueDate();

	String getNameFather();

	BloodGroupType getBloodGroupFather();

	RhFactorType getRhesusFactorFather();

	HIVStatusType getHivStatusFather();

	BloodGroupType getBloodGroupMother();

	RhFactorType getRhesusFactorMother();

	HIVStatusType getHivStatusMother();

	PregnancyStatusType getState();

	String getEndReason();

	Date getEndDate();

    Long getEpisodeID();

    Long getFatherID();

}

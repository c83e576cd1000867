/*
 * Sub-contact item recording a pregnancy follow-up observation. Movements and heart tones are each
 * given as an enum plus a free-text frequency, alongside gender, echo text, and the child's
 * position with remarks. It links back to the child info by ID.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.medical.ChildPositionType;
import be.seldetor.emr.common.enums.medical.HeartToneType;
import be.seldetor.emr.common.enums.medical.MovementType;

public interface IPregnancyFollowUpEntry extends ISubContactItem {

	Gender getGender();

	String getEcho();

	MovementType getMovements();

	String getMovementsFrequency();

	HeartToneType getHeartTones();

	String getHeartFrequency();

	ChildPositionType getPosition();

	String getPositionRemarks();

	String getRemarks();

    Long getChildInfoID();
}

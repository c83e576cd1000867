/*
 * Fixed set of nine achievement status values, with no data or behaviour of their own.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum AchievementStatusType {

	ACHIEVED,
	IMPROVING,
	IN_PROGRESS,
	NO_CHANGE,
	NO_PROGRESS,
	NOT_ACHIEVED,
	NOT_ATTAINABLE,
	SUSTAINING,
	WORSENING

}

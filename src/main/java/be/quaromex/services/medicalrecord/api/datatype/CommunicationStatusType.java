/*
 * Fixed set of lifecycle states for a communication.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum CommunicationStatusType {

	PREPARATION,
	IN_PROGRESS,
	NOT_DONE,
	ON_HOLD,
	STOPPED,
	COMPLETED,
	ENTERED_IN_ERROR,
	UNKNOWN

}

/*
 * Fixed set of priority levels for a communication.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum CommunicationPriorityType {

	ROUTINE,
	URGENT,
	ASAP,
	STAT

}

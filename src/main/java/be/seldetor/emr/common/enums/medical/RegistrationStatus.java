/*
 * Plain enum of five constants; valueOf matches these exact spellings only.
 */
package be.seldetor.emr.common.enums.medical;

public enum RegistrationStatus
{
		ACTIVATED,
	    NOT_ACTIVATED,
	    DEACTIVATED,
	    UNKNOWN_SSIN,
	    UNKOWN
}

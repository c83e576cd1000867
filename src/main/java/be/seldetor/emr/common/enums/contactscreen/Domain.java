/*
 * Enumerates eleven fixed data areas, from patient details through treatments.
 */
package be.seldetor.emr.common.enums.contactscreen;

public enum Domain {
	PATIENTDETAILS, CONTACTPERSONS, CARETEAM, CAREELEMENTS, MEDICATION, PARAMETERS, NOTE, ADMINISTRATIVEDETAILS, PLANNING, VACCINATIONS, TREATMENTS
}

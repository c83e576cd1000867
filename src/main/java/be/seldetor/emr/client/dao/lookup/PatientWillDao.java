/*
 * Adds a single query returning the PatientWill description String for a code in a given Language.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.PatientWill;

public interface PatientWillDao extends LookupEntityDao<PatientWill> {

    public String getPatientWillDescription(final String code, Language language);
}

/*
 * Lookup DAO for ICD-10 codes that fetches one code by its value or several for a set of code
 * strings.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.ICD10Code;

import java.util.List;
import java.util.Set;

public interface ICD10CodeDao extends LookupEntityDao<ICD10Code> {
    ICD10Code findICD10Code(final String code);

    List<ICD10Code> findICD10Codes(final Set<String> codes);
}

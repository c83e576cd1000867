/*
 * Adds a query listing ProfessionalExposure descriptions as Strings for a given Language.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ProfessionalExposure;

import java.util.List;

public interface ProfessionalExposureDao extends LookupEntityDao<ProfessionalExposure> {
    List<String> findAllDescriptions(final Language language);
}

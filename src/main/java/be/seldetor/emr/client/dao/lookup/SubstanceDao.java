/*
 * Adds a query listing every Substance for a given Language beside the generic operations.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Substance;

import java.util.List;

public interface SubstanceDao extends LookupEntityDao<Substance> {
    public List<Substance> findAllSubstances(final Language language);
}

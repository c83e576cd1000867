/*
 * Declares VaccinIndication queries on the description-based contract: a code from a description,
 * description strings per language, all indications, or all for one language.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.VaccinIndication;

import java.util.List;

public interface VaccinIndicationLookupDao extends DescriptionLookupEntityDao<VaccinIndication> {

    public String findCodeByDescription(final String description, final Language language);

    List<String> getAll(final Language language);

    List<VaccinIndication> findAllIndications();

    List<VaccinIndication> findAll(final Language language);
}

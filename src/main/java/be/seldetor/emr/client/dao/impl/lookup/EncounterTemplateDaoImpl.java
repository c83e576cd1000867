/*
 * Binds the inherited lookup queries of LookupEntityDaoImpl to EncounterTemplate and adds no
 * methods. Unlike the sibling DAOs, it has no @Singleton, so Guice creates one per injection.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.EncounterTemplateDao;
import be.seldetor.emr.common.lookup.EncounterTemplate;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class EncounterTemplateDaoImpl extends LookupEntityDaoImpl<EncounterTemplate>
implements EncounterTemplateDao {

    @Inject
    public EncounterTemplateDaoImpl(final Injector injector) {
        super(injector, EncounterTemplate.class);
    }
}

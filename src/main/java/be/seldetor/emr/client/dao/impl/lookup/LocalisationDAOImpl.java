/*
 * Exposes the Localisation lookup entity through the inherited DescriptionLookupEntityDaoImpl
 * operations, adding no queries or overrides of its own.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.LocalisationDAO;
import be.seldetor.emr.common.lookup.Localisation;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class LocalisationDAOImpl extends DescriptionLookupEntityDaoImpl<Localisation> implements LocalisationDAO {

	@Inject
	public LocalisationDAOImpl(final Injector injector) {
		super(injector, Localisation.class);
	}

}

/*
 * Binds the generic description lookups of DescriptionLookupEntityDaoImpl to the Unit entity and
 * adds no queries of its own.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.UnitDao;
import be.seldetor.emr.common.lookup.Unit;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Dao used for the Unit table.
 *
 */
public class UnitDaoImpl extends DescriptionLookupEntityDaoImpl<Unit> implements UnitDao {

	@Inject
	public UnitDaoImpl(Injector injector) {
		super(injector, Unit.class);
	}

}

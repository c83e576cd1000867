/*
 * Moments of intake are handled by a DAO built on the abstract entity DAO, not the versionable
 * one. Its only extra step is resolving the containing posology entry when containers are
 * attached.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCodedPosologyEntry;
import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXMomentOfIntakeDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import org.hibernate.Hibernate;

@Singleton
public class FXMomentOfIntakeDaoImpl<T extends FXMomentOfIntake>
		extends FXAbstractEntityDaoImpl<T> implements FXMomentOfIntakeDao<T> {

	public FXMomentOfIntakeDaoImpl(final Injector injector,
			final Class<T> entityClass) {
		super(injector, entityClass);
	}

	@Inject
	public FXMomentOfIntakeDaoImpl(final Injector injector) {
		this(injector, (Class<T>) FXMomentOfIntake.class);
	}

	@Override
	protected void attachContainers(final T entity) {
		super.attachContainers(entity);
		FXCodedPosologyEntry posologyEntry = entity.getPosologyEntry();
		if (posologyEntry != null) {
			// The DAO is chosen by Hibernate.getClass of the posology entry, which unwraps a lazy
			// proxy. This way the DAO for the entry's concrete FXCodedPosologyEntry subtype
			// resolves it.
			FXDao<FXCodedPosologyEntry> dao = (FXDao<FXCodedPosologyEntry>) injector
					.getInstance(FXDomainUtils
							.getFXDao(Hibernate
									.getClass(posologyEntry)));
			entity.setPosologyEntry(dao.getAttached(posologyEntry));
		}
	}
}

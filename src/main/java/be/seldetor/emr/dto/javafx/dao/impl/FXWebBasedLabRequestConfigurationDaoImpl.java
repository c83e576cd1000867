/*
 * Serves web-based lab request configurations on top of the versionable entity DAO. Its only added
 * behaviour is in attachContainers: the owning user configuration is swapped for the instance
 * returned by that type's DAO.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXWebBasedLabRequestConfigurationDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXWebBasedLabRequestConfigurationDaoImpl<T extends FXWebBasedLabRequestConfiguration> extends FXVersionableEntityDaoImpl<T> implements FXWebBasedLabRequestConfigurationDao<T> {
	
	/**
	 * The entity class is passed up unchanged, so subtypes can share this DAO.
	 */
	public FXWebBasedLabRequestConfigurationDaoImpl(final Injector injector, final Class<T> entityClass) {
		super(injector, entityClass);
	}
	
	/**
	 * Injected entry point that fixes the entity class to FXWebBasedLabRequestConfiguration.
	 */
	@Inject
	public FXWebBasedLabRequestConfigurationDaoImpl(final Injector injector) {
		this(injector, (Class<T>) FXWebBasedLabRequestConfiguration.class);
	}
	
	@Override
	protected void attachContainers(final T entity) {
		super.attachContainers(entity);
		FXUserConfiguration userConfiguration = entity.getUserConfiguration();
		if(userConfiguration != null) {
			// The DAO is fetched from the injector on every call, using the DAO class that
			// FXDomainUtils maps from FXUserConfiguration. A null user configuration never reaches
			// this lookup.
			FXDao<FXUserConfiguration> dao = (FXDao<FXUserConfiguration>) injector.getInstance(FXDomainUtils.getFXDao(FXUserConfiguration.class));
			entity.setUserConfiguration(dao.getAttached(userConfiguration));
		}
	}
}

/*
 * Message metadata gets one extra behaviour on top of the versionable entity DAO: when containers
 * are attached, its owning message is resolved.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageMetadata;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXMessageMetadataDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMessageMetadataDaoImpl<T extends FXMessageMetadata>
		extends FXVersionableEntityDaoImpl<T> implements
		FXMessageMetadataDao<T> {

	public FXMessageMetadataDaoImpl(final Injector injector,
			final Class<T> entityClass) {
		super(injector, entityClass);
	}

	@Inject
	public FXMessageMetadataDaoImpl(final Injector injector) {
		this(injector, (Class<T>) FXMessageMetadata.class);
	}

	@Override
	protected void attachContainers(final T entity) {
		super.attachContainers(entity);
		// With no message nothing is looked up. Otherwise the message DAO is fetched from the
		// injector by the FXMessage class, and the metadata's message is replaced by the instance
		// that getAttached returns.
		FXMessage message = entity.getMessage();
		if (message != null) {
			FXDao<FXMessage> dao = (FXDao<FXMessage>) injector
					.getInstance(FXDomainUtils
							.<FXMessage> getFXDao(FXMessage.class));
			entity.setMessage(dao.getAttached(message));
		}
	}
}

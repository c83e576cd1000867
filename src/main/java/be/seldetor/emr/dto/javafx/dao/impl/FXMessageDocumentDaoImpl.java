/*
 * Keeps a message document and its lab result consistent through the same lifecycle hooks as the
 * other DAOs in this family. The lab result is treated as owned: it is synced, checked, detached,
 * attached and given ids together with the document, always with its back-pointer set to the
 * document. The parent message is only a reference. Detaching and attaching resolve it through the
 * message DAO and make sure its document list contains this document, replacing the list with a
 * copy rather than mutating it.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXMessageLabResult;
import be.seldetor.emr.dto.javafx.dao.FXMessageDao;
import be.seldetor.emr.dto.javafx.dao.FXMessageDocumentDao;
import be.seldetor.emr.dto.javafx.dao.FXMessageLabResultDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXMessageDocumentDaoImpl<T extends FXMessageDocument> extends FXVersionableEntityDaoImpl<T> implements FXMessageDocumentDao<T>
{
	protected final FXMessageDao<FXMessage> fXMessageDao;
	protected final FXMessageLabResultDao<FXMessageLabResult> fXMessageLabResultDao;

	public FXMessageDocumentDaoImpl(final Injector injector, final Class<T> entityClass, final FXMessageDao<FXMessage> fXMessageDao, final FXMessageLabResultDao<FXMessageLabResult> fXMessageLabResultDao)
	{
		super(injector, entityClass);
		this.fXMessageDao = fXMessageDao;
		this.fXMessageLabResultDao = fXMessageLabResultDao;
	}

@Inject
	public FXMessageDocumentDaoImpl(final Injector injector, final FXMessageDao<FXMessage> fXMessageDao, final FXMessageLabResultDao<FXMessageLabResult> fXMessageLabResultDao)
	{
		// Unchecked cast letting FXMessageDocument.class serve as Class<T> for the injected,
		// non-subclassed instance.
		this(injector, (Class<T>) (Class<?>) FXMessageDocument.class, fXMessageDao, fXMessageLabResultDao);
	}

	@Override
	protected void syncNested(final T entity)
	{
		super.syncNested(entity);

		FXMessageLabResult messageLabResult = entity.getMessageLabResult();
		if (messageLabResult != null)
		{
			// The back-pointer is set before syncing, and the same is done in the unchanged and
			// server-generated hooks, so the lab result always points at this document.
			messageLabResult.setMessageDocument(entity);
			fXMessageLabResultDao.sync(messageLabResult);
		}
	}

	@Override
	protected T syncUnchangedNested(final T entity)
	{
		T unchanged = super.syncUnchangedNested(entity);

		if (unchanged == null)
		{
			return null;
		}

		FXMessageLabResult messageLabResult = entity.getMessageLabResult();
		if (messageLabResult != null)
		{
			messageLabResult.setMessageDocument(entity);
			// A null from the lab result check makes the whole document report null, even when the
			// inherited check passed.
			if (fXMessageLabResultDao.syncUnchanged(messageLabResult) == null)
			{
				return null;
			}
		}

		return unchanged;
	}

	@Override
	protected void syncServerGeneratedNested(final T entity)
	{
		super.syncServerGeneratedNested(entity);

		FXMessageLabResult messageLabResult = entity.getMessageLabResult();
		if (messageLabResult != null)
		{
			messageLabResult.setMessageDocument(entity);
			fXMessageLabResultDao.syncServerGenerated(messageLabResult);
		}
	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity)
	{
		super.detachNested(attachedEntity, detachedEntity);

		FXMessageLabResult messageLabResultAttached = attachedEntity.getMessageLabResult();
		if (messageLabResultAttached == null)
		{
			detachedEntity.setMessageLabResult(null);
		}
		else
		{
			FXMessageLabResult messageLabResultDetached = fXMessageLabResultDao.detach(messageLabResultAttached);
			messageLabResultDetached.setMessageDocument(detachedEntity);
			detachedEntity.setMessageLabResult(messageLabResultDetached);
		}
		// The parent message is not detached recursively; getDetached supplies its detached
		// counterpart, which then gets this document added to its list if it is missing.
		FXMessage messageAttached = attachedEntity.getMessage();
		if (messageAttached == null)
		{
			detachedEntity.setMessage(null);
		}
		else
		{
			FXMessage messageDetached = fXMessageDao.getDetached(messageAttached);
			List<FXMessageDocument> documents = messageDetached.getDocuments();
			if (!documents.contains(detachedEntity))
			{
				// A copy is stored so the list the message returned is never changed in place; the
				// contains check prevents duplicates on repeated detaches.
				List<FXMessageDocument> newDocuments = new ArrayList<>(documents);
				newDocuments.add(detachedEntity);
				messageDetached.setDocuments(newDocuments);
			}
			detachedEntity.setMessage(messageDetached);
		}
	}

	@Override
	protected void attachNested(final T attachedEntity, final T detachedEntity)
	{
		super.attachNested(attachedEntity, detachedEntity);

		FXMessageLabResult messageLabResultDetached = detachedEntity.getMessageLabResult();
		if (messageLabResultDetached == null)
		{
			attachedEntity.setMessageLabResult(null);
		}
		else
		{
			FXMessageLabResult messageLabResultAttached = fXMessageLabResultDao.attach(messageLabResultDetached);
			messageLabResultAttached.setMessageDocument(attachedEntity);
			attachedEntity.setMessageLabResult(messageLabResultAttached);
		}
		FXMessage messageDetached = detachedEntity.getMessage();
		if (messageDetached == null)
		{
			attachedEntity.setMessage(null);
		}
		else
		{
			// Mirrors detachNested. The attached message's document list gains this document once,
			// and the document then points at that attached message.
			FXMessage messageAttached = fXMessageDao.getAttached(messageDetached);
			List<FXMessageDocument> documents = messageAttached.getDocuments();
			if (!documents.contains(attachedEntity))
			{
				List<FXMessageDocument> newDocuments = new ArrayList<>(documents);
				newDocuments.add(attachedEntity);
				messageAttached.setDocuments(newDocuments);
			}
			attachedEntity.setMessage(messageAttached);
		}
	}

	@Override
	public boolean isContainedNested(final T entity)
	{
		if (!super.isContainedNested(entity))
		{
			return false;
		}

		// The parent message is not part of the containment check; only the owned lab result is.
		FXMessageLabResult messageLabResult = entity.getMessageLabResult();
		if (messageLabResult != null)
		{
			if (!fXMessageLabResultDao.isContainedNested(messageLabResult))
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public void storeIdToLocalId(final T entity)
	{
		super.storeIdToLocalId(entity);

		FXMessageLabResult messageLabResult = entity.getMessageLabResult();
		if (messageLabResult != null)
		{
			// A lab result with a null id is skipped, so only parts that already have an id are
			// forwarded.
			if (messageLabResult.getId() != null)
			{
				fXMessageLabResultDao.storeIdToLocalId(messageLabResult);
			}
		}
	}
}

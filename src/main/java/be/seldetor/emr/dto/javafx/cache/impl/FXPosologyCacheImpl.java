/*
 * Abstract base for posology caches; it turns the ids stored on an attached posology into detached
 * objects on the copy. The medication entry is found by probing the free-text, magistral and
 * normal medication entry caches, each obtained from the injector through FXDomainUtils. Four user
 * roles are resolved through the user cache, and the sub-contact ids become a set of detached
 * sub-contacts.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXDeprecatedMedicationEntry;
import be.seldetor.emr.dto.javafx.FXFreeTextMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMagistralMedicationEntry;
import be.seldetor.emr.dto.javafx.FXNormalMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXCache;
import be.seldetor.emr.dto.javafx.cache.FXPosologyCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class FXPosologyCacheImpl<T extends FXPosology> extends FXAbstractEntityCacheImpl<T> implements FXPosologyCache<T> {

	/**
	 * Shared by the outdater, owner, assistant and author lookups below.
	 */
	protected final FXUserCache<FXUser> fXUserCache;
	protected final FXSubContactCache<FXSubContact> fXSubContactCache;

	public FXPosologyCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXSubContactCache<FXSubContact> fXSubContactCache) {
		super(injector, entityClass);
		this.fXUserCache = fXUserCache;
		this.fXSubContactCache = fXSubContactCache;
	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {
		super.detachNested(attachedEntity, detachedEntity);

		final Long medicationEntryID = attachedEntity.getMedicationEntryID();
		if (medicationEntryID == null) {
			detachedEntity.setMedicationEntry(null);
		} else {
			// The entry may live in any of the medication entry subtype caches; try each in turn.
			FXDeprecatedMedicationEntry medicationEntryDetached = (FXDeprecatedMedicationEntry) ((FXCache) injector.getInstance(FXDomainUtils.getFXCache(FXFreeTextMedicationEntry.class))).getDetached(medicationEntryID);
			// The first cache that returns a non-null entry wins, and later caches are consulted
			// only while the result is still null. For example, an id held only in the normal
			// cache gives two nulls before the third lookup supplies the entry. An id held in none
			// of the caches leaves null to be set.
			if (medicationEntryDetached == null) {
				medicationEntryDetached = (FXDeprecatedMedicationEntry) ((FXCache) injector.getInstance(FXDomainUtils.getFXCache(FXMagistralMedicationEntry.class))).getDetached(medicationEntryID);
			}
			if (medicationEntryDetached == null) {
				medicationEntryDetached = (FXDeprecatedMedicationEntry) ((FXCache) injector.getInstance(FXDomainUtils.getFXCache(FXNormalMedicationEntry.class))).getDetached(medicationEntryID);
			}
			detachedEntity.setMedicationEntry(medicationEntryDetached);
		}

		// Each user role is stored as an id. A null id clears the role on the copy; otherwise the
		// copy holds the user cache's detached instance for that id, or null if it has none.
		final Long outdaterID = attachedEntity.getOutdaterID();
		if (outdaterID == null) {
			detachedEntity.setOutdater(null);
		} else {
			final FXUser outdaterDetached = fXUserCache.getDetached(outdaterID);
			detachedEntity.setOutdater(outdaterDetached);
		}

		final Long ownerID = attachedEntity.getOwnerID();
		if (ownerID == null) {
			detachedEntity.setOwner(null);
		} else {
			final FXUser ownerDetached = fXUserCache.getDetached(ownerID);
			detachedEntity.setOwner(ownerDetached);
		}

		final Long assistantID = attachedEntity.getAssistantID();
		if (assistantID == null) {
			detachedEntity.setAssistant(null);
		} else {
			final FXUser assistantDetached = fXUserCache.getDetached(assistantID);
			detachedEntity.setAssistant(assistantDetached);
		}

		final Long authorID = attachedEntity.getAuthorID();
		if (authorID == null) {
			detachedEntity.setAuthor(null);
		} else {
			final FXUser authorDetached = fXUserCache.getDetached(authorID);
			detachedEntity.setAuthor(authorDetached);
		}

		// Unlike the user lookups, missing sub-contacts are dropped rather than stored as null.
		// The LinkedHashSet keeps the id iteration order, and ids that resolve to equal
		// sub-contacts end up as one element. For example, ids {4, 9} where only 4 is cached give
		// a one-element set. getSubContactsIDs must be non-null because its size is read.
		final Set<Long> subContactsIDs = attachedEntity.getSubContactsIDs();
		final Set<FXSubContact> subContactsDetached = new LinkedHashSet<FXSubContact>(subContactsIDs.size());
		for (Long id : subContactsIDs) {
			final FXSubContact value = fXSubContactCache.getDetached(id);
			if (value != null) {
				subContactsDetached.add(value);
			}
		}
		detachedEntity.setSubContacts(subContactsDetached);
	}

}

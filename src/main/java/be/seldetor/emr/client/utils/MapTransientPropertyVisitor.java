/*
 * Copies UI-only state from one entity graph to another of the same shape. This covers selection,
 * the current sub contact, a sub contact's new episode and created health approach, encounter
 * templates and the separate-prescription flag. The constructor
 * first walks the source with CollectSourceEntitiesVisitor to fill three lookup maps; only then
 * does the outer visitor walk the target and copy values from each matching source entity. Plain
 * entities match on a non-zero localId. Revisionable entities match on class plus origId when
 * origId is set, otherwise on localOrigId. Sub contacts and their items are walked explicitly in
 * both visitors.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IContact;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.IRevisionableEntity;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.util.Visitor;

import java.util.HashMap;
import java.util.Map;

import javafx.util.Pair;

public class MapTransientPropertyVisitor extends Visitor<IAbstractEntity> {
	/**
	 * localId 0 means unset and is never stored. A later entity with the same key replaces an
	 * earlier one.
	 */
	private final Map<Long, IAbstractEntity> sourceEntitiesByLocalId = new HashMap<>();
	/**
	 * The class is part of the key, so entities of different types with the same origId do not
	 * collide.
	 */
	private final Map<Pair<Class<?>, Long>, IRevisionableEntity> sourceEntitiesByOrigId = new HashMap<>();
	/**
	 * Used only for entities without an origId. This key carries no class.
	 */
	private final Map<Long, IRevisionableEntity> sourceEntitiesByLocalOrigId = new HashMap<>();

	/**
	 * The maps must be full before any target entity is visited, which is why the source walk
	 * happens here.
	 */
	public MapTransientPropertyVisitor(final IAbstractEntity source) {
		source.acceptNested(new CollectSourceEntitiesVisitor());
	}

	/**
	 * Usual entry point: source and target share type S, and only the target is changed.
	 */
	public static <S extends FXAbstractEntity> void mapTransientProperties(final S source, final S target) {
		target.acceptNested(new MapTransientPropertyVisitor(source));
	}

	@Override
	public IAbstractEntity visitAbstractEntity(final IAbstractEntity abstractEntity) {
		final FXAbstractEntity fxAbstractEntity = (FXAbstractEntity) abstractEntity;

		if (fxAbstractEntity.getLocalId() != 0L) {
			IAbstractEntity source = sourceEntitiesByLocalId.get(fxAbstractEntity.getLocalId());
			if (source != null) {
				fxAbstractEntity.setSelected(source.getSelected());
			}
		}

		return fxAbstractEntity;
	}

	@Override
	public IAbstractEntity visitRevisionableEntity(final IRevisionableEntity revisionableEntity) {
		final FXRevisionableEntity fxRevisionableEntity = (FXRevisionableEntity) revisionableEntity;

		final IRevisionableEntity source = getSourceRevisionable(fxRevisionableEntity);
		if (source != null) {
			fxRevisionableEntity.setSelected(source.getSelected());
		}

		return fxRevisionableEntity;
	}

	@Override
	public IAbstractEntity visitContact(final IContact contact) {
		super.visitContact(contact);

		// Map subcontact
		final FXContact fxContact = (FXContact) contact;
		// Sub contacts are mapped before the current sub contact is chosen, so their own state is
		// already copied.
		for (final FXSubContact subContact : fxContact.getSubContacts()) {
			subContact.acceptNested(this);
		}
		final FXContact sourceContact = getSourceRevisionable(fxContact);
		if (sourceContact != null) {
			final FXSubContact currentSubContact = sourceContact.getCurrentSubContact();
			if (currentSubContact != null) {
				// Target sub contacts with an id match the source's current sub contact by id;
				// those without match by localId. For example, if the source's current sub contact
				// has id 5, the target sub contact with id 5 becomes current. When several match,
				// the last one wins; when none match, the target's current sub contact stays as it
				// was.
				fxContact.getSubContacts().forEach(subContact -> {
					if (subContact.getId() != null) {
						if (subContact.getId().equals(currentSubContact.getId())) {
							fxContact.setCurrentSubContact(subContact);
						}
					} else if (subContact.getLocalId() == currentSubContact.getLocalId()) {
						fxContact.setCurrentSubContact(subContact);
					}
				});
			}
		}

		return contact;
	}

	@Override
	public IAbstractEntity visitSubContact(final ISubContact subContact) {
		super.visitSubContact(subContact);
		final FXSubContact fxSubContact = (FXSubContact) subContact;

		// Map sub contact items
		for (final FXSubContactItem subContactItem : fxSubContact.getSubContactItems()) {
			subContactItem.acceptNested(this);
		}

		// Items are visited first; then the new episode flag, the created health approach and the
		// encounter template are copied onto the sub contact itself.
		final FXSubContact sourceSubContact = getSourceRevisionable(fxSubContact);
		if (sourceSubContact != null) {
			fxSubContact.setCreateNewEpisode(sourceSubContact.getCreateNewEpisode());
			fxSubContact.setCreatedHealthApproach(sourceSubContact.getCreatedHealthApproach());
			fxSubContact.setEncounterTemplate(sourceSubContact.getEncounterTemplate());
		}

		return subContact;
	}

	@Override
	public IAbstractEntity visitMedicationEntry(final IMedicationEntry medicationEntry) {
		super.visitMedicationEntry(medicationEntry);

		final FXMedicationEntry fxMedicationEntry = (FXMedicationEntry) medicationEntry;
		final IMedicationEntry sourceMedicationEntry = getSourceRevisionable(fxMedicationEntry);
		if (sourceMedicationEntry != null) {
			fxMedicationEntry.setSeperatePrescription(sourceMedicationEntry.getSeperatePrescription());
		}

		return fxMedicationEntry;
	}

	/**
	 * origId takes precedence, so an entity with an origId is never looked up by localOrigId. The
	 * cast assumes the source under that key has the target's runtime type. This holds by
	 * construction for origId keys; localOrigId keys carry no class, so the caller's assignment
	 * relies on the ids meaning the same kind of entity.
	 */
	private <T extends FXRevisionableEntity> T getSourceRevisionable(final T revisionableEntity) {
		final IRevisionableEntity source;
		if (revisionableEntity.getOrigId() != null) {
			source = sourceEntitiesByOrigId.get(new Pair<>(revisionableEntity.getClass(), revisionableEntity.getOrigId()));
		} else if (revisionableEntity.getLocalOrigId() != null) {
			source = sourceEntitiesByLocalOrigId.get(revisionableEntity.getLocalOrigId());
		} else {
			source = null;
		}
		//noinspection unchecked
		return (T) source;
	}

	/**
	 * Writes into the enclosing visitor's maps; it runs once, from the constructor.
	 */
	private class CollectSourceEntitiesVisitor extends Visitor<IAbstractEntity> {
		@Override
		public IAbstractEntity visitAbstractEntity(final IAbstractEntity abstractEntity) {
			if (abstractEntity.getLocalId() != 0L) {
				sourceEntitiesByLocalId.put(abstractEntity.getLocalId(), abstractEntity);
			}

			return abstractEntity;
		}

		@Override
		public IAbstractEntity visitRevisionableEntity(final IRevisionableEntity revisionableEntity) {
			final FXRevisionableEntity fxRevisionableEntity = (FXRevisionableEntity) revisionableEntity;

			final Long origId = fxRevisionableEntity.getOrigId();
			if (origId != null) {
				sourceEntitiesByOrigId.put(new Pair<>(fxRevisionableEntity.getClass(), origId), fxRevisionableEntity);
			} else if (fxRevisionableEntity.getLocalOrigId() != null) {
				sourceEntitiesByLocalOrigId.put(fxRevisionableEntity.getLocalOrigId(), fxRevisionableEntity);
			}

			return fxRevisionableEntity;
		}

		@Override
		public IAbstractEntity visitContact(final IContact contact) {
			super.visitContact(contact);

			final FXContact fxContact = (FXContact) contact;
			for (final FXSubContact subContact : fxContact.getSubContacts()) {
				subContact.acceptNested(this);
			}

			return contact;
		}

		@Override
		public IAbstractEntity visitSubContact(final ISubContact subContact) {
			super.visitSubContact(subContact);
			final FXSubContact fxSubContact = (FXSubContact) subContact;

			// Collect sub contact items
			for (final FXSubContactItem subContactItem : fxSubContact.getSubContactItems()) {
				subContactItem.acceptNested(this);
			}

			return subContact;
		}
	}
}

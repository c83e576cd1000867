/*
 * Adds revision handling to entity services, chiefly the ability to produce a copy of an entity
 * whose identifiers and revisions are cleared. resetIDs clones the entity and walks the clone with
 * one shared ResetIDVisitor. That visitor blanks the local ID, the ID and the revision of the
 * entities it resets, while leaving persons, posologies and medication objects untouched. The
 * class also holds a status URI that is set and read from outside.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IMedication;
import be.seldetor.emr.dto.IMedicationStop;
import be.seldetor.emr.dto.IMedicationTreatment;
import be.seldetor.emr.dto.IPerson;
import be.seldetor.emr.dto.IPosology;
import be.seldetor.emr.dto.IRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;
import be.seldetor.emr.dto.util.Visitor;

import com.google.inject.Injector;

public abstract class RevisionableEntityServiceBase<T extends FXRevisionableEntity> extends AbstractEntityServiceBase<T> {
	/**
	 * Visitor that clears the (local) IDs and revisions of the visited entities.
	 */
	public static class ResetIDVisitor extends Visitor<Object> {
		/**
		 * Casts to FXAbstractEntity, so only the JavaFX DTOs can be visited; any other
		 * IAbstractEntity implementation throws ClassCastException.
		 */
		@Override
		public Object visitAbstractEntity(IAbstractEntity abstractEntity) {
			FXAbstractEntity fxAbstractEntity = (FXAbstractEntity) abstractEntity;
			fxAbstractEntity.setLocalId(0L);
			fxAbstractEntity.setId(null);

			return abstractEntity;
		}

		@Override
		public Object visitRevisionableEntity(IRevisionableEntity revisionableEntity) {
			// The result of the superclass visit is cast to FXRevisionableEntity, so that visit
			// has to return the entity itself; the revision is cleared after it.
			FXRevisionableEntity fxRevisionableEntity = (FXRevisionableEntity) super.visitRevisionableEntity(revisionableEntity);

			fxRevisionableEntity.setRevision(null);

			return revisionableEntity;
		}

		/**
		 * Persons are returned as they are, without any reset, so their IDs survive resetIDs.
		 */
		@Override
		public Object visitPerson(IPerson person) {
			return person;
		}

		/**
		 * Posology and the three medication types below get no reset at all and return null
		 * instead of the visited object.
		 */
		@Override
		public Object visitPosology(IPosology posology) {
			return null;
		}

		@Override
		public Object visitMedication(IMedication medication) {
			return null;
		}

		@Override
		public Object visitMedicationStop(IMedicationStop medicationStop) {
			return null;
		}

		@Override
		public Object visitMedicationTreatment(IMedicationTreatment medicationTreatment) {
			return null;
		}
	}

	/**
	 * A single visitor instance without state is shared by every resetIDs call of this service.
	 */
	protected final ResetIDVisitor resetIDVisitor = new ResetIDVisitor();

	private String statusURI;

	public RevisionableEntityServiceBase(final Injector injector, SyncAndDetachStrategy<T> syncAndDetachStrategy) {
		super(injector, syncAndDetachStrategy);
	}

	public String getStatusURI() {
		return statusURI;
	}

	public void setStatusURI(String statusURI) {
		this.statusURI = statusURI;
	}

	/**
	 * Returns a clone of the given entity with all (local) IDs and revisions reset.
	 *
	 * @param entity the entity whose IDs need to be reset
	 * @return a clone of the entity with all (local) IDs reset
	 */
	@SuppressWarnings("unchecked")
	protected T resetIDs(final T entity) {
		// The visitor is applied to the clone and not to the argument; acceptNested is what
		// carries the reset down to nested entities.
		T clone = (T) entity.clone();
		clone.acceptNested(this.resetIDVisitor);

		return clone;
	}
}

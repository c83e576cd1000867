/*
 * Static helpers that filter revisionable entities by revision lineage. An entity counts as
 * current when it is non-null, has no revision and, if outdateable, has no outdater. Of gathers
 * the origIds and localOrigIds of a group of entities, and another entity matches when either of
 * its ids is in those sets. Result wraps a lazy stream and is read once through asList or asSet.
 */
package be.seldetor.emr.dto.javafx;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public abstract class Revisions {

	public static <T extends FXRevisionableEntity> Of<T> of(Collection<? extends T> entities) {
		return new Of<>(entities);
	}

	public static <T extends FXRevisionableEntity> Of<T> of(T entity) {
		return new Of<>(Collections.singleton(entity));
	}

	/**
	 * A null collection gives an empty result rather than an exception.
	 */
	protected static <T extends FXRevisionableEntity> Result<T> currentCollection(Collection<? extends T> entities) {
		return new Result<>(
			entities != null ? entities.stream().filter(buildCurrentFilterPredicate()) : Stream.empty()
		);
	}

	/**
	 * The List and Set overloads are chosen at compile time and return materialized results, while
	 * this one leaves the caller to pick the form.
	 */
	public static <T extends FXRevisionableEntity> Result<T> current(Collection<? extends T> entities) {
		return currentCollection(entities);
	}

	public static <T extends FXRevisionableEntity> List<T> current(List<? extends T> entities) {
		return Revisions.<T>currentCollection(entities).asList();
	}

	public static <T extends FXRevisionableEntity> Set<T> current(Set<? extends T> entities) {
		return Revisions.<T>currentCollection(entities).asSet();
	}

	/**
	 * The same reference, including both null, gives true, and a single null or a different class
	 * gives false. Otherwise the two match when they share an origId or localOrigId, for example
	 * both with origId 5. Two distinct entities whose ids are all null never match.
	 */
	public static <T extends FXRevisionableEntity> boolean areRevisions(T first, T second) {
		if (first == second) {
			return true;
		}
		if (first == null || second == null || first.getClass() != second.getClass()) {
			return false;
		}
		return of(first).has(second);
	}

	private static <T extends FXRevisionableEntity> Predicate<T> buildCurrentFilterPredicate() {
		return (entity) -> entity != null
						   && entity.getRevision() == null
						   && !(
							   entity instanceof FXOutdateableEntity &&
							   ((FXOutdateableEntity) entity).getOutdater() != null
						   );
	}

	public static class Of<T extends FXRevisionableEntity> {
		private final Set<Long> origIds;
		private final Set<Long> localOrigIds;

		/**
		 * Null entities and null ids are skipped, so a null id on another entity never matches,
		 * but the collection itself must be non-null.
		 */
		private Of(Collection<? extends T> entities) {
			this.origIds = entities.stream()
							   .filter((entity) -> (entity != null && entity.getOrigId() != null))
							   .map(FXRevisionableEntity::getOrigId)
							   .collect(Collectors.toSet());
			this.localOrigIds = entities.stream()
								.filter((entity) -> (entity != null && entity.getLocalOrigId() != null))
								.map(FXRevisionableEntity::getLocalOrigId)
								.collect(Collectors.toSet());
		}

		public <S extends FXRevisionableEntity> Result<S> in(Collection<? extends S> otherEntities) {
			return inCollection(otherEntities);
		}

		public <S extends FXRevisionableEntity> Set<S> in(Set<? extends S> otherEntities) {
			return this.<S>inCollection(otherEntities).asSet();
		}

		public <S extends FXRevisionableEntity> List<S> in(List<? extends S> otherEntities) {
			return this.<S>inCollection(otherEntities).asList();
		}

		public <S extends FXRevisionableEntity> boolean existIn(Collection<? extends S> otherEntities) {
			return otherEntities != null && otherEntities.stream().anyMatch(buildFilterPredicate());
		}

		public <S extends FXRevisionableEntity> boolean has(S otherEntity) {
			return buildFilterPredicate().test(otherEntity);
		}

		protected  <S extends FXRevisionableEntity> Result<S> inCollection(Collection<? extends S> otherEntities) {
			Stream<? extends S> stream = otherEntities != null
										 ? otherEntities.stream().filter(buildFilterPredicate())
										 : Stream.empty();
			return new Result<>(stream);
		}

		private <S extends FXRevisionableEntity> Predicate<S> buildFilterPredicate() {
			// The tested entity must be non-null, otherwise its getters throw.
			return (entity) -> origIds.contains(entity.getOrigId()) || localOrigIds.contains(entity.getLocalOrigId());
		}
	}

	public static class Result<S extends FXRevisionableEntity> {
		/**
		 * A stream can be consumed only once, so a second asList or asSet on the same Result
		 * throws IllegalStateException.
		 */
		private final Stream<? extends S> stream;

		private Result(Stream<? extends S> stream) {
			this.stream = stream;
		}

		public List<S> asList() {
			return stream.collect(Collectors.toList());
		}

		public Set<S> asSet() {
			return stream.collect(Collectors.toSet());
		}
	}

}

package be.seldetor.commons.core.healthpages.ehealthbox;

import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link EhealthboxDestinationsRequest}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableEhealthboxDestinationsRequest.builder()}.
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "EhealthboxDestinationsRequest", generator = "Immutables")
@Immutable
public final class ImmutableEhealthboxDestinationsRequest implements EhealthboxDestinationsRequest {
	private final Set<HealthcareActorId> healthcareActorIds;
	private final Set<HealthcareProfileId> healthcareProfileIds;

	private ImmutableEhealthboxDestinationsRequest(
			Iterable<? extends HealthcareActorId> healthcareActorIds,
			Iterable<? extends HealthcareProfileId> healthcareProfileIds) {
		this.healthcareActorIds = createUnmodifiableSet(createSafeList(healthcareActorIds, true, false));
		this.healthcareProfileIds = createUnmodifiableSet(createSafeList(healthcareProfileIds, true, false));
	}

	private ImmutableEhealthboxDestinationsRequest(
			ImmutableEhealthboxDestinationsRequest original,
			Set<HealthcareActorId> healthcareActorIds,
			Set<HealthcareProfileId> healthcareProfileIds) {
		this.healthcareActorIds = healthcareActorIds;
		this.healthcareProfileIds = healthcareProfileIds;
	}

	/**
	 * @return the value of the {@code healthcareActorIds} set
	 */
	@Override
	public Set<HealthcareActorId> getHealthcareActorIds() {
		return healthcareActorIds;
	}

	/**
	 * @return the value of the {@code healthcareProfileIds} set
	 */
	@Override
	public Set<HealthcareProfileId> getHealthcareProfileIds() {
		return healthcareProfileIds;
	}

	/**
	 * Copy the specified array elements to a new {@code Set} field.
	 *
	 * @param elements
	 *            The elements to set
	 * @return A modified copy of the {@code this} object
	 */
	public final ImmutableEhealthboxDestinationsRequest withHealthcareActorIds(HealthcareActorId... elements) {
		Set<HealthcareActorId> newValue = createUnmodifiableSet(createSafeList(Arrays.asList(elements), true, false));
		return new ImmutableEhealthboxDestinationsRequest(this, newValue, this.healthcareProfileIds);
	}

	/**
	 * Copy the specified collection or iterable of elements to a new {@code Set}
	 * field, unless they are the same
	 *
	 * @param elements
	 *            An iterable of healthcareActorIds elements to set
	 * @return A modified copy or the same {@code this} object
	 */
	public final ImmutableEhealthboxDestinationsRequest withHealthcareActorIds(
			Iterable<? extends HealthcareActorId> elements) {
		if (this.healthcareActorIds == elements) {
			return this;
		}
		Set<HealthcareActorId> newValue = createUnmodifiableSet(createSafeList(elements, true, false));
		return new ImmutableEhealthboxDestinationsRequest(this, newValue, this.healthcareProfileIds);
	}

	/**
	 * Copy the specified array elements to a new {@code Set} field.
	 *
	 * @param elements
	 *            The elements to set
	 * @return A modified copy of the {@code this} object
	 */
	public final ImmutableEhealthboxDestinationsRequest withHealthcareProfileIds(
			HealthcareProfileId... elements) {
		Set<HealthcareProfileId> newValue = createUnmodifiableSet(createSafeList(Arrays.asList(elements), true, false));
		return new ImmutableEhealthboxDestinationsRequest(this, this.healthcareActorIds, newValue);
	}

	/**
	 * Copy the specified collection or iterable of elements to a new {@code Set}
	 * field, unless they are the same
	 *
	 * @param elements
	 *            An iterable of healthcareProfileIds elements to set
	 * @return A modified copy or the same {@code this} object
	 */
	public final ImmutableEhealthboxDestinationsRequest withHealthcareProfileIds(
			Iterable<? extends HealthcareProfileId> elements) {
		if (this.healthcareProfileIds == elements) {
			return this;
		}
		Set<HealthcareProfileId> newValue = createUnmodifiableSet(createSafeList(elements, true, false));
		return new ImmutableEhealthboxDestinationsRequest(this, this.healthcareActorIds, newValue);
	}

	/**
	 * This instance is equal to all instances of {@code ImmutableEhealthboxDestinationsRequest} that have equal attribute values.
	 * @return {@code true} if {@code this} is equal to {@code another} instance
	 */
	@Override
	public boolean equals(@Nullable Object another) {
		if (this == another) {
			return true;
		}
		return another instanceof ImmutableEhealthboxDestinationsRequest
				&& equalsByValue((ImmutableEhealthboxDestinationsRequest) another);
	}

	private boolean equalsByValue(ImmutableEhealthboxDestinationsRequest another) {
		return healthcareActorIds.equals(another.healthcareActorIds)
				&& healthcareProfileIds.equals(another.healthcareProfileIds);
	}

	/**
	 * Computes a hash code from attributes: {@code healthcareActorIds}, {@code healthcareProfileIds}.
	 * @return hashCode value
	 */
	@Override
	public int hashCode() {
		int h = 5381;
		h += (h << 5) + healthcareActorIds.hashCode();
		h += (h << 5) + healthcareProfileIds.hashCode();
		return h;
	}

	/**
	 * Prints the immutable value {@code EhealthboxDestinationsRequest} with attribute values.
	 * @return A string representation of the value
	 */
	@Override
	public String toString() {
		return "EhealthboxDestinationsRequest{"
				+ "healthcareActorIds=" + healthcareActorIds
				+ ", healthcareProfileIds=" + healthcareProfileIds
				+ "}";
	}

	/**
	 * Construct a new immutable {@code EhealthboxDestinationsRequest} instance.
	 * @param healthcareActorIds The value for the {@code healthcareActorIds} set
	 * @param healthcareProfileIds The value for the {@code healthcareProfileIds} set
	 * @return An immutable EhealthboxDestinationsRequest instance
	 */
	public static ImmutableEhealthboxDestinationsRequest of(Set<HealthcareActorId> healthcareActorIds, Set<HealthcareProfileId> healthcareProfileIds) {
		return of((Iterable<? extends HealthcareActorId>) healthcareActorIds, (Iterable<? extends HealthcareProfileId>) healthcareProfileIds);
	}

	/**
	 * Construct a new immutable {@code EhealthboxDestinationsRequest} instance.
	 * @param healthcareActorIds The value for the {@code healthcareActorIds} set
	 * @param healthcareProfileIds The value for the {@code healthcareProfileIds} set
	 * @return An immutable EhealthboxDestinationsRequest instance
	 */
	public static ImmutableEhealthboxDestinationsRequest of(
			Iterable<? extends HealthcareActorId> healthcareActorIds,
			Iterable<? extends HealthcareProfileId> healthcareProfileIds) {
		return new ImmutableEhealthboxDestinationsRequest(healthcareActorIds, healthcareProfileIds);
	}

	/**
	 * Creates an immutable copy of a {@link EhealthboxDestinationsRequest} value.
	 * Uses accessors to get values to initialize the new immutable instance.
	 * If an instance is already immutable, it is returned as is.
	 * @param instance The instance to copy
	 * @return A copied immutable EhealthboxDestinationsRequest instance
	 */
	public static ImmutableEhealthboxDestinationsRequest copyOf(EhealthboxDestinationsRequest instance) {
		if (instance instanceof ImmutableEhealthboxDestinationsRequest) {
			return (ImmutableEhealthboxDestinationsRequest) instance;
		}
		return ImmutableEhealthboxDestinationsRequest.builder()
				.addAllHealthcareActorIds(instance.getHealthcareActorIds())
				.addAllHealthcareProfileIds(instance.getHealthcareProfileIds())
				.build();
	}

	/**
	 * Creates a builder for {@link ImmutableEhealthboxDestinationsRequest ImmutableEhealthboxDestinationsRequest}.
	 * <pre>
	 * ImmutableEhealthboxDestinationsRequest.builder()
	 *    .addHealthcareActorId|addAllHealthcareActorIds(be.seldetor.commons.core.domain.identifier.HealthcareActorId) // {@link EhealthboxDestinationsRequest#getHealthcareActorIds() healthcareActorIds} set
	 *    .addHealthcareProfileId|addAllHealthcareProfileIds(be.seldetor.commons.core.domain.identifier.HealthcareProfileId) // {@link EhealthboxDestinationsRequest#getHealthcareProfileIds() healthcareProfileIds} set
	 *    .build();
	 * </pre>
	 * @return A new ImmutableEhealthboxDestinationsRequest builder
	 */
	public static ImmutableEhealthboxDestinationsRequest.Builder builder() {
		return new ImmutableEhealthboxDestinationsRequest.Builder();
	}

	/**
	 * Builds instances of type {@link ImmutableEhealthboxDestinationsRequest ImmutableEhealthboxDestinationsRequest}.
	 * Initialize attributes and then invoke the {@link #build()} method to create an
	 * immutable instance.
	 * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
	 * but instead used immediately to create instances.</em>
	 */
	@Generated(from = "EhealthboxDestinationsRequest", generator = "Immutables")
	public static final class Builder {
		private final List<HealthcareActorId> healthcareActorIds = new ArrayList<HealthcareActorId>();
		private final List<HealthcareProfileId> healthcareProfileIds = new ArrayList<HealthcareProfileId>();

		private Builder() {
		}

		/**
		 * Adds one element to {@link EhealthboxDestinationsRequest#getHealthcareActorIds() healthcareActorIds} set.
		 * @param element A healthcareActorIds element
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue
		public final Builder addHealthcareActorId(HealthcareActorId element) {
			this.healthcareActorIds.add(Objects.requireNonNull(element, "healthcareActorIds element"));
			return this;
		}

		/**
		 * Adds elements to {@link EhealthboxDestinationsRequest#getHealthcareActorIds() healthcareActorIds} set.
		 * @param elements An array of healthcareActorIds elements
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue
		public final Builder addHealthcareActorIds(HealthcareActorId... elements) {
			for (HealthcareActorId element : elements) {
				this.healthcareActorIds.add(Objects.requireNonNull(element, "healthcareActorIds element"));
			}
			return this;
		}

		/**
		 * Adds elements to {@link EhealthboxDestinationsRequest#getHealthcareActorIds() healthcareActorIds} set.
		 * A collection of elements must not be null, and elements must be not null.
		 * @param elements An iterable of healthcareActorIds elements
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue
		public final Builder addAllHealthcareActorIds(Iterable<? extends HealthcareActorId> elements) {
			for (HealthcareActorId element : elements) {
				this.healthcareActorIds.add(Objects.requireNonNull(element, "healthcareActorIds element"));
			}
			return this;
		}

		/**
		 * Adds one element to {@link EhealthboxDestinationsRequest#getHealthcareProfileIds() healthcareProfileIds} set.
		 * @param element A healthcareProfileIds element
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue
		public final Builder addHealthcareProfileId(HealthcareProfileId element) {
			this.healthcareProfileIds.add(Objects.requireNonNull(element, "healthcareProfileIds element"));
			return this;
		}

		/**
		 * Adds elements to {@link EhealthboxDestinationsRequest#getHealthcareProfileIds() healthcareProfileIds} set.
		 * @param elements An array of healthcareProfileIds elements
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue
		public final Builder addHealthcareProfileIds(HealthcareProfileId... elements) {
			for (HealthcareProfileId element : elements) {
				this.healthcareProfileIds.add(Objects.requireNonNull(element, "healthcareProfileIds element"));
			}
			return this;
		}

		/**
		 * Adds elements to {@link EhealthboxDestinationsRequest#getHealthcareProfileIds() healthcareProfileIds} set.
		 * A collection of elements must not be null, and elements must be not null.
		 * @param elements An iterable of healthcareProfileIds elements
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue
		public final Builder addAllHealthcareProfileIds(Iterable<? extends HealthcareProfileId> elements) {
			for (HealthcareProfileId element : elements) {
				this.healthcareProfileIds.add(Objects.requireNonNull(element, "healthcareProfileIds element"));
			}
			return this;
		}

		/**
		 * Builds a new {@link ImmutableEhealthboxDestinationsRequest ImmutableEhealthboxDestinationsRequest}.
		 * @return An immutable instance of EhealthboxDestinationsRequest
		 */
		public ImmutableEhealthboxDestinationsRequest build() {
			return new ImmutableEhealthboxDestinationsRequest(null,
					createUnmodifiableSet(healthcareActorIds),
					createUnmodifiableSet(healthcareProfileIds));
		}
	}

	private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
		ArrayList<T> list;
		if (iterable instanceof Collection<?>) {
			int size = ((Collection<?>) iterable).size();
			if (size == 0) return Collections.emptyList();
			list = new ArrayList<T>(size);
		} else {
			list = new ArrayList<T>();
		}
		for (T element : iterable) {
			if (skipNulls && element == null) continue;
			if (checkNulls) Objects.requireNonNull(element, "element");
			list.add(element);
		}
		return list;
	}

	private static <T> Set<T> createUnmodifiableSet(List<? extends T> list) {
		switch(list.size()) {
		case 0:
			return Collections.emptySet();
		case 1:
			return Collections.singleton(list.get(0));
		default:
			Set<T> set = new LinkedHashSet<>(list.size() * 4 / 3 + 1);
			set.addAll(list);
			return Collections.unmodifiableSet(set);
		}
	}
}

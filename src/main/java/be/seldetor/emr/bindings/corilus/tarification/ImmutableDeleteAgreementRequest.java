package be.seldetor.emr.bindings.corilus.tarification;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "DeleteAgreementRequest", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableDeleteAgreementRequest implements DeleteAgreementRequest {
	private final String externalId;

	private ImmutableDeleteAgreementRequest(String externalId) {
		this.externalId = externalId;
	}

	/**
	 * @return The value of the {@code externalId} attribute
	 */
	@Override
	public String getExternalId() {
		return externalId;
	}

	/**
	 * Copy the current immutable object by setting a value for the {@link DeleteAgreementRequest#getExternalId() externalId} attribute.
	 * A value equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for externalId
	 * @return A modified copy of the {@code this} object
	 */
	public final ImmutableDeleteAgreementRequest withExternalId(String value) {
		String newValue = Objects.requireNonNull(value, "externalId");
		if (this.externalId.equals(newValue)) return this;
		return new ImmutableDeleteAgreementRequest(newValue);
	}

	/**
	 * This instance is equal to all instances of {@code ImmutableDeleteAgreementRequest} that have equal attribute values.
	 * @return {@code true} if {@code this} is equal to {@code another} instance
	 */
	@Override
	public boolean equals(@Nullable Object another) {
		if (this == another) return true;
		return another instanceof ImmutableDeleteAgreementRequest
			&& equalTo(0, (ImmutableDeleteAgreementRequest) another);
	}

	private boolean equalTo(int synthetic, ImmutableDeleteAgreementRequest another) {
		return externalId.equals(another.externalId);
	}

	/**
	 * Computes a hash code from attributes: {@code externalId}.
	 * @return hashCode value
	 */
	@Override
	public int hashCode() {
		int h = 5381;
		h += (h << 5) + externalId.hashCode();
		return h;
	}

	/**
	 * Prints the immutable value {@code DeleteAgreementRequest} with attribute values.
	 * @return A string representation of the value
	 */
	@Override
	public String toString() {
		return MoreObjects.toStringHelper("DeleteAgreementRequest").omitNullValues().add("externalId", externalId).toString();
	}

	/**
	 * Creates an immutable copy of a {@link DeleteAgreementRequest} value.
	 * Uses accessors to get values to initialize the new immutable instance.
	 * If an instance is already immutable, it is returned as is.
	 * @param instance The instance to copy
	 * @return A copied immutable DeleteAgreementRequest instance
	 */
	public static ImmutableDeleteAgreementRequest copyOf(DeleteAgreementRequest instance) {
		if (instance instanceof ImmutableDeleteAgreementRequest) {
			return (ImmutableDeleteAgreementRequest) instance;
		}
		return ImmutableDeleteAgreementRequest.builder()
			.from(instance)
			.build();
	}

	/**
	 * Creates a builder for {@link ImmutableDeleteAgreementRequest ImmutableDeleteAgreementRequest}.
	 * <pre>
	 * ImmutableDeleteAgreementRequest.builder()
	 *    .externalId(String) // required {@link DeleteAgreementRequest#getExternalId() externalId}
	 *    .build();
	 * </pre>
	 * @return A new ImmutableDeleteAgreementRequest builder
	 */
	public static ImmutableDeleteAgreementRequest.Builder builder() {
		return new ImmutableDeleteAgreementRequest.Builder();
	}

	/**
	 * Builds instances of type {@link ImmutableDeleteAgreementRequest ImmutableDeleteAgreementRequest}.
	 * Initialize attributes and then invoke the {@link #build()} method to create an
	 * immutable instance.
	 * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
	 * but instead used immediately to create instances.</em>
	 */
	@Generated(from = "DeleteAgreementRequest", generator = "Immutables")
	@NotThreadSafe
	public static final class Builder {
		private static final long INIT_BIT_EXTERNAL_ID = 0x1L;
		private long initBits = 0x1L;

		private @Nullable String externalId;

		private Builder() {
		}

		/**
		 * Fill a builder with attribute values from the provided {@code DeleteAgreementRequest} instance.
		 * Regular attribute values will be replaced with those from the given instance.
		 * @param instance The instance from which to copy values
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue 
		public final ImmutableDeleteAgreementRequest.Builder from(DeleteAgreementRequest instance) {
			Objects.requireNonNull(instance, "instance");
			externalId(instance.getExternalId());
			return this;
		}

		/**
		 * Initializes the value for the {@link DeleteAgreementRequest#getExternalId() externalId} attribute.
		 * @param externalId The value for externalId 
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue 
		public final ImmutableDeleteAgreementRequest.Builder externalId(String externalId) {
			this.externalId = Objects.requireNonNull(externalId, "externalId");
			initBits &= ~INIT_BIT_EXTERNAL_ID;
			return this;
		}

		/**
		 * Builds a new {@link ImmutableDeleteAgreementRequest ImmutableDeleteAgreementRequest}.
		 * @return An immutable instance of DeleteAgreementRequest
		 * @throws java.lang.IllegalStateException if any required attributes are missing
		 */
		public ImmutableDeleteAgreementRequest build() {
			if (initBits != 0) {
				throw new IllegalStateException(formatRequiredAttributesMessage());
			}
			return new ImmutableDeleteAgreementRequest(externalId);
		}

		private String formatRequiredAttributesMessage() {
			List<String> attributes = new ArrayList<>();
			if ((initBits & INIT_BIT_EXTERNAL_ID) != 0) attributes.add("externalId");
			return "Cannot build DeleteAgreementRequest, some of required attributes are not set " + attributes;
		}
	}
}

package be.seldetor.emr.bindings.corilus.tarification;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "Agreement", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableAgreement implements Agreement {
	private final String externalId;
	private final Long externalPatientCarePlanId;
	private final Date validFrom;
	private final Date validTill;
	private final Integer status;
	private final Integer type;
	private final ImmutableList<Map<String, String>> properties;

	private ImmutableAgreement(String externalId, Long externalPatientCarePlanId, Date validFrom, Date validTill, Integer status, Integer type,
		ImmutableList<Map<String, String>> properties) {
		this.externalId = externalId;
		this.externalPatientCarePlanId = externalPatientCarePlanId;
		this.validFrom = validFrom;
		this.validTill = validTill;
		this.status = status;
		this.type = type;
		this.properties = properties;
	}

	/**
	 * @return The value of the {@code externalId} attribute
	 */
	@Override
	public String getExternalId() {
		return externalId;
	}

	/**
	 * @return The value of the {@code externalPatientCarePlanId} attribute
	 */
	@Override
	public Long getExternalPatientCarePlanId() {
		return externalPatientCarePlanId;
	}

	/**
	 * @return The value of the {@code validFrom} attribute
	 */
	@Override
	public Date getValidFrom() {
		return validFrom;
	}

	/**
	 * @return The value of the {@code validTill} attribute
	 */
	@Override
	public Date getValidTill() {
		return validTill;
	}

	/**
	 * @return The value of the {@code status} attribute
	 */
	@Override
	public Integer getStatus() {
		return status;
	}

	/**
	 * @return The value of the {@code type} attribute
	 */
	@Override
	public Integer getType() {
		return type;
	}

	/**
	 * @return The value of the {@code properties} attribute
	 */
	@Override
	public ImmutableList<Map<String, String>> getProperties() {
		return properties;
	}

	/**
	 * Copy the current immutable object by setting a value for the {@link Agreement#getExternalId() externalId} attribute.
	 * A value equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for externalId
	 * @return A modified copy of the {@code this} object
	 */
	public final ImmutableAgreement withExternalId(String value) {
		String newValue = Objects.requireNonNull(value, "externalId");
		if (this.externalId.equals(newValue)) return this;
		return new ImmutableAgreement(newValue, this.externalPatientCarePlanId, this.validFrom, this.validTill, this.status, this.type, this.properties);
	}

	/**
	 * Copy the current immutable object by setting a value for the {@link Agreement#getExternalPatientCarePlanId() externalPatientCarePlanId} attribute.
	 * A value equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for externalPatientCarePlanId
	 * @return A modified copy of the {@code this} object
	 */
	public final ImmutableAgreement withExternalPatientCarePlanId(Long value) {
		Long newValue = Objects.requireNonNull(value, "externalPatientCarePlanId");
		if (this.externalPatientCarePlanId.equals(newValue)) return this;
		return new ImmutableAgreement(this.externalId, newValue, this.validFrom, this.validTill, this.status, this.type, this.properties);
	}

	/**
	 * Copy the current immutable object by setting a value for the {@link Agreement#getValidFrom() validFrom} attribute.
	 * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for validFrom
	 * @return A modified copy of the {@code this} object
	 */
	public final ImmutableAgreement withValidFrom(Date value) {
		if (this.validFrom == value) return this;
		Date newValue = Objects.requireNonNull(value, "validFrom");
		return new ImmutableAgreement(this.externalId, this.externalPatientCarePlanId, newValue, this.validTill, this.status, this.type,
			this.properties);
	}

	/**
	 * Copy the current immutable object by setting a value for the {@link Agreement#getValidTill() validTill} attribute.
	 * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for validTill
	 * @return A modified copy of the {@code this} object
	 */
	public final ImmutableAgreement withValidTill(Date value) {
		if (this.validTill == value) return this;
		Date newValue = Objects.requireNonNull(value, "validTill");
		return new ImmutableAgreement(this.externalId, this.externalPatientCarePlanId, this.validFrom, newValue, this.status, this.type, this.properties);
	}

	/**
	 * Copy the current immutable object by setting a value for the {@link Agreement#getStatus() status} attribute.
	 * A value equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for status
	 * @return A modified copy of the {@code this} object
	 */
	public final ImmutableAgreement withStatus(Integer value) {
		Integer newValue = Objects.requireNonNull(value, "status");
		if (this.status.equals(newValue)) return this;
		return new ImmutableAgreement(this.externalId, this.externalPatientCarePlanId, this.validFrom, this.validTill, newValue, this.type, this.properties);
	}

	/**
	 * Copy the current immutable object by setting a value for the {@link Agreement#getType() type} attribute.
	 * A value equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for type
	 * @return A modified copy of the {@code this} object
	 */
	public final ImmutableAgreement withType(Integer value) {
		Integer newValue = Objects.requireNonNull(value, "type");
		if (this.type.equals(newValue)) return this;
		return new ImmutableAgreement(this.externalId, this.externalPatientCarePlanId, this.validFrom, this.validTill, this.status, newValue,
			this.properties);
	}

	/**
	 * Copy the current immutable object with elements that replace the content of {@link Agreement#getProperties() properties}.
	 * @param elements The elements to set
	 * @return A modified copy of {@code this} object
	 */
	@SafeVarargs
	public final ImmutableAgreement withProperties(Map<String, String>... elements) {
		ImmutableList<Map<String, String>> newValue = ImmutableList.copyOf(elements);
		return new ImmutableAgreement(this.externalId, this.externalPatientCarePlanId, this.validFrom, this.validTill, this.status, this.type, newValue);
	}

	/**
	 * Copy the current immutable object with elements that replace the content of {@link Agreement#getProperties() properties}.
	 * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param elements An iterable of properties elements to set
	 * @return A modified copy of {@code this} object
	 */
	public final ImmutableAgreement withProperties(Iterable<? extends Map<String, String>> elements) {
		if (this.properties == elements) return this;
		ImmutableList<Map<String, String>> newValue = ImmutableList.copyOf(elements);
		return new ImmutableAgreement(this.externalId, this.externalPatientCarePlanId, this.validFrom, this.validTill, this.status, this.type, newValue);
	}

	/**
	 * This instance is equal to all instances of {@code ImmutableAgreement} that have equal attribute values.
	 * @return {@code true} if {@code this} is equal to {@code another} instance
	 */
	@Override
	public boolean equals(@Nullable Object another) {
		if (this == another) return true;
		return another instanceof ImmutableAgreement && equalTo(0, (ImmutableAgreement) another);
	}

	private boolean equalTo(int synthetic, ImmutableAgreement another) {
		return externalId.equals(another.externalId) && externalPatientCarePlanId.equals(another.externalPatientCarePlanId) && validFrom.equals(another.validFrom)
			&& validTill.equals(another.validTill) && status.equals(another.status)
			&& type.equals(another.type) && properties.equals(another.properties);
	}

	/**
	 * Computes a hash code from attributes: {@code externalId}, {@code externalPatientCarePlanId}, {@code validFrom}, {@code validTill}, {@code status}, {@code type}, {@code properties}.
	 * @return hashCode value
	 */
	@Override
	public int hashCode() {
		int h = 5381;
		h += (h << 5) + externalId.hashCode();
		h += (h << 5) + externalPatientCarePlanId.hashCode();
		h += (h << 5) + validFrom.hashCode();
		h += (h << 5) + validTill.hashCode();
		h += (h << 5) + status.hashCode();
		h += (h << 5) + type.hashCode();
		h += (h << 5) + properties.hashCode();
		return h;
	}

	/**
	 * Prints the immutable value {@code Agreement} with attribute values.
	 * @return A string representation of the value
	 */
	@Override
	public String toString() {
		return MoreObjects.toStringHelper("Agreement").omitNullValues().add("externalId", externalId)
			.add("externalPatientCarePlanId", externalPatientCarePlanId)
			.add("validFrom", validFrom)
			.add("validTill", validTill)
			.add("status", status)
			.add("type", type)
			.add("properties", properties)
			.toString();
	}

	/**
	 * Creates an immutable copy of a {@link Agreement} value.
	 * Uses accessors to get values to initialize the new immutable instance.
	 * If an instance is already immutable, it is returned as is.
	 * @param instance The instance to copy
	 * @return A copied immutable Agreement instance
	 */
	public static ImmutableAgreement copyOf(Agreement instance) {
		if (instance instanceof ImmutableAgreement) {
			return (ImmutableAgreement) instance;
		}
		return ImmutableAgreement.builder()
			.from(instance)
			.build();
	}

	/**
	 * Creates a builder for {@link ImmutableAgreement ImmutableAgreement}.
	 * <pre>
	 * ImmutableAgreement.builder()
	 *    .externalId(String) // required {@link Agreement#getExternalId() externalId}
	 *    .externalPatientCarePlanId(Long) // required {@link Agreement#getExternalPatientCarePlanId() externalPatientCarePlanId}
	 *    .validFrom(java.util.Date) // required {@link Agreement#getValidFrom() validFrom}
	 *    .validTill(java.util.Date) // required {@link Agreement#getValidTill() validTill}
	 *    .status(Integer) // required {@link Agreement#getStatus() status}
	 *    .type(Integer) // required {@link Agreement#getType() type}
	 *    .addProperties|addAllProperties(java.util.Map&lt;java.lang.String, java.lang.String&gt;) // {@link Agreement#getProperties() properties} elements
	 *    .build();
	 * </pre>
	 * @return A new ImmutableAgreement builder
	 */
	public static ImmutableAgreement.Builder builder() {
		return new ImmutableAgreement.Builder();
	}

	/**
	 * Builds instances of type {@link ImmutableAgreement ImmutableAgreement}.
	 * Initialize attributes and then invoke the {@link #build()} method to create an
	 * immutable instance.
	 * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
	 * but instead used immediately to create instances.</em>
	 */
	@Generated(from = "Agreement", generator = "Immutables")
	@NotThreadSafe
	public static final class Builder {
		private static final long INIT_BIT_EXTERNAL_ID = 0x1L;
		private static final long INIT_BIT_EXTERNAL_PATIENT_CARE_PLAN_ID = 0x2L;
		private static final long INIT_BIT_VALID_FROM = 0x4L;
		private static final long INIT_BIT_VALID_TILL = 0x8L;
		private static final long INIT_BIT_STATUS = 0x10L;
		private static final long INIT_BIT_TYPE = 0x20L;
		private long initBits = 0x3fL;

		private @Nullable String externalId;
		private @Nullable Long externalPatientCarePlanId;
		private @Nullable Date validFrom;
		private @Nullable Date validTill;
		private @Nullable Integer status;
		private @Nullable Integer type;
		private ImmutableList.Builder<Map<String, String>> properties = ImmutableList.builder();

		private Builder() {
		}

		/**
		 * Fill a builder with attribute values from the provided {@code Agreement} instance.
		 * Regular attribute values will be replaced with those from the given instance.
		 * Collection elements and entries will be added, not replaced.
		 * @param instance The instance from which to copy values
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue 
		public final ImmutableAgreement.Builder from(Agreement instance) {
			Objects.requireNonNull(instance, "instance");
			externalId(instance.getExternalId());
			externalPatientCarePlanId(instance.getExternalPatientCarePlanId());
			validFrom(instance.getValidFrom());
			validTill(instance.getValidTill());
			status(instance.getStatus());
			type(instance.getType());
			addAllProperties(instance.getProperties());
			return this;
		}

		/**
		 * Initializes the value for the {@link Agreement#getExternalId() externalId} attribute.
		 * @param externalId The value for externalId 
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue 
		public final ImmutableAgreement.Builder externalId(String externalId) {
			this.externalId = Objects.requireNonNull(externalId, "externalId");
			initBits &= ~INIT_BIT_EXTERNAL_ID;
			return this;
		}

		/**
		 * Initializes the value for the {@link Agreement#getExternalPatientCarePlanId() externalPatientCarePlanId} attribute.
		 * @param externalPatientCarePlanId The value for externalPatientCarePlanId 
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue 
		public final ImmutableAgreement.Builder externalPatientCarePlanId(Long externalPatientCarePlanId) {
			this.externalPatientCarePlanId = Objects.requireNonNull(externalPatientCarePlanId, "externalPatientCarePlanId");
			initBits &= ~INIT_BIT_EXTERNAL_PATIENT_CARE_PLAN_ID;
			return this;
		}

		/**
		 * Initializes the value for the {@link Agreement#getValidFrom() validFrom} attribute.
		 * @param validFrom The value for validFrom 
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue 
		public final ImmutableAgreement.Builder validFrom(Date validFrom) {
			this.validFrom = Objects.requireNonNull(validFrom, "validFrom");
			initBits &= ~INIT_BIT_VALID_FROM;
			return this;
		}

		/**
		 * Initializes the value for the {@link Agreement#getValidTill() validTill} attribute.
		 * @param validTill The value for validTill 
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue 
		public final ImmutableAgreement.Builder validTill(Date validTill) {
			this.validTill = Objects.requireNonNull(validTill, "validTill");
			initBits &= ~INIT_BIT_VALID_TILL;
			return this;
		}

		/**
		 * Initializes the value for the {@link Agreement#getStatus() status} attribute.
		 * @param status The value for status 
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue 
		public final ImmutableAgreement.Builder status(Integer status) {
			this.status = Objects.requireNonNull(status, "status");
			initBits &= ~INIT_BIT_STATUS;
			return this;
		}

		/**
		 * Initializes the value for the {@link Agreement#getType() type} attribute.
		 * @param type The value for type 
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue 
		public final ImmutableAgreement.Builder type(Integer type) {
			this.type = Objects.requireNonNull(type, "type");
			initBits &= ~INIT_BIT_TYPE;
			return this;
		}

		/**
		 * Adds one element to {@link Agreement#getProperties() properties} list.
		 * @param element A properties element
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue 
		public final ImmutableAgreement.Builder addProperties(Map<String, String> element) {
			properties.add(element);
			return this;
		}

		/**
		 * Adds elements to {@link Agreement#getProperties() properties} list.
		 * @param elements An array of properties elements
		 * @return {@code this} builder for use in a chained invocation
		 */
		@SafeVarargs
		@CanIgnoreReturnValue 
		public final ImmutableAgreement.Builder addProperties(Map<String, String>... elements) {
			properties.add(elements);
			return this;
		}


		/**
		 * Sets or replaces all elements for {@link Agreement#getProperties() properties} list.
		 * @param elements An iterable of properties elements
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue 
		public final ImmutableAgreement.Builder properties(Iterable<? extends Map<String, String>> elements) {
			this.properties = ImmutableList.builder();
			return addAllProperties(elements);
		}

		/**
		 * Adds elements to {@link Agreement#getProperties() properties} list.
		 * @param elements An iterable of properties elements
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue 
		public final ImmutableAgreement.Builder addAllProperties(Iterable<? extends Map<String, String>> elements) {
			this.properties.addAll(elements);
			return this;
		}

		/**
		 * Builds a new {@link ImmutableAgreement ImmutableAgreement}.
		 * @return An immutable instance of Agreement
		 * @throws java.lang.IllegalStateException if any required attributes are missing
		 */
		public ImmutableAgreement build() {
			if (initBits != 0) {
				throw new IllegalStateException(formatRequiredAttributesMessage());
			}
			return new ImmutableAgreement(externalId, externalPatientCarePlanId, validFrom, validTill, status, type, properties.build());
		}

		private String formatRequiredAttributesMessage() {
			List<String> attributes = new ArrayList<>();
			if ((initBits & INIT_BIT_EXTERNAL_ID) != 0) attributes.add("externalId");
			if ((initBits & INIT_BIT_EXTERNAL_PATIENT_CARE_PLAN_ID) != 0) attributes.add("externalPatientCarePlanId");
			if ((initBits & INIT_BIT_VALID_FROM) != 0) attributes.add("validFrom");
			if ((initBits & INIT_BIT_VALID_TILL) != 0) attributes.add("validTill");
			if ((initBits & INIT_BIT_STATUS) != 0) attributes.add("status");
			if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
			return "Cannot build Agreement, some of required attributes are not set " + attributes;
		}
	}
}

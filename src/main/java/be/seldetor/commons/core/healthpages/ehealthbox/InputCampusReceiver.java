package be.seldetor.commons.core.healthpages.ehealthbox;

import be.seldetor.commons.core.domain.identifier.SiteNumber;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "CampusReceiver", generator = "Immutables")
@Immutable
public final class InputCampusReceiver implements CampusReceiver {
	private final SiteNumber siteNumber;
	private final String name;
	private final String type;

	private InputCampusReceiver(InputCampusReceiver.Builder builder) {
		this.siteNumber = builder.siteNumber;
		this.name = builder.name;
		this.type = builder.typeIsSet()
				? builder.type
				: CampusReceiver.super.getType();
	}

	private InputCampusReceiver(SiteNumber siteNumber, String name, String type) {
		this.siteNumber = siteNumber;
		this.name = name;
		this.type = type;
	}

	/**
	 * @return The value of the {@code siteNumber} attribute
	 */
	@JsonProperty("siteNumber")
	@Override
	public SiteNumber getSiteNumber() {
		return siteNumber;
	}

	/**
	 * @return The value of the {@code name} attribute
	 */
	@JsonProperty("name")
	@Override
	public String getName() {
		return name;
	}

	/**
	 * @return The value of the {@code type} attribute
	 */
	@JsonProperty("type")

	@Override
	public String getType() {
		return type;
	}

	/**
	 * Copy the current immutable object by setting a value for the {@link CampusReceiver#getSiteNumber() siteNumber} attribute.
	 * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for siteNumber
	 * @return A modified copy of the {@code this} object
	 */
	public final InputCampusReceiver withSiteNumber(SiteNumber value) {
		if (this.siteNumber == value) return this;
		return new InputCampusReceiver(value, this.name, this.type);
	}

	/**
	 * Copy the current immutable object by setting a value for the {@link CampusReceiver#getName() name} attribute.
	 * An equals check used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for name (can be {@code null})
	 * @return A modified copy of the {@code this} object
	 */
	public final InputCampusReceiver withName(@Nullable String value) {
		if (Objects.equals(this.name, value)) return this;
		return new InputCampusReceiver(this.siteNumber, value, this.type);
	}

	/**
	 * Copy the current immutable object by setting a value for the {@link CampusReceiver#getType() type} attribute.
	 * A value equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for type
	 * @return A modified copy of the {@code this} object
	 */
	public final InputCampusReceiver withType(String value) {
		String newValue = Objects.requireNonNull(value, "type");
		if (this.type.equals(newValue)) return this;
		return new InputCampusReceiver(this.siteNumber, this.name, newValue);
	}

	/**
	 * This instance is equal to all instances of {@code InputCampusReceiver} that have equal attribute values.
	 * @return {@code true} if {@code this} is equal to {@code another} instance
	 */
	@Override
	public boolean equals(@Nullable Object another) {
		if (this == another) return true;
		return another instanceof InputCampusReceiver
				&& equalsByValue((InputCampusReceiver) another);
	}

	private boolean equalsByValue(InputCampusReceiver another) {
		return Objects.equals(siteNumber, another.siteNumber)
				&& Objects.equals(name, another.name)
				&& type.equals(another.type);
	}

	/**
	 * Computes a hash code from attributes: {@code siteNumber}, {@code name}, {@code type}.
	 * @return hashCode value
	 */
	@Override
	public int hashCode() {
		int h = 5381;
		h += (h << 5) + Objects.hashCode(siteNumber);
		h += (h << 5) + Objects.hashCode(name);
		h += (h << 5) + type.hashCode();
		return h;
	}

	/**
	 * Prints the immutable value {@code CampusReceiver} with attribute values.
	 * @return A string representation of the value
	 */
	@Override
	public String toString() {
		return "CampusReceiver{"
				+ "siteNumber=" + siteNumber
				+ ", name=" + name
				+ ", type=" + type
				+ "}";
	}

	/**
	 * Utility type used to correctly read immutable object from JSON representation.
	 * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
	 */
	@Deprecated
	@JsonDeserialize
	@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
	@Generated(from = "CampusReceiver", generator = "Immutables")
	static final class Json implements CampusReceiver {
		@JsonIgnore @Nullable SiteNumber siteNumber;
		@JsonIgnore @Nullable String name;
		@JsonIgnore @Nullable String type;
		@JsonIgnore boolean typeIsSet;

		@JsonProperty("siteNumber")
		public void setSiteNumber(SiteNumber siteNumber) {
			this.siteNumber = siteNumber;
		}

		@JsonProperty("name")
		public void setName(@Nullable String name) {
			this.name = name;
		}

		@JsonProperty("type")
		public void setType(String type) {
			this.type = type;
			this.typeIsSet = null != type;
		}

		@Override
		public SiteNumber getSiteNumber() { throw new UnsupportedOperationException(); }
		@Override
		public String getName() { throw new UnsupportedOperationException(); }
		@Override
		public String getType() { throw new UnsupportedOperationException(); }
	}

	/**
	 * @param json A JSON-bindable data structure
	 * @return An immutable value type
	 * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
	 */
	@Deprecated
	@JsonCreator(mode = JsonCreator.Mode.DELEGATING)
	static InputCampusReceiver fromJson(Json json) {
		InputCampusReceiver.Builder builder = InputCampusReceiver.builder();
		if (json.siteNumber != null) {
			builder.siteNumber(json.siteNumber);
		}
		if (json.name != null) {
			builder.name(json.name);
		}
		if (json.typeIsSet) { // only a non-null type read from JSON overrides the default
			builder.type(json.type);
		}
		return builder.build();
	}

	/**
	 * Creates an immutable copy of a {@link CampusReceiver} value.
	 * Uses accessors to get values to initialize the new immutable instance.
	 * If an instance is already immutable, it is returned as is.
	 * @param instance The instance to copy
	 * @return A copied immutable CampusReceiver instance
	 */
	public static InputCampusReceiver copyOf(CampusReceiver instance) {
		if (instance instanceof InputCampusReceiver) {
			return (InputCampusReceiver) instance;
		}
		return InputCampusReceiver.builder()
				.from(instance)
				.build();
	}

	/**
	 * Creates a builder for {@link InputCampusReceiver InputCampusReceiver}.
	 * <pre>
	 * InputCampusReceiver.builder()
	 *    .siteNumber(be.seldetor.commons.core.domain.identifier.SiteNumber) // {@link CampusReceiver#getSiteNumber() siteNumber}
	 *    .name(String | null) // nullable {@link CampusReceiver#getName() name}
	 *    .type(String) // optional {@link CampusReceiver#getType() type}
	 *    .build();
	 * </pre>
	 * @return A new InputCampusReceiver builder
	 */
	public static InputCampusReceiver.Builder builder() {
		return new InputCampusReceiver.Builder();
	}

	/**
	 * Builds instances of type {@link InputCampusReceiver InputCampusReceiver}.
	 * Initialize attributes and then invoke the {@link #build()} method to create an
	 * immutable instance.
	 * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
	 * but instead used immediately to create instances.</em>
	 */
	@Generated(from = "CampusReceiver", generator = "Immutables")
	public static final class Builder {
		private static final long OPT_BIT_TYPE = 0x1L;
		private long optBits;

		private @Nullable SiteNumber siteNumber;
		private @Nullable String name;
		private @Nullable String type;

		private Builder() {
		}

		/**
		 * Fill a builder with attribute values from the provided {@code CampusReceiver} instance.
		 * Regular attribute values will be replaced with those from the given instance.
		 * Absent optional values will not replace present values.
		 * @param instance The instance from which to copy values
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue
		public final Builder from(CampusReceiver instance) {
			Objects.requireNonNull(instance, "instance");
			mergeInternal((Object) instance);
			return this;
		}

		/**
		 * Fill a builder with attribute values from the provided {@code Receiver} instance.
		 * @param instance The instance from which to copy values
		 * @return {@code this} builder for use in a chained invocation
		 */
		@CanIgnoreReturnValue
		public final Builder from(Receiver instance) {
			Objects.requireNonNull(instance, "instance");
			mergeInternal((Object) instance);
			return this;
		}

		private void mergeInternal(Object object) {
			long bits = 0;
			if (object instanceof CampusReceiver) {
				CampusReceiver instance = (CampusReceiver) object;
				if ((bits & 0x1L) == 0) {
					type(instance.getType());
					bits |= 0x1L;
				}
				@Nullable String nameValue = instance.getName();
				if (nameValue != null) {
					name(nameValue);
				}
				SiteNumber siteNumberValue = instance.getSiteNumber();
				if (siteNumberValue != null) {
					siteNumber(siteNumberValue);
				}
			}
			if (object instanceof Receiver) {
				Receiver instance = (Receiver) object;
				if ((bits & 0x1L) == 0) {
					type(instance.getType());
					bits |= 0x1L;
				}
			}
		}

		/**
		 * Initializes the value for the {@link CampusReceiver#getSiteNumber() siteNumber} attribute.
		 * @param siteNumber The value for siteNumber
		 * @return {@code this} builder for use in a chained invocation
		 */
		@JsonProperty("siteNumber")
		@CanIgnoreReturnValue
		public final Builder siteNumber(SiteNumber siteNumber) {
			this.siteNumber = siteNumber;
			return this;
		}

		/**
		 * Initializes the value for the {@link CampusReceiver#getName() name} attribute.
		 * @param name The value for name (can be {@code null})
		 * @return {@code this} builder for use in a chained invocation
		 */
		@JsonProperty("name")
		@CanIgnoreReturnValue
		public final Builder name(@Nullable String name) {
			this.name = name;
			return this;
		}

		/**
		 * Initializes the value for the {@link CampusReceiver#getType() type} attribute.
		 * @param type The value for type
		 * @return {@code this} builder for use in a chained invocation
		 */
		@JsonProperty("type")
		@CanIgnoreReturnValue
		public final Builder type(String type) {
			this.type = Objects.requireNonNull(type, "type");
			optBits |= OPT_BIT_TYPE;
			return this;
		}

		/**
		 * Builds a new {@link InputCampusReceiver InputCampusReceiver}.
		 * @return An immutable instance of CampusReceiver
		 */
		public InputCampusReceiver build() {
			return new InputCampusReceiver(this);
		}

		private boolean typeIsSet() {
			return (optBits & OPT_BIT_TYPE) != 0;
		}
	}
}

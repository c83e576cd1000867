package be.seldetor.emr.common.dto.mandate;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link CorilusPerson}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableCorilusPerson.builder()}.
 */
@Generated(from = "CorilusPerson", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.concurrent.Immutable
@CheckReturnValue
@JsonIgnoreProperties(ignoreUnknown = true)
public final class ImmutableCorilusPerson implements CorilusPerson {
  private final String id;
  private final String label;

  private ImmutableCorilusPerson(String id, String label) {
    this.id = id;
    this.label = label;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty("id")
  @Override
  public String getId() {
    return id;
  }

  /**
   * @return The value of the {@code label} attribute
   */
  @JsonProperty("label")
  @Override
  public String getLabel() {
    return label;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CorilusPerson#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCorilusPerson withId(String value) {
    if (java.util.Objects.equals(this.id, value)) return this;
    return new ImmutableCorilusPerson(value, this.label);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CorilusPerson#getLabel() label} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCorilusPerson withLabel(String value) {
    if (java.util.Objects.equals(this.label, value)) return this;
    return new ImmutableCorilusPerson(this.id, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCorilusPerson} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCorilusPerson
        && equalTo(0, (ImmutableCorilusPerson) another);
  }

  private boolean equalTo(int synthetic, ImmutableCorilusPerson another) {
    return java.util.Objects.equals(id, another.id)
        && java.util.Objects.equals(label, another.label);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code label}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + java.util.Objects.hashCode(id);
    h += (h << 5) + java.util.Objects.hashCode(label);
    return h;
  }

  /**
   * Prints the immutable value {@code CorilusPerson} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CorilusPerson{"
        + "id=" + id
        + ", label=" + label
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only to allow Jackson library to read immutable objects
   */
  @Deprecated
  @Generated(from = "CorilusPerson", generator = "Immutables")
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements CorilusPerson {
    @Nullable String id;
    @Nullable String label;
    @JsonProperty("id")
    public void setId(String id) {
      this.id = id;
    }
    @JsonProperty("label")
    public void setLabel(String label) {
      this.label = label;
    }
    @Override
    public String getId() { throw new UnsupportedOperationException(); } // Should not be called
    @Override
    public String getLabel() { throw new UnsupportedOperationException(); } // Should not be called
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only to allow Jackson library to read immutable objects
   */
  @Deprecated
  @Generated(from = "CorilusPerson", generator = "Immutables")
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableCorilusPerson fromJson(Json json) {
    ImmutableCorilusPerson.Builder builder = ImmutableCorilusPerson.builder();
    if (json.id != null) {
      builder.id(json.id);
    }
    if (json.label != null) {
      builder.label(json.label);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link CorilusPerson} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CorilusPerson instance
   */
  public static ImmutableCorilusPerson copyOf(CorilusPerson instance) {
    if (instance instanceof ImmutableCorilusPerson) {
      return (ImmutableCorilusPerson) instance;
    }
    return ImmutableCorilusPerson.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCorilusPerson ImmutableCorilusPerson}.
   * @return A new ImmutableCorilusPerson builder
   */
  public static ImmutableCorilusPerson.Builder builder() {
    return new ImmutableCorilusPerson.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCorilusPerson ImmutableCorilusPerson}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "CorilusPerson", generator = "Immutables")
  @javax.annotation.concurrent.NotThreadSafe
  public static final class Builder {
    private @Nullable String id;
    private @Nullable String label;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CorilusPerson} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @com.google.errorprone.annotations.CanIgnoreReturnValue 
    public final Builder from(CorilusPerson instance) {
      java.util.Objects.requireNonNull(instance, "instance");
      @Nullable String idValue = instance.getId();
      if (idValue != null) {
        id(idValue);
      }
      @Nullable String labelValue = instance.getLabel();
      if (labelValue != null) {
        label(labelValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link CorilusPerson#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("id")
    @com.google.errorprone.annotations.CanIgnoreReturnValue 
    public final Builder id(String id) {
      this.id = id;
      return this;
    }

    /**
     * Initializes the value for the {@link CorilusPerson#getLabel() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    @com.google.errorprone.annotations.CanIgnoreReturnValue 
    public final Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * Builds a new {@link ImmutableCorilusPerson ImmutableCorilusPerson}.
     * @return An immutable instance of CorilusPerson
     */
    public ImmutableCorilusPerson build() {
      return new ImmutableCorilusPerson(id, label);
    }
  }
}

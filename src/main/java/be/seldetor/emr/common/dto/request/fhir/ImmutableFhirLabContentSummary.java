package be.seldetor.emr.common.dto.request.fhir;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "FhirLabContentSummary", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@Immutable
@CheckReturnValue
public final class ImmutableFhirLabContentSummary implements FhirLabContentSummary {
  private final String id;
  private final String name;
  private final String mediaType;
  private final @Nullable String functionalType;

  private ImmutableFhirLabContentSummary(
      String id,
      String name,
      String mediaType,
      @Nullable String functionalType) {
    this.id = id;
    this.name = name;
    this.mediaType = mediaType;
    this.functionalType = functionalType;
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
   * @return The value of the {@code name} attribute
   */
  @JsonProperty("name")
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code mediaType} attribute
   */
  @JsonProperty("mediaType")
  @Override
  public String getMediaType() {
    return mediaType;
  }

  /**
   * @return The value of the {@code functionalType} attribute
   */
  @JsonProperty("functionalType")
  @Override
  public Optional<String> getFunctionalType() {
    return Optional.ofNullable(functionalType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FhirLabContentSummary#getId() id} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFhirLabContentSummary withId(String value) {
    if (Objects.equals(this.id, value)) return this;
    return new ImmutableFhirLabContentSummary(value, this.name, this.mediaType, this.functionalType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FhirLabContentSummary#getName() name} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFhirLabContentSummary withName(String value) {
    if (Objects.equals(this.name, value)) return this;
    return new ImmutableFhirLabContentSummary(this.id, value, this.mediaType, this.functionalType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FhirLabContentSummary#getMediaType() mediaType} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mediaType
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFhirLabContentSummary withMediaType(String value) {
    if (Objects.equals(this.mediaType, value)) return this;
    return new ImmutableFhirLabContentSummary(this.id, this.name, value, this.functionalType);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link FhirLabContentSummary#getFunctionalType() functionalType} attribute.
   * @param value The value for functionalType
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFhirLabContentSummary withFunctionalType(String value) {
    String newValue = Objects.requireNonNull(value, "functionalType");
    if (Objects.equals(this.functionalType, newValue)) return this;
    return new ImmutableFhirLabContentSummary(this.id, this.name, this.mediaType, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link FhirLabContentSummary#getFunctionalType() functionalType} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for functionalType
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFhirLabContentSummary withFunctionalType(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.functionalType, value)) return this;
    return new ImmutableFhirLabContentSummary(this.id, this.name, this.mediaType, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFhirLabContentSummary} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFhirLabContentSummary
        && equalTo(0, (ImmutableFhirLabContentSummary) another);
  }

  private boolean equalTo(int synthetic, ImmutableFhirLabContentSummary another) {
    return Objects.equals(id, another.id)
        && Objects.equals(name, another.name)
        && Objects.equals(mediaType, another.mediaType)
        && Objects.equals(functionalType, another.functionalType);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code name}, {@code mediaType}, {@code functionalType}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(id);
    h += (h << 5) + Objects.hashCode(name);
    h += (h << 5) + Objects.hashCode(mediaType);
    h += (h << 5) + Objects.hashCode(functionalType);
    return h;
  }

  /**
   * Prints the immutable value {@code FhirLabContentSummary} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    var builder = new StringBuilder("FhirLabContentSummary{");
    if (id != null) {
      builder.append("id=").append(id);
    }
    if (name != null) {
      if (builder.length() > 22) builder.append(", ");
      builder.append("name=").append(name);
    }
    if (mediaType != null) {
      if (builder.length() > 22) builder.append(", ");
      builder.append("mediaType=").append(mediaType);
    }
    if (functionalType != null) {
      if (builder.length() > 22) builder.append(", ");
      builder.append("functionalType=").append(functionalType);
    }
    return builder.append("}").toString();
  }

  /**
   * Construct a modifiable JSON-binding builder object, the instances of which are completely sufficient for {@code FhirLabContentSummary} and its subclasses.
   * @deprecated Do not use directly. Only for serialization.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "FhirLabContentSummary", generator = "Immutables")
  static final class Json implements FhirLabContentSummary {
    @Nullable String id;
    @Nullable String name;
    @Nullable String mediaType;
    @Nullable Optional<String> functionalType = Optional.empty();
    @JsonProperty("id")
    public void setId(String id) {
      this.id = id;
    }
    @JsonProperty("name")
    public void setName(String name) {
      this.name = name;
    }
    @JsonProperty("mediaType")
    public void setMediaType(String mediaType) {
      this.mediaType = mediaType;
    }
    @JsonProperty("functionalType")
    public void setFunctionalType(Optional<String> functionalType) {
      this.functionalType = functionalType;
    }
    @Override
    public String getId() { throw new UnsupportedOperationException(); }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
    @Override
    public String getMediaType() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getFunctionalType() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableFhirLabContentSummary fromJson(Json json) {
    var builder = ImmutableFhirLabContentSummary.builder();
    if (json.id != null) {
      builder.id(json.id);
    }
    if (json.name != null) {
      builder.name(json.name);
    }
    if (json.mediaType != null) {
      builder.mediaType(json.mediaType);
    }
    if (json.functionalType != null) {
      builder.functionalType(json.functionalType);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link FhirLabContentSummary} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FhirLabContentSummary instance
   */
  public static ImmutableFhirLabContentSummary copyOf(FhirLabContentSummary instance) {
    if (instance instanceof ImmutableFhirLabContentSummary) {
      return (ImmutableFhirLabContentSummary) instance;
    }
    return ImmutableFhirLabContentSummary.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFhirLabContentSummary ImmutableFhirLabContentSummary}.
   * <pre>
   * ImmutableFhirLabContentSummary.builder()
   *    .id(String) // required {@link FhirLabContentSummary#getId() id}
   *    .name(String) // required {@link FhirLabContentSummary#getName() name}
   *    .mediaType(String) // required {@link FhirLabContentSummary#getMediaType() mediaType}
   *    .functionalType(String) // optional {@link FhirLabContentSummary#getFunctionalType() functionalType}
   *    .build();
   * </pre>
   * @return A new ImmutableFhirLabContentSummary builder
   */
  public static ImmutableFhirLabContentSummary.Builder builder() {
    return new ImmutableFhirLabContentSummary.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFhirLabContentSummary ImmutableFhirLabContentSummary}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FhirLabContentSummary", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String id;
    private @Nullable String name;
    private @Nullable String mediaType;
    private @Nullable String functionalType;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FhirLabContentSummary} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(FhirLabContentSummary instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable String idValue = instance.getId();
      if (idValue != null) {
        id(idValue);
      }
      @Nullable String nameValue = instance.getName();
      if (nameValue != null) {
        name(nameValue);
      }
      @Nullable String mediaTypeValue = instance.getMediaType();
      if (mediaTypeValue != null) {
        mediaType(mediaTypeValue);
      }
      Optional<String> functionalTypeOptional = instance.getFunctionalType();
      if (functionalTypeOptional.isPresent()) {
        functionalType(functionalTypeOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link FhirLabContentSummary#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("id")
    @CanIgnoreReturnValue 
    public final Builder id(String id) {
      this.id = id;
      return this;
    }

    /**
     * Initializes the value for the {@link FhirLabContentSummary#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("name")
    @CanIgnoreReturnValue 
    public final Builder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * Initializes the value for the {@link FhirLabContentSummary#getMediaType() mediaType} attribute.
     * @param mediaType The value for mediaType 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("mediaType")
    @CanIgnoreReturnValue 
    public final Builder mediaType(String mediaType) {
      this.mediaType = mediaType;
      return this;
    }

    /**
     * Initializes the optional value {@link FhirLabContentSummary#getFunctionalType() functionalType} to functionalType.
     * @param functionalType The value for functionalType
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder functionalType(String functionalType) {
      this.functionalType = Objects.requireNonNull(functionalType, "functionalType");
      return this;
    }

    /**
     * Initializes the optional value {@link FhirLabContentSummary#getFunctionalType() functionalType} to functionalType.
     * @param functionalType The value for functionalType
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("functionalType")
    @CanIgnoreReturnValue 
    public final Builder functionalType(Optional<String> functionalType) {
      this.functionalType = functionalType.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableFhirLabContentSummary ImmutableFhirLabContentSummary}.
     * @return An immutable instance of FhirLabContentSummary
     */
    public ImmutableFhirLabContentSummary build() {
      return new ImmutableFhirLabContentSummary(
          id,
          name,
          mediaType,
          functionalType);
    }
  }
}

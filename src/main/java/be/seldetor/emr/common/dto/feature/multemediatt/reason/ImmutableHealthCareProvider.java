package be.seldetor.emr.common.dto.feature.multemediatt.reason;

import be.seldetor.emr.common.enums.mult.emediatt.IdentifierQuality;
import be.seldetor.emr.common.enums.mult.emediatt.IdentifierType;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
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

@Generated(from = "HealthCareProvider", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableHealthCareProvider implements HealthCareProvider {
  @Nullable private final String display;
  private final String actorId;
  private final String identifier;
  private final IdentifierType identifierType;
  private final IdentifierQuality identifierQuality;

  private ImmutableHealthCareProvider(
      @Nullable String display,
      String actorId,
      String identifier,
      IdentifierType identifierType,
      IdentifierQuality identifierQuality) {
    this.display = display;
    this.actorId = actorId;
    this.identifier = identifier;
    this.identifierType = identifierType;
    this.identifierQuality = identifierQuality;
  }

  /**
   * @return The value of the {@code display} attribute
   */
  @JsonProperty("display")
  @Override
  public Optional<String> getDisplay() {
    return Optional.ofNullable(display);
  }

  /**
   * @return The value of the {@code actorId} attribute
   */
  @JsonProperty("actorId")
  @Override
  public String getActorId() {
    return actorId;
  }

  /**
   * @return The value of the {@code identifier} attribute
   */
  @JsonProperty("identifier")
  @Override
  public String getIdentifier() {
    return identifier;
  }

  /**
   * @return The value of the {@code identifierType} attribute
   */
  @JsonProperty("identifierType")
  @Override
  public IdentifierType getIdentifierType() {
    return identifierType;
  }

  /**
   * @return The value of the {@code identifierQuality} attribute
   */
  @JsonProperty("identifierQuality")
  @Override
  public IdentifierQuality getIdentifierQuality() {
    return identifierQuality;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HealthCareProvider#getDisplay() display} attribute.
   * A value strict check is applied on the supplied value.
   * @param value A new value for display
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHealthCareProvider withDisplay(String value) {
    String newValue = Objects.requireNonNull(value, "display");
    if (Objects.equals(this.display, newValue)) return this;
    return new ImmutableHealthCareProvider(newValue, this.actorId, this.identifier, this.identifierType, this.identifierQuality);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link HealthCareProvider#getDisplay() display} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for display
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHealthCareProvider withDisplay(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.display, value)) return this;
    return new ImmutableHealthCareProvider(value, this.actorId, this.identifier, this.identifierType, this.identifierQuality);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HealthCareProvider#getActorId() actorId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actorId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHealthCareProvider withActorId(String value) {
    if (Objects.equals(this.actorId, value)) return this;
    return new ImmutableHealthCareProvider(this.display, value, this.identifier, this.identifierType, this.identifierQuality);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HealthCareProvider#getIdentifier() identifier} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for identifier
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHealthCareProvider withIdentifier(String value) {
    if (Objects.equals(this.identifier, value)) return this;
    return new ImmutableHealthCareProvider(this.display, this.actorId, value, this.identifierType, this.identifierQuality);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HealthCareProvider#getIdentifierType() identifierType} attribute.
   * A reference check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for identifierType
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHealthCareProvider withIdentifierType(IdentifierType value) {
    if (this.identifierType == value) return this;
    return new ImmutableHealthCareProvider(this.display, this.actorId, this.identifier, value, this.identifierQuality);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HealthCareProvider#getIdentifierQuality() identifierQuality} attribute.
   * A reference check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for identifierQuality
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHealthCareProvider withIdentifierQuality(IdentifierQuality value) {
    if (this.identifierQuality == value) return this;
    return new ImmutableHealthCareProvider(this.display, this.actorId, this.identifier, this.identifierType, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableHealthCareProvider} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableHealthCareProvider
        && equalTo(0, (ImmutableHealthCareProvider) another);
  }

  private boolean equalTo(int synthetic, ImmutableHealthCareProvider another) {
    return Objects.equals(display, another.display)
        && Objects.equals(actorId, another.actorId)
        && Objects.equals(identifier, another.identifier)
        && Objects.equals(identifierType, another.identifierType)
        && Objects.equals(identifierQuality, another.identifierQuality);
  }

  /**
   * Computes a hash code from attributes: {@code display}, {@code actorId}, {@code identifier}, {@code identifierType}, {@code identifierQuality}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(display);
    h += (h << 5) + Objects.hashCode(actorId);
    h += (h << 5) + Objects.hashCode(identifier);
    h += (h << 5) + Objects.hashCode(identifierType);
    h += (h << 5) + Objects.hashCode(identifierQuality);
    return h;
  }

  /**
   * Prints the immutable value {@code HealthCareProvider} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("HealthCareProvider{");
    if (display != null) {
      builder.append("display=").append(display);
    }
    if (actorId != null) {
      if (builder.length() > 19) builder.append(", ");
      builder.append("actorId=").append((actorId));
    }
    if (identifier != null) {
      if (builder.length() > 19) builder.append(", ");
      builder.append("identifier=").append((identifier));
    }
    if (identifierType != null) {
      if (builder.length() > 19) builder.append(", ");
      builder.append("identifierType=").append((identifierType));
    }
    if (identifierQuality != null) {
      if (builder.length() > 19) builder.append(", ");
      builder.append("identifierQuality=").append((identifierQuality));
    }
    return builder.append("}").toString();
  }

  /**
   * Creates an immutable copy of a {@link HealthCareProvider} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HealthCareProvider instance
   */
  public static ImmutableHealthCareProvider copyOf(HealthCareProvider instance) {
    if (instance instanceof ImmutableHealthCareProvider) {
      return (ImmutableHealthCareProvider) instance;
    }
    return ImmutableHealthCareProvider.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableHealthCareProvider ImmutableHealthCareProvider}.
   * <pre>
   * ImmutableHealthCareProvider.builder()
   *    .display(String) // optional {@link HealthCareProvider#getDisplay() display}
   *    .actorId(String) // {@link HealthCareProvider#getActorId() actorId}
   *    .identifier(String) // {@link HealthCareProvider#getIdentifier() identifier}
   *    .identifierType(be.seldetor.emr.common.enums.mult.emediatt.IdentifierType) // {@link HealthCareProvider#getIdentifierType() identifierType}
   *    .identifierQuality(be.seldetor.emr.common.enums.mult.emediatt.IdentifierQuality) // {@link HealthCareProvider#getIdentifierQuality() identifierQuality}
   *    .build();
   * </pre>
   * @return A new ImmutableHealthCareProvider builder
   */
  public static ImmutableHealthCareProvider.Builder builder() {
    return new ImmutableHealthCareProvider.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableHealthCareProvider ImmutableHealthCareProvider}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "HealthCareProvider", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    @Nullable private String display;
    @Nullable private String actorId;
    @Nullable private String identifier;
    @Nullable private IdentifierType identifierType;
    @Nullable private IdentifierQuality identifierQuality;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Receiver} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Receiver instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HealthCareProvider} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(HealthCareProvider instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      // The bit mask marks display as already copied, so it is taken only once
      long bits = 0;
      if (object instanceof Receiver) {
        Receiver instance = (Receiver) object;
        if ((bits & 0x1L) == 0) { // is clear
          Optional<String> displayOptional = instance.getDisplay();
          if (displayOptional.isPresent()) {
            display(displayOptional);
          }
          bits |= 0x1L;
        }
      }
      if (object instanceof HealthCareProvider) {
        HealthCareProvider instance = (HealthCareProvider) object;
        {
          String identifierValue = instance.getIdentifier();
          if (identifierValue != null) {
            identifier(identifierValue);
          }
        }
        {
          IdentifierType identifierTypeValue = instance.getIdentifierType();
          if (identifierTypeValue != null) {
            identifierType(identifierTypeValue);
          }
        }
        {
          String actorIdValue = instance.getActorId();
          if (actorIdValue != null) {
            actorId(actorIdValue);
          }
        }
        {
          IdentifierQuality identifierQualityValue = instance.getIdentifierQuality();
          if (identifierQualityValue != null) {
            identifierQuality(identifierQualityValue);
          }
        }
        if ((bits & 0x1L) == 0) { // is clear
          Optional<String> displayOptional = instance.getDisplay();
          if (displayOptional.isPresent()) {
            display(displayOptional);
          }
          bits |= 0x1L;
        }
      }
    }

    /**
     * Initializes the value for the {@link HealthCareProvider#getDisplay() display} attribute.
     * @param display The value for display 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder display(String display) {
      this.display = Objects.requireNonNull(display, "display");
      return this;
    }

    /**
     * Initializes the optional value {@link HealthCareProvider#getDisplay() display} to display.
     * @param display The value for display
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("display")
    @CanIgnoreReturnValue 
    public final Builder display(Optional<String> display) {
      this.display = display.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link HealthCareProvider#getActorId() actorId} attribute.
     * @param actorId The value for actorId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("actorId")
    @CanIgnoreReturnValue 
    public final Builder actorId(String actorId) {
      this.actorId = actorId;
      return this;
    }

    /**
     * Initializes the value for the {@link HealthCareProvider#getIdentifier() identifier} attribute.
     * @param identifier The value for identifier 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("identifier")
    @CanIgnoreReturnValue 
    public final Builder identifier(String identifier) {
      this.identifier = identifier;
      return this;
    }

    /**
     * Initializes the value for the {@link HealthCareProvider#getIdentifierType() identifierType} attribute.
     * @param identifierType The value for identifierType 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("identifierType")
    @CanIgnoreReturnValue 
    public final Builder identifierType(IdentifierType identifierType) {
      this.identifierType = identifierType;
      return this;
    }

    /**
     * Initializes the value for the {@link HealthCareProvider#getIdentifierQuality() identifierQuality} attribute.
     * @param identifierQuality The value for identifierQuality 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("identifierQuality")
    @CanIgnoreReturnValue 
    public final Builder identifierQuality(IdentifierQuality identifierQuality) {
      this.identifierQuality = identifierQuality;
      return this;
    }

    /**
     * Builds a new {@link ImmutableHealthCareProvider ImmutableHealthCareProvider}.
     * @return An immutable instance of HealthCareProvider
     */
    public ImmutableHealthCareProvider build() {
      return new ImmutableHealthCareProvider(display, actorId, identifier, identifierType, identifierQuality);
    }
  }

  /**
   * Data carrier used for Jackson deserialization.
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "HealthCareProvider", generator = "Immutables")
  static final class Json implements HealthCareProvider {
    @Nullable Optional<String> display = Optional.empty();
    @Nullable String actorId;
    @Nullable String identifier;
    @Nullable IdentifierType identifierType;
    @Nullable IdentifierQuality identifierQuality;
    @JsonProperty("display")
    public void setDisplay(Optional<String> display) {
      this.display = display;
    }
    @JsonProperty("actorId")
    public void setActorId(String actorId) {
      this.actorId = actorId;
    }
    @JsonProperty("identifier")
    public void setIdentifier(String identifier) {
      this.identifier = identifier;
    }
    @JsonProperty("identifierType")
    public void setIdentifierType(IdentifierType identifierType) {
      this.identifierType = identifierType;
    }
    @JsonProperty("identifierQuality")
    public void setIdentifierQuality(IdentifierQuality identifierQuality) {
      this.identifierQuality = identifierQuality;
    }
    @Override
    public Optional<String> getDisplay() { throw new UnsupportedOperationException(); }
    @Override
    public String getActorId() { throw new UnsupportedOperationException(); }
    @Override
    public String getIdentifier() { throw new UnsupportedOperationException(); }
    @Override
    public IdentifierType getIdentifierType() { throw new UnsupportedOperationException(); }
    @Override
    public IdentifierQuality getIdentifierQuality() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableHealthCareProvider fromJson(Json json) {
    ImmutableHealthCareProvider.Builder builder = ImmutableHealthCareProvider.builder();
    if (json.display != null) {
      builder.display(json.display);
    }
    if (json.actorId != null) {
      builder.actorId(json.actorId);
    }
    if (json.identifier != null) {
      builder.identifier(json.identifier);
    }
    if (json.identifierType != null) {
      builder.identifierType(json.identifierType);
    }
    if (json.identifierQuality != null) {
      builder.identifierQuality(json.identifierQuality);
    }
    return builder.build();
  }

}

package be.seldetor.emr.dto.javafx.barometer;

import be.seldetor.emr.common.dto.barometer.BarometerRunDto;
import be.seldetor.emr.common.dto.barometer.BarometerStatus;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "BarometerDetailsDto", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableBarometerDetailsDto implements BarometerDetailsDto {
  private final String title;
  private final String barometerName;
  private final BarometerStatus barometerStatus;
  private final String description;
  private final String gDPRDisclaimer;
  private final @Nullable Boolean subscribed;
  private final @Nullable UUID subscriberId;
  private final ImmutableList<BarometerRunDto> barometerRuns;

  private ImmutableBarometerDetailsDto(
      String title,
      String barometerName,
      BarometerStatus barometerStatus,
      String description,
      String gDPRDisclaimer,
      @Nullable Boolean subscribed,
      @Nullable UUID subscriberId,
      ImmutableList<BarometerRunDto> barometerRuns) {
    this.title = title;
    this.barometerName = barometerName;
    this.barometerStatus = barometerStatus;
    this.description = description;
    this.gDPRDisclaimer = gDPRDisclaimer;
    this.subscribed = subscribed;
    this.subscriberId = subscriberId;
    this.barometerRuns = barometerRuns;
  }

  /**
   * @return The value of the {@code title} attribute
   */
  @JsonProperty("title")
  @Override
  public String getTitle() {
    return title;
  }

  /**
   * @return The value of the {@code barometerName} attribute
   */
  @JsonProperty("barometerName")
  @Override
  public String getBarometerName() {
    return barometerName;
  }

  /**
   * @return The value of the {@code barometerStatus} attribute
   */
  @JsonProperty("barometerStatus")
  @Override
  public BarometerStatus getBarometerStatus() {
    return barometerStatus;
  }

  /**
   * @return The value of the {@code description} attribute
   */
  @JsonProperty("description")
  @Override
  public String getDescription() {
    return description;
  }

  /**
   * @return The value of the {@code gDPRDisclaimer} attribute
   */
  @JsonProperty("gDPRDisclaimer")
  @Override
  public String getGDPRDisclaimer() {
    return gDPRDisclaimer;
  }

  /**
   * @return The value of the {@code subscribed} attribute
   */
  @JsonProperty("subscribed")
  @Override
  public Optional<Boolean> getSubscribed() {
    return Optional.ofNullable(subscribed);
  }

  /**
   * @return The value of the {@code subscriberId} attribute
   */
  @JsonProperty("subscriberId")
  @Override
  public Optional<UUID> getSubscriberId() {
    return Optional.ofNullable(subscriberId);
  }

  /**
   * @return The value of the {@code barometerRuns} attribute
   */
  @JsonProperty("barometerRuns")
  @Override
  public ImmutableList<BarometerRunDto> getBarometerRuns() {
    return barometerRuns;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BarometerDetailsDto#getTitle() title} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBarometerDetailsDto withTitle(String value) {
    String newValue = Objects.requireNonNull(value, "title");
    if (this.title.equals(newValue)) return this;
    return new ImmutableBarometerDetailsDto(newValue, this.barometerName, this.barometerStatus, this.description, this.gDPRDisclaimer, this.subscribed, this.subscriberId, this.barometerRuns);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BarometerDetailsDto#getBarometerName() barometerName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for barometerName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBarometerDetailsDto withBarometerName(String value) {
    String newValue = Objects.requireNonNull(value, "barometerName");
    if (this.barometerName.equals(newValue)) return this;
    return new ImmutableBarometerDetailsDto(this.title, newValue, this.barometerStatus, this.description, this.gDPRDisclaimer, this.subscribed, this.subscriberId, this.barometerRuns);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BarometerDetailsDto#getBarometerStatus() barometerStatus} attribute.
   * A value strict check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for barometerStatus
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBarometerDetailsDto withBarometerStatus(BarometerStatus value) {
    BarometerStatus newValue = Objects.requireNonNull(value, "barometerStatus");
    if (this.barometerStatus == newValue) return this;
    return new ImmutableBarometerDetailsDto(this.title, this.barometerName, newValue, this.description, this.gDPRDisclaimer, this.subscribed, this.subscriberId, this.barometerRuns);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BarometerDetailsDto#getDescription() description} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBarometerDetailsDto withDescription(String value) {
    String newValue = Objects.requireNonNull(value, "description");
    if (this.description.equals(newValue)) return this;
    return new ImmutableBarometerDetailsDto(this.title, this.barometerName, this.barometerStatus, newValue, this.gDPRDisclaimer, this.subscribed, this.subscriberId, this.barometerRuns);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BarometerDetailsDto#getGDPRDisclaimer() gDPRDisclaimer} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for gDPRDisclaimer
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBarometerDetailsDto withGDPRDisclaimer(String value) {
    String newValue = Objects.requireNonNull(value, "gDPRDisclaimer");
    if (this.gDPRDisclaimer.equals(newValue)) return this;
    return new ImmutableBarometerDetailsDto(this.title, this.barometerName, this.barometerStatus, this.description, newValue, this.subscribed, this.subscriberId, this.barometerRuns);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BarometerDetailsDto#getSubscribed() subscribed} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for subscribed
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBarometerDetailsDto withSubscribed(boolean value) {
    @Nullable Boolean newValue = value;
    if (Objects.equals(this.subscribed, newValue)) return this;
    return new ImmutableBarometerDetailsDto(this.title, this.barometerName, this.barometerStatus, this.description, this.gDPRDisclaimer, newValue, this.subscriberId, this.barometerRuns);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BarometerDetailsDto#getSubscribed() subscribed} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for subscribed
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBarometerDetailsDto withSubscribed(Optional<Boolean> optional) {
    @Nullable Boolean value = optional.orElse(null);
    if (Objects.equals(this.subscribed, value)) return this;
    return new ImmutableBarometerDetailsDto(this.title, this.barometerName, this.barometerStatus, this.description, this.gDPRDisclaimer, value, this.subscriberId, this.barometerRuns);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BarometerDetailsDto#getSubscriberId() subscriberId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for subscriberId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBarometerDetailsDto withSubscriberId(UUID value) {
    UUID newValue = Objects.requireNonNull(value, "subscriberId");
    if (this.subscriberId == newValue) return this;
    return new ImmutableBarometerDetailsDto(this.title, this.barometerName, this.barometerStatus, this.description, this.gDPRDisclaimer, this.subscribed, newValue, this.barometerRuns);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BarometerDetailsDto#getSubscriberId() subscriberId} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for subscriberId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBarometerDetailsDto withSubscriberId(Optional<? extends UUID> optional) {
    @Nullable UUID value = optional.orElse(null);
    if (this.subscriberId == value) return this;
    return new ImmutableBarometerDetailsDto(this.title, this.barometerName, this.barometerStatus, this.description, this.gDPRDisclaimer, this.subscribed, value, this.barometerRuns);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link BarometerDetailsDto#getBarometerRuns() barometerRuns}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBarometerDetailsDto withBarometerRuns(BarometerRunDto... elements) {
    ImmutableList<BarometerRunDto> newValue = ImmutableList.copyOf(elements);
    return new ImmutableBarometerDetailsDto(this.title, this.barometerName, this.barometerStatus, this.description, this.gDPRDisclaimer, this.subscribed, this.subscriberId, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link BarometerDetailsDto#getBarometerRuns() barometerRuns}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of barometerRuns elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBarometerDetailsDto withBarometerRuns(Iterable<? extends BarometerRunDto> elements) {
    if (this.barometerRuns == elements) return this;
    ImmutableList<BarometerRunDto> newValue = ImmutableList.copyOf(elements);
    return new ImmutableBarometerDetailsDto(this.title, this.barometerName, this.barometerStatus, this.description, this.gDPRDisclaimer, this.subscribed, this.subscriberId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableBarometerDetailsDto} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableBarometerDetailsDto
        && equalTo(0, (ImmutableBarometerDetailsDto) another);
  }

  private boolean equalTo(int synthetic, ImmutableBarometerDetailsDto another) {
    return title.equals(another.title)
        && barometerName.equals(another.barometerName)
        && barometerStatus.equals(another.barometerStatus)
        && description.equals(another.description)
        && gDPRDisclaimer.equals(another.gDPRDisclaimer)
        && Objects.equals(subscribed, another.subscribed)
        && Objects.equals(subscriberId, another.subscriberId)
        && barometerRuns.equals(another.barometerRuns);
  }

  /**
   * Computes a hash code from attributes: {@code title}, {@code barometerName}, {@code barometerStatus}, {@code description}, {@code gDPRDisclaimer}, {@code subscribed}, {@code subscriberId}, {@code barometerRuns}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + title.hashCode();
    h += (h << 5) + barometerName.hashCode();
    h += (h << 5) + barometerStatus.hashCode();
    h += (h << 5) + description.hashCode();
    h += (h << 5) + gDPRDisclaimer.hashCode();
    h += (h << 5) + Objects.hashCode(subscribed);
    h += (h << 5) + Objects.hashCode(subscriberId);
    h += (h << 5) + barometerRuns.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code BarometerDetailsDto} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("BarometerDetailsDto")
        .omitNullValues()
        .add("title", title)
        .add("barometerName", barometerName)
        .add("barometerStatus", barometerStatus)
        .add("description", description)
        .add("gDPRDisclaimer", gDPRDisclaimer)
        .add("subscribed", subscribed)
        .add("subscriberId", subscriberId)
        .add("barometerRuns", barometerRuns)
        .toString();
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableBarometerDetailsDto fromJson(Json json) {
    ImmutableBarometerDetailsDto.Builder builder = ImmutableBarometerDetailsDto.builder();
    if (json.title != null) {
      builder.title(json.title);
    }
    if (json.barometerName != null) {
      builder.barometerName(json.barometerName);
    }
    if (json.barometerStatus != null) {
      builder.barometerStatus(json.barometerStatus);
    }
    if (json.description != null) {
      builder.description(json.description);
    }
    if (json.gDPRDisclaimer != null) {
      builder.gDPRDisclaimer(json.gDPRDisclaimer);
    }
    if (json.subscribed != null) {
      builder.subscribed(json.subscribed);
    }
    if (json.subscriberId != null) {
      builder.subscriberId(json.subscriberId);
    }
    if (json.barometerRuns != null) {
      builder.addAllBarometerRuns(json.barometerRuns);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link BarometerDetailsDto} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BarometerDetailsDto instance
   */
  public static ImmutableBarometerDetailsDto copyOf(BarometerDetailsDto instance) {
    if (instance instanceof ImmutableBarometerDetailsDto) {
      return (ImmutableBarometerDetailsDto) instance;
    }
    return ImmutableBarometerDetailsDto.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableBarometerDetailsDto ImmutableBarometerDetailsDto}.
   * <pre>
   * ImmutableBarometerDetailsDto.builder()
   *    .title(String) // required {@link BarometerDetailsDto#getTitle() title}
   *    .barometerName(String) // required {@link BarometerDetailsDto#getBarometerName() barometerName}
   *    .barometerStatus(be.seldetor.emr.common.dto.barometer.BarometerStatus) // required {@link BarometerDetailsDto#getBarometerStatus() barometerStatus}
   *    .description(String) // required {@link BarometerDetailsDto#getDescription() description}
   *    .gDPRDisclaimer(String) // required {@link BarometerDetailsDto#getGDPRDisclaimer() gDPRDisclaimer}
   *    .subscribed(Boolean) // optional {@link BarometerDetailsDto#getSubscribed() subscribed}
   *    .subscriberId(UUID) // optional {@link BarometerDetailsDto#getSubscriberId() subscriberId}
   *    .addBarometerRuns|addAllBarometerRuns(be.seldetor.emr.common.dto.barometer.BarometerRunDto) // {@link BarometerDetailsDto#getBarometerRuns() barometerRuns} elements
   *    .build();
   * </pre>
   * @return A new ImmutableBarometerDetailsDto builder
   */
  public static ImmutableBarometerDetailsDto.Builder builder() {
    return new ImmutableBarometerDetailsDto.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableBarometerDetailsDto ImmutableBarometerDetailsDto}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "BarometerDetailsDto", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_TITLE = 0x1L;
    private static final long INIT_BIT_BAROMETER_NAME = 0x2L;
    private static final long INIT_BIT_BAROMETER_STATUS = 0x4L;
    private static final long INIT_BIT_DESCRIPTION = 0x8L;
    private static final long INIT_BIT_G_D_P_R_DISCLAIMER = 0x10L;
    private long initBits = 0x1f;

    private @Nullable String title;
    private @Nullable String barometerName;
    private @Nullable BarometerStatus barometerStatus;
    private @Nullable String description;
    private @Nullable String gDPRDisclaimer;
    private @Nullable Boolean subscribed;
    private @Nullable UUID subscriberId;
    private ImmutableList.Builder<BarometerRunDto> barometerRuns = ImmutableList.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code BarometerDetailsDto} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(BarometerDetailsDto instance) {
      Objects.requireNonNull(instance, "instance");
      title(instance.getTitle());
      barometerName(instance.getBarometerName());
      barometerStatus(instance.getBarometerStatus());
      description(instance.getDescription());
      gDPRDisclaimer(instance.getGDPRDisclaimer());
      Optional<Boolean> subscribedOptional = instance.getSubscribed();
      if (subscribedOptional.isPresent()) {
        subscribed(subscribedOptional);
      }
      Optional<UUID> subscriberIdOptional = instance.getSubscriberId();
      if (subscriberIdOptional.isPresent()) {
        subscriberId(subscriberIdOptional);
      }
      addAllBarometerRuns(instance.getBarometerRuns());
      return this;
    }

    /**
     * Initializes the value for the {@link BarometerDetailsDto#getTitle() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    @CanIgnoreReturnValue 
    public final Builder title(String title) {
      this.title = Objects.requireNonNull(title, "title");
      initBits &= ~INIT_BIT_TITLE;
      return this;
    }

    /**
     * Initializes the value for the {@link BarometerDetailsDto#getBarometerName() barometerName} attribute.
     * @param barometerName The value for barometerName 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("barometerName")
    @CanIgnoreReturnValue 
    public final Builder barometerName(String barometerName) {
      this.barometerName = Objects.requireNonNull(barometerName, "barometerName");
      initBits &= ~INIT_BIT_BAROMETER_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link BarometerDetailsDto#getBarometerStatus() barometerStatus} attribute.
     * @param barometerStatus The value for barometerStatus 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("barometerStatus")
    @CanIgnoreReturnValue 
    public final Builder barometerStatus(BarometerStatus barometerStatus) {
      this.barometerStatus = Objects.requireNonNull(barometerStatus, "barometerStatus");
      initBits &= ~INIT_BIT_BAROMETER_STATUS;
      return this;
    }

    /**
     * Initializes the value for the {@link BarometerDetailsDto#getDescription() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("description")
    @CanIgnoreReturnValue 
    public final Builder description(String description) {
      this.description = Objects.requireNonNull(description, "description");
      initBits &= ~INIT_BIT_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the value for the {@link BarometerDetailsDto#getGDPRDisclaimer() gDPRDisclaimer} attribute.
     * @param gDPRDisclaimer The value for gDPRDisclaimer 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("gDPRDisclaimer")
    @CanIgnoreReturnValue 
    public final Builder gDPRDisclaimer(String gDPRDisclaimer) {
      this.gDPRDisclaimer = Objects.requireNonNull(gDPRDisclaimer, "gDPRDisclaimer");
      initBits &= ~INIT_BIT_G_D_P_R_DISCLAIMER;
      return this;
    }

    /**
     * Initializes the optional value {@link BarometerDetailsDto#getSubscribed() subscribed} to subscribed.
     * @param subscribed The value for subscribed
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder subscribed(boolean subscribed) {
      this.subscribed = subscribed;
      return this;
    }

    /**
     * Initializes the optional value {@link BarometerDetailsDto#getSubscribed() subscribed} to subscribed.
     * @param subscribed The value for subscribed
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("subscribed")
    @CanIgnoreReturnValue 
    public final Builder subscribed(Optional<Boolean> subscribed) {
      this.subscribed = subscribed.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link BarometerDetailsDto#getSubscriberId() subscriberId} to subscriberId.
     * @param subscriberId The value for subscriberId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder subscriberId(UUID subscriberId) {
      this.subscriberId = Objects.requireNonNull(subscriberId, "subscriberId");
      return this;
    }

    /**
     * Initializes the optional value {@link BarometerDetailsDto#getSubscriberId() subscriberId} to subscriberId.
     * @param subscriberId The value for subscriberId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("subscriberId")
    @CanIgnoreReturnValue 
    public final Builder subscriberId(Optional<? extends UUID> subscriberId) {
      this.subscriberId = subscriberId.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link BarometerDetailsDto#getBarometerRuns() barometerRuns} list.
     * @param element A barometerRuns element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addBarometerRuns(BarometerRunDto element) {
      this.barometerRuns.add(element);
      return this;
    }

    /**
     * Adds elements to {@link BarometerDetailsDto#getBarometerRuns() barometerRuns} list.
     * @param elements An array of barometerRuns elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addBarometerRuns(BarometerRunDto... elements) {
      this.barometerRuns.add(elements);
      return this;
    }

    /**
     * Sets or replaces all elements for {@link BarometerDetailsDto#getBarometerRuns() barometerRuns} list.
     * @param elements An iterable of barometerRuns elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("barometerRuns")
    @CanIgnoreReturnValue 
    public final Builder barometerRuns(Iterable<? extends BarometerRunDto> elements) {
      this.barometerRuns = ImmutableList.builder();
      return addAllBarometerRuns(elements);
    }

    /**
     * Adds elements to {@link BarometerDetailsDto#getBarometerRuns() barometerRuns} list.
     * @param elements An iterable of barometerRuns elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllBarometerRuns(Iterable<? extends BarometerRunDto> elements) {
      this.barometerRuns.addAll(elements);
      return this;
    }

    /**
     * Builds a new {@link ImmutableBarometerDetailsDto ImmutableBarometerDetailsDto}.
     * @return An immutable instance of BarometerDetailsDto
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableBarometerDetailsDto build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableBarometerDetailsDto(title, barometerName, barometerStatus, description, gDPRDisclaimer, subscribed, subscriberId, barometerRuns.build());
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
      if ((initBits & INIT_BIT_BAROMETER_NAME) != 0) attributes.add("barometerName");
      if ((initBits & INIT_BIT_BAROMETER_STATUS) != 0) attributes.add("barometerStatus");
      if ((initBits & INIT_BIT_DESCRIPTION) != 0) attributes.add("description");
      if ((initBits & INIT_BIT_G_D_P_R_DISCLAIMER) != 0) attributes.add("gDPRDisclaimer");
      return "Cannot build BarometerDetailsDto, some of required attributes are not set " + attributes;
    }
  }

  /**
   * JSON-bindable structure for BarometerDetailsDto. An instance of this class will be used in the JSON deserialization.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "BarometerDetailsDto", generator = "Immutables")
  static final class Json implements BarometerDetailsDto {
    @Nullable String title;
    @Nullable String barometerName;
    @Nullable BarometerStatus barometerStatus;
    @Nullable String description;
    @Nullable String gDPRDisclaimer;
    @Nullable Optional<Boolean> subscribed = Optional.empty();
    @Nullable Optional<UUID> subscriberId = Optional.empty();
    @Nullable List<BarometerRunDto> barometerRuns = ImmutableList.of();

    /**
     * The title.
     * @param title {@code String title}
     */
    @JsonProperty("title")
    public void setTitle(String title) {
      this.title = title;
    }

    /**
     * The barometerName.
     * @param barometerName {@code String barometerName}
     */
    @JsonProperty("barometerName")
    public void setBarometerName(String barometerName) {
      this.barometerName = barometerName;
    }

    /**
     * The barometerStatus.
     * @param barometerStatus {@code be.seldetor.emr.common.dto.barometer.BarometerStatus barometerStatus}
     */
    @JsonProperty("barometerStatus")
    public void setBarometerStatus(BarometerStatus barometerStatus) {
      this.barometerStatus = barometerStatus;
    }

    /**
     * The description.
     * @param description {@code String description}
     */
    @JsonProperty("description")
    public void setDescription(String description) {
      this.description = description;
    }

    /**
     * The gDPRDisclaimer.
     * @param gDPRDisclaimer {@code String gDPRDisclaimer}
     */
    @JsonProperty("gDPRDisclaimer")
    public void setGDPRDisclaimer(String gDPRDisclaimer) {
      this.gDPRDisclaimer = gDPRDisclaimer;
    }

    /**
     * The subscribed.
     * @param subscribed {@code Optional<Boolean> subscribed}
     */
    @JsonProperty("subscribed")
    public void setSubscribed(Optional<Boolean> subscribed) {
      this.subscribed = subscribed;
    }

    /**
     * The subscriberId.
     * @param subscriberId {@code Optional<UUID> subscriberId}
     */
    @JsonProperty("subscriberId")
    public void setSubscriberId(Optional<UUID> subscriberId) {
      this.subscriberId = subscriberId;
    }

    /**
     * The barometerRuns.
     * @param barometerRuns {@code List<BarometerRunDto> barometerRuns}
     */
    @JsonProperty("barometerRuns")
    public void setBarometerRuns(List<BarometerRunDto> barometerRuns) {
      this.barometerRuns = barometerRuns;
    }

    @Override
    public String getTitle() { throw new UnsupportedOperationException(); }

    @Override
    public String getBarometerName() { throw new UnsupportedOperationException(); }

    @Override
    public BarometerStatus getBarometerStatus() { throw new UnsupportedOperationException(); }

    @Override
    public String getDescription() { throw new UnsupportedOperationException(); }

    @Override
    public String getGDPRDisclaimer() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Boolean> getSubscribed() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<UUID> getSubscriberId() { throw new UnsupportedOperationException(); }

    @Override
    public List<BarometerRunDto> getBarometerRuns() { throw new UnsupportedOperationException(); }
  }
}

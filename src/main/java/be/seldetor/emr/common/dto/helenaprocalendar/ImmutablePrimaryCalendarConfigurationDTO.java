package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "PrimaryCalendarConfigurationDTO", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutablePrimaryCalendarConfigurationDTO
    implements PrimaryCalendarConfigurationDTO {

  private final ImmutableList<HelenaProCalendarSummaryDTO> calendars;
  private final ImmutableList<HelenaProCalendarSummaryDTO> orphanedCalendars;
  private final @Nullable Integer primaryCalendarId;

  private ImmutablePrimaryCalendarConfigurationDTO(ImmutableList<HelenaProCalendarSummaryDTO> calendars, ImmutableList<HelenaProCalendarSummaryDTO> orphanedCalendars, @Nullable Integer primaryCalendarId) {
    this.calendars = calendars;
    this.orphanedCalendars = orphanedCalendars;
    this.primaryCalendarId = primaryCalendarId;
  }

  /**
   * @return The value of the {@code calendars} attribute
   */
  @JsonProperty("calendars")
  @Override
  public ImmutableList<HelenaProCalendarSummaryDTO> getCalendars() {
    return calendars;
  }

  /**
   * @return The value of the {@code orphanedCalendars} attribute
   */
  @JsonProperty("orphanedCalendars")
  @Override
  public ImmutableList<HelenaProCalendarSummaryDTO> getOrphanedCalendars() {
    return orphanedCalendars;
  }

  /**
   * @return The value of the {@code primaryCalendarId} attribute
   */
  @JsonProperty("primaryCalendarId")
  @Override
  public Optional<Integer> getPrimaryCalendarId() {
    return Optional.ofNullable(primaryCalendarId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PrimaryCalendarConfigurationDTO#getCalendars() calendars} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePrimaryCalendarConfigurationDTO withCalendars(HelenaProCalendarSummaryDTO... elements) {
    ImmutableList<HelenaProCalendarSummaryDTO> newValue = ImmutableList.copyOf(elements);
    return new ImmutablePrimaryCalendarConfigurationDTO(newValue, this.orphanedCalendars, this.primaryCalendarId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PrimaryCalendarConfigurationDTO#getCalendars() calendars} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of calendars elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePrimaryCalendarConfigurationDTO withCalendars(Iterable<? extends HelenaProCalendarSummaryDTO> elements) {
    if (this.calendars == elements) return this;
    ImmutableList<HelenaProCalendarSummaryDTO> newValue = ImmutableList.copyOf(elements);
    return new ImmutablePrimaryCalendarConfigurationDTO(newValue, this.orphanedCalendars, this.primaryCalendarId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PrimaryCalendarConfigurationDTO#getOrphanedCalendars() orphanedCalendars} attribute.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePrimaryCalendarConfigurationDTO withOrphanedCalendars(HelenaProCalendarSummaryDTO... elements) {
    ImmutableList<HelenaProCalendarSummaryDTO> newValue = ImmutableList.copyOf(elements);
    return new ImmutablePrimaryCalendarConfigurationDTO(this.calendars, newValue, this.primaryCalendarId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PrimaryCalendarConfigurationDTO#getOrphanedCalendars() orphanedCalendars} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of orphanedCalendars elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePrimaryCalendarConfigurationDTO withOrphanedCalendars(Iterable<? extends HelenaProCalendarSummaryDTO> elements) {
    if (this.orphanedCalendars == elements) return this;
    ImmutableList<HelenaProCalendarSummaryDTO> newValue = ImmutableList.copyOf(elements);
    return new ImmutablePrimaryCalendarConfigurationDTO(this.calendars, newValue, this.primaryCalendarId);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link PrimaryCalendarConfigurationDTO#getPrimaryCalendarId() primaryCalendarId} attribute.
   * @param value The value for primaryCalendarId
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePrimaryCalendarConfigurationDTO withPrimaryCalendarId(int value) {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.primaryCalendarId, newValue)) return this;
    return new ImmutablePrimaryCalendarConfigurationDTO(this.calendars, this.orphanedCalendars, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link PrimaryCalendarConfigurationDTO#getPrimaryCalendarId() primaryCalendarId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for primaryCalendarId
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePrimaryCalendarConfigurationDTO withPrimaryCalendarId(Optional<Integer> optional) {
    @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.primaryCalendarId, value)) return this;
    return new ImmutablePrimaryCalendarConfigurationDTO(this.calendars, this.orphanedCalendars, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePrimaryCalendarConfigurationDTO} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePrimaryCalendarConfigurationDTO
        && equalTo(0, (ImmutablePrimaryCalendarConfigurationDTO) another);
  }

  private boolean equalTo(int synthetic, ImmutablePrimaryCalendarConfigurationDTO another) {
    return calendars.equals(another.calendars)
        && orphanedCalendars.equals(another.orphanedCalendars)
        && Objects.equals(primaryCalendarId, another.primaryCalendarId);
  }

  /**
   * Computes a hash code from attributes: {@code calendars}, {@code orphanedCalendars}, {@code primaryCalendarId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + calendars.hashCode();
    h += (h << 5) + orphanedCalendars.hashCode();
    h += (h << 5) + Objects.hashCode(primaryCalendarId);
    return h;
  }

  /**
   * Prints the immutable value {@code PrimaryCalendarConfigurationDTO} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("PrimaryCalendarConfigurationDTO")
        .omitNullValues()
        .add("calendars", calendars)
        .add("orphanedCalendars", orphanedCalendars)
        .add("primaryCalendarId", primaryCalendarId)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "PrimaryCalendarConfigurationDTO", generator = "Immutables")
  static final class Json implements PrimaryCalendarConfigurationDTO {
    @Nullable List<HelenaProCalendarSummaryDTO> calendars = ImmutableList.of();
    @Nullable List<HelenaProCalendarSummaryDTO> orphanedCalendars = ImmutableList.of();
    @Nullable Optional<Integer> primaryCalendarId = Optional.empty();
    @JsonProperty("calendars")
    public void setCalendars(List<HelenaProCalendarSummaryDTO> calendars) {
      this.calendars = calendars;
    }
    @JsonProperty("orphanedCalendars")
    public void setOrphanedCalendars(List<HelenaProCalendarSummaryDTO> orphanedCalendars) {
      this.orphanedCalendars = orphanedCalendars;
    }
    @JsonProperty("primaryCalendarId")
    public void setPrimaryCalendarId(Optional<Integer> primaryCalendarId) {
      this.primaryCalendarId = primaryCalendarId;
    }
    @Override
    public List<HelenaProCalendarSummaryDTO> getCalendars() { throw new UnsupportedOperationException(); }
    @Override
    public List<HelenaProCalendarSummaryDTO> getOrphanedCalendars() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Integer> getPrimaryCalendarId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePrimaryCalendarConfigurationDTO fromJson(Json json) {
    ImmutablePrimaryCalendarConfigurationDTO.Builder builder = ImmutablePrimaryCalendarConfigurationDTO.builder();
    if (json.calendars != null) {
      builder.addAllCalendars(json.calendars);
    }
    if (json.orphanedCalendars != null) {
      builder.addAllOrphanedCalendars(json.orphanedCalendars);
    }
    if (json.primaryCalendarId != null) {
      builder.primaryCalendarId(json.primaryCalendarId);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code PrimaryCalendarConfigurationDTO} instance.
   * @param instance The instance to copy
   * @return A copied immutable PrimaryCalendarConfigurationDTO instance
   */
  public static ImmutablePrimaryCalendarConfigurationDTO copyOf(PrimaryCalendarConfigurationDTO instance) {
    if (instance instanceof ImmutablePrimaryCalendarConfigurationDTO) {
      return (ImmutablePrimaryCalendarConfigurationDTO) instance;
    }
    return ImmutablePrimaryCalendarConfigurationDTO.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePrimaryCalendarConfigurationDTO ImmutablePrimaryCalendarConfigurationDTO}.
   * <pre>
   * ImmutablePrimaryCalendarConfigurationDTO.builder()
   *    .calendars(Iterable&lt;be.seldetor.emr.common.dto.helenaprocalendar.HelenaProCalendarSummaryDTO&gt;) // {@link PrimaryCalendarConfigurationDTO#getCalendars() calendars} elements
   *    .addOrphanedCalendars|addAllOrphanedCalendars(be.seldetor.emr.common.dto.helenaprocalendar.HelenaProCalendarSummaryDTO) // {@link PrimaryCalendarConfigurationDTO#getOrphanedCalendars() orphanedCalendars} elements
   *    .primaryCalendarId(int) // optional {@link PrimaryCalendarConfigurationDTO#getPrimaryCalendarId() primaryCalendarId}
   *    .build();
   * </pre>
   * @return A new ImmutablePrimaryCalendarConfigurationDTO builder
   */
  public static ImmutablePrimaryCalendarConfigurationDTO.Builder builder() {
    return new ImmutablePrimaryCalendarConfigurationDTO.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePrimaryCalendarConfigurationDTO ImmutablePrimaryCalendarConfigurationDTO}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PrimaryCalendarConfigurationDTO", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private ImmutableList.Builder<HelenaProCalendarSummaryDTO> calendars = ImmutableList.builder();
    private ImmutableList.Builder<HelenaProCalendarSummaryDTO> orphanedCalendars = ImmutableList.builder();
    private @Nullable Integer primaryCalendarId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PrimaryCalendarConfigurationDTO} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(PrimaryCalendarConfigurationDTO instance) {
      Objects.requireNonNull(instance, "instance");
      addAllCalendars(instance.getCalendars());
      addAllOrphanedCalendars(instance.getOrphanedCalendars());
      Optional<Integer> primaryCalendarIdOptional = instance.getPrimaryCalendarId();
      if (primaryCalendarIdOptional.isPresent()) {
        primaryCalendarId(primaryCalendarIdOptional);
      }
      return this;
    }

    /**
     * Adds one element to {@link PrimaryCalendarConfigurationDTO#getCalendars() calendars} list.
     * @param element A calendars element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addCalendars(HelenaProCalendarSummaryDTO element) {
      this.calendars.add(element);
      return this;
    }

    /**
     * Adds elements to {@link PrimaryCalendarConfigurationDTO#getCalendars() calendars} list.
     * @param elements An array of calendars elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addCalendars(HelenaProCalendarSummaryDTO... elements) {
      this.calendars.add(elements);
      return this;
    }

    /**
     * Sets or replaces all elements for {@link PrimaryCalendarConfigurationDTO#getCalendars() calendars} list.
     * @param elements An iterable of calendars elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("calendars")
    @CanIgnoreReturnValue 
    public final Builder calendars(Iterable<? extends HelenaProCalendarSummaryDTO> elements) {
      this.calendars = ImmutableList.builder();
      return addAllCalendars(elements);
    }

    /**
     * Adds elements to {@link PrimaryCalendarConfigurationDTO#getCalendars() calendars} list.
     * @param elements An iterable of calendars elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllCalendars(Iterable<? extends HelenaProCalendarSummaryDTO> elements) {
      this.calendars.addAll(elements);
      return this;
    }

    /**
     * Adds one element to {@link PrimaryCalendarConfigurationDTO#getOrphanedCalendars() orphanedCalendars} list.
     * @param element A orphanedCalendars element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addOrphanedCalendars(HelenaProCalendarSummaryDTO element) {
      this.orphanedCalendars.add(element);
      return this;
    }

    /**
     * Adds elements to {@link PrimaryCalendarConfigurationDTO#getOrphanedCalendars() orphanedCalendars} list.
     * @param elements An array of orphanedCalendars elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addOrphanedCalendars(HelenaProCalendarSummaryDTO... elements) {
      this.orphanedCalendars.add(elements);
      return this;
    }

    /**
     * Sets or replaces all elements for {@link PrimaryCalendarConfigurationDTO#getOrphanedCalendars() orphanedCalendars} list.
     * @param elements An iterable of orphanedCalendars elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("orphanedCalendars")
    @CanIgnoreReturnValue 
    public final Builder orphanedCalendars(Iterable<? extends HelenaProCalendarSummaryDTO> elements) {
      this.orphanedCalendars = ImmutableList.builder();
      return addAllOrphanedCalendars(elements);
    }

    /**
     * Adds elements to {@link PrimaryCalendarConfigurationDTO#getOrphanedCalendars() orphanedCalendars} list.
     * @param elements An iterable of orphanedCalendars elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllOrphanedCalendars(Iterable<? extends HelenaProCalendarSummaryDTO> elements) {
      this.orphanedCalendars.addAll(elements);
      return this;
    }

    /**
     * Initializes the optional value {@link PrimaryCalendarConfigurationDTO#getPrimaryCalendarId() primaryCalendarId} to primaryCalendarId.
     * @param primaryCalendarId The value for primaryCalendarId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder primaryCalendarId(int primaryCalendarId) {
      this.primaryCalendarId = primaryCalendarId;
      return this;
    }

    /**
     * Initializes the optional value {@link PrimaryCalendarConfigurationDTO#getPrimaryCalendarId() primaryCalendarId} to primaryCalendarId.
     * @param primaryCalendarId The value for primaryCalendarId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("primaryCalendarId")
    @CanIgnoreReturnValue 
    public final Builder primaryCalendarId(Optional<Integer> primaryCalendarId) {
      this.primaryCalendarId = primaryCalendarId.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutablePrimaryCalendarConfigurationDTO ImmutablePrimaryCalendarConfigurationDTO}.
     * @return An immutable instance of PrimaryCalendarConfigurationDTO
     */
    public ImmutablePrimaryCalendarConfigurationDTO build() {
      return new ImmutablePrimaryCalendarConfigurationDTO(calendars.build(), orphanedCalendars.build(), primaryCalendarId);
    }
  }
}

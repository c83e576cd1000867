package be.seldetor.emr.common.dto.helenaprocalendar.bulkimport;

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

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "MigrationRecurrenceRequest", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableMigrationRecurrenceRequest implements MigrationRecurrenceRequest {
  private final String userNihii;
  private final ImmutableList<String> linkedAppointmentIntegratedIds;
  private final @Nullable InfiniteRecurrenceRequest infiniteRecurrence;

  private ImmutableMigrationRecurrenceRequest(
      String userNihii,
      ImmutableList<String> linkedAppointmentIntegratedIds,
      @Nullable InfiniteRecurrenceRequest infiniteRecurrence) {
    this.userNihii = userNihii;
    this.linkedAppointmentIntegratedIds = linkedAppointmentIntegratedIds;
    this.infiniteRecurrence = infiniteRecurrence;
  }

  /**
   * @return The value of the {@code userNihii} attribute
   */
  @JsonProperty("userNihii")
  @Override
  public String getUserNihii() {
    return userNihii;
  }

  /**
   * @return The value of the {@code linkedAppointmentIntegratedIds} attribute
   */
  @JsonProperty("linkedAppointmentIntegratedIds")
  @Override
  public ImmutableList<String> getLinkedAppointmentIntegratedIds() {
    return linkedAppointmentIntegratedIds;
  }

  /**
   * @return The value of the {@code infiniteRecurrence} attribute
   */
  @JsonProperty("infiniteRecurrence")
  @Override
  public Optional<InfiniteRecurrenceRequest> getInfiniteRecurrence() {
    return Optional.ofNullable(infiniteRecurrence);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MigrationRecurrenceRequest#getUserNihii() userNihii} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userNihii
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMigrationRecurrenceRequest withUserNihii(String value) {
    String newValue = Objects.requireNonNull(value, "userNihii");
    if (this.userNihii.equals(newValue)) return this;
    return new ImmutableMigrationRecurrenceRequest(newValue, this.linkedAppointmentIntegratedIds, this.infiniteRecurrence);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MigrationRecurrenceRequest#getLinkedAppointmentIntegratedIds() linkedAppointmentIntegratedIds}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMigrationRecurrenceRequest withLinkedAppointmentIntegratedIds(String... elements) {
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return new ImmutableMigrationRecurrenceRequest(this.userNihii, newValue, this.infiniteRecurrence);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link MigrationRecurrenceRequest#getLinkedAppointmentIntegratedIds() linkedAppointmentIntegratedIds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of linkedAppointmentIntegratedIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMigrationRecurrenceRequest withLinkedAppointmentIntegratedIds(Iterable<String> elements) {
    if (this.linkedAppointmentIntegratedIds == elements) return this;
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return new ImmutableMigrationRecurrenceRequest(this.userNihii, newValue, this.infiniteRecurrence);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link MigrationRecurrenceRequest#getInfiniteRecurrence() infiniteRecurrence} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for infiniteRecurrence
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMigrationRecurrenceRequest withInfiniteRecurrence(InfiniteRecurrenceRequest value) {
    InfiniteRecurrenceRequest newValue = Objects.requireNonNull(value, "infiniteRecurrence");
    if (this.infiniteRecurrence == newValue) return this;
    return new ImmutableMigrationRecurrenceRequest(this.userNihii, this.linkedAppointmentIntegratedIds, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link MigrationRecurrenceRequest#getInfiniteRecurrence() infiniteRecurrence} attribute.
   * A shallow reference equality check on the inner value is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for infiniteRecurrence
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMigrationRecurrenceRequest withInfiniteRecurrence(Optional<? extends InfiniteRecurrenceRequest> optional) {
    @Nullable InfiniteRecurrenceRequest value = optional.orElse(null);
    if (this.infiniteRecurrence == value) return this;
    return new ImmutableMigrationRecurrenceRequest(this.userNihii, this.linkedAppointmentIntegratedIds, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMigrationRecurrenceRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMigrationRecurrenceRequest
        && equalTo(0, (ImmutableMigrationRecurrenceRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableMigrationRecurrenceRequest another) {
    return userNihii.equals(another.userNihii)
        && linkedAppointmentIntegratedIds.equals(another.linkedAppointmentIntegratedIds)
        && Objects.equals(infiniteRecurrence, another.infiniteRecurrence);
  }

  /**
   * Computes a hash code from attributes: {@code userNihii}, {@code linkedAppointmentIntegratedIds}, {@code infiniteRecurrence}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + userNihii.hashCode();
    h += (h << 5) + linkedAppointmentIntegratedIds.hashCode();
    h += (h << 5) + Objects.hashCode(infiniteRecurrence);
    return h;
  }

  /**
   * Prints the immutable value {@code MigrationRecurrenceRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("MigrationRecurrenceRequest")
        .omitNullValues()
        .add("userNihii", userNihii)
        .add("linkedAppointmentIntegratedIds", linkedAppointmentIntegratedIds)
        .add("infiniteRecurrence", infiniteRecurrence)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "MigrationRecurrenceRequest", generator = "Immutables")
  static final class Json implements MigrationRecurrenceRequest {
    @Nullable String userNihii;
    @Nullable List<String> linkedAppointmentIntegratedIds = ImmutableList.of();
    @Nullable Optional<InfiniteRecurrenceRequest> infiniteRecurrence = Optional.empty();
    @JsonProperty("userNihii")
    public void setUserNihii(String userNihii) {
      this.userNihii = userNihii;
    }
    @JsonProperty("linkedAppointmentIntegratedIds")
    public void setLinkedAppointmentIntegratedIds(List<String> linkedAppointmentIntegratedIds) {
      this.linkedAppointmentIntegratedIds = linkedAppointmentIntegratedIds;
    }
    @JsonProperty("infiniteRecurrence")
    public void setInfiniteRecurrence(Optional<InfiniteRecurrenceRequest> infiniteRecurrence) {
      this.infiniteRecurrence = infiniteRecurrence;
    }
    @Override
    public String getUserNihii() { throw new UnsupportedOperationException(); }
    @Override
    public List<String> getLinkedAppointmentIntegratedIds() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<InfiniteRecurrenceRequest> getInfiniteRecurrence() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMigrationRecurrenceRequest fromJson(Json json) {
    Builder builder = ImmutableMigrationRecurrenceRequest.builder();
    if (json.userNihii != null) {
      builder.userNihii(json.userNihii);
    }
    if (json.linkedAppointmentIntegratedIds != null) {
      builder.addAllLinkedAppointmentIntegratedIds(json.linkedAppointmentIntegratedIds);
    }
    if (json.infiniteRecurrence != null) {
      builder.infiniteRecurrence(json.infiniteRecurrence);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link MigrationRecurrenceRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MigrationRecurrenceRequest instance
   */
  public static ImmutableMigrationRecurrenceRequest copyOf(MigrationRecurrenceRequest instance) {
    if (instance instanceof ImmutableMigrationRecurrenceRequest) {
      return (ImmutableMigrationRecurrenceRequest) instance;
    }
    return ImmutableMigrationRecurrenceRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMigrationRecurrenceRequest ImmutableMigrationRecurrenceRequest}.
   * <pre>
   * ImmutableMigrationRecurrenceRequest.builder()
   *    .userNihii(String) // required {@link MigrationRecurrenceRequest#getUserNihii() userNihii}
   *    .addLinkedAppointmentIntegratedIds|addAllLinkedAppointmentIntegratedIds(String) // {@link MigrationRecurrenceRequest#getLinkedAppointmentIntegratedIds() linkedAppointmentIntegratedIds} elements
   *    .infiniteRecurrence(InfiniteRecurrenceRequest) // optional {@link MigrationRecurrenceRequest#getInfiniteRecurrence() infiniteRecurrence}
   *    .build();
   * </pre>
   * @return A new ImmutableMigrationRecurrenceRequest builder
   */
  public static ImmutableMigrationRecurrenceRequest.Builder builder() {
    return new ImmutableMigrationRecurrenceRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMigrationRecurrenceRequest ImmutableMigrationRecurrenceRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "MigrationRecurrenceRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_USER_NIHII = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String userNihii;
    private ImmutableList.Builder<String> linkedAppointmentIntegratedIds = ImmutableList.builder();
    private @Nullable InfiniteRecurrenceRequest infiniteRecurrence;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MigrationRecurrenceRequest} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(MigrationRecurrenceRequest instance) {
      Objects.requireNonNull(instance, "instance");
      userNihii(instance.getUserNihii());
      addAllLinkedAppointmentIntegratedIds(instance.getLinkedAppointmentIntegratedIds());
      Optional<InfiniteRecurrenceRequest> infiniteRecurrenceOptional = instance.getInfiniteRecurrence();
      if (infiniteRecurrenceOptional.isPresent()) {
        infiniteRecurrence(infiniteRecurrenceOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link MigrationRecurrenceRequest#getUserNihii() userNihii} attribute.
     * @param userNihii The value for userNihii 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("userNihii")
    @CanIgnoreReturnValue 
    public final Builder userNihii(String userNihii) {
      this.userNihii = Objects.requireNonNull(userNihii, "userNihii");
      initBits &= ~INIT_BIT_USER_NIHII;
      return this;
    }

    /**
     * Adds one element to {@link MigrationRecurrenceRequest#getLinkedAppointmentIntegratedIds() linkedAppointmentIntegratedIds} list.
     * @param element A linkedAppointmentIntegratedIds element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addLinkedAppointmentIntegratedIds(String element) {
      this.linkedAppointmentIntegratedIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link MigrationRecurrenceRequest#getLinkedAppointmentIntegratedIds() linkedAppointmentIntegratedIds} list.
     * @param elements An array of linkedAppointmentIntegratedIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addLinkedAppointmentIntegratedIds(String... elements) {
      this.linkedAppointmentIntegratedIds.add(elements);
      return this;
    }

    /**
     * Sets or replaces all elements for {@link MigrationRecurrenceRequest#getLinkedAppointmentIntegratedIds() linkedAppointmentIntegratedIds} list.
     * @param elements An iterable of linkedAppointmentIntegratedIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("linkedAppointmentIntegratedIds")
    @CanIgnoreReturnValue 
    public final Builder linkedAppointmentIntegratedIds(Iterable<String> elements) {
      this.linkedAppointmentIntegratedIds = ImmutableList.builder();
      return addAllLinkedAppointmentIntegratedIds(elements);
    }

    /**
     * Adds elements to {@link MigrationRecurrenceRequest#getLinkedAppointmentIntegratedIds() linkedAppointmentIntegratedIds} list.
     * @param elements An iterable of linkedAppointmentIntegratedIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllLinkedAppointmentIntegratedIds(Iterable<String> elements) {
      this.linkedAppointmentIntegratedIds.addAll(elements);
      return this;
    }

    /**
     * Initializes the value for the {@link MigrationRecurrenceRequest#getInfiniteRecurrence() infiniteRecurrence} attribute.
     * @param infiniteRecurrence The value for infiniteRecurrence
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder infiniteRecurrence(InfiniteRecurrenceRequest infiniteRecurrence) {
      this.infiniteRecurrence = Objects.requireNonNull(infiniteRecurrence, "infiniteRecurrence");
      return this;
    }

    /**
     * Initializes the optional value {@link MigrationRecurrenceRequest#getInfiniteRecurrence() infiniteRecurrence} to infiniteRecurrence.
     * @param infiniteRecurrence The value for infiniteRecurrence
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("infiniteRecurrence")
    @CanIgnoreReturnValue 
    public final Builder infiniteRecurrence(Optional<? extends InfiniteRecurrenceRequest> infiniteRecurrence) {
      this.infiniteRecurrence = infiniteRecurrence.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableMigrationRecurrenceRequest ImmutableMigrationRecurrenceRequest}.
     * @return An immutable instance of MigrationRecurrenceRequest
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMigrationRecurrenceRequest build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableMigrationRecurrenceRequest(userNihii, linkedAppointmentIntegratedIds.build(), infiniteRecurrence);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_USER_NIHII) != 0) attributes.add("userNihii");
      return "Cannot build MigrationRecurrenceRequest, some of required attributes are not set " + attributes;
    }
  }
}

package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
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

/**
 * Immutable implementation of {@link HelenaProCalendarEntity}.
 * <p>
 * Use the builder to create immutable instances: {@code ImmutableHelenaProCalendarEntity.builder()}.
 */
@Generated(from = "HelenaProCalendarEntity", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableHelenaProCalendarEntity implements HelenaProCalendarEntity {
  private final Integer id;
  private final @Nullable String accountId;
  private final String name;

  private ImmutableHelenaProCalendarEntity(
      Integer id,
      @Nullable String accountId,
      String name) {
    this.id = id;
    this.accountId = accountId;
    this.name = name;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty("id")
  @Override
  public Integer getId() {
    return id;
  }

  /**
   * @return The value of the {@code accountId} attribute
   */
  @JsonProperty("accountId")
  @Override
  public Optional<String> getAccountId() {
    return Optional.ofNullable(accountId);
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
   * Copy the current immutable object by setting a value for the {@link HelenaProCalendarEntity#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProCalendarEntity withId(Integer value) {
    Integer newValue = Objects.requireNonNull(value, "id");
    if (this.id.equals(newValue)) return this;
    return new ImmutableHelenaProCalendarEntity(newValue, this.accountId, this.name);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link HelenaProCalendarEntity#getAccountId() accountId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for accountId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaProCalendarEntity withAccountId(String value) {
    String newValue = Objects.requireNonNull(value, "accountId");
    if (Objects.equals(this.accountId, newValue)) return this;
    return new ImmutableHelenaProCalendarEntity(this.id, newValue, this.name);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link HelenaProCalendarEntity#getAccountId() accountId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for accountId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaProCalendarEntity withAccountId(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.accountId, value)) return this;
    return new ImmutableHelenaProCalendarEntity(this.id, value, this.name);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaProCalendarEntity#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProCalendarEntity withName(String value) {
    String newValue = Objects.requireNonNull(value, "name");
    if (this.name.equals(newValue)) return this;
    return new ImmutableHelenaProCalendarEntity(this.id, this.accountId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableHelenaProCalendarEntity} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableHelenaProCalendarEntity
        && equalTo(0, (ImmutableHelenaProCalendarEntity) another);
  }

  private boolean equalTo(int synthetic, ImmutableHelenaProCalendarEntity another) {
    return id.equals(another.id)
        && Objects.equals(accountId, another.accountId)
        && name.equals(another.name);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code accountId}, {@code name}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + Objects.hashCode(accountId);
    h += (h << 5) + name.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code HelenaProCalendarEntity} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("HelenaProCalendarEntity")
        .omitNullValues()
        .add("id", id)
        .add("accountId", accountId)
        .add("name", name)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "HelenaProCalendarEntity", generator = "Immutables")
  static final class Json implements HelenaProCalendarEntity {
    @Nullable Integer id;
    @Nullable Optional<String> accountId = Optional.empty();
    @Nullable String name;
    @JsonProperty("id")
    public void setId(Integer id) {
      this.id = id;
    }
    @JsonProperty("accountId")
    public void setAccountId(Optional<String> accountId) {
      this.accountId = accountId;
    }
    @JsonProperty("name")
    public void setName(String name) {
      this.name = name;
    }
    @Override
    public Integer getId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getAccountId() { throw new UnsupportedOperationException(); }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableHelenaProCalendarEntity fromJson(Json json) {
    ImmutableHelenaProCalendarEntity.Builder builder = ImmutableHelenaProCalendarEntity.builder();
    if (json.id != null) {
      builder.id(json.id);
    }
    if (json.accountId != null) {
      builder.accountId(json.accountId);
    }
    if (json.name != null) {
      builder.name(json.name);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HelenaProCalendarEntity} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HelenaProCalendarEntity instance
   */
  public static ImmutableHelenaProCalendarEntity copyOf(HelenaProCalendarEntity instance) {
    if (instance instanceof ImmutableHelenaProCalendarEntity) {
      return (ImmutableHelenaProCalendarEntity) instance;
    }
    return ImmutableHelenaProCalendarEntity.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableHelenaProCalendarEntity ImmutableHelenaProCalendarEntity}.
   * <pre>
   * ImmutableHelenaProCalendarEntity.builder()
   *    .id(Integer) // required {@link HelenaProCalendarEntity#getId() id}
   *    .accountId(String) // optional {@link HelenaProCalendarEntity#getAccountId() accountId}
   *    .name(String) // required {@link HelenaProCalendarEntity#getName() name}
   *    .build();
   * </pre>
   * @return A new ImmutableHelenaProCalendarEntity builder
   */
  public static ImmutableHelenaProCalendarEntity.Builder builder() {
    return new ImmutableHelenaProCalendarEntity.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableHelenaProCalendarEntity ImmutableHelenaProCalendarEntity}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "HelenaProCalendarEntity", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private long initBits = 0x3L;

    private @Nullable Integer id;
    private @Nullable String accountId;
    private @Nullable String name;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HelenaProCalendarEntity} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(HelenaProCalendarEntity instance) {
      Objects.requireNonNull(instance, "instance");
      id(instance.getId());
      Optional<String> accountIdOptional = instance.getAccountId();
      if (accountIdOptional.isPresent()) {
        accountId(accountIdOptional);
      }
      name(instance.getName());
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProCalendarEntity#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("id")
    @CanIgnoreReturnValue 
    public final Builder id(Integer id) {
      this.id = Objects.requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the optional value {@link HelenaProCalendarEntity#getAccountId() accountId} to accountId.
     * @param accountId The value for accountId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder accountId(String accountId) {
      this.accountId = Objects.requireNonNull(accountId, "accountId");
      return this;
    }

    /**
     * Initializes the optional value {@link HelenaProCalendarEntity#getAccountId() accountId} to accountId.
     * @param accountId The value for accountId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("accountId")
    @CanIgnoreReturnValue 
    public final Builder accountId(Optional<String> accountId) {
      this.accountId = accountId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProCalendarEntity#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("name")
    @CanIgnoreReturnValue 
    public final Builder name(String name) {
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Builds a new {@link ImmutableHelenaProCalendarEntity ImmutableHelenaProCalendarEntity}.
     * @return An immutable instance of HelenaProCalendarEntity
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableHelenaProCalendarEntity build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableHelenaProCalendarEntity(id, accountId, name);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      return "Cannot build HelenaProCalendarEntity, some of required attributes are not set " + attributes;
    }
  }
}

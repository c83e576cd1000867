package be.seldetor.emr.common.dto.Mailroom;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.LocalDateTime;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link MailroomAcl}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableMailroomAcl.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "MailroomAcl", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableMailroomAcl implements MailroomAcl {
  private final String tenantName;
  private final UUID tenantId;
  private final LocalDateTime creationDate;
  private final @Nullable LocalDateTime expirationDate;

  private ImmutableMailroomAcl(
      String tenantName,
      UUID tenantId,
      LocalDateTime creationDate,
      @Nullable LocalDateTime expirationDate) {
    this.tenantName = tenantName;
    this.tenantId = tenantId;
    this.creationDate = creationDate;
    this.expirationDate = expirationDate;
  }

  /**
   * @return The value of the {@code tenantName} attribute
   */
  @JsonProperty("tenantName")
  @Override
  public String getTenantName() {
    return tenantName;
  }

  /**
   * @return The value of the {@code tenantId} attribute
   */
  @JsonProperty("tenantId")
  @Override
  public UUID getTenantId() {
    return tenantId;
  }

  /**
   * @return The value of the {@code creationDate} attribute
   */
  @JsonProperty("creationDate")
  @Override
  public LocalDateTime getCreationDate() {
    return creationDate;
  }

  /**
   * @return The value of the {@code expirationDate} attribute
   */
  @JsonProperty("expirationDate")
  @Override
  public Optional<LocalDateTime> getExpirationDate() {
    return Optional.ofNullable(expirationDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MailroomAcl#getTenantName() tenantName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tenantName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMailroomAcl withTenantName(String value) {
    if (Objects.equals(this.tenantName, value)) return this;
    return new ImmutableMailroomAcl(value, this.tenantId, this.creationDate, this.expirationDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MailroomAcl#getTenantId() tenantId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tenantId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMailroomAcl withTenantId(UUID value) {
    if (this.tenantId == value) return this;
    return new ImmutableMailroomAcl(this.tenantName, value, this.creationDate, this.expirationDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MailroomAcl#getCreationDate() creationDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for creationDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMailroomAcl withCreationDate(LocalDateTime value) {
    if (this.creationDate == value) return this;
    return new ImmutableMailroomAcl(this.tenantName, this.tenantId, value, this.expirationDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MailroomAcl#getExpirationDate() expirationDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for expirationDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMailroomAcl withExpirationDate(LocalDateTime value) {
    LocalDateTime newValue = Objects.requireNonNull(value, "expirationDate");
    if (this.expirationDate == newValue) return this;
    return new ImmutableMailroomAcl(this.tenantName, this.tenantId, this.creationDate, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link MailroomAcl#getExpirationDate() expirationDate} attribute.
   * A shallow reference equality check on the inner value is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for expirationDate
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMailroomAcl withExpirationDate(Optional<? extends LocalDateTime> optional) {
    LocalDateTime value = optional.orElse(null);
    if (this.expirationDate == value) return this;
    return new ImmutableMailroomAcl(this.tenantName, this.tenantId, this.creationDate, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMailroomAcl} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMailroomAcl
        && equalTo(0, (ImmutableMailroomAcl) another);
  }

  private boolean equalTo(int synthetic, ImmutableMailroomAcl another) {
    return Objects.equals(tenantName, another.tenantName)
        && Objects.equals(tenantId, another.tenantId)
        && Objects.equals(creationDate, another.creationDate)
        && Objects.equals(expirationDate, another.expirationDate);
  }

  /**
   * Computes a hash code from attributes: {@code tenantName}, {@code tenantId}, {@code creationDate}, {@code expirationDate}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(tenantName);
    h += (h << 5) + Objects.hashCode(tenantId);
    h += (h << 5) + Objects.hashCode(creationDate);
    h += (h << 5) + Objects.hashCode(expirationDate);
    return h;
  }

  /**
   * Prints the immutable value {@code MailroomAcl} with non-null attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("MailroomAcl{");
    if (tenantName != null) {
      builder.append("tenantName=").append(tenantName);
    }
    if (tenantId != null) {
      if (builder.length() > 12/* 12 is length of "MailroomAcl{" */) builder.append(", ");
      builder.append("tenantId=").append(tenantId);
    }
    if (creationDate != null) {
      if (builder.length() > 12/* 12 is length of "MailroomAcl{" */) builder.append(", ");
      builder.append("creationDate=").append(creationDate);
    }
    if (expirationDate != null) {
      if (builder.length() > 12/* 12 is length of "MailroomAcl{" */) builder.append(", ");
      builder.append("expirationDate=").append(expirationDate);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "MailroomAcl", generator = "Immutables")
  static final class Json implements MailroomAcl {
    @Nullable String tenantName;
    @Nullable UUID tenantId;
    @Nullable LocalDateTime creationDate;
    @Nullable Optional<LocalDateTime> expirationDate = Optional.empty();
    @JsonProperty("tenantName")
    public void setTenantName(String tenantName) {
      this.tenantName = tenantName;
    }
    @JsonProperty("tenantId")
    public void setTenantId(UUID tenantId) {
      this.tenantId = tenantId;
    }
    @JsonProperty("creationDate")
    public void setCreationDate(LocalDateTime creationDate) {
      this.creationDate = creationDate;
    }
    @JsonProperty("expirationDate")
    public void setExpirationDate(Optional<LocalDateTime> expirationDate) {
      this.expirationDate = expirationDate;
    }
    @Override
    public String getTenantName() { throw new UnsupportedOperationException(); }
    @Override
    public UUID getTenantId() { throw new UnsupportedOperationException(); }
    @Override
    public LocalDateTime getCreationDate() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<LocalDateTime> getExpirationDate() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMailroomAcl fromJson(Json json) {
    ImmutableMailroomAcl.Builder builder = ImmutableMailroomAcl.builder();
    if (json.tenantName != null) {
      builder.tenantName(json.tenantName);
    }
    if (json.tenantId != null) {
      builder.tenantId(json.tenantId);
    }
    if (json.creationDate != null) {
      builder.creationDate(json.creationDate);
    }
    if (json.expirationDate != null) {
      builder.expirationDate(json.expirationDate);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link MailroomAcl} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MailroomAcl instance
   */
  public static ImmutableMailroomAcl copyOf(MailroomAcl instance) {
    if (instance instanceof ImmutableMailroomAcl) {
      return (ImmutableMailroomAcl) instance;
    }
    return ImmutableMailroomAcl.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMailroomAcl ImmutableMailroomAcl}.
   * <pre>
   * ImmutableMailroomAcl.builder()
   *    .tenantName(String) // {@link MailroomAcl#getTenantName() tenantName}
   *    .tenantId(UUID) // {@link MailroomAcl#getTenantId() tenantId}
   *    .creationDate(java.time.LocalDateTime) // {@link MailroomAcl#getCreationDate() creationDate}
   *    .expirationDate(java.time.LocalDateTime) // optional {@link MailroomAcl#getExpirationDate() expirationDate}
   *    .build();
   * </pre>
   * @return A new ImmutableMailroomAcl builder
   */
  public static ImmutableMailroomAcl.Builder builder() {
    return new ImmutableMailroomAcl.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMailroomAcl ImmutableMailroomAcl}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "MailroomAcl", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String tenantName;
    private @Nullable UUID tenantId;
    private @Nullable LocalDateTime creationDate;
    private @Nullable LocalDateTime expirationDate;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MailroomAcl} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(MailroomAcl instance) {
      Objects.requireNonNull(instance, "instance");
      String tenantNameValue = instance.getTenantName();
      if (tenantNameValue != null) {
        tenantName(tenantNameValue);
      }
      UUID tenantIdValue = instance.getTenantId();
      if (tenantIdValue != null) {
        tenantId(tenantIdValue);
      }
      LocalDateTime creationDateValue = instance.getCreationDate();
      if (creationDateValue != null) {
        creationDate(creationDateValue);
      }
      Optional<LocalDateTime> expirationDateOptional = instance.getExpirationDate();
      if (expirationDateOptional.isPresent()) {
        expirationDate(expirationDateOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link MailroomAcl#getTenantName() tenantName} attribute.
     * @param tenantName The value for tenantName 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tenantName")
    @CanIgnoreReturnValue 
    public final Builder tenantName(String tenantName) {
      this.tenantName = tenantName;
      return this;
    }

    /**
     * Initializes the value for the {@link MailroomAcl#getTenantId() tenantId} attribute.
     * @param tenantId The value for tenantId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tenantId")
    @CanIgnoreReturnValue 
    public final Builder tenantId(UUID tenantId) {
      this.tenantId = tenantId;
      return this;
    }

    /**
     * Initializes the value for the {@link MailroomAcl#getCreationDate() creationDate} attribute.
     * @param creationDate The value for creationDate 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("creationDate")
    @CanIgnoreReturnValue 
    public final Builder creationDate(LocalDateTime creationDate) {
      this.creationDate = creationDate;
      return this;
    }

    /**
     * Initializes the value for the {@link MailroomAcl#getExpirationDate() expirationDate} attribute.
     * @param expirationDate The value for expirationDate 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder expirationDate(LocalDateTime expirationDate) {
      this.expirationDate = Objects.requireNonNull(expirationDate, "expirationDate");
      return this;
    }

    /**
     * Initializes the optional value {@link MailroomAcl#getExpirationDate() expirationDate} to expirationDate.
     * @param expirationDate The value for expirationDate
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("expirationDate")
    @CanIgnoreReturnValue 
    public final Builder expirationDate(Optional<? extends LocalDateTime> expirationDate) {
      this.expirationDate = expirationDate.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableMailroomAcl ImmutableMailroomAcl}.
     * @return An immutable instance of MailroomAcl
     */
    public ImmutableMailroomAcl build() {
      return new ImmutableMailroomAcl(tenantName, tenantId, creationDate, expirationDate);
    }
  }
}

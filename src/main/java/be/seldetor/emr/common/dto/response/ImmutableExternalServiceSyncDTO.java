package be.seldetor.emr.common.dto.response;

import be.seldetor.emr.common.enums.management.SyncServiceType;
import be.seldetor.emr.common.enums.management.SyncState;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Date;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "ExternalServiceSyncDTO", generator = "Immutables")
@Immutable
public final class ImmutableExternalServiceSyncDTO
    implements ExternalServiceSyncDTO {
  private final @Nullable Long userId;
  private final @Nullable String ssin;
  private final @Nullable Long patientId;
  private final SyncServiceType service;
  private final SyncState status;
  private final @Nullable String message;
  private final Date syncDate;
  private final Date lastModificationDate;

  private ImmutableExternalServiceSyncDTO(
      @Nullable Long userId,
      @Nullable String ssin,
      @Nullable Long patientId,
      SyncServiceType service,
      SyncState status,
      @Nullable String message,
      Date syncDate,
      Date lastModificationDate) {
    this.userId = userId;
    this.ssin = ssin;
    this.patientId = patientId;
    this.service = service;
    this.status = status;
    this.message = message;
    this.syncDate = syncDate;
    this.lastModificationDate = lastModificationDate;
  }

  /**
   * @return The value of the {@code userId} attribute
   */
  @JsonProperty("userId")
  @Override
  public @Nullable Long getUserId() {
    return userId;
  }

  /**
   * @return The value of the {@code ssin} attribute
   */
  @JsonProperty("ssin")
  @Override
  public @Nullable String getSsin() {
    return ssin;
  }

  /**
   * @return The value of the {@code patientId} attribute
   */
  @JsonProperty("patientId")
  @Override
  public @Nullable Long getPatientId() {
    return patientId;
  }

  /**
   * @return The value of the {@code service} attribute
   */
  @JsonProperty("service")
  @Override
  public SyncServiceType getService() {
    return service;
  }

  /**
   * @return The value of the {@code status} attribute
   */
  @JsonProperty("status")
  @Override
  public SyncState getStatus() {
    return status;
  }

  /**
   * @return The value of the {@code message} attribute
   */
  @JsonProperty("message")
  @Override
  public @Nullable String getMessage() {
    return message;
  }

  /**
   * @return The value of the {@code syncDate} attribute
   */
  @JsonProperty("syncDate")
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
  @Override
  public Date getSyncDate() {
    return syncDate;
  }

  /**
   * @return The value of the {@code lastModificationDate} attribute
   */
  @JsonProperty("lastModificationDate")
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
  @Override
  public Date getLastModificationDate() {
    return lastModificationDate;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExternalServiceSyncDTO#getUserId() userId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userId (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableExternalServiceSyncDTO withUserId(@Nullable Long value) {
    if (Objects.equals(this.userId, value)) return this;
    return new ImmutableExternalServiceSyncDTO(
        value,
        this.ssin,
        this.patientId,
        this.service,
        this.status,
        this.message,
        this.syncDate,
        this.lastModificationDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExternalServiceSyncDTO#getSsin() ssin} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ssin (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableExternalServiceSyncDTO withSsin(@Nullable String value) {
    if (Objects.equals(this.ssin, value)) return this;
    return new ImmutableExternalServiceSyncDTO(
        this.userId,
        value,
        this.patientId,
        this.service,
        this.status,
        this.message,
        this.syncDate,
        this.lastModificationDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExternalServiceSyncDTO#getPatientId() patientId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for patientId (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableExternalServiceSyncDTO withPatientId(@Nullable Long value) {
    if (Objects.equals(this.patientId, value)) return this;
    return new ImmutableExternalServiceSyncDTO(
        this.userId,
        this.ssin,
        value,
        this.service,
        this.status,
        this.message,
        this.syncDate,
        this.lastModificationDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExternalServiceSyncDTO#getService() service} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for service
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableExternalServiceSyncDTO withService(SyncServiceType value) {
    if (this.service == value) return this;
    return new ImmutableExternalServiceSyncDTO(
        this.userId,
        this.ssin,
        this.patientId,
        value,
        this.status,
        this.message,
        this.syncDate,
        this.lastModificationDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExternalServiceSyncDTO#getStatus() status} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for status
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableExternalServiceSyncDTO withStatus(SyncState value) {
    if (this.status == value) return this;
    return new ImmutableExternalServiceSyncDTO(
        this.userId,
        this.ssin,
        this.patientId,
        this.service,
        value,
        this.message,
        this.syncDate,
        this.lastModificationDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExternalServiceSyncDTO#getMessage() message} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for message (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableExternalServiceSyncDTO withMessage(@Nullable String value) {
    if (Objects.equals(this.message, value)) return this;
    return new ImmutableExternalServiceSyncDTO(
        this.userId,
        this.ssin,
        this.patientId,
        this.service,
        this.status,
        value,
        this.syncDate,
        this.lastModificationDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExternalServiceSyncDTO#getSyncDate() syncDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for syncDate
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableExternalServiceSyncDTO withSyncDate(Date value) {
    if (this.syncDate == value) return this;
    return new ImmutableExternalServiceSyncDTO(
        this.userId,
        this.ssin,
        this.patientId,
        this.service,
        this.status,
        this.message,
        value,
        this.lastModificationDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExternalServiceSyncDTO#getLastModificationDate() lastModificationDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lastModificationDate
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableExternalServiceSyncDTO withLastModificationDate(Date value) {
    if (this.lastModificationDate == value) return this;
    return new ImmutableExternalServiceSyncDTO(
        this.userId,
        this.ssin,
        this.patientId,
        this.service,
        this.status,
        this.message,
        this.syncDate,
        value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableExternalServiceSyncDTO
        && equalTo(0, (ImmutableExternalServiceSyncDTO) another);
  }

  private boolean equalTo(int synthetic, ImmutableExternalServiceSyncDTO another) {
    return Objects.equals(userId, another.userId)
        && Objects.equals(ssin, another.ssin)
        && Objects.equals(patientId, another.patientId)
        && Objects.equals(service, another.service)
        && Objects.equals(status, another.status)
        && Objects.equals(message, another.message)
        && Objects.equals(syncDate, another.syncDate)
        && Objects.equals(lastModificationDate, another.lastModificationDate);
  }

  /**
   * Computes a hash code from attributes: {@code userId}, {@code ssin}, {@code patientId}, {@code service}, {@code status}, {@code message}, {@code syncDate}, {@code lastModificationDate}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(userId);
    h += (h << 5) + Objects.hashCode(ssin);
    h += (h << 5) + Objects.hashCode(patientId);
    h += (h << 5) + Objects.hashCode(service);
    h += (h << 5) + Objects.hashCode(status);
    h += (h << 5) + Objects.hashCode(message);
    h += (h << 5) + Objects.hashCode(syncDate);
    h += (h << 5) + Objects.hashCode(lastModificationDate);
    return h;
  }

  /**
   * Prints the immutable value {@code ExternalServiceSyncDTO} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ExternalServiceSyncDTO{"
        + "userId=" + userId
        + ", ssin=" + ssin
        + ", patientId=" + patientId
        + ", service=" + service
        + ", status=" + status
        + ", message=" + message
        + ", syncDate=" + syncDate
        + ", lastModificationDate=" + lastModificationDate
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ExternalServiceSyncDTO} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ExternalServiceSyncDTO instance
   */
  public static ImmutableExternalServiceSyncDTO copyOf(ExternalServiceSyncDTO instance) {
    if (instance instanceof ImmutableExternalServiceSyncDTO) {
      return (ImmutableExternalServiceSyncDTO) instance;
    }
    return ImmutableExternalServiceSyncDTO.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableExternalServiceSyncDTO ImmutableExternalServiceSyncDTO}.
   * <pre>
   * ImmutableExternalServiceSyncDTO.builder()
   *    .userId(Long | null) // {@link ExternalServiceSyncDTO#getUserId() userId}
   *    .ssin(String | null) // {@link ExternalServiceSyncDTO#getSsin() ssin}
   *    .patientId(Long | null) // {@link ExternalServiceSyncDTO#getPatientId() patientId}
   *    .service(be.seldetor.emr.common.enums.management.SyncServiceType) // {@link ExternalServiceSyncDTO#getService() service}
   *    .status(be.seldetor.emr.common.enums.management.SyncState) // {@link ExternalServiceSyncDTO#getStatus() status}
   *    .message(String | null) // {@link ExternalServiceSyncDTO#getMessage() message}
   *    .syncDate(java.util.Date) // {@link ExternalServiceSyncDTO#getSyncDate() syncDate}
   *    .lastModificationDate(java.util.Date) // {@link ExternalServiceSyncDTO#getLastModificationDate() lastModificationDate}
   *    .build();
   * </pre>
   * @return A new ImmutableExternalServiceSyncDTO builder
   */
  public static ImmutableExternalServiceSyncDTO.Builder builder() {
    return new ImmutableExternalServiceSyncDTO.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableExternalServiceSyncDTO ImmutableExternalServiceSyncDTO}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ExternalServiceSyncDTO", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable Long userId;
    private @Nullable String ssin;
    private @Nullable Long patientId;
    private @Nullable SyncServiceType service;
    private @Nullable SyncState status;
    private @Nullable String message;
    private @Nullable Date syncDate;
    private @Nullable Date lastModificationDate;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ExternalServiceSyncDTO} instance.
     * Non-null attribute values of the given instance replace those in this builder.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ExternalServiceSyncDTO instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable Long userIdValue = instance.getUserId();
      if (userIdValue != null) {
        userId(userIdValue);
      }
      @Nullable String ssinValue = instance.getSsin();
      if (ssinValue != null) {
        ssin(ssinValue);
      }
      @Nullable Long patientIdValue = instance.getPatientId();
      if (patientIdValue != null) {
        patientId(patientIdValue);
      }
      SyncServiceType serviceValue = instance.getService();
      if (serviceValue != null) {
        service(serviceValue);
      }
      SyncState statusValue = instance.getStatus();
      if (statusValue != null) {
        status(statusValue);
      }
      @Nullable String messageValue = instance.getMessage();
      if (messageValue != null) {
        message(messageValue);
      }
      Date syncDateValue = instance.getSyncDate();
      if (syncDateValue != null) {
        syncDate(syncDateValue);
      }
      Date lastModificationDateValue = instance.getLastModificationDate();
      if (lastModificationDateValue != null) {
        lastModificationDate(lastModificationDateValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ExternalServiceSyncDTO#getUserId() userId} attribute.
     * @param userId The value for userId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("userId")
    @CanIgnoreReturnValue 
    public final Builder userId(@Nullable Long userId) {
      this.userId = userId;
      return this;
    }

    /**
     * Initializes the value for the {@link ExternalServiceSyncDTO#getSsin() ssin} attribute.
     * @param ssin The value for ssin (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("ssin")
    @CanIgnoreReturnValue 
    public final Builder ssin(@Nullable String ssin) {
      this.ssin = ssin;
      return this;
    }

    /**
     * Initializes the value for the {@link ExternalServiceSyncDTO#getPatientId() patientId} attribute.
     * @param patientId The value for patientId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("patientId")
    @CanIgnoreReturnValue 
    public final Builder patientId(@Nullable Long patientId) {
      this.patientId = patientId;
      return this;
    }

    /**
     * Initializes the value for the {@link ExternalServiceSyncDTO#getService() service} attribute.
     * @param service The value for service 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("service")
    @CanIgnoreReturnValue 
    public final Builder service(SyncServiceType service) {
      this.service = service;
      return this;
    }

    /**
     * Initializes the value for the {@link ExternalServiceSyncDTO#getStatus() status} attribute.
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("status")
    @CanIgnoreReturnValue 
    public final Builder status(SyncState status) {
      this.status = status;
      return this;
    }

    /**
     * Initializes the value for the {@link ExternalServiceSyncDTO#getMessage() message} attribute.
     * @param message The value for message (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("message")
    @CanIgnoreReturnValue 
    public final Builder message(@Nullable String message) {
      this.message = message;
      return this;
    }

    /**
     * Initializes the value for the {@link ExternalServiceSyncDTO#getSyncDate() syncDate} attribute.
     * @param syncDate The value for syncDate 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("syncDate")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    @CanIgnoreReturnValue 
    public final Builder syncDate(Date syncDate) {
      this.syncDate = syncDate;
      return this;
    }

    /**
     * Initializes the value for the {@link ExternalServiceSyncDTO#getLastModificationDate() lastModificationDate} attribute.
     * @param lastModificationDate The value for lastModificationDate 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("lastModificationDate")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    @CanIgnoreReturnValue 
    public final Builder lastModificationDate(Date lastModificationDate) {
      this.lastModificationDate = lastModificationDate;
      return this;
    }

    /**
     * Builds a new {@link ImmutableExternalServiceSyncDTO ImmutableExternalServiceSyncDTO}.
     * @return An immutable instance of ExternalServiceSyncDTO
     */
    public ImmutableExternalServiceSyncDTO build() {
      return new ImmutableExternalServiceSyncDTO(userId, ssin, patientId, service, status, message, syncDate, lastModificationDate);
    }
  }

  /**
   * Mutable form bound by Jackson during deserialization; its getters are not supported.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ExternalServiceSyncDTO", generator = "Immutables")
  static final class Json implements ExternalServiceSyncDTO {
    @Nullable Long userId;
    @Nullable String ssin;
    @Nullable Long patientId;
    @Nullable SyncServiceType service;
    @Nullable SyncState status;
    @Nullable String message;
    @Nullable Date syncDate;
    @Nullable Date lastModificationDate;
    @JsonProperty("userId")
    public void setUserId(@Nullable Long userId) {
      this.userId = userId;
    }
    @JsonProperty("ssin")
    public void setSsin(@Nullable String ssin) {
      this.ssin = ssin;
    }
    @JsonProperty("patientId")
    public void setPatientId(@Nullable Long patientId) {
      this.patientId = patientId;
    }
    @JsonProperty("service")
    public void setService(SyncServiceType service) {
      this.service = service;
    }
    @JsonProperty("status")
    public void setStatus(SyncState status) {
      this.status = status;
    }
    @JsonProperty("message")
    public void setMessage(@Nullable String message) {
      this.message = message;
    }
    @JsonProperty("syncDate")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    public void setSyncDate(Date syncDate) {
      this.syncDate = syncDate;
    }
    @JsonProperty("lastModificationDate")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss")
    public void setLastModificationDate(Date lastModificationDate) {
      this.lastModificationDate = lastModificationDate;
    }
    @Override
    public Long getUserId() { throw new UnsupportedOperationException(); }
    @Override
    public String getSsin() { throw new UnsupportedOperationException(); }
    @Override
    public Long getPatientId() { throw new UnsupportedOperationException(); }
    @Override
    public SyncServiceType getService() { throw new UnsupportedOperationException(); }
    @Override
    public SyncState getStatus() { throw new UnsupportedOperationException(); }
    @Override
    public String getMessage() { throw new UnsupportedOperationException(); }
    @Override
    public Date getSyncDate() { throw new UnsupportedOperationException(); }
    @Override
    public Date getLastModificationDate() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableExternalServiceSyncDTO fromJson(Json json) {
    ImmutableExternalServiceSyncDTO.Builder builder = ImmutableExternalServiceSyncDTO.builder();
    if (json.userId != null) {
      builder.userId(json.userId);
    }
    if (json.ssin != null) {
      builder.ssin(json.ssin);
    }
    if (json.patientId != null) {
      builder.patientId(json.patientId);
    }
    if (json.service != null) {
      builder.service(json.service);
    }
    if (json.status != null) {
      builder.status(json.status);
    }
    if (json.message != null) {
      builder.message(json.message);
    }
    if (json.syncDate != null) {
      builder.syncDate(json.syncDate);
    }
    if (json.lastModificationDate != null) {
      builder.lastModificationDate(json.lastModificationDate);
    }
    return builder.build();
  }
}

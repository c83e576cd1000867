package be.seldetor.emr.common.dto.prescriptionproposal;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.LocalDateTime;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link PrescriptionProposalAcceptResponse}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePrescriptionProposalAcceptResponse.builder()}.
 */
@Generated(from = "PrescriptionProposalAcceptResponse", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
@JsonIgnoreProperties(ignoreUnknown = true)
public final class ImmutablePrescriptionProposalAcceptResponse implements PrescriptionProposalAcceptResponse {
  private final String id;
  private final LocalDateTime time;
  private final String type;
  private final PrescriptionProposalAcceptResponseData data;

  private ImmutablePrescriptionProposalAcceptResponse(
      String id,
      LocalDateTime time,
      String type,
      PrescriptionProposalAcceptResponseData data) {
    this.id = id;
    this.time = time;
    this.type = type;
    this.data = data;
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
   * @return The value of the {@code time} attribute
   */
  @JsonProperty("time")
  @Override
  public LocalDateTime getTime() {
    return time;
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
   * @return The value of the {@code data} attribute
   */
  @JsonProperty("data")
  @Override
  public PrescriptionProposalAcceptResponseData getData() {
    return data;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PrescriptionProposalAcceptResponse#getId() id} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePrescriptionProposalAcceptResponse withId(String value) {
    if (Objects.equals(this.id, value)) return this;
    return new ImmutablePrescriptionProposalAcceptResponse(value, this.time, this.type, this.data);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PrescriptionProposalAcceptResponse#getTime() time} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for time
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePrescriptionProposalAcceptResponse withTime(LocalDateTime value) {
    if (this.time == value) return this;
    return new ImmutablePrescriptionProposalAcceptResponse(this.id, value, this.type, this.data);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PrescriptionProposalAcceptResponse#getType() type} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePrescriptionProposalAcceptResponse withType(String value) {
    if (Objects.equals(this.type, value)) return this;
    return new ImmutablePrescriptionProposalAcceptResponse(this.id, this.time, value, this.data);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PrescriptionProposalAcceptResponse#getData() data} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for data
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePrescriptionProposalAcceptResponse withData(PrescriptionProposalAcceptResponseData value) {
    if (this.data == value) return this;
    return new ImmutablePrescriptionProposalAcceptResponse(this.id, this.time, this.type, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePrescriptionProposalAcceptResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePrescriptionProposalAcceptResponse
        && equalTo(0, (ImmutablePrescriptionProposalAcceptResponse) another);
  }

  private boolean equalTo(int synthetic, ImmutablePrescriptionProposalAcceptResponse another) {
    return Objects.equals(id, another.id)
        && Objects.equals(time, another.time)
        && Objects.equals(type, another.type)
        && Objects.equals(data, another.data);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code time}, {@code type}, {@code data}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(id);
    h += (h << 5) + Objects.hashCode(time);
    h += (h << 5) + Objects.hashCode(type);
    h += (h << 5) + Objects.hashCode(data);
    return h;
  }

  /**
   * Prints the immutable value {@code PrescriptionProposalAcceptResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PrescriptionProposalAcceptResponse{"
        + "id=" + id
        + ", time=" + time
        + ", type=" + type
        + ", data=" + data
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "PrescriptionProposalAcceptResponse", generator = "Immutables")
  static final class Json implements PrescriptionProposalAcceptResponse {
    @Nullable String id;
    @Nullable LocalDateTime time;
    @Nullable String type;
    @Nullable PrescriptionProposalAcceptResponseData data;
    @JsonProperty("id")
    public void setId(String id) {
      this.id = id;
    }
    @JsonProperty("time")
    public void setTime(LocalDateTime time) {
      this.time = time;
    }
    @JsonProperty("type")
    public void setType(String type) {
      this.type = type;
    }
    @JsonProperty("data")
    public void setData(PrescriptionProposalAcceptResponseData data) {
      this.data = data;
    }
    @Override
    public String getId() { throw new UnsupportedOperationException(); }
    @Override
    public LocalDateTime getTime() { throw new UnsupportedOperationException(); }
    @Override
    public String getType() { throw new UnsupportedOperationException(); }
    @Override
    public PrescriptionProposalAcceptResponseData getData() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePrescriptionProposalAcceptResponse fromJson(Json json) {
    Builder builder = ImmutablePrescriptionProposalAcceptResponse.builder();
    if (json.id != null) {
      builder.id(json.id);
    }
    if (json.time != null) {
      builder.time(json.time);
    }
    if (json.type != null) {
      builder.type(json.type);
    }
    if (json.data != null) {
      builder.data(json.data);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link PrescriptionProposalAcceptResponse} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PrescriptionProposalAcceptResponse instance
   */
  public static ImmutablePrescriptionProposalAcceptResponse copyOf(PrescriptionProposalAcceptResponse instance) {
    if (instance instanceof ImmutablePrescriptionProposalAcceptResponse) {
      return (ImmutablePrescriptionProposalAcceptResponse) instance;
    }
    return ImmutablePrescriptionProposalAcceptResponse.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePrescriptionProposalAcceptResponse ImmutablePrescriptionProposalAcceptResponse}.
   * <pre>
   * ImmutablePrescriptionProposalAcceptResponse.builder()
   *    .id(String | null) // nullable {@link PrescriptionProposalAcceptResponse#getId() id}
   *    .time(java.time.LocalDateTime | null) // nullable {@link PrescriptionProposalAcceptResponse#getTime() time}
   *    .type(String | null) // nullable {@link PrescriptionProposalAcceptResponse#getType() type}
   *    .data(be.seldetor.emr.common.dto.prescriptionproposal.PrescriptionProposalAcceptResponseData | null) // nullable {@link PrescriptionProposalAcceptResponse#getData() data}
   *    .build();
   * </pre>
   * @return A new ImmutablePrescriptionProposalAcceptResponse builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePrescriptionProposalAcceptResponse ImmutablePrescriptionProposalAcceptResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PrescriptionProposalAcceptResponse", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String id;
    private @Nullable LocalDateTime time;
    private @Nullable String type;
    private @Nullable PrescriptionProposalAcceptResponseData data;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PrescriptionProposalAcceptResponse} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(PrescriptionProposalAcceptResponse instance) {
      Objects.requireNonNull(instance, "instance");
      String idValue = instance.getId();
      if (idValue != null) {
        id(idValue);
      }
      LocalDateTime timeValue = instance.getTime();
      if (timeValue != null) {
        time(timeValue);
      }
      String typeValue = instance.getType();
      if (typeValue != null) {
        type(typeValue);
      }
      PrescriptionProposalAcceptResponseData dataValue = instance.getData();
      if (dataValue != null) {
        data(dataValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link PrescriptionProposalAcceptResponse#getId() id} attribute.
     * @param id The value for id (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("id")
    @CanIgnoreReturnValue
    public final Builder id(String id) {
      this.id = id;
      return this;
    }

    /**
     * Initializes the value for the {@link PrescriptionProposalAcceptResponse#getTime() time} attribute.
     * @param time The value for time (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("time")
    @CanIgnoreReturnValue
    public final Builder time(LocalDateTime time) {
      this.time = time;
      return this;
    }

    /**
     * Initializes the value for the {@link PrescriptionProposalAcceptResponse#getType() type} attribute.
     * @param type The value for type (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("type")
    @CanIgnoreReturnValue
    public final Builder type(String type) {
      this.type = type;
      return this;
    }

    /**
     * Initializes the value for the {@link PrescriptionProposalAcceptResponse#getData() data} attribute.
     * @param data The value for data (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("data")
    @CanIgnoreReturnValue
    public final Builder data(PrescriptionProposalAcceptResponseData data) {
      this.data = data;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePrescriptionProposalAcceptResponse ImmutablePrescriptionProposalAcceptResponse}.
     * @return An immutable instance of PrescriptionProposalAcceptResponse
     */
    public ImmutablePrescriptionProposalAcceptResponse build() {
      return new ImmutablePrescriptionProposalAcceptResponse(id, time, type, data);
    }
  }
}

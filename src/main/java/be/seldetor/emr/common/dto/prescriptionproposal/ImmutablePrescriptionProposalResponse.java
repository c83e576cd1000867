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
 * Immutable implementation of {@link PrescriptionProposalResponse}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePrescriptionProposalResponse.builder()}.
 */
@ParametersAreNonnullByDefault
@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "PrescriptionProposalResponse", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutablePrescriptionProposalResponse implements PrescriptionProposalResponse {
  private final String id;
  private final LocalDateTime time;
  private final String type;
  private final PrescriptionProposalResponseData data;

  private ImmutablePrescriptionProposalResponse(
      String id,
      LocalDateTime time,
      String type,
      PrescriptionProposalResponseData data) {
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
  public PrescriptionProposalResponseData getData() {
    return data;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PrescriptionProposalResponse#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePrescriptionProposalResponse withId(String value) {
    if (Objects.equals(this.id, value)) return this;
    return new ImmutablePrescriptionProposalResponse(value, this.time, this.type, this.data);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PrescriptionProposalResponse#getTime() time} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for time
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePrescriptionProposalResponse withTime(LocalDateTime value) {
    if (this.time == value) return this;
    return new ImmutablePrescriptionProposalResponse(this.id, value, this.type, this.data);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PrescriptionProposalResponse#getType() type} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePrescriptionProposalResponse withType(String value) {
    if (Objects.equals(this.type, value)) return this;
    return new ImmutablePrescriptionProposalResponse(this.id, this.time, value, this.data);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PrescriptionProposalResponse#getData() data} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for data
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePrescriptionProposalResponse withData(PrescriptionProposalResponseData value) {
    if (this.data == value) return this;
    return new ImmutablePrescriptionProposalResponse(this.id, this.time, this.type, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePrescriptionProposalResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePrescriptionProposalResponse
        && equalTo(0, (ImmutablePrescriptionProposalResponse) another);
  }

  private boolean equalTo(int synthetic, ImmutablePrescriptionProposalResponse another) {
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
   * Prints the immutable value {@code PrescriptionProposalResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PrescriptionProposalResponse{"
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
  @Generated(from = "PrescriptionProposalResponse", generator = "Immutables")
  static final class Json implements PrescriptionProposalResponse {
    @Nullable String id;
    @Nullable LocalDateTime time;
    @Nullable String type;
    @Nullable PrescriptionProposalResponseData data;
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
    public void setData(PrescriptionProposalResponseData data) {
      this.data = data;
    }
    @Override
    public String getId() { throw new UnsupportedOperationException(); }
    @Override
    public LocalDateTime getTime() { throw new UnsupportedOperationException(); }
    @Override
    public String getType() { throw new UnsupportedOperationException(); }
    @Override
    public PrescriptionProposalResponseData getData() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bind-able data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePrescriptionProposalResponse fromJson(Json json) {
    ImmutablePrescriptionProposalResponse.Builder builder = ImmutablePrescriptionProposalResponse.builder();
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
   * Creates an immutable copy of a {@link PrescriptionProposalResponse} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PrescriptionProposalResponse instance
   */
  public static ImmutablePrescriptionProposalResponse copyOf(PrescriptionProposalResponse instance) {
    if (instance instanceof ImmutablePrescriptionProposalResponse) {
      return (ImmutablePrescriptionProposalResponse) instance;
    }
    return ImmutablePrescriptionProposalResponse.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePrescriptionProposalResponse ImmutablePrescriptionProposalResponse}.
   * <pre>
   * ImmutablePrescriptionProposalResponse.builder()
   *    .id(String) // optional {@link PrescriptionProposalResponse#getId() id}
   *    .time(java.time.LocalDateTime) // optional {@link PrescriptionProposalResponse#getTime() time}
   *    .type(String) // optional {@link PrescriptionProposalResponse#getType() type}
   *    .data(be.seldetor.emr.common.dto.prescriptionproposal.PrescriptionProposalResponseData) // optional {@link PrescriptionProposalResponse#getData() data}
   *    .build();
   * </pre>
   * @return A new ImmutablePrescriptionProposalResponse builder
   */
  public static ImmutablePrescriptionProposalResponse.Builder builder() {
    return new ImmutablePrescriptionProposalResponse.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePrescriptionProposalResponse ImmutablePrescriptionProposalResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PrescriptionProposalResponse", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String id;
    private @Nullable LocalDateTime time;
    private @Nullable String type;
    private @Nullable PrescriptionProposalResponseData data;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PrescriptionProposalResponse} instance.
     * Non-null attribute values will replace those already set.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(PrescriptionProposalResponse instance) {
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
      PrescriptionProposalResponseData dataValue = instance.getData();
      if (dataValue != null) {
        data(dataValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link PrescriptionProposalResponse#getId() id} attribute.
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
     * Initializes the value for the {@link PrescriptionProposalResponse#getTime() time} attribute.
     * @param time The value for time 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("time")
    @CanIgnoreReturnValue 
    public final Builder time(LocalDateTime time) {
      this.time = time;
      return this;
    }

    /**
     * Initializes the value for the {@link PrescriptionProposalResponse#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("type")
    @CanIgnoreReturnValue 
    public final Builder type(String type) {
      this.type = type;
      return this;
    }

    /**
     * Initializes the value for the {@link PrescriptionProposalResponse#getData() data} attribute.
     * @param data The value for data 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("data")
    @CanIgnoreReturnValue 
    public final Builder data(PrescriptionProposalResponseData data) {
      this.data = data;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePrescriptionProposalResponse ImmutablePrescriptionProposalResponse}.
     * @return An immutable instance of PrescriptionProposalResponse
     */
    public ImmutablePrescriptionProposalResponse build() {
      return new ImmutablePrescriptionProposalResponse(id, time, type, data);
    }
  }
}

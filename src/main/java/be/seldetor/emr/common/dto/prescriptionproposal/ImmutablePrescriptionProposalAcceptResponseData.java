package be.seldetor.emr.common.dto.prescriptionproposal;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link PrescriptionProposalAcceptResponseData}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePrescriptionProposalAcceptResponseData.builder()}.
 */
@Generated(from = "PrescriptionProposalAcceptResponseData", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
@JsonIgnoreProperties(ignoreUnknown = true)
public final class ImmutablePrescriptionProposalAcceptResponseData implements PrescriptionProposalAcceptResponseData {
  private final String message;
  private final String rid;

  private ImmutablePrescriptionProposalAcceptResponseData(String message, String rid) {
    this.message = message;
    this.rid = rid;
  }

  /**
   * @return The value of the {@code message} attribute
   */
  @JsonProperty("message")
  @Override
  public String getMessage() {
    return message;
  }

  /**
   * @return The value of the {@code rid} attribute
   */
  @JsonProperty("rid")
  @Override
  public String getRid() {
    return rid;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PrescriptionProposalAcceptResponseData#getMessage() message} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for message
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePrescriptionProposalAcceptResponseData withMessage(String value) {
    if (Objects.equals(this.message, value)) return this;
    return new ImmutablePrescriptionProposalAcceptResponseData(value, this.rid);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PrescriptionProposalAcceptResponseData#getRid() rid} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for rid
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePrescriptionProposalAcceptResponseData withRid(String value) {
    if (Objects.equals(this.rid, value)) return this;
    return new ImmutablePrescriptionProposalAcceptResponseData(this.message, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePrescriptionProposalAcceptResponseData} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePrescriptionProposalAcceptResponseData
        && equalTo(0, (ImmutablePrescriptionProposalAcceptResponseData) another);
  }

  private boolean equalTo(int synthetic, ImmutablePrescriptionProposalAcceptResponseData another) {
    return Objects.equals(message, another.message)
        && Objects.equals(rid, another.rid);
  }

  /**
   * Computes a hash code from attributes: {@code message}, {@code rid}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(message);
    h += (h << 5) + Objects.hashCode(rid);
    return h;
  }

  /**
   * Prints the immutable value {@code PrescriptionProposalAcceptResponseData} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PrescriptionProposalAcceptResponseData{"
        + "message=" + message
        + ", rid=" + rid
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "PrescriptionProposalAcceptResponseData", generator = "Immutables")
  static final class Json implements PrescriptionProposalAcceptResponseData {
    @Nullable String message;
    @Nullable String rid;
    @JsonProperty("message")
    public void setMessage(String message) {
      this.message = message;
    }
    @JsonProperty("rid")
    public void setRid(String rid) {
      this.rid = rid;
    }
    @Override
    public String getMessage() { throw new UnsupportedOperationException(); }
    @Override
    public String getRid() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePrescriptionProposalAcceptResponseData fromJson(Json json) {
    Builder builder = ImmutablePrescriptionProposalAcceptResponseData.builder();
    if (json.message != null) {
      builder.message(json.message);
    }
    if (json.rid != null) {
      builder.rid(json.rid);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link PrescriptionProposalAcceptResponseData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PrescriptionProposalAcceptResponseData instance
   */
  public static ImmutablePrescriptionProposalAcceptResponseData copyOf(PrescriptionProposalAcceptResponseData instance) {
    if (instance instanceof ImmutablePrescriptionProposalAcceptResponseData) {
      return (ImmutablePrescriptionProposalAcceptResponseData) instance;
    }
    return ImmutablePrescriptionProposalAcceptResponseData.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePrescriptionProposalAcceptResponseData ImmutablePrescriptionProposalAcceptResponseData}.
   * <pre>
   * ImmutablePrescriptionProposalAcceptResponseData.builder()
   *    .message(String | null) // nullable {@link PrescriptionProposalAcceptResponseData#getMessage() message}
   *    .rid(String | null) // nullable {@link PrescriptionProposalAcceptResponseData#getRid() rid}
   *    .build();
   * </pre>
   * @return A new ImmutablePrescriptionProposalAcceptResponseData builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePrescriptionProposalAcceptResponseData ImmutablePrescriptionProposalAcceptResponseData}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PrescriptionProposalAcceptResponseData", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String message;
    private @Nullable String rid;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PrescriptionProposalAcceptResponseData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(PrescriptionProposalAcceptResponseData instance) {
      Objects.requireNonNull(instance, "instance");
      String messageValue = instance.getMessage();
      if (messageValue != null) {
        message(messageValue);
      }
      String ridValue = instance.getRid();
      if (ridValue != null) {
        rid(ridValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link PrescriptionProposalAcceptResponseData#getMessage() message} attribute.
     * @param message The value for message (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("message")
    @CanIgnoreReturnValue
    public final Builder message(String message) {
      this.message = message;
      return this;
    }

    /**
     * Initializes the value for the {@link PrescriptionProposalAcceptResponseData#getRid() rid} attribute.
     * @param rid The value for rid (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("rid")
    @CanIgnoreReturnValue
    public final Builder rid(String rid) {
      this.rid = rid;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePrescriptionProposalAcceptResponseData ImmutablePrescriptionProposalAcceptResponseData}.
     * @return An immutable instance of PrescriptionProposalAcceptResponseData
     */
    public ImmutablePrescriptionProposalAcceptResponseData build() {
      return new ImmutablePrescriptionProposalAcceptResponseData(message, rid);
    }
  }
}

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
 * Immutable implementation of {@link PrescriptionProposalErrorData}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePrescriptionProposalErrorData.builder()}.
 */
@Generated(from = "PrescriptionProposalErrorData", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
@JsonIgnoreProperties(ignoreUnknown = true)
public final class ImmutablePrescriptionProposalErrorData implements PrescriptionProposalErrorData {
  private final String message;
  private final String errorID;

  private ImmutablePrescriptionProposalErrorData(String message, String errorID) {
    this.message = message;
    this.errorID = errorID;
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
   * @return The value of the {@code errorID} attribute
   */
  @JsonProperty("errorID")
  @Override
  public String getErrorID() {
    return errorID;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PrescriptionProposalErrorData#getMessage() message} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for message
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePrescriptionProposalErrorData withMessage(String value) {
    if (Objects.equals(this.message, value)) return this;
    return new ImmutablePrescriptionProposalErrorData(value, this.errorID);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PrescriptionProposalErrorData#getErrorID() errorID} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for errorID
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePrescriptionProposalErrorData withErrorID(String value) {
    if (Objects.equals(this.errorID, value)) return this;
    return new ImmutablePrescriptionProposalErrorData(this.message, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePrescriptionProposalErrorData} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePrescriptionProposalErrorData
        && equalTo(0, (ImmutablePrescriptionProposalErrorData) another);
  }

  private boolean equalTo(int synthetic, ImmutablePrescriptionProposalErrorData another) {
    return Objects.equals(message, another.message)
        && Objects.equals(errorID, another.errorID);
  }

  /**
   * Computes a hash code from attributes: {@code message}, {@code errorID}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(message);
    h += (h << 5) + Objects.hashCode(errorID);
    return h;
  }

  /**
   * Prints the immutable value {@code PrescriptionProposalErrorData} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PrescriptionProposalErrorData{"
        + "message=" + message
        + ", errorID=" + errorID
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "PrescriptionProposalErrorData", generator = "Immutables")
  static final class Json implements PrescriptionProposalErrorData {
    @Nullable String message;
    @Nullable String errorID;
    @JsonProperty("message")
    public void setMessage(String message) {
      this.message = message;
    }
    @JsonProperty("errorID")
    public void setErrorID(String errorID) {
      this.errorID = errorID;
    }
    @Override
    public String getMessage() { throw new UnsupportedOperationException(); }
    @Override
    public String getErrorID() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePrescriptionProposalErrorData fromJson(Json json) {
    Builder builder = ImmutablePrescriptionProposalErrorData.builder();
    if (json.message != null) {
      builder.message(json.message);
    }
    if (json.errorID != null) {
      builder.errorID(json.errorID);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link PrescriptionProposalErrorData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PrescriptionProposalErrorData instance
   */
  public static ImmutablePrescriptionProposalErrorData copyOf(PrescriptionProposalErrorData instance) {
    if (instance instanceof ImmutablePrescriptionProposalErrorData) {
      return (ImmutablePrescriptionProposalErrorData) instance;
    }
    return ImmutablePrescriptionProposalErrorData.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePrescriptionProposalErrorData ImmutablePrescriptionProposalErrorData}.
   * <pre>
   * ImmutablePrescriptionProposalErrorData.builder()
   *    .message(String | null) // nullable {@link PrescriptionProposalErrorData#getMessage() message}
   *    .errorID(String | null) // nullable {@link PrescriptionProposalErrorData#getErrorID() errorID}
   *    .build();
   * </pre>
   * @return A new ImmutablePrescriptionProposalErrorData builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePrescriptionProposalErrorData ImmutablePrescriptionProposalErrorData}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PrescriptionProposalErrorData", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String message;
    private @Nullable String errorID;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PrescriptionProposalErrorData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(PrescriptionProposalErrorData instance) {
      Objects.requireNonNull(instance, "instance");
      String messageValue = instance.getMessage();
      if (messageValue != null) {
        message(messageValue);
      }
      String errorIDValue = instance.getErrorID();
      if (errorIDValue != null) {
        errorID(errorIDValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link PrescriptionProposalErrorData#getMessage() message} attribute.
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
     * Initializes the value for the {@link PrescriptionProposalErrorData#getErrorID() errorID} attribute.
     * @param errorID The value for errorID (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("errorID")
    @CanIgnoreReturnValue
    public final Builder errorID(String errorID) {
      this.errorID = errorID;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePrescriptionProposalErrorData ImmutablePrescriptionProposalErrorData}.
     * @return An immutable instance of PrescriptionProposalErrorData
     */
    public ImmutablePrescriptionProposalErrorData build() {
      return new ImmutablePrescriptionProposalErrorData(message, errorID);
    }
  }
}

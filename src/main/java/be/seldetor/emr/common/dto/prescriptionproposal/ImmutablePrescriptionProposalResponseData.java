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
 * Immutable implementation of {@link PrescriptionProposalResponseData}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePrescriptionProposalResponseData.builder()}.
 */
@ParametersAreNonnullByDefault
@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "PrescriptionProposalResponseData", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutablePrescriptionProposalResponseData implements PrescriptionProposalResponseData {
  private final String message;

  private ImmutablePrescriptionProposalResponseData(String message) {
    this.message = message;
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
   * Copy the current immutable object by setting a value for the {@link PrescriptionProposalResponseData#getMessage() message} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for message
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePrescriptionProposalResponseData withMessage(String value) {
    if (Objects.equals(this.message, value)) return this;
    return new ImmutablePrescriptionProposalResponseData(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePrescriptionProposalResponseData} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePrescriptionProposalResponseData
        && equalTo(0, (ImmutablePrescriptionProposalResponseData) another);
  }

  private boolean equalTo(int synthetic, ImmutablePrescriptionProposalResponseData another) {
    return Objects.equals(message, another.message);
  }

  /**
   * Computes a hash code from attributes: {@code message}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(message);
    return h;
  }

  /**
   * Prints the immutable value {@code PrescriptionProposalResponseData} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PrescriptionProposalResponseData{"
        + "message=" + message
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "PrescriptionProposalResponseData", generator = "Immutables")
  static final class Json implements PrescriptionProposalResponseData {
    @Nullable String message;
    @JsonProperty("message")
    public void setMessage(String message) {
      this.message = message;
    }
    @Override
    public String getMessage() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bind-able data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePrescriptionProposalResponseData fromJson(Json json) {
    ImmutablePrescriptionProposalResponseData.Builder builder = ImmutablePrescriptionProposalResponseData.builder();
    if (json.message != null) {
      builder.message(json.message);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link PrescriptionProposalResponseData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PrescriptionProposalResponseData instance
   */
  public static ImmutablePrescriptionProposalResponseData copyOf(PrescriptionProposalResponseData instance) {
    if (instance instanceof ImmutablePrescriptionProposalResponseData) {
      return (ImmutablePrescriptionProposalResponseData) instance;
    }
    return ImmutablePrescriptionProposalResponseData.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePrescriptionProposalResponseData ImmutablePrescriptionProposalResponseData}.
   * <pre>
   * ImmutablePrescriptionProposalResponseData.builder()
   *    .message(String) // optional {@link PrescriptionProposalResponseData#getMessage() message}
   *    .build();
   * </pre>
   * @return A new ImmutablePrescriptionProposalResponseData builder
   */
  public static ImmutablePrescriptionProposalResponseData.Builder builder() {
    return new ImmutablePrescriptionProposalResponseData.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePrescriptionProposalResponseData ImmutablePrescriptionProposalResponseData}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PrescriptionProposalResponseData", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String message;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PrescriptionProposalResponseData} instance.
     * Non-null attribute values will replace those already set.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(PrescriptionProposalResponseData instance) {
      Objects.requireNonNull(instance, "instance");
      String messageValue = instance.getMessage();
      if (messageValue != null) {
        message(messageValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link PrescriptionProposalResponseData#getMessage() message} attribute.
     * @param message The value for message 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("message")
    @CanIgnoreReturnValue 
    public final Builder message(String message) {
      this.message = message;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePrescriptionProposalResponseData ImmutablePrescriptionProposalResponseData}.
     * @return An immutable instance of PrescriptionProposalResponseData
     */
    public ImmutablePrescriptionProposalResponseData build() {
      return new ImmutablePrescriptionProposalResponseData(message);
    }
  }
}

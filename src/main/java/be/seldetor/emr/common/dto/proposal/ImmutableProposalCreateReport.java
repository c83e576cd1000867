package be.seldetor.emr.common.dto.proposal;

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

@ParametersAreNonnullByDefault
@CheckReturnValue
@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "ProposalCreateReport", generator = "Immutables")
@Immutable
public final class ImmutableProposalCreateReport implements ProposalCreateReport {
  private final String externalId;
  private final boolean valid;
  private final String errorMessage;

  private ImmutableProposalCreateReport(String externalId, boolean valid, String errorMessage) {
    this.externalId = externalId;
    this.valid = valid;
    this.errorMessage = errorMessage;
  }

  /**
   * @return The value of the {@code externalId} attribute
   */
  @JsonProperty("externalId")
  @Override
  public String getExternalId() {
    return externalId;
  }

  /**
   * @return The value of the {@code valid} attribute
   */
  @JsonProperty("valid")
  @Override
  public boolean isValid() {
    return valid;
  }

  /**
   * @return The value of the {@code errorMessage} attribute
   */
  @JsonProperty("errorMessage")
  @Override
  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProposalCreateReport#getExternalId() externalId} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for externalId
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableProposalCreateReport withExternalId(String value) {
    if (Objects.equals(this.externalId, value)) return this;
    return new ImmutableProposalCreateReport(value, this.valid, this.errorMessage);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProposalCreateReport#isValid() valid} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for valid
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableProposalCreateReport withValid(boolean value) {
    if (this.valid == value) return this;
    return new ImmutableProposalCreateReport(this.externalId, value, this.errorMessage);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProposalCreateReport#getErrorMessage() errorMessage} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for errorMessage
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableProposalCreateReport withErrorMessage(String value) {
    if (Objects.equals(this.errorMessage, value)) return this;
    return new ImmutableProposalCreateReport(this.externalId, this.valid, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableProposalCreateReport} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableProposalCreateReport
        && equalTo(0, (ImmutableProposalCreateReport) another);
  }

  private boolean equalTo(int synthetic, ImmutableProposalCreateReport another) {
    return Objects.equals(externalId, another.externalId)
        && valid == another.valid
        && Objects.equals(errorMessage, another.errorMessage);
  }

  /**
   * Computes a hash code from attributes: {@code externalId}, {@code valid}, {@code errorMessage}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(externalId);
    h += (h << 5) + Boolean.hashCode(valid);
    h += (h << 5) + Objects.hashCode(errorMessage);
    return h;
  }

  /**
   * Prints the immutable value {@code ProposalCreateReport} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ProposalCreateReport{"
        + "externalId=" + externalId
        + ", valid=" + valid
        + ", errorMessage=" + errorMessage
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ProposalCreateReport", generator = "Immutables")
  static final class Json implements ProposalCreateReport {
    @Nullable String externalId;
    boolean valid;
    boolean validIsSet;
    @Nullable String errorMessage;
    @JsonProperty("externalId")
    public void setExternalId(String externalId) {
      this.externalId = externalId;
    }
    @JsonProperty("valid")
    public void setValid(boolean valid) {
      this.valid = valid;
      this.validIsSet = true;
    }
    @JsonProperty("errorMessage")
    public void setErrorMessage(String errorMessage) {
      this.errorMessage = errorMessage;
    }
    @Override
    public String getExternalId() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isValid() { throw new UnsupportedOperationException(); }
    @Override
    public String getErrorMessage() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableProposalCreateReport fromJson(Json json) {
    Builder builder = ImmutableProposalCreateReport.builder();
    if (json.externalId != null) {
      builder.externalId(json.externalId);
    }
    if (json.validIsSet) {
      builder.valid(json.valid);
    }
    if (json.errorMessage != null) {
      builder.errorMessage(json.errorMessage);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ProposalCreateReport} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ProposalCreateReport instance
   */
  public static ImmutableProposalCreateReport copyOf(ProposalCreateReport instance) {
    if (instance instanceof ImmutableProposalCreateReport) {
      return (ImmutableProposalCreateReport) instance;
    }
    return ImmutableProposalCreateReport.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableProposalCreateReport ImmutableProposalCreateReport}.
   * <pre>
   * ImmutableProposalCreateReport.builder()
   *    .externalId(String) // {@link ProposalCreateReport#getExternalId() externalId}
   *    .valid(boolean) // {@link ProposalCreateReport#isValid() valid}
   *    .errorMessage(String) // {@link ProposalCreateReport#getErrorMessage() errorMessage}
   *    .build();
   * </pre>
   * @return A new ImmutableProposalCreateReport builder
   */
  public static ImmutableProposalCreateReport.Builder builder() {
    return new ImmutableProposalCreateReport.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableProposalCreateReport ImmutableProposalCreateReport}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ProposalCreateReport", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String externalId;
    private boolean valid;
    private @Nullable String errorMessage;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProposalCreateReport} instance.
     * Null values from the given instance do not replace values already set.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ProposalCreateReport instance) {
      Objects.requireNonNull(instance, "instance");
      String externalIdValue = instance.getExternalId();
      if (externalIdValue != null) {
        externalId(externalIdValue);
      }
      valid(instance.isValid());
      String errorMessageValue = instance.getErrorMessage();
      if (errorMessageValue != null) {
        errorMessage(errorMessageValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ProposalCreateReport#getExternalId() externalId} attribute.
     * @param externalId The value for externalId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("externalId")
    @CanIgnoreReturnValue 
    public final Builder externalId(String externalId) {
      this.externalId = externalId;
      return this;
    }

    /**
     * Initializes the value for the {@link ProposalCreateReport#isValid() valid} attribute.
     * @param valid The value for valid 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("valid")
    @CanIgnoreReturnValue 
    public final Builder valid(boolean valid) {
      this.valid = valid;
      return this;
    }

    /**
     * Initializes the value for the {@link ProposalCreateReport#getErrorMessage() errorMessage} attribute.
     * @param errorMessage The value for errorMessage
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("errorMessage")
    @CanIgnoreReturnValue 
    public final Builder errorMessage(String errorMessage) {
      this.errorMessage = errorMessage;
      return this;
    }

    /**
     * Builds a new {@link ImmutableProposalCreateReport ImmutableProposalCreateReport}.
     * @return An immutable instance of ProposalCreateReport
     */
    public ImmutableProposalCreateReport build() {
      return new ImmutableProposalCreateReport(externalId, valid, errorMessage);
    }
  }
}

package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.LocalDate;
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

@Generated(from = "AgreementConsult", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableAgreementConsult implements AgreementConsult {
  private final @Nullable String requestorName;
  private final AgreementType type;
  private final String decisionReference;
  private final String pathologySituationCode;
  private final AgreementStatus status;
  private final @Nullable LocalDate startDate;
  private final @Nullable LocalDate endDate;

  private ImmutableAgreementConsult(
      @Nullable String requestorName,
      AgreementType type,
      String decisionReference,
      String pathologySituationCode,
      AgreementStatus status,
      @Nullable LocalDate startDate,
      @Nullable LocalDate endDate) {
    this.requestorName = requestorName;
    this.type = type;
    this.decisionReference = decisionReference;
    this.pathologySituationCode = pathologySituationCode;
    this.status = status;
    this.startDate = startDate;
    this.endDate = endDate;
  }

  /**
   * @return The value of the {@code requestorName} attribute
   */
  @JsonProperty("requestorName")
  @Override
  public Optional<String> getRequestorName() {
    return Optional.ofNullable(requestorName);
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @JsonProperty("type")
  @Override
  public AgreementType getType() {
    return type;
  }

  /**
   * @return The value of the {@code decisionReference} attribute
   */
  @JsonProperty("decisionReference")
  @Override
  public String getDecisionReference() {
    return decisionReference;
  }

  /**
   * @return The value of the {@code pathologySituationCode} attribute
   */
  @JsonProperty("pathologySituationCode")
  @Override
  public String getPathologySituationCode() {
    return pathologySituationCode;
  }

  /**
   * @return The value of the {@code status} attribute
   */
  @JsonProperty("status")
  @Override
  public AgreementStatus getStatus() {
    return status;
  }

  /**
   * @return The value of the {@code startDate} attribute
   */
  @JsonProperty("startDate")
  @Override
  public Optional<LocalDate> getStartDate() {
    return Optional.ofNullable(startDate);
  }

  /**
   * @return The value of the {@code endDate} attribute
   */
  @JsonProperty("endDate")
  @Override
  public Optional<LocalDate> getEndDate() {
    return Optional.ofNullable(endDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AgreementConsult#getRequestorName() requestorName} attribute.
   * A value equality used to compare attribute values.
   * @param value A new value for requestorName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAgreementConsult withRequestorName(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "requestorName");
    if (Objects.equals(this.requestorName, newValue)) return this;
    return new ImmutableAgreementConsult(
        newValue,
        this.type,
        this.decisionReference,
        this.pathologySituationCode,
        this.status,
        this.startDate,
        this.endDate);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgreementConsult#getRequestorName() requestorName} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for requestorName
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgreementConsult withRequestorName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.requestorName, value)) return this;
    return new ImmutableAgreementConsult(
        value,
        this.type,
        this.decisionReference,
        this.pathologySituationCode,
        this.status,
        this.startDate,
        this.endDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AgreementConsult#getType() type} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAgreementConsult withType(AgreementType value) {
    AgreementType newValue = Objects.requireNonNull(value, "type");
    if (this.type == newValue) return this;
    return new ImmutableAgreementConsult(
        this.requestorName,
        newValue,
        this.decisionReference,
        this.pathologySituationCode,
        this.status,
        this.startDate,
        this.endDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AgreementConsult#getDecisionReference() decisionReference} attribute.
   * A value equality used to compare attribute values.
   * @param value A new value for decisionReference
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAgreementConsult withDecisionReference(String value) {
    String newValue = Objects.requireNonNull(value, "decisionReference");
    if (this.decisionReference.equals(newValue)) return this;
    return new ImmutableAgreementConsult(
        this.requestorName,
        this.type,
        newValue,
        this.pathologySituationCode,
        this.status,
        this.startDate,
        this.endDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AgreementConsult#getPathologySituationCode() pathologySituationCode} attribute.
   * A value equality used to compare attribute values.
   * @param value A new value for pathologySituationCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAgreementConsult withPathologySituationCode(String value) {
    String newValue = Objects.requireNonNull(value, "pathologySituationCode");
    if (this.pathologySituationCode.equals(newValue)) return this;
    return new ImmutableAgreementConsult(
        this.requestorName,
        this.type,
        this.decisionReference,
        newValue,
        this.status,
        this.startDate,
        this.endDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AgreementConsult#getStatus() status} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for status
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAgreementConsult withStatus(AgreementStatus value) {
    AgreementStatus newValue = Objects.requireNonNull(value, "status");
    if (this.status == newValue) return this;
    return new ImmutableAgreementConsult(
        this.requestorName,
        this.type,
        this.decisionReference,
        this.pathologySituationCode,
        newValue,
        this.startDate,
        this.endDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AgreementConsult#getStartDate() startDate} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for startDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAgreementConsult withStartDate(LocalDate value) {
    @Nullable LocalDate newValue = Objects.requireNonNull(value, "startDate");
    if (this.startDate == newValue) return this;
    return new ImmutableAgreementConsult(
        this.requestorName,
        this.type,
        this.decisionReference,
        this.pathologySituationCode,
        this.status,
        newValue,
        this.endDate);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgreementConsult#getStartDate() startDate} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for startDate
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgreementConsult withStartDate(Optional<? extends LocalDate> optional) {
    @Nullable LocalDate value = optional.orElse(null);
    if (this.startDate == value) return this;
    return new ImmutableAgreementConsult(
        this.requestorName,
        this.type,
        this.decisionReference,
        this.pathologySituationCode,
        this.status,
        value,
        this.endDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AgreementConsult#getEndDate() endDate} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for endDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAgreementConsult withEndDate(LocalDate value) {
    @Nullable LocalDate newValue = Objects.requireNonNull(value, "endDate");
    if (this.endDate == newValue) return this;
    return new ImmutableAgreementConsult(
        this.requestorName,
        this.type,
        this.decisionReference,
        this.pathologySituationCode,
        this.status,
        this.startDate,
        newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgreementConsult#getEndDate() endDate} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for endDate
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgreementConsult withEndDate(Optional<? extends LocalDate> optional) {
    @Nullable LocalDate value = optional.orElse(null);
    if (this.endDate == value) return this;
    return new ImmutableAgreementConsult(
        this.requestorName,
        this.type,
        this.decisionReference,
        this.pathologySituationCode,
        this.status,
        this.startDate,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAgreementConsult} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAgreementConsult
        && equalTo(0, (ImmutableAgreementConsult) another);
  }

  private boolean equalTo(int synthetic, ImmutableAgreementConsult another) {
    return Objects.equals(requestorName, another.requestorName)
        && type.equals(another.type)
        && decisionReference.equals(another.decisionReference)
        && pathologySituationCode.equals(another.pathologySituationCode)
        && status.equals(another.status)
        && Objects.equals(startDate, another.startDate)
        && Objects.equals(endDate, another.endDate);
  }

  /**
   * Computes a hash code from attributes: {@code requestorName}, {@code type}, {@code decisionReference}, {@code pathologySituationCode}, {@code status}, {@code startDate}, {@code endDate}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(requestorName);
    h += (h << 5) + type.hashCode();
    h += (h << 5) + decisionReference.hashCode();
    h += (h << 5) + pathologySituationCode.hashCode();
    h += (h << 5) + status.hashCode();
    h += (h << 5) + Objects.hashCode(startDate);
    h += (h << 5) + Objects.hashCode(endDate);
    return h;
  }

  /**
   * Prints the immutable value {@code AgreementConsult} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("AgreementConsult{");
    if (requestorName != null) {
      builder.append("requestorName=").append(requestorName);
    }
    if (builder.length() > 17) builder.append(", ");
    builder.append("type=").append(type);
    builder.append(", ");
    builder.append("decisionReference=").append(decisionReference);
    builder.append(", ");
    builder.append("pathologySituationCode=").append(pathologySituationCode);
    builder.append(", ");
    builder.append("status=").append(status);
    if (startDate != null) {
      builder.append(", ");
      builder.append("startDate=").append(startDate);
    }
    if (endDate != null) {
      builder.append(", ");
      builder.append("endDate=").append(endDate);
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
  @Generated(from = "AgreementConsult", generator = "Immutables")
  static final class Json implements AgreementConsult {
    @Nullable Optional<String> requestorName = Optional.empty();
    @Nullable AgreementType type;
    @Nullable String decisionReference;
    @Nullable String pathologySituationCode;
    @Nullable AgreementStatus status;
    @Nullable Optional<LocalDate> startDate = Optional.empty();
    @Nullable Optional<LocalDate> endDate = Optional.empty();
    @JsonProperty("requestorName")
    public void setRequestorName(Optional<String> requestorName) {
      this.requestorName = requestorName;
    }
    @JsonProperty("type")
    public void setType(AgreementType type) {
      this.type = type;
    }
    @JsonProperty("decisionReference")
    public void setDecisionReference(String decisionReference) {
      this.decisionReference = decisionReference;
    }
    @JsonProperty("pathologySituationCode")
    public void setPathologySituationCode(String pathologySituationCode) {
      this.pathologySituationCode = pathologySituationCode;
    }
    @JsonProperty("status")
    public void setStatus(AgreementStatus status) {
      this.status = status;
    }
    @JsonProperty("startDate")
    public void setStartDate(Optional<LocalDate> startDate) {
      this.startDate = startDate;
    }
    @JsonProperty("endDate")
    public void setEndDate(Optional<LocalDate> endDate) {
      this.endDate = endDate;
    }
    @Override
    public Optional<String> getRequestorName() { throw new UnsupportedOperationException(); }
    @Override
    public AgreementType getType() { throw new UnsupportedOperationException(); }
    @Override
    public String getDecisionReference() { throw new UnsupportedOperationException(); }
    @Override
    public String getPathologySituationCode() { throw new UnsupportedOperationException(); }
    @Override
    public AgreementStatus getStatus() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<LocalDate> getStartDate() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<LocalDate> getEndDate() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableAgreementConsult fromJson(Json json) {
    ImmutableAgreementConsult.Builder builder = ImmutableAgreementConsult.builder();
    if (json.requestorName != null) {
      builder.requestorName(json.requestorName);
    }
    if (json.type != null) {
      builder.type(json.type);
    }
    if (json.decisionReference != null) {
      builder.decisionReference(json.decisionReference);
    }
    if (json.pathologySituationCode != null) {
      builder.pathologySituationCode(json.pathologySituationCode);
    }
    if (json.status != null) {
      builder.status(json.status);
    }
    if (json.startDate != null) {
      builder.startDate(json.startDate);
    }
    if (json.endDate != null) {
      builder.endDate(json.endDate);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AgreementConsult} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AgreementConsult instance
   */
  public static ImmutableAgreementConsult copyOf(AgreementConsult instance) {
    if (instance instanceof ImmutableAgreementConsult) {
      return (ImmutableAgreementConsult) instance;
    }
    return ImmutableAgreementConsult.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAgreementConsult ImmutableAgreementConsult}.
   * <pre>
   * ImmutableAgreementConsult.builder()
   *    .requestorName(String) // optional {@link AgreementConsult#getRequestorName() requestorName}
   *    .type(be.seldetor.emr.common.dto.agreement.AgreementType) // required {@link AgreementConsult#getType() type}
   *    .decisionReference(String) // required {@link AgreementConsult#getDecisionReference() decisionReference}
   *    .pathologySituationCode(String) // required {@link AgreementConsult#getPathologySituationCode() pathologySituationCode}
   *    .status(be.seldetor.emr.common.dto.agreement.AgreementStatus) // required {@link AgreementConsult#getStatus() status}
   *    .startDate(LocalDate) // optional {@link AgreementConsult#getStartDate() startDate}
   *    .endDate(LocalDate) // optional {@link AgreementConsult#getEndDate() endDate}
   *    .build();
   * </pre>
   * @return A new ImmutableAgreementConsult builder
   */
  public static ImmutableAgreementConsult.Builder builder() {
    return new ImmutableAgreementConsult.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAgreementConsult ImmutableAgreementConsult}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "AgreementConsult", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_TYPE = 0x1L;
    private static final long INIT_BIT_DECISION_REFERENCE = 0x2L;
    private static final long INIT_BIT_PATHOLOGY_SITUATION_CODE = 0x4L;
    private static final long INIT_BIT_STATUS = 0x8L;
    private long initBits = 0xfL;

    private @Nullable String requestorName;
    private @Nullable AgreementType type;
    private @Nullable String decisionReference;
    private @Nullable String pathologySituationCode;
    private @Nullable AgreementStatus status;
    private @Nullable LocalDate startDate;
    private @Nullable LocalDate endDate;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AgreementConsult} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(AgreementConsult instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<String> requestorNameOptional = instance.getRequestorName();
      if (requestorNameOptional.isPresent()) {
        requestorName(requestorNameOptional);
      }
      type(instance.getType());
      decisionReference(instance.getDecisionReference());
      pathologySituationCode(instance.getPathologySituationCode());
      status(instance.getStatus());
      Optional<LocalDate> startDateOptional = instance.getStartDate();
      if (startDateOptional.isPresent()) {
        startDate(startDateOptional);
      }
      Optional<LocalDate> endDateOptional = instance.getEndDate();
      if (endDateOptional.isPresent()) {
        endDate(endDateOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link AgreementConsult#getRequestorName() requestorName} attribute.
     * @param requestorName The value for requestorName
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder requestorName(String requestorName) {
      this.requestorName = Objects.requireNonNull(requestorName, "requestorName");
      return this;
    }

    /**
     * Initializes the optional value {@link AgreementConsult#getRequestorName() requestorName} to requestorName.
     * @param requestorName The value for requestorName
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("requestorName")
    @CanIgnoreReturnValue 
    public final Builder requestorName(Optional<String> requestorName) {
      this.requestorName = requestorName.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AgreementConsult#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("type")
    @CanIgnoreReturnValue 
    public final Builder type(AgreementType type) {
      this.type = Objects.requireNonNull(type, "type");
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link AgreementConsult#getDecisionReference() decisionReference} attribute.
     * @param decisionReference The value for decisionReference 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("decisionReference")
    @CanIgnoreReturnValue 
    public final Builder decisionReference(String decisionReference) {
      this.decisionReference = Objects.requireNonNull(decisionReference, "decisionReference");
      initBits &= ~INIT_BIT_DECISION_REFERENCE;
      return this;
    }

    /**
     * Initializes the value for the {@link AgreementConsult#getPathologySituationCode() pathologySituationCode} attribute.
     * @param pathologySituationCode The value for pathologySituationCode 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("pathologySituationCode")
    @CanIgnoreReturnValue 
    public final Builder pathologySituationCode(String pathologySituationCode) {
      this.pathologySituationCode = Objects.requireNonNull(pathologySituationCode, "pathologySituationCode");
      initBits &= ~INIT_BIT_PATHOLOGY_SITUATION_CODE;
      return this;
    }

    /**
     * Initializes the value for the {@link AgreementConsult#getStatus() status} attribute.
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("status")
    @CanIgnoreReturnValue 
    public final Builder status(AgreementStatus status) {
      this.status = Objects.requireNonNull(status, "status");
      initBits &= ~INIT_BIT_STATUS;
      return this;
    }

    /**
     * Initializes the value for the {@link AgreementConsult#getStartDate() startDate} attribute.
     * @param startDate The value for startDate
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder startDate(LocalDate startDate) {
      this.startDate = Objects.requireNonNull(startDate, "startDate");
      return this;
    }

    /**
     * Initializes the optional value {@link AgreementConsult#getStartDate() startDate} to startDate.
     * @param startDate The value for startDate
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("startDate")
    @CanIgnoreReturnValue 
    public final Builder startDate(Optional<? extends LocalDate> startDate) {
      this.startDate = startDate.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AgreementConsult#getEndDate() endDate} attribute.
     * @param endDate The value for endDate
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder endDate(LocalDate endDate) {
      this.endDate = Objects.requireNonNull(endDate, "endDate");
      return this;
    }

    /**
     * Initializes the optional value {@link AgreementConsult#getEndDate() endDate} to endDate.
     * @param endDate The value for endDate
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("endDate")
    @CanIgnoreReturnValue 
    public final Builder endDate(Optional<? extends LocalDate> endDate) {
      this.endDate = endDate.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableAgreementConsult ImmutableAgreementConsult}.
     * @return An immutable instance of AgreementConsult
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableAgreementConsult build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableAgreementConsult(
          requestorName,
          type,
          decisionReference,
          pathologySituationCode,
          status,
          startDate,
          endDate);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TYPE) != 0) attributes.add("type");
      if ((initBits & INIT_BIT_DECISION_REFERENCE) != 0) attributes.add("decisionReference");
      if ((initBits & INIT_BIT_PATHOLOGY_SITUATION_CODE) != 0) attributes.add("pathologySituationCode");
      if ((initBits & INIT_BIT_STATUS) != 0) attributes.add("status");
      return "Cannot build AgreementConsult, some of required attributes are not set " + attributes;
    }
  }
}

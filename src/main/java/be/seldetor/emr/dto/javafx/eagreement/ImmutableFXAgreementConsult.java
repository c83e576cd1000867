package be.seldetor.emr.dto.javafx.eagreement;

import be.seldetor.emr.common.dto.agreement.AgreementStatus;
import be.seldetor.emr.common.dto.agreement.AgreementType;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.Date;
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
 * Immutable implementation of {@link FXAgreementConsult}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableFXAgreementConsult.builder()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Generated(from = "FXAgreementConsult", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableFXAgreementConsult implements FXAgreementConsult {
  private final String pathologySituationCode;
  private final AgreementType agreementType;
  @Nullable
  private final Date startDate;
  @Nullable
  private final Date endDate;
  private final AgreementStatus status;
  private final String id;
  @Nullable
  private final String requestorName;

  private ImmutableFXAgreementConsult(
      String pathologySituationCode,
      AgreementType agreementType,
      @Nullable Date startDate,
      @Nullable Date endDate,
      AgreementStatus status,
      String id,
      @Nullable String requestorName) {
    this.pathologySituationCode = pathologySituationCode;
    this.agreementType = agreementType;
    this.startDate = startDate;
    this.endDate = endDate;
    this.status = status;
    this.id = id;
    this.requestorName = requestorName;
  }

  /**
   * @return The value of the {@code pathologySituationCode} attribute
   */
  @Override
  public String getPathologySituationCode() {
    return pathologySituationCode;
  }

  /**
   * @return The value of the {@code agreementType} attribute
   */
  @Override
  public AgreementType getAgreementType() {
    return agreementType;
  }

  /**
   * @return The value of the {@code startDate} attribute
   */
  @Override
  public Optional<Date> getStartDate() {
    return Optional.ofNullable(startDate);
  }

  /**
   * @return The value of the {@code endDate} attribute
   */
  @Override
  public Optional<Date> getEndDate() {
    return Optional.ofNullable(endDate);
  }

  /**
   * @return The value of the {@code status} attribute
   */
  @Override
  public AgreementStatus getStatus() {
    return status;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  public String getId() {
    return id;
  }

  /**
   * @return The value of the {@code requestorName} attribute
   */
  @Override
  public Optional<String> getRequestorName() {
    return Optional.ofNullable(requestorName);
  }

  /**
   * Copy the current immutable object with a value for the {@link FXAgreementConsult#getPathologySituationCode() pathologySituationCode} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for pathologySituationCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFXAgreementConsult withPathologySituationCode(String value) {
    String newValue = Objects.requireNonNull(value, "pathologySituationCode");
    if (this.pathologySituationCode.equals(newValue)) return this;
    return new ImmutableFXAgreementConsult(
        newValue,
        this.agreementType,
        this.startDate,
        this.endDate,
        this.status,
        this.id,
        this.requestorName);
  }

  /**
   * Copy the current immutable object with a value for the {@link FXAgreementConsult#getAgreementType() agreementType} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for agreementType
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFXAgreementConsult withAgreementType(AgreementType value) {
    AgreementType newValue = Objects.requireNonNull(value, "agreementType");
    if (this.agreementType == newValue) return this;
    return new ImmutableFXAgreementConsult(
        this.pathologySituationCode,
        newValue,
        this.startDate,
        this.endDate,
        this.status,
        this.id,
        this.requestorName);
  }

  /**
   * Copy the current immutable object with a value for the {@link FXAgreementConsult#getStartDate() startDate} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for startDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFXAgreementConsult withStartDate(Date value) {
    Date newValue = Objects.requireNonNull(value, "startDate");
    if (this.startDate == newValue) return this;
    return new ImmutableFXAgreementConsult(
        this.pathologySituationCode,
        this.agreementType,
        newValue,
        this.endDate,
        this.status,
        this.id,
        this.requestorName);
  }

  /**
   * Copy the current immutable object with a value for the {@link FXAgreementConsult#getStartDate() startDate} attribute.
   * A shallow reference equality check is used on the unwrapped value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for startDate
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFXAgreementConsult withStartDate(Optional<? extends Date> optional) {
    Date value = optional.orElse(null);
    if (this.startDate == value) return this;
    return new ImmutableFXAgreementConsult(
        this.pathologySituationCode,
        this.agreementType,
        value,
        this.endDate,
        this.status,
        this.id,
        this.requestorName);
  }

  /**
   * Copy the current immutable object with a value for the {@link FXAgreementConsult#getEndDate() endDate} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for endDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFXAgreementConsult withEndDate(Date value) {
    Date newValue = Objects.requireNonNull(value, "endDate");
    if (this.endDate == newValue) return this;
    return new ImmutableFXAgreementConsult(
        this.pathologySituationCode,
        this.agreementType,
        this.startDate,
        newValue,
        this.status,
        this.id,
        this.requestorName);
  }

  /**
   * Copy the current immutable object with a value for the {@link FXAgreementConsult#getEndDate() endDate} attribute.
   * A shallow reference equality check is used on the unwrapped value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for endDate
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFXAgreementConsult withEndDate(Optional<? extends Date> optional) {
    Date value = optional.orElse(null);
    if (this.endDate == value) return this;
    return new ImmutableFXAgreementConsult(
        this.pathologySituationCode,
        this.agreementType,
        this.startDate,
        value,
        this.status,
        this.id,
        this.requestorName);
  }

  /**
   * Copy the current immutable object with a value for the {@link FXAgreementConsult#getStatus() status} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for status
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFXAgreementConsult withStatus(AgreementStatus value) {
    AgreementStatus newValue = Objects.requireNonNull(value, "status");
    if (this.status == newValue) return this;
    return new ImmutableFXAgreementConsult(
        this.pathologySituationCode,
        this.agreementType,
        this.startDate,
        this.endDate,
        newValue,
        this.id,
        this.requestorName);
  }

  /**
   * Copy the current immutable object with a value for the {@link FXAgreementConsult#getId() id} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFXAgreementConsult withId(String value) {
    String newValue = Objects.requireNonNull(value, "id");
    if (this.id.equals(newValue)) return this;
    return new ImmutableFXAgreementConsult(
        this.pathologySituationCode,
        this.agreementType,
        this.startDate,
        this.endDate,
        this.status,
        newValue,
        this.requestorName);
  }

  /**
   * Copy the current immutable object with a value for the {@link FXAgreementConsult#getRequestorName() requestorName} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for requestorName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFXAgreementConsult withRequestorName(String value) {
    String newValue = Objects.requireNonNull(value, "requestorName");
    if (Objects.equals(this.requestorName, newValue)) return this;
    return new ImmutableFXAgreementConsult(
        this.pathologySituationCode,
        this.agreementType,
        this.startDate,
        this.endDate,
        this.status,
        this.id,
        newValue);
  }

  /**
   * Copy the current immutable object with a value for the {@link FXAgreementConsult#getRequestorName() requestorName} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for requestorName
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFXAgreementConsult withRequestorName(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.requestorName, value)) return this;
    return new ImmutableFXAgreementConsult(
        this.pathologySituationCode,
        this.agreementType,
        this.startDate,
        this.endDate,
        this.status,
        this.id,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFXAgreementConsult} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFXAgreementConsult
        && equalTo(0, (ImmutableFXAgreementConsult) another);
  }

  private boolean equalTo(int synthetic, ImmutableFXAgreementConsult another) {
    return pathologySituationCode.equals(another.pathologySituationCode)
        && agreementType.equals(another.agreementType)
        && Objects.equals(startDate, another.startDate)
        && Objects.equals(endDate, another.endDate)
        && status.equals(another.status)
        && id.equals(another.id)
        && Objects.equals(requestorName, another.requestorName);
  }

  /**
   * Computes a hash code from attributes: {@code pathologySituationCode}, {@code agreementType}, {@code startDate}, {@code endDate}, {@code status}, {@code id}, {@code requestorName}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + pathologySituationCode.hashCode();
    h += (h << 5) + agreementType.hashCode();
    h += (h << 5) + Objects.hashCode(startDate);
    h += (h << 5) + Objects.hashCode(endDate);
    h += (h << 5) + status.hashCode();
    h += (h << 5) + id.hashCode();
    h += (h << 5) + Objects.hashCode(requestorName);
    return h;
  }

  /**
   * Prints the immutable value {@code FXAgreementConsult} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("FXAgreementConsult{");
    builder.append("pathologySituationCode=").append(pathologySituationCode);
    builder.append(", ");
    builder.append("agreementType=").append(agreementType);
    if (startDate != null) {
      builder.append(", ");
      builder.append("startDate=").append(startDate);
    }
    if (endDate != null) {
      builder.append(", ");
      builder.append("endDate=").append(endDate);
    }
    builder.append(", ");
    builder.append("status=").append(status);
    builder.append(", ");
    builder.append("id=").append(id);
    if (requestorName != null) {
      builder.append(", ");
      builder.append("requestorName=").append(requestorName);
    }
    return builder.append("}").toString();
  }

  /**
   * Creates an immutable copy of a {@link FXAgreementConsult} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FXAgreementConsult instance
   */
  public static ImmutableFXAgreementConsult copyOf(FXAgreementConsult instance) {
    if (instance instanceof ImmutableFXAgreementConsult) {
      return (ImmutableFXAgreementConsult) instance;
    }
    return ImmutableFXAgreementConsult.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFXAgreementConsult ImmutableFXAgreementConsult}.
   * <pre>
   * ImmutableFXAgreementConsult.builder()
   *    .pathologySituationCode(String) // required {@link FXAgreementConsult#getPathologySituationCode() pathologySituationCode}
   *    .agreementType(be.seldetor.emr.common.dto.agreement.AgreementType) // required {@link FXAgreementConsult#getAgreementType() agreementType}
   *    .startDate(java.util.Date | java.util.Optional[java.util.Date]) // optional {@link FXAgreementConsult#getStartDate() startDate}
   *    .endDate(java.util.Date | java.util.Optional[java.util.Date]) // optional {@link FXAgreementConsult#getEndDate() endDate}
   *    .status(be.seldetor.emr.common.dto.agreement.AgreementStatus) // required {@link FXAgreementConsult#getStatus() status}
   *    .id(String) // required {@link FXAgreementConsult#getId() id}
   *    .requestorName(String | java.util.Optional[String]) // optional {@link FXAgreementConsult#getRequestorName() requestorName}
   *    .build();
   * </pre>
   * @return A new ImmutableFXAgreementConsult builder
   */
  public static ImmutableFXAgreementConsult.Builder builder() {
    return new ImmutableFXAgreementConsult.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFXAgreementConsult ImmutableFXAgreementConsult}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FXAgreementConsult", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PATHOLOGY_SITUATION_CODE = 0x1L;
    private static final long INIT_BIT_AGREEMENT_TYPE = 0x2L;
    private static final long INIT_BIT_STATUS = 0x4L;
    private static final long INIT_BIT_ID = 0x8L;
    private long initBits = 0xfL;

    @Nullable
    private String pathologySituationCode;
    @Nullable
    private AgreementType agreementType;
    @Nullable
    private Date startDate;
    @Nullable
    private Date endDate;
    @Nullable
    private AgreementStatus status;
    @Nullable
    private String id;
    @Nullable
    private String requestorName;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FXAgreementConsult} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(FXAgreementConsult instance) {
      Objects.requireNonNull(instance, "instance");
      pathologySituationCode(instance.getPathologySituationCode());
      agreementType(instance.getAgreementType());
      Optional<Date> startDateOptional = instance.getStartDate();
      if (startDateOptional.isPresent()) {
        startDate(startDateOptional);
      }
      Optional<Date> endDateOptional = instance.getEndDate();
      if (endDateOptional.isPresent()) {
        endDate(endDateOptional);
      }
      status(instance.getStatus());
      id(instance.getId());
      Optional<String> requestorNameOptional = instance.getRequestorName();
      if (requestorNameOptional.isPresent()) {
        requestorName(requestorNameOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link FXAgreementConsult#getPathologySituationCode() pathologySituationCode} attribute.
     * @param pathologySituationCode The value for pathologySituationCode 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder pathologySituationCode(String pathologySituationCode) {
      this.pathologySituationCode = Objects.requireNonNull(pathologySituationCode, "pathologySituationCode");
      initBits &= ~INIT_BIT_PATHOLOGY_SITUATION_CODE;
      return this;
    }

    /**
     * Initializes the value for the {@link FXAgreementConsult#getAgreementType() agreementType} attribute.
     * @param agreementType The value for agreementType 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder agreementType(AgreementType agreementType) {
      this.agreementType = Objects.requireNonNull(agreementType, "agreementType");
      initBits &= ~INIT_BIT_AGREEMENT_TYPE;
      return this;
    }

    /**
     * Initializes the optional value {@link FXAgreementConsult#getStartDate() startDate} to startDate.
     * @param startDate The value for startDate
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder startDate(Date startDate) {
      this.startDate = Objects.requireNonNull(startDate, "startDate");
      return this;
    }

    /**
     * Initializes the optional value {@link FXAgreementConsult#getStartDate() startDate} to startDate.
     * @param startDate The value for startDate
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder startDate(Optional<? extends Date> startDate) {
      this.startDate = startDate.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link FXAgreementConsult#getEndDate() endDate} to endDate.
     * @param endDate The value for endDate
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder endDate(Date endDate) {
      this.endDate = Objects.requireNonNull(endDate, "endDate");
      return this;
    }

    /**
     * Initializes the optional value {@link FXAgreementConsult#getEndDate() endDate} to endDate.
     * @param endDate The value for endDate
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder endDate(Optional<? extends Date> endDate) {
      this.endDate = endDate.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link FXAgreementConsult#getStatus() status} attribute.
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder status(AgreementStatus status) {
      this.status = Objects.requireNonNull(status, "status");
      initBits &= ~INIT_BIT_STATUS;
      return this;
    }

    /**
     * Initializes the value for the {@link FXAgreementConsult#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder id(String id) {
      this.id = Objects.requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the optional value {@link FXAgreementConsult#getRequestorName() requestorName} to requestorName.
     * @param requestorName The value for requestorName
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder requestorName(String requestorName) {
      this.requestorName = Objects.requireNonNull(requestorName, "requestorName");
      return this;
    }

    /**
     * Initializes the optional value {@link FXAgreementConsult#getRequestorName() requestorName} to requestorName.
     * @param requestorName The value for requestorName
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder requestorName(Optional<String> requestorName) {
      this.requestorName = requestorName.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableFXAgreementConsult ImmutableFXAgreementConsult}.
     * @return An immutable instance of FXAgreementConsult
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableFXAgreementConsult build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFXAgreementConsult(
          pathologySituationCode,
          agreementType,
          startDate,
          endDate,
          status,
          id,
          requestorName);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PATHOLOGY_SITUATION_CODE) != 0) attributes.add("pathologySituationCode");
      if ((initBits & INIT_BIT_AGREEMENT_TYPE) != 0) attributes.add("agreementType");
      if ((initBits & INIT_BIT_STATUS) != 0) attributes.add("status");
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      return "Cannot build FXAgreementConsult, some of required attributes are not set " + attributes;
    }
  }
}

package be.seldetor.commons.core.healthpages.etk;

import be.seldetor.commons.core.domain.ehealth.EhealthCertificateIdentifier;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.OffsetDateTime;
import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalLong;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "EtkProfile", generator = "Immutables")
@Immutable
public final class InputEtkProfile implements EtkProfile {
  private final OffsetDateTime consultationDate;
  private final boolean active;
  private final @Nullable EhealthCertificateIdentifier ehealthCertificateIdentifier;
  private final @Nullable String officialName;
  private final @Nullable String sha1FingerPrint;
  private final @Nullable OffsetDateTime expirationDate;
  private final @Nullable Long daysValid;
  private final @Nullable byte[] etk;

  private InputEtkProfile(
      OffsetDateTime consultationDate,
      boolean active,
      @Nullable EhealthCertificateIdentifier ehealthCertificateIdentifier,
      @Nullable String officialName,
      @Nullable String sha1FingerPrint,
      @Nullable OffsetDateTime expirationDate,
      @Nullable Long daysValid,
      @Nullable byte[] etk) {
    this.consultationDate = consultationDate;
    this.active = active;
    this.ehealthCertificateIdentifier = ehealthCertificateIdentifier;
    this.officialName = officialName;
    this.sha1FingerPrint = sha1FingerPrint;
    this.expirationDate = expirationDate;
    this.daysValid = daysValid;
    this.etk = etk;
  }

  /**
   * {@inheritDoc}
   */
  @JsonProperty("consultationDate")
  @Override
  public OffsetDateTime getConsultationDate() {
    return consultationDate;
  }

  /**
   * {@inheritDoc}
   */
  @JsonProperty("active")
  @Override
  public boolean isActive() {
    return active;
  }

  /**
   * {@inheritDoc}
   */
  @JsonProperty("ehealthCertificateIdentifier")
  @Override
  public Optional<EhealthCertificateIdentifier> getEhealthCertificateIdentifier() {
    return Optional.ofNullable(ehealthCertificateIdentifier);
  }

  /**
   * {@inheritDoc}
   */
  @JsonProperty("officialName")
  @Override
  public Optional<String> getOfficialName() {
    return Optional.ofNullable(officialName);
  }

  /**
   * {@inheritDoc}
   */
  @JsonProperty("sha1FingerPrint")
  @Override
  public Optional<String> getSha1FingerPrint() {
    return Optional.ofNullable(sha1FingerPrint);
  }

  /**
   * {@inheritDoc}
   */
  @JsonProperty("expirationDate")
  @Override
  public Optional<OffsetDateTime> getExpirationDate() {
    return Optional.ofNullable(expirationDate);
  }

  /**
   * {@inheritDoc}
   */
  @JsonProperty("daysValid")
  @Override
  public OptionalLong getDaysValid() {
    return daysValid != null
        ? OptionalLong.of(daysValid)
        : OptionalLong.empty();
  }

  /**
   * {@inheritDoc}
   */
  @JsonProperty("etk")
  @Override
  public Optional<byte[]> getEtk() {
    return Optional.ofNullable(etk);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EtkProfile#getConsultationDate() consultationDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for consultationDate
   * @return A modified copy of the {@code this} object
   */
  public final InputEtkProfile withConsultationDate(OffsetDateTime value) {
    if (this.consultationDate == value) return this;
    return new InputEtkProfile(value, this.active, this.ehealthCertificateIdentifier, this.officialName, this.sha1FingerPrint, this.expirationDate, this.daysValid, this.etk);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EtkProfile#isActive() active} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for active
   * @return A modified copy of the {@code this} object
   */
  public final InputEtkProfile withActive(boolean value) {
    if (this.active == value) return this;
    return new InputEtkProfile(this.consultationDate, value, this.ehealthCertificateIdentifier, this.officialName, this.sha1FingerPrint, this.expirationDate, this.daysValid, this.etk);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link EtkProfile#getEhealthCertificateIdentifier() ehealthCertificateIdentifier} attribute.
   * @param value The value for ehealthCertificateIdentifier
   * @return A modified copy of {@code this} object
   */
  public final InputEtkProfile withEhealthCertificateIdentifier(EhealthCertificateIdentifier value) {
    EhealthCertificateIdentifier newValue = Objects.requireNonNull(value, "ehealthCertificateIdentifier");
    if (this.ehealthCertificateIdentifier == newValue) return this;
    return new InputEtkProfile(this.consultationDate, this.active, newValue, this.officialName, this.sha1FingerPrint, this.expirationDate, this.daysValid, this.etk);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link EtkProfile#getEhealthCertificateIdentifier() ehealthCertificateIdentifier} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * <p><em>If the optional is empty, the value will be treated as null.</em></p>
   * @param optional A value for ehealthCertificateIdentifier
   * @return A modified copy of {@code this} object
   */
  public final InputEtkProfile withEhealthCertificateIdentifier(Optional<? extends EhealthCertificateIdentifier> optional) {
    EhealthCertificateIdentifier value = optional.orElse(null);
    if (this.ehealthCertificateIdentifier == value) return this;
    return new InputEtkProfile(this.consultationDate, this.active, value, this.officialName, this.sha1FingerPrint, this.expirationDate, this.daysValid, this.etk);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link EtkProfile#getOfficialName() officialName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for officialName
   * @return A modified copy of {@code this} object
   */
  public final InputEtkProfile withOfficialName(String value) {
    String newValue = Objects.requireNonNull(value, "officialName");
    if (Objects.equals(this.officialName, newValue)) return this;
    return new InputEtkProfile(this.consultationDate, this.active, this.ehealthCertificateIdentifier, newValue, this.sha1FingerPrint, this.expirationDate, this.daysValid, this.etk);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link EtkProfile#getOfficialName() officialName} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * <p><em>If the optional is empty, the value will be treated as null.</em></p>
   * @param optional A value for officialName
   * @return A modified copy of {@code this} object
   */
  public final InputEtkProfile withOfficialName(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.officialName, value)) return this;
    return new InputEtkProfile(this.consultationDate, this.active, this.ehealthCertificateIdentifier, value, this.sha1FingerPrint, this.expirationDate, this.daysValid, this.etk);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link EtkProfile#getSha1FingerPrint() sha1FingerPrint} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for sha1FingerPrint
   * @return A modified copy of {@code this} object
   */
  public final InputEtkProfile withSha1FingerPrint(String value) {
    String newValue = Objects.requireNonNull(value, "sha1FingerPrint");
    if (Objects.equals(this.sha1FingerPrint, newValue)) return this;
    return new InputEtkProfile(this.consultationDate, this.active, this.ehealthCertificateIdentifier, this.officialName, newValue, this.expirationDate, this.daysValid, this.etk);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link EtkProfile#getSha1FingerPrint() sha1FingerPrint} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * <p><em>If the optional is empty, the value will be treated as null.</em></p>
   * @param optional A value for sha1FingerPrint
   * @return A modified copy of {@code this} object
   */
  public final InputEtkProfile withSha1FingerPrint(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.sha1FingerPrint, value)) return this;
    return new InputEtkProfile(this.consultationDate, this.active, this.ehealthCertificateIdentifier, this.officialName, value, this.expirationDate, this.daysValid, this.etk);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link EtkProfile#getExpirationDate() expirationDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for expirationDate
   * @return A modified copy of {@code this} object
   */
  public final InputEtkProfile withExpirationDate(OffsetDateTime value) {
    OffsetDateTime newValue = Objects.requireNonNull(value, "expirationDate");
    if (this.expirationDate == newValue) return this;
    return new InputEtkProfile(this.consultationDate, this.active, this.ehealthCertificateIdentifier, this.officialName, this.sha1FingerPrint, newValue, this.daysValid, this.etk);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link EtkProfile#getExpirationDate() expirationDate} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for expirationDate
   * @return A modified copy of {@code this} object
   */
  public final InputEtkProfile withExpirationDate(Optional<? extends OffsetDateTime> optional) {
    OffsetDateTime value = optional.orElse(null);
    if (this.expirationDate == value) return this;
    return new InputEtkProfile(this.consultationDate, this.active, this.ehealthCertificateIdentifier, this.officialName, this.sha1FingerPrint, value, this.daysValid, this.etk);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link EtkProfile#getDaysValid() daysValid} attribute.
   * A primitive long equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for daysValid
   * @return A modified copy of {@code this} object
   */
  public final InputEtkProfile withDaysValid(long value) {
    Long newValue = value;
    if (Objects.equals(this.daysValid, newValue)) return this;
    return new InputEtkProfile(this.consultationDate, this.active, this.ehealthCertificateIdentifier, this.officialName, this.sha1FingerPrint, this.expirationDate, newValue, this.etk);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link EtkProfile#getDaysValid() daysValid} attribute.
   * A value equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for daysValid
   * @return A modified copy of {@code this} object
   */
  public final InputEtkProfile withDaysValid(OptionalLong optional) {
    Long value = optional.isPresent() ? optional.getAsLong() : null;
    if (Objects.equals(this.daysValid, value)) return this;
    return new InputEtkProfile(this.consultationDate, this.active, this.ehealthCertificateIdentifier, this.officialName, this.sha1FingerPrint, this.expirationDate, value, this.etk);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link EtkProfile#getEtk() etk} attribute.
   * A shallow reference equality check is used on array value to prevent copying of the same value by returning {@code this}.
   * @param value The value for etk
   * @return A modified copy of {@code this} object
   */
  public final InputEtkProfile withEtk(byte[] value) {
    byte[] newValue = Objects.requireNonNull(value, "etk");
    if (this.etk == newValue) return this;
    return new InputEtkProfile(this.consultationDate, this.active, this.ehealthCertificateIdentifier, this.officialName, this.sha1FingerPrint, this.expirationDate, this.daysValid, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link EtkProfile#getEtk() etk} attribute.
   * A shallow reference equality check is used on array value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for etk
   * @return A modified copy of {@code this} object
   */
  public final InputEtkProfile withEtk(Optional<? extends byte[]> optional) {
    byte[] value = optional.orElse(null);
    if (this.etk == value) return this;
    return new InputEtkProfile(this.consultationDate, this.active, this.ehealthCertificateIdentifier, this.officialName, this.sha1FingerPrint, this.expirationDate, this.daysValid, value);
  }

  /**
   * This instance is equal to all instances of {@code InputEtkProfile} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof InputEtkProfile
        && equalsByValue((InputEtkProfile) another);
  }

  private boolean equalsByValue(InputEtkProfile another) {
    return Objects.equals(consultationDate, another.consultationDate)
        && active == another.active
        && Objects.equals(ehealthCertificateIdentifier, another.ehealthCertificateIdentifier)
        && Objects.equals(officialName, another.officialName)
        && Objects.equals(sha1FingerPrint, another.sha1FingerPrint)
        && Objects.equals(expirationDate, another.expirationDate)
        && Objects.equals(daysValid, another.daysValid)
        && Arrays.equals(etk, another.etk);
  }

  /**
   * Computes a hash code from attributes: {@code consultationDate}, {@code active}, {@code ehealthCertificateIdentifier}, {@code officialName}, {@code sha1FingerPrint}, {@code expirationDate}, {@code daysValid}, {@code etk}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(consultationDate);
    h += (h << 5) + Boolean.hashCode(active);
    h += (h << 5) + Objects.hashCode(ehealthCertificateIdentifier);
    h += (h << 5) + Objects.hashCode(officialName);
    h += (h << 5) + Objects.hashCode(sha1FingerPrint);
    h += (h << 5) + Objects.hashCode(expirationDate);
    h += (h << 5) + Objects.hashCode(daysValid);
    h += (h << 5) + Arrays.hashCode(etk);
    return h;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("EtkProfile{");
    if (consultationDate != null) {
      builder.append("consultationDate=").append(consultationDate);
    }
    if (builder.length() > 11) builder.append(", ");
    builder.append("active=").append(active);
    if (ehealthCertificateIdentifier != null) {
      builder.append(", ");
      builder.append("ehealthCertificateIdentifier=").append(ehealthCertificateIdentifier);
    }
    if (officialName != null) {
      builder.append(", ");
      builder.append("officialName=").append(officialName);
    }
    if (sha1FingerPrint != null) {
      builder.append(", ");
      builder.append("sha1FingerPrint=").append(sha1FingerPrint);
    }
    if (expirationDate != null) {
      builder.append(", ");
      builder.append("expirationDate=").append(expirationDate);
    }
    if (daysValid != null) {
      builder.append(", ");
      builder.append("daysValid=").append(daysValid);
    }
    if (etk != null) {
      builder.append(", ");
      builder.append("etk=").append(Arrays.toString(etk));
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonDeserialize
  @Generated(from = "EtkProfile", generator = "Immutables")
  static final class Json implements EtkProfile {
    @JsonIgnore @Nullable OffsetDateTime _consultationDate;
    @JsonIgnore boolean _active;
    @JsonIgnore boolean activeIsSet;
    @JsonIgnore @Nullable Optional<EhealthCertificateIdentifier> _ehealthCertificateIdentifier = Optional.empty();
    @JsonIgnore @Nullable Optional<String> _officialName = Optional.empty();
    @JsonIgnore @Nullable Optional<String> _sha1FingerPrint = Optional.empty();
    @JsonIgnore @Nullable Optional<OffsetDateTime> _expirationDate = Optional.empty();
    @JsonIgnore @Nullable OptionalLong _daysValid = OptionalLong.empty();
    @JsonIgnore @Nullable Optional<byte[]> _etk = Optional.empty();
    @JsonProperty("consultationDate")
    public void setConsultationDate(OffsetDateTime consultationDate) {
      this._consultationDate = consultationDate;
    }
    @JsonProperty("active")
    public void setActive(boolean active) {
      this._active = active;
      this.activeIsSet = true;
    }
    @JsonProperty("ehealthCertificateIdentifier")
    public void setEhealthCertificateIdentifier(Optional<EhealthCertificateIdentifier> ehealthCertificateIdentifier) {
      this._ehealthCertificateIdentifier = ehealthCertificateIdentifier;
    }
    @JsonProperty("officialName")
    public void setOfficialName(Optional<String> officialName) {
      this._officialName = officialName;
    }
    @JsonProperty("sha1FingerPrint")
    public void setSha1FingerPrint(Optional<String> sha1FingerPrint) {
      this._sha1FingerPrint = sha1FingerPrint;
    }
    @JsonProperty("expirationDate")
    public void setExpirationDate(Optional<OffsetDateTime> expirationDate) {
      this._expirationDate = expirationDate;
    }
    @JsonProperty("daysValid")
    public void setDaysValid(OptionalLong daysValid) {
      this._daysValid = daysValid;
    }
    @JsonProperty("etk")
    public void setEtk(Optional<byte[]> etk) {
      this._etk = etk;
    }
    @Override
    public OffsetDateTime getConsultationDate() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isActive() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<EhealthCertificateIdentifier> getEhealthCertificateIdentifier() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getOfficialName() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getSha1FingerPrint() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<OffsetDateTime> getExpirationDate() { throw new UnsupportedOperationException(); }
    @Override
    public OptionalLong getDaysValid() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<byte[]> getEtk() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputEtkProfile fromJson(Json json) {
    Builder builder = InputEtkProfile.builder();
    if (json._consultationDate != null) {
      builder.consultationDate(json._consultationDate);
    }
    if (json.activeIsSet) {
      builder.active(json._active);
    }
    if (json._ehealthCertificateIdentifier != null) {
      builder.ehealthCertificateIdentifier(json._ehealthCertificateIdentifier);
    }
    if (json._officialName != null) {
      builder.officialName(json._officialName);
    }
    if (json._sha1FingerPrint != null) {
      builder.sha1FingerPrint(json._sha1FingerPrint);
    }
    if (json._expirationDate != null) {
      builder.expirationDate(json._expirationDate);
    }
    if (json._daysValid != null) {
      builder.daysValid(json._daysValid);
    }
    if (json._etk != null) {
      builder.etk(json._etk);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link EtkProfile} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EtkProfile instance
   */
  public static InputEtkProfile copyOf(EtkProfile instance) {
    if (instance instanceof InputEtkProfile) {
      return (InputEtkProfile) instance;
    }
    return InputEtkProfile.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputEtkProfile InputEtkProfile}.
   * <pre>
   * InputEtkProfile.builder()
   *    .consultationDate(java.time.OffsetDateTime) // required {@link EtkProfile#getConsultationDate() consultationDate}
   *    .active(boolean) // required {@link EtkProfile#isActive() active}
   *    .ehealthCertificateIdentifier(be.seldetor.commons.core.domain.ehealth.EhealthCertificateIdentifier) // optional {@link EtkProfile#getEhealthCertificateIdentifier() ehealthCertificateIdentifier}
   *    .officialName(String) // optional {@link EtkProfile#getOfficialName() officialName}
   *    .sha1FingerPrint(String) // optional {@link EtkProfile#getSha1FingerPrint() sha1FingerPrint}
   *    .expirationDate(java.time.OffsetDateTime) // optional {@link EtkProfile#getExpirationDate() expirationDate}
   *    .daysValid(long) // optional {@link EtkProfile#getDaysValid() daysValid}
   *    .etk(byte[]) // optional {@link EtkProfile#getEtk() etk}
   *    .build();
   * </pre>
   * @return A new InputEtkProfile builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link InputEtkProfile InputEtkProfile}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "EtkProfile", generator = "Immutables")
  public static final class Builder {
    private @Nullable OffsetDateTime consultationDate;
    private boolean active;
    private @Nullable EhealthCertificateIdentifier ehealthCertificateIdentifier;
    private @Nullable String officialName;
    private @Nullable String sha1FingerPrint;
    private @Nullable OffsetDateTime expirationDate;
    private @Nullable Long daysValid;
    private @Nullable byte[] etk;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EtkProfile} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(EtkProfile instance) {
      Objects.requireNonNull(instance, "instance");
      OffsetDateTime consultationDateValue = instance.getConsultationDate();
      if (consultationDateValue != null) {
        consultationDate(consultationDateValue);
      }
      active(instance.isActive());
      Optional<EhealthCertificateIdentifier> ehealthCertificateIdentifierOptional = instance.getEhealthCertificateIdentifier();
      if (ehealthCertificateIdentifierOptional.isPresent()) {
        ehealthCertificateIdentifier(ehealthCertificateIdentifierOptional);
      }
      Optional<String> officialNameOptional = instance.getOfficialName();
      if (officialNameOptional.isPresent()) {
        officialName(officialNameOptional);
      }
      Optional<String> sha1FingerPrintOptional = instance.getSha1FingerPrint();
      if (sha1FingerPrintOptional.isPresent()) {
        sha1FingerPrint(sha1FingerPrintOptional);
      }
      Optional<OffsetDateTime> expirationDateOptional = instance.getExpirationDate();
      if (expirationDateOptional.isPresent()) {
        expirationDate(expirationDateOptional);
      }
      OptionalLong daysValidOptional = instance.getDaysValid();
      if (daysValidOptional.isPresent()) {
        daysValid(daysValidOptional);
      }
      Optional<byte[]> etkOptional = instance.getEtk();
      if (etkOptional.isPresent()) {
        etk(etkOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link EtkProfile#getConsultationDate() consultationDate} attribute.
     * @param consultationDate The value for consultationDate 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("consultationDate")
    @CanIgnoreReturnValue 
    public final Builder consultationDate(OffsetDateTime consultationDate) {
      this.consultationDate = consultationDate;
      return this;
    }

    /**
     * Initializes the value for the {@link EtkProfile#isActive() active} attribute.
     * @param active The value for active 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("active")
    @CanIgnoreReturnValue 
    public final Builder active(boolean active) {
      this.active = active;
      return this;
    }

    /**
     * Initializes the value for the {@link EtkProfile#getEhealthCertificateIdentifier() ehealthCertificateIdentifier} attribute.
     * @param ehealthCertificateIdentifier The value for ehealthCertificateIdentifier 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder ehealthCertificateIdentifier(EhealthCertificateIdentifier ehealthCertificateIdentifier) {
      this.ehealthCertificateIdentifier = Objects.requireNonNull(ehealthCertificateIdentifier, "ehealthCertificateIdentifier");
      return this;
    }

    /**
     * Initializes the optional value {@link EtkProfile#getEhealthCertificateIdentifier() ehealthCertificateIdentifier} to ehealthCertificateIdentifier.
     * @param ehealthCertificateIdentifier The value for ehealthCertificateIdentifier
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("ehealthCertificateIdentifier")
    @CanIgnoreReturnValue 
    public final Builder ehealthCertificateIdentifier(Optional<? extends EhealthCertificateIdentifier> ehealthCertificateIdentifier) {
      this.ehealthCertificateIdentifier = ehealthCertificateIdentifier.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link EtkProfile#getOfficialName() officialName} attribute.
     * @param officialName The value for officialName 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder officialName(String officialName) {
      this.officialName = Objects.requireNonNull(officialName, "officialName");
      return this;
    }

    /**
     * Initializes the optional value {@link EtkProfile#getOfficialName() officialName} to officialName.
     * @param officialName The value for officialName
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("officialName")
    @CanIgnoreReturnValue 
    public final Builder officialName(Optional<String> officialName) {
      this.officialName = officialName.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link EtkProfile#getSha1FingerPrint() sha1FingerPrint} attribute.
     * @param sha1FingerPrint The value for sha1FingerPrint 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder sha1FingerPrint(String sha1FingerPrint) {
      this.sha1FingerPrint = Objects.requireNonNull(sha1FingerPrint, "sha1FingerPrint");
      return this;
    }

    /**
     * Initializes the optional value {@link EtkProfile#getSha1FingerPrint() sha1FingerPrint} to sha1FingerPrint.
     * @param sha1FingerPrint The value for sha1FingerPrint
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("sha1FingerPrint")
    @CanIgnoreReturnValue 
    public final Builder sha1FingerPrint(Optional<String> sha1FingerPrint) {
      this.sha1FingerPrint = sha1FingerPrint.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link EtkProfile#getExpirationDate() expirationDate} attribute.
     * @param expirationDate The value for expirationDate 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder expirationDate(OffsetDateTime expirationDate) {
      this.expirationDate = Objects.requireNonNull(expirationDate, "expirationDate");
      return this;
    }

    /**
     * Initializes the optional value {@link EtkProfile#getExpirationDate() expirationDate} to expirationDate.
     * @param expirationDate The value for expirationDate
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("expirationDate")
    @CanIgnoreReturnValue 
    public final Builder expirationDate(Optional<? extends OffsetDateTime> expirationDate) {
      this.expirationDate = expirationDate.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link EtkProfile#getDaysValid() daysValid} to daysValid.
     * @param daysValid The value for daysValid
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder daysValid(long daysValid) {
      this.daysValid = daysValid;
      return this;
    }

    /**
     * Initializes the optional value {@link EtkProfile#getDaysValid() daysValid} to daysValid.
     * @param daysValid The value for daysValid
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("daysValid")
    @CanIgnoreReturnValue 
    public final Builder daysValid(OptionalLong daysValid) {
      this.daysValid = daysValid.isPresent() ? daysValid.getAsLong() : null;
      return this;
    }

    /**
     * Initializes the optional value {@link EtkProfile#getEtk() etk} to etk.
     * @param etk The value for etk
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder etk(byte[] etk) {
      this.etk = Objects.requireNonNull(etk, "etk");
      return this;
    }

    /**
     * Initializes the optional value {@link EtkProfile#getEtk() etk} to etk.
     * @param etk The value for etk
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("etk")
    @CanIgnoreReturnValue 
    public final Builder etk(Optional<? extends byte[]> etk) {
      this.etk = etk.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link InputEtkProfile InputEtkProfile}.
     * @return An immutable instance of EtkProfile
     */
    public InputEtkProfile build() {
      return new InputEtkProfile(consultationDate, active, ehealthCertificateIdentifier, officialName, sha1FingerPrint, expirationDate, daysValid, etk);
    }
  }
}

package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.emr.common.dto.feature.multemediatt.diagnosis.Diagnosis;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link AttestationDiagnosis}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableAttestationDiagnosis.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableAttestationDiagnosis.copyOf()}.
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "AttestationDiagnosis", generator = "Immutables")
@Immutable
public final class ImmutableAttestationDiagnosis
    implements AttestationDiagnosis {
  private final String title;
  private final @Nullable String snomedCode;
  private final @Nullable String ibuiCode;
  private final @Nullable String icpc2Code;
  private final @Nullable String icd10Code;
  private final boolean mainEpisode;
  private final boolean createEpisode;
  private final @Nullable Long currentContactId;

  private ImmutableAttestationDiagnosis(
      String title,
      @Nullable String snomedCode,
      @Nullable String ibuiCode,
      @Nullable String icpc2Code,
      @Nullable String icd10Code,
      boolean mainEpisode,
      boolean createEpisode,
      @Nullable Long currentContactId) {
    this.title = title;
    this.snomedCode = snomedCode;
    this.ibuiCode = ibuiCode;
    this.icpc2Code = icpc2Code;
    this.icd10Code = icd10Code;
    this.mainEpisode = mainEpisode;
    this.createEpisode = createEpisode;
    this.currentContactId = currentContactId;
  }

  @JsonProperty("title")
  @Override
  public String getTitle() {
    return title;
  }

  @JsonProperty("snomedCode")
  @Override
  public Optional<String> getSnomedCode() {
    return Optional.ofNullable(snomedCode);
  }

  @JsonProperty("ibuiCode")
  @Override
  public Optional<String> getIbuiCode() {
    return Optional.ofNullable(ibuiCode);
  }

  @JsonProperty("icpc2Code")
  @Override
  public Optional<String> getIcpc2Code() {
    return Optional.ofNullable(icpc2Code);
  }

  @JsonProperty("icd10Code")
  @Override
  public Optional<String> getIcd10Code() {
    return Optional.ofNullable(icd10Code);
  }

  @JsonProperty("mainEpisode")
  @Override
  public boolean getMainEpisode() {
    return mainEpisode;
  }

  @JsonProperty("createEpisode")
  @Override
  public boolean isCreateEpisode() {
    return createEpisode;
  }

  @JsonProperty("currentContactId")
  @Override
  public Optional<Long> getCurrentContactId() {
    return Optional.ofNullable(currentContactId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AttestationDiagnosis#getTitle() title} attribute.
   * A value strict equality check is used to prevent copy of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttestationDiagnosis withTitle(String value) {
    if (Objects.equals(this.title, value)) return this;
    return new ImmutableAttestationDiagnosis(value, this.snomedCode, this.ibuiCode, this.icpc2Code, this.icd10Code, this.mainEpisode, this.createEpisode, this.currentContactId);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link AttestationDiagnosis#getSnomedCode() snomedCode} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for snomedCode
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAttestationDiagnosis withSnomedCode(String value) {
    String newValue = Objects.requireNonNull(value, "snomedCode");
    if (Objects.equals(this.snomedCode, newValue)) return this;
    return new ImmutableAttestationDiagnosis(this.title, newValue, this.ibuiCode, this.icpc2Code, this.icd10Code, this.mainEpisode, this.createEpisode, this.currentContactId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AttestationDiagnosis#getSnomedCode() snomedCode} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for snomedCode
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAttestationDiagnosis withSnomedCode(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.snomedCode, value)) return this;
    return new ImmutableAttestationDiagnosis(this.title, value, this.ibuiCode, this.icpc2Code, this.icd10Code, this.mainEpisode, this.createEpisode, this.currentContactId);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link AttestationDiagnosis#getIbuiCode() ibuiCode} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for ibuiCode
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAttestationDiagnosis withIbuiCode(String value) {
    String newValue = Objects.requireNonNull(value, "ibuiCode");
    if (Objects.equals(this.ibuiCode, newValue)) return this;
    return new ImmutableAttestationDiagnosis(this.title, this.snomedCode, newValue, this.icpc2Code, this.icd10Code, this.mainEpisode, this.createEpisode, this.currentContactId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AttestationDiagnosis#getIbuiCode() ibuiCode} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for ibuiCode
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAttestationDiagnosis withIbuiCode(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.ibuiCode, value)) return this;
    return new ImmutableAttestationDiagnosis(this.title, this.snomedCode, value, this.icpc2Code, this.icd10Code, this.mainEpisode, this.createEpisode, this.currentContactId);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link AttestationDiagnosis#getIcpc2Code() icpc2Code} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for icpc2Code
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAttestationDiagnosis withIcpc2Code(String value) {
    String newValue = Objects.requireNonNull(value, "icpc2Code");
    if (Objects.equals(this.icpc2Code, newValue)) return this;
    return new ImmutableAttestationDiagnosis(this.title, this.snomedCode, this.ibuiCode, newValue, this.icd10Code, this.mainEpisode, this.createEpisode, this.currentContactId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AttestationDiagnosis#getIcpc2Code() icpc2Code} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for icpc2Code
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAttestationDiagnosis withIcpc2Code(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.icpc2Code, value)) return this;
    return new ImmutableAttestationDiagnosis(this.title, this.snomedCode, this.ibuiCode, value, this.icd10Code, this.mainEpisode, this.createEpisode, this.currentContactId);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link AttestationDiagnosis#getIcd10Code() icd10Code} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for icd10Code
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAttestationDiagnosis withIcd10Code(String value) {
    String newValue = Objects.requireNonNull(value, "icd10Code");
    if (Objects.equals(this.icd10Code, newValue)) return this;
    return new ImmutableAttestationDiagnosis(this.title, this.snomedCode, this.ibuiCode, this.icpc2Code, newValue, this.mainEpisode, this.createEpisode, this.currentContactId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AttestationDiagnosis#getIcd10Code() icd10Code} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for icd10Code
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAttestationDiagnosis withIcd10Code(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.icd10Code, value)) return this;
    return new ImmutableAttestationDiagnosis(this.title, this.snomedCode, this.ibuiCode, this.icpc2Code, value, this.mainEpisode, this.createEpisode, this.currentContactId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AttestationDiagnosis#getMainEpisode() mainEpisode} attribute.
   * A value equality check is used to prevent copy of the same value by returning {@code this}.
   * @param value A new value for mainEpisode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttestationDiagnosis withMainEpisode(boolean value) {
    if (this.mainEpisode == value) return this;
    return new ImmutableAttestationDiagnosis(this.title, this.snomedCode, this.ibuiCode, this.icpc2Code, this.icd10Code, value, this.createEpisode, this.currentContactId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AttestationDiagnosis#isCreateEpisode() createEpisode} attribute.
   * A value equality check is used to prevent copy of the same value by returning {@code this}.
   * @param value A new value for createEpisode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttestationDiagnosis withCreateEpisode(boolean value) {
    if (this.createEpisode == value) return this;
    return new ImmutableAttestationDiagnosis(this.title, this.snomedCode, this.ibuiCode, this.icpc2Code, this.icd10Code, this.mainEpisode, value, this.currentContactId);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link AttestationDiagnosis#getCurrentContactId() currentContactId} attribute.
   * A value strict equality check is used to prevent copy of the same value by returning {@code this}.
   * @param value The value for currentContactId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAttestationDiagnosis withCurrentContactId(long value) {
    @Nullable Long newValue = value;
    if (Objects.equals(this.currentContactId, newValue)) return this;
    return new ImmutableAttestationDiagnosis(this.title, this.snomedCode, this.ibuiCode, this.icpc2Code, this.icd10Code, this.mainEpisode, this.createEpisode, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AttestationDiagnosis#getCurrentContactId() currentContactId} attribute.
   * A value strict equality check is used to prevent copy of the same value by returning {@code this}.
   * @param optional A value for currentContactId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAttestationDiagnosis withCurrentContactId(Optional<Long> optional) {
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.currentContactId, value)) return this;
    return new ImmutableAttestationDiagnosis(this.title, this.snomedCode, this.ibuiCode, this.icpc2Code, this.icd10Code, this.mainEpisode, this.createEpisode, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAttestationDiagnosis} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAttestationDiagnosis
        && equalTo(0, (ImmutableAttestationDiagnosis) another);
  }

  private boolean equalTo(int synthetic, ImmutableAttestationDiagnosis another) {
    return Objects.equals(title, another.title)
        && Objects.equals(snomedCode, another.snomedCode)
        && Objects.equals(ibuiCode, another.ibuiCode)
        && Objects.equals(icpc2Code, another.icpc2Code)
        && Objects.equals(icd10Code, another.icd10Code)
        && mainEpisode == another.mainEpisode
        && createEpisode == another.createEpisode
        && Objects.equals(currentContactId, another.currentContactId);
  }

  /**
   * Computes a hash code from attributes: {@code title}, {@code snomedCode}, {@code ibuiCode}, {@code icpc2Code}, {@code icd10Code}, {@code mainEpisode}, {@code createEpisode}, {@code currentContactId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(title);
    h += (h << 5) + Objects.hashCode(snomedCode);
    h += (h << 5) + Objects.hashCode(ibuiCode);
    h += (h << 5) + Objects.hashCode(icpc2Code);
    h += (h << 5) + Objects.hashCode(icd10Code);
    h += (h << 5) + Boolean.hashCode(mainEpisode);
    h += (h << 5) + Boolean.hashCode(createEpisode);
    h += (h << 5) + Objects.hashCode(currentContactId);
    return h;
  }

  /**
   * Prints the immutable value {@code AttestationDiagnosis} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("AttestationDiagnosis{");
    if (title != null) {
      builder.append("title=").append(title);
    }
    if (snomedCode != null) {
      if (builder.length() > 21) builder.append(", ");
      builder.append("snomedCode=").append(snomedCode);
    }
    if (ibuiCode != null) {
      if (builder.length() > 21) builder.append(", ");
      builder.append("ibuiCode=").append(ibuiCode);
    }
    if (icpc2Code != null) {
      if (builder.length() > 21) builder.append(", ");
      builder.append("icpc2Code=").append(icpc2Code);
    }
    if (icd10Code != null) {
      if (builder.length() > 21) builder.append(", ");
      builder.append("icd10Code=").append(icd10Code);
    }
    if (builder.length() > 21) builder.append(", ");
    builder.append("mainEpisode=").append(mainEpisode);
    builder.append(", ");
    builder.append("createEpisode=").append(createEpisode);
    if (currentContactId != null) {
      builder.append(", ");
      builder.append("currentContactId=").append(currentContactId);
    }
    return builder.append("}").toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Generated(from = "AttestationDiagnosis", generator = "Immutables")
  static final class Json implements AttestationDiagnosis {
    @Nullable String title;
    @Nullable Optional<String> snomedCode = Optional.empty();
    @Nullable Optional<String> ibuiCode = Optional.empty();
    @Nullable Optional<String> icpc2Code = Optional.empty();
    @Nullable Optional<String> icd10Code = Optional.empty();
    boolean mainEpisode;
    boolean mainEpisodeIsSet;
    boolean createEpisode;
    boolean createEpisodeIsSet;
    @Nullable Optional<Long> currentContactId = Optional.empty();

    @JsonProperty("title")
    public void setTitle(String title) {
      this.title = title;
    }

    @JsonProperty("snomedCode")
    public void setSnomedCode(Optional<String> snomedCode) {
      this.snomedCode = snomedCode;
    }

    @JsonProperty("ibuiCode")
    public void setIbuiCode(Optional<String> ibuiCode) {
      this.ibuiCode = ibuiCode;
    }

    @JsonProperty("icpc2Code")
    public void setIcpc2Code(Optional<String> icpc2Code) {
      this.icpc2Code = icpc2Code;
    }

    @JsonProperty("icd10Code")
    public void setIcd10Code(Optional<String> icd10Code) {
      this.icd10Code = icd10Code;
    }

    @JsonProperty("mainEpisode")
    public void setMainEpisode(boolean mainEpisode) {
      this.mainEpisode = mainEpisode;
      this.mainEpisodeIsSet = true;
    }

    @JsonProperty("createEpisode")
    public void setCreateEpisode(boolean createEpisode) {
      this.createEpisode = createEpisode;
      this.createEpisodeIsSet = true;
    }

    @JsonProperty("currentContactId")
    public void setCurrentContactId(Optional<Long> currentContactId) {
      this.currentContactId = currentContactId;
    }

    @Override
    public String getTitle() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getSnomedCode() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getIbuiCode() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getIcpc2Code() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getIcd10Code() { throw new UnsupportedOperationException(); }

    @Override
    public boolean getMainEpisode() { throw new UnsupportedOperationException(); }

    @Override
    public boolean isCreateEpisode() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Long> getCurrentContactId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this constructor, for JSON binding only
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableAttestationDiagnosis fromJson(Json json) {
    Builder builder = ImmutableAttestationDiagnosis.builder();
    if (json.title != null) {
      builder.title(json.title);
    }
    if (json.snomedCode != null) {
      builder.snomedCode(json.snomedCode);
    }
    if (json.ibuiCode != null) {
      builder.ibuiCode(json.ibuiCode);
    }
    if (json.icpc2Code != null) {
      builder.icpc2Code(json.icpc2Code);
    }
    if (json.icd10Code != null) {
      builder.icd10Code(json.icd10Code);
    }
    if (json.mainEpisodeIsSet) {
      builder.mainEpisode(json.mainEpisode);
    }
    if (json.createEpisodeIsSet) {
      builder.createEpisode(json.createEpisode);
    }
    if (json.currentContactId != null) {
      builder.currentContactId(json.currentContactId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AttestationDiagnosis} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AttestationDiagnosis instance
   */
  public static ImmutableAttestationDiagnosis copyOf(AttestationDiagnosis instance) {
    if (instance instanceof ImmutableAttestationDiagnosis) {
      return (ImmutableAttestationDiagnosis) instance;
    }
    return ImmutableAttestationDiagnosis.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAttestationDiagnosis ImmutableAttestationDiagnosis}.
   * <pre>
   * ImmutableAttestationDiagnosis.builder()
   *    .title(String) // {@link AttestationDiagnosis#getTitle() title}
   *    .snomedCode(String) // optional {@link AttestationDiagnosis#getSnomedCode() snomedCode}
   *    .ibuiCode(String) // optional {@link AttestationDiagnosis#getIbuiCode() ibuiCode}
   *    .icpc2Code(String) // optional {@link AttestationDiagnosis#getIcpc2Code() icpc2Code}
   *    .icd10Code(String) // optional {@link AttestationDiagnosis#getIcd10Code() icd10Code}
   *    .mainEpisode(boolean) // {@link AttestationDiagnosis#getMainEpisode() mainEpisode}
   *    .createEpisode(boolean) // {@link AttestationDiagnosis#isCreateEpisode() createEpisode}
   *    .currentContactId(long) // optional {@link AttestationDiagnosis#getCurrentContactId() currentContactId}
   *    .build();
   * </pre>
   * @return A new ImmutableAttestationDiagnosis builder
   */
  public static ImmutableAttestationDiagnosis.Builder builder() {
    return new ImmutableAttestationDiagnosis.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAttestationDiagnosis ImmutableAttestationDiagnosis}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "AttestationDiagnosis", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String title;
    private @Nullable String snomedCode;
    private @Nullable String ibuiCode;
    private @Nullable String icpc2Code;
    private @Nullable String icd10Code;
    private boolean mainEpisode;
    private boolean createEpisode;
    private @Nullable Long currentContactId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AttestationDiagnosis} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(AttestationDiagnosis instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Diagnosis} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(Diagnosis instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      long bits = 0;
      if (object instanceof AttestationDiagnosis) {
        AttestationDiagnosis instance = (AttestationDiagnosis) object;
        if ((bits & 0x1L) == 0) {
          Optional<String> icd10CodeOptional = instance.getIcd10Code();
          if (icd10CodeOptional.isPresent()) {
            icd10Code(icd10CodeOptional);
          }
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          Optional<String> icpc2CodeOptional = instance.getIcpc2Code();
          if (icpc2CodeOptional.isPresent()) {
            icpc2Code(icpc2CodeOptional);
          }
          bits |= 0x2L;
        }
        {
          Optional<Long> currentContactIdOptional = instance.getCurrentContactId();
          if (currentContactIdOptional.isPresent()) {
            currentContactId(currentContactIdOptional);
          }
        }
        if ((bits & 0x10L) == 0) {
          mainEpisode(instance.getMainEpisode());
          bits |= 0x10L;
        }
        if ((bits & 0x20L) == 0) {
          Optional<String> ibuiCodeOptional = instance.getIbuiCode();
          if (ibuiCodeOptional.isPresent()) {
            ibuiCode(ibuiCodeOptional);
          }
          bits |= 0x20L;
        }
        createEpisode(instance.isCreateEpisode());
        if ((bits & 0x4L) == 0) {
          @Nullable String titleValue = instance.getTitle();
          if (titleValue != null) {
            title(titleValue);
          }
          bits |= 0x4L;
        }
        if ((bits & 0x8L) == 0) {
          Optional<String> snomedCodeOptional = instance.getSnomedCode();
          if (snomedCodeOptional.isPresent()) {
            snomedCode(snomedCodeOptional);
          }
          bits |= 0x8L;
        }
      }
      if (object instanceof Diagnosis) {
        Diagnosis instance = (Diagnosis) object;
        if ((bits & 0x1L) == 0) {
          Optional<String> icd10CodeOptional = instance.getIcd10Code();
          if (icd10CodeOptional.isPresent()) {
            icd10Code(icd10CodeOptional);
          }
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          Optional<String> icpc2CodeOptional = instance.getIcpc2Code();
          if (icpc2CodeOptional.isPresent()) {
            icpc2Code(icpc2CodeOptional);
          }
          bits |= 0x2L;
        }
        if ((bits & 0x10L) == 0) {
          mainEpisode(instance.getMainEpisode());
          bits |= 0x10L;
        }
        if ((bits & 0x4L) == 0) {
          @Nullable String titleValue = instance.getTitle();
          if (titleValue != null) {
            title(titleValue);
          }
          bits |= 0x4L;
        }
        if ((bits & 0x8L) == 0) {
          Optional<String> snomedCodeOptional = instance.getSnomedCode();
          if (snomedCodeOptional.isPresent()) {
            snomedCode(snomedCodeOptional);
          }
          bits |= 0x8L;
        }
        if ((bits & 0x20L) == 0) {
          Optional<String> ibuiCodeOptional = instance.getIbuiCode();
          if (ibuiCodeOptional.isPresent()) {
            ibuiCode(ibuiCodeOptional);
          }
          bits |= 0x20L;
        }
      }
    }

    /**
     * Initializes the value for the {@link AttestationDiagnosis#getTitle() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    @CanIgnoreReturnValue
    public final Builder title(String title) {
      this.title = title;
      return this;
    }

    /**
     * Initializes the optional value {@link AttestationDiagnosis#getSnomedCode() snomedCode} to snomedCode.
     * @param snomedCode The value for snomedCode
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder snomedCode(String snomedCode) {
      this.snomedCode = Objects.requireNonNull(snomedCode, "snomedCode");
      return this;
    }

    /**
     * Initializes the optional value {@link AttestationDiagnosis#getSnomedCode() snomedCode} to snomedCode.
     * @param snomedCode The value for snomedCode
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("snomedCode")
    @CanIgnoreReturnValue
    public final Builder snomedCode(Optional<String> snomedCode) {
      this.snomedCode = snomedCode.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AttestationDiagnosis#getIbuiCode() ibuiCode} to ibuiCode.
     * @param ibuiCode The value for ibuiCode
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder ibuiCode(String ibuiCode) {
      this.ibuiCode = Objects.requireNonNull(ibuiCode, "ibuiCode");
      return this;
    }

    /**
     * Initializes the optional value {@link AttestationDiagnosis#getIbuiCode() ibuiCode} to ibuiCode.
     * @param ibuiCode The value for ibuiCode
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("ibuiCode")
    @CanIgnoreReturnValue
    public final Builder ibuiCode(Optional<String> ibuiCode) {
      this.ibuiCode = ibuiCode.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AttestationDiagnosis#getIcpc2Code() icpc2Code} to icpc2Code.
     * @param icpc2Code The value for icpc2Code
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder icpc2Code(String icpc2Code) {
      this.icpc2Code = Objects.requireNonNull(icpc2Code, "icpc2Code");
      return this;
    }

    /**
     * Initializes the optional value {@link AttestationDiagnosis#getIcpc2Code() icpc2Code} to icpc2Code.
     * @param icpc2Code The value for icpc2Code
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icpc2Code")
    @CanIgnoreReturnValue
    public final Builder icpc2Code(Optional<String> icpc2Code) {
      this.icpc2Code = icpc2Code.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AttestationDiagnosis#getIcd10Code() icd10Code} to icd10Code.
     * @param icd10Code The value for icd10Code
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder icd10Code(String icd10Code) {
      this.icd10Code = Objects.requireNonNull(icd10Code, "icd10Code");
      return this;
    }

    /**
     * Initializes the optional value {@link AttestationDiagnosis#getIcd10Code() icd10Code} to icd10Code.
     * @param icd10Code The value for icd10Code
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("icd10Code")
    @CanIgnoreReturnValue
    public final Builder icd10Code(Optional<String> icd10Code) {
      this.icd10Code = icd10Code.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AttestationDiagnosis#getMainEpisode() mainEpisode} attribute.
     * @param mainEpisode The value for mainEpisode 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("mainEpisode")
    @CanIgnoreReturnValue
    public final Builder mainEpisode(boolean mainEpisode) {
      this.mainEpisode = mainEpisode;
      return this;
    }

    /**
     * Initializes the value for the {@link AttestationDiagnosis#isCreateEpisode() createEpisode} attribute.
     * @param createEpisode The value for createEpisode 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("createEpisode")
    @CanIgnoreReturnValue
    public final Builder createEpisode(boolean createEpisode) {
      this.createEpisode = createEpisode;
      return this;
    }

    /**
     * Initializes the optional value {@link AttestationDiagnosis#getCurrentContactId() currentContactId} to currentContactId.
     * @param currentContactId The value for currentContactId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder currentContactId(long currentContactId) {
      this.currentContactId = currentContactId;
      return this;
    }

    /**
     * Initializes the optional value {@link AttestationDiagnosis#getCurrentContactId() currentContactId} to currentContactId.
     * @param currentContactId The value for currentContactId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("currentContactId")
    @CanIgnoreReturnValue
    public final Builder currentContactId(Optional<Long> currentContactId) {
      this.currentContactId = currentContactId.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableAttestationDiagnosis ImmutableAttestationDiagnosis}.
     * @return An immutable instance of AttestationDiagnosis
     */
    public ImmutableAttestationDiagnosis build() {
      return new ImmutableAttestationDiagnosis(title, snomedCode, ibuiCode, icpc2Code, icd10Code, mainEpisode, createEpisode, currentContactId);
    }
  }
}

package be.seldetor.emr.common.dto.feature.multemediatt.diagnosis;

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
 * Immutable implementation of {@link Diagnosis}.
 * <p>Use the builder to create immutable instances:
 * {@code ImmutableDiagnosis.builder()}.
 */
@Generated(from = "Diagnosis", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.processing.Generated("org.immutables.processor.ProxyProcessor")
@CheckReturnValue
@Immutable
public final class ImmutableDiagnosis
    implements Diagnosis {
  private final String title;
  @Nullable
  private final String snomedCode;
  @Nullable
  private final String ibuiCode;
  @Nullable
  private final String icpc2Code;
  @Nullable
  private final String icd10Code;
  private final boolean mainEpisode;

  private ImmutableDiagnosis(
      String title,
      @Nullable String snomedCode,
      @Nullable String ibuiCode,
      @Nullable String icpc2Code,
      @Nullable String icd10Code,
      boolean mainEpisode) {
    this.title = title;
    this.snomedCode = snomedCode;
    this.ibuiCode = ibuiCode;
    this.icpc2Code = icpc2Code;
    this.icd10Code = icd10Code;
    this.mainEpisode = mainEpisode;
  }

  /**
   * @return The value of the {@code title} attribute
   */
  @JsonProperty("title")
  @Override
  public String getTitle() {
    return title;
  }

  /**
   * @return The value of the {@code snomedCode} attribute
   */
  @JsonProperty("snomedCode")
  @Override
  public Optional<String> getSnomedCode() {
    return Optional.ofNullable(snomedCode);
  }

  /**
   * @return The value of the {@code ibuiCode} attribute
   */
  @JsonProperty("ibuiCode")
  @Override
  public Optional<String> getIbuiCode() {
    return Optional.ofNullable(ibuiCode);
  }

  /**
   * @return The value of the {@code icpc2Code} attribute
   */
  @JsonProperty("icpc2Code")
  @Override
  public Optional<String> getIcpc2Code() {
    return Optional.ofNullable(icpc2Code);
  }

  /**
   * @return The value of the {@code icd10Code} attribute
   */
  @JsonProperty("icd10Code")
  @Override
  public Optional<String> getIcd10Code() {
    return Optional.ofNullable(icd10Code);
  }

  /**
   * @return The value of the {@code mainEpisode} attribute
   */
  @JsonProperty("mainEpisode")
  @Override
  public boolean getMainEpisode() {
    return mainEpisode;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Diagnosis#getTitle() title} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDiagnosis withTitle(String value) {
    if (Objects.equals(this.title, value)) return this;
    return new ImmutableDiagnosis(value, this.snomedCode, this.ibuiCode, this.icpc2Code, this.icd10Code, this.mainEpisode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Diagnosis#getSnomedCode() snomedCode} attribute.
   * @param value The value for snomedCode
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDiagnosis withSnomedCode(String value) {
    String newValue = Objects.requireNonNull(value, "snomedCode");
    if (Objects.equals(this.snomedCode, newValue)) return this;
    return new ImmutableDiagnosis(this.title, newValue, this.ibuiCode, this.icpc2Code, this.icd10Code, this.mainEpisode);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Diagnosis#getSnomedCode() snomedCode} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for snomedCode
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDiagnosis withSnomedCode(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.snomedCode, value)) return this;
    return new ImmutableDiagnosis(this.title, value, this.ibuiCode, this.icpc2Code, this.icd10Code, this.mainEpisode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Diagnosis#getIbuiCode() ibuiCode} attribute.
   * @param value The value for ibuiCode
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDiagnosis withIbuiCode(String value) {
    String newValue = Objects.requireNonNull(value, "ibuiCode");
    if (Objects.equals(this.ibuiCode, newValue)) return this;
    return new ImmutableDiagnosis(this.title, this.snomedCode, newValue, this.icpc2Code, this.icd10Code, this.mainEpisode);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Diagnosis#getIbuiCode() ibuiCode} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for ibuiCode
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDiagnosis withIbuiCode(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.ibuiCode, value)) return this;
    return new ImmutableDiagnosis(this.title, this.snomedCode, value, this.icpc2Code, this.icd10Code, this.mainEpisode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Diagnosis#getIcpc2Code() icpc2Code} attribute.
   * @param value The value for icpc2Code
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDiagnosis withIcpc2Code(String value) {
    String newValue = Objects.requireNonNull(value, "icpc2Code");
    if (Objects.equals(this.icpc2Code, newValue)) return this;
    return new ImmutableDiagnosis(this.title, this.snomedCode, this.ibuiCode, newValue, this.icd10Code, this.mainEpisode);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Diagnosis#getIcpc2Code() icpc2Code} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for icpc2Code
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDiagnosis withIcpc2Code(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.icpc2Code, value)) return this;
    return new ImmutableDiagnosis(this.title, this.snomedCode, this.ibuiCode, value, this.icd10Code, this.mainEpisode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Diagnosis#getIcd10Code() icd10Code} attribute.
   * @param value The value for icd10Code
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDiagnosis withIcd10Code(String value) {
    String newValue = Objects.requireNonNull(value, "icd10Code");
    if (Objects.equals(this.icd10Code, newValue)) return this;
    return new ImmutableDiagnosis(this.title, this.snomedCode, this.ibuiCode, this.icpc2Code, newValue, this.mainEpisode);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Diagnosis#getIcd10Code() icd10Code} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for icd10Code
   * @return A modified copy of {@code this} object
   */
  public final ImmutableDiagnosis withIcd10Code(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.icd10Code, value)) return this;
    return new ImmutableDiagnosis(this.title, this.snomedCode, this.ibuiCode, this.icpc2Code, value, this.mainEpisode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Diagnosis#getMainEpisode() mainEpisode} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mainEpisode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDiagnosis withMainEpisode(boolean value) {
    if (this.mainEpisode == value) return this;
    return new ImmutableDiagnosis(this.title, this.snomedCode, this.ibuiCode, this.icpc2Code, this.icd10Code, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDiagnosis} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDiagnosis
        && equalTo(0, (ImmutableDiagnosis) another);
  }

  private boolean equalTo(int synthetic, ImmutableDiagnosis another) {
    return Objects.equals(title, another.title)
        && Objects.equals(snomedCode, another.snomedCode)
        && Objects.equals(ibuiCode, another.ibuiCode)
        && Objects.equals(icpc2Code, another.icpc2Code)
        && Objects.equals(icd10Code, another.icd10Code)
        && mainEpisode == another.mainEpisode;
  }

  /**
   * Computes a hash code from attributes: {@code title}, {@code snomedCode}, {@code ibuiCode}, {@code icpc2Code}, {@code icd10Code}, {@code mainEpisode}.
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
    return h;
  }

  /**
   * Prints the immutable value {@code Diagnosis} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("Diagnosis{");
    if (title != null) {
      builder.append("title=").append(title);
    }
    if (snomedCode != null) {
      if (builder.length() > 10) builder.append(", ");
      builder.append("snomedCode=").append(snomedCode);
    }
    if (ibuiCode != null) {
      if (builder.length() > 10) builder.append(", ");
      builder.append("ibuiCode=").append(ibuiCode);
    }
    if (icpc2Code != null) {
      if (builder.length() > 10) builder.append(", ");
      builder.append("icpc2Code=").append(icpc2Code);
    }
    if (icd10Code != null) {
      if (builder.length() > 10) builder.append(", ");
      builder.append("icd10Code=").append(icd10Code);
    }
    if (builder.length() > 10) builder.append(", ");
    builder.append("mainEpisode=").append(mainEpisode);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Diagnosis", generator = "Immutables")
  static final class Json
      implements Diagnosis {
    @Nullable String title;
    @Nullable Optional<String> snomedCode = Optional.empty();
    @Nullable Optional<String> ibuiCode = Optional.empty();
    @Nullable Optional<String> icpc2Code = Optional.empty();
    @Nullable Optional<String> icd10Code = Optional.empty();
    boolean mainEpisode;
    boolean mainEpisodeIsSet;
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
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableDiagnosis fromJson(Json json) {
    ImmutableDiagnosis.Builder builder = ImmutableDiagnosis.builder();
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
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link Diagnosis} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Diagnosis instance
   */
  public static ImmutableDiagnosis copyOf(Diagnosis instance) {
    if (instance instanceof ImmutableDiagnosis) {
      return (ImmutableDiagnosis) instance;
    }
    return ImmutableDiagnosis.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDiagnosis ImmutableDiagnosis}.
   * <pre>
   * ImmutableDiagnosis.builder()
   *    .title(String) // {@link Diagnosis#getTitle() title}
   *    .snomedCode(String) // optional {@link Diagnosis#getSnomedCode() snomedCode}
   *    .ibuiCode(String) // optional {@link Diagnosis#getIbuiCode() ibuiCode}
   *    .icpc2Code(String) // optional {@link Diagnosis#getIcpc2Code() icpc2Code}
   *    .icd10Code(String) // optional {@link Diagnosis#getIcd10Code() icd10Code}
   *    .mainEpisode(boolean) // {@link Diagnosis#getMainEpisode() mainEpisode}
   *    .build();
   * </pre>
   * @return A new ImmutableDiagnosis builder
   */
  public static ImmutableDiagnosis.Builder builder() {
    return new ImmutableDiagnosis.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDiagnosis ImmutableDiagnosis}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Diagnosis", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String title;
    private @Nullable String snomedCode;
    private @Nullable String ibuiCode;
    private @Nullable String icpc2Code;
    private @Nullable String icd10Code;
    private boolean mainEpisode;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Diagnosis} instance. Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Diagnosis instance) {
      Objects.requireNonNull(instance, "instance");
      String titleValue = instance.getTitle();
      if (titleValue != null) {
        title(titleValue);
      }
      Optional<String> snomedCodeOptional = instance.getSnomedCode();
      if (snomedCodeOptional.isPresent()) {
        snomedCode(snomedCodeOptional);
      }
      Optional<String> ibuiCodeOptional = instance.getIbuiCode();
      if (ibuiCodeOptional.isPresent()) {
        ibuiCode(ibuiCodeOptional);
      }
      Optional<String> icpc2CodeOptional = instance.getIcpc2Code();
      if (icpc2CodeOptional.isPresent()) {
        icpc2Code(icpc2CodeOptional);
      }
      Optional<String> icd10CodeOptional = instance.getIcd10Code();
      if (icd10CodeOptional.isPresent()) {
        icd10Code(icd10CodeOptional);
      }
      mainEpisode(instance.getMainEpisode());
      return this;
    }

    /**
     * Initializes the value for the {@link Diagnosis#getTitle() title} attribute.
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
     * Initializes the optional value {@link Diagnosis#getSnomedCode() snomedCode} to snomedCode.
     * @param snomedCode The value for snomedCode
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder snomedCode(String snomedCode) {
      this.snomedCode = Objects.requireNonNull(snomedCode, "snomedCode");
      return this;
    }

    /**
     * Initializes the optional value {@link Diagnosis#getSnomedCode() snomedCode} to snomedCode.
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
     * Initializes the optional value {@link Diagnosis#getIbuiCode() ibuiCode} to ibuiCode.
     * @param ibuiCode The value for ibuiCode
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder ibuiCode(String ibuiCode) {
      this.ibuiCode = Objects.requireNonNull(ibuiCode, "ibuiCode");
      return this;
    }

    /**
     * Initializes the optional value {@link Diagnosis#getIbuiCode() ibuiCode} to ibuiCode.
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
     * Initializes the optional value {@link Diagnosis#getIcpc2Code() icpc2Code} to icpc2Code.
     * @param icpc2Code The value for icpc2Code
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder icpc2Code(String icpc2Code) {
      this.icpc2Code = Objects.requireNonNull(icpc2Code, "icpc2Code");
      return this;
    }

    /**
     * Initializes the optional value {@link Diagnosis#getIcpc2Code() icpc2Code} to icpc2Code.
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
     * Initializes the optional value {@link Diagnosis#getIcd10Code() icd10Code} to icd10Code.
     * @param icd10Code The value for icd10Code
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder icd10Code(String icd10Code) {
      this.icd10Code = Objects.requireNonNull(icd10Code, "icd10Code");
      return this;
    }

    /**
     * Initializes the optional value {@link Diagnosis#getIcd10Code() icd10Code} to icd10Code.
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
     * Initializes the value for the {@link Diagnosis#getMainEpisode() mainEpisode} attribute.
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
     * Builds a new {@link ImmutableDiagnosis ImmutableDiagnosis}.
     * @return An immutable instance of Diagnosis
     */
    public ImmutableDiagnosis build() {
      return new ImmutableDiagnosis(title, snomedCode, ibuiCode, icpc2Code, icd10Code, mainEpisode);
    }
  }
}

package be.seldetor.emr.client.view.javafx.barometer.popup;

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
 * Immutable implementation of {@link BarometerGeneralInfoDto}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableBarometerGeneralInfoDto.builder()}.
 */
@Generated(from = "BarometerGeneralInfoDto", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableBarometerGeneralInfoDto
    implements BarometerGeneralInfoDto {
  private final @Nullable Integer generalInfoAmountCareGivers2529;
  private final @Nullable Integer generalInfoAmountCareGivers3039;
  private final @Nullable Integer generalInfoAmountCareGivers4049;
  private final @Nullable Integer generalInfoAmountCareGivers5059;
  private final @Nullable Integer generalInfoAmountCareGivers6064;
  private final @Nullable Integer generalInfoAmountCareGivers65;
  private final @Nullable Integer generalInfoAmountCareGiversMale;
  private final @Nullable Integer generalInfoAmountCareGiversFemale;

  private ImmutableBarometerGeneralInfoDto(
      @Nullable Integer generalInfoAmountCareGivers2529,
      @Nullable Integer generalInfoAmountCareGivers3039,
      @Nullable Integer generalInfoAmountCareGivers4049,
      @Nullable Integer generalInfoAmountCareGivers5059,
      @Nullable Integer generalInfoAmountCareGivers6064,
      @Nullable Integer generalInfoAmountCareGivers65,
      @Nullable Integer generalInfoAmountCareGiversMale,
      @Nullable Integer generalInfoAmountCareGiversFemale) {
    this.generalInfoAmountCareGivers2529 = generalInfoAmountCareGivers2529;
    this.generalInfoAmountCareGivers3039 = generalInfoAmountCareGivers3039;
    this.generalInfoAmountCareGivers4049 = generalInfoAmountCareGivers4049;
    this.generalInfoAmountCareGivers5059 = generalInfoAmountCareGivers5059;
    this.generalInfoAmountCareGivers6064 = generalInfoAmountCareGivers6064;
    this.generalInfoAmountCareGivers65 = generalInfoAmountCareGivers65;
    this.generalInfoAmountCareGiversMale = generalInfoAmountCareGiversMale;
    this.generalInfoAmountCareGiversFemale = generalInfoAmountCareGiversFemale;
  }

  /**
   * @return The value of the {@code generalInfoAmountCareGivers2529} attribute
   */
  @JsonProperty("generalInfoAmountCareGivers2529")
  @Override
  public Optional<Integer> getGeneralInfoAmountCareGivers2529() {
    return Optional.ofNullable(generalInfoAmountCareGivers2529);
  }

  /**
   * @return The value of the {@code generalInfoAmountCareGivers3039} attribute
   */
  @JsonProperty("generalInfoAmountCareGivers3039")
  @Override
  public Optional<Integer> getGeneralInfoAmountCareGivers3039() {
    return Optional.ofNullable(generalInfoAmountCareGivers3039);
  }

  /**
   * @return The value of the {@code generalInfoAmountCareGivers4049} attribute
   */
  @JsonProperty("generalInfoAmountCareGivers4049")
  @Override
  public Optional<Integer> getGeneralInfoAmountCareGivers4049() {
    return Optional.ofNullable(generalInfoAmountCareGivers4049);
  }

  /**
   * @return The value of the {@code generalInfoAmountCareGivers5059} attribute
   */
  @JsonProperty("generalInfoAmountCareGivers5059")
  @Override
  public Optional<Integer> getGeneralInfoAmountCareGivers5059() {
    return Optional.ofNullable(generalInfoAmountCareGivers5059);
  }

  /**
   * @return The value of the {@code generalInfoAmountCareGivers6064} attribute
   */
  @JsonProperty("generalInfoAmountCareGivers6064")
  @Override
  public Optional<Integer> getGeneralInfoAmountCareGivers6064() {
    return Optional.ofNullable(generalInfoAmountCareGivers6064);
  }

  /**
   * @return The value of the {@code generalInfoAmountCareGivers65} attribute
   */
  @JsonProperty("generalInfoAmountCareGivers65")
  @Override
  public Optional<Integer> getGeneralInfoAmountCareGivers65() {
    return Optional.ofNullable(generalInfoAmountCareGivers65);
  }

  /**
   * @return The value of the {@code generalInfoAmountCareGiversMale} attribute
   */
  @JsonProperty("generalInfoAmountCareGiversMale")
  @Override
  public Optional<Integer> getGeneralInfoAmountCareGiversMale() {
    return Optional.ofNullable(generalInfoAmountCareGiversMale);
  }

  /**
   * @return The value of the {@code generalInfoAmountCareGiversFemale} attribute
   */
  @JsonProperty("generalInfoAmountCareGiversFemale")
  @Override
  public Optional<Integer> getGeneralInfoAmountCareGiversFemale() {
    return Optional.ofNullable(generalInfoAmountCareGiversFemale);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers2529() generalInfoAmountCareGivers2529} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for generalInfoAmountCareGivers2529
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBarometerGeneralInfoDto withGeneralInfoAmountCareGivers2529(int value) {
    Integer newValue = value;
    if (Objects.equals(this.generalInfoAmountCareGivers2529, newValue)) return this;
    return new ImmutableBarometerGeneralInfoDto(
        newValue,
        this.generalInfoAmountCareGivers3039,
        this.generalInfoAmountCareGivers4049,
        this.generalInfoAmountCareGivers5059,
        this.generalInfoAmountCareGivers6064,
        this.generalInfoAmountCareGivers65,
        this.generalInfoAmountCareGiversMale,
        this.generalInfoAmountCareGiversFemale);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers2529() generalInfoAmountCareGivers2529} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for generalInfoAmountCareGivers2529
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBarometerGeneralInfoDto withGeneralInfoAmountCareGivers2529(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.generalInfoAmountCareGivers2529, value)) return this;
    return new ImmutableBarometerGeneralInfoDto(
        value,
        this.generalInfoAmountCareGivers3039,
        this.generalInfoAmountCareGivers4049,
        this.generalInfoAmountCareGivers5059,
        this.generalInfoAmountCareGivers6064,
        this.generalInfoAmountCareGivers65,
        this.generalInfoAmountCareGiversMale,
        this.generalInfoAmountCareGiversFemale);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers3039() generalInfoAmountCareGivers3039} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for generalInfoAmountCareGivers3039
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBarometerGeneralInfoDto withGeneralInfoAmountCareGivers3039(int value) {
    Integer newValue = value;
    if (Objects.equals(this.generalInfoAmountCareGivers3039, newValue)) return this;
    return new ImmutableBarometerGeneralInfoDto(
        this.generalInfoAmountCareGivers2529,
        newValue,
        this.generalInfoAmountCareGivers4049,
        this.generalInfoAmountCareGivers5059,
        this.generalInfoAmountCareGivers6064,
        this.generalInfoAmountCareGivers65,
        this.generalInfoAmountCareGiversMale,
        this.generalInfoAmountCareGiversFemale);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers3039() generalInfoAmountCareGivers3039} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for generalInfoAmountCareGivers3039
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBarometerGeneralInfoDto withGeneralInfoAmountCareGivers3039(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.generalInfoAmountCareGivers3039, value)) return this;
    return new ImmutableBarometerGeneralInfoDto(
        this.generalInfoAmountCareGivers2529,
        value,
        this.generalInfoAmountCareGivers4049,
        this.generalInfoAmountCareGivers5059,
        this.generalInfoAmountCareGivers6064,
        this.generalInfoAmountCareGivers65,
        this.generalInfoAmountCareGiversMale,
        this.generalInfoAmountCareGiversFemale);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers4049() generalInfoAmountCareGivers4049} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for generalInfoAmountCareGivers4049
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBarometerGeneralInfoDto withGeneralInfoAmountCareGivers4049(int value) {
    Integer newValue = value;
    if (Objects.equals(this.generalInfoAmountCareGivers4049, newValue)) return this;
    return new ImmutableBarometerGeneralInfoDto(
        this.generalInfoAmountCareGivers2529,
        this.generalInfoAmountCareGivers3039,
        newValue,
        this.generalInfoAmountCareGivers5059,
        this.generalInfoAmountCareGivers6064,
        this.generalInfoAmountCareGivers65,
        this.generalInfoAmountCareGiversMale,
        this.generalInfoAmountCareGiversFemale);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers4049() generalInfoAmountCareGivers4049} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for generalInfoAmountCareGivers4049
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBarometerGeneralInfoDto withGeneralInfoAmountCareGivers4049(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.generalInfoAmountCareGivers4049, value)) return this;
    return new ImmutableBarometerGeneralInfoDto(
        this.generalInfoAmountCareGivers2529,
        this.generalInfoAmountCareGivers3039,
        value,
        this.generalInfoAmountCareGivers5059,
        this.generalInfoAmountCareGivers6064,
        this.generalInfoAmountCareGivers65,
        this.generalInfoAmountCareGiversMale,
        this.generalInfoAmountCareGiversFemale);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers5059() generalInfoAmountCareGivers5059} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for generalInfoAmountCareGivers5059
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBarometerGeneralInfoDto withGeneralInfoAmountCareGivers5059(int value) {
    Integer newValue = value;
    if (Objects.equals(this.generalInfoAmountCareGivers5059, newValue)) return this;
    return new ImmutableBarometerGeneralInfoDto(
        this.generalInfoAmountCareGivers2529,
        this.generalInfoAmountCareGivers3039,
        this.generalInfoAmountCareGivers4049,
        newValue,
        this.generalInfoAmountCareGivers6064,
        this.generalInfoAmountCareGivers65,
        this.generalInfoAmountCareGiversMale,
        this.generalInfoAmountCareGiversFemale);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers5059() generalInfoAmountCareGivers5059} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for generalInfoAmountCareGivers5059
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBarometerGeneralInfoDto withGeneralInfoAmountCareGivers5059(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.generalInfoAmountCareGivers5059, value)) return this;
    return new ImmutableBarometerGeneralInfoDto(
        this.generalInfoAmountCareGivers2529,
        this.generalInfoAmountCareGivers3039,
        this.generalInfoAmountCareGivers4049,
        value,
        this.generalInfoAmountCareGivers6064,
        this.generalInfoAmountCareGivers65,
        this.generalInfoAmountCareGiversMale,
        this.generalInfoAmountCareGiversFemale);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers6064() generalInfoAmountCareGivers6064} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for generalInfoAmountCareGivers6064
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBarometerGeneralInfoDto withGeneralInfoAmountCareGivers6064(int value) {
    Integer newValue = value;
    if (Objects.equals(this.generalInfoAmountCareGivers6064, newValue)) return this;
    return new ImmutableBarometerGeneralInfoDto(
        this.generalInfoAmountCareGivers2529,
        this.generalInfoAmountCareGivers3039,
        this.generalInfoAmountCareGivers4049,
        this.generalInfoAmountCareGivers5059,
        newValue,
        this.generalInfoAmountCareGivers65,
        this.generalInfoAmountCareGiversMale,
        this.generalInfoAmountCareGiversFemale);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers6064() generalInfoAmountCareGivers6064} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for generalInfoAmountCareGivers6064
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBarometerGeneralInfoDto withGeneralInfoAmountCareGivers6064(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.generalInfoAmountCareGivers6064, value)) return this;
    return new ImmutableBarometerGeneralInfoDto(
        this.generalInfoAmountCareGivers2529,
        this.generalInfoAmountCareGivers3039,
        this.generalInfoAmountCareGivers4049,
        this.generalInfoAmountCareGivers5059,
        value,
        this.generalInfoAmountCareGivers65,
        this.generalInfoAmountCareGiversMale,
        this.generalInfoAmountCareGiversFemale);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers65() generalInfoAmountCareGivers65} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for generalInfoAmountCareGivers65
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBarometerGeneralInfoDto withGeneralInfoAmountCareGivers65(int value) {
    Integer newValue = value;
    if (Objects.equals(this.generalInfoAmountCareGivers65, newValue)) return this;
    return new ImmutableBarometerGeneralInfoDto(
        this.generalInfoAmountCareGivers2529,
        this.generalInfoAmountCareGivers3039,
        this.generalInfoAmountCareGivers4049,
        this.generalInfoAmountCareGivers5059,
        this.generalInfoAmountCareGivers6064,
        newValue,
        this.generalInfoAmountCareGiversMale,
        this.generalInfoAmountCareGiversFemale);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers65() generalInfoAmountCareGivers65} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for generalInfoAmountCareGivers65
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBarometerGeneralInfoDto withGeneralInfoAmountCareGivers65(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.generalInfoAmountCareGivers65, value)) return this;
    return new ImmutableBarometerGeneralInfoDto(
        this.generalInfoAmountCareGivers2529,
        this.generalInfoAmountCareGivers3039,
        this.generalInfoAmountCareGivers4049,
        this.generalInfoAmountCareGivers5059,
        this.generalInfoAmountCareGivers6064,
        value,
        this.generalInfoAmountCareGiversMale,
        this.generalInfoAmountCareGiversFemale);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGiversMale() generalInfoAmountCareGiversMale} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for generalInfoAmountCareGiversMale
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBarometerGeneralInfoDto withGeneralInfoAmountCareGiversMale(int value) {
    Integer newValue = value;
    if (Objects.equals(this.generalInfoAmountCareGiversMale, newValue)) return this;
    return new ImmutableBarometerGeneralInfoDto(
        this.generalInfoAmountCareGivers2529,
        this.generalInfoAmountCareGivers3039,
        this.generalInfoAmountCareGivers4049,
        this.generalInfoAmountCareGivers5059,
        this.generalInfoAmountCareGivers6064,
        this.generalInfoAmountCareGivers65,
        newValue,
        this.generalInfoAmountCareGiversFemale);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGiversMale() generalInfoAmountCareGiversMale} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for generalInfoAmountCareGiversMale
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBarometerGeneralInfoDto withGeneralInfoAmountCareGiversMale(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.generalInfoAmountCareGiversMale, value)) return this;
    return new ImmutableBarometerGeneralInfoDto(
        this.generalInfoAmountCareGivers2529,
        this.generalInfoAmountCareGivers3039,
        this.generalInfoAmountCareGivers4049,
        this.generalInfoAmountCareGivers5059,
        this.generalInfoAmountCareGivers6064,
        this.generalInfoAmountCareGivers65,
        value,
        this.generalInfoAmountCareGiversFemale);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGiversFemale() generalInfoAmountCareGiversFemale} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for generalInfoAmountCareGiversFemale
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBarometerGeneralInfoDto withGeneralInfoAmountCareGiversFemale(int value) {
    Integer newValue = value;
    if (Objects.equals(this.generalInfoAmountCareGiversFemale, newValue)) return this;
    return new ImmutableBarometerGeneralInfoDto(
        this.generalInfoAmountCareGivers2529,
        this.generalInfoAmountCareGivers3039,
        this.generalInfoAmountCareGivers4049,
        this.generalInfoAmountCareGivers5059,
        this.generalInfoAmountCareGivers6064,
        this.generalInfoAmountCareGivers65,
        this.generalInfoAmountCareGiversMale,
        newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGiversFemale() generalInfoAmountCareGiversFemale} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for generalInfoAmountCareGiversFemale
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBarometerGeneralInfoDto withGeneralInfoAmountCareGiversFemale(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.generalInfoAmountCareGiversFemale, value)) return this;
    return new ImmutableBarometerGeneralInfoDto(
        this.generalInfoAmountCareGivers2529,
        this.generalInfoAmountCareGivers3039,
        this.generalInfoAmountCareGivers4049,
        this.generalInfoAmountCareGivers5059,
        this.generalInfoAmountCareGivers6064,
        this.generalInfoAmountCareGivers65,
        this.generalInfoAmountCareGiversMale,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableBarometerGeneralInfoDto} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableBarometerGeneralInfoDto
        && equalTo(0, (ImmutableBarometerGeneralInfoDto) another);
  }

  private boolean equalTo(int synthetic, ImmutableBarometerGeneralInfoDto another) {
    return Objects.equals(generalInfoAmountCareGivers2529, another.generalInfoAmountCareGivers2529)
        && Objects.equals(generalInfoAmountCareGivers3039, another.generalInfoAmountCareGivers3039)
        && Objects.equals(generalInfoAmountCareGivers4049, another.generalInfoAmountCareGivers4049)
        && Objects.equals(generalInfoAmountCareGivers5059, another.generalInfoAmountCareGivers5059)
        && Objects.equals(generalInfoAmountCareGivers6064, another.generalInfoAmountCareGivers6064)
        && Objects.equals(generalInfoAmountCareGivers65, another.generalInfoAmountCareGivers65)
        && Objects.equals(generalInfoAmountCareGiversMale, another.generalInfoAmountCareGiversMale)
        && Objects.equals(generalInfoAmountCareGiversFemale, another.generalInfoAmountCareGiversFemale);
  }

  /**
   * Computes a hash code from attributes: {@code generalInfoAmountCareGivers2529}, {@code generalInfoAmountCareGivers3039}, {@code generalInfoAmountCareGivers4049}, {@code generalInfoAmountCareGivers5059}, {@code generalInfoAmountCareGivers6064}, {@code generalInfoAmountCareGivers65}, {@code generalInfoAmountCareGiversMale}, {@code generalInfoAmountCareGiversFemale}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(generalInfoAmountCareGivers2529);
    h += (h << 5) + Objects.hashCode(generalInfoAmountCareGivers3039);
    h += (h << 5) + Objects.hashCode(generalInfoAmountCareGivers4049);
    h += (h << 5) + Objects.hashCode(generalInfoAmountCareGivers5059);
    h += (h << 5) + Objects.hashCode(generalInfoAmountCareGivers6064);
    h += (h << 5) + Objects.hashCode(generalInfoAmountCareGivers65);
    h += (h << 5) + Objects.hashCode(generalInfoAmountCareGiversMale);
    h += (h << 5) + Objects.hashCode(generalInfoAmountCareGiversFemale);
    return h;
  }

  /**
   * Prints the immutable value {@code BarometerGeneralInfoDto} with attribute values.
   * Jackson specific annotations are ignored.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("BarometerGeneralInfoDto{");
    if (generalInfoAmountCareGivers2529 != null) {
      builder.append("generalInfoAmountCareGivers2529=").append(generalInfoAmountCareGivers2529);
    }
    if (generalInfoAmountCareGivers3039 != null) {
      if (builder.length() > 24) {
        builder.append(", ");
      }
      builder.append("generalInfoAmountCareGivers3039=").append(generalInfoAmountCareGivers3039);
    }
    if (generalInfoAmountCareGivers4049 != null) {
      if (builder.length() > 24) {
        builder.append(", ");
      }
      builder.append("generalInfoAmountCareGivers4049=").append(generalInfoAmountCareGivers4049);
    }
    if (generalInfoAmountCareGivers5059 != null) {
      if (builder.length() > 24) {
        builder.append(", ");
      }
      builder.append("generalInfoAmountCareGivers5059=").append(generalInfoAmountCareGivers5059);
    }
    if (generalInfoAmountCareGivers6064 != null) {
      if (builder.length() > 24) {
        builder.append(", ");
      }
      builder.append("generalInfoAmountCareGivers6064=").append(generalInfoAmountCareGivers6064);
    }
    if (generalInfoAmountCareGivers65 != null) {
      if (builder.length() > 24) {
        builder.append(", ");
      }
      builder.append("generalInfoAmountCareGivers65=").append(generalInfoAmountCareGivers65);
    }
    if (generalInfoAmountCareGiversMale != null) {
      if (builder.length() > 24) {
        builder.append(", ");
      }
      builder.append("generalInfoAmountCareGiversMale=").append(generalInfoAmountCareGiversMale);
    }
    if (generalInfoAmountCareGiversFemale != null) {
      if (builder.length() > 24) {
        builder.append(", ");
      }
      builder.append("generalInfoAmountCareGiversFemale=").append(generalInfoAmountCareGiversFemale);
    }
    return builder.append("}").toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "BarometerGeneralInfoDto", generator = "Immutables")
  static final class Json implements BarometerGeneralInfoDto {
    @Nullable Optional<Integer> generalInfoAmountCareGivers2529 = Optional.empty();
    @Nullable Optional<Integer> generalInfoAmountCareGivers3039 = Optional.empty();
    @Nullable Optional<Integer> generalInfoAmountCareGivers4049 = Optional.empty();
    @Nullable Optional<Integer> generalInfoAmountCareGivers5059 = Optional.empty();
    @Nullable Optional<Integer> generalInfoAmountCareGivers6064 = Optional.empty();
    @Nullable Optional<Integer> generalInfoAmountCareGivers65 = Optional.empty();
    @Nullable Optional<Integer> generalInfoAmountCareGiversMale = Optional.empty();
    @Nullable Optional<Integer> generalInfoAmountCareGiversFemale = Optional.empty();
    @JsonProperty("generalInfoAmountCareGivers2529")
    public void setGeneralInfoAmountCareGivers2529(Optional<Integer> generalInfoAmountCareGivers2529) {
      this.generalInfoAmountCareGivers2529 = generalInfoAmountCareGivers2529;
    }
    @JsonProperty("generalInfoAmountCareGivers3039")
    public void setGeneralInfoAmountCareGivers3039(Optional<Integer> generalInfoAmountCareGivers3039) {
      this.generalInfoAmountCareGivers3039 = generalInfoAmountCareGivers3039;
    }
    @JsonProperty("generalInfoAmountCareGivers4049")
    public void setGeneralInfoAmountCareGivers4049(Optional<Integer> generalInfoAmountCareGivers4049) {
      this.generalInfoAmountCareGivers4049 = generalInfoAmountCareGivers4049;
    }
    @JsonProperty("generalInfoAmountCareGivers5059")
    public void setGeneralInfoAmountCareGivers5059(Optional<Integer> generalInfoAmountCareGivers5059) {
      this.generalInfoAmountCareGivers5059 = generalInfoAmountCareGivers5059;
    }
    @JsonProperty("generalInfoAmountCareGivers6064")
    public void setGeneralInfoAmountCareGivers6064(Optional<Integer> generalInfoAmountCareGivers6064) {
      this.generalInfoAmountCareGivers6064 = generalInfoAmountCareGivers6064;
    }
    @JsonProperty("generalInfoAmountCareGivers65")
    public void setGeneralInfoAmountCareGivers65(Optional<Integer> generalInfoAmountCareGivers65) {
      this.generalInfoAmountCareGivers65 = generalInfoAmountCareGivers65;
    }
    @JsonProperty("generalInfoAmountCareGiversMale")
    public void setGeneralInfoAmountCareGiversMale(Optional<Integer> generalInfoAmountCareGiversMale) {
      this.generalInfoAmountCareGiversMale = generalInfoAmountCareGiversMale;
    }
    @JsonProperty("generalInfoAmountCareGiversFemale")
    public void setGeneralInfoAmountCareGiversFemale(Optional<Integer> generalInfoAmountCareGiversFemale) {
      this.generalInfoAmountCareGiversFemale = generalInfoAmountCareGiversFemale;
    }
    @Override
    public Optional<Integer> getGeneralInfoAmountCareGivers2529() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Integer> getGeneralInfoAmountCareGivers3039() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Integer> getGeneralInfoAmountCareGivers4049() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Integer> getGeneralInfoAmountCareGivers5059() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Integer> getGeneralInfoAmountCareGivers6064() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Integer> getGeneralInfoAmountCareGivers65() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Integer> getGeneralInfoAmountCareGiversMale() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Integer> getGeneralInfoAmountCareGiversFemale() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableBarometerGeneralInfoDto fromJson(Json json) {
    Builder builder = ImmutableBarometerGeneralInfoDto.builder();
    if (json.generalInfoAmountCareGivers2529 != null) {
      builder.generalInfoAmountCareGivers2529(json.generalInfoAmountCareGivers2529);
    }
    if (json.generalInfoAmountCareGivers3039 != null) {
      builder.generalInfoAmountCareGivers3039(json.generalInfoAmountCareGivers3039);
    }
    if (json.generalInfoAmountCareGivers4049 != null) {
      builder.generalInfoAmountCareGivers4049(json.generalInfoAmountCareGivers4049);
    }
    if (json.generalInfoAmountCareGivers5059 != null) {
      builder.generalInfoAmountCareGivers5059(json.generalInfoAmountCareGivers5059);
    }
    if (json.generalInfoAmountCareGivers6064 != null) {
      builder.generalInfoAmountCareGivers6064(json.generalInfoAmountCareGivers6064);
    }
    if (json.generalInfoAmountCareGivers65 != null) {
      builder.generalInfoAmountCareGivers65(json.generalInfoAmountCareGivers65);
    }
    if (json.generalInfoAmountCareGiversMale != null) {
      builder.generalInfoAmountCareGiversMale(json.generalInfoAmountCareGiversMale);
    }
    if (json.generalInfoAmountCareGiversFemale != null) {
      builder.generalInfoAmountCareGiversFemale(json.generalInfoAmountCareGiversFemale);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link BarometerGeneralInfoDto} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BarometerGeneralInfoDto instance
   */
  public static ImmutableBarometerGeneralInfoDto copyOf(BarometerGeneralInfoDto instance) {
    if (instance instanceof ImmutableBarometerGeneralInfoDto) {
      return (ImmutableBarometerGeneralInfoDto) instance;
    }
    return ImmutableBarometerGeneralInfoDto.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableBarometerGeneralInfoDto ImmutableBarometerGeneralInfoDto}.
   * <pre>
   * ImmutableBarometerGeneralInfoDto.builder()
   *    .generalInfoAmountCareGivers2529(int) // nullable {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers2529() generalInfoAmountCareGivers2529}
   *    .generalInfoAmountCareGivers3039(int) // nullable {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers3039() generalInfoAmountCareGivers3039}
   *    .generalInfoAmountCareGivers4049(int) // nullable {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers4049() generalInfoAmountCareGivers4049}
   *    .generalInfoAmountCareGivers5059(int) // nullable {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers5059() generalInfoAmountCareGivers5059}
   *    .generalInfoAmountCareGivers6064(int) // nullable {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers6064() generalInfoAmountCareGivers6064}
   *    .generalInfoAmountCareGivers65(int) // nullable {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers65() generalInfoAmountCareGivers65}
   *    .generalInfoAmountCareGiversMale(int) // nullable {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGiversMale() generalInfoAmountCareGiversMale}
   *    .generalInfoAmountCareGiversFemale(int) // nullable {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGiversFemale() generalInfoAmountCareGiversFemale}
   *    .build();
   * </pre>
   * @return A new ImmutableBarometerGeneralInfoDto builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableBarometerGeneralInfoDto ImmutableBarometerGeneralInfoDto}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "BarometerGeneralInfoDto", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable Integer generalInfoAmountCareGivers2529;
    private @Nullable Integer generalInfoAmountCareGivers3039;
    private @Nullable Integer generalInfoAmountCareGivers4049;
    private @Nullable Integer generalInfoAmountCareGivers5059;
    private @Nullable Integer generalInfoAmountCareGivers6064;
    private @Nullable Integer generalInfoAmountCareGivers65;
    private @Nullable Integer generalInfoAmountCareGiversMale;
    private @Nullable Integer generalInfoAmountCareGiversFemale;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code BarometerGeneralInfoDto} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(BarometerGeneralInfoDto instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<Integer> generalInfoAmountCareGivers2529Optional = instance.getGeneralInfoAmountCareGivers2529();
      if (generalInfoAmountCareGivers2529Optional.isPresent()) {
        generalInfoAmountCareGivers2529(generalInfoAmountCareGivers2529Optional);
      }
      Optional<Integer> generalInfoAmountCareGivers3039Optional = instance.getGeneralInfoAmountCareGivers3039();
      if (generalInfoAmountCareGivers3039Optional.isPresent()) {
        generalInfoAmountCareGivers3039(generalInfoAmountCareGivers3039Optional);
      }
      Optional<Integer> generalInfoAmountCareGivers4049Optional = instance.getGeneralInfoAmountCareGivers4049();
      if (generalInfoAmountCareGivers4049Optional.isPresent()) {
        generalInfoAmountCareGivers4049(generalInfoAmountCareGivers4049Optional);
      }
      Optional<Integer> generalInfoAmountCareGivers5059Optional = instance.getGeneralInfoAmountCareGivers5059();
      if (generalInfoAmountCareGivers5059Optional.isPresent()) {
        generalInfoAmountCareGivers5059(generalInfoAmountCareGivers5059Optional);
      }
      Optional<Integer> generalInfoAmountCareGivers6064Optional = instance.getGeneralInfoAmountCareGivers6064();
      if (generalInfoAmountCareGivers6064Optional.isPresent()) {
        generalInfoAmountCareGivers6064(generalInfoAmountCareGivers6064Optional);
      }
      Optional<Integer> generalInfoAmountCareGivers65Optional = instance.getGeneralInfoAmountCareGivers65();
      if (generalInfoAmountCareGivers65Optional.isPresent()) {
        generalInfoAmountCareGivers65(generalInfoAmountCareGivers65Optional);
      }
      Optional<Integer> generalInfoAmountCareGiversMaleOptional = instance.getGeneralInfoAmountCareGiversMale();
      if (generalInfoAmountCareGiversMaleOptional.isPresent()) {
        generalInfoAmountCareGiversMale(generalInfoAmountCareGiversMaleOptional);
      }
      Optional<Integer> generalInfoAmountCareGiversFemaleOptional = instance.getGeneralInfoAmountCareGiversFemale();
      if (generalInfoAmountCareGiversFemaleOptional.isPresent()) {
        generalInfoAmountCareGiversFemale(generalInfoAmountCareGiversFemaleOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers2529() generalInfoAmountCareGivers2529} attribute.
     * @param generalInfoAmountCareGivers2529 The value for generalInfoAmountCareGivers2529
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder generalInfoAmountCareGivers2529(int generalInfoAmountCareGivers2529) {
      this.generalInfoAmountCareGivers2529 = generalInfoAmountCareGivers2529;
      return this;
    }

    /**
     * Initializes the optional value {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers2529() generalInfoAmountCareGivers2529} to generalInfoAmountCareGivers2529.
     * @param generalInfoAmountCareGivers2529 The value for generalInfoAmountCareGivers2529
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("generalInfoAmountCareGivers2529")
    @CanIgnoreReturnValue 
    public final Builder generalInfoAmountCareGivers2529(Optional<Integer> generalInfoAmountCareGivers2529) {
      this.generalInfoAmountCareGivers2529 = generalInfoAmountCareGivers2529.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers3039() generalInfoAmountCareGivers3039} attribute.
     * @param generalInfoAmountCareGivers3039 The value for generalInfoAmountCareGivers3039
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder generalInfoAmountCareGivers3039(int generalInfoAmountCareGivers3039) {
      this.generalInfoAmountCareGivers3039 = generalInfoAmountCareGivers3039;
      return this;
    }

    /**
     * Initializes the optional value {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers3039() generalInfoAmountCareGivers3039} to generalInfoAmountCareGivers3039.
     * @param generalInfoAmountCareGivers3039 The value for generalInfoAmountCareGivers3039
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("generalInfoAmountCareGivers3039")
    @CanIgnoreReturnValue 
    public final Builder generalInfoAmountCareGivers3039(Optional<Integer> generalInfoAmountCareGivers3039) {
      this.generalInfoAmountCareGivers3039 = generalInfoAmountCareGivers3039.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers4049() generalInfoAmountCareGivers4049} attribute.
     * @param generalInfoAmountCareGivers4049 The value for generalInfoAmountCareGivers4049
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder generalInfoAmountCareGivers4049(int generalInfoAmountCareGivers4049) {
      this.generalInfoAmountCareGivers4049 = generalInfoAmountCareGivers4049;
      return this;
    }

    /**
     * Initializes the optional value {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers4049() generalInfoAmountCareGivers4049} to generalInfoAmountCareGivers4049.
     * @param generalInfoAmountCareGivers4049 The value for generalInfoAmountCareGivers4049
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("generalInfoAmountCareGivers4049")
    @CanIgnoreReturnValue 
    public final Builder generalInfoAmountCareGivers4049(Optional<Integer> generalInfoAmountCareGivers4049) {
      this.generalInfoAmountCareGivers4049 = generalInfoAmountCareGivers4049.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers5059() generalInfoAmountCareGivers5059} attribute.
     * @param generalInfoAmountCareGivers5059 The value for generalInfoAmountCareGivers5059
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder generalInfoAmountCareGivers5059(int generalInfoAmountCareGivers5059) {
      this.generalInfoAmountCareGivers5059 = generalInfoAmountCareGivers5059;
      return this;
    }

    /**
     * Initializes the optional value {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers5059() generalInfoAmountCareGivers5059} to generalInfoAmountCareGivers5059.
     * @param generalInfoAmountCareGivers5059 The value for generalInfoAmountCareGivers5059
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("generalInfoAmountCareGivers5059")
    @CanIgnoreReturnValue 
    public final Builder generalInfoAmountCareGivers5059(Optional<Integer> generalInfoAmountCareGivers5059) {
      this.generalInfoAmountCareGivers5059 = generalInfoAmountCareGivers5059.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers6064() generalInfoAmountCareGivers6064} attribute.
     * @param generalInfoAmountCareGivers6064 The value for generalInfoAmountCareGivers6064
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder generalInfoAmountCareGivers6064(int generalInfoAmountCareGivers6064) {
      this.generalInfoAmountCareGivers6064 = generalInfoAmountCareGivers6064;
      return this;
    }

    /**
     * Initializes the optional value {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers6064() generalInfoAmountCareGivers6064} to generalInfoAmountCareGivers6064.
     * @param generalInfoAmountCareGivers6064 The value for generalInfoAmountCareGivers6064
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("generalInfoAmountCareGivers6064")
    @CanIgnoreReturnValue 
    public final Builder generalInfoAmountCareGivers6064(Optional<Integer> generalInfoAmountCareGivers6064) {
      this.generalInfoAmountCareGivers6064 = generalInfoAmountCareGivers6064.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers65() generalInfoAmountCareGivers65} attribute.
     * @param generalInfoAmountCareGivers65 The value for generalInfoAmountCareGivers65
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder generalInfoAmountCareGivers65(int generalInfoAmountCareGivers65) {
      this.generalInfoAmountCareGivers65 = generalInfoAmountCareGivers65;
      return this;
    }

    /**
     * Initializes the optional value {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGivers65() generalInfoAmountCareGivers65} to generalInfoAmountCareGivers65.
     * @param generalInfoAmountCareGivers65 The value for generalInfoAmountCareGivers65
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("generalInfoAmountCareGivers65")
    @CanIgnoreReturnValue 
    public final Builder generalInfoAmountCareGivers65(Optional<Integer> generalInfoAmountCareGivers65) {
      this.generalInfoAmountCareGivers65 = generalInfoAmountCareGivers65.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGiversMale() generalInfoAmountCareGiversMale} attribute.
     * @param generalInfoAmountCareGiversMale The value for generalInfoAmountCareGiversMale
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder generalInfoAmountCareGiversMale(int generalInfoAmountCareGiversMale) {
      this.generalInfoAmountCareGiversMale = generalInfoAmountCareGiversMale;
      return this;
    }

    /**
     * Initializes the optional value {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGiversMale() generalInfoAmountCareGiversMale} to generalInfoAmountCareGiversMale.
     * @param generalInfoAmountCareGiversMale The value for generalInfoAmountCareGiversMale
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("generalInfoAmountCareGiversMale")
    @CanIgnoreReturnValue 
    public final Builder generalInfoAmountCareGiversMale(Optional<Integer> generalInfoAmountCareGiversMale) {
      this.generalInfoAmountCareGiversMale = generalInfoAmountCareGiversMale.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGiversFemale() generalInfoAmountCareGiversFemale} attribute.
     * @param generalInfoAmountCareGiversFemale The value for generalInfoAmountCareGiversFemale
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder generalInfoAmountCareGiversFemale(int generalInfoAmountCareGiversFemale) {
      this.generalInfoAmountCareGiversFemale = generalInfoAmountCareGiversFemale;
      return this;
    }

    /**
     * Initializes the optional value {@link BarometerGeneralInfoDto#getGeneralInfoAmountCareGiversFemale() generalInfoAmountCareGiversFemale} to generalInfoAmountCareGiversFemale.
     * @param generalInfoAmountCareGiversFemale The value for generalInfoAmountCareGiversFemale
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("generalInfoAmountCareGiversFemale")
    @CanIgnoreReturnValue 
    public final Builder generalInfoAmountCareGiversFemale(Optional<Integer> generalInfoAmountCareGiversFemale) {
      this.generalInfoAmountCareGiversFemale = generalInfoAmountCareGiversFemale.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableBarometerGeneralInfoDto ImmutableBarometerGeneralInfoDto}.
     * @return An immutable instance of BarometerGeneralInfoDto
     */
    public ImmutableBarometerGeneralInfoDto build() {
      return new ImmutableBarometerGeneralInfoDto(
          generalInfoAmountCareGivers2529,
          generalInfoAmountCareGivers3039,
          generalInfoAmountCareGivers4049,
          generalInfoAmountCareGivers5059,
          generalInfoAmountCareGivers6064,
          generalInfoAmountCareGivers65,
          generalInfoAmountCareGiversMale,
          generalInfoAmountCareGiversFemale);
    }
  }
}

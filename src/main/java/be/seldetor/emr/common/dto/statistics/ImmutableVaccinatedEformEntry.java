package be.seldetor.emr.common.dto.statistics;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of
 * {@link be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry}.
 * <p>Use the builder to create immutable instances:
 * {@code ImmutableVaccinatedEformEntry.builder()}.
 */
@Generated(from = "VaccinatedEformEntry", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
public final class ImmutableVaccinatedEformEntry implements VaccinatedEformEntry {
  private final int total;
  private final int vaccinatedOnce;
  private final int vaccinatedCompletely;

  private ImmutableVaccinatedEformEntry(int total, int vaccinatedOnce, int vaccinatedCompletely) {
    this.total = total;
    this.vaccinatedOnce = vaccinatedOnce;
    this.vaccinatedCompletely = vaccinatedCompletely;
  }

  /**
   * @return The value of the {@code total} attribute
   */
  @Override
  public int getTotal() {
    return total;
  }

  /**
   * @return The value of the {@code vaccinatedOnce} attribute
   */
  @Override
  public int getVaccinatedOnce() {
    return vaccinatedOnce;
  }

  /**
   * @return The value of the {@code vaccinatedCompletely} attribute
   */
  @Override
  public int getVaccinatedCompletely() {
    return vaccinatedCompletely;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry#getTotal() total} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for total
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVaccinatedEformEntry withTotal(int value) {
    if (this.total == value) return this;
    return new ImmutableVaccinatedEformEntry(value, this.vaccinatedOnce, this.vaccinatedCompletely);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry#getVaccinatedOnce() vaccinatedOnce} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for vaccinatedOnce
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVaccinatedEformEntry withVaccinatedOnce(int value) {
    if (this.vaccinatedOnce == value) return this;
    return new ImmutableVaccinatedEformEntry(this.total, value, this.vaccinatedCompletely);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry#getVaccinatedCompletely() vaccinatedCompletely} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for vaccinatedCompletely
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVaccinatedEformEntry withVaccinatedCompletely(int value) {
    if (this.vaccinatedCompletely == value) return this;
    return new ImmutableVaccinatedEformEntry(this.total, this.vaccinatedOnce, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableVaccinatedEformEntry} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVaccinatedEformEntry
        && equalTo(0, (ImmutableVaccinatedEformEntry) another);
  }

  private boolean equalTo(int synthetic, ImmutableVaccinatedEformEntry another) {
    return total == another.total
        && vaccinatedOnce == another.vaccinatedOnce
        && vaccinatedCompletely == another.vaccinatedCompletely;
  }

  /**
   * Computes a hash code from attributes: {@code total}, {@code vaccinatedOnce}, {@code vaccinatedCompletely}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + total;
    h += (h << 5) + vaccinatedOnce;
    h += (h << 5) + vaccinatedCompletely;
    return h;
  }

  /**
   * Prints the immutable value {@code VaccinatedEformEntry} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "VaccinatedEformEntry{"
        + "total=" + total
        + ", vaccinatedOnce=" + vaccinatedOnce
        + ", vaccinatedCompletely=" + vaccinatedCompletely
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link VaccinatedEformEntry} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable VaccinatedEformEntry instance
   */
  public static ImmutableVaccinatedEformEntry copyOf(VaccinatedEformEntry instance) {
    if (instance instanceof ImmutableVaccinatedEformEntry) {
      return (ImmutableVaccinatedEformEntry) instance;
    }
    return ImmutableVaccinatedEformEntry.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableVaccinatedEformEntry ImmutableVaccinatedEformEntry}.
   * <pre>
   * ImmutableVaccinatedEformEntry.builder()
   *    .total(int)
   *    .vaccinatedOnce(int)
   *    .vaccinatedCompletely(int)
   *    .build();
   * </pre>
   * @return A new ImmutableVaccinatedEformEntry builder
   */
  public static ImmutableVaccinatedEformEntry.Builder builder() {
    return new ImmutableVaccinatedEformEntry.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableVaccinatedEformEntry ImmutableVaccinatedEformEntry}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "VaccinatedEformEntry", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private int total;
    private int vaccinatedOnce;
    private int vaccinatedCompletely;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code VaccinatedEformEntry} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(VaccinatedEformEntry instance) {
      Objects.requireNonNull(instance, "instance");
      total(instance.getTotal());
      vaccinatedOnce(instance.getVaccinatedOnce());
      vaccinatedCompletely(instance.getVaccinatedCompletely());
      return this;
    }

    /**
     * Initializes the value for the {@link be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry#getTotal() total} attribute.
     * @param total The value for total 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder total(int total) {
      this.total = total;
      return this;
    }

    /**
     * Initializes the value for the {@link be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry#getVaccinatedOnce() vaccinatedOnce} attribute.
     * @param vaccinatedOnce The value for vaccinatedOnce 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder vaccinatedOnce(int vaccinatedOnce) {
      this.vaccinatedOnce = vaccinatedOnce;
      return this;
    }

    /**
     * Initializes the value for the {@link be.seldetor.emr.common.dto.statistics.VaccinatedEformEntry#getVaccinatedCompletely() vaccinatedCompletely} attribute.
     * @param vaccinatedCompletely The value for vaccinatedCompletely 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder vaccinatedCompletely(int vaccinatedCompletely) {
      this.vaccinatedCompletely = vaccinatedCompletely;
      return this;
    }

    /**
     * Builds a new {@link ImmutableVaccinatedEformEntry ImmutableVaccinatedEformEntry}.
     * @return An immutable instance of VaccinatedEformEntry
     */
    public ImmutableVaccinatedEformEntry build() {
      return new ImmutableVaccinatedEformEntry(total, vaccinatedOnce, vaccinatedCompletely);
    }
  }
}

package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Booleans;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "BulkUpsertPatientsResponse", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableBulkUpsertPatientsResponse
    implements BulkUpsertPatientsResponse
{
  private final boolean error;
  private final ImmutableList<HelenaProUpdatedPatient> patients;

  private ImmutableBulkUpsertPatientsResponse(
      boolean error,
      ImmutableList<HelenaProUpdatedPatient> patients)
  {
    this.error = error;
    this.patients = patients;
  }

  @JsonProperty("error")
  @Override
  public boolean getError()
  {
    return error;
  }

  @JsonProperty("patients")
  @Override
  public ImmutableList<HelenaProUpdatedPatient> getPatients()
  {
    return patients;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BulkUpsertPatientsResponse#getError() error} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for error
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBulkUpsertPatientsResponse withError(boolean value)
  {
    if (this.error == value) {
      return this;
    }
    return new ImmutableBulkUpsertPatientsResponse(value, this.patients);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link BulkUpsertPatientsResponse#getPatients() patients}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkUpsertPatientsResponse withPatients(HelenaProUpdatedPatient... elements)
  {
    ImmutableList<HelenaProUpdatedPatient> newValue = ImmutableList.copyOf(elements);
    return new ImmutableBulkUpsertPatientsResponse(this.error, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link BulkUpsertPatientsResponse#getPatients() patients}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of patients elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkUpsertPatientsResponse withPatients(Iterable<? extends HelenaProUpdatedPatient> elements)
  {
    if (this.patients == elements) {
      return this;
    }
    ImmutableList<HelenaProUpdatedPatient> newValue = ImmutableList.copyOf(elements);
    return new ImmutableBulkUpsertPatientsResponse(this.error, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableBulkUpsertPatientsResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) {
      return true;
    }
    return another instanceof ImmutableBulkUpsertPatientsResponse
        && equalTo(0, (ImmutableBulkUpsertPatientsResponse) another);
  }

  private boolean equalTo(int synthetic, ImmutableBulkUpsertPatientsResponse another)
  {
    return error == another.error
        && patients.equals(another.patients);
  }

  /**
   * Computes a hash code from attributes: {@code error}, {@code patients}.
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    int h = 5381;
    h += (h << 5) + Booleans.hashCode(error);
    h += (h << 5) + patients.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code BulkUpsertPatientsResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString()
  {
    return MoreObjects.toStringHelper("BulkUpsertPatientsResponse")
        .omitNullValues()
        .add("error", error)
        .add("patients", patients)
        .toString();
  }

  /**
   * Mutable holder filled by Jackson before the immutable instance is built.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "BulkUpsertPatientsResponse", generator = "Immutables")
  static final class Json implements BulkUpsertPatientsResponse
  {
    boolean error;
    boolean errorIsSet;
    @Nullable List<HelenaProUpdatedPatient> patients = ImmutableList.of();

    Json()
    {
    }

    @JsonProperty("error")
    public void setError(boolean error)
    {
      this.error = error;
      this.errorIsSet = true;
    }

    @JsonProperty("patients")
    public void setPatients(List<HelenaProUpdatedPatient> patients)
    {
      this.patients = patients;
    }

    @Override
    public boolean getError() { throw new UnsupportedOperationException(); }

    @Override
    public List<HelenaProUpdatedPatient> getPatients() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableBulkUpsertPatientsResponse fromJson(Json json)
  {
    ImmutableBulkUpsertPatientsResponse.Builder builder = ImmutableBulkUpsertPatientsResponse.builder();
    if (json.errorIsSet) {
      builder.error(json.error);
    }
    if (json.patients != null) {
      builder.addAllPatients(json.patients);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link BulkUpsertPatientsResponse} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BulkUpsertPatientsResponse instance
   */
  public static ImmutableBulkUpsertPatientsResponse copyOf(BulkUpsertPatientsResponse instance)
  {
    if (instance instanceof ImmutableBulkUpsertPatientsResponse) {
      return (ImmutableBulkUpsertPatientsResponse) instance;
    }
    return ImmutableBulkUpsertPatientsResponse.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableBulkUpsertPatientsResponse ImmutableBulkUpsertPatientsResponse}.
   * <pre>
   * ImmutableBulkUpsertPatientsResponse.builder()
   *    .error(boolean) // required {@link BulkUpsertPatientsResponse#getError() error}
   *    .addPatients|addAllPatients(be.seldetor.emr.common.dto.helenaprocalendar.HelenaProUpdatedPatient) // {@link BulkUpsertPatientsResponse#getPatients() patients} elements
   *    .build();
   * </pre>
   * @return A new ImmutableBulkUpsertPatientsResponse builder
   */
  public static ImmutableBulkUpsertPatientsResponse.Builder builder()
  {
    return new ImmutableBulkUpsertPatientsResponse.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableBulkUpsertPatientsResponse ImmutableBulkUpsertPatientsResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "BulkUpsertPatientsResponse", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder
  {
    private static final long INIT_BIT_ERROR = 0x1L;
    private long initBits = 0x1L;

    private boolean error;
    private ImmutableList.Builder<HelenaProUpdatedPatient> patients = ImmutableList.builder();

    private Builder()
    {
    }

    /**
     * Fill a builder with attribute values from the provided {@code BulkUpsertPatientsResponse} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final ImmutableBulkUpsertPatientsResponse.Builder from(BulkUpsertPatientsResponse instance)
    {
      Objects.requireNonNull(instance, "instance");
      error(instance.getError());
      addAllPatients(instance.getPatients());
      return this;
    }

    /**
     * Initializes the value for the {@link BulkUpsertPatientsResponse#getError() error} attribute.
     * @param error The value for error 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("error")
    @CanIgnoreReturnValue
    public final ImmutableBulkUpsertPatientsResponse.Builder error(boolean error)
    {
      this.error = error;
      initBits &= ~INIT_BIT_ERROR;
      return this;
    }

    /**
     * Adds one element to {@link BulkUpsertPatientsResponse#getPatients() patients} list.
     * @param element A patients element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final ImmutableBulkUpsertPatientsResponse.Builder addPatients(HelenaProUpdatedPatient element)
    {
      this.patients.add(element);
      return this;
    }

    /**
     * Adds elements to {@link BulkUpsertPatientsResponse#getPatients() patients} list.
     * @param elements An array of patients elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final ImmutableBulkUpsertPatientsResponse.Builder addPatients(HelenaProUpdatedPatient... elements)
    {
      this.patients.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link BulkUpsertPatientsResponse#getPatients() patients} list.
     * @param elements An iterable of patients elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("patients")
    @CanIgnoreReturnValue
    public final ImmutableBulkUpsertPatientsResponse.Builder patients(Iterable<? extends HelenaProUpdatedPatient> elements)
    {
      this.patients = ImmutableList.builder();
      return addAllPatients(elements);
    }

    /**
     * Adds elements to {@link BulkUpsertPatientsResponse#getPatients() patients} list.
     * @param elements An iterable of patients elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final ImmutableBulkUpsertPatientsResponse.Builder addAllPatients(Iterable<? extends HelenaProUpdatedPatient> elements)
    {
      this.patients.addAll(elements);
      return this;
    }

    /**
     * Builds a new {@link ImmutableBulkUpsertPatientsResponse ImmutableBulkUpsertPatientsResponse}.
     * @return An immutable instance of BulkUpsertPatientsResponse
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableBulkUpsertPatientsResponse build()
    {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableBulkUpsertPatientsResponse(error, patients.build());
    }

    private String formatRequiredAttributesMessage()
    {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ERROR) != 0) attributes.add("error");
      return "Cannot build BulkUpsertPatientsResponse, some of required attributes are not set " + attributes;
    }
  }
}

package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.LocalDate;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "Hospitalisation", generator = "Immutables")
@Immutable
public final class ImmutableHospitalisation implements Hospitalisation {
  private final LocalDate encounterDate;
  private final LocalDate dischargeDate;
  private final String name;
  private final String identifier;
  private final Address address;

  private ImmutableHospitalisation(
      LocalDate encounterDate, LocalDate dischargeDate, String name, String identifier, Address address) {
    this.encounterDate = encounterDate;
    this.dischargeDate = dischargeDate;
    this.name = name;
    this.identifier = identifier;
    this.address = address;
  }

  /**
   * @return The value of the {@code encounterDate} attribute
   */
  @JsonProperty("encounterDate")
  @Override
  public LocalDate getEncounterDate() {
    return encounterDate;
  }

  /**
   * @return The value of the {@code dischargeDate} attribute
   */
  @JsonProperty("dischargeDate")
  @Override
  public LocalDate getDischargeDate() {
    return dischargeDate;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty("name")
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code identifier} attribute
   */
  @JsonProperty("identifier")
  @Override
  public String getIdentifier() {
    return identifier;
  }

  /**
   * @return The value of the {@code address} attribute
   */
  @JsonProperty("address")
  @Override
  public Address getAddress() {
    return address;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Hospitalisation#getEncounterDate() encounterDate} attribute.
   * Returns {@code this} if the same reference is given.
   * @param value A new value for encounterDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHospitalisation withEncounterDate(LocalDate value) {
    if (this.encounterDate == value) return this;
    return new ImmutableHospitalisation(value, this.dischargeDate, this.name, this.identifier, this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Hospitalisation#getDischargeDate() dischargeDate} attribute.
   * Returns {@code this} if the same reference is given.
   * @param value A new value for dischargeDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHospitalisation withDischargeDate(LocalDate value) {
    if (this.dischargeDate == value) return this;
    return new ImmutableHospitalisation(this.encounterDate, value, this.name, this.identifier, this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Hospitalisation#getName() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHospitalisation withName(String value) {
    if (Objects.equals(this.name, value)) return this;
    return new ImmutableHospitalisation(this.encounterDate, this.dischargeDate, value, this.identifier, this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Hospitalisation#getIdentifier() identifier} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for identifier
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHospitalisation withIdentifier(String value) {
    if (Objects.equals(this.identifier, value)) return this;
    return new ImmutableHospitalisation(this.encounterDate, this.dischargeDate, this.name, value, this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Hospitalisation#getAddress() address} attribute.
   * Returns {@code this} if the same reference is given.
   * @param value A new value for address
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHospitalisation withAddress(Address value) {
    if (this.address == value) return this;
    return new ImmutableHospitalisation(this.encounterDate, this.dischargeDate, this.name, this.identifier, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableHospitalisation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableHospitalisation
        && equalTo(0, (ImmutableHospitalisation) another);
  }

  private boolean equalTo(int synthetic, ImmutableHospitalisation another) {
    return Objects.equals(encounterDate, another.encounterDate)
        && Objects.equals(dischargeDate, another.dischargeDate)
        && Objects.equals(name, another.name)
        && Objects.equals(identifier, another.identifier)
        && Objects.equals(address, another.address);
  }

  /**
   * Computes a hash code from attributes: {@code encounterDate}, {@code dischargeDate}, {@code name}, {@code identifier}, {@code address}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(encounterDate);
    h += (h << 5) + Objects.hashCode(dischargeDate);
    h += (h << 5) + Objects.hashCode(name);
    h += (h << 5) + Objects.hashCode(identifier);
    h += (h << 5) + Objects.hashCode(address);
    return h;
  }

  /**
   * Prints the immutable value {@code Hospitalisation{encounterDate=encounterDate, dischargeDate=dischargeDate, name=name, identifier=identifier, address=address}}.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Hospitalisation{"
        + "encounterDate=" + encounterDate
        + ", dischargeDate=" + dischargeDate
        + ", name=" + name
        + ", identifier=" + identifier
        + ", address=" + address
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link Hospitalisation} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Hospitalisation instance
   */
  public static ImmutableHospitalisation copyOf(Hospitalisation instance) {
    if (instance instanceof ImmutableHospitalisation) {
      return (ImmutableHospitalisation) instance;
    }
    return ImmutableHospitalisation.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableHospitalisation ImmutableHospitalisation}.
   * @return A new ImmutableHospitalisation builder
   */
  public static ImmutableHospitalisation.Builder builder() {
    return new ImmutableHospitalisation.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableHospitalisation ImmutableHospitalisation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Hospitalisation", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable LocalDate encounterDate;
    private @Nullable LocalDate dischargeDate;
    private @Nullable String name;
    private @Nullable String identifier;
    private @Nullable Address address;

    private Builder() {
    }

    /**
     * Fills this builder with the attribute values of the given instance; null values are skipped.
     * @param instance The instance to copy values from
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Hospitalisation instance) {
      Objects.requireNonNull(instance, "instance");
      LocalDate encounterDateValue = instance.getEncounterDate();
      if (encounterDateValue != null) {
        encounterDate(encounterDateValue);
      }
      LocalDate dischargeDateValue = instance.getDischargeDate();
      if (dischargeDateValue != null) {
        dischargeDate(dischargeDateValue);
      }
      String nameValue = instance.getName();
      if (nameValue != null) {
        name(nameValue);
      }
      String identifierValue = instance.getIdentifier();
      if (identifierValue != null) {
        identifier(identifierValue);
      }
      Address addressValue = instance.getAddress();
      if (addressValue != null) {
        address(addressValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Hospitalisation#getEncounterDate() encounterDate} attribute.
     * @param encounterDate The value for encounterDate 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("encounterDate")
    @CanIgnoreReturnValue 
    public final Builder encounterDate(LocalDate encounterDate) {
      this.encounterDate = encounterDate;
      return this;
    }

    /**
     * Initializes the value for the {@link Hospitalisation#getDischargeDate() dischargeDate} attribute.
     * @param dischargeDate The value for dischargeDate 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("dischargeDate")
    @CanIgnoreReturnValue 
    public final Builder dischargeDate(LocalDate dischargeDate) {
      this.dischargeDate = dischargeDate;
      return this;
    }

    /**
     * Initializes the value for the {@link Hospitalisation#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("name")
    @CanIgnoreReturnValue 
    public final Builder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * Initializes the value for the {@link Hospitalisation#getIdentifier() identifier} attribute.
     * @param identifier The value for identifier 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("identifier")
    @CanIgnoreReturnValue 
    public final Builder identifier(String identifier) {
      this.identifier = identifier;
      return this;
    }

    /**
     * Initializes the value for the {@link Hospitalisation#getAddress() address} attribute.
     * @param address The value for address 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("address")
    @CanIgnoreReturnValue 
    public final Builder address(Address address) {
      this.address = address;
      return this;
    }

    /**
     * Builds a new {@link ImmutableHospitalisation ImmutableHospitalisation}.
     * @return An immutable instance of Hospitalisation
     */
    public ImmutableHospitalisation build() {
      return new ImmutableHospitalisation(encounterDate, dischargeDate, name, identifier, address);
    }
  }

  /**
   * Mutable holder used only for Jackson deserialization; its getters are not meant to be called.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Hospitalisation", generator = "Immutables")
  static final class Json implements Hospitalisation {
    @Nullable LocalDate encounterDate;
    @Nullable LocalDate dischargeDate;
    @Nullable String name;
    @Nullable String identifier;
    @Nullable Address address;

    @JsonProperty("encounterDate") 
    public void setEncounterDate(LocalDate encounterDate) {
      this.encounterDate = encounterDate;
    }

    @JsonProperty("dischargeDate") 
    public void setDischargeDate(LocalDate dischargeDate) {
      this.dischargeDate = dischargeDate;
    }

    @JsonProperty("name") 
    public void setName(String name) {
      this.name = name;
    }

    @JsonProperty("identifier") 
    public void setIdentifier(String identifier) {
      this.identifier = identifier;
    }

    @JsonProperty("address") 
    public void setAddress(Address address) {
      this.address = address;
    }

    @Override
    public LocalDate getEncounterDate() { throw new UnsupportedOperationException(); }
    @Override
    public LocalDate getDischargeDate() { throw new UnsupportedOperationException(); }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
    @Override
    public String getIdentifier() { throw new UnsupportedOperationException(); }
    @Override
    public Address getAddress() { throw new UnsupportedOperationException(); }
  }

  /**
   * Builds an instance from the deserialized holder, applying only the properties that were present.
   * @param json A JSON-bindable data structure
   * @return An immutable instance of Hospitalisation
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING) 
  static ImmutableHospitalisation fromJson(Json json) {
    Builder builder = ImmutableHospitalisation.builder();
    if (json.encounterDate != null) {
      builder.encounterDate(json.encounterDate);
    }
    if (json.dischargeDate != null) {
      builder.dischargeDate(json.dischargeDate);
    }
    if (json.name != null) {
      builder.name(json.name);
    }
    if (json.identifier != null) {
      builder.identifier(json.identifier);
    }
    if (json.address != null) {
      builder.address(json.address);
    }
    return builder.build();
  }
}

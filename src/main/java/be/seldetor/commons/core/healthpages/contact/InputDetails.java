package be.seldetor.commons.core.healthpages.contact;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@Generated(from = "Details", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class InputDetails implements Details {
  private final boolean outOfOffice;
  private final @Nullable String agenda;
  private final @Nullable String website;

  private InputDetails(
      boolean outOfOffice,
      @Nullable String agenda,
      @Nullable String website) {
    this.outOfOffice = outOfOffice;
    this.agenda = agenda;
    this.website = website;
  }

  @JsonProperty("outOfOffice")
  @Override
  public boolean isOutOfOffice() {
    return outOfOffice;
  }

  @JsonProperty("agenda")
  @Override
  public Optional<String> getAgenda() {
    return Optional.ofNullable(agenda);
  }

  @JsonProperty("website")
  @Override
  public Optional<String> getWebsite() {
    return Optional.ofNullable(website);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Details#isOutOfOffice() outOfOffice} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for outOfOffice
   * @return A modified copy of the {@code this} object
   */
  public final InputDetails withOutOfOffice(boolean value) {
    if (this.outOfOffice == value) return this;
    return new InputDetails(value, this.agenda, this.website);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link Details#getAgenda() agenda} attribute.
   * @param value The value for agenda
   * @return A modified copy of {@code this} object
   */
  public final InputDetails withAgenda(String value) {
    String newValue = Objects.requireNonNull(value, "agenda");
    if (Objects.equals(this.agenda, newValue)) return this;
    return new InputDetails(this.outOfOffice, newValue, this.website);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Details#getAgenda() agenda} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for agenda
   * @return A modified copy of {@code this} object
   */
  public final InputDetails withAgenda(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.agenda, value)) return this;
    return new InputDetails(this.outOfOffice, value, this.website);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link Details#getWebsite() website} attribute.
   * @param value The value for website
   * @return A modified copy of {@code this} object
   */
  public final InputDetails withWebsite(String value) {
    String newValue = Objects.requireNonNull(value, "website");
    if (Objects.equals(this.website, newValue)) return this;
    return new InputDetails(this.outOfOffice, this.agenda, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Details#getWebsite() website} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for website
   * @return A modified copy of {@code this} object
   */
  public final InputDetails withWebsite(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.website, value)) return this;
    return new InputDetails(this.outOfOffice, this.agenda, value);
  }

  /**
   * This instance is equal to all instances of {@code InputDetails} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof InputDetails
        && equalsByValue((InputDetails) another);
  }

  private boolean equalsByValue(InputDetails another) {
    return outOfOffice == another.outOfOffice
        && Objects.equals(agenda, another.agenda)
        && Objects.equals(website, another.website);
  }

  /**
   * Computes a hash code from attributes: {@code outOfOffice}, {@code agenda}, {@code website}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Boolean.hashCode(outOfOffice);
    h += (h << 5) + Objects.hashCode(agenda);
    h += (h << 5) + Objects.hashCode(website);
    return h;
  }

  /**
   * Prints the immutable value {@code Details} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("Details{");
    builder.append("outOfOffice=").append(outOfOffice);
    if (agenda != null) {
      builder.append(", ");
      builder.append("agenda=").append(agenda);
    }
    if (website != null) {
      builder.append(", ");
      builder.append("website=").append(website);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Generated(from = "Details", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  static final class Json implements Details {
    @JsonIgnore boolean _outOfOffice;
    @JsonIgnore boolean outOfOfficeIsSet;
    @JsonIgnore @Nullable Optional<String> _agenda = Optional.empty();
    @JsonIgnore @Nullable Optional<String> _website = Optional.empty();

    @JsonProperty("outOfOffice")
    public void setOutOfOffice(boolean outOfOffice) {
      this._outOfOffice = outOfOffice;
      this.outOfOfficeIsSet = true;
    }

    @JsonProperty("agenda")
    public void setAgenda(Optional<String> agenda) {
      this._agenda = agenda;
    }

    @JsonProperty("website")
    public void setWebsite(Optional<String> website) {
      this._website = website;
    }

    @Override
    public boolean isOutOfOffice() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getAgenda() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getWebsite() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputDetails fromJson(Json json) {
    Builder builder = InputDetails.builder();
    if (json.outOfOfficeIsSet) {
      builder.outOfOffice(json._outOfOffice);
    }
    if (json._agenda != null) {
      builder.agenda(json._agenda);
    }
    if (json._website != null) {
      builder.website(json._website);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link Details} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Details instance
   */
  public static InputDetails copyOf(Details instance) {
    if (instance instanceof InputDetails) {
      return (InputDetails) instance;
    }
    return InputDetails.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputDetails InputDetails}.
   * <pre>
   * InputDetails.builder()
   *    .outOfOffice(boolean) // required {@link Details#isOutOfOffice() outOfOffice}
   *    .agenda(String) // optional {@link Details#getAgenda() agenda}
   *    .website(String) // optional {@link Details#getWebsite() website}
   *    .build();
   * </pre>
   * @return A new InputDetails builder
   */
  public static InputDetails.Builder builder() {
    return new InputDetails.Builder();
  }

  /**
   * Builds instances of type {@link InputDetails InputDetails}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Details", generator = "Immutables")
  public static final class Builder {
    private boolean outOfOffice;
    private @Nullable String agenda;
    private @Nullable String website;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Details} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(Details instance) {
      Objects.requireNonNull(instance, "instance");
      outOfOffice(instance.isOutOfOffice());
      Optional<String> agendaOptional = instance.getAgenda();
      if (agendaOptional.isPresent()) {
        agenda(agendaOptional);
      }
      Optional<String> websiteOptional = instance.getWebsite();
      if (websiteOptional.isPresent()) {
        website(websiteOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Details#isOutOfOffice() outOfOffice} attribute.
     * @param outOfOffice The value for outOfOffice 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("outOfOffice")
    @CanIgnoreReturnValue
    public final Builder outOfOffice(boolean outOfOffice) {
      this.outOfOffice = outOfOffice;
      return this;
    }

    /**
     * Initializes the optional value {@link Details#getAgenda() agenda} to agenda.
     * @param agenda The value for agenda
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder agenda(String agenda) {
      this.agenda = Objects.requireNonNull(agenda, "agenda");
      return this;
    }

    /**
     * Initializes the optional value {@link Details#getAgenda() agenda} to agenda.
     * @param agenda The value for agenda
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("agenda")
    @CanIgnoreReturnValue
    public final Builder agenda(Optional<String> agenda) {
      this.agenda = agenda.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link Details#getWebsite() website} to website.
     * @param website The value for website
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder website(String website) {
      this.website = Objects.requireNonNull(website, "website");
      return this;
    }

    /**
     * Initializes the optional value {@link Details#getWebsite() website} to website.
     * @param website The value for website
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("website")
    @CanIgnoreReturnValue
    public final Builder website(Optional<String> website) {
      this.website = website.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link InputDetails InputDetails}.
     * @return An immutable instance of Details
     */
    public InputDetails build() {
      return new InputDetails(outOfOffice, agenda, website);
    }
  }
}

package be.seldetor.emr.common.dto.feature.nationalregistery.search;

import be.seldetor.emr.common.enums.Gender;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(
    from = "SearchNationalRegistryRequest",
    generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableSearchNationalRegistryRequest implements SearchNationalRegistryRequest {
  private final String lastName;
  private final String firstName;
  private final String middleName;
  private final String birthDateAsIsoString;
  private final Gender gender;
  private final int variation;

  private ImmutableSearchNationalRegistryRequest(
      @Nullable String lastName,
      @Nullable String firstName,
      @Nullable String middleName,
      @Nullable String birthDateAsIsoString,
      @Nullable Gender gender,
      int variation) {
    this.lastName = lastName;
    this.firstName = firstName;
    this.middleName = middleName;
    this.birthDateAsIsoString = birthDateAsIsoString;
    this.gender = gender;
    this.variation = variation;
  }

  /**
   * @return The value of the {@code lastName} attribute
   */
  @JsonProperty("lastName")
  @Override
  public String getLastName() {
    return lastName;
  }

  /**
   * @return The value of the {@code firstName} attribute
   */
  @JsonProperty("firstName")
  @Override
  public String getFirstName() {
    return firstName;
  }

  /**
   * @return The value of the {@code middleName} attribute
   */
  @JsonProperty("middleName")
  @Override
  public String getMiddleName() {
    return middleName;
  }

  /**
   * @return The value of the {@code birthDateAsIsoString} attribute
   */
  @JsonProperty("birthDateAsIsoString")
  @Override
  public String getBirthDateAsIsoString() {
    return birthDateAsIsoString;
  }

  /**
   * @return The value of the {@code gender} attribute
   */
  @JsonProperty("gender")
  @Override
  public Gender getGender() {
    return gender;
  }

  /**
   * @return The value of the {@code variation} attribute
   */
  @JsonProperty("variation")
  @Override
  public int getVariation() {
    return variation;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SearchNationalRegistryRequest#getLastName() lastName} attribute. An equals check used to prevent
   * copying of the same value by returning {@code this}.
   *
   * @param value A new value for lastName (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableSearchNationalRegistryRequest withLastName(@Nullable String value) {
    if (Objects.equals(this.lastName, value)) return this;
    return new ImmutableSearchNationalRegistryRequest(
        value,
        this.firstName,
        this.middleName,
        this.birthDateAsIsoString,
        this.gender,
        this.variation);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SearchNationalRegistryRequest#getFirstName() firstName} attribute. An equals check used to prevent
   * copying of the same value by returning {@code this}.
   *
   * @param value A new value for firstName (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableSearchNationalRegistryRequest withFirstName(@Nullable String value) {
    if (Objects.equals(this.firstName, value)) return this;
    return new ImmutableSearchNationalRegistryRequest(
        this.lastName,
        value,
        this.middleName,
        this.birthDateAsIsoString,
        this.gender,
        this.variation);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SearchNationalRegistryRequest#getMiddleName() middleName} attribute. An equals check used to prevent
   * copying of the same value by returning {@code this}.
   *
   * @param value A new value for middleName (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableSearchNationalRegistryRequest withMiddleName(@Nullable String value) {
    if (Objects.equals(this.middleName, value)) return this;
    return new ImmutableSearchNationalRegistryRequest(
        this.lastName,
        this.firstName,
        value,
        this.birthDateAsIsoString,
        this.gender,
        this.variation);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SearchNationalRegistryRequest#getBirthDateAsIsoString() birthDateAsIsoString} attribute. An equals
   * check used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for birthDateAsIsoString (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableSearchNationalRegistryRequest withBirthDateAsIsoString(@Nullable String value) {
    if (Objects.equals(this.birthDateAsIsoString, value)) return this;
    return new ImmutableSearchNationalRegistryRequest(
        this.lastName,
        this.firstName,
        this.middleName,
        value,
        this.gender,
        this.variation);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SearchNationalRegistryRequest#getGender() gender} attribute. An equals check used to prevent copying
   * of the same value by returning {@code this}.
   *
   * @param value A new value for gender (can be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableSearchNationalRegistryRequest withGender(@Nullable Gender value) {
    if (this.gender == value) return this;
    return new ImmutableSearchNationalRegistryRequest(
        this.lastName,
        this.firstName,
        this.middleName,
        this.birthDateAsIsoString,
        value,
        this.variation);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SearchNationalRegistryRequest#getVariation() variation} attribute. An equals check used to prevent
   * copying of the same value by returning {@code this}.
   *
   * @param value A new value for variation
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableSearchNationalRegistryRequest withVariation(int value) {
    if (this.variation == value) return this;
    return new ImmutableSearchNationalRegistryRequest(
        this.lastName,
        this.firstName,
        this.middleName,
        this.birthDateAsIsoString,
        this.gender,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableSearchNationalRegistryRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSearchNationalRegistryRequest
        && equalTo(0, (ImmutableSearchNationalRegistryRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableSearchNationalRegistryRequest another) {
    return Objects.equals(lastName, another.lastName)
        && Objects.equals(firstName, another.firstName)
        && Objects.equals(middleName, another.middleName)
        && Objects.equals(birthDateAsIsoString, another.birthDateAsIsoString)
        && Objects.equals(gender, another.gender)
        && variation == another.variation;
  }

  /**
   * Computes a hash code from attributes: {@code lastName}, {@code firstName}, {@code middleName}, {@code birthDateAsIsoString}, {@code gender}, {@code variation}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(lastName);
    h += (h << 5) + Objects.hashCode(firstName);
    h += (h << 5) + Objects.hashCode(middleName);
    h += (h << 5) + Objects.hashCode(birthDateAsIsoString);
    h += (h << 5) + Objects.hashCode(gender);
    h += (h << 5) + variation;
    return h;
  }

  /**
   * Prints the immutable value {@code SearchNationalRegistryRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "SearchNationalRegistryRequest{"
        + "lastName=" + lastName
        + ", firstName=" + firstName
        + ", middleName=" + middleName
        + ", birthDateAsIsoString=" + birthDateAsIsoString
        + ", gender=" + gender
        + ", variation=" + variation
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "SearchNationalRegistryRequest", generator = "Immutables")
  static final class Json implements SearchNationalRegistryRequest {
    @Nullable String lastName;
    @Nullable String firstName;
    @Nullable String middleName;
    @Nullable String birthDateAsIsoString;
    @Nullable Gender gender;
    int variation;
    boolean variationIsSet;
    @JsonProperty("lastName")
    public void setLastName(String lastName) {
      this.lastName = lastName;
    }
    @JsonProperty("firstName")
    public void setFirstName(String firstName) {
      this.firstName = firstName;
    }
    @JsonProperty("middleName")
    public void setMiddleName(String middleName) {
      this.middleName = middleName;
    }
    @JsonProperty("birthDateAsIsoString")
    public void setBirthDateAsIsoString(String birthDateAsIsoString) {
      this.birthDateAsIsoString = birthDateAsIsoString;
    }
    @JsonProperty("gender")
    public void setGender(Gender gender) {
      this.gender = gender;
    }
    @JsonProperty("variation")
    public void setVariation(int variation) {
      this.variation = variation;
      this.variationIsSet = true;
    }
    @Override
    public String getLastName() { throw new UnsupportedOperationException(); }
    @Override
    public String getFirstName() { throw new UnsupportedOperationException(); }
    @Override
    public String getMiddleName() { throw new UnsupportedOperationException(); }
    @Override
    public String getBirthDateAsIsoString() { throw new UnsupportedOperationException(); }
    @Override
    public Gender getGender() { throw new UnsupportedOperationException(); }
    @Override
    public int getVariation() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableSearchNationalRegistryRequest fromJson(Json json) {
    ImmutableSearchNationalRegistryRequest.Builder builder = ImmutableSearchNationalRegistryRequest.builder();
    if (json.lastName != null) {
      builder.lastName(json.lastName);
    }
    if (json.firstName != null) {
      builder.firstName(json.firstName);
    }
    if (json.middleName != null) {
      builder.middleName(json.middleName);
    }
    if (json.birthDateAsIsoString != null) {
      builder.birthDateAsIsoString(json.birthDateAsIsoString);
    }
    if (json.gender != null) {
      builder.gender(json.gender);
    }
    if (json.variationIsSet) {
      builder.variation(json.variation);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link SearchNationalRegistryRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SearchNationalRegistryRequest instance
   */
  public static ImmutableSearchNationalRegistryRequest copyOf(SearchNationalRegistryRequest instance) {
    if (instance instanceof ImmutableSearchNationalRegistryRequest) {
      return (ImmutableSearchNationalRegistryRequest) instance;
    }
    return ImmutableSearchNationalRegistryRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSearchNationalRegistryRequest ImmutableSearchNationalRegistryRequest}.
   * <pre>
   * ImmutableSearchNationalRegistryRequest.builder()
   *    .lastName(String | null) // nullable {@link SearchNationalRegistryRequest#getLastName() lastName}
   *    .firstName(String | null) // nullable {@link SearchNationalRegistryRequest#getFirstName() firstName}
   *    .middleName(String | null) // nullable {@link SearchNationalRegistryRequest#getMiddleName() middleName}
   *    .birthDateAsIsoString(String | null) // nullable {@link SearchNationalRegistryRequest#getBirthDateAsIsoString() birthDateAsIsoString}
   *    .gender(be.seldetor.emr.common.enums.Gender | null) // nullable {@link SearchNationalRegistryRequest#getGender() gender}
   *    .variation(int) // {@link SearchNationalRegistryRequest#getVariation() variation} 
   *    .build();
   * </pre>
   * @return A new ImmutableSearchNationalRegistryRequest builder
   */
  public static ImmutableSearchNationalRegistryRequest.Builder builder() {
    return new ImmutableSearchNationalRegistryRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSearchNationalRegistryRequest ImmutableSearchNationalRegistryRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "SearchNationalRegistryRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String lastName;
    private @Nullable String firstName;
    private @Nullable String middleName;
    private @Nullable String birthDateAsIsoString;
    private @Nullable Gender gender;
    private int variation;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code be.seldetor.emr.common.dto.feature.nationalregistery.search.SearchNationalRegistryRequest} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(SearchNationalRegistryRequest instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable String lastNameValue = instance.getLastName();
      if (lastNameValue != null) {
        lastName(lastNameValue);
      }
      @Nullable String firstNameValue = instance.getFirstName();
      if (firstNameValue != null) {
        firstName(firstNameValue);
      }
      @Nullable String middleNameValue = instance.getMiddleName();
      if (middleNameValue != null) {
        middleName(middleNameValue);
      }
      @Nullable String birthDateAsIsoStringValue = instance.getBirthDateAsIsoString();
      if (birthDateAsIsoStringValue != null) {
        birthDateAsIsoString(birthDateAsIsoStringValue);
      }
      @Nullable Gender genderValue = instance.getGender();
      if (genderValue != null) {
        gender(genderValue);
      }
      variation(instance.getVariation());
      return this;
    }

    /**
     * Initializes the value for the {@link SearchNationalRegistryRequest#getLastName() lastName} attribute.
     * @param lastName The value for lastName (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("lastName")
    @CanIgnoreReturnValue 
    public final Builder lastName(@Nullable String lastName) {
      this.lastName = lastName;
      return this;
    }

    /**
     * Initializes the value for the {@link SearchNationalRegistryRequest#getFirstName() firstName} attribute.
     * @param firstName The value for firstName (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("firstName")
    @CanIgnoreReturnValue 
    public final Builder firstName(@Nullable String firstName) {
      this.firstName = firstName;
      return this;
    }

    /**
     * Initializes the value for the {@link SearchNationalRegistryRequest#getMiddleName() middleName} attribute.
     * @param middleName The value for middleName (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("middleName")
    @CanIgnoreReturnValue 
    public final Builder middleName(@Nullable String middleName) {
      this.middleName = middleName;
      return this;
    }

    /**
     * Initializes the value for the {@link SearchNationalRegistryRequest#getBirthDateAsIsoString() birthDateAsIsoString} attribute.
     * @param birthDateAsIsoString The value for birthDateAsIsoString (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("birthDateAsIsoString")
    @CanIgnoreReturnValue 
    public final Builder birthDateAsIsoString(@Nullable String birthDateAsIsoString) {
      this.birthDateAsIsoString = birthDateAsIsoString;
      return this;
    }

    /**
     * Initializes the value for the {@link SearchNationalRegistryRequest#getGender() gender} attribute.
     * @param gender The value for gender (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("gender")
    @CanIgnoreReturnValue 
    public final Builder gender(@Nullable Gender gender) {
      this.gender = gender;
      return this;
    }

    /**
     * Initializes the value for the {@link SearchNationalRegistryRequest#getVariation() variation} attribute.
     * @param variation The value for variation 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("variation")
    @CanIgnoreReturnValue 
    public final Builder variation(int variation) {
      this.variation = variation;
      return this;
    }

    /**
     * Builds a new {@link ImmutableSearchNationalRegistryRequest ImmutableSearchNationalRegistryRequest}.
     * @return An immutable instance of SearchNationalRegistryRequest
     */
    public ImmutableSearchNationalRegistryRequest build() {
      return new ImmutableSearchNationalRegistryRequest(
          lastName,
          firstName,
          middleName,
          birthDateAsIsoString,
          gender,
          variation);
    }
  }
}

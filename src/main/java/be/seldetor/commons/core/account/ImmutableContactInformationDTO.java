package be.seldetor.commons.core.account;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "ContactInformationDTO", generator = "Immutables")
@Immutable
public final class ImmutableContactInformationDTO implements ContactInformationDTO {
  private final String email;
  private final String phone;

  private ImmutableContactInformationDTO(
      String email,
      String phone) {
    this.email = email;
    this.phone = phone;
  }

  /**
   * @return The value of the {@code email} attribute
   */
  @JsonProperty("email")
  @Override
  public String getEmail() {
    return email;
  }

  /**
   * @return The value of the {@code phone} attribute
   */
  @JsonProperty("phone")
  @Override
  public String getPhone() {
    return phone;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContactInformationDTO#getEmail() email} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for email
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableContactInformationDTO withEmail(String value) {
    if (Objects.equals(this.email, value)) return this;
    return new ImmutableContactInformationDTO(value, this.phone);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContactInformationDTO#getPhone() phone} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for phone
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableContactInformationDTO withPhone(String value) {
    if (Objects.equals(this.phone, value)) return this;
    return new ImmutableContactInformationDTO(this.email, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableContactInformationDTO} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableContactInformationDTO
        && equalsByValue((ImmutableContactInformationDTO) another);
  }

  private boolean equalsByValue(ImmutableContactInformationDTO another) {
    return Objects.equals(email, another.email)
        && Objects.equals(phone, another.phone);
  }

  /**
   * Computes a hash code from attributes: {@code email}, {@code phone}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(email);
    h += (h << 5) + Objects.hashCode(phone);
    return h;
  }

  /**
   * Prints the immutable value {@code ContactInformationDTO} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ContactInformationDTO{"
        + "email=" + email
        + ", phone=" + phone
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @Generated(from = "ContactInformationDTO", generator = "Immutables")
  static final class Json implements ContactInformationDTO {
    @JsonIgnore
    @Nullable String _email;
    @JsonIgnore
    @Nullable String _phone;
    @JsonProperty("email")
    public void setEmail(String email) {
      this._email = email;
    }
    @JsonProperty("phone")
    public void setPhone(String phone) {
      this._phone = phone;
    }
    @Override
    public String getEmail() { throw new UnsupportedOperationException(); }
    @Override
    public String getPhone() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableContactInformationDTO fromJson(Json json) {
    ImmutableContactInformationDTO.Builder builder = ImmutableContactInformationDTO.builder();
    if (json._email != null) {
      builder.email(json._email);
    }
    if (json._phone != null) {
      builder.phone(json._phone);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ContactInformationDTO} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ContactInformationDTO instance
   */
  public static ImmutableContactInformationDTO copyOf(ContactInformationDTO instance) {
    if (instance instanceof ImmutableContactInformationDTO) {
      return (ImmutableContactInformationDTO) instance;
    }
    return ImmutableContactInformationDTO.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableContactInformationDTO ImmutableContactInformationDTO}.
   * <pre>
   * ImmutableContactInformationDTO.builder()
   *    .email(String) // nullable {@link ContactInformationDTO#getEmail() email}
   *    .phone(String) // nullable {@link ContactInformationDTO#getPhone() phone}
   *    .build();
   * </pre>
   * @return A new ImmutableContactInformationDTO builder
   */
  public static ImmutableContactInformationDTO.Builder builder() {
    return new ImmutableContactInformationDTO.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableContactInformationDTO ImmutableContactInformationDTO}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ContactInformationDTO", generator = "Immutables")
  public static final class Builder {
    private @Nullable String email;
    private @Nullable String phone;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ContactInformationDTO} instance.
     * Non-null attribute values of the given instance replace those already set.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ContactInformationDTO instance) {
      Objects.requireNonNull(instance, "instance");
      String emailValue = instance.getEmail();
      if (emailValue != null) {
        email(emailValue);
      }
      String phoneValue = instance.getPhone();
      if (phoneValue != null) {
        phone(phoneValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ContactInformationDTO#getEmail() email} attribute.
     * @param email The value for email (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("email")
    @CanIgnoreReturnValue 
    public final Builder email(String email) {
      this.email = email;
      return this;
    }

    /**
     * Initializes the value for the {@link ContactInformationDTO#getPhone() phone} attribute.
     * @param phone The value for phone (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("phone")
    @CanIgnoreReturnValue 
    public final Builder phone(String phone) {
      this.phone = phone;
      return this;
    }

    /**
     * Builds a new {@link ImmutableContactInformationDTO ImmutableContactInformationDTO}.
     * @return An immutable instance of ContactInformationDTO
     */
    public ImmutableContactInformationDTO build() {
      return new ImmutableContactInformationDTO(email, phone);
    }
  }
}

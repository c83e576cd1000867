package be.seldetor.commons.core.account;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "ContactInformation", generator = "Immutables")
@Immutable
public final class ImmutableContactInformation implements ContactInformation {
  private final String phone;
  private final String email;

  private ImmutableContactInformation(String phone, String email) {
    this.phone = Objects.requireNonNull(phone, "phone");
    this.email = Objects.requireNonNull(email, "email");
  }

  private ImmutableContactInformation(ImmutableContactInformation original, String phone, String email) {
    this.phone = phone;
    this.email = email;
  }

  @Override
  public String getPhone() {
    return phone;
  }

  @Override
  public String getEmail() {
    return email;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContactInformation#getPhone() phone} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for phone
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableContactInformation withPhone(String value) {
    String newValue = Objects.requireNonNull(value, "phone");
    if (this.phone.equals(newValue)) return this;
    return new ImmutableContactInformation(this, newValue, this.email);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContactInformation#getEmail() email} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for email
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableContactInformation withEmail(String value) {
    String newValue = Objects.requireNonNull(value, "email");
    if (this.email.equals(newValue)) return this;
    return new ImmutableContactInformation(this, this.phone, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableContactInformation
        && equalsByValue((ImmutableContactInformation) another);
  }

  private boolean equalsByValue(ImmutableContactInformation another) {
    return phone.equals(another.phone)
        && email.equals(another.email);
  }

  /**
   * Computes a hash code from attributes: {@code phone}, {@code email}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + phone.hashCode();
    h += (h << 5) + email.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ContactInformation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ContactInformation{"
        + "phone=" + phone
        + ", email=" + email
        + "}";
  }

  /**
   * Construct a new immutable {@code ContactInformation} instance.
   * @param phone The value for the {@code phone} attribute
   * @param email The value for the {@code email} attribute
   * @return An immutable ContactInformation instance
   */
  public static ImmutableContactInformation of(String phone, String email) {
    return new ImmutableContactInformation(phone, email);
  }

  /**
   * Creates an immutable copy of a {@link ContactInformation} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ContactInformation instance
   */
  public static ImmutableContactInformation copyOf(ContactInformation instance) {
    if (instance instanceof ImmutableContactInformation) {
      return (ImmutableContactInformation) instance;
    }
    return ImmutableContactInformation.builder()
        .phone(instance.getPhone())
        .email(instance.getEmail())
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableContactInformation ImmutableContactInformation}.
   * <pre>
   * ImmutableContactInformation.builder()
   *    .phone(String) // required {@link ContactInformation#getPhone() phone}
   *    .email(String) // required {@link ContactInformation#getEmail() email}
   *    .build();
   * </pre>
   * @return A new ImmutableContactInformation builder
   */
  public static PhoneBuildStage builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableContactInformation ImmutableContactInformation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ContactInformation", generator = "Immutables")
  public static final class Builder implements PhoneBuildStage, EmailBuildStage, BuildFinal {
    private static final long INIT_BIT_PHONE = 0x1L;
    private static final long INIT_BIT_EMAIL = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String phone;
    private @Nullable String email;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link ContactInformation#getPhone() phone} attribute.
     * @param phone The value for phone 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @Override
    public final Builder phone(String phone) {
      checkNotIsSet(phoneIsSet(), "phone");
      this.phone = Objects.requireNonNull(phone, "phone");
      initBits &= ~INIT_BIT_PHONE;
      return this;
    }

    /**
     * Initializes the value for the {@link ContactInformation#getEmail() email} attribute.
     * @param email The value for email 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    @Override
    public final Builder email(String email) {
      checkNotIsSet(emailIsSet(), "email");
      this.email = Objects.requireNonNull(email, "email");
      initBits &= ~INIT_BIT_EMAIL;
      return this;
    }

    /**
     * Builds a new {@link ImmutableContactInformation ImmutableContactInformation}.
     * @return An immutable instance of ContactInformation
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    @Override
    public ImmutableContactInformation build() {
      checkRequiredAttributes();
      return new ImmutableContactInformation(null, phone, email);
    }

    private boolean phoneIsSet() {
      return (initBits & INIT_BIT_PHONE) == 0;
    }

    private boolean emailIsSet() {
      return (initBits & INIT_BIT_EMAIL) == 0;
    }

    private static void checkNotIsSet(boolean isSet, String name) {
      if (isSet) throw new IllegalStateException("Builder of ContactInformation is strict, attribute is already set: ".concat(name));
    }

    private void checkRequiredAttributes() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!phoneIsSet()) attributes.add("phone");
      if (!emailIsSet()) attributes.add("email");
      return "Cannot build ContactInformation, some of required attributes are not set " + attributes;
    }
  }

  @Generated(from = "ContactInformation", generator = "Immutables")
  public interface BuildStart {
    EmailBuildStage phone(String phone);
  }

  @Generated(from = "ContactInformation", generator = "Immutables")
  public interface PhoneBuildStage extends BuildStart {
  }

  @Generated(from = "ContactInformation", generator = "Immutables")
  public interface EmailBuildStage {
    BuildFinal email(String email);
  }

  @Generated(from = "ContactInformation", generator = "Immutables")
  public interface BuildFinal {
    ImmutableContactInformation build();
  }
}

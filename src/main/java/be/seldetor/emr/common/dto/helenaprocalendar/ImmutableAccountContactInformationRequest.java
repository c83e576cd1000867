package be.seldetor.emr.common.dto.helenaprocalendar;

import com.google.common.base.MoreObjects;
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

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "AccountContactInformationRequest", generator = "Immutables")
@Immutable
@SuppressWarnings({ "all" })
public final class ImmutableAccountContactInformationRequest implements AccountContactInformationRequest {
  private final String email;
  private final String phone;

  private ImmutableAccountContactInformationRequest(String email, String phone) {
    this.email = email;
    this.phone = phone;
  }

  @Override
  public String getEmail() {
    return email;
  }

  @Override
  public String getPhone() {
    return phone;
  }

  public final ImmutableAccountContactInformationRequest withEmail(String value) {
    String newValue = Objects.requireNonNull(value, "email");
    if (this.email.equals(newValue)) return this;
    return new ImmutableAccountContactInformationRequest(newValue, this.phone);
  }

  public final ImmutableAccountContactInformationRequest withPhone(String value) {
    String newValue = Objects.requireNonNull(value, "phone");
    if (this.phone.equals(newValue)) return this;
    return new ImmutableAccountContactInformationRequest(this.email, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAccountContactInformationRequest
        && equalTo(0, (ImmutableAccountContactInformationRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableAccountContactInformationRequest another) {
    return email.equals(another.email)
        && phone.equals(another.phone);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + email.hashCode();
    h += (h << 5) + phone.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("AccountContactInformationRequest")
        .omitNullValues()
        .add("email", email)
        .add("phone", phone)
        .toString();
  }

  public static ImmutableAccountContactInformationRequest copyOf(AccountContactInformationRequest instance) {
    if (instance instanceof ImmutableAccountContactInformationRequest) {
      return (ImmutableAccountContactInformationRequest) instance;
    }
    return ImmutableAccountContactInformationRequest.builder()
        .from(instance)
        .build();
  }

  public static Builder builder() {
    return new Builder();
  }

  @Generated(from = "AccountContactInformationRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_EMAIL = 0x1L;
    private static final long INIT_BIT_PHONE = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String email;
    private @Nullable String phone;

    private Builder() {
    }

    @CanIgnoreReturnValue
    public final Builder from(AccountContactInformationRequest instance) {
      Objects.requireNonNull(instance, "instance");
      email(instance.getEmail());
      phone(instance.getPhone());
      return this;
    }

    @CanIgnoreReturnValue
    public final Builder email(String email) {
      this.email = Objects.requireNonNull(email, "email");
      initBits &= ~INIT_BIT_EMAIL;
      return this;
    }

    @CanIgnoreReturnValue
    public final Builder phone(String phone) {
      this.phone = Objects.requireNonNull(phone, "phone");
      initBits &= ~INIT_BIT_PHONE;
      return this;
    }

    public ImmutableAccountContactInformationRequest build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableAccountContactInformationRequest(email, phone);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_EMAIL) != 0) attributes.add("email");
      if ((initBits & INIT_BIT_PHONE) != 0) attributes.add("phone");
      return "Cannot build AccountContactInformationRequest, some of required attributes are not set " + attributes;
    }
  }
}

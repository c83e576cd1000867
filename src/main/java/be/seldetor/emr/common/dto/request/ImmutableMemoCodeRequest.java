package be.seldetor.emr.common.dto.request;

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
@Generated(from = "SetDefaultMemoCodeForPatientCarePlanRequest.MemoCodeRequest", generator = "Immutables")
@Immutable
public final class ImmutableMemoCodeRequest implements SetDefaultMemoCodeForPatientCarePlanRequest.MemoCodeRequest {
  private final String code;

  private ImmutableMemoCodeRequest(String code) {
    this.code = code;
  }

  /**
   * @return The value of the {@code code} attribute
   */
  @Override
  public String getCode() {
    return code;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SetDefaultMemoCodeForPatientCarePlanRequest.MemoCodeRequest#getCode() code} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for code
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMemoCodeRequest withCode(String value) {
    String newValue = Objects.requireNonNull(value, "code");
    if (this.code.equals(newValue)) return this;
    return new ImmutableMemoCodeRequest(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableMemoCodeRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMemoCodeRequest
        && equalTo(0, (ImmutableMemoCodeRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableMemoCodeRequest another) {
    return code.equals(another.code);
  }

  /**
   * Computes a hash code from attributes: {@code code}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + code.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code MemoCodeRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MemoCodeRequest{"
        + "code=" + code
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link SetDefaultMemoCodeForPatientCarePlanRequest.MemoCodeRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MemoCodeRequest instance
   */
  public static ImmutableMemoCodeRequest copyOf(SetDefaultMemoCodeForPatientCarePlanRequest.MemoCodeRequest instance) {
    if (instance instanceof ImmutableMemoCodeRequest) {
      return (ImmutableMemoCodeRequest) instance;
    }
    return ImmutableMemoCodeRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMemoCodeRequest ImmutableMemoCodeRequest}.
   * <pre>
   * ImmutableMemoCodeRequest.builder()
   *    .code(String) // required {@link SetDefaultMemoCodeForPatientCarePlanRequest.MemoCodeRequest#getCode() code}
   *    .build();
   * </pre>
   * @return A new ImmutableMemoCodeRequest builder
   */
  public static ImmutableMemoCodeRequest.Builder builder() {
    return new ImmutableMemoCodeRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMemoCodeRequest ImmutableMemoCodeRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "SetDefaultMemoCodeForPatientCarePlanRequest.MemoCodeRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_CODE = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String code;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MemoCodeRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(SetDefaultMemoCodeForPatientCarePlanRequest.MemoCodeRequest instance) {
      Objects.requireNonNull(instance, "instance");
      code(instance.getCode());
      return this;
    }

    /**
     * Initializes the value for the {@link SetDefaultMemoCodeForPatientCarePlanRequest.MemoCodeRequest#getCode() code} attribute.
     * @param code The value for code 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder code(String code) {
      this.code = Objects.requireNonNull(code, "code");
      initBits &= ~INIT_BIT_CODE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableMemoCodeRequest ImmutableMemoCodeRequest}.
     * @return An immutable instance of MemoCodeRequest
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMemoCodeRequest build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableMemoCodeRequest(code);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_CODE) != 0) attributes.add("code");
      return "Cannot build MemoCodeRequest, some of required attributes are not set " + attributes;
    }
  }
}

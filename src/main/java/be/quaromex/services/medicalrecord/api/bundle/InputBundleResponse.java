package be.quaromex.services.medicalrecord.api.bundle;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;

import org.immutables.value.Generated;

@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "BundleResponse", generator = "Immutables")
public final class InputBundleResponse
    implements BundleResponse {
  private final String status;

  private InputBundleResponse(String status) {
    this.status = status;
  }

  @JsonProperty("status")
  @Override
  public String getStatus() {
    return status;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleResponse#getStatus() status} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for status (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleResponse withStatus(String value) {
    if (Objects.equals(this.status, value)) return this;
    return new InputBundleResponse(value);
  }

  /**
   * This instance is equal to all instances of {@code InputBundleResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof InputBundleResponse
        && equalTo(0, (InputBundleResponse) another);
  }

  private boolean equalTo(int synthetic, InputBundleResponse another) {
    return Objects.equals(status, another.status);
  }

  /**
   * Computes a hash code from attributes: {@code status}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(status);
    return h;
  }

  /**
   * Prints the immutable value {@code BundleResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "BundleResponse{"
        + "status=" + status
        + "}";
  }

  /**
   * JSON Binding deserialization only template.
   * Its methods define attributes schema and deserializers.
   */
  @Generated(from = "BundleResponse", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements BundleResponse {
    String status;
    @JsonProperty("status")
    public void setStatus(String status) {
      this.status = status;
    }
    @Override
    public String getStatus() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputBundleResponse fromJson(Json json) {
    Builder builder = InputBundleResponse.builder();
    if (json.status != null) {
      builder.status(json.status);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link BundleResponse} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BundleResponse instance
   */
  public static InputBundleResponse copyOf(BundleResponse instance) {
    if (instance instanceof InputBundleResponse) {
      return (InputBundleResponse) instance;
    }
    return InputBundleResponse.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputBundleResponse InputBundleResponse}.
   * <pre>
   * InputBundleResponse.builder()
   *    .status(String) // optional {@link BundleResponse#getStatus() status}
   *    .build();
   * </pre>
   * @return A new InputBundleResponse builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link InputBundleResponse InputBundleResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "BundleResponse", generator = "Immutables")
  public static final class Builder {
    private String status;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code BundleResponse} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(BundleResponse instance) {
      Objects.requireNonNull(instance, "instance");
      String statusValue = instance.getStatus();
      if (statusValue != null) {
        status(statusValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link BundleResponse#getStatus() status} attribute.
     * @param status The value for status (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("status")
    public final Builder status(String status) {
      this.status = status;
      return this;
    }

    /**
     * Builds a new {@link InputBundleResponse InputBundleResponse}.
     * @return An immutable instance of BundleResponse
     */
    public InputBundleResponse build() {
      return new InputBundleResponse(
          status);
    }
  }
}

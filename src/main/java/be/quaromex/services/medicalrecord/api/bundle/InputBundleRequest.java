package be.quaromex.services.medicalrecord.api.bundle;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;

import org.immutables.value.Generated;

@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "BundleRequest", generator = "Immutables")
public final class InputBundleRequest
    implements BundleRequest {
  private final String url;
  private final RequestType method;

  private InputBundleRequest(
      String url,
      RequestType method) {
    this.url = url;
    this.method = method;
  }

  @JsonProperty("url")
  @Override
  public String getUrl() {
    return url;
  }

  @JsonProperty("method")
  @Override
  public RequestType getMethod() {
    return method;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleRequest#getUrl() url} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for url (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleRequest withUrl(String value) {
    if (Objects.equals(this.url, value)) return this;
    return new InputBundleRequest(value, this.method);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleRequest#getMethod() method} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for method (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleRequest withMethod(RequestType value) {
    if (this.method == value) return this;
    return new InputBundleRequest(this.url, value);
  }

  /**
   * This instance is equal to all instances of {@code InputBundleRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof InputBundleRequest
        && equalTo(0, (InputBundleRequest) another);
  }

  private boolean equalTo(int synthetic, InputBundleRequest another) {
    return Objects.equals(url, another.url)
        && Objects.equals(method, another.method);
  }

  /**
   * Computes a hash code from attributes: {@code url}, {@code method}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(url);
    h += (h << 5) + Objects.hashCode(method);
    return h;
  }

  /**
   * Prints the immutable value {@code BundleRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "BundleRequest{"
        + "url=" + url
        + ", method=" + method
        + "}";
  }

  /**
   * JSON Binding deserialization only template.
   * Its methods define attributes schema and deserializers.
   */
  @Generated(from = "BundleRequest", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements BundleRequest {
    String url;
    RequestType method;
    @JsonProperty("url")
    public void setUrl(String url) {
      this.url = url;
    }
    @JsonProperty("method")
    public void setMethod(RequestType method) {
      this.method = method;
    }
    @Override
    public String getUrl() { throw new UnsupportedOperationException(); }
    @Override
    public RequestType getMethod() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputBundleRequest fromJson(Json json) {
    Builder builder = InputBundleRequest.builder();
    if (json.url != null) {
      builder.url(json.url);
    }
    if (json.method != null) {
      builder.method(json.method);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link BundleRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BundleRequest instance
   */
  public static InputBundleRequest copyOf(BundleRequest instance) {
    if (instance instanceof InputBundleRequest) {
      return (InputBundleRequest) instance;
    }
    return InputBundleRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputBundleRequest InputBundleRequest}.
   * <pre>
   * InputBundleRequest.builder()
   *    .url(String) // optional {@link BundleRequest#getUrl() url}
   *    .method(RequestType) // optional {@link BundleRequest#getMethod() method}
   *    .build();
   * </pre>
   * @return A new InputBundleRequest builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link InputBundleRequest InputBundleRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "BundleRequest", generator = "Immutables")
  public static final class Builder {
    private String url;
    private RequestType method;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code BundleRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(BundleRequest instance) {
      Objects.requireNonNull(instance, "instance");
      String urlValue = instance.getUrl();
      if (urlValue != null) {
        url(urlValue);
      }
      RequestType methodValue = instance.getMethod();
      if (methodValue != null) {
        method(methodValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link BundleRequest#getUrl() url} attribute.
     * @param url The value for url (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("url")
    public final Builder url(String url) {
      this.url = url;
      return this;
    }

    /**
     * Initializes the value for the {@link BundleRequest#getMethod() method} attribute.
     * @param method The value for method (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("method")
    public final Builder method(RequestType method) {
      this.method = method;
      return this;
    }

    /**
     * Builds a new {@link InputBundleRequest InputBundleRequest}.
     * @return An immutable instance of BundleRequest
     */
    public InputBundleRequest build() {
      return new InputBundleRequest(
          url,
          method);
    }
  }
}

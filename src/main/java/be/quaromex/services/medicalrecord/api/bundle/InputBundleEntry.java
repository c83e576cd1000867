package be.quaromex.services.medicalrecord.api.bundle;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.immutables.value.Generated;

@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "BundleEntry", generator = "Immutables")
public final class InputBundleEntry
    implements BundleEntry {
  private final BaseElement resource;
  private final BundleRequest request;
  private final BundleResponse response;
  private final String fullUrl;
  private final List<Link> link;

  private InputBundleEntry(
      BaseElement resource,
      BundleRequest request,
      BundleResponse response,
      String fullUrl,
      List<Link> link) {
    this.resource = resource;
    this.request = request;
    this.response = response;
    this.fullUrl = fullUrl;
    this.link = link;
  }

  @JsonProperty("resource")
  @Override
  public Optional<BaseElement> getResource() {
    return Optional.ofNullable(resource);
  }

  @JsonProperty("request")
  @Override
  public Optional<BundleRequest> getRequest() {
    return Optional.ofNullable(request);
  }

  @JsonProperty("response")
  @Override
  public Optional<BundleResponse> getResponse() {
    return Optional.ofNullable(response);
  }

  @JsonProperty("fullUrl")
  @Override
  public Optional<String> getFullUrl() {
    return Optional.ofNullable(fullUrl);
  }

  @JsonProperty("link")
  @Override
  public Optional<List<Link>> getLink() {
    return Optional.ofNullable(link);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleEntry#getResource() resource} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for resource
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleEntry withResource(BaseElement value) {
    BaseElement newValue = Objects.requireNonNull(value, "resource");
    if (this.resource == newValue) return this;
    return new InputBundleEntry(newValue, this.request, this.response, this.fullUrl, this.link);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleEntry#getResource() resource} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for resource
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleEntry withResource(Optional<? extends BaseElement> optional) {
    BaseElement value = optional.orElse(null);
    if (this.resource == value) return this;
    return new InputBundleEntry(value, this.request, this.response, this.fullUrl, this.link);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleEntry#getRequest() request} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for request
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleEntry withRequest(BundleRequest value) {
    BundleRequest newValue = Objects.requireNonNull(value, "request");
    if (this.request == newValue) return this;
    return new InputBundleEntry(this.resource, newValue, this.response, this.fullUrl, this.link);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleEntry#getRequest() request} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for request
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleEntry withRequest(Optional<? extends BundleRequest> optional) {
    BundleRequest value = optional.orElse(null);
    if (this.request == value) return this;
    return new InputBundleEntry(this.resource, value, this.response, this.fullUrl, this.link);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleEntry#getResponse() response} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for response
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleEntry withResponse(BundleResponse value) {
    BundleResponse newValue = Objects.requireNonNull(value, "response");
    if (this.response == newValue) return this;
    return new InputBundleEntry(this.resource, this.request, newValue, this.fullUrl, this.link);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleEntry#getResponse() response} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for response
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleEntry withResponse(Optional<? extends BundleResponse> optional) {
    BundleResponse value = optional.orElse(null);
    if (this.response == value) return this;
    return new InputBundleEntry(this.resource, this.request, value, this.fullUrl, this.link);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleEntry#getFullUrl() fullUrl} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for fullUrl
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleEntry withFullUrl(String value) {
    String newValue = Objects.requireNonNull(value, "fullUrl");
    if (Objects.equals(this.fullUrl, newValue)) return this;
    return new InputBundleEntry(this.resource, this.request, this.response, newValue, this.link);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BundleEntry#getFullUrl() fullUrl} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for fullUrl
   * @return A modified copy of the {@code this} object
   */
  public final InputBundleEntry withFullUrl(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.fullUrl, value)) return this;
    return new InputBundleEntry(this.resource, this.request, this.response, value, this.link);
  }

  /**
   * Copy the current immutable object by replacing the {@link BundleEntry#getLink() link} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A list of link elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputBundleEntry withLink(List<Link> value) {
    List<Link> newValue = Objects.requireNonNull(value, "link");
    if (this.link == newValue) return this;
    return new InputBundleEntry(this.resource, this.request, this.response, this.fullUrl, newValue);
  }

  /**
   * Copy the current immutable object by replacing the {@link BundleEntry#getLink() link} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional of link to set
   * @return A modified copy of {@code this} object
   */
  public final InputBundleEntry withLink(Optional<? extends List<Link>> optional) {
    List<Link> value = optional.orElse(null);
    if (this.link == value) return this;
    return new InputBundleEntry(this.resource, this.request, this.response, this.fullUrl, value);
  }

  /**
   * This instance is equal to all instances of {@code InputBundleEntry} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof InputBundleEntry
        && equalTo(0, (InputBundleEntry) another);
  }

  private boolean equalTo(int synthetic, InputBundleEntry another) {
    return Objects.equals(resource, another.resource)
        && Objects.equals(request, another.request)
        && Objects.equals(response, another.response)
        && Objects.equals(fullUrl, another.fullUrl)
        && Objects.equals(link, another.link);
  }

  /**
   * Computes a hash code from attributes: {@code resource}, {@code request}, {@code response}, {@code fullUrl}, {@code link}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(resource);
    h += (h << 5) + Objects.hashCode(request);
    h += (h << 5) + Objects.hashCode(response);
    h += (h << 5) + Objects.hashCode(fullUrl);
    h += (h << 5) + Objects.hashCode(link);
    return h;
  }

  /**
   * Prints the immutable value {@code BundleEntry} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("BundleEntry{");
    if (resource != null) {
      builder.append("resource=").append(resource);
    }
    if (request != null) {
      if (builder.length() > 12) builder.append(", ");
      builder.append("request=").append(request);
    }
    if (response != null) {
      if (builder.length() > 12) builder.append(", ");
      builder.append("response=").append(response);
    }
    if (fullUrl != null) {
      if (builder.length() > 12) builder.append(", ");
      builder.append("fullUrl=").append(fullUrl);
    }
    if (link != null) {
      if (builder.length() > 12) builder.append(", ");
      builder.append("link=").append(link);
    }
    return builder.append("}").toString();
  }

  /**
   * JSON Binding deserialization only template.
   * Its methods define attributes schema and deserializers.
   */
  @Generated(from = "BundleEntry", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements BundleEntry {
    Optional<BaseElement> resource = Optional.empty();
    Optional<BundleRequest> request = Optional.empty();
    Optional<BundleResponse> response = Optional.empty();
    Optional<String> fullUrl = Optional.empty();
    Optional<List<Link>> link = Optional.empty();
    @JsonProperty("resource")
    public void setResource(Optional<BaseElement> resource) {
      this.resource = resource;
    }
    @JsonProperty("request")
    public void setRequest(Optional<BundleRequest> request) {
      this.request = request;
    }
    @JsonProperty("response")
    public void setResponse(Optional<BundleResponse> response) {
      this.response = response;
    }
    @JsonProperty("fullUrl")
    public void setFullUrl(Optional<String> fullUrl) {
      this.fullUrl = fullUrl;
    }
    @JsonProperty("link")
    public void setLink(Optional<List<Link>> link) {
      this.link = link;
    }
    @Override
    public Optional<BaseElement> getResource() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<BundleRequest> getRequest() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<BundleResponse> getResponse() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getFullUrl() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<List<Link>> getLink() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputBundleEntry fromJson(Json json) {
    Builder builder = InputBundleEntry.builder();
    if (json.resource != null) {
      builder.resource(json.resource);
    }
    if (json.request != null) {
      builder.request(json.request);
    }
    if (json.response != null) {
      builder.response(json.response);
    }
    if (json.fullUrl != null) {
      builder.fullUrl(json.fullUrl);
    }
    if (json.link != null) {
      builder.link(json.link);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link BundleEntry} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BundleEntry instance
   */
  public static InputBundleEntry copyOf(BundleEntry instance) {
    if (instance instanceof InputBundleEntry) {
      return (InputBundleEntry) instance;
    }
    return InputBundleEntry.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputBundleEntry InputBundleEntry}.
   * <pre>
   * InputBundleEntry.builder()
   *    .resource(BaseElement) // optional {@link BundleEntry#getResource() resource}
   *    .request(BundleRequest) // optional {@link BundleEntry#getRequest() request}
   *    .response(BundleResponse) // optional {@link BundleEntry#getResponse() response}
   *    .fullUrl(String) // optional {@link BundleEntry#getFullUrl() fullUrl}
   *    .link(List&lt;Link&gt;) // optional {@link BundleEntry#getLink() link}
   *    .build();
   * </pre>
   * @return A new InputBundleEntry builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link InputBundleEntry InputBundleEntry}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "BundleEntry", generator = "Immutables")
  public static final class Builder {
    private BaseElement resource;
    private BundleRequest request;
    private BundleResponse response;
    private String fullUrl;
    private List<Link> link;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code BundleEntry} instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(BundleEntry instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<BaseElement> resourceOptional = instance.getResource();
      if (resourceOptional.isPresent()) {
        resource(resourceOptional);
      }
      Optional<BundleRequest> requestOptional = instance.getRequest();
      if (requestOptional.isPresent()) {
        request(requestOptional);
      }
      Optional<BundleResponse> responseOptional = instance.getResponse();
      if (responseOptional.isPresent()) {
        response(responseOptional);
      }
      Optional<String> fullUrlOptional = instance.getFullUrl();
      if (fullUrlOptional.isPresent()) {
        fullUrl(fullUrlOptional);
      }
      Optional<List<Link>> linkOptional = instance.getLink();
      if (linkOptional.isPresent()) {
        link(linkOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link BundleEntry#getResource() resource} attribute.
     * @param resource The value for resource
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder resource(BaseElement resource) {
      this.resource = Objects.requireNonNull(resource, "resource");
      return this;
    }

    /**
     * Initializes the value for the {@link BundleEntry#getResource() resource} attribute.
     * @param resource The value for resource
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("resource")
    public final Builder resource(Optional<? extends BaseElement> resource) {
      this.resource = resource.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleEntry#getRequest() request} attribute.
     * @param request The value for request
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder request(BundleRequest request) {
      this.request = Objects.requireNonNull(request, "request");
      return this;
    }

    /**
     * Initializes the value for the {@link BundleEntry#getRequest() request} attribute.
     * @param request The value for request
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("request")
    public final Builder request(Optional<? extends BundleRequest> request) {
      this.request = request.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleEntry#getResponse() response} attribute.
     * @param response The value for response
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder response(BundleResponse response) {
      this.response = Objects.requireNonNull(response, "response");
      return this;
    }

    /**
     * Initializes the value for the {@link BundleEntry#getResponse() response} attribute.
     * @param response The value for response
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("response")
    public final Builder response(Optional<? extends BundleResponse> response) {
      this.response = response.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BundleEntry#getFullUrl() fullUrl} attribute.
     * @param fullUrl The value for fullUrl
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fullUrl(String fullUrl) {
      this.fullUrl = Objects.requireNonNull(fullUrl, "fullUrl");
      return this;
    }

    /**
     * Initializes the value for the {@link BundleEntry#getFullUrl() fullUrl} attribute.
     * @param fullUrl The value for fullUrl
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("fullUrl")
    public final Builder fullUrl(Optional<String> fullUrl) {
      this.fullUrl = fullUrl.orElse(null);
      return this;
    }

    /**
     * Sets or replaces all elements for {@link BundleEntry#getLink() link} list.
     * @param elements A list of link elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder link(List<Link> elements) {
      this.link = Objects.requireNonNull(elements, "link");
      return this;
    }

    /**
     * Sets or replaces all elements for {@link BundleEntry#getLink() link} list.
     * @param elements An optional list of link elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("link")
    public final Builder link(Optional<? extends List<Link>> elements) {
      this.link = elements.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link InputBundleEntry InputBundleEntry}.
     * @return An immutable instance of BundleEntry
     */
    public InputBundleEntry build() {
      return new InputBundleEntry(
          resource,
          request,
          response,
          fullUrl,
          link);
    }
  }
}

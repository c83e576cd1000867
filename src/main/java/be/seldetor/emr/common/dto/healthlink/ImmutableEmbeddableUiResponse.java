package be.seldetor.emr.common.dto.healthlink;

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

@Generated(from = "EmbeddableUiResponse", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableEmbeddableUiResponse implements EmbeddableUiResponse {
  private final String url;

  private ImmutableEmbeddableUiResponse(String url) {
    this.url = url;
  }

  /**
   * @return The value of the {@code url} attribute
   */
  @JsonProperty("url")
  @Override
  public String getUrl() {
    return url;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EmbeddableUiResponse#getUrl() url} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for url
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEmbeddableUiResponse withUrl(String value) {
    if (Objects.equals(this.url, value)) return this;
    return new ImmutableEmbeddableUiResponse(value);
  }

  /**
   * This instance is equal to instance of the same class with identical values for all attributes.
   * @return {@code true} if this object has the same contents
   * @see Object#hashCode()
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableEmbeddableUiResponse
        && equalTo(0, (ImmutableEmbeddableUiResponse) another);
  }

  private boolean equalTo(int synthetic, ImmutableEmbeddableUiResponse another) {
    return Objects.equals(this.url, another.url);
  }

  /**
   * Computes a hash code from attributes: {@code url}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(url);
    return h;
  }

  /**
   * Prints the immutable value {@code EmbeddableUiResponse} with attribute values.
   * @return A string representation
   */
  @Override
  public String toString() {
    return "EmbeddableUiResponse{"
         + "url=" + url
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "EmbeddableUiResponse", generator = "Immutables")
  static final class Json implements EmbeddableUiResponse {
    @Nullable String url;
    @JsonProperty("url")
    public void setUrl(String url) {
      this.url = url;
    }
    @Override
    public String getUrl() { throw new UnsupportedOperationException(); }
  }


  /**
   * @deprecated Do not use this constructor, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableEmbeddableUiResponse fromJson(Json json) {
    Builder builder = builder();
    if (json.url != null) {
      builder.url(json.url);
    }
    return builder.build();
  }


  /**
   * Creates an immutable copy of a {@link EmbeddableUiResponse} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EmbeddableUiResponse instance
   */
  public static ImmutableEmbeddableUiResponse copyOf(EmbeddableUiResponse instance) {
    if (instance instanceof ImmutableEmbeddableUiResponse) {
      return (ImmutableEmbeddableUiResponse) instance;
    }
    return ImmutableEmbeddableUiResponse.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableEmbeddableUiResponse ImmutableEmbeddableUiResponse}.
   * <pre>
   * ImmutableEmbeddableUiResponse.builder()
   *    .url(String) // required {@link EmbeddableUiResponse#getUrl() url}
   *    .build();
   * </pre>
   * @return A new ImmutableEmbeddableUiResponse builder
   */
  public static ImmutableEmbeddableUiResponse.Builder builder() {
    return new ImmutableEmbeddableUiResponse.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableEmbeddableUiResponse ImmutableEmbeddableUiResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "EmbeddableUiResponse", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String url;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EmbeddableUiResponse} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(EmbeddableUiResponse instance) {
      Objects.requireNonNull(instance, "instance");
      String urlValue = instance.getUrl();
      if (urlValue != null) {
        url(urlValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link EmbeddableUiResponse#getUrl() url} attribute.
     * @param url The value for url 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("url")
    @CanIgnoreReturnValue 
    public final Builder url(String url) {
      this.url = url;
      return this;
    }

    /**
     * Builds a new {@link ImmutableEmbeddableUiResponse ImmutableEmbeddableUiResponse}.
     * @return An immutable instance of EmbeddableUiResponse
     */
    public ImmutableEmbeddableUiResponse build() {
      return new ImmutableEmbeddableUiResponse(url);
    }
  }
}

package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "EmbeddableUrlEntity", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableEmbeddableUrlEntity
    implements EmbeddableUrlEntity
{
  private final @Nullable String url;

  private ImmutableEmbeddableUrlEntity(@Nullable String url)
  {
    this.url = url;
  }

  @JsonProperty("url")
  @Override
  public Optional<String> getUrl()
  {
    return Optional.ofNullable(url);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link EmbeddableUrlEntity#getUrl() url} attribute.
   * @param value The value for url
   * @return A modified copy of {@code this} object
   */
  public final ImmutableEmbeddableUrlEntity withUrl(String value)
  {
    @Nullable String newValue = Objects.requireNonNull(value, "url");
    if (Objects.equals(this.url, newValue)) {
      return this;
    }
    return new ImmutableEmbeddableUrlEntity(newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link EmbeddableUrlEntity#getUrl() url} attribute.
   * A value equality check is used on unboxed value of url to prevent copying of the same value by returning {@code this}.
   * @param optional A value for url
   * @return A modified copy of {@code this} object
   */
  public final ImmutableEmbeddableUrlEntity withUrl(Optional<String> optional)
  {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.url, value)) {
      return this;
    }
    return new ImmutableEmbeddableUrlEntity(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableEmbeddableUrlEntity} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) {
      return true;
    }
    return another instanceof ImmutableEmbeddableUrlEntity
        && equalTo(0, (ImmutableEmbeddableUrlEntity) another);
  }

  private boolean equalTo(int synthetic, ImmutableEmbeddableUrlEntity another)
  {
    return Objects.equals(url, another.url);
  }

  /**
   * Computes a hash code from attributes: {@code url}.
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(url);
    return h;
  }

  /**
   * Prints the immutable value {@code EmbeddableUrlEntity} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString()
  {
    return MoreObjects.toStringHelper("EmbeddableUrlEntity")
        .omitNullValues()
        .add("url", url)
        .toString();
  }

  /**
   * Mutable holder filled by Jackson before the immutable instance is built.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "EmbeddableUrlEntity", generator = "Immutables")
  static final class Json implements EmbeddableUrlEntity
  {
    @Nullable Optional<String> url = Optional.empty();

    Json()
    {
    }

    @JsonProperty("url")
    public void setUrl(Optional<String> url)
    {
      this.url = url;
    }

    @Override
    public Optional<String> getUrl() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableEmbeddableUrlEntity fromJson(Json json)
  {
    ImmutableEmbeddableUrlEntity.Builder builder = ImmutableEmbeddableUrlEntity.builder();
    if (json.url != null) {
      builder.url(json.url);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link EmbeddableUrlEntity} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EmbeddableUrlEntity instance
   */
  public static ImmutableEmbeddableUrlEntity copyOf(EmbeddableUrlEntity instance)
  {
    if (instance instanceof ImmutableEmbeddableUrlEntity) {
      return (ImmutableEmbeddableUrlEntity) instance;
    }
    return ImmutableEmbeddableUrlEntity.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableEmbeddableUrlEntity ImmutableEmbeddableUrlEntity}.
   * <pre>
   * ImmutableEmbeddableUrlEntity.builder()
   *    .url(String) // optional {@link EmbeddableUrlEntity#getUrl() url}
   *    .build();
   * </pre>
   * @return A new ImmutableEmbeddableUrlEntity builder
   */
  public static ImmutableEmbeddableUrlEntity.Builder builder()
  {
    return new ImmutableEmbeddableUrlEntity.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableEmbeddableUrlEntity ImmutableEmbeddableUrlEntity}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "EmbeddableUrlEntity", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder
  {

    private @Nullable String url;

    private Builder()
    {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EmbeddableUrlEntity} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final ImmutableEmbeddableUrlEntity.Builder from(EmbeddableUrlEntity instance)
    {
      Objects.requireNonNull(instance, "instance");
      Optional<String> urlOptional = instance.getUrl();
      if (urlOptional.isPresent()) {
        url(urlOptional);
      }
      return this;
    }

    /**
     * Initializes the optional value {@link EmbeddableUrlEntity#getUrl() url} to url.
     * @param url The value for url
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    public final ImmutableEmbeddableUrlEntity.Builder url(String url)
    {
      this.url = Objects.requireNonNull(url, "url");
      return this;
    }

    /**
     * Initializes the optional value {@link EmbeddableUrlEntity#getUrl() url} to url.
     * @param url The value for url
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("url")
    @CanIgnoreReturnValue
    public final ImmutableEmbeddableUrlEntity.Builder url(Optional<String> url)
    {
      this.url = url.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableEmbeddableUrlEntity ImmutableEmbeddableUrlEntity}.
     * @return An immutable instance of EmbeddableUrlEntity
     */
    public ImmutableEmbeddableUrlEntity build()
    {
      return new ImmutableEmbeddableUrlEntity(url);
    }
  }
}

package be.quaromex.services.medicalrecord.api.bundle;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;

import org.immutables.value.Generated;

@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "Link", generator = "Immutables")
public final class InputLink
    implements Link {
  private final String relation;
  private final String url;

  private InputLink(
      String relation,
      String url) {
    this.relation = relation;
    this.url = url;
  }

  @JsonProperty("relation")
  @Override
  public String getRelation() {
    return relation;
  }

  @JsonProperty("url")
  @Override
  public String getUrl() {
    return url;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Link#getRelation() relation} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for relation (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final InputLink withRelation(String value) {
    if (Objects.equals(this.relation, value)) return this;
    return new InputLink(value, this.url);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Link#getUrl() url} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for url (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final InputLink withUrl(String value) {
    if (Objects.equals(this.url, value)) return this;
    return new InputLink(this.relation, value);
  }

  /**
   * This instance is equal to all instances of {@code InputLink} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof InputLink
        && equalTo(0, (InputLink) another);
  }

  private boolean equalTo(int synthetic, InputLink another) {
    return Objects.equals(relation, another.relation)
        && Objects.equals(url, another.url);
  }

  /**
   * Computes a hash code from attributes: {@code relation}, {@code url}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(relation);
    h += (h << 5) + Objects.hashCode(url);
    return h;
  }

  /**
   * Prints the immutable value {@code Link} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Link{"
        + "relation=" + relation
        + ", url=" + url
        + "}";
  }

  /**
   * JSON Binding deserialization only template.
   * Its methods define attributes schema and deserializers.
   */
  @Generated(from = "Link", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements Link {
    String relation;
    String url;
    @JsonProperty("relation")
    public void setRelation(String relation) {
      this.relation = relation;
    }
    @JsonProperty("url")
    public void setUrl(String url) {
      this.url = url;
    }
    @Override
    public String getRelation() { throw new UnsupportedOperationException(); }
    @Override
    public String getUrl() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputLink fromJson(Json json) {
    Builder builder = InputLink.builder();
    if (json.relation != null) {
      builder.relation(json.relation);
    }
    if (json.url != null) {
      builder.url(json.url);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link Link} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Link instance
   */
  public static InputLink copyOf(Link instance) {
    if (instance instanceof InputLink) {
      return (InputLink) instance;
    }
    return InputLink.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputLink InputLink}.
   * <pre>
   * InputLink.builder()
   *    .relation(String) // optional {@link Link#getRelation() relation}
   *    .url(String) // optional {@link Link#getUrl() url}
   *    .build();
   * </pre>
   * @return A new InputLink builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link InputLink InputLink}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Link", generator = "Immutables")
  public static final class Builder {
    private String relation;
    private String url;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Link} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Link instance) {
      Objects.requireNonNull(instance, "instance");
      String relationValue = instance.getRelation();
      if (relationValue != null) {
        relation(relationValue);
      }
      String urlValue = instance.getUrl();
      if (urlValue != null) {
        url(urlValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Link#getRelation() relation} attribute.
     * @param relation The value for relation (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("relation")
    public final Builder relation(String relation) {
      this.relation = relation;
      return this;
    }

    /**
     * Initializes the value for the {@link Link#getUrl() url} attribute.
     * @param url The value for url (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("url")
    public final Builder url(String url) {
      this.url = url;
      return this;
    }

    /**
     * Builds a new {@link InputLink InputLink}.
     * @return An immutable instance of Link
     */
    public InputLink build() {
      return new InputLink(
          relation,
          url);
    }
  }
}

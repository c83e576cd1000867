package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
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

@Generated(from = "Attachment", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableAttachment implements Attachment {
  private final String filename;

  private ImmutableAttachment(String filename) {
    this.filename = filename;
  }

  /**
   * @return The value of the {@code filename} attribute
   */
  @JsonProperty("filename")
  @Override
  public String getFilename() {
    return filename;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Attachment#getFilename() filename} attribute.
   * A value equality used to compare attribute values.
   * @param value A new value for filename
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAttachment withFilename(String value) {
    String newValue = Objects.requireNonNull(value, "filename");
    if (this.filename.equals(newValue)) return this;
    return new ImmutableAttachment(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAttachment} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAttachment
        && equalTo(0, (ImmutableAttachment) another);
  }

  private boolean equalTo(int synthetic, ImmutableAttachment another) {
    return filename.equals(another.filename);
  }

  /**
   * Computes a hash code from attributes: {@code filename}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + filename.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Attachment} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Attachment{"
        + "filename=" + filename
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Attachment", generator = "Immutables")
  static final class Json implements Attachment {
    @Nullable String filename;
    @JsonProperty("filename")
    public void setFilename(String filename) {
      this.filename = filename;
    }
    @Override
    public String getFilename() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableAttachment fromJson(Json json) {
    ImmutableAttachment.Builder builder = ImmutableAttachment.builder();
    if (json.filename != null) {
      builder.filename(json.filename);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link Attachment} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Attachment instance
   */
  public static ImmutableAttachment copyOf(Attachment instance) {
    if (instance instanceof ImmutableAttachment) {
      return (ImmutableAttachment) instance;
    }
    return ImmutableAttachment.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAttachment ImmutableAttachment}.
   * <pre>
   * ImmutableAttachment.builder()
   *    .filename(String) // required {@link Attachment#getFilename() filename}
   *    .build();
   * </pre>
   * @return A new ImmutableAttachment builder
   */
  public static ImmutableAttachment.Builder builder() {
    return new ImmutableAttachment.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAttachment ImmutableAttachment}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Attachment", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_FILENAME = 0x1L;
    private long initBits = 0x1L;

    private @Nullable String filename;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Attachment} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Attachment instance) {
      Objects.requireNonNull(instance, "instance");
      filename(instance.getFilename());
      return this;
    }

    /**
     * Initializes the value for the {@link Attachment#getFilename() filename} attribute.
     * @param filename The value for filename 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("filename")
    @CanIgnoreReturnValue 
    public final Builder filename(String filename) {
      this.filename = Objects.requireNonNull(filename, "filename");
      initBits &= ~INIT_BIT_FILENAME;
      return this;
    }

    /**
     * Builds a new {@link ImmutableAttachment ImmutableAttachment}.
     * @return An immutable instance of Attachment
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableAttachment build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableAttachment(filename);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_FILENAME) != 0) attributes.add("filename");
      return "Cannot build Attachment, some of required attributes are not set " + attributes;
    }
  }
}

package be.seldetor.emr.common.dto.Mailroom;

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

/**
 * Immutable implementation of {@link MessageCount}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code InputMessageCount.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "MessageCount", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class InputMessageCount implements MessageCount {
  private final Integer unreadInInboxFolder;
  private final Integer failedInInboxFolder;
  private final Integer failedInOutboxFolder;

  private InputMessageCount(
      Integer unreadInInboxFolder,
      Integer failedInInboxFolder,
      Integer failedInOutboxFolder) {
    this.unreadInInboxFolder = unreadInInboxFolder;
    this.failedInInboxFolder = failedInInboxFolder;
    this.failedInOutboxFolder = failedInOutboxFolder;
  }

  /**
   * @return The value of the {@code unreadInInboxFolder} attribute
   */
  @JsonProperty("unreadInInboxFolder")
  @Override
  public Integer getUnreadInInboxFolder() {
    return unreadInInboxFolder;
  }

  /**
   * @return The value of the {@code failedInInboxFolder} attribute
   */
  @JsonProperty("failedInInboxFolder")
  @Override
  public Integer getFailedInInboxFolder() {
    return failedInInboxFolder;
  }

  /**
   * @return The value of the {@code failedInOutboxFolder} attribute
   */
  @JsonProperty("failedInOutboxFolder")
  @Override
  public Integer getFailedInOutboxFolder() {
    return failedInOutboxFolder;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MessageCount#getUnreadInInboxFolder() unreadInInboxFolder} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for unreadInInboxFolder
   * @return A modified copy of the {@code this} object
   */
  public final InputMessageCount withUnreadInInboxFolder(Integer value) {
    if (Objects.equals(this.unreadInInboxFolder, value)) return this;
    return new InputMessageCount(value, this.failedInInboxFolder, this.failedInOutboxFolder);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MessageCount#getFailedInInboxFolder() failedInInboxFolder} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for failedInInboxFolder
   * @return A modified copy of the {@code this} object
   */
  public final InputMessageCount withFailedInInboxFolder(Integer value) {
    if (Objects.equals(this.failedInInboxFolder, value)) return this;
    return new InputMessageCount(this.unreadInInboxFolder, value, this.failedInOutboxFolder);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MessageCount#getFailedInOutboxFolder() failedInOutboxFolder} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for failedInOutboxFolder
   * @return A modified copy of the {@code this} object
   */
  public final InputMessageCount withFailedInOutboxFolder(Integer value) {
    if (Objects.equals(this.failedInOutboxFolder, value)) return this;
    return new InputMessageCount(this.unreadInInboxFolder, this.failedInInboxFolder, value);
  }

  /**
   * This instance is equal to all instances of {@code InputMessageCount} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof InputMessageCount
        && equalTo(0, (InputMessageCount) another);
  }

  private boolean equalTo(int synthetic, InputMessageCount another) {
    return Objects.equals(unreadInInboxFolder, another.unreadInInboxFolder)
        && Objects.equals(failedInInboxFolder, another.failedInInboxFolder)
        && Objects.equals(failedInOutboxFolder, another.failedInOutboxFolder);
  }

  /**
   * Computes a hash code from attributes: {@code unreadInInboxFolder}, {@code failedInInboxFolder}, {@code failedInOutboxFolder}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(unreadInInboxFolder);
    h += (h << 5) + Objects.hashCode(failedInInboxFolder);
    h += (h << 5) + Objects.hashCode(failedInOutboxFolder);
    return h;
  }

  /**
   * Prints the immutable value {@code MessageCount} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MessageCount{"
        + "unreadInInboxFolder=" + unreadInInboxFolder
        + ", failedInInboxFolder=" + failedInInboxFolder
        + ", failedInOutboxFolder=" + failedInOutboxFolder
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "MessageCount", generator = "Immutables")
  static final class Json implements MessageCount {
    @Nullable Integer unreadInInboxFolder;
    @Nullable Integer failedInInboxFolder;
    @Nullable Integer failedInOutboxFolder;
    @JsonProperty("unreadInInboxFolder")
    public void setUnreadInInboxFolder(Integer unreadInInboxFolder) {
      this.unreadInInboxFolder = unreadInInboxFolder;
    }
    @JsonProperty("failedInInboxFolder")
    public void setFailedInInboxFolder(Integer failedInInboxFolder) {
      this.failedInInboxFolder = failedInInboxFolder;
    }
    @JsonProperty("failedInOutboxFolder")
    public void setFailedInOutboxFolder(Integer failedInOutboxFolder) {
      this.failedInOutboxFolder = failedInOutboxFolder;
    }
    @Override
    public Integer getUnreadInInboxFolder() { throw new UnsupportedOperationException(); }
    @Override
    public Integer getFailedInInboxFolder() { throw new UnsupportedOperationException(); }
    @Override
    public Integer getFailedInOutboxFolder() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputMessageCount fromJson(Json json) {
    InputMessageCount.Builder builder = InputMessageCount.builder();
    if (json.unreadInInboxFolder != null) {
      builder.unreadInInboxFolder(json.unreadInInboxFolder);
    }
    if (json.failedInInboxFolder != null) {
      builder.failedInInboxFolder(json.failedInInboxFolder);
    }
    if (json.failedInOutboxFolder != null) {
      builder.failedInOutboxFolder(json.failedInOutboxFolder);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link MessageCount} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MessageCount instance
   */
  public static InputMessageCount copyOf(MessageCount instance) {
    if (instance instanceof InputMessageCount) {
      return (InputMessageCount) instance;
    }
    return InputMessageCount.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputMessageCount InputMessageCount}.
   * <pre>
   * InputMessageCount.builder()
   *    .unreadInInboxFolder(Integer) // {@link MessageCount#getUnreadInInboxFolder() unreadInInboxFolder}
   *    .failedInInboxFolder(Integer) // {@link MessageCount#getFailedInInboxFolder() failedInInboxFolder}
   *    .failedInOutboxFolder(Integer) // {@link MessageCount#getFailedInOutboxFolder() failedInOutboxFolder}
   *    .build();
   * </pre>
   * @return A new InputMessageCount builder
   */
  public static InputMessageCount.Builder builder() {
    return new InputMessageCount.Builder();
  }

  /**
   * Builds instances of type {@link InputMessageCount InputMessageCount}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "MessageCount", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable Integer unreadInInboxFolder;
    private @Nullable Integer failedInInboxFolder;
    private @Nullable Integer failedInOutboxFolder;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MessageCount} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(MessageCount instance) {
      Objects.requireNonNull(instance, "instance");
      Integer unreadInInboxFolderValue = instance.getUnreadInInboxFolder();
      if (unreadInInboxFolderValue != null) {
        unreadInInboxFolder(unreadInInboxFolderValue);
      }
      Integer failedInInboxFolderValue = instance.getFailedInInboxFolder();
      if (failedInInboxFolderValue != null) {
        failedInInboxFolder(failedInInboxFolderValue);
      }
      Integer failedInOutboxFolderValue = instance.getFailedInOutboxFolder();
      if (failedInOutboxFolderValue != null) {
        failedInOutboxFolder(failedInOutboxFolderValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link MessageCount#getUnreadInInboxFolder() unreadInInboxFolder} attribute.
     * @param unreadInInboxFolder The value for unreadInInboxFolder 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("unreadInInboxFolder")
    @CanIgnoreReturnValue 
    public final Builder unreadInInboxFolder(Integer unreadInInboxFolder) {
      this.unreadInInboxFolder = unreadInInboxFolder;
      return this;
    }

    /**
     * Initializes the value for the {@link MessageCount#getFailedInInboxFolder() failedInInboxFolder} attribute.
     * @param failedInInboxFolder The value for failedInInboxFolder 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("failedInInboxFolder")
    @CanIgnoreReturnValue 
    public final Builder failedInInboxFolder(Integer failedInInboxFolder) {
      this.failedInInboxFolder = failedInInboxFolder;
      return this;
    }

    /**
     * Initializes the value for the {@link MessageCount#getFailedInOutboxFolder() failedInOutboxFolder} attribute.
     * @param failedInOutboxFolder The value for failedInOutboxFolder 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("failedInOutboxFolder")
    @CanIgnoreReturnValue 
    public final Builder failedInOutboxFolder(Integer failedInOutboxFolder) {
      this.failedInOutboxFolder = failedInOutboxFolder;
      return this;
    }

    /**
     * Builds a new {@link InputMessageCount InputMessageCount}.
     * @return An immutable instance of MessageCount
     */
    public InputMessageCount build() {
      return new InputMessageCount(unreadInInboxFolder, failedInInboxFolder, failedInOutboxFolder);
    }
  }
}

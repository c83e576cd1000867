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
 * Immutable implementation of {@link MailroomMessageSummary}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code InputMailroomMessageSummary.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "MailroomMessageSummary", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class InputMailroomMessageSummary implements MailroomMessageSummary {
  private final MessageCount messageCounts;

  private InputMailroomMessageSummary(MessageCount messageCounts) {
    this.messageCounts = messageCounts;
  }

  /**
   * @return The value of the {@code messageCounts} attribute
   */
  @JsonProperty("messageCounts")
  @Override
  public MessageCount getMessageCounts() {
    return messageCounts;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MailroomMessageSummary#getMessageCounts() messageCounts} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for messageCounts
   * @return A modified copy of the {@code this} object
   */
  public final InputMailroomMessageSummary withMessageCounts(MessageCount value) {
    if (this.messageCounts == value) return this;
    return new InputMailroomMessageSummary(value);
  }

  /**
   * This instance is equal to all instances of {@code InputMailroomMessageSummary} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof InputMailroomMessageSummary
        && equalTo(0, (InputMailroomMessageSummary) another);
  }

  private boolean equalTo(int synthetic, InputMailroomMessageSummary another) {
    return Objects.equals(messageCounts, another.messageCounts);
  }

  /**
   * Computes a hash code from attributes: {@code messageCounts}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(messageCounts);
    return h;
  }

  /**
   * Prints the immutable value {@code MailroomMessageSummary} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "MailroomMessageSummary{"
        + "messageCounts=" + messageCounts
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "MailroomMessageSummary", generator = "Immutables")
  static final class Json implements MailroomMessageSummary {
    @Nullable MessageCount messageCounts;
    @JsonProperty("messageCounts")
    public void setMessageCounts(MessageCount messageCounts) {
      this.messageCounts = messageCounts;
    }
    @Override
    public MessageCount getMessageCounts() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputMailroomMessageSummary fromJson(Json json) {
    InputMailroomMessageSummary.Builder builder = InputMailroomMessageSummary.builder();
    if (json.messageCounts != null) {
      builder.messageCounts(json.messageCounts);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link MailroomMessageSummary} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MailroomMessageSummary instance
   */
  public static InputMailroomMessageSummary copyOf(MailroomMessageSummary instance) {
    if (instance instanceof InputMailroomMessageSummary) {
      return (InputMailroomMessageSummary) instance;
    }
    return InputMailroomMessageSummary.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputMailroomMessageSummary InputMailroomMessageSummary}.
   * <pre>
   * InputMailroomMessageSummary.builder()
   *    .messageCounts(MessageCount) // {@link MailroomMessageSummary#getMessageCounts() messageCounts}
   *    .build();
   * </pre>
   * @return A new InputMailroomMessageSummary builder
   */
  public static InputMailroomMessageSummary.Builder builder() {
    return new InputMailroomMessageSummary.Builder();
  }

  /**
   * Builds instances of type {@link InputMailroomMessageSummary InputMailroomMessageSummary}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "MailroomMessageSummary", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable MessageCount messageCounts;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MailroomMessageSummary} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(MailroomMessageSummary instance) {
      Objects.requireNonNull(instance, "instance");
      MessageCount messageCountsValue = instance.getMessageCounts();
      if (messageCountsValue != null) {
        messageCounts(messageCountsValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link MailroomMessageSummary#getMessageCounts() messageCounts} attribute.
     * @param messageCounts The value for messageCounts 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("messageCounts")
    @CanIgnoreReturnValue 
    public final Builder messageCounts(MessageCount messageCounts) {
      this.messageCounts = messageCounts;
      return this;
    }

    /**
     * Builds a new {@link InputMailroomMessageSummary InputMailroomMessageSummary}.
     * @return An immutable instance of MailroomMessageSummary
     */
    public InputMailroomMessageSummary build() {
      return new InputMailroomMessageSummary(messageCounts);
    }
  }
}

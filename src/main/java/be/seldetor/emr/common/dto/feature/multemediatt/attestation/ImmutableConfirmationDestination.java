package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.emr.common.enums.mult.emediatt.Channel;
import be.seldetor.emr.common.enums.mult.emediatt.CommunicationStatus;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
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

/**
 * <p>Immutable implementation of {@link ConfirmationDestination}.
 * <p>Use the builder to create immutable instances:
 * {@code ImmutableConfirmationDestination.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "ConfirmationDestination", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableConfirmationDestination implements ConfirmationDestination {
  private final Channel channel;
  private final CommunicationStatus status;

  private ImmutableConfirmationDestination(Channel channel, CommunicationStatus status) {
    this.channel = channel;
    this.status = status;
  }

  /**
   * @return The value of the {@code channel} attribute
   */
  @JsonProperty("channel")
  @Override
  public Channel getChannel() {
    return channel;
  }

  /**
   * @return The value of the {@code status} attribute
   */
  @JsonProperty("status")
  @Override
  public CommunicationStatus getStatus() {
    return status;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ConfirmationDestination#getChannel() channel} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for channel
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableConfirmationDestination withChannel(Channel value) {
    Channel newValue = Objects.requireNonNull(value, "channel");
    if (this.channel == newValue) return this;
    return new ImmutableConfirmationDestination(newValue, this.status);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ConfirmationDestination#getStatus() status} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for status
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableConfirmationDestination withStatus(CommunicationStatus value) {
    CommunicationStatus newValue = Objects.requireNonNull(value, "status");
    if (this.status == newValue) return this;
    return new ImmutableConfirmationDestination(this.channel, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableConfirmationDestination} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableConfirmationDestination
        && equalTo(0, (ImmutableConfirmationDestination) another);
  }

  private boolean equalTo(int synthetic, ImmutableConfirmationDestination another) {
    return channel.equals(another.channel)
        && status.equals(another.status);
  }

  /**
   * Computes a hash code from attributes: {@code channel}, {@code status}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + channel.hashCode();
    h += (h << 5) + status.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ConfirmationDestination} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ConfirmationDestination")
        .omitNullValues()
        .add("channel", channel)
        .add("status", status)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Generated(from = "ConfirmationDestination", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements ConfirmationDestination {
    @Nullable Channel channel;
    @Nullable CommunicationStatus status;
    @JsonProperty("channel")
    public void setChannel(Channel channel) {
      this.channel = channel;
    }
    @JsonProperty("status")
    public void setStatus(CommunicationStatus status) {
      this.status = status;
    }
    @Override
    public Channel getChannel() { throw new UnsupportedOperationException(); }
    @Override
    public CommunicationStatus getStatus() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableConfirmationDestination fromJson(Json json) {
    Builder builder = ImmutableConfirmationDestination.builder();
    if (json.channel != null) {
      builder.channel(json.channel);
    }
    if (json.status != null) {
      builder.status(json.status);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ConfirmationDestination} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ConfirmationDestination instance
   */
  public static ImmutableConfirmationDestination copyOf(ConfirmationDestination instance) {
    if (instance instanceof ImmutableConfirmationDestination) {
      return (ImmutableConfirmationDestination) instance;
    }
    return ImmutableConfirmationDestination.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableConfirmationDestination ImmutableConfirmationDestination}.
   * @return A new ImmutableConfirmationDestination builder
   */
  public static ImmutableConfirmationDestination.Builder builder() {
    return new ImmutableConfirmationDestination.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableConfirmationDestination ImmutableConfirmationDestination}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ConfirmationDestination", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_CHANNEL = 0x1L;
    private static final long INIT_BIT_STATUS = 0x2L;
    private long initBits = 0x3L;

    private @Nullable Channel channel;
    private @Nullable CommunicationStatus status;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ConfirmationDestination} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ConfirmationDestination instance) {
      Objects.requireNonNull(instance, "instance");
      channel(instance.getChannel());
      status(instance.getStatus());
      return this;
    }

    /**
     * Initializes the value for the {@link ConfirmationDestination#getChannel() channel} attribute.
     * @param channel The value for channel 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("channel")
    @CanIgnoreReturnValue 
    public final Builder channel(Channel channel) {
      this.channel = Objects.requireNonNull(channel, "channel");
      initBits &= ~INIT_BIT_CHANNEL;
      return this;
    }

    /**
     * Initializes the value for the {@link ConfirmationDestination#getStatus() status} attribute.
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("status")
    @CanIgnoreReturnValue 
    public final Builder status(CommunicationStatus status) {
      this.status = Objects.requireNonNull(status, "status");
      initBits &= ~INIT_BIT_STATUS;
      return this;
    }

    /**
     * Builds a new {@link ImmutableConfirmationDestination ImmutableConfirmationDestination}.
     * @return An immutable instance of ConfirmationDestination
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableConfirmationDestination build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableConfirmationDestination(channel, status);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_CHANNEL) != 0) attributes.add("channel");
      if ((initBits & INIT_BIT_STATUS) != 0) attributes.add("status");
      return "Cannot build ConfirmationDestination, some of required attributes are not set " + attributes;
    }
  }
}

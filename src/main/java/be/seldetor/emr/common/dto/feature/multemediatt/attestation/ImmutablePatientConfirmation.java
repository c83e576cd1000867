package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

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
 * Immutable implementation of {@link PatientConfirmation}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePatientConfirmation.builder()}.
 */
@Generated(from = "PatientConfirmation", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutablePatientConfirmation
    implements PatientConfirmation {
  private final boolean sendToPaper;
  private final boolean sendToHelena;
  private final boolean sendToEbox;

  private ImmutablePatientConfirmation(boolean sendToPaper,
      boolean sendToHelena,
      boolean sendToEbox) {
    this.sendToPaper = sendToPaper;
    this.sendToHelena = sendToHelena;
    this.sendToEbox = sendToEbox;
  }

  /**
   * @return The value of the {@code sendToPaper} attribute
   */
  @JsonProperty("sendToPaper")
  @Override
  public boolean getSendToPaper() {
    return sendToPaper;
  }

  /**
   * @return The value of the {@code sendToHelena} attribute
   */
  @JsonProperty("sendToHelena")
  @Override
  public boolean getSendToHelena() {
    return sendToHelena;
  }

  /**
   * @return The value of the {@code sendToEbox} attribute
   */
  @JsonProperty("sendToEbox")
  @Override
  public boolean getSendToEbox() {
    return sendToEbox;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PatientConfirmation#getSendToPaper() sendToPaper} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for sendToPaper
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePatientConfirmation withSendToPaper(boolean value) {
    if (this.sendToPaper == value) return this;
    return new ImmutablePatientConfirmation(value, this.sendToHelena, this.sendToEbox);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PatientConfirmation#getSendToHelena() sendToHelena} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for sendToHelena
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePatientConfirmation withSendToHelena(boolean value) {
    if (this.sendToHelena == value) return this;
    return new ImmutablePatientConfirmation(this.sendToPaper, value, this.sendToEbox);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PatientConfirmation#getSendToEbox() sendToEbox} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for sendToEbox
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePatientConfirmation withSendToEbox(boolean value) {
    if (this.sendToEbox == value) return this;
    return new ImmutablePatientConfirmation(this.sendToPaper, this.sendToHelena, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePatientConfirmation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePatientConfirmation
        && equalTo(0, (ImmutablePatientConfirmation) another);
  }

  private boolean equalTo(int synthetic, ImmutablePatientConfirmation another) {
    return sendToPaper == another.sendToPaper
        && sendToHelena == another.sendToHelena
        && sendToEbox == another.sendToEbox;
  }

  /**
   * Computes a hash code from attributes: {@code sendToPaper}, {@code sendToHelena}, {@code sendToEbox}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Boolean.hashCode(sendToPaper);
    h += (h << 5) + Boolean.hashCode(sendToHelena);
    h += (h << 5) + Boolean.hashCode(sendToEbox);
    return h;
  }

  /**
   * Prints the immutable value {@code PatientConfirmation} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PatientConfirmation{"
        + "sendToPaper=" + sendToPaper
        + ", sendToHelena=" + sendToHelena
        + ", sendToEbox=" + sendToEbox
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "PatientConfirmation", generator = "Immutables")
  static final class Json
      implements PatientConfirmation {
    boolean sendToPaper;
    boolean sendToPaperIsSet;
    boolean sendToHelena;
    boolean sendToHelenaIsSet;
    boolean sendToEbox;
    boolean sendToEboxIsSet;
    @JsonProperty("sendToPaper")
    public void setSendToPaper(boolean sendToPaper) {
      this.sendToPaper = sendToPaper;
      this.sendToPaperIsSet = true;
    }
    @JsonProperty("sendToHelena")
    public void setSendToHelena(boolean sendToHelena) {
      this.sendToHelena = sendToHelena;
      this.sendToHelenaIsSet = true;
    }
    @JsonProperty("sendToEbox")
    public void setSendToEbox(boolean sendToEbox) {
      this.sendToEbox = sendToEbox;
      this.sendToEboxIsSet = true;
    }
    @Override
    public boolean getSendToPaper() { throw new UnsupportedOperationException(); }
    @Override
    public boolean getSendToHelena() { throw new UnsupportedOperationException(); }
    @Override
    public boolean getSendToEbox() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePatientConfirmation fromJson(Json json) {
    Builder builder = ImmutablePatientConfirmation.builder();
    if (json.sendToPaperIsSet) {
      builder.sendToPaper(json.sendToPaper);
    }
    if (json.sendToHelenaIsSet) {
      builder.sendToHelena(json.sendToHelena);
    }
    if (json.sendToEboxIsSet) {
      builder.sendToEbox(json.sendToEbox);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link PatientConfirmation} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PatientConfirmation instance
   */
  public static ImmutablePatientConfirmation copyOf(PatientConfirmation instance) {
    if (instance instanceof ImmutablePatientConfirmation) {
      return (ImmutablePatientConfirmation) instance;
    }
    return ImmutablePatientConfirmation.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePatientConfirmation ImmutablePatientConfirmation}.
   * <pre>
   * ImmutablePatientConfirmation.builder()
   *    .sendToPaper(boolean) // required {@link PatientConfirmation#getSendToPaper() sendToPaper}
   *    .sendToHelena(boolean) // required {@link PatientConfirmation#getSendToHelena() sendToHelena}
   *    .sendToEbox(boolean) // required {@link PatientConfirmation#getSendToEbox() sendToEbox}
   *    .build();
   * </pre>
   * @return A new ImmutablePatientConfirmation builder
   */
  public static ImmutablePatientConfirmation.Builder builder() {
    return new ImmutablePatientConfirmation.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePatientConfirmation ImmutablePatientConfirmation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PatientConfirmation", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private boolean sendToPaper;
    private boolean sendToHelena;
    private boolean sendToEbox;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PatientConfirmation} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(PatientConfirmation instance) {
      Objects.requireNonNull(instance, "instance");
      sendToPaper(instance.getSendToPaper());
      sendToHelena(instance.getSendToHelena());
      sendToEbox(instance.getSendToEbox());
      return this;
    }

    /**
     * Initializes the value for the {@link PatientConfirmation#getSendToPaper() sendToPaper} attribute.
     * @param sendToPaper The value for sendToPaper 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("sendToPaper")
    @CanIgnoreReturnValue
    public final Builder sendToPaper(boolean sendToPaper) {
      this.sendToPaper = sendToPaper;
      return this;
    }

    /**
     * Initializes the value for the {@link PatientConfirmation#getSendToHelena() sendToHelena} attribute.
     * @param sendToHelena The value for sendToHelena 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("sendToHelena")
    @CanIgnoreReturnValue
    public final Builder sendToHelena(boolean sendToHelena) {
      this.sendToHelena = sendToHelena;
      return this;
    }

    /**
     * Initializes the value for the {@link PatientConfirmation#getSendToEbox() sendToEbox} attribute.
     * @param sendToEbox The value for sendToEbox 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("sendToEbox")
    @CanIgnoreReturnValue
    public final Builder sendToEbox(boolean sendToEbox) {
      this.sendToEbox = sendToEbox;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePatientConfirmation ImmutablePatientConfirmation}.
     * @return An immutable instance of PatientConfirmation
     */
    public ImmutablePatientConfirmation build() {
      return new ImmutablePatientConfirmation(
          sendToPaper,
          sendToHelena,
          sendToEbox);
    }
  }
}

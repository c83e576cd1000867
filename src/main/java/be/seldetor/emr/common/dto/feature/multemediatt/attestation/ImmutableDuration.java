package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.LocalDateTime;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "Duration", generator = "Immutables")
@Immutable
public final class ImmutableDuration implements Duration {
  private final LocalDateTime fromDate;
  private final LocalDateTime toDate;
  private final boolean extension;
  private final boolean relapse;

  private ImmutableDuration(LocalDateTime fromDate, LocalDateTime toDate, boolean extension, boolean relapse) {
    this.fromDate = fromDate;
    this.toDate = toDate;
    this.extension = extension;
    this.relapse = relapse;
  }

  /**
   * @return The value of the {@code fromDate} attribute
   */
  @JsonProperty("fromDate")
  @Override
  public LocalDateTime getFromDate() {
    return fromDate;
  }

  /**
   * @return The value of the {@code toDate} attribute
   */
  @JsonProperty("toDate")
  @Override
  public LocalDateTime getToDate() {
    return toDate;
  }

  /**
   * @return The value of the {@code extension} attribute
   */
  @JsonProperty("extension")
  @Override
  public boolean isExtension() {
    return extension;
  }

  /**
   * @return The value of the {@code relapse} attribute
   */
  @JsonProperty("relapse")
  @Override
  public boolean isRelapse() {
    return relapse;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Duration#getFromDate() fromDate} attribute.
   * Returns {@code this} if the same reference is given.
   * @param value A new value for fromDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDuration withFromDate(LocalDateTime value) {
    if (this.fromDate == value) return this;
    return new ImmutableDuration(value, this.toDate, this.extension, this.relapse);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Duration#getToDate() toDate} attribute.
   * Returns {@code this} if the same reference is given.
   * @param value A new value for toDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDuration withToDate(LocalDateTime value) {
    if (this.toDate == value) return this;
    return new ImmutableDuration(this.fromDate, value, this.extension, this.relapse);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Duration#isExtension() extension} attribute.
   * Returns {@code this} if the value is unchanged.
   * @param value A new value for extension
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDuration withExtension(boolean value) {
    if (this.extension == value) return this;
    return new ImmutableDuration(this.fromDate, this.toDate, value, this.relapse);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Duration#isRelapse() relapse} attribute.
   * Returns {@code this} if the value is unchanged.
   * @param value A new value for relapse
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableDuration withRelapse(boolean value) {
    if (this.relapse == value) return this;
    return new ImmutableDuration(this.fromDate, this.toDate, this.extension, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableDuration} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableDuration
        && equalTo(0, (ImmutableDuration) another);
  }

  private boolean equalTo(int synthetic, ImmutableDuration another) {
    return Objects.equals(fromDate, another.fromDate)
        && Objects.equals(toDate, another.toDate)
        && extension == another.extension
        && relapse == another.relapse;
  }

  /**
   * Computes a hash code from attributes: {@code fromDate}, {@code toDate}, {@code extension}, {@code relapse}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(fromDate);
    h += (h << 5) + Objects.hashCode(toDate);
    h += (h << 5) + Boolean.hashCode(extension);
    h += (h << 5) + Boolean.hashCode(relapse);
    return h;
  }

  /**
   * Prints the immutable value {@code Duration{fromDate=fromDate, toDate=toDate, extension=extension, relapse=relapse}}.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Duration{"
        + "fromDate=" + fromDate
        + ", toDate=" + toDate
        + ", extension=" + extension
        + ", relapse=" + relapse
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link Duration} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Duration instance
   */
  public static ImmutableDuration copyOf(Duration instance) {
    if (instance instanceof ImmutableDuration) {
      return (ImmutableDuration) instance;
    }
    return ImmutableDuration.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableDuration ImmutableDuration}.
   * @return A new ImmutableDuration builder
   */
  public static ImmutableDuration.Builder builder() {
    return new ImmutableDuration.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableDuration ImmutableDuration}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Duration", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable LocalDateTime fromDate;
    private @Nullable LocalDateTime toDate;
    private boolean extension;
    private boolean relapse;

    private Builder() {
    }

    /**
     * Fills this builder with the attribute values of the given instance; null values are skipped.
     * @param instance The instance to copy values from
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Duration instance) {
      Objects.requireNonNull(instance, "instance");
      LocalDateTime fromDateValue = instance.getFromDate();
      if (fromDateValue != null) {
        fromDate(fromDateValue);
      }
      LocalDateTime toDateValue = instance.getToDate();
      if (toDateValue != null) {
        toDate(toDateValue);
      }
      extension(instance.isExtension());
      relapse(instance.isRelapse());
      return this;
    }

    /**
     * Initializes the value for the {@link Duration#getFromDate() fromDate} attribute.
     * @param fromDate The value for fromDate 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("fromDate")
    @CanIgnoreReturnValue 
    public final Builder fromDate(LocalDateTime fromDate) {
      this.fromDate = fromDate;
      return this;
    }

    /**
     * Initializes the value for the {@link Duration#getToDate() toDate} attribute.
     * @param toDate The value for toDate 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("toDate")
    @CanIgnoreReturnValue 
    public final Builder toDate(LocalDateTime toDate) {
      this.toDate = toDate;
      return this;
    }

    /**
     * Initializes the value for the {@link Duration#isExtension() extension} attribute.
     * @param extension The value for extension 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("extension")
    @CanIgnoreReturnValue 
    public final Builder extension(boolean extension) {
      this.extension = extension;
      return this;
    }

    /**
     * Initializes the value for the {@link Duration#isRelapse() relapse} attribute.
     * @param relapse The value for relapse 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("relapse")
    @CanIgnoreReturnValue 
    public final Builder relapse(boolean relapse) {
      this.relapse = relapse;
      return this;
    }

    /**
     * Builds a new {@link ImmutableDuration ImmutableDuration}.
     * @return An immutable instance of Duration
     */
    public ImmutableDuration build() {
      return new ImmutableDuration(fromDate, toDate, extension, relapse);
    }
  }

  /**
   * Mutable holder used only for Jackson deserialization; its getters are not meant to be called.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Duration", generator = "Immutables")
  static final class Json implements Duration {
    @Nullable LocalDateTime fromDate;
    @Nullable LocalDateTime toDate;
    boolean extension;
    boolean extensionIsSet;
    boolean relapse;
    boolean relapseIsSet;

    @JsonProperty("fromDate") 
    public void setFromDate(LocalDateTime fromDate) {
      this.fromDate = fromDate;
    }

    @JsonProperty("toDate") 
    public void setToDate(LocalDateTime toDate) {
      this.toDate = toDate;
    }

    @JsonProperty("extension") 
    public void setExtension(boolean extension) {
      this.extension = extension;
      this.extensionIsSet = true;
    }

    @JsonProperty("relapse") 
    public void setRelapse(boolean relapse) {
      this.relapse = relapse;
      this.relapseIsSet = true;
    }

    @Override
    public LocalDateTime getFromDate() { throw new UnsupportedOperationException(); }
    @Override
    public LocalDateTime getToDate() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isExtension() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isRelapse() { throw new UnsupportedOperationException(); }
  }

  /**
   * Builds an instance from the deserialized holder, applying only the properties that were present.
   * @param json A JSON-bindable data structure
   * @return An immutable instance of Duration
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING) 
  static ImmutableDuration fromJson(Json json) {
    Builder builder = ImmutableDuration.builder();
    if (json.fromDate != null) {
      builder.fromDate(json.fromDate);
    }
    if (json.toDate != null) {
      builder.toDate(json.toDate);
    }
    if (json.extensionIsSet) {
      builder.extension(json.extension);
    }
    if (json.relapseIsSet) {
      builder.relapse(json.relapse);
    }
    return builder.build();
  }
}

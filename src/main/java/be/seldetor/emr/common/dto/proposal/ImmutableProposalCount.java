package be.seldetor.emr.common.dto.proposal;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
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

@ParametersAreNonnullByDefault
@CheckReturnValue
@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "ProposalCount", generator = "Immutables")
@Immutable
public final class ImmutableProposalCount implements ProposalCount {
  private final int internalCount;
  private final int externalCount;

  private ImmutableProposalCount(int internalCount, int externalCount) {
    this.internalCount = internalCount;
    this.externalCount = externalCount;
  }

  /**
   * @return The value of the {@code internalCount} attribute
   */
  @JsonProperty("internalCount")
  @Override
  public int getInternalCount() {
    return internalCount;
  }

  /**
   * @return The value of the {@code externalCount} attribute
   */
  @JsonProperty("externalCount")
  @Override
  public int getExternalCount() {
    return externalCount;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProposalCount#getInternalCount() internalCount} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for internalCount
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableProposalCount withInternalCount(int value) {
    if (this.internalCount == value) return this;
    return new ImmutableProposalCount(value, this.externalCount);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProposalCount#getExternalCount() externalCount} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for externalCount
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableProposalCount withExternalCount(int value) {
    if (this.externalCount == value) return this;
    return new ImmutableProposalCount(this.internalCount, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableProposalCount} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableProposalCount
        && equalTo(0, (ImmutableProposalCount) another);
  }

  private boolean equalTo(int synthetic, ImmutableProposalCount another) {
    return internalCount == another.internalCount
        && externalCount == another.externalCount;
  }

  /**
   * Computes a hash code from attributes: {@code internalCount}, {@code externalCount}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + internalCount;
    h += (h << 5) + externalCount;
    return h;
  }

  /**
   * Prints the immutable value {@code ProposalCount} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ProposalCount{"
        + "internalCount=" + internalCount
        + ", externalCount=" + externalCount
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ProposalCount", generator = "Immutables")
  static final class Json implements ProposalCount {
    int internalCount;
    boolean internalCountIsSet;
    int externalCount;
    boolean externalCountIsSet;
    @JsonProperty("internalCount")
    public void setInternalCount(int internalCount) {
      this.internalCount = internalCount;
      this.internalCountIsSet = true;
    }
    @JsonProperty("externalCount")
    public void setExternalCount(int externalCount) {
      this.externalCount = externalCount;
      this.externalCountIsSet = true;
    }
    @Override
    public int getInternalCount() { throw new UnsupportedOperationException(); }
    @Override
    public int getExternalCount() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableProposalCount fromJson(Json json) {
    Builder builder = ImmutableProposalCount.builder();
    if (json.internalCountIsSet) {
      builder.internalCount(json.internalCount);
    }
    if (json.externalCountIsSet) {
      builder.externalCount(json.externalCount);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ProposalCount} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ProposalCount instance
   */
  public static ImmutableProposalCount copyOf(ProposalCount instance) {
    if (instance instanceof ImmutableProposalCount) {
      return (ImmutableProposalCount) instance;
    }
    return ImmutableProposalCount.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableProposalCount ImmutableProposalCount}.
   * <pre>
   * ImmutableProposalCount.builder()
   *    .internalCount(int) // {@link ProposalCount#getInternalCount() internalCount}
   *    .externalCount(int) // {@link ProposalCount#getExternalCount() externalCount}
   *    .build();
   * </pre>
   * @return A new ImmutableProposalCount builder
   */
  public static ImmutableProposalCount.Builder builder() {
    return new ImmutableProposalCount.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableProposalCount ImmutableProposalCount}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ProposalCount", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private int internalCount;
    private int externalCount;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProposalCount} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ProposalCount instance) {
      Objects.requireNonNull(instance, "instance");
      internalCount(instance.getInternalCount());
      externalCount(instance.getExternalCount());
      return this;
    }

    /**
     * Initializes the value for the {@link ProposalCount#getInternalCount() internalCount} attribute.
     * @param internalCount The value for internalCount 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("internalCount")
    @CanIgnoreReturnValue 
    public final Builder internalCount(int internalCount) {
      this.internalCount = internalCount;
      return this;
    }

    /**
     * Initializes the value for the {@link ProposalCount#getExternalCount() externalCount} attribute.
     * @param externalCount The value for externalCount 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("externalCount")
    @CanIgnoreReturnValue 
    public final Builder externalCount(int externalCount) {
      this.externalCount = externalCount;
      return this;
    }

    /**
     * Builds a new {@link ImmutableProposalCount ImmutableProposalCount}.
     * @return An immutable instance of ProposalCount
     */
    public ImmutableProposalCount build() {
      return new ImmutableProposalCount(internalCount, externalCount);
    }
  }
}

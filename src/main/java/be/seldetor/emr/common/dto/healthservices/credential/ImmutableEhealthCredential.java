package be.seldetor.emr.common.dto.healthservices.credential;

import be.seldetor.emr.common.dto.mandate.CorilusPerson;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "EhealthCredential", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableEhealthCredential implements EhealthCredential {
  private final @Nullable CorilusPerson owner;
  private final String actorId;

  private ImmutableEhealthCredential(@Nullable CorilusPerson owner, String actorId) {
    this.owner = owner;
    this.actorId = actorId;
  }

  /**
   * @return The value of the {@code owner} attribute
   */
  @JsonProperty("owner")
  @Override
  public Optional<CorilusPerson> getOwner() {
    return Optional.ofNullable(owner);
  }

  /**
   * @return The value of the {@code actorId} attribute
   */
  @JsonProperty("actorId")
  @Override
  public String getActorId() {
    return actorId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EhealthCredential#getOwner() owner} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for owner
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEhealthCredential withOwner(CorilusPerson value) {
    CorilusPerson newValue = Objects.requireNonNull(value, "owner");
    if (this.owner == newValue) return this;
    return new ImmutableEhealthCredential(newValue, this.actorId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link EhealthCredential#getOwner() owner} attribute.
   * A shallow reference equality check on the inner value is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for owner
   * @return A modified copy of {@code this} object
   */
  public final ImmutableEhealthCredential withOwner(Optional<? extends CorilusPerson> optional) {
    @Nullable CorilusPerson value = optional.orElse(null);
    if (this.owner == value) return this;
    return new ImmutableEhealthCredential(value, this.actorId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EhealthCredential#getActorId() actorId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actorId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEhealthCredential withActorId(String value) {
    if (Objects.equals(this.actorId, value)) return this;
    return new ImmutableEhealthCredential(this.owner, value);
  }

  /**
   * This instance is equal to instance of the same class with identical values for all attributes.
   * @return {@code true} if this object has the same contents
   * @see Object#hashCode()
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableEhealthCredential
        && equalTo(0, (ImmutableEhealthCredential) another);
  }

  private boolean equalTo(int synthetic, ImmutableEhealthCredential another) {
    return Objects.equals(owner, another.owner)
        && Objects.equals(actorId, another.actorId);
  }

  /**
   * Computes a hash code from attributes: {@code owner}, {@code actorId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(owner);
    h += (h << 5) + Objects.hashCode(actorId);
    return h;
  }

  /**
   * Prints the immutable value {@code EhealthCredential} with attribute values.
   * @return A string representation
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("EhealthCredential{");
    if (owner != null) {
      builder.append("owner=").append(owner);
    }
    if (actorId != null) {
      if (builder.length() > 18) builder.append(", ");
      builder.append("actorId=").append(actorId);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "EhealthCredential", generator = "Immutables")
  static final class Json implements EhealthCredential {
    @Nullable Optional<CorilusPerson> owner = Optional.empty();
    @Nullable String actorId;
    @JsonProperty("owner")
    public void setOwner(Optional<CorilusPerson> owner) {
      this.owner = owner;
    }
    @JsonProperty("actorId")
    public void setActorId(String actorId) {
      this.actorId = actorId;
    }
    @Override
    public Optional<CorilusPerson> getOwner() { throw new UnsupportedOperationException(); }
    @Override
    public String getActorId() { throw new UnsupportedOperationException(); }
  }


  /**
   * @deprecated Do not use this constructor, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableEhealthCredential fromJson(Json json) {
    Builder builder = builder();
    if (json.owner != null) {
      builder.owner(json.owner);
    }
    if (json.actorId != null) {
      builder.actorId(json.actorId);
    }
    return builder.build();
  }


  /**
   * Creates an immutable copy of a {@link EhealthCredential} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EhealthCredential instance
   */
  public static ImmutableEhealthCredential copyOf(EhealthCredential instance) {
    if (instance instanceof ImmutableEhealthCredential) {
      return (ImmutableEhealthCredential) instance;
    }
    return ImmutableEhealthCredential.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableEhealthCredential ImmutableEhealthCredential}.
   * <pre>
   * ImmutableEhealthCredential.builder()
   *    .owner(be.seldetor.emr.common.dto.mandate.CorilusPerson) // optional {@link EhealthCredential#getOwner() owner}
   *    .actorId(String) // required {@link EhealthCredential#getActorId() actorId}
   *    .build();
   * </pre>
   * @return A new ImmutableEhealthCredential builder
   */
  public static ImmutableEhealthCredential.Builder builder() {
    return new ImmutableEhealthCredential.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableEhealthCredential ImmutableEhealthCredential}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "EhealthCredential", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable CorilusPerson owner;
    private @Nullable String actorId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EhealthCredential} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(EhealthCredential instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<CorilusPerson> ownerOptional = instance.getOwner();
      if (ownerOptional.isPresent()) {
        owner(ownerOptional);
      }
      String actorIdValue = instance.getActorId();
      if (actorIdValue != null) {
        actorId(actorIdValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link EhealthCredential#getOwner() owner} attribute.
     * @param owner The value for owner 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder owner(CorilusPerson owner) {
      this.owner = Objects.requireNonNull(owner, "owner");
      return this;
    }

    /**
     * Initializes the optional value {@link EhealthCredential#getOwner() owner} to owner.
     * @param owner The value for owner
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("owner")
    @CanIgnoreReturnValue 
    public final Builder owner(Optional<? extends CorilusPerson> owner) {
      this.owner = owner.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link EhealthCredential#getActorId() actorId} attribute.
     * @param actorId The value for actorId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("actorId")
    @CanIgnoreReturnValue 
    public final Builder actorId(String actorId) {
      this.actorId = actorId;
      return this;
    }

    /**
     * Builds a new {@link ImmutableEhealthCredential ImmutableEhealthCredential}.
     * @return An immutable instance of EhealthCredential
     */
    public ImmutableEhealthCredential build() {
      return new ImmutableEhealthCredential(owner, actorId);
    }
  }
}

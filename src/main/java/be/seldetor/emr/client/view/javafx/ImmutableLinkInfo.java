package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.common.enums.medical.StatusType;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.beans.property.SimpleObjectProperty;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link FXFhirLabContentDetailsPane.LinkInfo}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableLinkInfo.builder()}.
 */
@Generated(from = "FXFhirLabContentDetailsPane.LinkInfo", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableLinkInfo extends FXFhirLabContentDetailsPane.LinkInfo {
  private final MultiStringBinding title;
  private final SimpleObjectProperty<StatusType> status;

  private ImmutableLinkInfo(
      MultiStringBinding title,
      SimpleObjectProperty<StatusType> status) {
    this.title = title;
    this.status = status;
  }

  @Override
  public MultiStringBinding getTitle() {
    return title;
  }

  @Override
  public SimpleObjectProperty<StatusType> getStatus() {
    return status;
  }

  /**
   * Copy the current immutable object by replacing the {@link FXFhirLabContentDetailsPane.LinkInfo#getTitle() title} attribute with a specified value.
   * This copy method guards against replacing an attribute with the same value or using a {@code null} value.
   * @param value A new value for title (can be the same, not {@code null})
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLinkInfo withTitle(MultiStringBinding value) {
    if (this.title == value) return this;
    MultiStringBinding newValue = Objects.requireNonNull(value, "title");
    return new ImmutableLinkInfo(newValue, this.status);
  }

  /**
   * Copy the current immutable object by replacing the {@link FXFhirLabContentDetailsPane.LinkInfo#getStatus() status} attribute with a specified value.
   * This copy method guards against replacing an attribute with the same value or using a {@code null} value.
   * @param value A new value for status (can be the same, not {@code null})
   * @return A modified copy of {@code this} object
   */
  public final ImmutableLinkInfo withStatus(SimpleObjectProperty<StatusType> value) {
    if (this.status == value) return this;
    SimpleObjectProperty<StatusType> newValue = Objects.requireNonNull(value, "status");
    return new ImmutableLinkInfo(this.title, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableLinkInfo} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableLinkInfo
        && equalTo(0, (ImmutableLinkInfo) another);
  }

  private boolean equalTo(int synthetic, ImmutableLinkInfo another) {
    return title.equals(another.title)
        && status.equals(another.status);
  }

  /**
   * Computes a hash code from attributes: {@code title}, {@code status}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + title.hashCode();
    h += (h << 5) + status.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code LinkInfo} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("LinkInfo")
        .omitNullValues()
        .add("title", title)
        .add("status", status)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link FXFhirLabContentDetailsPane.LinkInfo} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LinkInfo instance
   */
  public static ImmutableLinkInfo copyOf(FXFhirLabContentDetailsPane.LinkInfo instance) {
    if (instance instanceof ImmutableLinkInfo) {
      return (ImmutableLinkInfo) instance;
    }
    return ImmutableLinkInfo.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableLinkInfo ImmutableLinkInfo}.
   * <pre>
   * ImmutableLinkInfo.builder()
   *    .title(be.seldetor.emr.client.view.javafx.MultiStringBinding) // required {@link FXFhirLabContentDetailsPane.LinkInfo#getTitle() title}
   *    .status(javafx.beans.property.SimpleObjectProperty&lt;be.seldetor.emr.common.enums.medical.StatusType&gt;) // required {@link FXFhirLabContentDetailsPane.LinkInfo#getStatus() status}
   *    .build();
   * </pre>
   * @return A new ImmutableLinkInfo builder
   */
  public static ImmutableLinkInfo.Builder builder() {
    return new ImmutableLinkInfo.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableLinkInfo ImmutableLinkInfo}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "FXFhirLabContentDetailsPane.LinkInfo", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_TITLE = 0x1L;
    private static final long INIT_BIT_STATUS = 0x2L;
    private long initBits = 0x3L;

    private @Nullable MultiStringBinding title;
    private @Nullable SimpleObjectProperty<StatusType> status;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LinkInfo} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(FXFhirLabContentDetailsPane.LinkInfo instance) {
      Objects.requireNonNull(instance, "instance");
      title(instance.getTitle());
      status(instance.getStatus());
      return this;
    }

    /**
     * Initializes the value for the {@link FXFhirLabContentDetailsPane.LinkInfo#getTitle() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder title(MultiStringBinding title) {
      this.title = Objects.requireNonNull(title, "title");
      initBits &= ~INIT_BIT_TITLE;
      return this;
    }

    /**
     * Initializes the value for the {@link FXFhirLabContentDetailsPane.LinkInfo#getStatus() status} attribute.
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder status(SimpleObjectProperty<StatusType> status) {
      this.status = Objects.requireNonNull(status, "status");
      initBits &= ~INIT_BIT_STATUS;
      return this;
    }

    /**
     * Builds a new {@link ImmutableLinkInfo ImmutableLinkInfo}.
     * @return An immutable instance of LinkInfo
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableLinkInfo build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableLinkInfo(title, status);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_TITLE) != 0) attributes.add("title");
      if ((initBits & INIT_BIT_STATUS) != 0) attributes.add("status");
      return "Cannot build LinkInfo, some of required attributes are not set " + attributes;
    }
  }
}

package be.seldetor.commons.core.context;

import be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link Workspace}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableWorkspace.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableWorkspace.of()}.
 */
@CheckReturnValue
@Generated(from = "Workspace", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
public final class ImmutableWorkspace
    implements Workspace {
  private final HealthConnectWorkspaceId workspaceId;
  private final String label;

  private ImmutableWorkspace(HealthConnectWorkspaceId workspaceId, String label) {
    this.workspaceId = Objects.requireNonNull(workspaceId, "workspaceId");
    this.label = Objects.requireNonNull(label, "label");
  }

  private ImmutableWorkspace(ImmutableWorkspace original, HealthConnectWorkspaceId workspaceId, String label) {
    this.workspaceId = workspaceId;
    this.label = label;
  }

  @Override
  public HealthConnectWorkspaceId getWorkspaceId() {
    return workspaceId;
  }

  @Override
  public String getLabel() {
    return label;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Workspace#getWorkspaceId() workspaceId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for workspaceId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWorkspace withWorkspaceId(HealthConnectWorkspaceId value) {
    if (this.workspaceId == value) return this;
    HealthConnectWorkspaceId newValue = Objects.requireNonNull(value, "workspaceId");
    return new ImmutableWorkspace(this, newValue, this.label);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Workspace#getLabel() label} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWorkspace withLabel(String value) {
    String newValue = Objects.requireNonNull(value, "label");
    if (this.label.equals(newValue)) return this;
    return new ImmutableWorkspace(this, this.workspaceId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableWorkspace} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableWorkspace
        && equalsByValue((ImmutableWorkspace) another);
  }

  private boolean equalsByValue(ImmutableWorkspace another) {
    return this.workspaceId.equals(another.workspaceId)
        && this.label.equals(another.label);
  }

  /**
   * Computes a hash code from attributes: {@code workspaceId}, {@code label}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + this.workspaceId.hashCode();
    h += (h << 5) + this.label.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Workspace} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Workspace{"
        + "workspaceId=" + workspaceId
        + ", label=" + label
        + "}";
  }

  /**
   * Construct a new immutable {@code Workspace} instance.
   * @param workspaceId The value for the {@code workspaceId} attribute
   * @param label The value for the {@code label} attribute
   * @return An immutable Workspace instance
   */
  public static ImmutableWorkspace of(HealthConnectWorkspaceId workspaceId, String label) {
    return new ImmutableWorkspace(workspaceId, label);
  }

  /**
   * Creates an immutable copy of a {@link Workspace} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Workspace instance
   */
  public static ImmutableWorkspace copyOf(Workspace instance) {
    if (instance instanceof ImmutableWorkspace) {
      return (ImmutableWorkspace) instance;
    }
    return ImmutableWorkspace.builder()
        .workspaceId(instance.getWorkspaceId())
        .label(instance.getLabel())
        .build();
  }

  /**
   * Serialized representation of the value {@link ImmutableWorkspace ImmutableWorkspace}.
   */
  @Generated(from = "Workspace", generator = "Immutables")
  private static class SerialForm
      implements Serializable {
    private static final long serialVersionUID = 0L;
    private final String[] names;
    private final Object[] values;

    /**
     * Constructs the serial form for the given {@code ImmutableWorkspace} instance.
     * @param instance serializable instance
     */
    SerialForm(ImmutableWorkspace instance) {
      List<String> names = new ArrayList<>(2);
      List<Object> values = new ArrayList<>(2);
      names.add("workspaceId");
      values.add(instance.getWorkspaceId());
      names.add("label");
      values.add(instance.getLabel());
      this.names = names.toArray(new String[names.size()]);
      this.values = values.toArray();
    }

    /**
     * Returns bound {@code ImmutableWorkspace} instance based on the deserialized names and values.
     * @return ImmutableWorkspace instance
     */
    Object readResolve() {
      Builder builder = (Builder) ImmutableWorkspace.builder();
      for (int i = 0; i < names.length; i++) {
        String name = names[i];
        if ("workspaceId".equals(name)) {
          builder.workspaceId((HealthConnectWorkspaceId) toSingle("workspaceId", values[i])); }
        else if ("label".equals(name)) {
          builder.label((String) toSingle("label", values[i])); }
      }
      return builder.build();
    }

    private static Object toSingle(String attribute, Object value) {
      if (value instanceof Object[]) {
        Object[] elements = (Object[]) value;
        if (elements.length == 1) {
          return elements[0];
        }
        throw new IllegalStateException("Cannot extract scalar value for attribute '" + attribute + "' from array of length " + elements.length);
      }
      return value;
    }
  }

  private Object writeReplace() {
    return new SerialForm(this);
  }

  /**
   * Creates a builder for {@link ImmutableWorkspace ImmutableWorkspace}.
   * <pre>
   * ImmutableWorkspace.builder()
   *    .workspaceId(be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId) // required {@link Workspace#getWorkspaceId() workspaceId}
   *    .label(String) // required {@link Workspace#getLabel() label}
   *    .build();
   * </pre>
   * @return A new ImmutableWorkspace builder
   */
  public static WorkspaceIdBuildStage builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableWorkspace ImmutableWorkspace}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Workspace", generator = "Immutables")
  public static final class Builder implements WorkspaceIdBuildStage, LabelBuildStage, BuildFinal {
    private static final long INIT_BIT_WORKSPACE_ID = 0x1L;
    private static final long INIT_BIT_LABEL = 0x2L;
    private long initBits = 0x3L;

    private @Nullable HealthConnectWorkspaceId workspaceId;
    private @Nullable String label;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link Workspace#getWorkspaceId() workspaceId} attribute.
     * @param workspaceId The value for workspaceId 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder workspaceId(HealthConnectWorkspaceId workspaceId) {
      checkNotIsSet(workspaceIdIsSet(), "workspaceId");
      this.workspaceId = Objects.requireNonNull(workspaceId, "workspaceId");
      initBits &= ~INIT_BIT_WORKSPACE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link Workspace#getLabel() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder label(String label) {
      checkNotIsSet(labelIsSet(), "label");
      this.label = Objects.requireNonNull(label, "label");
      initBits &= ~INIT_BIT_LABEL;
      return this;
    }

    /**
     * Builds a new {@link ImmutableWorkspace ImmutableWorkspace}.
     * @return An immutable instance of Workspace
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    @Override
    public ImmutableWorkspace build() {
      checkRequiredAttributes();
      return new ImmutableWorkspace(null, workspaceId, label);
    }

    private boolean workspaceIdIsSet() {
      return (initBits & INIT_BIT_WORKSPACE_ID) == 0;
    }

    private boolean labelIsSet() {
      return (initBits & INIT_BIT_LABEL) == 0;
    }

    private static void checkNotIsSet(boolean isSet, String name) {
      if (isSet) throw new IllegalStateException("Builder of Workspace is strict, attribute is already set: " + name);
    }

    private void checkRequiredAttributes() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!workspaceIdIsSet()) attributes.add("workspaceId");
      if (!labelIsSet()) attributes.add("label");
      return "Cannot build Workspace, some of required attributes are not set " + attributes;
    }
  }

  /**
   * A builder for {@link ImmutableWorkspace ImmutableWorkspace} initialization.
   * @see ImmutableWorkspace#builder()
   */
  @Generated(from = "Workspace", generator = "Immutables")
  public interface BuildStart {
    /**
     * Initializes the value for the {@link Workspace#getWorkspaceId() workspaceId} attribute.
     * @param workspaceId The value for workspaceId
     * @return subsequent stage in the initialization sequence
     */
    LabelBuildStage workspaceId(HealthConnectWorkspaceId workspaceId);
  }

  @Generated(from = "Workspace", generator = "Immutables")
  public interface WorkspaceIdBuildStage extends BuildStart {}

  /**
   * A builder for {@link ImmutableWorkspace ImmutableWorkspace} initialization.
   * @see ImmutableWorkspace#builder()
   */
  @Generated(from = "Workspace", generator = "Immutables")
  public interface LabelBuildStage {
    /**
     * Initializes the value for the {@link Workspace#getLabel() label} attribute.
     * @param label The value for label
     * @return subsequent stage in the initialization sequence
     */
    BuildFinal label(String label);
  }

  /**
   * A builder which performs the actual construction of the {@link ImmutableWorkspace ImmutableWorkspace}.
   * @see ImmutableWorkspace#builder()
   */
  @Generated(from = "Workspace", generator = "Immutables")
  public interface BuildFinal {
    /**
     * Builds a new {@link ImmutableWorkspace ImmutableWorkspace}.
     * @return An immutable instance of Workspace
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    ImmutableWorkspace build();
  }
}

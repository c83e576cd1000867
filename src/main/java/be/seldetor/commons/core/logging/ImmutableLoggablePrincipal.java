package be.seldetor.commons.core.logging;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

import reactor.util.annotation.Nullable;

/**
 * Immutable implementation of {@link LoggablePrincipal}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableLoggablePrincipal.builder()}.
 */
@Generated(from = "LoggablePrincipal", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
public final class ImmutableLoggablePrincipal implements LoggablePrincipal {
  private final String principalId;
  private final String principalLabel;
  private final String principalSource;
  private final String tenantId;
  private final String tenantLabel;
  private final String userId;
  private final String userLabel;
  private final String caregiverId;
  private final String caregiverLabel;
  private final String organizationId;
  private final String organizationLabel;
  private final String accessStateLabel;
  private final String citizenSsin;
  private final String citizenLabel;

  private ImmutableLoggablePrincipal(
      String principalId,
      String principalLabel,
      String principalSource,
      @Nullable String tenantId,
      @Nullable String tenantLabel,
      @Nullable String userId,
      @Nullable String userLabel,
      @Nullable String caregiverId,
      @Nullable String caregiverLabel,
      @Nullable String organizationId,
      @Nullable String organizationLabel,
      String accessStateLabel,
      @Nullable String citizenSsin,
      @Nullable String citizenLabel) {
    this.principalId = Objects.requireNonNull(principalId, "principalId");
    this.principalLabel = Objects.requireNonNull(principalLabel, "principalLabel");
    this.principalSource = Objects.requireNonNull(principalSource, "principalSource");
    this.tenantId = tenantId;
    this.tenantLabel = tenantLabel;
    this.userId = userId;
    this.userLabel = userLabel;
    this.caregiverId = caregiverId;
    this.caregiverLabel = caregiverLabel;
    this.organizationId = organizationId;
    this.organizationLabel = organizationLabel;
    this.accessStateLabel = Objects.requireNonNull(accessStateLabel, "accessStateLabel");
    this.citizenSsin = citizenSsin;
    this.citizenLabel = citizenLabel;
  }

  private ImmutableLoggablePrincipal(
      ImmutableLoggablePrincipal original,
      String principalId,
      String principalLabel,
      String principalSource,
      @Nullable String tenantId,
      @Nullable String tenantLabel,
      @Nullable String userId,
      @Nullable String userLabel,
      @Nullable String caregiverId,
      @Nullable String caregiverLabel,
      @Nullable String organizationId,
      @Nullable String organizationLabel,
      String accessStateLabel,
      @Nullable String citizenSsin,
      @Nullable String citizenLabel) {
    this.principalId = principalId;
    this.principalLabel = principalLabel;
    this.principalSource = principalSource;
    this.tenantId = tenantId;
    this.tenantLabel = tenantLabel;
    this.userId = userId;
    this.userLabel = userLabel;
    this.caregiverId = caregiverId;
    this.caregiverLabel = caregiverLabel;
    this.organizationId = organizationId;
    this.organizationLabel = organizationLabel;
    this.accessStateLabel = accessStateLabel;
    this.citizenSsin = citizenSsin;
    this.citizenLabel = citizenLabel;
  }

  /**
   * @return The value of the {@code principalId} attribute
   */
  @Override
  public String getPrincipalId() {
    return principalId;
  }

  /**
   * @return The value of the {@code principalLabel} attribute
   */
  @Override
  public String getPrincipalLabel() {
    return principalLabel;
  }

  /**
   * @return The value of the {@code principalSource} attribute
   */
  @Override
  public String getPrincipalSource() {
    return principalSource;
  }

  /**
   * @return The value of the {@code tenantId} attribute
   */
  @Override
  @Nullable
  public String getTenantId() {
    return tenantId;
  }

  /**
   * @return The value of the {@code tenantLabel} attribute
   */
  @Override
  @Nullable
  public String getTenantLabel() {
    return tenantLabel;
  }

  /**
   * @return The value of the {@code userId} attribute
   */
  @Override
  @Nullable
  public String getUserId() {
    return userId;
  }

  /**
   * @return The value of the {@code userLabel} attribute
   */
  @Override
  @Nullable
  public String getUserLabel() {
    return userLabel;
  }

  /**
   * @return The value of the {@code caregiverId} attribute
   */
  @Override
  @Nullable
  public String getCaregiverId() {
    return caregiverId;
  }

  /**
   * @return The value of the {@code caregiverLabel} attribute
   */
  @Override
  @Nullable
  public String getCaregiverLabel() {
    return caregiverLabel;
  }

  /**
   * @return The value of the {@code organizationId} attribute
   */
  @Override
  @Nullable
  public String getOrganizationId() {
    return organizationId;
  }

  /**
   * @return The value of the {@code organizationLabel} attribute
   */
  @Override
  @Nullable
  public String getOrganizationLabel() {
    return organizationLabel;
  }

  /**
   * @return The value of the {@code accessStateLabel} attribute
   */
  @Override
  public String getAccessStateLabel() {
    return accessStateLabel;
  }

  /**
   * @return The value of the {@code citizenSsin} attribute
   */
  @Override
  @Nullable
  public String getCitizenSsin() {
    return citizenSsin;
  }

  /**
   * @return The value of the {@code citizenLabel} attribute
   */
  @Override
  @Nullable
  public String getCitizenLabel() {
    return citizenLabel;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LoggablePrincipal#getPrincipalId() principalId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for principalId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLoggablePrincipal withPrincipalId(String value) {
    String newValue = Objects.requireNonNull(value, "principalId");
    if (this.principalId.equals(newValue)) return this;
    return new ImmutableLoggablePrincipal(
        this,
        newValue,
        this.principalLabel,
        this.principalSource,
        this.tenantId,
        this.tenantLabel,
        this.userId,
        this.userLabel,
        this.caregiverId,
        this.caregiverLabel,
        this.organizationId,
        this.organizationLabel,
        this.accessStateLabel,
        this.citizenSsin,
        this.citizenLabel);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LoggablePrincipal#getPrincipalLabel() principalLabel} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for principalLabel
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLoggablePrincipal withPrincipalLabel(String value) {
    String newValue = Objects.requireNonNull(value, "principalLabel");
    if (this.principalLabel.equals(newValue)) return this;
    return new ImmutableLoggablePrincipal(
        this,
        this.principalId,
        newValue,
        this.principalSource,
        this.tenantId,
        this.tenantLabel,
        this.userId,
        this.userLabel,
        this.caregiverId,
        this.caregiverLabel,
        this.organizationId,
        this.organizationLabel,
        this.accessStateLabel,
        this.citizenSsin,
        this.citizenLabel);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LoggablePrincipal#getPrincipalSource() principalSource} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for principalSource
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLoggablePrincipal withPrincipalSource(String value) {
    String newValue = Objects.requireNonNull(value, "principalSource");
    if (this.principalSource.equals(newValue)) return this;
    return new ImmutableLoggablePrincipal(
        this,
        this.principalId,
        this.principalLabel,
        newValue,
        this.tenantId,
        this.tenantLabel,
        this.userId,
        this.userLabel,
        this.caregiverId,
        this.caregiverLabel,
        this.organizationId,
        this.organizationLabel,
        this.accessStateLabel,
        this.citizenSsin,
        this.citizenLabel);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LoggablePrincipal#getTenantId() tenantId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tenantId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLoggablePrincipal withTenantId(@Nullable String value) {
    if (Objects.equals(this.tenantId, value)) return this;
    return new ImmutableLoggablePrincipal(
        this,
        this.principalId,
        this.principalLabel,
        this.principalSource,
        value,
        this.tenantLabel,
        this.userId,
        this.userLabel,
        this.caregiverId,
        this.caregiverLabel,
        this.organizationId,
        this.organizationLabel,
        this.accessStateLabel,
        this.citizenSsin,
        this.citizenLabel);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LoggablePrincipal#getTenantLabel() tenantLabel} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tenantLabel (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLoggablePrincipal withTenantLabel(@Nullable String value) {
    if (Objects.equals(this.tenantLabel, value)) return this;
    return new ImmutableLoggablePrincipal(
        this,
        this.principalId,
        this.principalLabel,
        this.principalSource,
        this.tenantId,
        value,
        this.userId,
        this.userLabel,
        this.caregiverId,
        this.caregiverLabel,
        this.organizationId,
        this.organizationLabel,
        this.accessStateLabel,
        this.citizenSsin,
        this.citizenLabel);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LoggablePrincipal#getUserId() userId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLoggablePrincipal withUserId(@Nullable String value) {
    if (Objects.equals(this.userId, value)) return this;
    return new ImmutableLoggablePrincipal(
        this,
        this.principalId,
        this.principalLabel,
        this.principalSource,
        this.tenantId,
        this.tenantLabel,
        value,
        this.userLabel,
        this.caregiverId,
        this.caregiverLabel,
        this.organizationId,
        this.organizationLabel,
        this.accessStateLabel,
        this.citizenSsin,
        this.citizenLabel);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LoggablePrincipal#getUserLabel() userLabel} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userLabel (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLoggablePrincipal withUserLabel(@Nullable String value) {
    if (Objects.equals(this.userLabel, value)) return this;
    return new ImmutableLoggablePrincipal(
        this,
        this.principalId,
        this.principalLabel,
        this.principalSource,
        this.tenantId,
        this.tenantLabel,
        this.userId,
        value,
        this.caregiverId,
        this.caregiverLabel,
        this.organizationId,
        this.organizationLabel,
        this.accessStateLabel,
        this.citizenSsin,
        this.citizenLabel);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LoggablePrincipal#getCaregiverId() caregiverId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for caregiverId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLoggablePrincipal withCaregiverId(@Nullable String value) {
    if (Objects.equals(this.caregiverId, value)) return this;
    return new ImmutableLoggablePrincipal(
        this,
        this.principalId,
        this.principalLabel,
        this.principalSource,
        this.tenantId,
        this.tenantLabel,
        this.userId,
        this.userLabel,
        value,
        this.caregiverLabel,
        this.organizationId,
        this.organizationLabel,
        this.accessStateLabel,
        this.citizenSsin,
        this.citizenLabel);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LoggablePrincipal#getCaregiverLabel() caregiverLabel} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for caregiverLabel (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLoggablePrincipal withCaregiverLabel(@Nullable String value) {
    if (Objects.equals(this.caregiverLabel, value)) return this;
    return new ImmutableLoggablePrincipal(
        this,
        this.principalId,
        this.principalLabel,
        this.principalSource,
        this.tenantId,
        this.tenantLabel,
        this.userId,
        this.userLabel,
        this.caregiverId,
        value,
        this.organizationId,
        this.organizationLabel,
        this.accessStateLabel,
        this.citizenSsin,
        this.citizenLabel);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LoggablePrincipal#getOrganizationId() organizationId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for organizationId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLoggablePrincipal withOrganizationId(@Nullable String value) {
    if (Objects.equals(this.organizationId, value)) return this;
    return new ImmutableLoggablePrincipal(
        this,
        this.principalId,
        this.principalLabel,
        this.principalSource,
        this.tenantId,
        this.tenantLabel,
        this.userId,
        this.userLabel,
        this.caregiverId,
        this.caregiverLabel,
        value,
        this.organizationLabel,
        this.accessStateLabel,
        this.citizenSsin,
        this.citizenLabel);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LoggablePrincipal#getOrganizationLabel() organizationLabel} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for organizationLabel (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLoggablePrincipal withOrganizationLabel(@Nullable String value) {
    if (Objects.equals(this.organizationLabel, value)) return this;
    return new ImmutableLoggablePrincipal(
        this,
        this.principalId,
        this.principalLabel,
        this.principalSource,
        this.tenantId,
        this.tenantLabel,
        this.userId,
        this.userLabel,
        this.caregiverId,
        this.caregiverLabel,
        this.organizationId,
        value,
        this.accessStateLabel,
        this.citizenSsin,
        this.citizenLabel);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LoggablePrincipal#getAccessStateLabel() accessStateLabel} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for accessStateLabel
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLoggablePrincipal withAccessStateLabel(String value) {
    String newValue = Objects.requireNonNull(value, "accessStateLabel");
    if (this.accessStateLabel.equals(newValue)) return this;
    return new ImmutableLoggablePrincipal(
        this,
        this.principalId,
        this.principalLabel,
        this.principalSource,
        this.tenantId,
        this.tenantLabel,
        this.userId,
        this.userLabel,
        this.caregiverId,
        this.caregiverLabel,
        this.organizationId,
        this.organizationLabel,
        newValue,
        this.citizenSsin,
        this.citizenLabel);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LoggablePrincipal#getCitizenSsin() citizenSsin} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for citizenSsin (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLoggablePrincipal withCitizenSsin(@Nullable String value) {
    if (Objects.equals(this.citizenSsin, value)) return this;
    return new ImmutableLoggablePrincipal(
        this,
        this.principalId,
        this.principalLabel,
        this.principalSource,
        this.tenantId,
        this.tenantLabel,
        this.userId,
        this.userLabel,
        this.caregiverId,
        this.caregiverLabel,
        this.organizationId,
        this.organizationLabel,
        this.accessStateLabel,
        value,
        this.citizenLabel);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LoggablePrincipal#getCitizenLabel() citizenLabel} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for citizenLabel (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableLoggablePrincipal withCitizenLabel(@Nullable String value) {
    if (Objects.equals(this.citizenLabel, value)) return this;
    return new ImmutableLoggablePrincipal(
        this,
        this.principalId,
        this.principalLabel,
        this.principalSource,
        this.tenantId,
        this.tenantLabel,
        this.userId,
        this.userLabel,
        this.caregiverId,
        this.caregiverLabel,
        this.organizationId,
        this.organizationLabel,
        this.accessStateLabel,
        this.citizenSsin,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableLoggablePrincipal} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableLoggablePrincipal
        && equalsByValue((ImmutableLoggablePrincipal) another);
  }

  private boolean equalsByValue(ImmutableLoggablePrincipal another) {
    return principalId.equals(another.principalId)
        && principalLabel.equals(another.principalLabel)
        && principalSource.equals(another.principalSource)
        && Objects.equals(tenantId, another.tenantId)
        && Objects.equals(tenantLabel, another.tenantLabel)
        && Objects.equals(userId, another.userId)
        && Objects.equals(userLabel, another.userLabel)
        && Objects.equals(caregiverId, another.caregiverId)
        && Objects.equals(caregiverLabel, another.caregiverLabel)
        && Objects.equals(organizationId, another.organizationId)
        && Objects.equals(organizationLabel, another.organizationLabel)
        && accessStateLabel.equals(another.accessStateLabel)
        && Objects.equals(citizenSsin, another.citizenSsin)
        && Objects.equals(citizenLabel, another.citizenLabel);
  }

  /**
   * Computes a hash code from attributes: {@code principalId}, {@code principalLabel}, {@code principalSource}, {@code tenantId}, {@code tenantLabel}, {@code userId}, {@code userLabel}, {@code caregiverId}, {@code caregiverLabel}, {@code organizationId}, {@code organizationLabel}, {@code accessStateLabel}, {@code citizenSsin}, {@code citizenLabel}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + principalId.hashCode();
    h += (h << 5) + principalLabel.hashCode();
    h += (h << 5) + principalSource.hashCode();
    h += (h << 5) + Objects.hashCode(tenantId);
    h += (h << 5) + Objects.hashCode(tenantLabel);
    h += (h << 5) + Objects.hashCode(userId);
    h += (h << 5) + Objects.hashCode(userLabel);
    h += (h << 5) + Objects.hashCode(caregiverId);
    h += (h << 5) + Objects.hashCode(caregiverLabel);
    h += (h << 5) + Objects.hashCode(organizationId);
    h += (h << 5) + Objects.hashCode(organizationLabel);
    h += (h << 5) + accessStateLabel.hashCode();
    h += (h << 5) + Objects.hashCode(citizenSsin);
    h += (h << 5) + Objects.hashCode(citizenLabel);
    return h;
  }

  /**
   * Prints the immutable value {@code LoggablePrincipal} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "LoggablePrincipal{"
        + "principalId=" + principalId
        + ", principalLabel=" + principalLabel
        + ", principalSource=" + principalSource
        + ", tenantId=" + tenantId
        + ", tenantLabel=" + tenantLabel
        + ", userId=" + userId
        + ", userLabel=" + userLabel
        + ", caregiverId=" + caregiverId
        + ", caregiverLabel=" + caregiverLabel
        + ", organizationId=" + organizationId
        + ", organizationLabel=" + organizationLabel
        + ", accessStateLabel=" + accessStateLabel
        + ", citizenSsin=" + citizenSsin
        + ", citizenLabel=" + citizenLabel
        + "}";
  }

  /**
   * Construct a new immutable {@code ImmutableLoggablePrincipal} instance.
   * @param principalId The value for the {@code principalId} attribute
   * @param principalLabel The value for the {@code principalLabel} attribute
   * @param principalSource The value for the {@code principalSource} attribute
   * @param tenantId The value for the {@code tenantId} attribute
   * @param tenantLabel The value for the {@code tenantLabel} attribute
   * @param userId The value for the {@code userId} attribute
   * @param userLabel The value for the {@code userLabel} attribute
   * @param caregiverId The value for the {@code caregiverId} attribute
   * @param caregiverLabel The value for the {@code caregiverLabel} attribute
   * @param organizationId The value for the {@code organizationId} attribute
   * @param organizationLabel The value for the {@code organizationLabel} attribute
   * @param accessStateLabel The value for the {@code accessStateLabel} attribute
   * @param citizenSsin The value for the {@code citizenSsin} attribute
   * @param citizenLabel The value for the {@code citizenLabel} attribute
   * @return An immutable LoggablePrincipal instance
   */
  public static ImmutableLoggablePrincipal of(String principalId, String principalLabel, String principalSource, @Nullable String tenantId, @Nullable String tenantLabel, @Nullable String userId, @Nullable String userLabel, @Nullable String caregiverId, @Nullable String caregiverLabel, @Nullable String organizationId, @Nullable String organizationLabel, String accessStateLabel, @Nullable String citizenSsin, @Nullable String citizenLabel) {
    return new ImmutableLoggablePrincipal(principalId, principalLabel, principalSource, tenantId, tenantLabel, userId, userLabel, caregiverId, caregiverLabel, organizationId, organizationLabel, accessStateLabel, citizenSsin, citizenLabel);
  }

  /**
   * Creates an immutable copy of a {@link LoggablePrincipal} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LoggablePrincipal instance
   */
  public static ImmutableLoggablePrincipal copyOf(LoggablePrincipal instance) {
    if (instance instanceof ImmutableLoggablePrincipal) {
      return (ImmutableLoggablePrincipal) instance;
    }
    return ((Builder) ImmutableLoggablePrincipal.builder())
        .principalId(instance.getPrincipalId())
        .principalLabel(instance.getPrincipalLabel())
        .principalSource(instance.getPrincipalSource())
        .tenantId(instance.getTenantId())
        .tenantLabel(instance.getTenantLabel())
        .userId(instance.getUserId())
        .userLabel(instance.getUserLabel())
        .caregiverId(instance.getCaregiverId())
        .caregiverLabel(instance.getCaregiverLabel())
        .organizationId(instance.getOrganizationId())
        .organizationLabel(instance.getOrganizationLabel())
        .accessStateLabel(instance.getAccessStateLabel())
        .citizenSsin(instance.getCitizenSsin())
        .citizenLabel(instance.getCitizenLabel())
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableLoggablePrincipal ImmutableLoggablePrincipal}.
   * <pre>
   * ImmutableLoggablePrincipal.builder()
   *    .principalId(String) // required {@link LoggablePrincipal#getPrincipalId() principalId}
   *    .principalLabel(String) // required {@link LoggablePrincipal#getPrincipalLabel() principalLabel}
   *    .principalSource(String) // required {@link LoggablePrincipal#getPrincipalSource() principalSource}
   *    .tenantId(String | null) // nullable {@link LoggablePrincipal#getTenantId() tenantId}
   *    .tenantLabel(String | null) // nullable {@link LoggablePrincipal#getTenantLabel() tenantLabel}
   *    .userId(String | null) // nullable {@link LoggablePrincipal#getUserId() userId}
   *    .userLabel(String | null) // nullable {@link LoggablePrincipal#getUserLabel() userLabel}
   *    .caregiverId(String | null) // nullable {@link LoggablePrincipal#getCaregiverId() caregiverId}
   *    .caregiverLabel(String | null) // nullable {@link LoggablePrincipal#getCaregiverLabel() caregiverLabel}
   *    .organizationId(String | null) // nullable {@link LoggablePrincipal#getOrganizationId() organizationId}
   *    .organizationLabel(String | null) // nullable {@link LoggablePrincipal#getOrganizationLabel() organizationLabel}
   *    .accessStateLabel(String) // required {@link LoggablePrincipal#getAccessStateLabel() accessStateLabel}
   *    .citizenSsin(String | null) // nullable {@link LoggablePrincipal#getCitizenSsin() citizenSsin}
   *    .citizenLabel(String | null) // nullable {@link LoggablePrincipal#getCitizenLabel() citizenLabel}
   *    .build();
   * </pre>
   * @return A new ImmutableLoggablePrincipal builder
   */
  public static PrincipalIdBuildStage builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableLoggablePrincipal ImmutableLoggablePrincipal}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "LoggablePrincipal", generator = "Immutables")
  public static final class Builder implements PrincipalIdBuildStage, PrincipalLabelBuildStage, PrincipalSourceBuildStage, AccessStateLabelBuildStage, BuildFinal {
    private static final long INIT_BIT_PRINCIPAL_ID = 0x1L;
    private static final long INIT_BIT_PRINCIPAL_LABEL = 0x2L;
    private static final long INIT_BIT_PRINCIPAL_SOURCE = 0x4L;
    private static final long INIT_BIT_ACCESS_STATE_LABEL = 0x8L;
    private static final long OPT_BIT_TENANT_ID = 0x1L;
    private static final long OPT_BIT_TENANT_LABEL = 0x2L;
    private static final long OPT_BIT_USER_ID = 0x4L;
    private static final long OPT_BIT_USER_LABEL = 0x8L;
    private static final long OPT_BIT_CAREGIVER_ID = 0x10L;
    private static final long OPT_BIT_CAREGIVER_LABEL = 0x20L;
    private static final long OPT_BIT_ORGANIZATION_ID = 0x40L;
    private static final long OPT_BIT_ORGANIZATION_LABEL = 0x80L;
    private static final long OPT_BIT_CITIZEN_SSIN = 0x100L;
    private static final long OPT_BIT_CITIZEN_LABEL = 0x200L;
    private long initBits = 0xfL;
    private long optBits;

    private String principalId;
    private String principalLabel;
    private String principalSource;
    private String tenantId;
    private String tenantLabel;
    private String userId;
    private String userLabel;
    private String caregiverId;
    private String caregiverLabel;
    private String organizationId;
    private String organizationLabel;
    private String accessStateLabel;
    private String citizenSsin;
    private String citizenLabel;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link LoggablePrincipal#getPrincipalId() principalId} attribute.
     * @param principalId The value for principalId 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder principalId(String principalId) {
      checkNotIsSet(principalIdIsSet(), "principalId");
      this.principalId = Objects.requireNonNull(principalId, "principalId");
      initBits &= ~INIT_BIT_PRINCIPAL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link LoggablePrincipal#getPrincipalLabel() principalLabel} attribute.
     * @param principalLabel The value for principalLabel 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder principalLabel(String principalLabel) {
      checkNotIsSet(principalLabelIsSet(), "principalLabel");
      this.principalLabel = Objects.requireNonNull(principalLabel, "principalLabel");
      initBits &= ~INIT_BIT_PRINCIPAL_LABEL;
      return this;
    }

    /**
     * Initializes the value for the {@link LoggablePrincipal#getPrincipalSource() principalSource} attribute.
     * @param principalSource The value for principalSource 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder principalSource(String principalSource) {
      checkNotIsSet(principalSourceIsSet(), "principalSource");
      this.principalSource = Objects.requireNonNull(principalSource, "principalSource");
      initBits &= ~INIT_BIT_PRINCIPAL_SOURCE;
      return this;
    }

    /**
     * Initializes the value for the {@link LoggablePrincipal#getTenantId() tenantId} attribute.
     * @param tenantId The value for tenantId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder tenantId(@Nullable String tenantId) {
      checkNotIsSet(tenantIdIsSet(), "tenantId");
      this.tenantId = tenantId;
      optBits |= OPT_BIT_TENANT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link LoggablePrincipal#getTenantLabel() tenantLabel} attribute.
     * @param tenantLabel The value for tenantLabel (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder tenantLabel(@Nullable String tenantLabel) {
      checkNotIsSet(tenantLabelIsSet(), "tenantLabel");
      this.tenantLabel = tenantLabel;
      optBits |= OPT_BIT_TENANT_LABEL;
      return this;
    }

    /**
     * Initializes the value for the {@link LoggablePrincipal#getUserId() userId} attribute.
     * @param userId The value for userId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder userId(@Nullable String userId) {
      checkNotIsSet(userIdIsSet(), "userId");
      this.userId = userId;
      optBits |= OPT_BIT_USER_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link LoggablePrincipal#getUserLabel() userLabel} attribute.
     * @param userLabel The value for userLabel (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder userLabel(@Nullable String userLabel) {
      checkNotIsSet(userLabelIsSet(), "userLabel");
      this.userLabel = userLabel;
      optBits |= OPT_BIT_USER_LABEL;
      return this;
    }

    /**
     * Initializes the value for the {@link LoggablePrincipal#getCaregiverId() caregiverId} attribute.
     * @param caregiverId The value for caregiverId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder caregiverId(@Nullable String caregiverId) {
      checkNotIsSet(caregiverIdIsSet(), "caregiverId");
      this.caregiverId = caregiverId;
      optBits |= OPT_BIT_CAREGIVER_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link LoggablePrincipal#getCaregiverLabel() caregiverLabel} attribute.
     * @param caregiverLabel The value for caregiverLabel (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder caregiverLabel(@Nullable String caregiverLabel) {
      checkNotIsSet(caregiverLabelIsSet(), "caregiverLabel");
      this.caregiverLabel = caregiverLabel;
      optBits |= OPT_BIT_CAREGIVER_LABEL;
      return this;
    }

    /**
     * Initializes the value for the {@link LoggablePrincipal#getOrganizationId() organizationId} attribute.
     * @param organizationId The value for organizationId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder organizationId(@Nullable String organizationId) {
      checkNotIsSet(organizationIdIsSet(), "organizationId");
      this.organizationId = organizationId;
      optBits |= OPT_BIT_ORGANIZATION_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link LoggablePrincipal#getOrganizationLabel() organizationLabel} attribute.
     * @param organizationLabel The value for organizationLabel (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder organizationLabel(@Nullable String organizationLabel) {
      checkNotIsSet(organizationLabelIsSet(), "organizationLabel");
      this.organizationLabel = organizationLabel;
      optBits |= OPT_BIT_ORGANIZATION_LABEL;
      return this;
    }

    /**
     * Initializes the value for the {@link LoggablePrincipal#getAccessStateLabel() accessStateLabel} attribute.
     * @param accessStateLabel The value for accessStateLabel 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder accessStateLabel(String accessStateLabel) {
      checkNotIsSet(accessStateLabelIsSet(), "accessStateLabel");
      this.accessStateLabel = Objects.requireNonNull(accessStateLabel, "accessStateLabel");
      initBits &= ~INIT_BIT_ACCESS_STATE_LABEL;
      return this;
    }

    /**
     * Initializes the value for the {@link LoggablePrincipal#getCitizenSsin() citizenSsin} attribute.
     * @param citizenSsin The value for citizenSsin (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder citizenSsin(@Nullable String citizenSsin) {
      checkNotIsSet(citizenSsinIsSet(), "citizenSsin");
      this.citizenSsin = citizenSsin;
      optBits |= OPT_BIT_CITIZEN_SSIN;
      return this;
    }

    /**
     * Initializes the value for the {@link LoggablePrincipal#getCitizenLabel() citizenLabel} attribute.
     * @param citizenLabel The value for citizenLabel (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder citizenLabel(@Nullable String citizenLabel) {
      checkNotIsSet(citizenLabelIsSet(), "citizenLabel");
      this.citizenLabel = citizenLabel;
      optBits |= OPT_BIT_CITIZEN_LABEL;
      return this;
    }

    /**
     * Builds a new {@link ImmutableLoggablePrincipal ImmutableLoggablePrincipal}.
     * @return An immutable instance of LoggablePrincipal
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    @Override
    public ImmutableLoggablePrincipal build() {
      checkRequiredAttributes();
      return new ImmutableLoggablePrincipal(null, principalId, principalLabel, principalSource, tenantId, tenantLabel, userId, userLabel, caregiverId, caregiverLabel, organizationId, organizationLabel, accessStateLabel, citizenSsin, citizenLabel);
    }

    private boolean tenantIdIsSet() {
      return (optBits & OPT_BIT_TENANT_ID) != 0;
    }

    private boolean tenantLabelIsSet() {
      return (optBits & OPT_BIT_TENANT_LABEL) != 0;
    }

    private boolean userIdIsSet() {
      return (optBits & OPT_BIT_USER_ID) != 0;
    }

    private boolean userLabelIsSet() {
      return (optBits & OPT_BIT_USER_LABEL) != 0;
    }

    private boolean caregiverIdIsSet() {
      return (optBits & OPT_BIT_CAREGIVER_ID) != 0;
    }

    private boolean caregiverLabelIsSet() {
      return (optBits & OPT_BIT_CAREGIVER_LABEL) != 0;
    }

    private boolean organizationIdIsSet() {
      return (optBits & OPT_BIT_ORGANIZATION_ID) != 0;
    }

    private boolean organizationLabelIsSet() {
      return (optBits & OPT_BIT_ORGANIZATION_LABEL) != 0;
    }

    private boolean citizenSsinIsSet() {
      return (optBits & OPT_BIT_CITIZEN_SSIN) != 0;
    }

    private boolean citizenLabelIsSet() {
      return (optBits & OPT_BIT_CITIZEN_LABEL) != 0;
    }

    private boolean principalIdIsSet() {
      return (initBits & INIT_BIT_PRINCIPAL_ID) == 0;
    }

    private boolean principalLabelIsSet() {
      return (initBits & INIT_BIT_PRINCIPAL_LABEL) == 0;
    }

    private boolean principalSourceIsSet() {
      return (initBits & INIT_BIT_PRINCIPAL_SOURCE) == 0;
    }

    private boolean accessStateLabelIsSet() {
      return (initBits & INIT_BIT_ACCESS_STATE_LABEL) == 0;
    }

    private static void checkNotIsSet(boolean isSet, String name) {
      if (isSet) throw new IllegalStateException("Builder of LoggablePrincipal is strict, attribute is already set: " + name);
    }

    private void checkRequiredAttributes() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!principalIdIsSet()) attributes.add("principalId");
      if (!principalLabelIsSet()) attributes.add("principalLabel");
      if (!principalSourceIsSet()) attributes.add("principalSource");
      if (!accessStateLabelIsSet()) attributes.add("accessStateLabel");
      return "Cannot build LoggablePrincipal, some of required attributes are not set " + attributes;
    }
  }

  /** Required attributes stage. */
  @Generated(from = "LoggablePrincipal", generator = "Immutables")
  public interface BuildStart {
    /** Required attribute stage. */
    PrincipalLabelBuildStage principalId(String principalId);
  }

  /** Required attributes stage. */
  @Generated(from = "LoggablePrincipal", generator = "Immutables")
  public interface PrincipalIdBuildStage extends BuildStart {}

  /** Required attributes stage. */
  @Generated(from = "LoggablePrincipal", generator = "Immutables")
  public interface PrincipalLabelBuildStage {
    /** Required attribute stage. */
    PrincipalSourceBuildStage principalLabel(String principalLabel);
  }

  /** Required attributes stage. */
  @Generated(from = "LoggablePrincipal", generator = "Immutables")
  public interface PrincipalSourceBuildStage {
    /** Required attribute stage. */
    AccessStateLabelBuildStage principalSource(String principalSource);
  }

  /** Required attributes stage. */
  @Generated(from = "LoggablePrincipal", generator = "Immutables")
  public interface AccessStateLabelBuildStage {
    /** Required attribute stage. */
    BuildFinal accessStateLabel(String accessStateLabel);
  }

  /** Optional attributes stage. */
  @Generated(from = "LoggablePrincipal", generator = "Immutables")
  public interface BuildFinal {
    /** Sets an optional attribute. */
    @CanIgnoreReturnValue
    BuildFinal tenantId(@Nullable String tenantId);

    /** Sets an optional attribute. */
    @CanIgnoreReturnValue
    BuildFinal tenantLabel(@Nullable String tenantLabel);

    /** Sets an optional attribute. */
    @CanIgnoreReturnValue
    BuildFinal userId(@Nullable String userId);

    /** Sets an optional attribute. */
    @CanIgnoreReturnValue
    BuildFinal userLabel(@Nullable String userLabel);

    /** Sets an optional attribute. */
    @CanIgnoreReturnValue
    BuildFinal caregiverId(@Nullable String caregiverId);

    /** Sets an optional attribute. */
    @CanIgnoreReturnValue
    BuildFinal caregiverLabel(@Nullable String caregiverLabel);

    /** Sets an optional attribute. */
    @CanIgnoreReturnValue
    BuildFinal organizationId(@Nullable String organizationId);

    /** Sets an optional attribute. */
    @CanIgnoreReturnValue
    BuildFinal organizationLabel(@Nullable String organizationLabel);

    /** Sets an optional attribute. */
    @CanIgnoreReturnValue
    BuildFinal citizenSsin(@Nullable String citizenSsin);

    /** Sets an optional attribute. */
    @CanIgnoreReturnValue
    BuildFinal citizenLabel(@Nullable String citizenLabel);

    /** Finalize optional attributes and build the instance. */
    ImmutableLoggablePrincipal build();
  }
}

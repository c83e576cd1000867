package be.seldetor.commons.core.webclient;

import be.seldetor.commons.core.exception.BaseRuntimeException;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@Generated(from = "WebClientConfiguration", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
public final class ImmutableWebClientConfiguration implements WebClientConfiguration {
  private final @Nullable String baseUrl;
  private final String serviceName;
  private final AuthenticationMechanism authenticationMechanism;
  private final @Nullable Class<? extends BaseRuntimeException> exception;
  private final boolean addAcceptLanguageHeader;
  private final boolean addUserAgentHeader;
  private final boolean addCorrelationIdHeader;
  private final int connectionTimeout;
  private final int readTimeout;
  private final int writeTimeout;
  private final int maxInMemorySize;
  private final int maxLoggingSize;
  private final int maxConnections;
  private final Duration maxIdleTime;
  private final Duration maxLifeTime;
  private final Duration pendingAcquireTimeout;
  private final Duration evictInBackground;
  private final boolean enableConnectionProviderMetrics;
  private final @Nullable String basicAuthUsername;
  private final @Nullable String basicAuthPassword;
  private final boolean supportsHttpProxy;
  private static final byte STAGE_INITIALIZING = -1;
  private static final byte STAGE_UNINITIALIZED = 0;
  private static final byte STAGE_INITIALIZED = 1;

  private ImmutableWebClientConfiguration(
      Optional<String> baseUrl,
      String serviceName,
      AuthenticationMechanism authenticationMechanism,
      Optional<? extends Class<? extends BaseRuntimeException>> exception,
      boolean addAcceptLanguageHeader,
      boolean addUserAgentHeader,
      boolean addCorrelationIdHeader,
      int connectionTimeout,
      int readTimeout,
      int writeTimeout,
      int maxInMemorySize,
      int maxLoggingSize,
      int maxConnections,
      Duration maxIdleTime,
      Duration maxLifeTime,
      Duration pendingAcquireTimeout,
      Duration evictInBackground,
      boolean enableConnectionProviderMetrics,
      Optional<String> basicAuthUsername,
      Optional<String> basicAuthPassword,
      boolean supportsHttpProxy) {
    this.baseUrl = baseUrl.orElse(null);
    this.serviceName = Objects.requireNonNull(serviceName, "serviceName");
    this.authenticationMechanism = Objects.requireNonNull(authenticationMechanism, "authenticationMechanism");
    this.exception = exception.orElse(null);
    this.addAcceptLanguageHeader = addAcceptLanguageHeader;
    this.addUserAgentHeader = addUserAgentHeader;
    this.addCorrelationIdHeader = addCorrelationIdHeader;
    this.connectionTimeout = connectionTimeout;
    this.readTimeout = readTimeout;
    this.writeTimeout = writeTimeout;
    this.maxInMemorySize = maxInMemorySize;
    this.maxLoggingSize = maxLoggingSize;
    this.maxConnections = maxConnections;
    this.maxIdleTime = Objects.requireNonNull(maxIdleTime, "maxIdleTime");
    this.maxLifeTime = Objects.requireNonNull(maxLifeTime, "maxLifeTime");
    this.pendingAcquireTimeout = Objects.requireNonNull(pendingAcquireTimeout, "pendingAcquireTimeout");
    this.evictInBackground = Objects.requireNonNull(evictInBackground, "evictInBackground");
    this.enableConnectionProviderMetrics = enableConnectionProviderMetrics;
    this.basicAuthUsername = basicAuthUsername.orElse(null);
    this.basicAuthPassword = basicAuthPassword.orElse(null);
    this.supportsHttpProxy = supportsHttpProxy;
    this.initShim = null;
  }

  private ImmutableWebClientConfiguration(ImmutableWebClientConfiguration.Builder builder) {
    this.baseUrl = builder.baseUrl;
    this.serviceName = builder.serviceName;
    this.authenticationMechanism = builder.authenticationMechanism;
    this.exception = builder.exception;
    this.addAcceptLanguageHeader = builder.addAcceptLanguageHeader;
    this.addUserAgentHeader = builder.addUserAgentHeader;
    this.addCorrelationIdHeader = builder.addCorrelationIdHeader;
    this.connectionTimeout = builder.connectionTimeout;
    this.readTimeout = builder.readTimeout;
    this.writeTimeout = builder.writeTimeout;
    this.maxInMemorySize = builder.maxInMemorySize;
    this.maxLoggingSize = builder.maxLoggingSize;
    this.basicAuthUsername = builder.basicAuthUsername;
    this.basicAuthPassword = builder.basicAuthPassword;
    if (builder.maxConnectionsIsSet()) {
      initShim.maxConnections(builder.maxConnections);
    }
    if (builder.maxIdleTimeIsSet()) {
      initShim.maxIdleTime(builder.maxIdleTime);
    }
    if (builder.maxLifeTimeIsSet()) {
      initShim.maxLifeTime(builder.maxLifeTime);
    }
    if (builder.pendingAcquireTimeoutIsSet()) {
      initShim.pendingAcquireTimeout(builder.pendingAcquireTimeout);
    }
    if (builder.evictInBackgroundIsSet()) {
      initShim.evictInBackground(builder.evictInBackground);
    }
    if (builder.enableConnectionProviderMetricsIsSet()) {
      initShim.enableConnectionProviderMetrics(builder.enableConnectionProviderMetrics);
    }
    if (builder.supportsHttpProxyIsSet()) {
      initShim.supportsHttpProxy(builder.supportsHttpProxy);
    }
    this.maxConnections = initShim.getMaxConnections();
    this.maxIdleTime = initShim.getMaxIdleTime();
    this.maxLifeTime = initShim.getMaxLifeTime();
    this.pendingAcquireTimeout = initShim.getPendingAcquireTimeout();
    this.evictInBackground = initShim.getEvictInBackground();
    this.enableConnectionProviderMetrics = initShim.enableConnectionProviderMetrics();
    this.supportsHttpProxy = initShim.getSupportsHttpProxy();
    this.initShim = null;
  }

  private ImmutableWebClientConfiguration(
      ImmutableWebClientConfiguration original,
      @Nullable String baseUrl,
      String serviceName,
      AuthenticationMechanism authenticationMechanism,
      @Nullable Class<? extends BaseRuntimeException> exception,
      boolean addAcceptLanguageHeader,
      boolean addUserAgentHeader,
      boolean addCorrelationIdHeader,
      int connectionTimeout,
      int readTimeout,
      int writeTimeout,
      int maxInMemorySize,
      int maxLoggingSize,
      int maxConnections,
      Duration maxIdleTime,
      Duration maxLifeTime,
      Duration pendingAcquireTimeout,
      Duration evictInBackground,
      boolean enableConnectionProviderMetrics,
      @Nullable String basicAuthUsername,
      @Nullable String basicAuthPassword,
      boolean supportsHttpProxy) {
    this.baseUrl = baseUrl;
    this.serviceName = serviceName;
    this.authenticationMechanism = authenticationMechanism;
    this.exception = exception;
    this.addAcceptLanguageHeader = addAcceptLanguageHeader;
    this.addUserAgentHeader = addUserAgentHeader;
    this.addCorrelationIdHeader = addCorrelationIdHeader;
    this.connectionTimeout = connectionTimeout;
    this.readTimeout = readTimeout;
    this.writeTimeout = writeTimeout;
    this.maxInMemorySize = maxInMemorySize;
    this.maxLoggingSize = maxLoggingSize;
    this.maxConnections = maxConnections;
    this.maxIdleTime = maxIdleTime;
    this.maxLifeTime = maxLifeTime;
    this.pendingAcquireTimeout = pendingAcquireTimeout;
    this.evictInBackground = evictInBackground;
    this.enableConnectionProviderMetrics = enableConnectionProviderMetrics;
    this.basicAuthUsername = basicAuthUsername;
    this.basicAuthPassword = basicAuthPassword;
    this.supportsHttpProxy = supportsHttpProxy;
    this.initShim = null;
  }

  @Generated(from = "WebClientConfiguration", generator = "Immutables")
  private final class InitShim {
    private byte maxConnectionsBuildStage = STAGE_UNINITIALIZED;
    private int maxConnections;

    int getMaxConnections() {
      if (maxConnectionsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (maxConnectionsBuildStage == STAGE_UNINITIALIZED) {
        maxConnectionsBuildStage = STAGE_INITIALIZING;
        int maxConnectionsInitialize = ImmutableWebClientConfiguration.this.getMaxConnectionsInitialize();
        this.maxConnections = maxConnectionsInitialize;
        maxConnectionsBuildStage = STAGE_INITIALIZED;
      }
      return this.maxConnections;
    }

    void maxConnections(int maxConnections) {
      this.maxConnections = maxConnections;
      maxConnectionsBuildStage = STAGE_INITIALIZED;
    }

    private byte maxIdleTimeBuildStage = STAGE_UNINITIALIZED;
    private Duration maxIdleTime;

    Duration getMaxIdleTime() {
      if (maxIdleTimeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (maxIdleTimeBuildStage == STAGE_UNINITIALIZED) {
        maxIdleTimeBuildStage = STAGE_INITIALIZING;
        Duration maxIdleTimeInitialize = ImmutableWebClientConfiguration.this.getMaxIdleTimeInitialize();
        this.maxIdleTime = Objects.requireNonNull(maxIdleTimeInitialize, "maxIdleTime");
        maxIdleTimeBuildStage = STAGE_INITIALIZED;
      }
      return this.maxIdleTime;
    }

    void maxIdleTime(Duration maxIdleTime) {
      this.maxIdleTime = maxIdleTime;
      maxIdleTimeBuildStage = STAGE_INITIALIZED;
    }

    private byte maxLifeTimeBuildStage = STAGE_UNINITIALIZED;
    private Duration maxLifeTime;

    Duration getMaxLifeTime() {
      if (maxLifeTimeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (maxLifeTimeBuildStage == STAGE_UNINITIALIZED) {
        maxLifeTimeBuildStage = STAGE_INITIALIZING;
        Duration maxLifeTimeInitialize = ImmutableWebClientConfiguration.this.getMaxLifeTimeInitialize();
        this.maxLifeTime = Objects.requireNonNull(maxLifeTimeInitialize, "maxLifeTime");
        maxLifeTimeBuildStage = STAGE_INITIALIZED;
      }
      return this.maxLifeTime;
    }

    void maxLifeTime(Duration maxLifeTime) {
      this.maxLifeTime = maxLifeTime;
      maxLifeTimeBuildStage = STAGE_INITIALIZED;
    }

    private byte pendingAcquireTimeoutBuildStage = STAGE_UNINITIALIZED;
    private Duration pendingAcquireTimeout;

    Duration getPendingAcquireTimeout() {
      if (pendingAcquireTimeoutBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (pendingAcquireTimeoutBuildStage == STAGE_UNINITIALIZED) {
        pendingAcquireTimeoutBuildStage = STAGE_INITIALIZING;
        Duration pendingAcquireTimeoutInitialize = ImmutableWebClientConfiguration.this.getPendingAcquireTimeoutInitialize();
        this.pendingAcquireTimeout = Objects.requireNonNull(pendingAcquireTimeoutInitialize, "pendingAcquireTimeout");
        pendingAcquireTimeoutBuildStage = STAGE_INITIALIZED;
      }
      return this.pendingAcquireTimeout;
    }

    void pendingAcquireTimeout(Duration pendingAcquireTimeout) {
      this.pendingAcquireTimeout = pendingAcquireTimeout;
      pendingAcquireTimeoutBuildStage = STAGE_INITIALIZED;
    }

    private byte evictInBackgroundBuildStage = STAGE_UNINITIALIZED;
    private Duration evictInBackground;

    Duration getEvictInBackground() {
      if (evictInBackgroundBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (evictInBackgroundBuildStage == STAGE_UNINITIALIZED) {
        evictInBackgroundBuildStage = STAGE_INITIALIZING;
        Duration evictInBackgroundInitialize = ImmutableWebClientConfiguration.this.getEvictInBackgroundInitialize();
        this.evictInBackground = Objects.requireNonNull(evictInBackgroundInitialize, "evictInBackground");
        evictInBackgroundBuildStage = STAGE_INITIALIZED;
      }
      return this.evictInBackground;
    }

    void evictInBackground(Duration evictInBackground) {
      this.evictInBackground = evictInBackground;
      evictInBackgroundBuildStage = STAGE_INITIALIZED;
    }

    private byte enableConnectionProviderMetricsBuildStage = STAGE_UNINITIALIZED;
    private boolean enableConnectionProviderMetrics;

    boolean enableConnectionProviderMetrics() {
      if (enableConnectionProviderMetricsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (enableConnectionProviderMetricsBuildStage == STAGE_UNINITIALIZED) {
        enableConnectionProviderMetricsBuildStage = STAGE_INITIALIZING;
        boolean enableConnectionProviderMetricsInitialize = ImmutableWebClientConfiguration.this.enableConnectionProviderMetricsInitialize();
        this.enableConnectionProviderMetrics = enableConnectionProviderMetricsInitialize;
        enableConnectionProviderMetricsBuildStage = STAGE_INITIALIZED;
      }
      return this.enableConnectionProviderMetrics;
    }

    void enableConnectionProviderMetrics(boolean enableConnectionProviderMetrics) {
      this.enableConnectionProviderMetrics = enableConnectionProviderMetrics;
      enableConnectionProviderMetricsBuildStage = STAGE_INITIALIZED;
    }

    private byte supportsHttpProxyBuildStage = STAGE_UNINITIALIZED;
    private boolean supportsHttpProxy;

    boolean getSupportsHttpProxy() {
      if (supportsHttpProxyBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (supportsHttpProxyBuildStage == STAGE_UNINITIALIZED) {
        supportsHttpProxyBuildStage = STAGE_INITIALIZING;
        boolean supportsHttpProxyInitialize = ImmutableWebClientConfiguration.this.getSupportsHttpProxyInitialize();
        this.supportsHttpProxy = supportsHttpProxyInitialize;
        supportsHttpProxyBuildStage = STAGE_INITIALIZED;
      }
      return this.supportsHttpProxy;
    }

    void supportsHttpProxy(boolean supportsHttpProxy) {
      this.supportsHttpProxy = supportsHttpProxy;
      supportsHttpProxyBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<String>();
      if (maxConnectionsBuildStage == STAGE_INITIALIZING) attributes.add("maxConnections");
      if (maxIdleTimeBuildStage == STAGE_INITIALIZING) attributes.add("maxIdleTime");
      if (maxLifeTimeBuildStage == STAGE_INITIALIZING) attributes.add("maxLifeTime");
      if (pendingAcquireTimeoutBuildStage == STAGE_INITIALIZING) attributes.add("pendingAcquireTimeout");
      if (evictInBackgroundBuildStage == STAGE_INITIALIZING) attributes.add("evictInBackground");
      if (enableConnectionProviderMetricsBuildStage == STAGE_INITIALIZING) attributes.add("enableConnectionProviderMetrics");
      if (supportsHttpProxyBuildStage == STAGE_INITIALIZING) attributes.add("supportsHttpProxy");
      return "Cannot build WebClientConfiguration, attribute initializers form cycle " + attributes;
    }
  }

  private int getMaxConnectionsInitialize() {
    return WebClientConfiguration.super.getMaxConnections();
  }

  private Duration getMaxIdleTimeInitialize() {
    return WebClientConfiguration.super.getMaxIdleTime();
  }

  private Duration getMaxLifeTimeInitialize() {
    return WebClientConfiguration.super.getMaxLifeTime();
  }

  private Duration getPendingAcquireTimeoutInitialize() {
    return WebClientConfiguration.super.getPendingAcquireTimeout();
  }

  private Duration getEvictInBackgroundInitialize() {
    return WebClientConfiguration.super.getEvictInBackground();
  }

  private boolean enableConnectionProviderMetricsInitialize() {
    return WebClientConfiguration.super.enableConnectionProviderMetrics();
  }

  private boolean getSupportsHttpProxyInitialize() {
    return WebClientConfiguration.super.getSupportsHttpProxy();
  }

  private transient volatile ImmutableWebClientConfiguration.InitShim initShim = new ImmutableWebClientConfiguration.InitShim();

  /**
   * @return The value of the {@code baseUrl} attribute
   */
  @Override
  public Optional<String> getBaseUrl() {
    return Optional.ofNullable(baseUrl);
  }

  /**
   * @return The value of the {@code serviceName} attribute
   */
  @Override
  public String getServiceName() {
    return serviceName;
  }

  /**
   * @return The value of the {@code authenticationMechanism} attribute
   */
  @Override
  public AuthenticationMechanism getAuthenticationMechanism() {
    return authenticationMechanism;
  }

  /**
   * @return The value of the {@code exception} attribute
   */
  @Override
  public Optional<Class<? extends BaseRuntimeException>> getException() {
    return Optional.ofNullable(exception);
  }

  /**
   * @return The value of the {@code addAcceptLanguageHeader} attribute
   */
  @Override
  public boolean addAcceptLanguageHeader() {
    return addAcceptLanguageHeader;
  }

  /**
   * @return The value of the {@code addUserAgentHeader} attribute
   */
  @Override
  public boolean addUserAgentHeader() {
    return addUserAgentHeader;
  }

  /**
   * @return The value of the {@code addCorrelationIdHeader} attribute
   */
  @Override
  public boolean addCorrelationIdHeader() {
    return addCorrelationIdHeader;
  }

  /**
   * @return The value of the {@code connectionTimeout} attribute
   */
  @Override
  public int getConnectionTimeout() {
    return connectionTimeout;
  }

  /**
   * @return The value of the {@code readTimeout} attribute
   */
  @Override
  public int getReadTimeout() {
    return readTimeout;
  }

  /**
   * @return The value of the {@code writeTimeout} attribute
   */
  @Override
  public int getWriteTimeout() {
    return writeTimeout;
  }

  /**
   * @return The value of the {@code maxInMemorySize} attribute
   */
  @Override
  public int getMaxInMemorySize() {
    return maxInMemorySize;
  }

  /**
   * @return The value of the {@code maxLoggingSize} attribute
   */
  @Override
  public int getMaxLoggingSize() {
    return maxLoggingSize;
  }

  /**
   * @return The value of the {@code maxConnections} attribute
   */
  @Override
  public int getMaxConnections() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getMaxConnections()
        : this.maxConnections;
  }

  /**
   * @return The value of the {@code maxIdleTime} attribute
   */
  @Override
  public Duration getMaxIdleTime() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getMaxIdleTime()
        : this.maxIdleTime;
  }

  /**
   * @return The value of the {@code maxLifeTime} attribute
   */
  @Override
  public Duration getMaxLifeTime() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getMaxLifeTime()
        : this.maxLifeTime;
  }

  /**
   * @return The value of the {@code pendingAcquireTimeout} attribute
   */
  @Override
  public Duration getPendingAcquireTimeout() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getPendingAcquireTimeout()
        : this.pendingAcquireTimeout;
  }

  /**
   * @return The value of the {@code evictInBackground} attribute
   */
  @Override
  public Duration getEvictInBackground() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getEvictInBackground()
        : this.evictInBackground;
  }

  /**
   * @return The value of the {@code enableConnectionProviderMetrics} attribute
   */
  @Override
  public boolean enableConnectionProviderMetrics() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.enableConnectionProviderMetrics()
        : this.enableConnectionProviderMetrics;
  }

  /**
   * @return The value of the {@code basicAuthUsername} attribute
   */
  @Override
  public Optional<String> getBasicAuthUsername() {
    return Optional.ofNullable(basicAuthUsername);
  }

  /**
   * @return The value of the {@code basicAuthPassword} attribute
   */
  @Override
  public Optional<String> getBasicAuthPassword() {
    return Optional.ofNullable(basicAuthPassword);
  }

  /**
   * @return The value of the {@code supportsHttpProxy} attribute
   */
  @Override
  public boolean getSupportsHttpProxy() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getSupportsHttpProxy()
        : this.supportsHttpProxy;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#getBaseUrl() baseUrl} attribute.
   * A value is required for baseUrl (use {@link #withBaseUrl(java.util.Optional)} to set optionally)
   * @param value A new value for baseUrl
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withBaseUrl(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "baseUrl");
    if (Objects.equals(this.baseUrl, newValue)) return this;
    return validate(new ImmutableWebClientConfiguration(this, newValue, this.serviceName, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link WebClientConfiguration#getBaseUrl() baseUrl} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for baseUrl
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWebClientConfiguration withBaseUrl(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.baseUrl, value)) return this;
    return validate(new ImmutableWebClientConfiguration(this, value, this.serviceName, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#getServiceName() serviceName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for serviceName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withServiceName(String value) {
    String newValue = Objects.requireNonNull(value, "serviceName");
    if (this.serviceName.equals(newValue)) return this;
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, newValue, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#getAuthenticationMechanism() authenticationMechanism} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authenticationMechanism
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withAuthenticationMechanism(AuthenticationMechanism value) {
    AuthenticationMechanism newValue = Objects.requireNonNull(value, "authenticationMechanism");
    if (this.authenticationMechanism == newValue) return this;
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, newValue, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#getException() exception} attribute.
   * A value is required for exception (use {@link #withException(java.util.Optional)} to set optionally)
   * @param value A new value for exception
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withException(Class<? extends BaseRuntimeException> value) {
    @Nullable Class<? extends BaseRuntimeException> newValue = Objects.requireNonNull(value, "exception");
    if (this.exception == newValue) return this;
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, newValue, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link WebClientConfiguration#getException() exception} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for exception
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWebClientConfiguration withException(Optional<? extends Class<? extends BaseRuntimeException>> optional) {
    @Nullable Class<? extends BaseRuntimeException> value = optional.orElse(null);
    if (this.exception == value) return this;
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, value, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#addAcceptLanguageHeader() addAcceptLanguageHeader} attribute.
   * A value strict bits equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for addAcceptLanguageHeader
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withAddAcceptLanguageHeader(boolean value) {
    if (this.addAcceptLanguageHeader == value) return this;
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, this.exception, value, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#addUserAgentHeader() addUserAgentHeader} attribute.
   * A value strict bits equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for addUserAgentHeader
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withAddUserAgentHeader(boolean value) {
    if (this.addUserAgentHeader == value) return this;
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, value, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#addCorrelationIdHeader() addCorrelationIdHeader} attribute.
   * A value strict bits equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for addCorrelationIdHeader
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withAddCorrelationIdHeader(boolean value) {
    if (this.addCorrelationIdHeader == value) return this;
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, value, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#getConnectionTimeout() connectionTimeout} attribute.
   * A value strict bits equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for connectionTimeout
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withConnectionTimeout(int value) {
    if (this.connectionTimeout == value) return this;
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, value, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#getReadTimeout() readTimeout} attribute.
   * A value strict bits equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for readTimeout
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withReadTimeout(int value) {
    if (this.readTimeout == value) return this;
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, value, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#getWriteTimeout() writeTimeout} attribute.
   * A value strict bits equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for writeTimeout
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withWriteTimeout(int value) {
    if (this.writeTimeout == value) return this;
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, value, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#getMaxInMemorySize() maxInMemorySize} attribute.
   * A value strict bits equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for maxInMemorySize
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withMaxInMemorySize(int value) {
    if (this.maxInMemorySize == value) return this;
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, value, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#getMaxLoggingSize() maxLoggingSize} attribute.
   * A value strict bits equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for maxLoggingSize
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withMaxLoggingSize(int value) {
    if (this.maxLoggingSize == value) return this;
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, value, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#getMaxConnections() maxConnections} attribute.
   * A value strict bits equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for maxConnections
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withMaxConnections(int value) {
    if (this.maxConnections == value) return this;
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, value, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#getMaxIdleTime() maxIdleTime} attribute.
   * A value equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for maxIdleTime
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withMaxIdleTime(Duration value) {
    if (this.maxIdleTime == value) return this;
    Duration newValue = Objects.requireNonNull(value, "maxIdleTime");
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, newValue, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#getMaxLifeTime() maxLifeTime} attribute.
   * A value equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for maxLifeTime
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withMaxLifeTime(Duration value) {
    if (this.maxLifeTime == value) return this;
    Duration newValue = Objects.requireNonNull(value, "maxLifeTime");
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, newValue, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#getPendingAcquireTimeout() pendingAcquireTimeout} attribute.
   * A value equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for pendingAcquireTimeout
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withPendingAcquireTimeout(Duration value) {
    if (this.pendingAcquireTimeout == value) return this;
    Duration newValue = Objects.requireNonNull(value, "pendingAcquireTimeout");
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, newValue, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#getEvictInBackground() evictInBackground} attribute.
   * A value equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for evictInBackground
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withEvictInBackground(Duration value) {
    if (this.evictInBackground == value) return this;
    Duration newValue = Objects.requireNonNull(value, "evictInBackground");
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, newValue, this.enableConnectionProviderMetrics, this.basicAuthUsername, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#enableConnectionProviderMetrics() enableConnectionProviderMetrics} attribute.
   * A value strict bits equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for enableConnectionProviderMetrics
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withEnableConnectionProviderMetrics(boolean value) {
    if (this.enableConnectionProviderMetrics == value) return this;
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, value, this.basicAuthUsername, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#getBasicAuthUsername() basicAuthUsername} attribute.
   * A value is required for basicAuthUsername (use {@link #withBasicAuthUsername(java.util.Optional)} to set optionally)
   * @param value A new value for basicAuthUsername
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withBasicAuthUsername(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "basicAuthUsername");
    if (Objects.equals(this.basicAuthUsername, newValue)) return this;
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, newValue, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link WebClientConfiguration#getBasicAuthUsername() basicAuthUsername} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for basicAuthUsername
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWebClientConfiguration withBasicAuthUsername(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.basicAuthUsername, value)) return this;
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, value, this.basicAuthPassword, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#getBasicAuthPassword() basicAuthPassword} attribute.
   * A value is required for basicAuthPassword (use {@link #withBasicAuthPassword(java.util.Optional)} to set optionally)
   * @param value A new value for basicAuthPassword
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withBasicAuthPassword(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "basicAuthPassword");
    if (Objects.equals(this.basicAuthPassword, newValue)) return this;
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, newValue, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link WebClientConfiguration#getBasicAuthPassword() basicAuthPassword} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for basicAuthPassword
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWebClientConfiguration withBasicAuthPassword(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.basicAuthPassword, value)) return this;
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, value, this.supportsHttpProxy));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WebClientConfiguration#getSupportsHttpProxy() supportsHttpProxy} attribute.
   * A value strict bits equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for supportsHttpProxy
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWebClientConfiguration withSupportsHttpProxy(boolean value) {
    if (this.supportsHttpProxy == value) return this;
    return validate(new ImmutableWebClientConfiguration(this, this.baseUrl, this.serviceName, this.authenticationMechanism, this.exception, this.addAcceptLanguageHeader, this.addUserAgentHeader, this.addCorrelationIdHeader, this.connectionTimeout, this.readTimeout, this.writeTimeout, this.maxInMemorySize, this.maxLoggingSize, this.maxConnections, this.maxIdleTime, this.maxLifeTime, this.pendingAcquireTimeout, this.evictInBackground, this.enableConnectionProviderMetrics, this.basicAuthUsername, this.basicAuthPassword, value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableWebClientConfiguration} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableWebClientConfiguration
        && equalsByValue((ImmutableWebClientConfiguration) another);
  }

  private boolean equalsByValue(ImmutableWebClientConfiguration another) {
    return Objects.equals(baseUrl, another.baseUrl)
        && serviceName.equals(another.serviceName)
        && authenticationMechanism.equals(another.authenticationMechanism)
        && Objects.equals(exception, another.exception)
        && addAcceptLanguageHeader == another.addAcceptLanguageHeader
        && addUserAgentHeader == another.addUserAgentHeader
        && addCorrelationIdHeader == another.addCorrelationIdHeader
        && connectionTimeout == another.connectionTimeout
        && readTimeout == another.readTimeout
        && writeTimeout == another.writeTimeout
        && maxInMemorySize == another.maxInMemorySize
        && maxLoggingSize == another.maxLoggingSize
        && maxConnections == another.maxConnections
        && maxIdleTime.equals(another.maxIdleTime)
        && maxLifeTime.equals(another.maxLifeTime)
        && pendingAcquireTimeout.equals(another.pendingAcquireTimeout)
        && evictInBackground.equals(another.evictInBackground)
        && enableConnectionProviderMetrics == another.enableConnectionProviderMetrics
        && Objects.equals(basicAuthUsername, another.basicAuthUsername)
        && Objects.equals(basicAuthPassword, another.basicAuthPassword)
        && supportsHttpProxy == another.supportsHttpProxy;
  }

  /**
   * Computes a hash code from attributes: {@code baseUrl}, {@code serviceName}, {@code authenticationMechanism}, {@code exception}, {@code addAcceptLanguageHeader}, {@code addUserAgentHeader}, {@code addCorrelationIdHeader}, {@code connectionTimeout}, {@code readTimeout}, {@code writeTimeout}, {@code maxInMemorySize}, {@code maxLoggingSize}, {@code maxConnections}, {@code maxIdleTime}, {@code maxLifeTime}, {@code pendingAcquireTimeout}, {@code evictInBackground}, {@code enableConnectionProviderMetrics}, {@code basicAuthUsername}, {@code basicAuthPassword}, {@code supportsHttpProxy}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(baseUrl);
    h += (h << 5) + serviceName.hashCode();
    h += (h << 5) + authenticationMechanism.hashCode();
    h += (h << 5) + Objects.hashCode(exception);
    h += (h << 5) + Boolean.hashCode(addAcceptLanguageHeader);
    h += (h << 5) + Boolean.hashCode(addUserAgentHeader);
    h += (h << 5) + Boolean.hashCode(addCorrelationIdHeader);
    h += (h << 5) + connectionTimeout;
    h += (h << 5) + readTimeout;
    h += (h << 5) + writeTimeout;
    h += (h << 5) + maxInMemorySize;
    h += (h << 5) + maxLoggingSize;
    h += (h << 5) + maxConnections;
    h += (h << 5) + maxIdleTime.hashCode();
    h += (h << 5) + maxLifeTime.hashCode();
    h += (h << 5) + pendingAcquireTimeout.hashCode();
    h += (h << 5) + evictInBackground.hashCode();
    h += (h << 5) + Boolean.hashCode(enableConnectionProviderMetrics);
    h += (h << 5) + Objects.hashCode(basicAuthUsername);
    h += (h << 5) + Objects.hashCode(basicAuthPassword);
    h += (h << 5) + Boolean.hashCode(supportsHttpProxy);
    return h;
  }

  /**
   * Prints the immutable value {@code WebClientConfiguration} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("WebClientConfiguration{");
    if (baseUrl != null) {
      builder.append("baseUrl=").append(baseUrl);
    }
    if (builder.length() > "WebClientConfiguration{".length()) builder.append(", ");
    builder.append("serviceName=").append(serviceName);
    builder.append(", ");
    builder.append("authenticationMechanism=").append(authenticationMechanism);
    if (exception != null) {
      builder.append(", ");
      builder.append("exception=").append(exception);
    }
    builder.append(", ");
    builder.append("addAcceptLanguageHeader=").append(addAcceptLanguageHeader);
    builder.append(", ");
    builder.append("addUserAgentHeader=").append(addUserAgentHeader);
    builder.append(", ");
    builder.append("addCorrelationIdHeader=").append(addCorrelationIdHeader);
    builder.append(", ");
    builder.append("connectionTimeout=").append(connectionTimeout);
    builder.append(", ");
    builder.append("readTimeout=").append(readTimeout);
    builder.append(", ");
    builder.append("writeTimeout=").append(writeTimeout);
    builder.append(", ");
    builder.append("maxInMemorySize=").append(maxInMemorySize);
    builder.append(", ");
    builder.append("maxLoggingSize=").append(maxLoggingSize);
    builder.append(", ");
    builder.append("maxConnections=").append(maxConnections);
    builder.append(", ");
    builder.append("maxIdleTime=").append(maxIdleTime);
    builder.append(", ");
    builder.append("maxLifeTime=").append(maxLifeTime);
    builder.append(", ");
    builder.append("pendingAcquireTimeout=").append(pendingAcquireTimeout);
    builder.append(", ");
    builder.append("evictInBackground=").append(evictInBackground);
    builder.append(", ");
    builder.append("enableConnectionProviderMetrics=").append(enableConnectionProviderMetrics);
    if (basicAuthUsername != null) {
      builder.append(", ");
      builder.append("basicAuthUsername=").append(basicAuthUsername);
    }
    if (basicAuthPassword != null) {
      builder.append(", ");
      builder.append("basicAuthPassword=").append(basicAuthPassword);
    }
    builder.append(", ");
    builder.append("supportsHttpProxy=").append(supportsHttpProxy);
    return builder.append("}").toString();
  }

  /**
   * Construct a new immutable {@code WebClientConfiguration} instance.
   * @param baseUrl The value for the {@code baseUrl} attribute
   * @param serviceName The value for the {@code serviceName} attribute
   * @param authenticationMechanism The value for the {@code authenticationMechanism} attribute
   * @param exception The value for the {@code exception} attribute
   * @param addAcceptLanguageHeader The value for the {@code addAcceptLanguageHeader} attribute
   * @param addUserAgentHeader The value for the {@code addUserAgentHeader} attribute
   * @param addCorrelationIdHeader The value for the {@code addCorrelationIdHeader} attribute
   * @param connectionTimeout The value for the {@code connectionTimeout} attribute
   * @param readTimeout The value for the {@code readTimeout} attribute
   * @param writeTimeout The value for the {@code writeTimeout} attribute
   * @param maxInMemorySize The value for the {@code maxInMemorySize} attribute
   * @param maxLoggingSize The value for the {@code maxLoggingSize} attribute
   * @param maxConnections The value for the {@code maxConnections} attribute
   * @param maxIdleTime The value for the {@code maxIdleTime} attribute
   * @param maxLifeTime The value for the {@code maxLifeTime} attribute
   * @param pendingAcquireTimeout The value for the {@code pendingAcquireTimeout} attribute
   * @param evictInBackground The value for the {@code evictInBackground} attribute
   * @param enableConnectionProviderMetrics The value for the {@code enableConnectionProviderMetrics} attribute
   * @param basicAuthUsername The value for the {@code basicAuthUsername} attribute
   * @param basicAuthPassword The value for the {@code basicAuthPassword} attribute
   * @param supportsHttpProxy The value for the {@code supportsHttpProxy} attribute
   * @return An immutable WebClientConfiguration instance
   */
  public static ImmutableWebClientConfiguration of(Optional<String> baseUrl, String serviceName, AuthenticationMechanism authenticationMechanism, Optional<? extends Class<? extends BaseRuntimeException>> exception, boolean addAcceptLanguageHeader, boolean addUserAgentHeader, boolean addCorrelationIdHeader, int connectionTimeout, int readTimeout, int writeTimeout, int maxInMemorySize, int maxLoggingSize, int maxConnections, Duration maxIdleTime, Duration maxLifeTime, Duration pendingAcquireTimeout, Duration evictInBackground, boolean enableConnectionProviderMetrics, Optional<String> basicAuthUsername, Optional<String> basicAuthPassword, boolean supportsHttpProxy) {
    return validate(new ImmutableWebClientConfiguration(baseUrl, serviceName, authenticationMechanism, exception, addAcceptLanguageHeader, addUserAgentHeader, addCorrelationIdHeader, connectionTimeout, readTimeout, writeTimeout, maxInMemorySize, maxLoggingSize, maxConnections, maxIdleTime, maxLifeTime, pendingAcquireTimeout, evictInBackground, enableConnectionProviderMetrics, basicAuthUsername, basicAuthPassword, supportsHttpProxy));
  }

  private static ImmutableWebClientConfiguration validate(ImmutableWebClientConfiguration instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link WebClientConfiguration} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable WebClientConfiguration instance
   */
  public static ImmutableWebClientConfiguration copyOf(WebClientConfiguration instance) {
    if (instance instanceof ImmutableWebClientConfiguration) {
      return (ImmutableWebClientConfiguration) instance;
    }
    return ((Builder) ImmutableWebClientConfiguration.builder())
        .baseUrl(instance.getBaseUrl())
        .serviceName(instance.getServiceName())
        .authenticationMechanism(instance.getAuthenticationMechanism())
        .exception(instance.getException())
        .addAcceptLanguageHeader(instance.addAcceptLanguageHeader())
        .addUserAgentHeader(instance.addUserAgentHeader())
        .addCorrelationIdHeader(instance.addCorrelationIdHeader())
        .connectionTimeout(instance.getConnectionTimeout())
        .readTimeout(instance.getReadTimeout())
        .writeTimeout(instance.getWriteTimeout())
        .maxInMemorySize(instance.getMaxInMemorySize())
        .maxLoggingSize(instance.getMaxLoggingSize())
        .maxConnections(instance.getMaxConnections())
        .maxIdleTime(instance.getMaxIdleTime())
        .maxLifeTime(instance.getMaxLifeTime())
        .pendingAcquireTimeout(instance.getPendingAcquireTimeout())
        .evictInBackground(instance.getEvictInBackground())
        .enableConnectionProviderMetrics(instance.enableConnectionProviderMetrics())
        .basicAuthUsername(instance.getBasicAuthUsername())
        .basicAuthPassword(instance.getBasicAuthPassword())
        .supportsHttpProxy(instance.getSupportsHttpProxy())
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableWebClientConfiguration ImmutableWebClientConfiguration}.
   * <pre>
   * ImmutableWebClientConfiguration.builder()
   *    .baseUrl(Optional&lt;String&gt;) // optional {@link WebClientConfiguration#getBaseUrl() baseUrl}
   *    .serviceName(String) // required {@link WebClientConfiguration#getServiceName() serviceName}
   *    .authenticationMechanism(be.seldetor.commons.core.webclient.AuthenticationMechanism) // required {@link WebClientConfiguration#getAuthenticationMechanism() authenticationMechanism}
   *    .exception(Class&lt;? extends be.seldetor.commons.core.exception.BaseRuntimeException&gt;) // optional {@link WebClientConfiguration#getException() exception}
   *    .addAcceptLanguageHeader(boolean) // required {@link WebClientConfiguration#addAcceptLanguageHeader() addAcceptLanguageHeader}
   *    .addUserAgentHeader(boolean) // required {@link WebClientConfiguration#addUserAgentHeader() addUserAgentHeader}
   *    .addCorrelationIdHeader(boolean) // required {@link WebClientConfiguration#addCorrelationIdHeader() addCorrelationIdHeader}
   *    .connectionTimeout(int) // required {@link WebClientConfiguration#getConnectionTimeout() connectionTimeout}
   *    .readTimeout(int) // required {@link WebClientConfiguration#getReadTimeout() readTimeout}
   *    .writeTimeout(int) // required {@link WebClientConfiguration#getWriteTimeout() writeTimeout}
   *    .maxInMemorySize(int) // required {@link WebClientConfiguration#getMaxInMemorySize() maxInMemorySize}
   *    .maxLoggingSize(int) // required {@link WebClientConfiguration#getMaxLoggingSize() maxLoggingSize}
   *    .maxConnections(int) // optional {@link WebClientConfiguration#getMaxConnections() maxConnections}
   *    .maxIdleTime(java.time.Duration) // optional {@link WebClientConfiguration#getMaxIdleTime() maxIdleTime}
   *    .maxLifeTime(java.time.Duration) // optional {@link WebClientConfiguration#getMaxLifeTime() maxLifeTime}
   *    .pendingAcquireTimeout(java.time.Duration) // optional {@link WebClientConfiguration#getPendingAcquireTimeout() pendingAcquireTimeout}
   *    .evictInBackground(java.time.Duration) // optional {@link WebClientConfiguration#getEvictInBackground() evictInBackground}
   *    .enableConnectionProviderMetrics(boolean) // optional {@link WebClientConfiguration#enableConnectionProviderMetrics() enableConnectionProviderMetrics}
   *    .basicAuthUsername(String) // optional {@link WebClientConfiguration#getBasicAuthUsername() basicAuthUsername}
   *    .basicAuthPassword(String) // optional {@link WebClientConfiguration#getBasicAuthPassword() basicAuthPassword}
   *    .supportsHttpProxy(boolean) // optional {@link WebClientConfiguration#getSupportsHttpProxy() supportsHttpProxy}
   *    .build();
   * </pre>
   * @return A new ImmutableWebClientConfiguration builder
   */
  public static ImmutableWebClientConfiguration.ServiceNameBuildStage builder() {
    return new ImmutableWebClientConfiguration.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableWebClientConfiguration ImmutableWebClientConfiguration}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "WebClientConfiguration", generator = "Immutables")
  public static final class Builder implements ServiceNameBuildStage, AuthenticationMechanismBuildStage, AddAcceptLanguageHeaderBuildStage, AddUserAgentHeaderBuildStage, AddCorrelationIdHeaderBuildStage, ConnectionTimeoutBuildStage, ReadTimeoutBuildStage, WriteTimeoutBuildStage, MaxInMemorySizeBuildStage, MaxLoggingSizeBuildStage, BuildFinal {
    private static final long INIT_BIT_SERVICE_NAME = 0x1L;
    private static final long INIT_BIT_AUTHENTICATION_MECHANISM = 0x2L;
    private static final long INIT_BIT_ADD_ACCEPT_LANGUAGE_HEADER = 0x4L;
    private static final long INIT_BIT_ADD_USER_AGENT_HEADER = 0x8L;
    private static final long INIT_BIT_ADD_CORRELATION_ID_HEADER = 0x10L;
    private static final long INIT_BIT_CONNECTION_TIMEOUT = 0x20L;
    private static final long INIT_BIT_READ_TIMEOUT = 0x40L;
    private static final long INIT_BIT_WRITE_TIMEOUT = 0x80L;
    private static final long INIT_BIT_MAX_IN_MEMORY_SIZE = 0x100L;
    private static final long INIT_BIT_MAX_LOGGING_SIZE = 0x200L;
    private static final long OPT_BIT_BASE_URL = 0x1L;
    private static final long OPT_BIT_EXCEPTION = 0x2L;
    private static final long OPT_BIT_MAX_CONNECTIONS = 0x4L;
    private static final long OPT_BIT_MAX_IDLE_TIME = 0x8L;
    private static final long OPT_BIT_MAX_LIFE_TIME = 0x10L;
    private static final long OPT_BIT_PENDING_ACQUIRE_TIMEOUT = 0x20L;
    private static final long OPT_BIT_EVICT_IN_BACKGROUND = 0x40L;
    private static final long OPT_BIT_ENABLE_CONNECTION_PROVIDER_METRICS = 0x80L;
    private static final long OPT_BIT_BASIC_AUTH_USERNAME = 0x100L;
    private static final long OPT_BIT_BASIC_AUTH_PASSWORD = 0x200L;
    private static final long OPT_BIT_SUPPORTS_HTTP_PROXY = 0x400L;
    private long initBits = 0x3ffL;
    private long optBits;

    private @Nullable String baseUrl;
    private @Nullable String serviceName;
    private @Nullable AuthenticationMechanism authenticationMechanism;
    private @Nullable Class<? extends BaseRuntimeException> exception;
    private boolean addAcceptLanguageHeader;
    private boolean addUserAgentHeader;
    private boolean addCorrelationIdHeader;
    private int connectionTimeout;
    private int readTimeout;
    private int writeTimeout;
    private int maxInMemorySize;
    private int maxLoggingSize;
    private int maxConnections;
    private @Nullable Duration maxIdleTime;
    private @Nullable Duration maxLifeTime;
    private @Nullable Duration pendingAcquireTimeout;
    private @Nullable Duration evictInBackground;
    private boolean enableConnectionProviderMetrics;
    private @Nullable String basicAuthUsername;
    private @Nullable String basicAuthPassword;
    private boolean supportsHttpProxy;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#getBaseUrl() baseUrl} attribute.
     * @param baseUrl The value for baseUrl
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder baseUrl(String baseUrl) {
      checkNotIsSet(baseUrlIsSet(), "baseUrl");
      this.baseUrl = Objects.requireNonNull(baseUrl, "baseUrl");
      optBits |= OPT_BIT_BASE_URL;
      return this;
    }

    /**
     * Initializes the optional value {@link WebClientConfiguration#getBaseUrl() baseUrl} to baseUrl.
     * @param baseUrl The value for baseUrl
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder baseUrl(Optional<String> baseUrl) {
      checkNotIsSet(baseUrlIsSet(), "baseUrl");
      this.baseUrl = baseUrl.orElse(null);
      optBits |= OPT_BIT_BASE_URL;
      return this;
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#getServiceName() serviceName} attribute.
     * @param serviceName The value for serviceName
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder serviceName(String serviceName) {
      checkNotIsSet(serviceNameIsSet(), "serviceName");
      this.serviceName = Objects.requireNonNull(serviceName, "serviceName");
      initBits &= ~INIT_BIT_SERVICE_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#getAuthenticationMechanism() authenticationMechanism} attribute.
     * @param authenticationMechanism The value for authenticationMechanism
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder authenticationMechanism(AuthenticationMechanism authenticationMechanism) {
      checkNotIsSet(authenticationMechanismIsSet(), "authenticationMechanism");
      this.authenticationMechanism = Objects.requireNonNull(authenticationMechanism, "authenticationMechanism");
      initBits &= ~INIT_BIT_AUTHENTICATION_MECHANISM;
      return this;
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#getException() exception} attribute.
     * @param exception The value for exception
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder exception(Class<? extends BaseRuntimeException> exception) {
      checkNotIsSet(exceptionIsSet(), "exception");
      this.exception = Objects.requireNonNull(exception, "exception");
      optBits |= OPT_BIT_EXCEPTION;
      return this;
    }

    /**
     * Initializes the optional value {@link WebClientConfiguration#getException() exception} to exception.
     * @param exception The value for exception
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder exception(Optional<? extends Class<? extends BaseRuntimeException>> exception) {
      checkNotIsSet(exceptionIsSet(), "exception");
      this.exception = exception.orElse(null);
      optBits |= OPT_BIT_EXCEPTION;
      return this;
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#addAcceptLanguageHeader() addAcceptLanguageHeader} attribute.
     * @param addAcceptLanguageHeader The value for addAcceptLanguageHeader
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder addAcceptLanguageHeader(boolean addAcceptLanguageHeader) {
      checkNotIsSet(addAcceptLanguageHeaderIsSet(), "addAcceptLanguageHeader");
      this.addAcceptLanguageHeader = addAcceptLanguageHeader;
      initBits &= ~INIT_BIT_ADD_ACCEPT_LANGUAGE_HEADER;
      return this;
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#addUserAgentHeader() addUserAgentHeader} attribute.
     * @param addUserAgentHeader The value for addUserAgentHeader
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder addUserAgentHeader(boolean addUserAgentHeader) {
      checkNotIsSet(addUserAgentHeaderIsSet(), "addUserAgentHeader");
      this.addUserAgentHeader = addUserAgentHeader;
      initBits &= ~INIT_BIT_ADD_USER_AGENT_HEADER;
      return this;
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#addCorrelationIdHeader() addCorrelationIdHeader} attribute.
     * @param addCorrelationIdHeader The value for addCorrelationIdHeader
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder addCorrelationIdHeader(boolean addCorrelationIdHeader) {
      checkNotIsSet(addCorrelationIdHeaderIsSet(), "addCorrelationIdHeader");
      this.addCorrelationIdHeader = addCorrelationIdHeader;
      initBits &= ~INIT_BIT_ADD_CORRELATION_ID_HEADER;
      return this;
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#getConnectionTimeout() connectionTimeout} attribute.
     * @param connectionTimeout The value for connectionTimeout
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder connectionTimeout(int connectionTimeout) {
      checkNotIsSet(connectionTimeoutIsSet(), "connectionTimeout");
      this.connectionTimeout = connectionTimeout;
      initBits &= ~INIT_BIT_CONNECTION_TIMEOUT;
      return this;
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#getReadTimeout() readTimeout} attribute.
     * @param readTimeout The value for readTimeout
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder readTimeout(int readTimeout) {
      checkNotIsSet(readTimeoutIsSet(), "readTimeout");
      this.readTimeout = readTimeout;
      initBits &= ~INIT_BIT_READ_TIMEOUT;
      return this;
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#getWriteTimeout() writeTimeout} attribute.
     * @param writeTimeout The value for writeTimeout
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder writeTimeout(int writeTimeout) {
      checkNotIsSet(writeTimeoutIsSet(), "writeTimeout");
      this.writeTimeout = writeTimeout;
      initBits &= ~INIT_BIT_WRITE_TIMEOUT;
      return this;
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#getMaxInMemorySize() maxInMemorySize} attribute.
     * @param maxInMemorySize The value for maxInMemorySize
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder maxInMemorySize(int maxInMemorySize) {
      checkNotIsSet(maxInMemorySizeIsSet(), "maxInMemorySize");
      this.maxInMemorySize = maxInMemorySize;
      initBits &= ~INIT_BIT_MAX_IN_MEMORY_SIZE;
      return this;
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#getMaxLoggingSize() maxLoggingSize} attribute.
     * @param maxLoggingSize The value for maxLoggingSize
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder maxLoggingSize(int maxLoggingSize) {
      checkNotIsSet(maxLoggingSizeIsSet(), "maxLoggingSize");
      this.maxLoggingSize = maxLoggingSize;
      initBits &= ~INIT_BIT_MAX_LOGGING_SIZE;
      return this;
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#getMaxConnections() maxConnections} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#getMaxConnections() maxConnections}.</em>
     * @param maxConnections The value for maxConnections
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder maxConnections(int maxConnections) {
      checkNotIsSet(maxConnectionsIsSet(), "maxConnections");
      this.maxConnections = maxConnections;
      optBits |= OPT_BIT_MAX_CONNECTIONS;
      return this;
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#getMaxIdleTime() maxIdleTime} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#getMaxIdleTime() maxIdleTime}.</em>
     * @param maxIdleTime The value for maxIdleTime
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder maxIdleTime(Duration maxIdleTime) {
      checkNotIsSet(maxIdleTimeIsSet(), "maxIdleTime");
      this.maxIdleTime = Objects.requireNonNull(maxIdleTime, "maxIdleTime");
      optBits |= OPT_BIT_MAX_IDLE_TIME;
      return this;
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#getMaxLifeTime() maxLifeTime} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#getMaxLifeTime() maxLifeTime}.</em>
     * @param maxLifeTime The value for maxLifeTime
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder maxLifeTime(Duration maxLifeTime) {
      checkNotIsSet(maxLifeTimeIsSet(), "maxLifeTime");
      this.maxLifeTime = Objects.requireNonNull(maxLifeTime, "maxLifeTime");
      optBits |= OPT_BIT_MAX_LIFE_TIME;
      return this;
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#getPendingAcquireTimeout() pendingAcquireTimeout} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#getPendingAcquireTimeout() pendingAcquireTimeout}.</em>
     * @param pendingAcquireTimeout The value for pendingAcquireTimeout
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder pendingAcquireTimeout(Duration pendingAcquireTimeout) {
      checkNotIsSet(pendingAcquireTimeoutIsSet(), "pendingAcquireTimeout");
      this.pendingAcquireTimeout = Objects.requireNonNull(pendingAcquireTimeout, "pendingAcquireTimeout");
      optBits |= OPT_BIT_PENDING_ACQUIRE_TIMEOUT;
      return this;
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#getEvictInBackground() evictInBackground} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#getEvictInBackground() evictInBackground}.</em>
     * @param evictInBackground The value for evictInBackground
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder evictInBackground(Duration evictInBackground) {
      checkNotIsSet(evictInBackgroundIsSet(), "evictInBackground");
      this.evictInBackground = Objects.requireNonNull(evictInBackground, "evictInBackground");
      optBits |= OPT_BIT_EVICT_IN_BACKGROUND;
      return this;
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#enableConnectionProviderMetrics() enableConnectionProviderMetrics} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#enableConnectionProviderMetrics() enableConnectionProviderMetrics}.</em>
     * @param enableConnectionProviderMetrics The value for enableConnectionProviderMetrics
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder enableConnectionProviderMetrics(boolean enableConnectionProviderMetrics) {
      checkNotIsSet(enableConnectionProviderMetricsIsSet(), "enableConnectionProviderMetrics");
      this.enableConnectionProviderMetrics = enableConnectionProviderMetrics;
      optBits |= OPT_BIT_ENABLE_CONNECTION_PROVIDER_METRICS;
      return this;
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#getBasicAuthUsername() basicAuthUsername} attribute.
     * @param basicAuthUsername The value for basicAuthUsername
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder basicAuthUsername(String basicAuthUsername) {
      checkNotIsSet(basicAuthUsernameIsSet(), "basicAuthUsername");
      this.basicAuthUsername = Objects.requireNonNull(basicAuthUsername, "basicAuthUsername");
      optBits |= OPT_BIT_BASIC_AUTH_USERNAME;
      return this;
    }

    /**
     * Initializes the optional value {@link WebClientConfiguration#getBasicAuthUsername() basicAuthUsername} to basicAuthUsername.
     * @param basicAuthUsername The value for basicAuthUsername
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder basicAuthUsername(Optional<String> basicAuthUsername) {
      checkNotIsSet(basicAuthUsernameIsSet(), "basicAuthUsername");
      this.basicAuthUsername = basicAuthUsername.orElse(null);
      optBits |= OPT_BIT_BASIC_AUTH_USERNAME;
      return this;
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#getBasicAuthPassword() basicAuthPassword} attribute.
     * @param basicAuthPassword The value for basicAuthPassword
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder basicAuthPassword(String basicAuthPassword) {
      checkNotIsSet(basicAuthPasswordIsSet(), "basicAuthPassword");
      this.basicAuthPassword = Objects.requireNonNull(basicAuthPassword, "basicAuthPassword");
      optBits |= OPT_BIT_BASIC_AUTH_PASSWORD;
      return this;
    }

    /**
     * Initializes the optional value {@link WebClientConfiguration#getBasicAuthPassword() basicAuthPassword} to basicAuthPassword.
     * @param basicAuthPassword The value for basicAuthPassword
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder basicAuthPassword(Optional<String> basicAuthPassword) {
      checkNotIsSet(basicAuthPasswordIsSet(), "basicAuthPassword");
      this.basicAuthPassword = basicAuthPassword.orElse(null);
      optBits |= OPT_BIT_BASIC_AUTH_PASSWORD;
      return this;
    }

    /**
     * Initializes the value for the {@link WebClientConfiguration#getSupportsHttpProxy() supportsHttpProxy} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#getSupportsHttpProxy() supportsHttpProxy}.</em>
     * @param supportsHttpProxy The value for supportsHttpProxy
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder supportsHttpProxy(boolean supportsHttpProxy) {
      checkNotIsSet(supportsHttpProxyIsSet(), "supportsHttpProxy");
      this.supportsHttpProxy = supportsHttpProxy;
      optBits |= OPT_BIT_SUPPORTS_HTTP_PROXY;
      return this;
    }

    /**
     * Builds a new {@link ImmutableWebClientConfiguration ImmutableWebClientConfiguration}.
     * @return An immutable instance of WebClientConfiguration
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    @Override
    public ImmutableWebClientConfiguration build() {
      checkRequiredAttributes();
      return ImmutableWebClientConfiguration.validate(new ImmutableWebClientConfiguration(this));
    }

    private boolean baseUrlIsSet() {
      return (optBits & OPT_BIT_BASE_URL) != 0;
    }

    private boolean exceptionIsSet() {
      return (optBits & OPT_BIT_EXCEPTION) != 0;
    }

    private boolean maxConnectionsIsSet() {
      return (optBits & OPT_BIT_MAX_CONNECTIONS) != 0;
    }

    private boolean maxIdleTimeIsSet() {
      return (optBits & OPT_BIT_MAX_IDLE_TIME) != 0;
    }

    private boolean maxLifeTimeIsSet() {
      return (optBits & OPT_BIT_MAX_LIFE_TIME) != 0;
    }

    private boolean pendingAcquireTimeoutIsSet() {
      return (optBits & OPT_BIT_PENDING_ACQUIRE_TIMEOUT) != 0;
    }

    private boolean evictInBackgroundIsSet() {
      return (optBits & OPT_BIT_EVICT_IN_BACKGROUND) != 0;
    }

    private boolean enableConnectionProviderMetricsIsSet() {
      return (optBits & OPT_BIT_ENABLE_CONNECTION_PROVIDER_METRICS) != 0;
    }

    private boolean basicAuthUsernameIsSet() {
      return (optBits & OPT_BIT_BASIC_AUTH_USERNAME) != 0;
    }

    private boolean basicAuthPasswordIsSet() {
      return (optBits & OPT_BIT_BASIC_AUTH_PASSWORD) != 0;
    }

    private boolean supportsHttpProxyIsSet() {
      return (optBits & OPT_BIT_SUPPORTS_HTTP_PROXY) != 0;
    }

    private boolean serviceNameIsSet() {
      return (initBits & INIT_BIT_SERVICE_NAME) == 0;
    }

    private boolean authenticationMechanismIsSet() {
      return (initBits & INIT_BIT_AUTHENTICATION_MECHANISM) == 0;
    }

    private boolean addAcceptLanguageHeaderIsSet() {
      return (initBits & INIT_BIT_ADD_ACCEPT_LANGUAGE_HEADER) == 0;
    }

    private boolean addUserAgentHeaderIsSet() {
      return (initBits & INIT_BIT_ADD_USER_AGENT_HEADER) == 0;
    }

    private boolean addCorrelationIdHeaderIsSet() {
      return (initBits & INIT_BIT_ADD_CORRELATION_ID_HEADER) == 0;
    }

    private boolean connectionTimeoutIsSet() {
      return (initBits & INIT_BIT_CONNECTION_TIMEOUT) == 0;
    }

    private boolean readTimeoutIsSet() {
      return (initBits & INIT_BIT_READ_TIMEOUT) == 0;
    }

    private boolean writeTimeoutIsSet() {
      return (initBits & INIT_BIT_WRITE_TIMEOUT) == 0;
    }

    private boolean maxInMemorySizeIsSet() {
      return (initBits & INIT_BIT_MAX_IN_MEMORY_SIZE) == 0;
    }

    private boolean maxLoggingSizeIsSet() {
      return (initBits & INIT_BIT_MAX_LOGGING_SIZE) == 0;
    }

    private static void checkNotIsSet(boolean isSet, String name) {
      if (isSet) throw new IllegalStateException("Builder of WebClientConfiguration is strict, attribute is already set: ".concat(name));
    }

    private void checkRequiredAttributes() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!serviceNameIsSet()) attributes.add("serviceName");
      if (!authenticationMechanismIsSet()) attributes.add("authenticationMechanism");
      if (!addAcceptLanguageHeaderIsSet()) attributes.add("addAcceptLanguageHeader");
      if (!addUserAgentHeaderIsSet()) attributes.add("addUserAgentHeader");
      if (!addCorrelationIdHeaderIsSet()) attributes.add("addCorrelationIdHeader");
      if (!connectionTimeoutIsSet()) attributes.add("connectionTimeout");
      if (!readTimeoutIsSet()) attributes.add("readTimeout");
      if (!writeTimeoutIsSet()) attributes.add("writeTimeout");
      if (!maxInMemorySizeIsSet()) attributes.add("maxInMemorySize");
      if (!maxLoggingSizeIsSet()) attributes.add("maxLoggingSize");
      return "Cannot build WebClientConfiguration, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Builds instances of type {@link ImmutableWebClientConfiguration immutable instance} of {@code WebClientConfiguration}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   * @see ImmutableWebClientConfiguration#builder()
   * @see ImmutableWebClientConfiguration
   */
  @Generated(from = "WebClientConfiguration", generator = "Immutables")
  public interface BuildStart {
    /**
     * Returns an AuthenticationMechanismBuildStage instance to proceed with construction.
     * @param serviceName The value for the {@link WebClientConfiguration#getServiceName() serviceName} attribute
     * @return A further stage of construction
     */
    AuthenticationMechanismBuildStage serviceName(String serviceName);
  }

  /**
   * The first build stage of {@link BuildStart} data.
   */
  @Generated(from = "WebClientConfiguration", generator = "Immutables")
  public interface ServiceNameBuildStage extends BuildStart {
  }

  /**
   * The second build stage of {@link BuildStart} data.
   */
  @Generated(from = "WebClientConfiguration", generator = "Immutables")
  public interface AuthenticationMechanismBuildStage {
    /**
     * Returns an AddAcceptLanguageHeaderBuildStage instance to proceed with construction.
     * @param authenticationMechanism The value for the {@link WebClientConfiguration#getAuthenticationMechanism() authenticationMechanism} attribute
     * @return A further stage of construction
     */
    AddAcceptLanguageHeaderBuildStage authenticationMechanism(AuthenticationMechanism authenticationMechanism);
  }

  /**
   * The third build stage of {@link BuildStart} data.
   */
  @Generated(from = "WebClientConfiguration", generator = "Immutables")
  public interface AddAcceptLanguageHeaderBuildStage {
    /**
     * Returns an AddUserAgentHeaderBuildStage instance to proceed with construction.
     * @param addAcceptLanguageHeader The value for the {@link WebClientConfiguration#addAcceptLanguageHeader() addAcceptLanguageHeader} attribute
     * @return A further stage of construction
     */
    AddUserAgentHeaderBuildStage addAcceptLanguageHeader(boolean addAcceptLanguageHeader);
  }

  /**
   * The fourth build stage of {@link BuildStart} data.
   */
  @Generated(from = "WebClientConfiguration", generator = "Immutables")
  public interface AddUserAgentHeaderBuildStage {
    /**
     * Returns an AddCorrelationIdHeaderBuildStage instance to proceed with construction.
     * @param addUserAgentHeader The value for the {@link WebClientConfiguration#addUserAgentHeader() addUserAgentHeader} attribute
     * @return A further stage of construction
     */
    AddCorrelationIdHeaderBuildStage addUserAgentHeader(boolean addUserAgentHeader);
  }

  /**
   * The fifth build stage of {@link BuildStart} data.
   */
  @Generated(from = "WebClientConfiguration", generator = "Immutables")
  public interface AddCorrelationIdHeaderBuildStage {
    /**
     * Returns an ConnectionTimeoutBuildStage instance to proceed with construction.
     * @param addCorrelationIdHeader The value for the {@link WebClientConfiguration#addCorrelationIdHeader() addCorrelationIdHeader} attribute
     * @return A further stage of construction
     */
    ConnectionTimeoutBuildStage addCorrelationIdHeader(boolean addCorrelationIdHeader);
  }

  /**
   * The sixth build stage of {@link BuildStart} data.
   */
  @Generated(from = "WebClientConfiguration", generator = "Immutables")
  public interface ConnectionTimeoutBuildStage {
    /**
     * Returns an ReadTimeoutBuildStage instance to proceed with construction.
     * @param connectionTimeout The value for the {@link WebClientConfiguration#getConnectionTimeout() connectionTimeout} attribute
     * @return A further stage of construction
     */
    ReadTimeoutBuildStage connectionTimeout(int connectionTimeout);
  }

  /**
   * The seventh build stage of {@link BuildStart} data.
   */
  @Generated(from = "WebClientConfiguration", generator = "Immutables")
  public interface ReadTimeoutBuildStage {
    /**
     * Returns an WriteTimeoutBuildStage instance to proceed with construction.
     * @param readTimeout The value for the {@link WebClientConfiguration#getReadTimeout() readTimeout} attribute
     * @return A further stage of construction
     */
    WriteTimeoutBuildStage readTimeout(int readTimeout);
  }

  /**
   * The eighth build stage of {@link BuildStart} data.
   */
  @Generated(from = "WebClientConfiguration", generator = "Immutables")
  public interface WriteTimeoutBuildStage {
    /**
     * Returns an MaxInMemorySizeBuildStage instance to proceed with construction.
     * @param writeTimeout The value for the {@link WebClientConfiguration#getWriteTimeout() writeTimeout} attribute
     * @return A further stage of construction
     */
    MaxInMemorySizeBuildStage writeTimeout(int writeTimeout);
  }

  /**
   * The ninth build stage of {@link BuildStart} data.
   */
  @Generated(from = "WebClientConfiguration", generator = "Immutables")
  public interface MaxInMemorySizeBuildStage {
    /**
     * Returns an MaxLoggingSizeBuildStage instance to proceed with construction.
     * @param maxInMemorySize The value for the {@link WebClientConfiguration#getMaxInMemorySize() maxInMemorySize} attribute
     * @return A further stage of construction
     */
    MaxLoggingSizeBuildStage maxInMemorySize(int maxInMemorySize);
  }

  /**
   * The tenth build stage of {@link BuildStart} data.
   */
  @Generated(from = "WebClientConfiguration", generator = "Immutables")
  public interface MaxLoggingSizeBuildStage {
    /**
     * Returns an BuildFinal instance to proceed with construction.
     * @param maxLoggingSize The value for the {@link WebClientConfiguration#getMaxLoggingSize() maxLoggingSize} attribute
     * @return A further stage of construction
     */
    BuildFinal maxLoggingSize(int maxLoggingSize);
  }

  /**
   * The final build stage of {@link BuildStart} data.
   * Sets optional and advanced attributes and then builds instances.
   */
  @Generated(from = "WebClientConfiguration", generator = "Immutables")
  public interface BuildFinal {
    /** @see WebClientConfiguration#getBaseUrl() */
    @CanIgnoreReturnValue BuildFinal baseUrl(String baseUrl);
    /** @see WebClientConfiguration#getBaseUrl() */
    @CanIgnoreReturnValue BuildFinal baseUrl(Optional<String> baseUrl);
    /** @see WebClientConfiguration#getException() */
    @CanIgnoreReturnValue BuildFinal exception(Class<? extends BaseRuntimeException> exception);
    /** @see WebClientConfiguration#getException() */
    @CanIgnoreReturnValue BuildFinal exception(Optional<? extends Class<? extends BaseRuntimeException>> exception);
    /**
     * Initializes the value for the {@link WebClientConfiguration#getMaxConnections() maxConnections} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#getMaxConnections() maxConnections}.</em>
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#getMaxConnections() maxConnections}. If override required, use {@link #maxConnections(int)} during build.</em>
     * @param maxConnections The value for maxConnections
     * @see WebClientConfiguration#getMaxConnections() maxConnections
     */
    @CanIgnoreReturnValue BuildFinal maxConnections(int maxConnections);
    /**
     * Initializes the value for the {@link WebClientConfiguration#getMaxIdleTime() maxIdleTime} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#getMaxIdleTime() maxIdleTime}.</em>
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#getMaxIdleTime() maxIdleTime}. If override required, use {@link #maxIdleTime(java.time.Duration)} during build.</em>
     * @param maxIdleTime The value for maxIdleTime
     * @see WebClientConfiguration#getMaxIdleTime() maxIdleTime
     */
    @CanIgnoreReturnValue BuildFinal maxIdleTime(Duration maxIdleTime);
    /**
     * Initializes the value for the {@link WebClientConfiguration#getMaxLifeTime() maxLifeTime} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#getMaxLifeTime() maxLifeTime}.</em>
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#getMaxLifeTime() maxLifeTime}. If override required, use {@link #maxLifeTime(java.time.Duration)} during build.</em>
     * @param maxLifeTime The value for maxLifeTime
     * @see WebClientConfiguration#getMaxLifeTime() maxLifeTime
     */
    @CanIgnoreReturnValue BuildFinal maxLifeTime(Duration maxLifeTime);
    /**
     * Initializes the value for the {@link WebClientConfiguration#getPendingAcquireTimeout() pendingAcquireTimeout} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#getPendingAcquireTimeout() pendingAcquireTimeout}.</em>
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#getPendingAcquireTimeout() pendingAcquireTimeout}. If override required, use {@link #pendingAcquireTimeout(java.time.Duration)} during build.</em>
     * @param pendingAcquireTimeout The value for pendingAcquireTimeout
     * @see WebClientConfiguration#getPendingAcquireTimeout() pendingAcquireTimeout
     */
    @CanIgnoreReturnValue BuildFinal pendingAcquireTimeout(Duration pendingAcquireTimeout);
    /**
     * Initializes the value for the {@link WebClientConfiguration#getEvictInBackground() evictInBackground} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#getEvictInBackground() evictInBackground}.</em>
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#getEvictInBackground() evictInBackground}. If override required, use {@link #evictInBackground(java.time.Duration)} during build.</em>
     * @param evictInBackground The value for evictInBackground
     * @see WebClientConfiguration#getEvictInBackground() evictInBackground
     */
    @CanIgnoreReturnValue BuildFinal evictInBackground(Duration evictInBackground);
    /**
     * Initializes the value for the {@link WebClientConfiguration#enableConnectionProviderMetrics() enableConnectionProviderMetrics} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#enableConnectionProviderMetrics() enableConnectionProviderMetrics}.</em>
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#enableConnectionProviderMetrics() enableConnectionProviderMetrics}. If override required, use {@link #enableConnectionProviderMetrics(boolean)} during build.</em>
     * @param enableConnectionProviderMetrics The value for enableConnectionProviderMetrics
     * @see WebClientConfiguration#enableConnectionProviderMetrics() enableConnectionProviderMetrics
     */
    @CanIgnoreReturnValue BuildFinal enableConnectionProviderMetrics(boolean enableConnectionProviderMetrics);
    /** @see WebClientConfiguration#getBasicAuthUsername() */
    @CanIgnoreReturnValue BuildFinal basicAuthUsername(String basicAuthUsername);
    /** @see WebClientConfiguration#getBasicAuthUsername() */
    @CanIgnoreReturnValue BuildFinal basicAuthUsername(Optional<String> basicAuthUsername);
    /** @see WebClientConfiguration#getBasicAuthPassword() */
    @CanIgnoreReturnValue BuildFinal basicAuthPassword(String basicAuthPassword);
    /** @see WebClientConfiguration#getBasicAuthPassword() */
    @CanIgnoreReturnValue BuildFinal basicAuthPassword(Optional<String> basicAuthPassword);
    /**
     * Initializes the value for the {@link WebClientConfiguration#getSupportsHttpProxy() supportsHttpProxy} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#getSupportsHttpProxy() supportsHttpProxy}.</em>
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link WebClientConfiguration#getSupportsHttpProxy() supportsHttpProxy}. If override required, use {@link #supportsHttpProxy(boolean)} during build.</em>
     * @param supportsHttpProxy The value for supportsHttpProxy
     * @see WebClientConfiguration#getSupportsHttpProxy() supportsHttpProxy
     */
    @CanIgnoreReturnValue BuildFinal supportsHttpProxy(boolean supportsHttpProxy);
    /**
     * Builds a new {@link ImmutableWebClientConfiguration ImmutableWebClientConfiguration}.
     * @return An immutable instance of WebClientConfiguration
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    ImmutableWebClientConfiguration build();
  }
}

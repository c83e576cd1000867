/*
 * Spring configuration that produces a new WebClient for every injection point annotated with
 * @Corilus or @ThirdParty. The prototype bean method reads the annotation at the injection point,
 * resolves its string attributes, placeholders included, into a WebClientConfiguration, and hands
 * that to the public static webclient method, which can also be called directly. That method
 * clones the shared builder, attaches a Reactor Netty connector with its own named pool, timeouts
 * and proxy, and chains header, exception-mapping, logging and unwrapping filters. Exception
 * classes named in the configuration are created reflectively through their ErrorState
 * constructor.
 */
package be.seldetor.commons.core.webclient;

import be.seldetor.commons.core.context.Application;
import be.seldetor.commons.core.context.DefaultApplication;
import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.ErrorState;
import be.seldetor.commons.core.exception.ExceptionBuilder;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.netty.channel.ChannelOption;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Optional;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.reflect.ConstructorUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InjectionPoint;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.beans.factory.config.EmbeddedValueResolver;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.core.env.PropertyResolver;
import org.springframework.http.client.reactive.ClientHttpConnector;
import org.springframework.http.client.reactive.ReactorClientHttpConnector;
import org.springframework.util.StringValueResolver;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Hooks;
import reactor.netty.http.client.HttpClient;
import reactor.netty.resources.ConnectionProvider;
import reactor.netty.transport.ProxyProvider;

@Configuration
@ConditionalOnClass(WebClient.class)
public class WebClients {

  private static final Logger LOGGER = LoggerFactory.getLogger(WebClients.class);

  /**
   * Derives a service name from a base URL when none is given: the lazy group stops before an
   * optional -qa or -acc suffix, so a host of billing-acc followed by .betamed.example gives
   * billing. Any other URL does not match.
   */
  private static final Pattern SERVICE_NAME =
      Pattern.compile("(http|https)://(?<serviceName>.*?)(-qa|-acc)?\\.(alphamed|betamed)\\.example.*");

  static {
    // Registered once per class load and global to Reactor: errors dropped after a sequence has
    // already terminated are logged here as warnings.
    Hooks.onErrorDropped(error -> LOGGER.warn("Webclient threw unhandled error", error));
  }

  private final StringValueResolver stringValueResolver;

  public WebClients(final ConfigurableBeanFactory factory) {
    // Resolves ${...} placeholders and #{...} expressions in annotation attributes against this
    // bean factory; used by resolveIntegerValue and resolveStringValue.
    stringValueResolver = new EmbeddedValueResolver(factory);
  }

  /**
   * system configuration is the default for components regardless if the system properties are set or not.
   *
   * @return the system configuration.
   */
  @Bean
  @ConditionalOnMissingBean
  public ProxyConfiguration proxyConfiguration() {
    // Because of ConditionalOnMissingBean, an application-defined ProxyConfiguration bean replaces
    // this one and is passed to every webclient call.
    return ProxyConfiguration.SYSTEM_CONFIGURATION;
  }

  /**
   * Prototype scope is needed because the result depends on the InjectionPoint: each injection
   * gets its own client built from its own annotation.
   */
  @Bean
  @Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
  public WebClient webclient(
      final WebClient.Builder builder,
      final PropertyResolver propertyResolver,
      final ObjectMapper objectMapper,
      final InjectionPoint injectionPoint,
      final ProxyConfiguration proxyConfiguration) {

    final var corilus = injectionPoint.getAnnotation(Corilus.class);
    final var thirdParty = injectionPoint.getAnnotation(ThirdParty.class);

    // The XOR holds only when exactly one annotation is present; none or both stop creation with a
    // BootstrapException naming the member.
    final var hasSingleAnnotation = corilus != null ^ thirdParty != null;
    if (!hasSingleAnnotation) {
      final var member = injectionPoint.getMember();
      throw ExceptionBuilder.create(BootstrapException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
          .technicalMessage(
              "Trying to inject a WebClient instance without proper configuration annotation (@Corilus, @ThirdParty)."
                  + " Location: {}",
              member)
          .build();
    }

    // Both properties are required, so getRequiredProperty throws and no client is built when
    // either is missing; the resulting Application goes to the header filter.
    final var applicationName = propertyResolver.getRequiredProperty("spring.application.name");
    final var applicationVersion = propertyResolver.getRequiredProperty("spring.application.version");
    final Application currentApplication = new DefaultApplication(applicationName, applicationVersion);

    if (corilus != null) {
      return webclient(
          builder, currentApplication, objectMapper, proxyConfiguration, fromCorilusAnnotation(corilus));
    } else {
      return webclient(
          builder, currentApplication, objectMapper, proxyConfiguration, fromThirdPartyAnnotation(thirdParty));
    }
  }

  private WebClientConfiguration fromCorilusAnnotation(final Corilus corilus) {

    // Clients marked @Corilus turn on all three header flags and may name a custom exception
    // class; each numeric attribute must resolve to an integer or resolveIntegerValue throws.
    var builder = ImmutableWebClientConfiguration.builder()
        .serviceName(parseServiceName(corilus.serviceName(), corilus.baseUrl()))
        .authenticationMechanism(corilus.authentication())
        .addAcceptLanguageHeader(true)
        .addUserAgentHeader(true)
        .addCorrelationIdHeader(true)
        // business/client configuration
        .connectionTimeout(resolveIntegerValue(corilus.connectionTimeout()))
        .readTimeout(resolveIntegerValue(corilus.readTimeout()))
        .writeTimeout(resolveIntegerValue(corilus.writeTimeout()))
        .maxInMemorySize(resolveIntegerValue(corilus.maxInMemorySize()))
        .maxLoggingSize(determineMaxLoggingSize(corilus.overruleMaxLoggingSize(), corilus.maxInMemorySize()))
        .baseUrl(resolveStringValue(corilus.baseUrl()))
        // basic auth
        .basicAuthUsername(resolveStringValue(corilus.basicAuthUsername()))
        .basicAuthPassword(resolveStringValue(corilus.basicAuthPassword()))
        .exception(corilus.exception())
        .enableConnectionProviderMetrics(corilus.enableConnectionProviderMetrics());

    // Pool settings are optional: a blank attribute keeps the configuration default, otherwise the
    // value is resolved and read as milliseconds, so "30000" becomes a 30 second max idle time.
    if (StringUtils.isNotBlank(corilus.maxConnections())) {
      builder = builder.maxConnections(resolveIntegerValue(corilus.maxConnections()));
    }
    if (StringUtils.isNotBlank(corilus.maxIdleTime())) {
      builder = builder.maxIdleTime(Duration.ofMillis(resolveIntegerValue(corilus.maxIdleTime())));
    }
    if (StringUtils.isNotBlank(corilus.maxLifeTime())) {
      builder = builder.maxLifeTime(Duration.ofMillis(resolveIntegerValue(corilus.maxLifeTime())));
    }
    if (StringUtils.isNotBlank(corilus.pendingAcquireTimeout())) {
      builder = builder.pendingAcquireTimeout(Duration.ofMillis(resolveIntegerValue(corilus.pendingAcquireTimeout())));
    }
    if (StringUtils.isNotBlank(corilus.evictInBackground())) {
      builder = builder.evictInBackground(Duration.ofMillis(resolveIntegerValue(corilus.evictInBackground())));
    }

    // build runs the configuration's check, so basic-auth credentials that do not fit the
    // authentication mechanism fail here.
    return builder.build();
  }

  /**
   * An explicit non-blank name wins; otherwise the base URL is matched against SERVICE_NAME, and a
   * non-matching URL yields an empty name. The URL is matched as written, before placeholder
   * resolution.
   */
  private String parseServiceName(final String serviceName, final String baseUrl) {
    if (StringUtils.isNotBlank(serviceName)) {
      return serviceName;
    }
    final Matcher matcher = SERVICE_NAME.matcher(baseUrl);
    if (matcher.matches()) {
      return matcher.group("serviceName");
    }
    return "";
  }

  /**
   * The override is resolved first and must itself be numeric; -1 or less means no override, so
   * "-1" with a maxInMemorySize of "262144" gives 262144, while "1024" gives 1024.
   */
  private int determineMaxLoggingSize(final String overruleMaxLoggingSize, final String maxInMemorySize) {
    final var resolvedOverruleMaxLoggingSize = resolveIntegerValue(overruleMaxLoggingSize);
    if (resolvedOverruleMaxLoggingSize > -1) {
      return resolvedOverruleMaxLoggingSize;
    }
    return resolveIntegerValue(maxInMemorySize);
  }

  /**
   * Trims the raw attribute, resolves placeholders and keeps the result only if NumberUtils
   * accepts it as a number, then parses it; a blank value or one like "abc" ends in a
   * BootstrapException quoting the raw value, so a bad attribute stops client creation.
   */
  private int resolveIntegerValue(final String value) {
    return Optional.ofNullable(StringUtils.trimToNull(value))
        .map(stringValueResolver::resolveStringValue)
        .filter(NumberUtils::isCreatable)
        .map(WebClients::parseIntOrNull)
        .orElseThrow(() -> ExceptionBuilder.create(BootstrapException::new,
                BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
            .technicalMessage("Cannot determine proper integer value from String value [{}]", value)
            .build());
  }

  private static Integer parseIntOrNull(final String value) {
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  private WebClientConfiguration fromThirdPartyAnnotation(final ThirdParty thirdParty) {

    var builder = ImmutableWebClientConfiguration.builder()
        .serviceName(thirdParty.serviceName())
        .authenticationMechanism(thirdParty.authentication())
        .addAcceptLanguageHeader(false)
        .addUserAgentHeader(false)
        .addCorrelationIdHeader(false)
        // business/client configuration
        .connectionTimeout(resolveIntegerValue(thirdParty.connectionTimeout()))
        .readTimeout(resolveIntegerValue(thirdParty.readTimeout()))
        .writeTimeout(resolveIntegerValue(thirdParty.writeTimeout()))
        .maxInMemorySize(resolveIntegerValue(thirdParty.maxInMemorySize()))
        .maxLoggingSize(determineMaxLoggingSize(thirdParty.overruleMaxLoggingSize(), thirdParty.maxInMemorySize()))
        .baseUrl(resolveStringValue(thirdParty.baseUrl()))
        // basic auth
        .basicAuthUsername(resolveStringValue(thirdParty.basicAuthUsername()))
        .basicAuthPassword(resolveStringValue(thirdParty.basicAuthPassword()))
        .enableConnectionProviderMetrics(thirdParty.enableConnectionProviderMetrics());

    if (StringUtils.isNotBlank(thirdParty.maxConnections())) {
      builder = builder.maxConnections(resolveIntegerValue(thirdParty.maxConnections()));
    }
    if (StringUtils.isNotBlank(thirdParty.maxIdleTime())) {
      builder = builder.maxIdleTime(Duration.ofMillis(resolveIntegerValue(thirdParty.maxIdleTime())));
    }
    if (StringUtils.isNotBlank(thirdParty.maxLifeTime())) {
      builder = builder.maxLifeTime(Duration.ofMillis(resolveIntegerValue(thirdParty.maxLifeTime())));
    }
    if (StringUtils.isNotBlank(thirdParty.pendingAcquireTimeout())) {
      builder =
          builder.pendingAcquireTimeout(Duration.ofMillis(resolveIntegerValue(thirdParty.pendingAcquireTimeout())));
    }
    if (StringUtils.isNotBlank(thirdParty.evictInBackground())) {
      builder = builder.evictInBackground(Duration.ofMillis(resolveIntegerValue(thirdParty.evictInBackground())));
    }

    return builder.build();
  }

  /**
   * Blank or null attributes become an empty Optional, leaving the base URL or credential unset;
   * other values are trimmed and placeholder-resolved.
   */
  private Optional<String> resolveStringValue(final String value) {
    return Optional.ofNullable(StringUtils.trimToNull(value)).map(stringValueResolver::resolveStringValue);
  }

  /**
   * Creates a web client from a predefined builder and the given web client configuration.
   *
   * @param builder the predefined web client builder.
   * @param currentApplication the (testing) current application.
   * @param objectMapper the object mapper.
   * @param proxyConfiguration the proxy configuration.
   * @param configuration the web client configuration.
   * @return the web client instance.
   */
  public static WebClient webclient(
      final WebClient.Builder builder,
      final Application currentApplication,
      final ObjectMapper objectMapper,
      final ProxyConfiguration proxyConfiguration,
      final WebClientConfiguration configuration) {

    // One configured class serves two roles: the header filter's exception factory, which
    // otherwise defaults to WebClientException, and a MapExceptionFilter that is added only when a
    // class is configured.
    final var configuredExceptionClass = configuration.getException();

    final Function<ErrorState<?>, ? extends BaseRuntimeException> exceptionFactory;
    if (configuredExceptionClass.isPresent()) {
      // toExceptionFactory fails here, before any request, if the class lacks a public ErrorState
      // constructor; orElseThrow cannot fire because presence was just checked.
      exceptionFactory = configuredExceptionClass.map(WebClients::toExceptionFactory).orElseThrow();
    } else {
      exceptionFactory = WebClientException::new;
    }

    // Cloning leaves the injected shared builder untouched, so each client gets its own connector,
    // codecs and filters. Filters see the request in registration order, the first one outermost;
    // the base URL is applied only when configured.
    return builder.clone()
        .clientConnector(getClientConnector(proxyConfiguration, configuration))
        .apply(b -> configuration.getBaseUrl().ifPresent(b::baseUrl))
        .codecs(codecs -> codecs
            .defaultCodecs()
            .maxInMemorySize(configuration.getMaxInMemorySize()))
        .filter(new RequestHeaderFilter(configuration, currentApplication, exceptionFactory))
        .apply(b -> configuredExceptionClass
            .ifPresent(clazz -> b.filter(new MapExceptionFilter(objectMapper, toExceptionFactory(clazz)))))
        .filter(new LogRequestResponseFilter(configuration.getMaxLoggingSize(), configuration.getServiceName()))
        .filter(new UnwrapBaseRuntimeExceptionFilter())
        .build();
  }

  /**
   * create a base runtime exception factory based on the configured exception and a single argument constructor.
   *
   * @param type the exception class to construct.
   * @return a factory creating the exception through that constructor.
   */
  private static Function<ErrorState<?>, ? extends BaseRuntimeException> toExceptionFactory(
      final Class<? extends BaseRuntimeException> type) {

    // Only a public constructor declared with exactly ErrorState as its parameter is accepted; a
    // missing one fails at configuration time with the list of public constructors.
    final Constructor<? extends BaseRuntimeException> constructor =
        ConstructorUtils.getAccessibleConstructor(type, ErrorState.class);
    if (constructor == null) {
      throw ExceptionBuilder.create(BootstrapException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
          .technicalMessage(
              "Unable to find correct constructor for type [{}] in set of constructors: {}",
              type,
              Arrays.toString(type.getConstructors()))
          .build();
    }

    // The returned function builds a new exception per ErrorState; a failing invocation, including
    // one thrown by the constructor itself, is rethrown as a BootstrapException carrying the
    // cause.
    return errorState -> {
      try {
        return ConstructorUtils.invokeConstructor(type, errorState);
      } catch (InstantiationException
          | IllegalAccessException
          | InvocationTargetException
          | NoSuchMethodException e) {
        throw ExceptionBuilder.create(BootstrapException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
            .technicalMessage(
                "Unable to find invoke correct constructor with [{}] for type [{}] in set of constructors: {}",
                errorState,
                type,
                Arrays.toString(type.getConstructors()))
            .cause(e)
            .build();
      }
    };
  }

  private static ClientHttpConnector getClientConnector(
      final ProxyConfiguration proxyConfiguration, final WebClientConfiguration config) {

    // Timeout handlers use the configured exception class or WebClientGatewayException, unlike the
    // filters, whose default is WebClientException.
    final var exceptionFactory =
        toExceptionFactory(config.getException().orElse(WebClientGatewayException.class));

    // Each client gets its own pool named after the service name, sized and aged by the
    // configuration, with Reactor Netty pool metrics switched by the configuration flag.
    final ConnectionProvider connectionProvider = ConnectionProvider.builder(config.getServiceName())
        .maxConnections(config.getMaxConnections())
        .maxIdleTime(config.getMaxIdleTime())
        .maxLifeTime(config.getMaxLifeTime())
        .pendingAcquireTimeout(config.getPendingAcquireTimeout())
        .evictInBackground(config.getEvictInBackground())
        .metrics(config.enableConnectionProviderMetrics())
        .build();

    // Redirects are followed; the connect timeout is in milliseconds, and every new connection
    // gets the read and write timeout handlers with the same exception factory.
    var httpClient = HttpClient.create(connectionProvider)
        .followRedirect(true)
        .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, config.getConnectionTimeout())
        .doOnConnected(conn -> conn
            .addHandlerLast(new CustomReadTimeoutHandler(config.getReadTimeout(), exceptionFactory))
            .addHandlerLast(new CustomWriteTimeoutHandler(config.getWriteTimeout(), exceptionFactory)));

    // A client that does not support proxies, or a DIRECT proxy configuration, gets noProxy;
    // SYSTEM reads the JVM proxy system properties; HTTP, SOCKS4 and SOCKS5 use the configured
    // address, and any other type throws a BootstrapException.
    if (config.getSupportsHttpProxy() && proxyConfiguration.getType() != ProxyConfiguration.Type.DIRECT) {
      if (config.getSupportsHttpProxy() && proxyConfiguration.getType() == ProxyConfiguration.Type.SYSTEM) {
        httpClient = httpClient.proxyWithSystemProperties();
        LOGGER.info("Proxy configured using system properties.");
      } else {
        httpClient = httpClient.proxy(typeSpec -> {
          final ProxyProvider.AddressSpec addressSpec;
          if (proxyConfiguration.getType() == ProxyConfiguration.Type.HTTP) {
            addressSpec = typeSpec.type(ProxyProvider.Proxy.HTTP);
          } else if (proxyConfiguration.getType() == ProxyConfiguration.Type.SOCKS4) {
            addressSpec = typeSpec.type(ProxyProvider.Proxy.SOCKS4);
          } else if (proxyConfiguration.getType() == ProxyConfiguration.Type.SOCKS5) {
            addressSpec = typeSpec.type(ProxyProvider.Proxy.SOCKS5);
          } else {
            throw ExceptionBuilder.create(BootstrapException::new, BaseRuntimeException.BaseErrorCode.SERVICE_ERROR)
                .technicalMessage("Proxy of type [{}] is not supported.", proxyConfiguration.getType())
                .build();
          }
          final ProxyProvider.Builder builder = addressSpec.address(proxyConfiguration.getAddress());
          // Credentials are set only for BASIC_AUTH; the password function ignores the username it
          // receives and returns the configured password.
          if (proxyConfiguration.getAuthenticationMechanism() == AuthenticationMechanism.BASIC_AUTH) {
            builder.username(proxyConfiguration.getUser()).password(s -> proxyConfiguration.getPass());
          }
        });
        LOGGER.info("Custom proxy [{}] configured.", proxyConfiguration);
      }
    } else {
      httpClient = httpClient.noProxy();
      LOGGER.info("No proxy configured.");
    }

    // Wraps the configured Reactor Netty client so the WebClient builder can use it as its
    // connector.
    return new ReactorClientHttpConnector(httpClient);
  }
}

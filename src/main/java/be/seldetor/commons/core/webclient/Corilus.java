/*
 * Runtime-retained annotation holding the settings for a remote client: base URL, service name,
 * authentication, timeouts, buffer and logging sizes, optional basic-auth credentials,
 * connection-pool tuning and the exception type for failed calls. Because the retention is
 * RUNTIME, the values can be read by reflection. Every setting except exception has a default, so
 * exception must always be given.
 */
package be.seldetor.commons.core.webclient;

import be.seldetor.commons.core.exception.BaseRuntimeException;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({
    ElementType.PARAMETER,
    ElementType.CONSTRUCTOR,
    ElementType.METHOD,
    ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Corilus {

  String baseUrl() default "";

  String serviceName() default "";

  AuthenticationMechanism authentication() default AuthenticationMechanism.BEARER;

  // Timeouts and sizes are Strings, not numbers, so whatever reads them has to parse the text,
  // such as "2000".
  String connectionTimeout() default "2000";

  String readTimeout() default "2000";

  String writeTimeout() default "2000";

  String maxInMemorySize() default "262144";

  String overruleMaxLoggingSize() default "-1";

  String basicAuthUsername() default "";

  String basicAuthPassword() default "";

  /**
   * The exception that needs to be thrown when a remote call fails.
   */
  Class<? extends BaseRuntimeException> exception();

  String maxConnections() default "";

  String maxIdleTime() default "";

  String maxLifeTime() default "";

  String pendingAcquireTimeout() default "";

  String evictInBackground() default "";

  boolean enableConnectionProviderMetrics() default true;
}

/*
 * Runtime-visible annotation for parameters, constructors or methods that declares the settings of
 * one outbound service client. These are base URL, service name, authentication, timeouts, buffer
 * and logging limits, basic credentials and connection-pool options. Apart from the metrics flag,
 * every setting is a string.
 */
package be.seldetor.commons.core.webclient;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.PARAMETER, ElementType.CONSTRUCTOR, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ThirdParty {

    String baseUrl() default "";

    String serviceName() default "";

    AuthenticationMechanism authentication() default AuthenticationMechanism.NONE;

    String connectionTimeout() default "3000";

    String readTimeout() default "5000";

    String writeTimeout() default "5000";

    // 262144 is 256 × 1024.
    String maxInMemorySize() default "262144";

    /**
     * overrules the configured max logging size
     */
    String overruleMaxLoggingSize() default "-1";

    String basicAuthUsername() default "";

    String basicAuthPassword() default "";

    String maxConnections() default "";

    String maxIdleTime() default "";

    String maxLifeTime() default "";

    String pendingAcquireTimeout() default "";

    String evictInBackground() default "";

    boolean enableConnectionProviderMetrics() default true;
}

/*
 * Replaces Spring's default lifecycle processor with an OrderedLifecycleProcessor when graceful
 * server shutdown is configured and the application declares an OrderedLifecycleProcessorConfig
 * bean; without that bean nothing here is registered.
 */
package be.seldetor.commons.core.gracefulshutdown;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.context.LifecycleProperties;
import org.springframework.context.LifecycleProcessor;
import org.springframework.context.annotation.Bean;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.DefaultLifecycleProcessor;

/**
 * AutoConfiguration to make graceful shutdown happen.
 */
@AutoConfiguration
@ConditionalOnProperty(name = "server.shutdown", havingValue = "graceful")
@ConditionalOnBean(OrderedLifecycleProcessorConfig.class)
public class GracefulShutdownAutoConfiguration {

    /**
     * Registers a {@link LifecycleProcessor} instance.
     *
     * @param properties the lifecycle properties
     * @param config     the application-specific order for which the different {@link org.springframework.context.Lifecycle} instances
     *                   should be available and unavailable
     * @return a configured {@link LifecycleProcessor} instance. Never {@code null}.
     */
    @Bean(name = AbstractApplicationContext.LIFECYCLE_PROCESSOR_BEAN_NAME)
    public LifecycleProcessor customLifecycleProcessor(
            final LifecycleProperties properties,
            final OrderedLifecycleProcessorConfig config) {
        // Registered under the context's reserved lifecycle processor bean name, so the context
        // uses this processor instead of creating its own default one.
        DefaultLifecycleProcessor lifecycleProcessor = new OrderedLifecycleProcessor(config);
        // The per-phase timeout from LifecycleProperties is applied by hand because this instance
        // is created directly. It limits how long each shutdown phase waits for stop callbacks,
        // such as the one WaitForLoadBalancerLifecycle delays.
        lifecycleProcessor.setTimeoutPerShutdownPhase(properties.getTimeoutPerShutdownPhase().toMillis());
        return lifecycleProcessor;
    }
}

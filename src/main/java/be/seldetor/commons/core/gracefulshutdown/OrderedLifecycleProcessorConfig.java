/*
 * Holds two ordered class lists, built by a staged builder whose interface types force all early
 * registrations before thenDefaultSpringLifecycles and all late ones after it. One builder object
 * implements both stages and always returns itself, so the change of return type alone enforces
 * that order. OrderedLifecycleProcessor reads the lists by position to compute phases.
 */
package be.seldetor.commons.core.gracefulshutdown;

import java.util.LinkedList;
import java.util.List;

import org.springframework.context.SmartLifecycle;

/**
 * Configuration object that allows configuring when {@link org.springframework.context.Lifecycle} instances should
 * be available and unavailable.
 *
 * <p>Design concept: Other {@link org.springframework.context.Lifecycle} implementations must register
 * a specific phase number or obtain it from {@link org.springframework.context.SmartLifecycle}. This works,
 * but it can be cumbersome to handle it this way.
 *
 * <p>Instead, this {@link OrderedLifecycleProcessorConfig} allows early and late phases to be configured.
 * All other phases are shifted away from the extremes, so custom phases can precede or follow Spring's defaults.
 */
public final class OrderedLifecycleProcessorConfig {

    /**
     * List of early lifecycles. They get the lowest phases in list order, so they start first and stop last.
     */
    private final List<Class<? extends SmartLifecycle>> earlyLifecycles;

    /**
     * List of late lifecycles. They get the highest phases in list order, so they start last and stop first.
     */
    private final List<Class<? extends SmartLifecycle>> lateLifecycles;


    /**
     * Private, so instances come only from builder(); the lists are stored as given, and the
     * getters return them directly.
     */
    private OrderedLifecycleProcessorConfig(final List<Class<? extends SmartLifecycle>> earlyLifecycles, final List<Class<? extends SmartLifecycle>> lateLifecycles) {
        this.earlyLifecycles = earlyLifecycles;
        this.lateLifecycles = lateLifecycles;
    }

    /**
     * Example:
     * builder().early(A.class).early(B.class).thenDefaultSpringLifecycles().late(C.class).build()
     * yields early [A, B] and late [C], which OrderedLifecycleProcessor turns into phases
     * Integer.MIN_VALUE, Integer.MIN_VALUE + 1 and Integer.MAX_VALUE - 2499.
     */
    public static BeforeBuilder builder() {
        return new OrderedLifecycleProcessorConfigBuilder();
    }

    public List<Class<? extends SmartLifecycle>> getEarlyLifecycles() {
        return earlyLifecycles;
    }

    public List<Class<? extends SmartLifecycle>> getLateLifecycles() {
        return lateLifecycles;
    }

    public interface BeforeBuilder {

        BeforeBuilder early(Class<? extends SmartLifecycle> smartLifecycle);

        AfterBuilder thenDefaultSpringLifecycles();
    }

    public interface AfterBuilder {

        AfterBuilder late(Class<? extends SmartLifecycle> smartLifecycle);

        OrderedLifecycleProcessorConfig build();
    }

    private static final class OrderedLifecycleProcessorConfigBuilder implements BeforeBuilder, AfterBuilder {

        private final List<Class<? extends SmartLifecycle>> earlyLifecycles = new LinkedList<>();
        private final List<Class<? extends SmartLifecycle>> lateLifecycles = new LinkedList<>();

        @Override
        public BeforeBuilder early(final Class<? extends SmartLifecycle> smartLifecycle) {
            // Duplicates and null are accepted. A class added twice keeps the phase of its first
            // position, because lookups use indexOf.
            this.earlyLifecycles.add(smartLifecycle);
            return this;
        }

        @Override
        public AfterBuilder thenDefaultSpringLifecycles() {
            return this;
        }

        @Override
        public AfterBuilder late(final Class<? extends SmartLifecycle> smartLifecycle) {
            this.lateLifecycles.add(smartLifecycle);
            return this;
        }

        @Override
        public OrderedLifecycleProcessorConfig build() {
            // The builder's own lists are handed over without copying, so the built config and the
            // builder share them.
            return new OrderedLifecycleProcessorConfig(earlyLifecycles, lateLifecycles);
        }
    }
}

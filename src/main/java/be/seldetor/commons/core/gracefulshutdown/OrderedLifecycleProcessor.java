/*
 * Gives SmartLifecycle beans listed in an OrderedLifecycleProcessorConfig phases at the very ends
 * of the int range, and moves every other bean's phase inward with PhaseShifter, so the listed
 * beans always start first or last. Phases are resolved per bean whenever Spring calls getPhase;
 * the list sizes are checked once, at construction.
 */
package be.seldetor.commons.core.gracefulshutdown;

import org.apache.commons.lang3.Validate;
import org.springframework.aop.support.AopUtils;
import org.springframework.context.Lifecycle;
import org.springframework.context.SmartLifecycle;
import org.springframework.context.support.DefaultLifecycleProcessor;

/**
 * LifecycleProcessor implementation that allows defining arbitrarily custom phases.
 *
 * <p>Design concept: Other {@link org.springframework.context.Lifecycle} implementations must register
 * a specific phase number or obtain it from {@link org.springframework.context.SmartLifecycle}. This works,
 * but it can be cumbersome to handle it this way.
 *
 * <p>Instead, this {@link OrderedLifecycleProcessor} allows early and late phases to be configured.
 * All other phases are shifted away from the extremes, so custom phases can precede or follow Spring's defaults.
 */
public class OrderedLifecycleProcessor extends DefaultLifecycleProcessor {

    /**
     * Headroom that ensures that there's space for the custom early and/or late lifecycles.
     */
    private static final int PHASE_HEADROOM = 2500;

    private final OrderedLifecycleProcessorConfig config;

    /**
     * Creates a new instance.
     *
     * @param config the application-specific configuration. Must not be {@code null}
     */
    public OrderedLifecycleProcessor(final OrderedLifecycleProcessorConfig config) {
        this.config = Validate.notNull(config);

        // With at most 2500 entries, late indices 0 to 2499 map onto Integer.MAX_VALUE - 2499
        // through Integer.MAX_VALUE, and early ones onto Integer.MIN_VALUE through
        // Integer.MIN_VALUE + 2499. Neither band reaches the values that PhaseShifter produces.
        Validate.isTrue(config.getLateLifecycles().size() <= PHASE_HEADROOM,
                "There are more late SmartLifecycle beans defined than there is headroom after the default Spring SmartLifecycles.");
        Validate.isTrue(config.getEarlyLifecycles().size() <= PHASE_HEADROOM,
                "There are more early SmartLifecycle beans defined than there is headroom before the default Spring SmartLifecycles.");
    }

    @Override
    protected int getPhase(final Lifecycle lifecycle) {
        if (lifecycle instanceof SmartLifecycle) {
            // Proxies are unwrapped so a proxied bean still matches the class listed in the
            // config. Matching uses equals, so subclasses of a listed class do not match.
            Class<?> lifecycleType = AopUtils.getTargetClass(lifecycle);

            int earlyIndex = config.getEarlyLifecycles().indexOf(lifecycleType);
            if (earlyIndex >= 0) {
                return Integer.MIN_VALUE + earlyIndex;
            }

            int lateIndex = config.getLateLifecycles().indexOf(lifecycleType);
            if (lateIndex >= 0) {
                // Example: the first late class gets Integer.MAX_VALUE - 2499, one above Spring's
                // default SmartLifecycle phase Integer.MAX_VALUE once the shift below has moved it
                // to Integer.MAX_VALUE - 2500.
                return Integer.MAX_VALUE - PHASE_HEADROOM + 1 + lateIndex;
            }
        }

        // Plain Lifecycle beans and unlisted SmartLifecycles keep the superclass phase, adjusted
        // only near the extremes; a plain Lifecycle's phase of 0 stays 0.
        return PhaseShifter.shift(super.getPhase(lifecycle), PHASE_HEADROOM);
    }
}

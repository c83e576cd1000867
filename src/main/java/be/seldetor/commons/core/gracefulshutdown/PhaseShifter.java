/*
 * Leaves a phase unchanged unless it lies within range of either end of the int range; such a
 * phase is moved range steps toward zero, and phases that would collide with a moved value are
 * rejected.
 */
package be.seldetor.commons.core.gracefulshutdown;

import org.apache.commons.lang3.Validate;

/**
 * Utility class that shifts phases to not conflict with the default phases that Spring has defined.
 */
final class PhaseShifter {

    private PhaseShifter() {
        // no instantiation
    }

    /**
     * Shifts the given {@code phase} by the given {@code range} to not step on Spring's phases.
     *
     * @param phase the original phase
     * @param range the shift range.
     * @throws IllegalArgumentException if range is not positive or phase would first overflow/underflow
     *                                  or exceed/eat into the range, which would lead in either case to a collision, for
     *                                  either a too large or too small phase.
     */
    static int shift(final int phase, final int range) {
        Validate.isTrue(range > 0, "Phase shift range must be positive");

        // With range 2500 a high phase must be below Integer.MAX_VALUE - 5000 or at least
        // Integer.MAX_VALUE - 2500; a phase of Integer.MAX_VALUE - 4000 fails because it would sit
        // among shifted values. The next line mirrors this check at the bottom of the range.
        Validate.isTrue(phase < Integer.MAX_VALUE - range * 2 || phase >= Integer.MAX_VALUE - range, String.format("Phase %d is not allowed", phase));
        Validate.isTrue(phase > Integer.MIN_VALUE + range * 2 || phase <= Integer.MIN_VALUE + range, String.format("Phase %d is not allowed", phase));

        if (phase >= Integer.MAX_VALUE - range) {
            // Example: Integer.MAX_VALUE becomes Integer.MAX_VALUE - 2500. The exact arithmetic
            // throws ArithmeticException instead of wrapping around.
            return Math.subtractExact(phase, range);
        } else if (phase <= Integer.MIN_VALUE + range) {
            return Math.addExact(phase, range);
        }
        return phase;
    }
}

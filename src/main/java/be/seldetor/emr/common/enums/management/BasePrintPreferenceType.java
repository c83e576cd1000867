/*
 * Sets the contract for enums of print types. Each type says whether it needs Helena, and it may
 * name a Helena-enhanced counterpart or mark itself a no-op; both of these are off by default.
 */
package be.seldetor.emr.common.enums.management;

/**
 * The self-referencing bound makes getHelenaEnhancedEquivalent return a constant of the
 * implementing enum itself.
 */
public interface BasePrintPreferenceType<T extends Enum<T> & BasePrintPreferenceType<T>> {
    /**
     * Indicates whether the print type requires Helena.
     *
     * @return {@code true} if the type depends on Helena, {@code false} otherwise
     */
    boolean requiresHelena();

    /**
     * Returns the Helena-Enhanced <em>counterpart</em> of this print type.
     * <p>
     * Returns {@code null} by default.
     *
     * @return the equivalent Helena-capable print type, or {@code null} if none exists
     */
    default T getHelenaEnhancedEquivalent() {
        return null;
    }

    /**
     * Indicates whether this print type should be treated as a no-operation.
     * <p>
     * Returns {@code false} by default.
     *
     * @return {@code true} if the type is a NO-OP, {@code false} otherwise
     */
    default boolean isNoOp() {
        return false;
    }
}

/*
 * Holds the outcome of unlocking a keystore: either the unlocked keystore, or no keystore plus a
 * flag saying whether the password was invalid. Callers test hasKeystore or getKeystore, or call
 * orElseThrow, which passes the flag to a caller-supplied factory that builds the exception to
 * throw.
 */
package be.seldetor.commons.core.domain.ehealth;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class EhealthKeystoreUnlock {

    private final EhealthKeystore keystore;
    /**
     * Boxed so it stays null when a keystore is present; only the failure constructor sets it.
     */
    private final Boolean invalidPassword;

    EhealthKeystoreUnlock(final EhealthKeystore keystore) {
        this.keystore = keystore;
        this.invalidPassword = null;
    }

    EhealthKeystoreUnlock(final boolean invalidPassword) {
        this.keystore = null;
        this.invalidPassword = invalidPassword;
    }

    public boolean hasKeystore() {
        return keystore != null;
    }

    public Optional<EhealthKeystore> getKeystore() {
        return Optional.ofNullable(keystore);
    }

    /**
     * Returns the keystore when present; otherwise the stored flag is unboxed and given to the
     * supplier, and the exception it returns is thrown.
     */
    public <X extends Throwable> EhealthKeystore orElseThrow(final ExceptionSupplier<X> exceptionSupplier) throws X {
        if (keystore != null) {
            return keystore;
        } else {
            throw exceptionSupplier.createException(invalidPassword);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(keystore, invalidPassword);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            final EhealthKeystoreUnlock that = (EhealthKeystoreUnlock) o;
            return invalidPassword == that.invalidPassword &&
                    Objects.equals(keystore, that.keystore);
        }
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("keystore", keystore)
                .append("invalidPassword", invalidPassword)
                .toString();
    }

    @FunctionalInterface
    public interface ExceptionSupplier<X extends Throwable> {

        /**
         * Builds the exception for a failed unlock, with invalidPassword telling the
         * implementation why it failed.
         */
        X createException(boolean invalidPassword) throws X;

    }

}

/*
 * UnsupportedOperationException subclass with one constructor, which passes its message through
 * unchanged.
 */
package be.seldetor.emr.common.exceptions;

public class UnsupportedVaccinationOparationException extends UnsupportedOperationException {

    private static final long serialVersionUID = -4601162447913458056L;

    public UnsupportedVaccinationOparationException(final String message) {
        super(message);
    }

}

/*
 * Validation exception that collects jakarta.validation constraint violations and turns them into
 * readable text. The violation list is created on demand by its getter, so getValidationMessage
 * and toString always work on a list and never on null. getValidationMessage adds a violation
 * count and one line per violation to the parent's validation message, running each violation
 * message through I18NUtility; toString puts that text into its summary.
 */
package be.seldetor.emr.common.exceptions;

import be.seldetor.emr.common.utils.I18NUtility;

import jakarta.validation.ConstraintViolation;

import java.util.ArrayList;
import java.util.List;

public class ConstraintViolationException extends ValidationException {

	private static final long serialVersionUID = 7791151479092798773L;
	private List<ConstraintViolation<?>> violationConstraints;

	public ConstraintViolationException() {
		super();
	}
	
	/**
	 * @param message
	 * @param cause
	 */
	public ConstraintViolationException(final String message, final Throwable cause) {
		super(message, cause);
	}
	
	public ConstraintViolationException(final String message) {
		super(message);
	}
    
    /**
     * Never returns null: a null field, including one set through the setter, is replaced by a new
     * empty list that is kept, so callers can add to the returned list directly.
     */
    public List<ConstraintViolation<?>> getViolationConstraints() {
        if (this.violationConstraints == null) {
            this.violationConstraints = new ArrayList<ConstraintViolation<?>>();
        }
        return this.violationConstraints;
    }
    
    /**
     * @param violationConstraints the violationConstraints to set
     */
	public void setViolationConstraints(List<ConstraintViolation<?>> violationConstraints) {
		this.violationConstraints = violationConstraints;
	}
	
	/**
	 * 
	 * @see be.seldetor.emr.common.exceptions.ValidationException#getValidationMessage()
	 */
	@Override
	public String getValidationMessage() {

        List<ConstraintViolation<?>> listViolations = getViolationConstraints();
        StringBuilder violationMsg = new StringBuilder(super.getValidationMessage());
        
        // The newline is added only when the parent text is not empty, so that the count never
        // follows a blank first line.
        if (violationMsg.length() > 0) {
            violationMsg.append('\n');
        }
        // With two violations the result is the count line "Number of violations: 2" followed by
        // two lines of the form "Violation:<path> -> <message>, value=<invalid value>"; with none,
        // only the count 0 is written.
        violationMsg.append("Number of violations: ").append(listViolations.size());

        for (ConstraintViolation<?> violation : listViolations) {
            violationMsg.append("\nViolation:")
            		    .append(violation.getPropertyPath())
                        .append(" -> ")
                        .append(I18NUtility.getMessage(violation.getMessage()))
                        .append(", value=")
                        .append(violation.getInvalidValue());
        } 
		
		return violationMsg.toString();
	}
	
	@Override
	public String toString() {
		// Reads protected state inherited from the parent classes and calls getValidationMessage,
		// so printing the exception also creates the violation list if it was absent.
		return "ConstraintViolationException [uuid=" + uuid + ", timestamp=" + getReadableTimestamp() + ", message=" +
		        message + ", cause=" + getCause() + ", fromServer=" + fromServer + ", violationConstraintsMessage=" +
		        getValidationMessage() + ", source=" + source + "]";
	}
}

/*
 * Unchecked exception with neither message nor cause; handlers can only tell it apart by its type.
 */
package be.seldetor.emr.common.exceptions;

/**
 * Exception raised when the practice does not have an Hector configuration
 * data.
 **/
public class HectorNotConfiguredException extends RuntimeException {

	private static final long serialVersionUID = -7756782419926064414L;

}

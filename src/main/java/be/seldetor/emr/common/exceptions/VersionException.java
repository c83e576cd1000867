/*
 * Checked exception for an entity that was changed by someone else since it was read.
 */
package be.seldetor.emr.common.exceptions;

public class VersionException extends EMRException {

    private static final long serialVersionUID = 1L;
}

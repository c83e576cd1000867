/*
 * Lets a VersionException travel as an unchecked exception. The wrapped instance is returned
 * unchanged by getVersionException, and no message or cause is set on the wrapper.
 */
package be.seldetor.emr.common.exceptions;

/**
 * Wraps a {@link VersionException} into a {@link RuntimeException} that can be used as a {@link Throwable}.
 */
public class WrappedVersionException extends RuntimeException {

	private static final long serialVersionUID = -1760193035381628863L;
	private final VersionException versionException;

	public WrappedVersionException(VersionException versionException) {
		this.versionException = versionException;
	}

	public VersionException getVersionException() {
		return versionException;
	}

}

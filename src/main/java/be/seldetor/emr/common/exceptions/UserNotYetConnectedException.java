/*
 * UnsupportedOperationException subclass: the no-arg constructor leaves the message null, and the
 * other passes the given text through.
 */
package be.seldetor.emr.common.exceptions;

public class UserNotYetConnectedException extends UnsupportedOperationException {

    private static final long serialVersionUID = 9086493223071538552L;

    public UserNotYetConnectedException() {
    }

    public UserNotYetConnectedException(final String message) {
        super(message);
    }

}

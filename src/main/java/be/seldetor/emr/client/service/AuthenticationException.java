/*
 * An HTTPException that always carries status code 503.
 */
package be.seldetor.emr.client.service;

public class AuthenticationException extends HTTPException {

    private static final long serialVersionUID = 1L;

    public AuthenticationException() {
        super(503);
    }
}

/*
 * Contract for a key that can render itself as an authentication header value.
 */
package be.seldetor.emr.common.dto.response;

public interface AuthenticationKey {

    /**
     * @return the value for an authentication HTTP header
     */
    String toAuthenticationHeaderValue();

}

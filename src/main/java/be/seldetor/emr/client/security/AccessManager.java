package be.seldetor.emr.client.security;

/**
 * Define the contract for the manager that manages the security.
 *
 */
public interface AccessManager {

    /**
     * Indicates whether an access is voted following the given access attributes.
     *
     * @param accessAttributes the attributes describing the requested access.
     *
     * @return {@code true} if the access is authorized, {@code false} when the access is not
     *         authorized.
     */
    boolean hasAccess(AccessAttributes accessAttributes);

}

/*
 * Last stage of the error-code builder. Either method records the integrator description and
 * returns the finished error code of type C.
 */
package be.seldetor.commons.core.exception.errorcode;

public interface AddDeveloperDescription<C extends ErrorCode> {

    /**
     * Load developer description from resource on classpath.
     *
     * @param resource resource
     * @return new error code
     */
    C developerDescriptionFromClasspath(String resource);

    /**
     * Set the description for integrators.
     *
     * @param description description
     * @return new error code
     */
    C developerDescription(String description);

}

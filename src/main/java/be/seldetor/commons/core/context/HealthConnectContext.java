package be.seldetor.commons.core.context;

import be.seldetor.commons.core.account.AccessState;

/**
 * HealthConnect specific {@link Context} with extended user information.
 */
public interface HealthConnectContext extends Context {

    /**
     * Get the requesting client.
     *
     * @return requesting client.
     */
    Client getRequestingClient();

    /**
     * Check if without any doubt it can be known that the context belongs to an authenticated client.
     *
     * @return true when perfectly sure that caller is authenticated client, false otherwise.
     */
    boolean isClientAuthenticated();

    /**
     * Check if without any doubt it can be known that the context belongs
     * to a trusted authenticated client.
     *
     * @return true when perfectly sure that caller is trusted authenticated client, false otherwise.
     */
    boolean isTrustedClientAuthenticated();

    /**
     * Check if context has an associated organization.
     *
     * @return true if there is an organization.
     */
    boolean hasOrganization();

    /**
     * Get the organization.
     *
     * @return organization.
     */
    Organization getOrganization();

    /**
     * Check if context has an associated caregiver.
     *
     * @return true if there is a caregiver.
     */
    boolean hasCaregiver();

    /**
     * Get the caregiver.
     *
     * @return caregiver.
     */
    Caregiver getCaregiver();

    /**
     * Check if there is an HealthConnect account.
     *
     * @return true if there is an HealthConnect account.
     */
    boolean hasAccount();

    /**
     * Get the current HealthConnect account.
     *
     * @return account.
     */
    Account getAccount();

    /**
     * Get the workspace of the HealthConnect account.
     *
     * @return workspace.
     */
    Workspace getWorkspace();

    /**
     * Check if there is an workspace associated with this context.
     *
     * @return true if there is a workspace.
     */
    boolean hasWorkspace();

    /**
     * Get the current access state.
     *
     * @return access state.
     */
    AccessState getAccessState();

    /**
     * Get citizen.
     *
     * @return citizen.
     */
    Citizen getCitizen();

    /**
     * Check if citizen is present.
     *
     * @return if {@link #getCitizen()} can be called safely.
     */
    boolean hasCitizen();
}

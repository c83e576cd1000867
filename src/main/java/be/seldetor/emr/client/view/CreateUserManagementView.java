package be.seldetor.emr.client.view;

/**
 * MVC-View for the popup for creating a user account.
 */
public interface CreateUserManagementView extends AbstractEditUserManagementView<CreateUserManagementViewListener> {
    // No content! Everything is in the base interface...
}

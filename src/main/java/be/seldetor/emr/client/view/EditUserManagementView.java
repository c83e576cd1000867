/*
 * Specialises the generic user-management editing view with EditUserManagementViewListener as its
 * listener type.
 */
package be.seldetor.emr.client.view;

public interface EditUserManagementView extends AbstractEditUserManagementView<EditUserManagementViewListener> {

}

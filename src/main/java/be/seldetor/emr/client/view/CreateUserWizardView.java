/*
 * Marker view for the user creation wizard that adds nothing to View.
 */
package be.seldetor.emr.client.view;

public interface CreateUserWizardView extends View {
}

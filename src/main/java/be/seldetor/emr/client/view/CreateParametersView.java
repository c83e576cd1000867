/*
 * Binds AbstractParametersView to CreateParametersViewListener without adding any methods.
 */
package be.seldetor.emr.client.view;

public interface CreateParametersView extends AbstractParametersView<CreateParametersViewListener> {
}

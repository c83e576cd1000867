package be.seldetor.emr.client.view;

/**
 * Le composant d'edition de contact paramètre
 */
public interface EditParametersView extends AbstractParametersView<EditParametersViewListener> {
}

/*
 * Popup for creating a therapeutic relation that inherits all its methods, typed to its own
 * listener.
 */
package be.seldetor.emr.client.view;

public interface CreateTherapeuticRelationPopupView extends InformPatientDataPopupView<CreateTherapeuticRelationPopupViewListener> {
}

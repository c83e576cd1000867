/*
 * Binds the generic InformPatientDataPopupView to the therapeutic-relation revocation listener and
 * declares nothing of its own.
 */
package be.seldetor.emr.client.view;

public interface RevokeTherapeuticRelationPopupView
        extends InformPatientDataPopupView<RevokeTherapeuticRelationPopupViewListener> {

}

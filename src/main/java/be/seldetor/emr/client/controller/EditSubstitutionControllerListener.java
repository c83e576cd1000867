/*
 * Callbacks for the substitution editor: a cancellation, or an edit that carries no data.
 */
package be.seldetor.emr.client.controller;

public interface EditSubstitutionControllerListener {
    void onEditCancel();
    void onSubstitutionEdited();
}

/*
 * Adds save to AbstractEditSubstitutionController, for EditSubstitutionControllerListener.
 */
package be.seldetor.emr.client.controller;

public interface EditSubstitutionController extends AbstractEditSubstitutionController<EditSubstitutionControllerListener> {
    void save();
}

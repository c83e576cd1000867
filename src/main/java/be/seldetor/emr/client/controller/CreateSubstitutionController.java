package be.seldetor.emr.client.controller;

/**
 * Adds an explicit save step to AbstractEditSubstitutionController, with listeners typed to
 * CreateSubstitutionControllerListener.
 */
public interface CreateSubstitutionController extends AbstractEditSubstitutionController<CreateSubstitutionControllerListener> {
    void save();
}

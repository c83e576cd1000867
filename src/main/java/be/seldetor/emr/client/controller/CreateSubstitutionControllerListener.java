package be.seldetor.emr.client.controller;

/**
 * Callbacks for substitution creation: onCancel and onSubstitutionCreated, both without arguments.
 */
public interface CreateSubstitutionControllerListener {

    void onCancel();

    void onSubstitutionCreated();
}

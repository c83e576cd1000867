/*
 * Save and cancel actions from the substitution access editor.
 */
package be.seldetor.emr.client.view;

public interface AbstractEditSubstitutionViewListener {

    void onSave();

    void onCancel();

}

/*
 * Contract for editing a substitution access through a form, with listeners of any type T.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;

public interface AbstractEditSubstitutionController<T> extends Controller, HasListeners<T>, HasForm {

    void setModel(final FXSubstitutionAccess model);
    
}

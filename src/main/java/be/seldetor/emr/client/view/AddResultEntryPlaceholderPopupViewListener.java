/*
 * Choice from the placeholder popup: cancel, or a single parameter set or a list of them through
 * two onSetSelected overloads.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.java.LetterTemplateParameterSet;

import java.util.List;

public interface AddResultEntryPlaceholderPopupViewListener {

    void onCancel();

    void onSetSelected(final LetterTemplateParameterSet parameterSet);

    void onSetSelected(List<LetterTemplateParameterSet> parameterSet);

}

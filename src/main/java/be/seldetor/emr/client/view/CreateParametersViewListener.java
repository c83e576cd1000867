/*
 * Extends AbstractParametersViewListener with save, cancel, selection of a BuiltInParameterSet, a
 * request to calculate one FXParameterGroupEntry, and a changed Katz value passed as a String.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;

public interface CreateParametersViewListener extends AbstractParametersViewListener {
    void onParametersSave();

    void onParametersCancel();

    void onParameterSetSelected(final BuiltInParameterSet parameterSet);

    void onCalculateParameters(final FXParameterGroupEntry parameterGroup);

    void onKatzValueChanged(final String katzValue);
}

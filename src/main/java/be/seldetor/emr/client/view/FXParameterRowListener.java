/*
 * Callback a parameter row uses to report that the user edited one of its result values.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXResultValue;

public interface FXParameterRowListener {

    /**
     * Called when result is being modified by the user.
     *
     * @param model the modified value
     */
    void onResultValueModified(final FXResultValue model);
}

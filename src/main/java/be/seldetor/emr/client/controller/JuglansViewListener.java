/*
 * Both callbacks have empty default bodies, so implementers override only the ones they need.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXCodedItem;

public interface JuglansViewListener {

    default void onJuglansButtonClicked(final FXCodedItem clickedCodedItem) {}

    default void onOpenCompanionPlansRequested() {}
}

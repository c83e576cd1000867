/*
 * Unlike most controllers here, it declares addListener and removeListener itself rather than
 * extending HasListeners, and it adds deactivateConflictCompareController next to refresh.
 */
package be.seldetor.emr.client.controller;

/**
 * The SynchronisationConflictController is the controller for the conflict Overview screen.
 */
public interface SynchronisationConflictController extends Controller {

    void addListener(SynchronisationConflictControllerListener listener);

    void removeListener(SynchronisationConflictControllerListener listener);

    @Override
    void refresh();

    void deactivateConflictCompareController();
}

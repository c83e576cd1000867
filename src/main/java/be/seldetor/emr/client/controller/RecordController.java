/*
 * Controller whose listeners are typed HomeControllerListener rather than a listener of its own.
 */
package be.seldetor.emr.client.controller;

public interface RecordController extends Controller {

    void addListener(HomeControllerListener listener);

    void removeListener(HomeControllerListener listener);
}

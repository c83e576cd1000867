/*
 * Adds refresh to AbstractPeriodController, with listeners of type EditPeriodControllerListener.
 */
package be.seldetor.emr.client.controller;

public interface EditPeriodController extends AbstractPeriodController<EditPeriodControllerListener> {
    void refresh();
}

package be.seldetor.emr.client.controller;

/**
 * Binds AbstractPeriodController to CreatePeriodControllerListener and adds no members of its own.
 */
public interface CreatePeriodController extends AbstractPeriodController<CreatePeriodControllerListener> {

}

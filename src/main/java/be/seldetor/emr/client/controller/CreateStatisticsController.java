package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.view.AbstractStatisticsController;

/**
 * Binds AbstractStatisticsController, from the view package, to CreateStatisticsControllerListener
 * without adding members.
 */
public interface CreateStatisticsController extends AbstractStatisticsController<CreateStatisticsControllerListener> {

}

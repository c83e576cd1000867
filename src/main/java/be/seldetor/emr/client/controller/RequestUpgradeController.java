package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

/**
 * Controller
 */
public interface RequestUpgradeController extends Controller, HasListeners<RequestUpgradeControllerListener> {
}

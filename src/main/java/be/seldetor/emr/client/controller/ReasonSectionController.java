package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

/**
 * Controller
 */
public interface ReasonSectionController extends SectionController, HasListeners<ReasonSectionControllerListener> {
}

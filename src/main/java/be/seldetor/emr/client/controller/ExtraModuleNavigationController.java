/*
 * Navigation controller that adds no members beyond Controller and listener registration.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface ExtraModuleNavigationController extends Controller, HasListeners<ExtraModuleNavigationControllerListener> {
}

/*
 * Declares an extra-module controller whose only addition is registration of
 * TelematicsContributionControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface TelematicsContributionController extends ExtraModuleController, HasListeners<TelematicsContributionControllerListener> {
}

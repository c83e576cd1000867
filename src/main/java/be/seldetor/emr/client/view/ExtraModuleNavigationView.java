package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

/**
 * Lets the user navigate through Extra Modules
 */
public interface ExtraModuleNavigationView extends View, HasListeners<ExtraModuleNavigationViewListener>{
}

/*
 * Receives the module and sub-module picked in navigation; because it extends Controller, every
 * receiver must also implement the Controller contract.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.enums.ExtraModule;
import be.seldetor.emr.client.enums.ExtraSubModule;

public interface ExtraModuleNavigationControllerListener extends Controller {

    void onExtraModuleOptionSelected(ExtraModule extraModule, ExtraSubModule extraSubModule);
}

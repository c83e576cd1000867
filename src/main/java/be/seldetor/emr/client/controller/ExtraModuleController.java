/*
 * A module inside the Extra area that can switch to a given ExtraSubModule.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.enums.ExtraSubModule;

public interface ExtraModuleController extends Controller {

    void activateExtraSubModule(ExtraSubModule extraSubModule);
}

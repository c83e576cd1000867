/*
 * Fires with the HelpModule the user selected; this type also extends Controller.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.enums.HelpModule;

public interface HelpOptionsControllerListener extends Controller {

    void onHelpModuleOptionSelected(HelpModule helpModule);

}

/*
 * Help view contract: the caller chooses which HelpModule to activate, and its listener type
 * declares no callbacks.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.enums.HelpModule;

public interface HelpController extends Controller, HasListeners<HelpControllerListener> {

    void activateModule(HelpModule helpModule);

}

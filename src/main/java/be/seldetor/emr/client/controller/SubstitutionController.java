/*
 * Declares the substitution controller by combining Controller, listener registration and
 * ShortcutHandler, with no methods of its own.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.ShortcutHandler;

public interface SubstitutionController extends Controller, HasListeners<SubstitutionControllerListener>, ShortcutHandler {

}

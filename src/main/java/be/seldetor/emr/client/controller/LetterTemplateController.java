/*
 * Letter template controller: a Controller that also handles shortcuts and notifies
 * LetterTemplateControllerListener instances; it declares no methods of its own.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.ShortcutHandler;

public interface LetterTemplateController extends Controller, HasListeners<LetterTemplateControllerListener>, ShortcutHandler {
}

/*
 * Adds no methods, and only combines Controller, listener registration and ShortcutHandler into
 * one type.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.ShortcutHandler;

public interface MedicationTemplateController extends Controller, HasListeners<MedicationTemplateControllerListener>, ShortcutHandler {
}

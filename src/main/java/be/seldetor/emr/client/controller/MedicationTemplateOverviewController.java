/*
 * Template overview controller with listener and shortcut support. Its setLanguage passes in the
 * Language the overview uses.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.common.enums.Language;

public interface MedicationTemplateOverviewController extends Controller, HasListeners<MedicationTemplateOverviewControllerListener>, ShortcutHandler {
    void setLanguage(Language language);
}

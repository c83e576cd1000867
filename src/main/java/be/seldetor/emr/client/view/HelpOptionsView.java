/*
 * Help options arrive as a plain set of HelpModule values, and support options as a map from
 * module to a string. Selections go to HelpOptionsViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.enums.HelpModule;

import java.util.Map;
import java.util.Set;

/**
 * View that shows the {@link HelpModule}s (help-center / support) that can be used by the user
 *
 */
public interface HelpOptionsView extends View, HasListeners<HelpOptionsViewListener>, StatusPageWarningRelatedView {

    void setHelpOptions(Set<HelpModule> helpModules);

    void setSupportOptions(Map<HelpModule, String> supportModules);
}

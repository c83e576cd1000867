/*
 * Describes the top-level modules. Each constant carries a display-name key, a CSS id and an icon
 * style class. MEDICAL_RECORD and SUBSTITUTION share the same name key but have distinct CSS ids.
 * Most constants give an empty icon path.
 */
package be.seldetor.emr.client.enums;

import be.seldetor.emr.client.view.javafx.NodeID;

public enum ModuleEnum implements NodeID {

    HOME("modules.home", "module_home", "ui-icon-brand"),
    MEDICAL_RECORD("modules.patient_record", "module_medical_record", ""),
    EXTRA("modules.extra", "module_extra", "ui-icon-configuration"),
    HELP("modules.help", "module_help", "ui-icon-help"),
    MESSAGE("modules.messages", "module_message", ""),
    PROPOSAL("modules.proposal", "module_proposal", ""),
    AGENDA("module.agenda", "module_agenda", ""),
    TARIFICATION("module.tarification", "module_tarification", ""),
    TASKS("Module.tasks", "module_tasks", ""),
    SUBSTITUTION("modules.patient_record", "module_substitution", ""),
    AI_CONSULTATIONS("modules.ai_consultations", "module_ai_consultations", "");

    private final String moduleName;

    /**
     * Unique per constant, unlike moduleName, so it can tell modules with the same name key apart.
     */
    private final String cssId;

    /**
     * An empty string rather than null when a module has no icon; only HOME, EXTRA and HELP set
     * one.
     */
    private final String iconPath;

    ModuleEnum(final String moduleName, final String cssId, final String iconPath) {
        this.moduleName = moduleName;
        this.cssId = cssId;
        this.iconPath = iconPath;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getCssId() {
        return cssId;
    }

}

/*
 * Lists the help entries as constants that each hold only a message key, which getText returns
 * untranslated. None of the constants performs the action its name suggests, and values() yields
 * them in the order written.
 */
package be.seldetor.emr.client.enums;

public enum HelpModule {

    HELP_PHYSIO("modules.help.physio"),
    HELP_CURRENT_PAGE("modules.help.contexthelp"),
    NEW_IN_QUAROMEX("modules.help.newincareconnect"),
    REPORT_LOGS("modules.help.reportlogs"),
    /**
     * This key lives under config.interfaces rather than the modules.help namespace, so renaming
     * that configuration key also requires changing it here.
     */
    CORILUS_TICKETING("config.interfaces.corilusticketing.title"),
    CONTACT("modules.help.contact"),
    CONTACT_PHYSIO("modules.help.contact.physio"),
    CONTACT_GP("modules.help.contact.gp"),
    /**
     * This key uses the singular module.help prefix, as do the stop-trace, START_GC,
     * CREATE_HEAPDUMP and CREATE_OOME keys, while most entries use modules.help. Keep the exact
     * spelling when adding resources.
     */
    START_CLIENT_DATABASE_TRACE("module.help.startclientdatabasetrace"),
    STOP_CLIENT_DATABASE_TRACE("module.help.stopclientdatabasetrace"),
    OPEN_CLIENT_DATABASE("modules.help.openclientdatabase"),
    STOP_SUPPORT("modules.help.stopsupport"),
    START_GC("module.help.startgc"),
    CREATE_HEAPDUMP("module.help.createheapdump"),
    CREATE_OOME("module.help.createoutofmemoryerror"),
    ABOUT("modules.help.about"),
    SPLASHTOP("modules.help.splashtop"),
    RELOAD_STYLESHEETS("modules.help.reload.stylesheets"),
    COMPLAINT("modules.help.complaint"),
    CRASH_JVM("modules.help.jvmcrash"),
    TOGGLE_ONLINE_STATUS("modules.help.toggleonline"),
    SHOW_ENABLED_FEATURE_FLAGS("modules.help.featureflags"),
    SHOW_POLLING_AGENTS("modules.help.pollingagents"),
    DEACTIVATE_ALL_ACTIVE_MAILROOM_USERS("modules.help.deactivate"),
    RELEASE_NOTES("modules.help.releasenotes"),
    SUGGESTION_PORTAL("modules.help.suggestionportal"),
    STATUS("modules.help.status");

    private final String text;

    HelpModule(final String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

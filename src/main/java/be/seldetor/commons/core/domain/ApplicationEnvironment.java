/*
 * Lists the deployment environments. Each one has a short abbreviation and two flags that decide
 * how much error information is sent back to clients: details, and a description.
 */
package be.seldetor.commons.core.domain;

public enum ApplicationEnvironment {
    DEV(true, "DEV", true),
    LOCAL(true, "LCL", true),
    DBG_INT(true, "DBG", true),
    CI(true, "CI", true),
    NIGHTLY(true, "NLY", true),
    INT(true, "INT", true),
    QA(true, "QA", true),
    /**
     * ACC and PRD are the only constants with both flags false, so clients there get neither error
     * details nor descriptions.
     */
    ACC(false, "ACC", false),
    PRD(false, "PRD", false)
    ;

    private final boolean sendErrorDetailsToClient;
    /**
     * A two- or three-letter code that may differ from the constant name; for example LOCAL gives
     * "LCL" and NIGHTLY gives "NLY".
     */
    private final String abbreviation;
    private final boolean sendErrorDescriptionToClient;

    ApplicationEnvironment(final boolean sendErrorDetailsToClient, final String abbreviation,
            final boolean sendErrorDescriptionToClient) {
        this.sendErrorDetailsToClient = sendErrorDetailsToClient;
        this.abbreviation = abbreviation;
        this.sendErrorDescriptionToClient = sendErrorDescriptionToClient;
    }

    public boolean sendErrorDetailsToClient() {
        return sendErrorDetailsToClient;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public boolean sendErrorDescriptionToClient() {
        return sendErrorDescriptionToClient;
    }
}

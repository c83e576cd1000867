/*
 * Holds one medication for a letter template: its name, its active posology (HTML, lines joined by
 * br) and, for a magistral preparation, its content.
 */
package be.seldetor.emr.common.templates.data;

public class MedicationData {

    private String name;
    private String activePosology;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getActivePosology() {
        return activePosology;
    }

    public void setActivePosology(final String activePosology) {
        this.activePosology = activePosology;
    }

    public String getContent() {
        return content;
    }

    public void setContent(final String content) {
        this.content = content;
    }
}

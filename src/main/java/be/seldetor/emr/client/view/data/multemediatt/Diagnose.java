/*
 * Models one diagnose row as observable properties: selection and main-episode flags, a title, and
 * codes in SNOMED, IBUI, ICPC-2 and ICD-10. The four codes default to empty strings, so their
 * getters return "" rather than null until set. The title has no default and starts null. Both
 * flags start false.
 */
package be.seldetor.emr.client.view.data.multemediatt;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;

public class Diagnose {
    private final SimpleStringProperty snomedCode = new SimpleStringProperty(this, "snomedCode", "");
    private final SimpleBooleanProperty mainEpisode = new SimpleBooleanProperty(this, "mainEpisode");
    private final SimpleBooleanProperty selected = new SimpleBooleanProperty(this, "selected");
    /**
     * The property is registered under the name "otherEpisodeTitle", not "title", so anything
     * reading its getName() sees that name while the accessors use title.
     */
    private final SimpleStringProperty title = new SimpleStringProperty(this, "otherEpisodeTitle");
    private final SimpleStringProperty ibuiCode = new SimpleStringProperty(this, "ibuiCode", "");
    private final SimpleStringProperty icpc2Code = new SimpleStringProperty(this, "icpc2Code", "");
    private final SimpleStringProperty icd10Code = new SimpleStringProperty(this, "icd10Code", "");

    /**
     * Uses a get prefix, unlike isSelected, even though both return a primitive boolean.
     */
    public boolean getMainEpisode() {
        return mainEpisode.get();
    }

    public void setMainEpisode(final boolean mainEpisode) {
        this.mainEpisode.set(mainEpisode);
    }

    public SimpleBooleanProperty mainEpisodeProperty() {
        return mainEpisode;
    }

    public boolean isSelected() {
        return selected.get();
    }

    public void setSelected(final boolean selected) {
        this.selected.set(selected);
    }

    public SimpleBooleanProperty selectedProperty() {
        return selected;
    }

    public String getSnomedCode() {
        return snomedCode.get();
    }

    public void setSnomedCode(final String snomedCode) {
        this.snomedCode.set(snomedCode);
    }

    public String getTitle() {
        return title.get();
    }

    public void setTitle(final String title) {
        this.title.set(title);
    }

    public SimpleStringProperty titleProperty() {
        return title;
    }

    public SimpleStringProperty snomedCodeProperty() {
        return snomedCode;
    }

    public String getIbuiCode() {
        return ibuiCode.get();
    }

    public void setIbuiCode(final String ibuiCode) {
        this.ibuiCode.set(ibuiCode);
    }

    public SimpleStringProperty ibuiCodeProperty() {
        return ibuiCode;
    }

    public String getIcpc2Code() {
        return icpc2Code.get();
    }

    public void setIcpc2Code(final String icpc2Code) {
        this.icpc2Code.set(icpc2Code);
    }

    public SimpleStringProperty icpc2CodeProperty() {
        return icpc2Code;
    }

    public String getIcd10Code() {
        return icd10Code.get();
    }

    public void setIcd10Code(final String icd10Code) {
        this.icd10Code.set(icd10Code);
    }

    public SimpleStringProperty icd10CodeProperty() {
        return icd10Code;
    }
}

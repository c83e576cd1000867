/*
 * The details of one barometer: its title, its description and its runs.
 */
package be.seldetor.emr.common.dto.barometer;

import java.util.ArrayList;
import java.util.List;

public class BarometerDto {

    private String title;
    private String description;
    /**
     * Starts as an empty list, so getRuns never returns null on a new instance; setRuns replaces
     * the list itself, so passing null makes getRuns return null.
     */
    private List<BarometerRunDto> runs = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Returns the held list, not a copy, so a caller that adds runs changes this object.
     */
    public List<BarometerRunDto> getRuns() {
        return runs;
    }

    public void setRuns(final List<BarometerRunDto> runs) {
        this.runs = runs;
    }
}

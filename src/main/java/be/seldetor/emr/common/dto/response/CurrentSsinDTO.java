/*
 * Jackson-bound pair of the last active SSIN and a list of related SSINs; unknown JSON properties
 * are skipped instead of failing the read.
 */
package be.seldetor.emr.common.dto.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrentSsinDTO {

    private String lastActiveSsin;
    /**
     * The list is stored as given, not copied, so the caller and this object share it, and it
     * stays null until set.
     */
    private List<String> relatedSsins;

    public CurrentSsinDTO() {
    }

    public CurrentSsinDTO(final String lastActiveSsin, final List<String> relatedSsins) {
        this.lastActiveSsin = lastActiveSsin;
        this.relatedSsins = relatedSsins;
    }

    public String getLastActiveSsin() {
        return lastActiveSsin;
    }

    public void setLastActiveSsin(final String lastActiveSsin) {
        this.lastActiveSsin = lastActiveSsin;
    }

    public List<String> getRelatedSsins() {
        return relatedSsins;
    }

    public void setRelatedSsins(final List<String> relatedSsins) {
        this.relatedSsins = relatedSsins;
    }

}

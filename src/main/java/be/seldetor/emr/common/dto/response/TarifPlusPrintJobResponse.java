/*
 * Carries the items of a print job and a follow-up URL. The item list is created on first read, so
 * getItems never returns null, even after setItems(null). followUpUrl defaults to an empty string.
 */
package be.seldetor.emr.common.dto.response;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "TarifPlusPrintJob")
public class TarifPlusPrintJobResponse {

    private String followUpUrl = "";
    private List<TarifPlusPrintJobItem> items;

    public List<TarifPlusPrintJobItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(List<TarifPlusPrintJobItem> items) {
        this.items = items;
    }

    public String getFollowUpUrl() {
        return followUpUrl;
    }

    public void setFollowUpUrl(final String followUpUrl) {
        this.followUpUrl = followUpUrl;
    }
}

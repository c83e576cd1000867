/*
 * Carries the items of a file job plus a follow-up URL. getItems lazily creates an empty list, so
 * callers never get null and can add items in place. followUpUrl starts as an empty string.
 */
package be.seldetor.emr.common.dto.response;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "TarifPlusFileJob")
public class TarifPlusFileJobResponse {

    private String followUpUrl = "";
    private List<TarifPlusFileJobItem> items;

    public List<TarifPlusFileJobItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(List<TarifPlusFileJobItem> items) {
        this.items = items;
    }

    public String getFollowUpUrl() {
        return followUpUrl;
    }

    public void setFollowUpUrl(final String followUpUrl) {
        this.followUpUrl = followUpUrl;
    }
}

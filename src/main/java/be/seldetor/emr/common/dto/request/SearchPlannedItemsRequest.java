/*
 * Mutable JAXB root request that selects planned items by a list of title codes, with
 * titleCodeType saying which kind of code they are.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.enums.medical.TitleCodeType;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "SearchPlannedItemsRequest")
public class SearchPlannedItemsRequest {
    private TitleCodeType titleCodeType;
    /**
     * Starts as an empty ArrayList so callers can add codes at once. The setter stores the
     * caller's list as it is, including null.
     */
    private List<String> titlesCodes = new ArrayList<>();

    public SearchPlannedItemsRequest() {}

    public TitleCodeType getTitleCodeType() {
        return titleCodeType;
    }

    public void setTitleCodeType(TitleCodeType titleCodeType) {
        this.titleCodeType = titleCodeType;
    }

    public List<String> getTitlesCodes() {
        return titlesCodes;
    }

    public void setTitlesCodes(List<String> titlesCodes) {
        this.titlesCodes = titlesCodes;
    }
}

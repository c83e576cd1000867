/*
 * Collects the filter criteria for a hub document search in JavaFX properties that form fields can
 * bind to, and turns them into a SearchHubDocumentRequest on demand.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.dto.request.SearchHubDocumentRequest;
import be.seldetor.emr.common.lookup.HCPartyType;
import be.seldetor.emr.dto.HubDocumentType;

import java.util.Date;

import javafx.beans.property.SimpleObjectProperty;

public class FXSearchHubDocumentData {

    /**
     * Created without a bean or a name, so listeners receive no owning object or property name.
     */
    private SimpleObjectProperty<Date> fromDate = new SimpleObjectProperty<>();
    private SimpleObjectProperty<Date> toDate  = new SimpleObjectProperty<>();
    private SimpleObjectProperty<HubDocumentType> hubDocumentType  = new SimpleObjectProperty<>();
    private SimpleObjectProperty<HCPartyType> hcPartyType  = new SimpleObjectProperty<>();

    public SimpleObjectProperty<Date> fromDateProperty() {
        return fromDate;
    }

    public Date getFromDate() {
        return fromDate.get();
    }

    public void setFromDate(Date fromDate) {
        this.fromDate.set(fromDate);
    }

    public SimpleObjectProperty<Date> toDateProperty() {
        return toDate;
    }

    public Date getToDate() {
        return toDate.get();
    }

    public void setToDate(Date toDate) {
        this.toDate.set(toDate);
    }

    public SimpleObjectProperty<HubDocumentType> hubDocumentTypeProperty() {
        return hubDocumentType;
    }

    public HubDocumentType getHubDocumentType() {
        return hubDocumentType.get();
    }

    public void setHubDocumentType(HubDocumentType hubDocumentType) {
        this.hubDocumentType.set(hubDocumentType);
    }

    public HCPartyType getHcPartyType() {
        return hcPartyType.get();
    }

    public void setHcPartyType(HCPartyType hcPartyType) {
        this.hcPartyType.set(hcPartyType);
    }

    public SimpleObjectProperty<HCPartyType> hcPartyTypeProperty() {
        return hcPartyType;
    }

    /**
     * Builds a new request on every call, so later edits to the properties don't change a request
     * already built. Dates and document type are copied as they are, nulls included; the party
     * type is passed as its code, and only when one is selected, so without a selection the
     * request keeps its own value for that field.
     */
    public SearchHubDocumentRequest toRequest(){
        SearchHubDocumentRequest request = new SearchHubDocumentRequest();

        request.setFrom(getFromDate());
        request.setTo(getToDate());
        request.setHubDocumentType(getHubDocumentType());

        if(hcPartyType.get() != null){
            request.setHcPartyType(hcPartyType.get().getCode());
        }

        return request;
    }


}

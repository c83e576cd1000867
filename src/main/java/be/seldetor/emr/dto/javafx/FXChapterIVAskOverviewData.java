/*
 * Bundles the display values of one chapter IV ask (type, paragraph, action date, decision
 * reference, status) as bindable JavaFX properties, next to plain references to the request and
 * response they come from.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.medical.Chapter4AskStatusType;

import java.util.Date;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Overview data of a chapter IV ask request and its response.
 */
public class FXChapterIVAskOverviewData {

    /**
     * These properties are created without bean or name; type and decisionReference start as ""
     * while paragraph, actionDate and statusType start as null.
     */
    private final SimpleStringProperty     type             = new SimpleStringProperty("");
    private final SimpleStringProperty     paragraph        = new SimpleStringProperty();
    private final SimpleObjectProperty<Date>   actionDate       = new SimpleObjectProperty<Date>();
    private final SimpleStringProperty     decisionReference = new SimpleStringProperty("");
    private final SimpleObjectProperty<Chapter4AskStatusType>     statusType        = new SimpleObjectProperty<>();

    /**
     * Request and response are plain fields rather than properties, so setting them does not
     * notify any binding or listener.
     */
    private FXChapterIVAskRequest request;
    private FXChapterIVAskResponse  response;

    public String getType() {
        // Reads the property's current value, so a value set through typeProperty or a binding is
        // seen here too.
        return type.get();
    }

    public void setType(final String type) {
        this.type.set(type);
    }

    public SimpleStringProperty typeProperty() {
        return type;
    }

    public String getParagraph() {
        return paragraph.get();
    }

    public void setParagraph(final String paragraph) {
        this.paragraph.set(paragraph);
    }

    public SimpleStringProperty paragraphProperty() {
        return paragraph;
    }

    public Date getActionDate() {
        return actionDate.getValue();
    }

    public void setActionDate(final Date actionDate) {
        this.actionDate.setValue(actionDate);
    }

    public SimpleObjectProperty<Date> actionDateProperty() {
        return actionDate;
    }

    public String getDecisionReference() {
        return decisionReference.getValue();
    }

    public void setDecisionReference(final String decisionReference) {
        this.decisionReference.setValue(decisionReference);
    }

    public SimpleStringProperty decisionReferenceProperty() {
        return decisionReference;
    }

    public FXChapterIVAskRequest getRequest() {
        return request;
    }

    public void setRequest(final FXChapterIVAskRequest request) {
        this.request = request;
    }

    public FXChapterIVAskResponse getResponse() {
        return response;
    }

    public void setResponse(final FXChapterIVAskResponse response) {
        this.response = response;
    }

    public Chapter4AskStatusType getStatusType() {
        return statusType.get();
    }

    /**
     * The parameter is the new status value and writes only to statusType, not to the type
     * property.
     */
    public void setStatusType(final Chapter4AskStatusType type) {
        statusType.set(type);
    }

    public SimpleObjectProperty<Chapter4AskStatusType> statusTypeProperty() {
        return statusType;
    }
}

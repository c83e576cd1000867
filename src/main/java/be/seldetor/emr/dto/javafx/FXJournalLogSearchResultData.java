/*
 * Carries one row of a journal log search result as observable JavaFX properties, on top of the
 * inherited author data: two ids, the action date with its mask, the last modification date,
 * domain, a text value, status and the CRUD action taken. Each value has a getter, a setter and a
 * property accessor so that table columns can bind to it. The linked record item is kept in a
 * plain field and is not observable.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.journal.Domain;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;

import java.util.Date;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class FXJournalLogSearchResultData extends FXAuthorData {
    
    /**
     * Both ids are boxed Longs that start null, so getId and getOrigId return null until they are
     * set, and unboxing that result throws NullPointerException.
     */
    private final SimpleObjectProperty<Long> id = new SimpleObjectProperty<>();
    private final SimpleObjectProperty<Long> origId = new SimpleObjectProperty<>();
    private final SimpleObjectProperty<Date> actionDate = new SimpleObjectProperty<>();
    private final SimpleObjectProperty<DateMaskEnum> actionDateMask = new SimpleObjectProperty<>();
    private final SimpleObjectProperty<Date> lastModificationDate = new SimpleObjectProperty<>();
    private final SimpleObjectProperty<Domain> domain = new SimpleObjectProperty<>();
    /**
     * The value starts as an empty string, while every other property here starts null.
     */
    private final SimpleStringProperty value = new SimpleStringProperty("");
    private final SimpleObjectProperty<StatusType> status = new SimpleObjectProperty<>();
    private final SimpleObjectProperty<CRUDType> crudAction = new SimpleObjectProperty<>();
	/**
	 * Plain reference with no property accessor, so changing it notifies no listener.
	 */
	private FXRecordItem recordItem;
    
    public Long getId() {
		return id.get();
    }

    public void setId(Long id) {
       this.id.set(id);
    }

    /**
     * The accessor is typed as the general ObjectProperty, so callers can bind or listen but do
     * not see the concrete Simple type.
     */
    public ObjectProperty<Long> idProperty() {
        return id;
    }

    public Long getOrigId() {
		return origId.get();
    }

    public void setOrigId(Long origId) {
       this.origId.set(origId);
    }

    public ObjectProperty<Long> origIdProperty() {
        return origId;
    }

    public StatusType getStatus() {
        return status.getValue();
    }

    public void setStatus(StatusType status) {
        this.status.setValue(status);
    }

    public ObjectProperty<StatusType> statusProperty() {
        return status;
    }
	
    public Domain getDomain() {
        return domain.getValue();
    }

    public void setDomain(Domain domain) {
        this.domain.setValue(domain);
    }

    public ObjectProperty<Domain> domainProperty() {
        return domain;
    }
    
    public String getValue() {
        return value.getValue();
    }

    public void setValue(String value) {
        this.value.setValue(value);
    }

    public StringProperty valueProperty() {
        return value;
    }
    
    /**
     * @return the actionDate
     */
    public Date getActionDate() {
        return actionDate.getValue();
    }

    /**
     * @param actionDate the actionDate to set
     */
    public void setActionDate(Date actionDate) {
        this.actionDate.setValue(actionDate);
    }

    public ObjectProperty<Date> actionDateProperty() {
        return actionDate;
    }
    
    public DateMaskEnum getActionDateMask() {
        return actionDateMask.getValue();
    }

    public void setActionDateMask(DateMaskEnum actionDateMask) {
        this.actionDateMask.setValue(actionDateMask);
    }

    public ObjectProperty<DateMaskEnum> actionDateMaskProperty() {
        return actionDateMask;
    }
    
    public Date getLastModificationDate() {
        return lastModificationDate.getValue();
    }

    public void setLastModificationDate(Date lastModificationDate) {
        this.lastModificationDate.setValue(lastModificationDate);
    }

    public ObjectProperty<Date> lastModificationDateProperty() {
        return lastModificationDate;
    }
    
    public CRUDType getCrudAction() {
        return crudAction.getValue();
    }

    public void setCrudAction(CRUDType crudAction) {
        this.crudAction.setValue(crudAction);
    }

    public ObjectProperty<CRUDType> crudActionProperty() {
        return crudAction;
    }
    
    public FXRecordItem getRecordItem() {
        return recordItem;
    }

    public void setRecordItem(FXRecordItem recordItem) {
        this.recordItem = recordItem;
    }
    
}

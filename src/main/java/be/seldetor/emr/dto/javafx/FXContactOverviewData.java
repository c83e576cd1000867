/*
 * Display row for a contact overview, adding to the author data of FXAuthorData an item type, a
 * title, an action date with its date mask, the sub-contact item the row stands for, and an even
 * flag. The first four values sit in observable properties for binding, while the item and the
 * flag are plain fields.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.enums.SubContactItemType;
import be.seldetor.emr.common.enums.DateMaskEnum;

import java.util.Date;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

public class FXContactOverviewData extends FXAuthorData {

    /**
     * Created without a bean or name, unlike the entity classes; the title defaults to "" and the
     * others to null.
     */
    private final SimpleObjectProperty<SubContactItemType> type = new SimpleObjectProperty<>();
    private final SimpleStringProperty title = new SimpleStringProperty("");
    private final SimpleObjectProperty<Date> actionDate = new SimpleObjectProperty<>();
    /**
     * Kept separately from actionDate; setting one does not set the other.
     */
    private final SimpleObjectProperty<DateMaskEnum> actionDateMask = new SimpleObjectProperty<>();

    /**
     * Plain fields, so changing them does not notify any binding, unlike the properties above.
     */
    private FXSubContactItem subContactItem;

    private boolean evenContact;

    public FXContactOverviewData() {
    }

    public SubContactItemType getType()
    {
        return this.type.getValue();
    }

    public void setType(final SubContactItemType type)
    {
        this.type.setValue(type);
    }

    public SimpleObjectProperty<SubContactItemType> typeProperty()
    {
        return this.type;
    }

    public String getTitle()
    {
        return this.title.getValue();
    }

    public void setTitle(final String title)
    {
        this.title.setValue(title);
    }

    public SimpleStringProperty titleProperty()
    {
        return this.title;
    }

    public Date getActionDate()
    {
        return this.actionDate.getValue();
    }

    public void setActionDate(final Date actionDate)
    {
        this.actionDate.setValue(actionDate);
    }

    public SimpleObjectProperty<Date> actionDateProperty()
    {
        return this.actionDate;
    }

    public DateMaskEnum getActionDateMask() {
        return this.actionDateMask.getValue();
    }

    public void setActionDateMask(final DateMaskEnum actionDateMask) {
        this.actionDateMask.setValue(actionDateMask);
    }

    public SimpleObjectProperty<DateMaskEnum> actionDateMaskProperty() {
        return this.actionDateMask;
    }

    public FXSubContactItem getSubContactItem() {
        return subContactItem;
    }

    public void setSubContactItem(FXSubContactItem subContactItem) {
        this.subContactItem = subContactItem;
    }

    public boolean isEvenContact() {
        return evenContact;
    }

    public void setEvenContact(boolean evenContact) {
        this.evenContact = evenContact;
    }
}

/*
 * Holds one statistics query as a JavaFX-observable data object that JAXB and Jackson can also
 * serialize. Each value lives in a JavaFX property: the getter unwraps it, the setter writes it,
 * and the xxxProperty method hands the property itself to UI bindings. The external query blocks
 * are kept twice, as a plain list and as an observable list property wrapped around that same
 * list. map copies the scalar fields from another query, while clone and cloneNested build an
 * independent copy that also deep-clones the author and every block. The visitor methods and the
 * two string forms chain into the superclass first.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.statistics.QueryType;
import be.seldetor.emr.dto.IStatisticsQuery;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name="StatisticsQuery")
@XmlType(name="StatisticsQuery")
@JsonTypeName("StatisticsQuery")
public class FXStatisticsQuery extends FXVersionableEntity implements IStatisticsQuery {

    /**
     * Each accessor triple follows one pattern: writing through the setter changes the property,
     * so listeners bound via typeProperty() are notified.
     */
    @XmlElement
    public QueryType getType() { return this.type.getValue(); }
    public void setType(final QueryType type) { this.type.setValue(type); }
    public SimpleObjectProperty<QueryType> typeProperty() { return this.type; }
    
    @XmlElement
    public String getInternalQueryId() { return this.internalQueryId.getValue(); }
    public void setInternalQueryId(final String internalQueryId) { this.internalQueryId.setValue(internalQueryId); }
    public SimpleStringProperty internalQueryIdProperty() { return this.internalQueryId; }
    
    @XmlElement
    public Language getLanguage() { return this.language.getValue(); }
    public void setLanguage(final Language language) { this.language.setValue(language); }
    public SimpleObjectProperty<Language> languageProperty() { return this.language; }
    
    @XmlElement
    public String getTitle() { return this.title.getValue(); }
    public void setTitle(final String title) { this.title.setValue(title); }
    public SimpleStringProperty titleProperty() { return this.title; }
    
    @XmlElement
    public String getDescription() { return this.description.getValue(); }
    public void setDescription(final String description) { this.description.setValue(description); }
    public SimpleStringProperty descriptionProperty() { return this.description; }
    
    /**
     * Returns a primitive, so an unset flag reads as false, the default of SimpleBooleanProperty.
     */
    @XmlElement
    public boolean getForAllUsers() { return this.forAllUsers.get(); }
    public void setForAllUsers(final boolean forAllUsers) { this.forAllUsers.set(forAllUsers); }
    public SimpleBooleanProperty forAllUsersProperty() { return this.forAllUsers; }
    
    @XmlElement
    public Date getQueryDate() { return this.queryDate.getValue(); }
    public void setQueryDate(final Date queryDate) { this.queryDate.setValue(queryDate); }
    public SimpleObjectProperty<Date> queryDateProperty() { return this.queryDate; }
    
    @XmlElement
    public DateMaskEnum getQueryDateMask() { return this.queryDateMask.getValue(); }
    public void setQueryDateMask(final DateMaskEnum queryDateMask) { this.queryDateMask.setValue(queryDateMask); }
    public SimpleObjectProperty<DateMaskEnum> queryDateMaskProperty() { return this.queryDateMask; }
    
    @XmlElement
    public Date getAfterLastModificationDate() { return this.afterLastModificationDate.getValue(); }
    public void setAfterLastModificationDate(final Date afterLastModificationDate) { this.afterLastModificationDate.setValue(afterLastModificationDate); }
    public SimpleObjectProperty<Date> afterLastModificationDateProperty() { return this.afterLastModificationDate; }
    
    /**
     * Boxed Long, so null is a valid value and means no id was set.
     */
    @XmlElement
    public Long getOnBehalfOfId() { return this.onBehalfOfId.getValue(); }
    public void setOnBehalfOfId(final Long onBehalfOfId) { this.onBehalfOfId.setValue(onBehalfOfId); }
    public SimpleObjectProperty<Long> onBehalfOfIdProperty() { return this.onBehalfOfId; }
    
    @XmlElement
    public TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey() { return this.tarifPlusApplicationSessionKey.getValue(); }
    public void setTarifPlusApplicationSessionKey(final TarifPlusApplicationSessionKey tarifPlusApplicationSessionKey) { this.tarifPlusApplicationSessionKey.setValue(tarifPlusApplicationSessionKey); }
    public SimpleObjectProperty<TarifPlusApplicationSessionKey> tarifPlusApplicationSessionKeyProperty() { return this.tarifPlusApplicationSessionKey; }
    
    
    
    @Override
    @XmlElement(name="author")
    public FXUser getAuthor() { return this.author.getValue(); }
    public void setAuthor(final FXUser author) { this.author.setValue(author); }
    public SimpleObjectProperty<FXUser> authorProperty() { return this.author; }
    
    /**
     * Returns the plain backing list, not the observable wrapper; edits made through it change the
     * wrapper's contents but fire none of its change listeners.
     */
    @Override
    @XmlElement(name="externalQueryBlocks")
    public List<FXExternalQueryBlock> getExternalQueryBlocks() { return externalQueryBlocksValue; }
    /**
     * The given list is wrapped, not copied, so it becomes the live backing store of both the
     * field and the property; later edits by the caller show up here.
     */
    public void setExternalQueryBlocks(final List<FXExternalQueryBlock> externalQueryBlocks) { this.externalQueryBlocksValue = externalQueryBlocks; this.externalQueryBlocks.setValue(FXCollections.observableList(externalQueryBlocks)); }
    public SimpleListProperty<FXExternalQueryBlock> externalQueryBlocksProperty() { return this.externalQueryBlocks; }
    

    
    private final SimpleObjectProperty<FXUser> author = new SimpleObjectProperty<>(this, "author");
    private final SimpleObjectProperty<QueryType> type = new javafx.beans.property.SimpleObjectProperty<be.seldetor.emr.common.enums.statistics.QueryType>(this, "type");
    /**
     * String properties start as empty strings rather than null, while the object properties below
     * start as null.
     */
    private final SimpleStringProperty internalQueryId = new javafx.beans.property.SimpleStringProperty(this, "internalQueryId", "");
    private final SimpleObjectProperty<Language> language = new javafx.beans.property.SimpleObjectProperty<be.seldetor.emr.common.enums.Language>(this, "language");
    private final SimpleStringProperty title = new javafx.beans.property.SimpleStringProperty(this, "title", "");
    private final SimpleStringProperty description = new javafx.beans.property.SimpleStringProperty(this, "description", "");
    private final SimpleBooleanProperty forAllUsers = new javafx.beans.property.SimpleBooleanProperty(this, "forAllUsers");
    /**
     * Must be declared before externalQueryBlocks, since field initializers run in textual order
     * and the property wraps this list at construction.
     */
    private List<FXExternalQueryBlock> externalQueryBlocksValue = new ArrayList<>();
    private final SimpleListProperty<FXExternalQueryBlock> externalQueryBlocks = new javafx.beans.property.SimpleListProperty<be.seldetor.emr.dto.javafx.FXExternalQueryBlock>(this, "externalQueryBlocks", FXCollections.observableList(externalQueryBlocksValue));
    private final SimpleObjectProperty<Date> queryDate = new javafx.beans.property.SimpleObjectProperty<java.util.Date>(this, "queryDate");
    private final SimpleObjectProperty<DateMaskEnum> queryDateMask = new javafx.beans.property.SimpleObjectProperty<be.seldetor.emr.common.enums.DateMaskEnum>(this, "queryDateMask");
    private final SimpleObjectProperty<Date> afterLastModificationDate = new javafx.beans.property.SimpleObjectProperty<java.util.Date>(this, "afterLastModificationDate");
    private final SimpleObjectProperty<Long> onBehalfOfId = new javafx.beans.property.SimpleObjectProperty<java.lang.Long>(this, "onBehalfOfId");
    private final SimpleObjectProperty<TarifPlusApplicationSessionKey> tarifPlusApplicationSessionKey = new SimpleObjectProperty<TarifPlusApplicationSessionKey>(this, "tarifPlusApplicationSessionKey");

    /**
     * Casts from to FXStatisticsQuery, so any other type throws ClassCastException; author and
     * externalQueryBlocks are not copied here, only the scalar fields after the superclass's own
     * fields.
     */
    public void map(final Object from) {
        super.map(from);
        setType(((FXStatisticsQuery)from).getType());
        setInternalQueryId(((FXStatisticsQuery)from).getInternalQueryId());
        setLanguage(((FXStatisticsQuery)from).getLanguage());
        setTitle(((FXStatisticsQuery)from).getTitle());
        setDescription(((FXStatisticsQuery)from).getDescription());
        setForAllUsers(((FXStatisticsQuery)from).getForAllUsers());
        setQueryDate(((FXStatisticsQuery)from).getQueryDate());
        setQueryDateMask(((FXStatisticsQuery)from).getQueryDateMask());
        setAfterLastModificationDate(((FXStatisticsQuery)from).getAfterLastModificationDate());
        setOnBehalfOfId(((FXStatisticsQuery)from).getOnBehalfOfId());
        setTarifPlusApplicationSessionKey(((FXStatisticsQuery)from).getTarifPlusApplicationSessionKey());
    }
    
    /**
     * Starts from a fresh instance so that cloneNested fills every field, including the
     * superclass's fields through super.cloneNested.
     */
    public FXStatisticsQuery clone() {
        FXStatisticsQuery clone = new FXStatisticsQuery();
        cloneNested(clone);
        return clone;
    }
    
    /**
     * Fills the given clone, which must be an FXStatisticsQuery, so subclasses can reuse this
     * after creating their own instance type.
     */
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXStatisticsQuery typedClone = (FXStatisticsQuery)clone;
        // Values are passed by reference, so mutable objects such as the Date values are shared
        // between original and clone.
        typedClone.setType(this.getType());
        typedClone.setInternalQueryId(this.getInternalQueryId());
        typedClone.setLanguage(this.getLanguage());
        typedClone.setTitle(this.getTitle());
        typedClone.setDescription(this.getDescription());
        typedClone.setForAllUsers(this.getForAllUsers());
        typedClone.setQueryDate(this.getQueryDate());
        typedClone.setQueryDateMask(this.getQueryDateMask());
        typedClone.setAfterLastModificationDate(this.getAfterLastModificationDate());
        typedClone.setOnBehalfOfId(this.getOnBehalfOfId());
        typedClone.setTarifPlusApplicationSessionKey(this.getTarifPlusApplicationSessionKey());

        // A null author is skipped, leaving the clone's author at its default null.
        FXUser author = this.getAuthor();
        if (author != null) {
            FXUser authorClone = author.clone();
            typedClone.setAuthor(authorClone);
        }

        // Each block is cloned into a new list, so adding to or removing from the clone's list
        // never touches the original; an empty list yields an empty list.
        List<FXExternalQueryBlock> externalQueryBlocks = this.getExternalQueryBlocks();
        List<FXExternalQueryBlock> externalQueryBlocksClone = new ArrayList<>(externalQueryBlocks.size()); 
        for (FXExternalQueryBlock value : externalQueryBlocks) {
            FXExternalQueryBlock valueClone = value.clone();
            externalQueryBlocksClone.add(valueClone);
        }
        typedClone.setExternalQueryBlocks(externalQueryBlocksClone);
    }
    
    /**
     * Visits this object only; no nested objects are visited.
     */
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitStatisticsQuery(this);
    }
    
    /**
     * Descends into nested content only when the visitor returns non-null for this query, so a
     * visitor can prune the walk by returning null.
     */
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitStatisticsQuery(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }
                
    /**
     * Only the superclass's nested content is visited; author and blocks are not traversed here.
     */
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }
    
    @Override
    public String toString() {
        // Strips the trailing "]" of the superclass string and appends this class's fields, e.g.
        // "X [id=5]" becomes "X [id=5, author=..., ...]"; internalQueryId, title and description
        // are left out of this short form.
        return super.toString().replaceAll("]$", ",") + " author=" + getAuthor() + ", type=" + getType() + ", language=" + getLanguage() + ", forAllUsers=" + getForAllUsers() + ", externalQueryBlocks=" + getExternalQueryBlocks() + ", queryDate=" + getQueryDate() + ", queryDateMask=" + getQueryDateMask() + ", afterLastModificationDate=" + getAfterLastModificationDate() + ", onBehalfOfId=" + getOnBehalfOfId() + ", tarifPlusApplicationSessionKey=" + getTarifPlusApplicationSessionKey() + "]";
    }

    @Override
    public String toFullString() {
        // Same splice as toString, but includes every field and renders author and blocks through
        // their static toFullString helpers.
        return super.toFullString().replaceAll("]$", ",") + " author=" + FXUser.toFullString(getAuthor()) + ", type=" + getType() + ", internalQueryId=" + getInternalQueryId() + ", language=" + getLanguage() + ", title=" + getTitle() + ", description=" + getDescription() + ", forAllUsers=" + getForAllUsers() + ", externalQueryBlocks=" + FXExternalQueryBlock.toFullString(getExternalQueryBlocks()) + ", queryDate=" + getQueryDate() + ", queryDateMask=" + getQueryDateMask() + ", afterLastModificationDate=" + getAfterLastModificationDate() + ", onBehalfOfId=" + getOnBehalfOfId() + ", tarifPlusApplicationSessionKey=" + getTarifPlusApplicationSessionKey() + "]";
    }
}

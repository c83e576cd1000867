/*
 * Models an alert as JavaFX-observable data: a title, content text, a type and subtype, and
 * optional links to a sub-contact item, a task and a health approach, mapped to XML by JAXB and to
 * JSON by Jackson. Each value sits in a JavaFX property that its getter, setter and property
 * accessor share. map copies only the four scalar values from another alert. clone copies those
 * values and also clones each nested object, so the copy holds its own instances. toString gives a
 * short form, and toFullString gives a fuller form that expands nested objects through their own
 * static helpers.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.AlertSubType;
import be.seldetor.emr.common.enums.AlertType;
import be.seldetor.emr.dto.IAlert;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "Alert")
@XmlType(name = "Alert")
@JsonTypeName("Alert")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXAlert implements IAlert {
    /**
     * Limits the element count in toFullString(Collection): a collection of 32 alerts prints the
     * first 31 followed by "...".
     */
    private static final long CUT_OFF = 31;

    public static String toFullString(final FXAlert entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Turns each element into text through the single-entity helper, so null elements appear as
     * "null"; a null collection also gives "null".
     */
    public static String toFullString(final Collection<? extends FXAlert> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream().map(e -> FXAlert.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    /**
     * title and content start as empty strings rather than null, so a fresh alert reads "" for
     * both; setting null later still stores null.
     */
    private final SimpleStringProperty title = new SimpleStringProperty(this, "title", "");
    private final SimpleStringProperty content = new SimpleStringProperty(this, "content", "");
    /**
     * The object properties start as null, meaning no type, subtype or linked object is set.
     */
    private final SimpleObjectProperty<AlertType> type = new SimpleObjectProperty<>(this, "type");
    private final SimpleObjectProperty<FXSubContactItem> subContactItem =
            new SimpleObjectProperty<>(this, "subContactItem");
    private final SimpleObjectProperty<AlertSubType> subType = new SimpleObjectProperty<>(this, "subType");
    /**
     * Optional link to a task; clone gives the copy a cloned task rather than this same instance.
     */
    private final SimpleObjectProperty<FXTask> Task = new SimpleObjectProperty<>(this, "Task");
    private final SimpleObjectProperty<FXHealthApproach> healthApproach =
            new SimpleObjectProperty<>(this, "healthApproach");

    @Override
    @XmlElement
    public String getTitle() {
        return title.getValue();
    }

    public void setTitle(final String title) {
        this.title.setValue(title);
    }

    public SimpleStringProperty titleProperty() {
        return title;
    }

    @Override
    @XmlElement
    public String getContent() {
        return content.getValue();
    }

    public void setContent(final String content) {
        this.content.setValue(content);
    }

    public SimpleStringProperty contentProperty() {
        return content;
    }

    @Override
    @XmlElement
    public AlertType getType() {
        return type.getValue();
    }

    public void setType(final AlertType type) {
        this.type.setValue(type);
    }

    public SimpleObjectProperty<AlertType> typeProperty() {
        return type;
    }

    @Override
    @XmlElement
    public AlertSubType getSubType() {
        return subType.getValue();
    }

    public void setSubType(final AlertSubType subType) {
        this.subType.setValue(subType);
    }

    public SimpleObjectProperty<AlertSubType> subTypeProperty() {
        return subType;
    }

    @Override
    @XmlElement(name = "subContactItem")
    public FXSubContactItem getSubContactItem() {
        return subContactItem.getValue();
    }

    public void setSubContactItem(final FXSubContactItem subContactItem) {
        this.subContactItem.setValue(subContactItem);
    }

    public SimpleObjectProperty<FXSubContactItem> subContactItemProperty() {
        return subContactItem;
    }

    @Override
    @XmlElement(name = "Task")
    public FXTask getTask() {
        return Task.getValue();
    }

    public void setTask(final FXTask Task) {
        this.Task.setValue(Task);
    }

    public SimpleObjectProperty<FXTask> TaskProperty() {
        return Task;
    }

    @Override
    @XmlElement(name = "healthApproach")
    public FXHealthApproach getHealthApproach() {
        return healthApproach.getValue();
    }

    public void setHealthApproach(final FXHealthApproach healthApproach) {
        this.healthApproach.setValue(healthApproach);
    }

    public SimpleObjectProperty<FXHealthApproach> healthApproachProperty() {
        return healthApproach;
    }

    /**
     * Copies title, content, type and subtype from another alert; the sub-contact item, task and
     * health approach on this alert stay as they were. Mapping from itself throws, and an argument
     * that is not an FXAlert fails on the cast.
     */
    public void map(final Object from) {
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
        setTitle(((FXAlert) from).getTitle());
        setContent(((FXAlert) from).getContent());
        setType(((FXAlert) from).getType());
        setSubType(((FXAlert) from).getSubType());
    }

    @Override
    public FXAlert clone() {
        final FXAlert clone = new FXAlert();
        cloneNested(clone);
        return clone;
    }

    /**
     * Scalar values are copied as they are. Each non-null nested object is cloned through its own
     * clone method, so edits to the copy's nested objects do not reach the original. A null nested
     * object is skipped, which leaves the clone's property at its initial null.
     */
    protected void cloneNested(final Object clone) {
        final FXAlert typedClone = (FXAlert) clone;
        typedClone.setTitle(getTitle());
        typedClone.setContent(getContent());
        typedClone.setType(getType());
        typedClone.setSubType(getSubType());
        final FXSubContactItem subContactItem = getSubContactItem();
        if (subContactItem != null) {
            final FXSubContactItem subContactItemClone = subContactItem.clone();
            typedClone.setSubContactItem(subContactItemClone);
        }
        final FXTask Task = getTask();
        if (Task != null) {
            final FXTask TaskClone = Task.clone();
            typedClone.setTask(TaskClone);
        }
        final FXHealthApproach healthApproach = getHealthApproach();
        if (healthApproach != null) {
            final FXHealthApproach healthApproachClone = healthApproach.clone();
            typedClone.setHealthApproach(healthApproachClone);
        }
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitAlert(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A null visitor result stops the walk here. Otherwise acceptNestedInternal runs, and in
        // this class it visits nothing more, so the nested objects are not visited by this path.
        final T result = visitor.visitAlert(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() {
    }

    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
            final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Throws IllegalArgumentException for another class and NullPointerException for null. For an
     * argument of the same class no field comparison follows, so the result is false.
     */
    public boolean hasChanged(final Object object) {
        if (!getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }
        boolean changed = false;
        return changed;
    }

    /**
     * The short form leaves out title and content and prints nested objects through their own
     * toString.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + " [type=" + getType() + ", subContactItem=" + getSubContactItem()
                + ", subType=" + getSubType() + ", Task=" + getTask() + ", healthApproach=" + getHealthApproach()
                + "]";
    }

    /**
     * Unlike toString, this includes title and content and prints each nested object through its
     * class's static toFullString helper instead of calling a method on the object directly.
     */
    public String toFullString() {
        return getClass().getSimpleName() + " [title=" + getTitle() + ", content=" + getContent() + ", type="
                + getType() + ", subContactItem=" + FXSubContactItem.toFullString(getSubContactItem()) + ", subType="
                + getSubType() + ", Task=" + FXTask.toFullString(getTask()) + ", healthApproach="
                + FXHealthApproach.toFullString(getHealthApproach()) + "]";
    }
}

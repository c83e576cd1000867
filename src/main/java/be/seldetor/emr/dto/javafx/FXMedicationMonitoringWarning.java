/*
 * Holds one warning of a medication-monitoring result (a title, an ordered list of paragraph
 * strings and a category), each backed by a JavaFX property and exposed through bean getters and
 * setters for JAXB and Jackson. The paragraphs property wraps a plain list that getParagraphs
 * returns directly. map and cloneNested copy paragraphs into the target's existing list instead of
 * sharing the source list. The static toFullString helpers let the owning response entry print its
 * warnings, capped at 31.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IMedicationMonitoringWarning;
import be.seldetor.emr.dto.MedicationMonitoringCategory;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "MedicationMonitoringWarning")
@XmlType(name = "MedicationMonitoringWarning")
@JsonTypeName("MedicationMonitoringWarning")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMedicationMonitoringWarning implements IMedicationMonitoringWarning {
    /**
     * Cap for toFullString(Collection): a list of 31 warnings prints with no "...", while a list
     * of 32 prints 31 entries and then "...".
     */
    private static final long CUT_OFF = 31L;

    public static String toFullString(final FXMedicationMonitoringWarning entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    public static String toFullString(final Collection<? extends FXMedicationMonitoringWarning> entities) {
        if(entities != null) {
            // The stream is lazy, so only the first 31 warnings are ever rendered; a null warning
            // prints as "null".
            final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if(entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return "[" + String.join(", ", fullStrings) + "]";
        } else {
            return "null";
        }
    }

    private final SimpleStringProperty title = new SimpleStringProperty(this, "title", "");
    /**
     * Backing list for paragraphs; getParagraphs and the property both refer to it until
     * setParagraphs replaces them together.
     */
    private List<String> paragraphsValue = new ArrayList<>();
    private final SimpleListProperty<String> paragraphs = new SimpleListProperty<>(this, "paragraphs", FXCollections.observableList(paragraphsValue));
    private final SimpleObjectProperty<MedicationMonitoringCategory> category = new SimpleObjectProperty<>(this, "category");

    @Override
    @XmlElement
    public String getTitle() {
        return this.title.getValue();
    }

    public void setTitle(final String title) {
        this.title.setValue(title);
    }

    public SimpleStringProperty titleProperty() {
        return this.title;
    }

    /**
     * Returns the raw list, so additions or removals made through it do not notify
     * paragraphsProperty listeners.
     */
    @Override
    @XmlElement
    public List<String> getParagraphs() {
        return this.paragraphsValue;
    }

    /**
     * Adopts the caller's list without copying and wraps it again, so the getter and the property
     * stay in step.
     */
    public void setParagraphs(final List<String> paragraphs) {
        this.paragraphsValue = paragraphs;
        this.paragraphs.setValue(FXCollections.observableList(paragraphs));
    }

    public SimpleListProperty<String> paragraphsProperty() {
        return this.paragraphs;
    }

    /**
     * Under JPA the category is stored by its ordinal, so the stored value depends on the order of
     * the enum constants.
     */
    @Override
    @Enumerated(EnumType.ORDINAL)
    @XmlElement
    public MedicationMonitoringCategory getCategory() {
        return this.category.getValue();
    }

    public void setCategory(final MedicationMonitoringCategory category) {
        this.category.setValue(category);
    }

    public SimpleObjectProperty<MedicationMonitoringCategory> categoryProperty() {
        return this.category;
    }

    /**
     * Copies title, paragraphs and category from another warning; passing this throws
     * IllegalArgumentException. Paragraphs are cleared and refilled element by element in this
     * object's own backing list, so the two warnings do not share a list afterwards, and
     * paragraphsProperty listeners are not told of the change.
     */
    public void map(Object from) {
        if(from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }

        this.setTitle(((FXMedicationMonitoringWarning) from).getTitle());
        this.getParagraphs().clear();
        this.getParagraphs().addAll(((FXMedicationMonitoringWarning) from).getParagraphs());
        this.setCategory(((FXMedicationMonitoringWarning) from).getCategory());
    };

    @Override
    public FXMedicationMonitoringWarning clone() {
        final FXMedicationMonitoringWarning clone = new FXMedicationMonitoringWarning();
        cloneNested(clone);

        return clone;
    }

    /**
     * The clone's fresh list is cleared and refilled, so it holds its own list of the same
     * paragraph strings; strings are immutable, so the shared elements cannot diverge.
     */
    protected void cloneNested(final Object clone) {
        final FXMedicationMonitoringWarning typedClone = (FXMedicationMonitoringWarning) clone;

        typedClone.setTitle(this.getTitle());
        typedClone.getParagraphs().clear();
        typedClone.getParagraphs().addAll(this.getParagraphs());
        typedClone.setCategory(this.getCategory());
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMedicationMonitoringWarning(this);
    }

    /**
     * Visits this warning and descends only on a non-null result; the descent step is empty here,
     * so paragraphs are not visited separately.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitMedicationMonitoringWarning(this);
        if(result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {}

    public void buildLinkIDs() {}

    public void buildLinkIDs(Map<String,List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(String path, Map<String,List<LinkReplacementTuple>> linkReplacementTuples) {}

    /**
     * There is nothing to link, so the public form returns a new empty list.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Raises IllegalArgumentException for a different runtime class and NullPointerException for
     * null; otherwise it always reports no change.
     */
    public boolean hasChanged(Object object) {
        if(!this.getClass().equals(object.getClass())) {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        final boolean changed = false;
        return changed;
    }

    /**
     * Prints only category; title and paragraphs are left to toFullString.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" +
            "category=" + this.getCategory() +
        "]";
    }

    public String toFullString() {
        return getClass().getSimpleName() + " [" +
            "title=" + this.getTitle() + ", " +
            "paragraphs=" + this.getParagraphs() + ", " +
            "category=" + this.getCategory() +
        "]";
    }

}

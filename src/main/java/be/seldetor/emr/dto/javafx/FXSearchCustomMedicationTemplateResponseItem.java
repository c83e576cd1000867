/*
 * Holds one result of a custom medication template search: the matched indication and the template
 * itself, each kept in a JavaFX object property so UI controls can bind to them while JAXB and
 * Jackson read the same values through the getters. Cloning copies both values deeply through
 * their own clone methods. The visitor methods dispatch to the search-item visit, and the static
 * toFullString helpers render single items or collections for logging without failing on null.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ISearchCustomMedicationTemplateResponseItem;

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

@XmlRootElement(name = "SearchCustomMedicationTemplateResponseItem")
@XmlType(name = "SearchCustomMedicationTemplateResponseItem")
@JsonTypeName("SearchCustomMedicationTemplateResponseItem")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
@SuppressWarnings({
    "deprecation",
    "unchecked"
})
public class FXSearchCustomMedicationTemplateResponseItem implements ISearchCustomMedicationTemplateResponseItem {
    // A null entity renders as the literal text "null" instead of throwing.
    public static String toFullString(final FXSearchCustomMedicationTemplateResponseItem entity) { return (entity != null) ? entity.toFullString() : "null"; }

    // Renders at most CUT_OFF items: for 40 items the stream keeps the first 31 strings and a
    // "..." marker is appended, giving 32 parts, while exactly 31 items produce no marker. A null
    // collection renders as "null".
    public static String toFullString(final Collection<? extends FXSearchCustomMedicationTemplateResponseItem> entities) {
        if (entities != null) {
            final List<String> fullStrings = entities.stream().map(e -> FXSearchCustomMedicationTemplateResponseItem.toFullString(e)).limit(FXSearchCustomMedicationTemplateResponseItem.CUT_OFF).collect(Collectors.toList());
            if(entities.size() > FXSearchCustomMedicationTemplateResponseItem.CUT_OFF) fullStrings.add("...");

            return "[" + String.join(", ", fullStrings) + "]";
        }

        return "null";
    }


    // Reads the current property value, which is null when nothing was set.
    @Override
    @XmlElement(name = "matchingIndication")
    public FXCustomIndication getMatchingIndication() { return this.matchingIndication.getValue(); }

    public void setMatchingIndication(final FXCustomIndication matchingIndication) {
        this.matchingIndication.setValue(matchingIndication);
    }

    // Exposes the live property for binding or listeners; setting through it and through
    // setMatchingIndication changes the same value.
    public SimpleObjectProperty<FXCustomIndication> matchingIndicationProperty() { return this.matchingIndication; }

    @Override
    @XmlElement(name = "medicationTemplate")
    public FXCustomMedicationTemplate getMedicationTemplate() { return this.medicationTemplate.getValue(); }

    public void setMedicationTemplate(final FXCustomMedicationTemplate medicationTemplate) {
        this.medicationTemplate.setValue(medicationTemplate);
    }

    public SimpleObjectProperty<FXCustomMedicationTemplate> medicationTemplateProperty() { return this.medicationTemplate; }


    // Maximum number of items the collection toFullString writes before appending "...".
    private static final long CUT_OFF = 31L;

    // The property's bean is this item and its name matches the XML element, so change listeners
    // can tell which item and field fired.
    private final SimpleObjectProperty<FXCustomIndication> matchingIndication = new SimpleObjectProperty<>(this, "matchingIndication");
    private final SimpleObjectProperty<FXCustomMedicationTemplate> medicationTemplate = new SimpleObjectProperty<>(this, "medicationTemplate");

    // Only rejects mapping an item onto itself; no fields are copied from the source.
    public void map(final Object from) {
        if(from == this) { throw new IllegalArgumentException("Cannot map from same object"); }
    }

    // Builds an empty item and lets cloneNested fill it, so an override of cloneNested also takes
    // part in clone.
    @Override
    public FXSearchCustomMedicationTemplateResponseItem clone() {
        final FXSearchCustomMedicationTemplateResponseItem clone = new FXSearchCustomMedicationTemplateResponseItem();
        this.cloneNested(clone);
        return clone;
    }

    // Unset (null) values stay null on the copy, and set values are cloned with their own clone,
    // so the copy shares no nested objects with this item. The cast throws ClassCastException if
    // the argument is not this type.
    protected void cloneNested(final Object clone) {
        final FXSearchCustomMedicationTemplateResponseItem typedClone = (FXSearchCustomMedicationTemplateResponseItem) clone;

        final be.seldetor.emr.dto.javafx.FXCustomIndication matchingIndication = this.getMatchingIndication();
        if(matchingIndication != null) {
            final be.seldetor.emr.dto.javafx.FXCustomIndication matchingIndicationClone = matchingIndication.clone();
            typedClone.setMatchingIndication(matchingIndicationClone);
        }

        final be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate medicationTemplate = this.getMedicationTemplate();
        if(medicationTemplate != null) {
            final be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate medicationTemplateClone = medicationTemplate.clone();
            typedClone.setMedicationTemplate(medicationTemplateClone);
        }
    }

    // visitor specific methods
    @Override
    public <T> T accept(final be.seldetor.emr.dto.util.Visitor<T> visitor) { return visitor.visitSearchCustomMedicationTemplateResponseItem(this); }

    // The visitor's result decides whether to descend: a null result skips nested traversal.
    // acceptNestedInternal visits no children here, so the result is returned as is.
    @Override
    public <T> T acceptNested(final be.seldetor.emr.dto.util.Visitor<T> visitor) {
        final T result = visitor.visitSearchCustomMedicationTemplateResponseItem(this);
        if(result != null) { this.acceptNestedInternal(visitor); }

        return result;
    }

    protected <T> void acceptNestedInternal(final be.seldetor.emr.dto.util.Visitor<T> visitor) {
    }

    // linkID builders
    public void buildLinkIDs() {

    }

    // Starts at the root, with a null path.
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        this.buildLinkIDs(null, linkReplacementTuples);
    }

    @SuppressWarnings("unused")
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    // Collects into a fresh list; this item adds no tuples, so the list comes back empty.
    public List<LinkReplacementTuple> buildLinkReplacementTuples() { return this.buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>()); }

    @SuppressWarnings("unused")
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    // compare
    public boolean hasChanged(final Object object) {
        // Any object of exactly the same class counts as unchanged because no attributes are
        // compared. Another class throws IllegalArgumentException, and a null argument throws
        // NullPointerException from getClass.
        final boolean changed;

        if(this.getClass().equals(object.getClass())) {
            changed = false;
        } else {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        return changed;
    }

    @Override
    public String toString() { return FXSearchCustomMedicationTemplateResponseItem.this.getClass().getSimpleName() + " [matchingIndication=" + this.getMatchingIndication() + ", medicationTemplate=" + this.getMedicationTemplate() + "]"; }

    // Unlike toString, this delegates to the nested types' full-string helpers, which also render
    // null values as "null".
    public String toFullString() {
        return FXSearchCustomMedicationTemplateResponseItem.this.getClass().getSimpleName()
                + " [matchingIndication=" + FXCustomIndication.toFullString(this.getMatchingIndication())
                + ", medicationTemplate=" + FXCustomMedicationTemplate.toFullString(this.getMedicationTemplate()) + "]";
    }
}

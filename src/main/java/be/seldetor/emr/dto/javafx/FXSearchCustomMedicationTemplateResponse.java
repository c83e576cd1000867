/*
 * Holds the items of a custom medication template search in a plain list that a JavaFX
 * ObservableList property wraps. The getter is annotated for JAXB, and Jackson tags JSON with an
 * "@type" name. setItems swaps the plain list and the wrapped view at once, and clone builds a
 * deep copy by cloning each item into a fresh list. map only checks that it is not given itself
 * and copies nothing; the visitor, link and change methods are shallow hooks.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ISearchCustomMedicationTemplateResponse;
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

import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "SearchCustomMedicationTemplateResponse")
@XmlType(name = "SearchCustomMedicationTemplateResponse")
@JsonTypeName("SearchCustomMedicationTemplateResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXSearchCustomMedicationTemplateResponse implements ISearchCustomMedicationTemplateResponse {

    private static final long CUT_OFF = 31;
    
    public static String toFullString(FXSearchCustomMedicationTemplateResponse entity) {
        return entity != null ? entity.toFullString() : "null";
    }
    
    /**
     * For 35 items the output has 31 full strings followed by "...", and a null collection gives
     * "null".
     */
    public static String toFullString(Collection<? extends FXSearchCustomMedicationTemplateResponse> entities) {
        if (entities != null) {
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF) fullStrings.add("...");
            return "[" + String.join(", ", fullStrings) + "]";
        }
        return "null";
    }

    /**
     * Shared with the property below through an observable wrapper. Replace it only through
     * setItems, so the getter and the property stay on the same list.
     */
    private List<FXSearchCustomMedicationTemplateResponseItem> itemsValue = new ArrayList<>();

    /**
     * The wrapper views itemsValue without copying it, so additions through the property land in
     * the backing list. Direct edits on the list returned by getItems raise no change events.
     */
    private final SimpleListProperty<FXSearchCustomMedicationTemplateResponseItem> items = new SimpleListProperty<>(this, "items", FXCollections.observableList(this.itemsValue));


    @Override
    @XmlElement(name = "items")
    public List<FXSearchCustomMedicationTemplateResponseItem> getItems() {
        return this.itemsValue;
    }

    /**
     * Keeps the caller's list by reference, so the caller's later edits appear both in getItems
     * and in the property.
     */
    public void setItems(List<FXSearchCustomMedicationTemplateResponseItem> items) {
        this.itemsValue = items;
        this.items.setValue(FXCollections.observableList(items));
    }

    public SimpleListProperty<FXSearchCustomMedicationTemplateResponseItem> itemsProperty() {
        return items;
    }

    /**
     * Only the self-mapping check runs, and no field is copied.
     */
    public void map(Object from) {
        if (from == this) throw new IllegalArgumentException("Cannot map from same object");

    }

    public FXSearchCustomMedicationTemplateResponse clone() {
        FXSearchCustomMedicationTemplateResponse clone = new FXSearchCustomMedicationTemplateResponse();
        cloneNested(clone);
        return clone;
    }

    /**
     * Builds a new list with each item cloned, so the copy shares no list or item objects with
     * this instance. An empty list gives the clone an empty list of its own.
     */
    protected void cloneNested(Object clone) {
        FXSearchCustomMedicationTemplateResponse typedClone = (FXSearchCustomMedicationTemplateResponse)clone;

        List<FXSearchCustomMedicationTemplateResponseItem> items = this.getItems();
        List<FXSearchCustomMedicationTemplateResponseItem> itemsClone = new ArrayList<>(items.size());

        for (FXSearchCustomMedicationTemplateResponseItem value : items) {
            FXSearchCustomMedicationTemplateResponseItem valueClone = value.clone();
            itemsClone.add(valueClone);
        }

        typedClone.setItems(itemsClone);
    }

    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitSearchCustomMedicationTemplateResponse(this);
    }

    /**
     * A null visitor result skips descent, which does nothing for this type.
     */
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitSearchCustomMedicationTemplateResponse(this);

        if (result != null) {
            acceptNestedInternal(visitor);
        }

        return result;
    }

    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    }

    public void buildLinkIDs() { }

    /**
     * Starts at a null root path, and the hook it calls leaves the map untouched.
     */
    public void buildLinkIDs(Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        buildLinkIDs(null, linkReplacementTuples);
    }

    protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Returns a new empty list, because the protected overload adds no tuples.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples) {
        return linkReplacementTuples;
    }

    /**
     * Once the class check passes, false is returned, since no attribute is compared.
     */
    public boolean hasChanged(Object object) {
        if (!this.getClass().equals(object.getClass()))
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);

        boolean changed = false;

        return changed;
    }

    /**
     * Lists items by their own toString, while toFullString renders each with
     * FXSearchCustomMedicationTemplateResponseItem.toFullString.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName() +
                " [items=" + this.getItems() +
                "]";
    }
    
    public String toFullString() {
        return this.getClass().getSimpleName() +
                " [items=" + FXSearchCustomMedicationTemplateResponseItem.toFullString(this.getItems()) +
                "]";
    }
}

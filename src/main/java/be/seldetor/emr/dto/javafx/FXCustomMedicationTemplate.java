/*
 * Custom medication template record that serves at once as a JPA entity, a JAXB/Jackson payload
 * and a JavaFX model: every scalar getter reads a JavaFX property, so bindings, persistence and
 * serialization share one state. Each list keeps a plain List plus a SimpleListProperty over an
 * observable view of that list, and the setters replace both together. Child access entries are
 * cloned, visited and link-resolved recursively under indexed paths, while indications stay shared
 * references and travel over the wire as a list of IDs. buildLinkReplacementTuples records linked
 * entities per path, and buildLinkIDs later reads their server IDs back under the same paths.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.enums.management.MedicationTemplateType;
import be.seldetor.emr.common.validation.constraints.MaxNumberOfLines;
import be.seldetor.emr.dto.ICustomMedicationTemplate;
import be.seldetor.emr.dto.ICustomMedicationTemplateAccessTo;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@Entity
@Table(name = "CustomMedicationTemplate")
@XmlRootElement(name = "CustomMedicationTemplate")
@XmlType(name = "CustomMedicationTemplate")
@JsonTypeName("CustomMedicationTemplate")
@NamedQueries({
    // The three lookups match by a single id, by a collection bound to :ids, or by localId values;
    // distinct returns each template at most once.
    @NamedQuery(name = "FXCustomMedicationTemplate.findById", query = "select distinct e from FXCustomMedicationTemplate e where e.id = :id"),
    @NamedQuery(name = "FXCustomMedicationTemplate.findByIds", query = "select distinct e from FXCustomMedicationTemplate e where e.id in (:ids)"),
    @NamedQuery(name = "FXCustomMedicationTemplate.findByLocalIds", query = "select distinct e from FXCustomMedicationTemplate e where e.localId in (:localIds)")
})
public class FXCustomMedicationTemplate extends FXTemplate implements ICustomMedicationTemplate {

    // Used only to warn when a link tuple comes back without a usable server ID.
    private static final Logger LOG = Logger.getLogger(FXCustomMedicationTemplate.class.getName());

    // Scalar strings start as empty strings rather than null, so two fresh templates compare equal
    // in hasChanged; type has no default and stays null until set.
    private final SimpleStringProperty source = new SimpleStringProperty(this, "source", "");
    private final SimpleStringProperty content = new SimpleStringProperty(this, "content", "");
    // Backing list for the access entries; the property below wraps an observable view over this
    // same list, so edits through the property write into it, while edits made directly on the
    // list returned by getMedicationTemplateAccessTos are not reported to the property's
    // listeners.
    private List<FXCustomMedicationTemplateAccessTo> medicationTemplateAccessTosValue = new ArrayList<>();
    private final SimpleListProperty<FXCustomMedicationTemplateAccessTo> medicationTemplateAccessTos = new SimpleListProperty<>(this, "medicationTemplateAccessTos", FXCollections.observableList(medicationTemplateAccessTosValue));
    private final SimpleStringProperty reimbursementCode = new SimpleStringProperty(this, "reimbursementCode", "");
    // Same pairing as for the access entries; indications are persisted as a many-to-many link but
    // not written to XML.
    private List<FXCustomIndication> indicationsValue = new ArrayList<>();
    private final SimpleListProperty<FXCustomIndication> indications = new SimpleListProperty<>(this, "indications", FXCollections.observableList(indicationsValue));
    private final SimpleStringProperty quantity = new SimpleStringProperty(this, "quantity", "");
    private final SimpleObjectProperty<MedicationTemplateType> type = new SimpleObjectProperty<>(this, "type");

    // Transient list of indication IDs that is serialized in place of the indications; both
    // buildLinkIDs overloads clear and refill it rather than merge into it.
    private List<Long> indicationsIDs = new ArrayList<>();

    // The ViewGroup length checks cap source, reimbursement code and quantity at 255 characters;
    // they apply only when that validation group is requested.
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    @Override
    public String getSource() {
        return this.source.getValue();
    }

    public void setSource(final String source) {
        this.source.setValue(source);
    }

    public SimpleStringProperty sourceProperty() {
        return this.source;
    }

    // Content is a large-object column, limited by the ViewGroup check to 10 lines rather than to
    // a length.
    @Lob
    @MaxNumberOfLines(groups = ViewGroup.class, value = 10, message = "validation.error.toomanylines")
    @Column
    @XmlElement
    @Override
    public String getContent() {
        return this.content.getValue();
    }

    public void setContent(final String content) {
        this.content.setValue(content);
    }

    public SimpleStringProperty contentProperty() {
        return this.content;
    }

    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    @Override
    public String getReimbursementCode() {
        return this.reimbursementCode.getValue();
    }

    public void setReimbursementCode(final String reimbursementCode) {
        this.reimbursementCode.setValue(reimbursementCode);
    }

    public SimpleStringProperty reimbursementCodeProperty() {
        return this.reimbursementCode;
    }

    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    @Override
    public String getQuantity() {
        return this.quantity.getValue();
    }

    public void setQuantity(final String quantity) {
        this.quantity.setValue(quantity);
    }

    public SimpleStringProperty quantityProperty() {
        return this.quantity;
    }

    // The column rejects null, so a type must be set before the template is persisted.
    @Column(nullable = false)
    @XmlElement
    @Override
    public MedicationTemplateType getType() {
        return this.type.getValue();
    }

    public void setType(final MedicationTemplateType type) {
        this.type.setValue(type);
    }

    public SimpleObjectProperty<MedicationTemplateType> typeProperty() {
        return this.type;
    }

    // The access entry's medicationTemplate field owns this relation, so each child must point
    // back to this template for its link to be stored; cascades cover persist, merge, detach and
    // refresh but not removal.
    @OneToMany(mappedBy = "medicationTemplate", cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH})
    @XmlElement(name = "medicationTemplateAccessTos")
    @Override
    public List<FXCustomMedicationTemplateAccessTo> getMedicationTemplateAccessTos() {
        return this.medicationTemplateAccessTosValue;
    }

    public void setMedicationTemplateAccessTos(final List<FXCustomMedicationTemplateAccessTo> medicationTemplateAccessTos) {
        // Both the plain field and the property are replaced, so references held to the old list
        // or its observable view no longer reflect this template.
        this.medicationTemplateAccessTosValue = medicationTemplateAccessTos;
        this.medicationTemplateAccessTos.setValue(FXCollections.observableList(medicationTemplateAccessTos));
    }

    public SimpleListProperty<FXCustomMedicationTemplateAccessTo> medicationTemplateAccessTosProperty() {
        return this.medicationTemplateAccessTos;
    }

    // Indications are excluded from XML and from printing; getIndicationsIDs carries their IDs
    // instead.
    @ManyToMany
    @XmlTransient
    @NoPrint
    public List<FXCustomIndication> getIndications() {
        return this.indicationsValue;
    }

    public void setIndications(final List<FXCustomIndication> indications) {
        this.indicationsValue = indications;
        this.indications.setValue(FXCollections.observableList(indications));
    }

    public SimpleListProperty<FXCustomIndication> indicationsProperty() {
        return this.indications;
    }

    @Transient
    @XmlElement
    @NoPrint
    @Override
    public List<Long> getIndicationsIDs() {
        return this.indicationsIDs;
    }
    public void setIndicationsIDs(final List<Long> indicationsIDs) {
        this.indicationsIDs = indicationsIDs;
    }

    @Override
    public void map(final Object from) {
        super.map(from);
        // Only the five scalar fields are copied after the parent's mapping, and both lists are
        // left untouched; the argument must be an FXCustomMedicationTemplate or the cast throws.
        setSource(((FXCustomMedicationTemplate) from).getSource());
        setContent(((FXCustomMedicationTemplate) from).getContent());
        setReimbursementCode(((FXCustomMedicationTemplate) from).getReimbursementCode());
        setQuantity(((FXCustomMedicationTemplate) from).getQuantity());
        setType(((FXCustomMedicationTemplate) from).getType());
    }

    @Override
    public FXCustomMedicationTemplate clone() {
        // The new instance starts empty, and cloneNested fills it, copying the parent class's
        // state first through its super call.
        final FXCustomMedicationTemplate clone = new FXCustomMedicationTemplate();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXCustomMedicationTemplate typedClone = (FXCustomMedicationTemplate) clone;
        typedClone.setSource(getSource());
        typedClone.setContent(getContent());
        typedClone.setReimbursementCode(getReimbursementCode());
        typedClone.setQuantity(getQuantity());
        typedClone.setType(getType());

        // Access entries are cloned one by one and repointed at the new template, so the copy owns
        // its own children; without setMedicationTemplate each cloned entry would still refer to
        // the original template, because the entry's own cloneNested copies that reference.
        final List<FXCustomMedicationTemplateAccessTo> medicationTemplateAccessTos = getMedicationTemplateAccessTos();
        final List<FXCustomMedicationTemplateAccessTo> medicationTemplateAccessTosClone = new ArrayList<>(medicationTemplateAccessTos.size());
        for (final FXCustomMedicationTemplateAccessTo value : medicationTemplateAccessTos) {
            final FXCustomMedicationTemplateAccessTo valueClone = value.clone();
            valueClone.setMedicationTemplate(typedClone);
            medicationTemplateAccessTosClone.add(valueClone);
        }
        typedClone.setMedicationTemplateAccessTos(medicationTemplateAccessTosClone);

        // Indications are copied by reference into a new list: the clone gets its own list but
        // shares the same indication objects.
        final List<FXCustomIndication> indications = getIndications();
        final List<FXCustomIndication> indicationsClone = new ArrayList<>(indications.size());
        for (final FXCustomIndication value : indications) {
            indicationsClone.add(value);
        }
        typedClone.setIndications(indicationsClone);
    }

    @Override
    public void mapServerGeneratedNested(final Object from) {
        super.mapServerGeneratedNested(from);

        // Server-generated values are matched to local entries purely by position, so both lists
        // must have the same length and order; the assertion checks only the length, and only when
        // assertions are enabled. Example: local [a, b] and server [a', b'] map a' onto a and b'
        // onto b.
        final List<? extends ICustomMedicationTemplateAccessTo> medicationTemplateAccessTosFrom = ((ICustomMedicationTemplate) from).getMedicationTemplateAccessTos();
        final List<FXCustomMedicationTemplateAccessTo> medicationTemplateAccessTos = getMedicationTemplateAccessTos();
        assert medicationTemplateAccessTosFrom.size() == medicationTemplateAccessTos.size();
        for (int i = 0; i < medicationTemplateAccessTos.size(); i++) {
            medicationTemplateAccessTos.get(i).mapServerGeneratedNested(medicationTemplateAccessTosFrom.get(i));
        }
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitCustomMedicationTemplate(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A null visitor result stops descent into the children; any non-null result lets
        // traversal continue and is returned unchanged.
        final T result = visitor.visitCustomMedicationTemplate(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
        // Only access entries are traversed; indications are never visited.
        final List<? extends ICustomMedicationTemplateAccessTo> medicationTemplateAccessTos = getMedicationTemplateAccessTos();
        for (final ICustomMedicationTemplateAccessTo value : medicationTemplateAccessTos) {
            value.acceptNested(visitor);
        }
    }

    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();
        // Refills the ID list from whatever id each indication currently holds, then lets every
        // access entry build its own IDs.
        List<Long> indicationsIDs = getIndicationsIDs();
        indicationsIDs.clear();
        for (FXCustomIndication value : getIndications()) {
            indicationsIDs.add(value.getId());
        }
        for (FXCustomMedicationTemplateAccessTo value : getMedicationTemplateAccessTos()) {
            value.buildLinkIDs();
        }
    }

    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
        List<Long> indicationsIDs = getIndicationsIDs();
        indicationsIDs.clear();
        // Paths nest with dots: a null path gives the key "indications", and the path
        // "templates#2" gives "templates#2.indications", matching the keys written by
        // buildLinkReplacementTuples.
        String indicationsPath = path == null ? "indications" : path + ".indications";
        List<LinkReplacementTuple> indicationsTuples = linkReplacementTuples.get(indicationsPath);
        if (indicationsTuples != null) {
            for (LinkReplacementTuple linkReplacementTuple : indicationsTuples) {
                assert linkReplacementTuple.getPropertyName().equals(indicationsPath) : "Expected property name \"" + indicationsPath + "\", but was \"" + linkReplacementTuple.getPropertyName() + "\"";
                // A tuple whose server ID is null or 0 is logged and skipped, so the ID list can
                // end up shorter than the list of tuples.
                if (linkReplacementTuple.getServerId() == null || linkReplacementTuple.getServerId().equals(0L)) {
                    LOG.warning("Server ID not set for " + linkReplacementTuple + ". Continuing without.");
                    continue;
                }
                indicationsIDs.add(linkReplacementTuple.getServerId());
            }
        }
        String medicationTemplateAccessTosPath = path == null ? "medicationTemplateAccessTos" : path + ".medicationTemplateAccessTos";
        List<FXCustomMedicationTemplateAccessTo> medicationTemplateAccessTos = getMedicationTemplateAccessTos();
        for (int i = 0; i < medicationTemplateAccessTos.size(); i++) {
            // Each child gets its index in the path, such as "medicationTemplateAccessTos#0", so
            // its tuples are looked up under the same key they were stored with.
            medicationTemplateAccessTos.get(i).buildLinkIDs(medicationTemplateAccessTosPath + "#" + i, linkReplacementTuples);
        }
    }

    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        // The shared list is appended to in place: the parent's tuples first, then one tuple per
        // indication, then the children's tuples; the returned list is that same list.
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        String indicationsPath = path == null ? "indications" : path + ".indications";
        for (FXCustomIndication value : getIndications()) {
            linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(indicationsPath).entity(value).build());
        }
        String medicationTemplateAccessTosPath = path == null ? "medicationTemplateAccessTos" : path + ".medicationTemplateAccessTos";
        List<FXCustomMedicationTemplateAccessTo> medicationTemplateAccessTos = getMedicationTemplateAccessTos();
        for (int i = 0; i < medicationTemplateAccessTos.size(); i++) {
            medicationTemplateAccessTos.get(i).buildLinkReplacementTuples(medicationTemplateAccessTosPath + "#" + i, linkReplacementTuples);
        }
        return linkReplacementTuples;
    }

    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }
        // The five scalar fields are compared with null-safe equality, and the lists are not
        // compared here; the |= form evaluates every field even after a difference, with the same
        // result as stopping early.
        boolean changed = false;
        final FXCustomMedicationTemplate typedObject = (FXCustomMedicationTemplate) object;
        changed |= getSource() == null ? typedObject.getSource() != null : !getSource().equals(typedObject.getSource());
        changed |= getContent() == null ? typedObject.getContent() != null : !getContent().equals(typedObject.getContent());
        changed |= getReimbursementCode() == null ? typedObject.getReimbursementCode() != null : !getReimbursementCode().equals(typedObject.getReimbursementCode());
        changed |= getQuantity() == null ? typedObject.getQuantity() != null : !getQuantity().equals(typedObject.getQuantity());
        changed |= getType() == null ? typedObject.getType() != null : !getType().equals(typedObject.getType());
        return changed;
    }

    @Override
    public String toString() {
        // A trailing "]" in the parent's text is replaced by "," and this class's fields are
        // appended, so "X[a=1]" becomes "X[a=1, medicationTemplateAccessTos=[], type=null]" for an
        // empty, untyped template; if the parent's text does not end with "]", nothing is
        // replaced.
        return super.toString().replaceAll("]$", ",") +
                " medicationTemplateAccessTos=" + getMedicationTemplateAccessTos() +
                ", type=" + getType() + "]";
    }

    @Override
    public String toFullString() {
        // Uses the same splicing as toString but adds every scalar field and the entries' full
        // strings; indications are left out.
        return super.toFullString().replaceAll("]$", ",") +
                " source=" + getSource() +
                ", content=" + getContent() +
                ", medicationTemplateAccessTos=" + FXCustomMedicationTemplateAccessTo.toFullString(getMedicationTemplateAccessTos()) +
                ", reimbursementCode=" + getReimbursementCode() +
                ", quantity=" + getQuantity() +
                ", type=" + getType() + "]";
    }
}

/*
 * Holds a contact template as a JavaFX-observable JPA entity that is also mapped to XML and JSON.
 * It carries four string codes, a cascaded list of access entries and a non-cascaded list of
 * items. Each getter reads through a JavaFX property, so persistence, serialization and UI
 * bindings all see the same value. Copying, visiting, link-ID building and server-result mapping
 * each call the FXTemplate superclass first and then walk the access entries; items are only
 * carried along by clone. Access entries point back to their template, so any code that copies
 * them must re-point the copies, as cloneNested does.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.validation.constraints.ICPC2CodeAttribute;
import be.seldetor.emr.dto.IContactTemplate;
import be.seldetor.emr.dto.IContactTemplateAccessTo;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@SuppressWarnings("PersistenceUnitPresent")
@Entity
@Table(name = "ContactTemplate")
@XmlRootElement(name = "ContactTemplate")
@XmlType(name = "ContactTemplate")
@JsonTypeName(value = "ContactTemplate")
@NamedQueries(
        {
                // Each query can look a template up by primary id, by a collection of ids, or by
                // localId, and all three use distinct so the same template entity is returned at
                // most once.
                @NamedQuery(
                        name = "FXContactTemplate.findById",
                        query = "select distinct e from FXContactTemplate e where e.id = :id"),
                @NamedQuery(
                        name = "FXContactTemplate.findByIds",
                        query = "select distinct e from FXContactTemplate e where e.id in (:ids)"),
                @NamedQuery(
                        name = "FXContactTemplate.findByLocalIds",
                        query = "select distinct e from FXContactTemplate e where e.localId in (:localIds)")
        }
)
public class FXContactTemplate extends FXTemplate implements IContactTemplate
{
    // String fields start as an empty string rather than null. A fresh template therefore returns
    // "" from each getter, and hasChanged treats it as different from a null on the other side.
    private final SimpleStringProperty description = new SimpleStringProperty(this, "description", "");
    private final SimpleStringProperty ibuiCode = new SimpleStringProperty(this, "ibuiCode", "");
    private final SimpleStringProperty icpc2Code = new SimpleStringProperty(this, "icpc2Code", "");
    private final SimpleStringProperty icd10Code = new SimpleStringProperty(this, "icd10Code", "");
    // JPA and JAXB see this plain ArrayList through the getter, while the property wraps it in an
    // observable view backed by the same list. Edits made through the property reach this list,
    // but edits made directly on this list do not notify the property's listeners.
    private List<FXContactTemplateAccessTo> contactTemplateAccessTosValue = new ArrayList<>();
    private final SimpleListProperty<FXContactTemplateAccessTo> contactTemplateAccessTos = new SimpleListProperty<>(this, "contactTemplateAccessTos", FXCollections.observableList(contactTemplateAccessTosValue));
    private List<FXContactTemplateItem> contactTemplateItemsValue = new ArrayList<>();
    private final SimpleListProperty<FXContactTemplateItem> contactTemplateItems = new SimpleListProperty<>(this, "contactTemplateItems", FXCollections.observableList(contactTemplateItemsValue));

    // The 255-character limit is checked only when validation runs with the ViewGroup group.
    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getDescription()
    {
        return description.getValue();
    }

    public void setDescription(final String description)
    {
        this.description.setValue(description);
    }

    public SimpleStringProperty descriptionProperty()
    {
        return description;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getIbuiCode()
    {
        return ibuiCode.getValue();
    }

    public void setIbuiCode(final String ibuiCode)
    {
        this.ibuiCode.setValue(ibuiCode);
    }

    public SimpleStringProperty ibuiCodeProperty()
    {
        return ibuiCode;
    }

    // The ICPC2CodeAttribute constraint sits in the same ViewGroup as the length check, so both
    // run in the same validation pass.
    @Override
    @ICPC2CodeAttribute(message = "validation.error.icpc.valid", groups = {ViewGroup.class})
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getIcpc2Code()
    {
        return icpc2Code.getValue();
    }

    public void setIcpc2Code(final String icpc2Code)
    {
        this.icpc2Code.setValue(icpc2Code);
    }

    public SimpleStringProperty icpc2CodeProperty()
    {
        return icpc2Code;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = {ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    public String getIcd10Code()
    {
        return icd10Code.getValue();
    }

    public void setIcd10Code(final String icd10Code)
    {
        this.icd10Code.setValue(icd10Code);
    }

    public SimpleStringProperty icd10CodeProperty()
    {
        return icd10Code;
    }

    // With CascadeType.ALL and orphanRemoval, persisting or removing the template does the same to
    // its entries, and an entry dropped from this list is deleted. Each entry's contactTemplate
    // field owns the relation.
    @Override
    @OneToMany(mappedBy = "contactTemplate", cascade = CascadeType.ALL, orphanRemoval = true)
    @XmlElement(name = "contactTemplateAccessTos")
    public List<FXContactTemplateAccessTo> getContactTemplateAccessTos()
    {
        return contactTemplateAccessTosValue;
    }

    // The backing list and the property's view are replaced as a pair; setting only one would
    // leave the getter and bound UI on different lists. The caller's list is wrapped, not copied,
    // so the caller's later edits show up here.
    public void setContactTemplateAccessTos(final List<FXContactTemplateAccessTo> contactTemplateAccessTos)
    {
        this.contactTemplateAccessTosValue = contactTemplateAccessTos;
        this.contactTemplateAccessTos.setValue(FXCollections.observableList(contactTemplateAccessTos));
    }

    public SimpleListProperty<FXContactTemplateAccessTo> contactTemplateAccessTosProperty()
    {
        return contactTemplateAccessTos;
    }

    // Items have no cascade and are excluded from XML and printing, so saving or marshalling a
    // template leaves them out.
    @OneToMany(mappedBy = "contactTemplate")
    @XmlTransient
    @NoPrint
    public List<FXContactTemplateItem> getContactTemplateItems()
    {
        return contactTemplateItemsValue;
    }

    public void setContactTemplateItems(final List<FXContactTemplateItem> contactTemplateItems)
    {
        this.contactTemplateItemsValue = contactTemplateItems;
        this.contactTemplateItems.setValue(FXCollections.observableList(contactTemplateItems));
    }

    public SimpleListProperty<FXContactTemplateItem> contactTemplateItemsProperty()
    {
        return contactTemplateItems;
    }

    // Copies only the four codes on top of what FXTemplate.map copies, and leaves both lists
    // untouched. The argument must be an FXContactTemplate, or the cast throws ClassCastException.
    @Override
    public void map(final Object from)
    {
        super.map(from);
        setDescription(((FXContactTemplate) from).getDescription());
        setIbuiCode(((FXContactTemplate) from).getIbuiCode());
        setIcpc2Code(((FXContactTemplate) from).getIcpc2Code());
        setIcd10Code(((FXContactTemplate) from).getIcd10Code());
    }

    // Starts from a new instance instead of Object.clone, so the copy gets its own JavaFX property
    // objects rather than sharing this template's.
    public FXContactTemplate clone()
    {
        FXContactTemplate clone = new FXContactTemplate();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone)
    {
        super.cloneNested(clone);
        FXContactTemplate typedClone = (FXContactTemplate) clone;
        typedClone.setDescription(getDescription());
        typedClone.setIbuiCode(getIbuiCode());
        typedClone.setIcpc2Code(getIcpc2Code());
        typedClone.setIcd10Code(getIcd10Code());
        // Access entries are copied one by one and each copy is re-pointed at the new template.
        // FXContactTemplateAccessTo.cloneNested keeps the source parent, so without
        // setContactTemplate every copy would still belong to this template.
        List<FXContactTemplateAccessTo> contactTemplateAccessTos = getContactTemplateAccessTos();
        List<FXContactTemplateAccessTo> contactTemplateAccessTosClone = new ArrayList<>(contactTemplateAccessTos.size());
        for (FXContactTemplateAccessTo value : contactTemplateAccessTos)
        {
            FXContactTemplateAccessTo valueClone = value.clone();
            valueClone.setContactTemplate((FXContactTemplate) clone);
            contactTemplateAccessTosClone.add(valueClone);
        }
        typedClone.setContactTemplateAccessTos(contactTemplateAccessTosClone);
        // Items are not cloned. The new list holds the same item objects, which still point at
        // this template, so editing an item through the clone also changes it here.
        List<FXContactTemplateItem> contactTemplateItems = getContactTemplateItems();
        List<FXContactTemplateItem> contactTemplateItemsClone = new ArrayList<>(contactTemplateItems.size());
        for (FXContactTemplateItem value : contactTemplateItems)
        {
            contactTemplateItemsClone.add(value);
        }
        typedClone.setContactTemplateItems(contactTemplateItemsClone);
    }

    // Merges server-generated values into the access entries by position: entry i here receives
    // entry i of the response, so both lists must share order. The size check runs only when
    // assertions are enabled. With fewer response entries get(i) throws IndexOutOfBoundsException,
    // and with more the extras are ignored. Items are not merged.
    @Override
    public void mapServerGeneratedNested(final Object from)
    {
        super.mapServerGeneratedNested(from);

        // contactTemplateAccessTos
        List<? extends IContactTemplateAccessTo> contactTemplateAccessTosFrom = ((IContactTemplate) from).getContactTemplateAccessTos();
        List<FXContactTemplateAccessTo> contactTemplateAccessTos = getContactTemplateAccessTos();
        assert contactTemplateAccessTosFrom.size() == contactTemplateAccessTos.size();
        for (int i = 0; i < contactTemplateAccessTos.size(); i++)
        {
            contactTemplateAccessTos.get(i).mapServerGeneratedNested(contactTemplateAccessTosFrom.get(i));
        }
    }

    @Override
    public <T> T accept(Visitor<T> visitor)
    {
        return visitor.visitContactTemplate(this);
    }

    // Descends only when the visitor returns non-null for this template, so returning null prunes
    // the whole subtree.
    @Override
    public <T> T acceptNested(Visitor<T> visitor)
    {
        final T result = visitor.visitContactTemplate(this);
        if (result != null)
        {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    // Visits FXTemplate's parts first, then each access entry through its own acceptNested, which
    // prunes again per entry. Items are never visited.
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor)
    {
        super.acceptNestedInternal(visitor);
        List<? extends IContactTemplateAccessTo> contactTemplateAccessTos = getContactTemplateAccessTos();
        for (IContactTemplateAccessTo value : contactTemplateAccessTos)
        {
            value.acceptNested(visitor);
        }
    }

	// Runs FXTemplate's pass, then repeats buildLinkIDs on every access entry.
	@Override
    public void buildLinkIDs()
    {
        super.buildLinkIDs();

        for (FXContactTemplateAccessTo value : getContactTemplateAccessTos())
        {
            value.buildLinkIDs();
        }
    }

    // Adds the list name and the element index to the path. With path null, the second entry gets
    // "contactTemplateAccessTos#1"; with path "parent", it gets
    // "parent.contactTemplateAccessTos#1". Every level writes into the one shared map.
    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
    {
        super.buildLinkIDs(path, linkReplacementTuples);

        // contactTemplateAccessTos
        String contactTemplateAccessTosPath = path == null ? "contactTemplateAccessTos" : path + ".contactTemplateAccessTos";
        List<FXContactTemplateAccessTo> contactTemplateAccessTos = getContactTemplateAccessTos();
        for (int i = 0; i < contactTemplateAccessTos.size(); i++)
        {
            contactTemplateAccessTos.get(i).buildLinkIDs(contactTemplateAccessTosPath + "#" + i, linkReplacementTuples);
        }
    }

    // Walks the same indexed paths as the buildLinkIDs overload. Every level adds to the caller's
    // list, and that same list is returned.
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples)
    {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);

        // contactTemplateAccessTos
        String contactTemplateAccessTosPath = path == null ? "contactTemplateAccessTos" : path + ".contactTemplateAccessTos";
        List<FXContactTemplateAccessTo> contactTemplateAccessTos = getContactTemplateAccessTos();
        for (int i = 0; i < contactTemplateAccessTos.size(); i++)
        {
            contactTemplateAccessTos.get(i).buildLinkReplacementTuples(contactTemplateAccessTosPath + "#" + i, linkReplacementTuples);
        }
        return linkReplacementTuples;
    }

    // Returns true at once if FXTemplate reports a change. Otherwise it compares the four codes
    // null-safely, so null against null is unchanged and null against "" is changed. Neither list
    // is compared.
    @Override
    public boolean hasChanged(final Object object)
    {
        if (super.hasChanged(object))
        {
            return true;
        }
        boolean changed = false;

        FXContactTemplate typedObject = (FXContactTemplate) object;
        changed |= (getDescription() == null ? typedObject.getDescription() != null : !getDescription().equals(typedObject.getDescription()));
        changed |= (getIbuiCode() == null ? typedObject.getIbuiCode() != null : !getIbuiCode().equals(typedObject.getIbuiCode()));
        changed |= (getIcpc2Code() == null ? typedObject.getIcpc2Code() != null : !getIcpc2Code().equals(typedObject.getIcpc2Code()));
        changed |= (getIcd10Code() == null ? typedObject.getIcd10Code() != null : !getIcd10Code().equals(typedObject.getIcd10Code()));

        return changed;
    }

    // replaceAll turns a trailing "]" of the superclass text into a comma, so this class's part
    // sits inside the same brackets: "X[id=1]" becomes "X[id=1, contactTemplateAccessTos=[...]]".
    // If the superclass text has no trailing "]", the brackets end up doubled.
    public String toString()
    {
        return super.toString().replaceAll("]$", ",")
                + " contactTemplateAccessTos=" + this.getContactTemplateAccessTos() + "]";
    }

    // Uses the same bracket splice as toString but prints every code. Entries are rendered through
    // FXContactTemplateAccessTo.toFullString on the whole list, and items are left out.
    public String toFullString()
    {
        return super.toFullString().replaceAll("]$", ",")
                + " description=" + this.getDescription()
                + ", ibuiCode=" + this.getIbuiCode()
                + ", icpc2Code=" + this.getIcpc2Code()
                + ", icd10Code=" + this.getIcd10Code()
                + ", contactTemplateAccessTos=" + FXContactTemplateAccessTo.toFullString(getContactTemplateAccessTos()) + "]";
    }
}

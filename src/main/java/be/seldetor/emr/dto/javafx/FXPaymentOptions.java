/*
 * Holds the payment settings of a record as JavaFX properties that can be bound in the UI and
 * serialized to XML and JSON, with the JSON type name written in an @type property. Each setting
 * has a getter, a setter and a property accessor, and the static toFullString helpers format
 * single values and collections for logging. clone builds a new instance and cloneNested copies
 * the settings into it, giving the clone cloned FXInstitution values, while map copies settings
 * from another instance in place. The visitor and link-building methods have no nested entities to
 * walk, so they only dispatch or return their inputs.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.bindings.corilus.tarifplus.AtTheExpenseOf;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IPaymentOptions;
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

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

@XmlRootElement(name = "PaymentOptions")
@XmlType(name = "PaymentOptions")
@JsonTypeName(value = "PaymentOptions")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXPaymentOptions
        implements IPaymentOptions
{
    /**
     * This is the upper bound on the entries written by the collection toFullString; a collection
     * larger than this gets a trailing "..." entry.
     */
    private static final long CUT_OFF = 31;

    /**
     * Custom toString method, so we can format other toString method correctly if present in the model
     *
     * @return a full string representation of the given FXPaymentOptions entity.
     */
    public static String toFullString(final FXPaymentOptions entity)
    {
        // A null entity prints as the text null instead of throwing.
        return entity != null ? entity.toFullString() : "null";
    }

    /**
     * Custom toString method, so we can format other toString method correctly if present in the model
     * Will cut off at 31 elements
     *
     * @return a full string representation of a collection of the given FXPaymentOptions entity.
     */
    public static String toFullString(final Collection<? extends FXPaymentOptions> entities)
    {
        if (entities != null)
        {
            // limit keeps at most 31 formatted entries in stream order. For example, 40 entities
            // give 31 strings followed by "...", while exactly 31 give no ellipsis because the
            // check is size > CUT_OFF. Null elements format as "null" through the single-entity
            // overload.
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            if (entities.size() > CUT_OFF)
            {
                fullStrings.add("...");
            }

            // Entries are joined with comma and space and wrapped in brackets, so an empty
            // collection yields "[]".
            return "[" + String.join(", ", fullStrings) + "]";
        }
        else
        {
            return "null";
        }
    }

    /**
     * The boolean properties default to false and the object properties to null, so a new instance
     * reports false for every flag and null for atTheExpenseOf, both institutions and
     * coPaymentPercentage.
     */
    private final SimpleObjectProperty<AtTheExpenseOf> atTheExpenseOf = new SimpleObjectProperty<>(this, "atTheExpenseOf");
    private final SimpleObjectProperty<FXInstitution> institution = new SimpleObjectProperty<>(this, "institution");
    private final SimpleBooleanProperty maxAllowedFees = new SimpleBooleanProperty(this, "maxAllowedFees");
    private final SimpleBooleanProperty transportAllowance = new SimpleBooleanProperty(this, "transportAllowance");
    private final SimpleBooleanProperty otherSurcharges = new SimpleBooleanProperty(this, "otherSurcharges");
    private final SimpleBooleanProperty coPaymentByInstitute = new SimpleBooleanProperty(this, "coPaymentByInstitute");
    private final SimpleObjectProperty<FXInstitution> coPaymentPaidBy = new SimpleObjectProperty<>(this, "coPaymentPaidBy");
    private final SimpleObjectProperty<Integer> coPaymentPercentage = new SimpleObjectProperty<>(this, "coPaymentPercentage");
    private final SimpleBooleanProperty coPaymentByPatient = new SimpleBooleanProperty(this, "coPaymentByPatient");

    /**
     * @see IPaymentOptions#getAtTheExpenseOf() 
     */
    @Override @XmlElement
    public AtTheExpenseOf getAtTheExpenseOf()
    {
        return this.atTheExpenseOf.getValue();
    }
    public void setAtTheExpenseOf(final AtTheExpenseOf atTheExpenseOf)
    {
        this.atTheExpenseOf.setValue(atTheExpenseOf);
    }
    public SimpleObjectProperty<AtTheExpenseOf> atTheExpenseOfProperty()
    {
        return atTheExpenseOf;
    }

    /**
     * @see IPaymentOptions#getMaxAllowedFees() 
     */
    @Override @XmlElement
    public boolean getMaxAllowedFees()
    {
        // Reading with the primitive get means this getter never returns null, unlike the boxed
        // percentage.
        return this.maxAllowedFees.get();
    }
    public void setMaxAllowedFees(final boolean maxAllowedFees)
    {
        this.maxAllowedFees.set(maxAllowedFees);
    }
    public SimpleBooleanProperty maxAllowedFeesProperty()
    {
        return maxAllowedFees;
    }

    /**
     * @see IPaymentOptions#getTransportAllowance() 
     */
    @Override @XmlElement
    public boolean getTransportAllowance()
    {
        return this.transportAllowance.get();
    }
    public void setTransportAllowance(final boolean transportAllowance)
    {
        this.transportAllowance.set(transportAllowance);
    }
    public SimpleBooleanProperty transportAllowanceProperty()
    {
        return transportAllowance;
    }

    /**
     * @see IPaymentOptions#getOtherSurcharges() 
     */
    @Override @XmlElement
    public boolean getOtherSurcharges()
    {
        return this.otherSurcharges.get();
    }
    public void setOtherSurcharges(final boolean otherSurcharges)
    {
        this.otherSurcharges.set(otherSurcharges);
    }
    public SimpleBooleanProperty otherSurchargesProperty()
    {
        return otherSurcharges;
    }

    /**
     * @see IPaymentOptions#getCoPaymentByInstitute() 
     */
    @Override @XmlElement
    public boolean getCoPaymentByInstitute()
    {
        return this.coPaymentByInstitute.get();
    }
    public void setCoPaymentByInstitute(final boolean coPaymentByInstitute)
    {
        this.coPaymentByInstitute.set(coPaymentByInstitute);
    }
    public SimpleBooleanProperty coPaymentByInstituteProperty()
    {
        return coPaymentByInstitute;
    }

    /**
     * @see IPaymentOptions#getCoPaymentPercentage() 
     */
    @Override @XmlElement
    public Integer getCoPaymentPercentage()
    {
        // The percentage is a boxed Integer that stays null until set, so callers that unbox it
        // must handle null.
        return this.coPaymentPercentage.getValue();
    }
    public void setCoPaymentPercentage(final Integer coPaymentPercentage)
    {
        this.coPaymentPercentage.setValue(coPaymentPercentage);
    }
    public SimpleObjectProperty<Integer> coPaymentPercentageProperty()
    {
        return coPaymentPercentage;
    }

    /**
     * @see IPaymentOptions#getCoPaymentByPatient() 
     */
    @Override @XmlElement
    public boolean getCoPaymentByPatient()
    {
        return this.coPaymentByPatient.get();
    }
    public void setCoPaymentByPatient(final boolean coPaymentByPatient)
    {
        this.coPaymentByPatient.set(coPaymentByPatient);
    }
    public SimpleBooleanProperty coPaymentByPatientProperty()
    {
        return coPaymentByPatient;
    }

    /**
     * @see IPaymentOptions#getInstitution() 
     */
    @Override @XmlElement(name = "institution")
    public FXInstitution getInstitution()
    {
        // The institution and the co-payer are serialized as nested elements under the explicit
        // XML names given on their getters.
        return this.institution.getValue();
    }
    public void setInstitution(final FXInstitution institution)
    {
        this.institution.setValue(institution);
    }
    public SimpleObjectProperty<FXInstitution> institutionProperty()
    {
        return institution;
    }
    /**
     * @see IPaymentOptions#getCoPaymentPaidBy() 
     */
    @Override @XmlElement(name = "coPaymentPaidBy")
    public FXInstitution getCoPaymentPaidBy()
    {
        return this.coPaymentPaidBy.getValue();
    }
    public void setCoPaymentPaidBy(final FXInstitution coPaymentPaidBy)
    {
        this.coPaymentPaidBy.setValue(coPaymentPaidBy);
    }
    public SimpleObjectProperty<FXInstitution> coPaymentPaidByProperty()
    {
        return coPaymentPaidBy;
    }

    public void map(final Object from)
    {
        // Mapping an instance onto itself is rejected with IllegalArgumentException; any other
        // argument that is not an FXPaymentOptions fails at the first cast with ClassCastException
        // before anything is written.
        if(from == this) throw new IllegalArgumentException("Cannot map from same object");

        // The seven scalar settings are copied directly; the boxed percentage carries over a null
        // from the source unchanged.
        this.setAtTheExpenseOf(((FXPaymentOptions)from).getAtTheExpenseOf());
        this.setMaxAllowedFees(((FXPaymentOptions)from).getMaxAllowedFees());
        this.setTransportAllowance(((FXPaymentOptions)from).getTransportAllowance());
        this.setOtherSurcharges(((FXPaymentOptions)from).getOtherSurcharges());
        this.setCoPaymentByInstitute(((FXPaymentOptions)from).getCoPaymentByInstitute());
        this.setCoPaymentPercentage(((FXPaymentOptions)from).getCoPaymentPercentage());
        this.setCoPaymentByPatient(((FXPaymentOptions)from).getCoPaymentByPatient());
    }

    @Override 
    public FXPaymentOptions clone()
    {
        // clone starts from a default instance, so every setting that cloneNested leaves alone
        // stays at its default.
        FXPaymentOptions clone = new FXPaymentOptions();

        this.cloneNested(clone);
        
        return clone;
    }

    /**
     * @see FXPaymentOptions#clone
     * @param clone the clone to make a nested clone for
     */
    protected void cloneNested(final Object clone)
    {
        FXPaymentOptions typedClone = (FXPaymentOptions)clone;
        
        // The enum, the flags and the percentage are copied straight across with no further
        // cloning.
        typedClone.setAtTheExpenseOf(this.getAtTheExpenseOf());
        typedClone.setMaxAllowedFees(this.getMaxAllowedFees());
        typedClone.setTransportAllowance(this.getTransportAllowance());
        typedClone.setOtherSurcharges(this.getOtherSurcharges());
        typedClone.setCoPaymentByInstitute(this.getCoPaymentByInstitute());
        typedClone.setCoPaymentPercentage(this.getCoPaymentPercentage());
        typedClone.setCoPaymentByPatient(this.getCoPaymentByPatient());
        
        // Each institution is replaced by the object returned from FXInstitution.clone rather than
        // this instance's reference. When the source has none, the setter is skipped and the new
        // instance keeps its default null.
        FXInstitution institution = this.getInstitution();
        if(institution != null)
        {
            FXInstitution institutionClone = institution.clone();
            typedClone.setInstitution(institutionClone);
        }
        
        FXInstitution coPaymentPaidBy = this.getCoPaymentPaidBy();
        if(coPaymentPaidBy != null)
        {
            FXInstitution coPaymentPaidByClone = coPaymentPaidBy.clone();
            typedClone.setCoPaymentPaidBy(coPaymentPaidByClone);
        }
    }

    /**
     * @see IPaymentOptions#accept(Visitor)
     */
    @Override
    public <T> T accept(Visitor<T> visitor)
    {
        // accept only dispatches to visitPaymentOptions and returns whatever the visitor returns.
        return visitor.visitPaymentOptions(this);
    }

    /**
     * @see IPaymentOptions#acceptNested(Visitor)
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor)
    {
        // A non-null visitor result continues into acceptNestedInternal, which is empty here, so
        // the visible effect matches accept.
        T result = visitor.visitPaymentOptions(this);
        if(result != null)
            acceptNestedInternal(visitor);
        return result;
    }

    /**
     * There are no nested entities to visit.
     * @see #acceptNested(Visitor)
     */
    protected <T> void acceptNestedInternal(Visitor<T> visitor)
    {
    }
    
    public void buildLinkIDs()
    {
    }

    /**
     * @param linkReplacementTuples The map to store the tuples in
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
    {
        // This starts at the root by passing a null path; the protected overload leaves the map
        // unchanged.
        this.buildLinkIDs(null, linkReplacementTuples);
    }

    /**
     * @see FXPaymentOptions#buildLinkIDs(java.util.Map)
     * @param path The current link path (or null if root)
     *
     * @param linkReplacementTuples The map to store the tuples in
     */
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
    {
    }

    public List<LinkReplacementTuple> buildLinkReplacementTuples()
    {
        // This begins with a null root path and a new list; because the overload returns its list
        // untouched, callers receive an empty ArrayList that they can add to.
        return this.buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple>());
    }

    /**
     * @see #buildLinkReplacementTuples()
     */
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples)
    {
        return linkReplacementTuples;
    }

    public boolean hasChanged(final Object object)
    {
        // Comparing against another class throws IllegalArgumentException naming both objects, and
        // a null argument throws NullPointerException at getClass.
        if(!this.getClass().equals(object.getClass()))
        {
            throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
        }

        boolean changed = false;

        return changed;
    }

    @Override
    public String toString()
    {
        // toString formats the two institutions through their own toString, giving a compact line.
        return this.getClass().getSimpleName() + " [atTheExpenseOf=" + this.getAtTheExpenseOf() + ", institution=" + this.getInstitution() + ", maxAllowedFees=" + this.getMaxAllowedFees() + ", transportAllowance=" + this.getTransportAllowance() + ", otherSurcharges=" + this.getOtherSurcharges() + ", coPaymentByInstitute=" + this.getCoPaymentByInstitute() + ", coPaymentPaidBy=" + this.getCoPaymentPaidBy() + ", coPaymentPercentage=" + this.getCoPaymentPercentage() + ", coPaymentByPatient=" + this.getCoPaymentByPatient() + "]";
    }

    public String toFullString()
    {
        // toFullString passes both institutions to FXInstitution.toFullString, so the nested
        // objects appear in their detailed form while the other settings print as in toString.
        return this.getClass().getSimpleName() + " [atTheExpenseOf=" + this.getAtTheExpenseOf() + ", institution=" + FXInstitution.toFullString(this.getInstitution()) + ", maxAllowedFees=" + this.getMaxAllowedFees() + ", transportAllowance=" + this.getTransportAllowance() + ", otherSurcharges=" + this.getOtherSurcharges() + ", coPaymentByInstitute=" + this.getCoPaymentByInstitute() + ", coPaymentPaidBy=" + FXInstitution.toFullString(this.getCoPaymentPaidBy()) + ", coPaymentPercentage=" + this.getCoPaymentPercentage() + ", coPaymentByPatient=" + this.getCoPaymentByPatient() + "]";
    }

}

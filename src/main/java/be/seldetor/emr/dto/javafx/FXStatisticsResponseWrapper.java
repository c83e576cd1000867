/*
 * Holds one statistics response as JavaFX properties so that UI code can bind to it, while the
 * same data is marshalled to and from XML through JAXB and to and from JSON through Jackson.
 * Scalar fields sit in simple properties. The two lists each live twice: once as a plain list
 * returned by the getters and once as an observable list property that wraps that same list. The
 * setters replace both so the two stay in step. map copies only the scalars, clone copies deeply,
 * and the visitor and link-ID hooks do no nested work here, so they only mark where nested
 * handling would go.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IStatisticsResponseWrapper;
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
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "StatisticsResponseWrapper")
@XmlType(name = "StatisticsResponseWrapper")
@JsonTypeName("StatisticsResponseWrapper")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXStatisticsResponseWrapper implements IStatisticsResponseWrapper {

    /**
     * Upper bound on how many entries the collection form of toFullString prints before it adds an
     * ellipsis.
     */
    private static final long CUT_OFF = 31;

    /**
     * A null entity gives the literal text "null" instead of throwing, which lets the collection
     * overload map null elements safely.
     */
    public static String toFullString(final FXStatisticsResponseWrapper entity) {
        return entity != null ? entity.toFullString() : "null";
    }

    public static String toFullString(final Collection<? extends FXStatisticsResponseWrapper> entities) {
        if (entities != null) {
            // Each element is turned into its full string, null elements included, and only the
            // first CUT_OFF results are kept.
            final List<String> fullStrings = entities.stream().map(e -> FXStatisticsResponseWrapper.toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            // The ellipsis is decided from the original size, not from the trimmed list. With 40
            // entries, 31 strings plus "..." are joined. With exactly 31 entries, no ellipsis is
            // added. An empty collection yields "[]".
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
        } else {
            return "null";
        }
    }

    /**
     * Complete property of the statistic response
     */
    private final SimpleBooleanProperty complete = new SimpleBooleanProperty(this, "complete");

    /**
     * List of individual statistic response objects
     */
    private List<FXStatisticsResponseDTO> responsesValue = new ArrayList<FXStatisticsResponseDTO>();
    /**
     * The observable list wraps responsesValue, so edits made through the property land in the
     * same backing list that getResponses returns. Edits made directly on the raw list change the
     * data but are not reported to listeners of the observable list.
     */
    private final SimpleListProperty<FXStatisticsResponseDTO> responses = new SimpleListProperty<FXStatisticsResponseDTO>(this, "responses", FXCollections.<FXStatisticsResponseDTO>observableList(this.responsesValue));

    /**
     * List of message faults
     */
    private List<FXMessageFault> messageFaultsValue = new ArrayList<FXMessageFault>();
    /**
     * Built the same way as responses: the observable list wraps messageFaultsValue and shares its
     * elements.
     */
    private final SimpleListProperty<FXMessageFault> messageFaults = new SimpleListProperty<FXMessageFault>(this, "messageFaults", FXCollections.<FXMessageFault>observableList(this.messageFaultsValue));

    /**
     * Number of responders
     */
    private final SimpleObjectProperty<Integer> responders = new SimpleObjectProperty<Integer>(this, "responders");

    /**
     * Starts as the empty string rather than null, so getInputReference returns "" until it is
     * set.
     */
    private final SimpleStringProperty inputReference = new SimpleStringProperty(this, "inputReference", "");

    private final SimpleBooleanProperty vi100 = new SimpleBooleanProperty(this, "vi100");

    private final SimpleBooleanProperty vi200 = new SimpleBooleanProperty(this, "vi200");

    private final SimpleBooleanProperty vi300 = new SimpleBooleanProperty(this, "vi300");

    private final SimpleBooleanProperty vi400 = new SimpleBooleanProperty(this, "vi400");

    private final SimpleBooleanProperty vi500 = new SimpleBooleanProperty(this, "vi500");

    private final SimpleBooleanProperty vi600 = new SimpleBooleanProperty(this, "vi600");

    private final SimpleBooleanProperty vi900 = new SimpleBooleanProperty(this, "vi900");

    public FXStatisticsResponseWrapper() {
    }

    @Override
    @XmlElement
    public boolean getComplete() {
        return this.complete.get();
    }

    public void setComplete(final boolean complete) {
        this.complete.set( complete);
    }

    public SimpleBooleanProperty completeProperty() {
        return this.complete;
    }

    @Override
    @XmlElement
    public Integer getResponders() {
        // getValue returns the boxed Integer and may be null; unboxing the result without a check
        // can throw.
        return this.responders.getValue();
    }

    public void setResponders(final Integer responders) {
        this.responders.setValue( responders);
    }

    public SimpleObjectProperty<Integer> respondersProperty() {
        return this.responders;
    }

    @Override
    @XmlElement
    public String getInputReference() {
        return this.inputReference.getValue();
    }

    public void setInputReference(final String inputReference) {
        this.inputReference.setValue( inputReference);
    }

    public SimpleStringProperty inputReferenceProperty() {
        return this.inputReference;
    }

    @Override
    @XmlElement
    public boolean getVi100() {
        return this.vi100.get();
    }

    public void setVi100(final boolean vi100) {
        this.vi100.set( vi100);
    }

    public SimpleBooleanProperty vi100Property() {
        return this.vi100;
    }

    @Override
    @XmlElement
    public boolean getVi200() {
        return this.vi200.get();
    }

    public void setVi200(final boolean vi200) {
        this.vi200.set( vi200);
    }

    public SimpleBooleanProperty vi200Property() {
        return this.vi200;
    }

    @Override
    @XmlElement
    public boolean getVi300() {
        return this.vi300.get();
    }

    public void setVi300(final boolean vi300) {
        this.vi300.set( vi300);
    }

    public SimpleBooleanProperty vi300Property() {
        return this.vi300;
    }

    @Override
    @XmlElement
    public boolean getVi400() {
        return this.vi400.get();
    }

    public void setVi400(final boolean vi400) {
        this.vi400.set( vi400);
    }

    public SimpleBooleanProperty vi400Property() {
        return this.vi400;
    }

    @Override
    @XmlElement
    public boolean getVi500() {
        return this.vi500.get();
    }

    public void setVi500(final boolean vi500) {
        this.vi500.set( vi500);
    }

    public SimpleBooleanProperty vi500Property() {
        return this.vi500;
    }

    @Override
    @XmlElement
    public boolean getVi600() {
        return this.vi600.get();
    }

    public void setVi600(final boolean vi600) {
        this.vi600.set( vi600);
    }

    public SimpleBooleanProperty vi600Property() {
        return this.vi600;
    }

    @Override
    @XmlElement
    public boolean getVi900() {
        return this.vi900.get();
    }

    public void setVi900(final boolean vi900) {
        this.vi900.set( vi900);
    }

    public SimpleBooleanProperty vi900Property() {
        return this.vi900;
    }

    @Override
    @XmlElement(name = "responses")
    public List<FXStatisticsResponseDTO> getResponses() {
        // Returns the live backing list, not a copy, so callers that mutate it change this
        // object's data.
        return this.responsesValue;
    }

    public void setResponses(final List<FXStatisticsResponseDTO> responses) {
        // The plain list is replaced first and the property is then given a fresh observable
        // wrapper of the same list. This keeps getResponses and responsesProperty pointing at one
        // list. Listeners bound to the property see the list swapped out rather than edited.
        this.responsesValue = responses;
        this.responses.setValue(FXCollections.<FXStatisticsResponseDTO>observableList(responses));
    }

    public SimpleListProperty<FXStatisticsResponseDTO> responsesProperty() {
        return this.responses;
    }

    @Override
    @XmlElement(name = "messageFaults")
    public List<FXMessageFault> getMessageFaults() {
        return this.messageFaultsValue;
    }

    public void setMessageFaults(final List<FXMessageFault> messageFaults) {
        // Same two-step replacement as setResponses, keeping messageFaultsValue and the
        // messageFaults property backed by one list.
        this.messageFaultsValue = messageFaults;
        this.messageFaults.setValue(FXCollections.<FXMessageFault>observableList(messageFaults));
    }

    public SimpleListProperty<FXMessageFault> messageFaultsProperty() {
        return this.messageFaults;
    }

    /**
     * Copies the properties of an instance of the same type to this instance,
     * except the responses and message faults lists. For deep copy use the
     * {@link FXStatisticsResponseWrapper#clone()} method.
     */
    public void map(final Object from) {
        // Mapping onto itself is refused outright. Any other argument must be an
        // FXStatisticsResponseWrapper, or the casts below throw ClassCastException.
        if(from == this) {
            throw new IllegalArgumentException( "Cannot map from same object");
        }
        // Each value goes through the setters, so listeners on this instance's properties are
        // notified. The two lists are left as they were.
        this.setComplete(((FXStatisticsResponseWrapper) from).getComplete());
        this.setResponders(((FXStatisticsResponseWrapper) from).getResponders());
        this.setInputReference(((FXStatisticsResponseWrapper) from).getInputReference());
        this.setVi100(((FXStatisticsResponseWrapper) from).getVi100());
        this.setVi200(((FXStatisticsResponseWrapper) from).getVi200());
        this.setVi300(((FXStatisticsResponseWrapper) from).getVi300());
        this.setVi400(((FXStatisticsResponseWrapper) from).getVi400());
        this.setVi500(((FXStatisticsResponseWrapper) from).getVi500());
        this.setVi600(((FXStatisticsResponseWrapper) from).getVi600());
        this.setVi900(((FXStatisticsResponseWrapper) from).getVi900());
    }

    /**
     * Returns a deep copy of this object
     */
    @Override
    public FXStatisticsResponseWrapper clone() {
        // The clone starts from the no-argument constructor, with defaults and empty lists, and
        // cloneNested then overwrites every field.
        final FXStatisticsResponseWrapper clone = new FXStatisticsResponseWrapper();
        this.cloneNested(clone);
        return clone;
    }

    /**
     * Called by {@code clone()} method to perform a deep clone of the object. Nested objects are cloned first and set against the clone
     * object
     */
    protected void cloneNested(final Object clone) {
        // Scalars are copied by value. The Integer and String are immutable, so sharing them is
        // harmless.
        final FXStatisticsResponseWrapper typedClone = (FXStatisticsResponseWrapper) clone;
        typedClone.setComplete(this.getComplete());
        typedClone.setResponders(this.getResponders());
        typedClone.setInputReference(this.getInputReference());
        typedClone.setVi100(this.getVi100());
        typedClone.setVi200(this.getVi200());
        typedClone.setVi300(this.getVi300());
        typedClone.setVi400(this.getVi400());
        typedClone.setVi500(this.getVi500());
        typedClone.setVi600(this.getVi600());
        typedClone.setVi900(this.getVi900());
        final List<FXStatisticsResponseDTO> responses = this.getResponses();
        // A new list sized to the source receives a clone of each element, so the copy shares no
        // response objects with this instance.
        final List<FXStatisticsResponseDTO> responsesClone = new ArrayList<FXStatisticsResponseDTO>(responses.size());
        for(final FXStatisticsResponseDTO value : responses) {
            final FXStatisticsResponseDTO valueClone = value.clone();
            responsesClone.add(valueClone);
        }
        // Going through the setter rebuilds the clone's observable property around the new list.
        typedClone.setResponses(responsesClone);
        final List<FXMessageFault> messageFaults = this.getMessageFaults();
        // Message faults are copied element by element in the same way as responses.
        final List<FXMessageFault> messageFaultsClone = new ArrayList<FXMessageFault>(messageFaults.size());
        for(final FXMessageFault value : messageFaults) {
            final FXMessageFault valueClone = value.clone();
            messageFaultsClone.add(valueClone);
        }
        typedClone.setMessageFaults(messageFaultsClone);
    }

    /**
     * Calls the {@link Visitor#visitStatisticsResponseWrapper(FXStatisticsResponseWrapper)} method.
     */
    @Override
    public <T> T accept(final Visitor<T> visitor) {
        // Hands only this object to the visitor; nested data is not walked here.
        return visitor.visitStatisticsResponseWrapper(this);
    }

    /**
     * Calls the {@link Visitor#visitStatisticsResponseWrapper(FXStatisticsResponseWrapper)} method and
     * if the returned value is non-null, calls {@link #acceptNestedInternal(Visitor)}.
     */
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        // A null result from the visitor stops the descent. Any non-null value lets
        // acceptNestedInternal run, and the visitor's result is returned either way.
        final T result = visitor.visitStatisticsResponseWrapper(this);
        if(result != null) {
            this.acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * The code to accept a visitor of this instance's nested data structures. Called by the {@link #acceptNested(Visitor)} method.
     */
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
    }

    /**
     * Does nothing for this type: there are no link IDs to build.
     */
    public void buildLinkIDs() {
    }

    /**
     * Delegates to {@link #buildLinkIDs(String, Map)} with a {@code null} path.
     */
    public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        // A null path stands for this object as the root of the traversal.
        this.buildLinkIDs( null, linkReplacementTuples);
    }

    /**
     * The code to build the linkID properties of this instance's nested data
     * structures. Called by the {@link #buildLinkIDs(Map)} method.
     */
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    }

    /**
     * Returns a new {@code List} of {@link LinkReplacementTuple} instances;
     * this type adds none, so the list is empty.
     */
    public List<LinkReplacementTuple> buildLinkReplacementTuples() {
        // Starts the traversal at the root with a fresh, empty list that the protected overload
        // fills in and returns.
        return this.buildLinkReplacementTuples( null, new ArrayList<LinkReplacementTuple>());
    }

    /**
     * The code to build the {@code List} of {@code LinkReplacementTuple}
     * instances of this instance's nested data structures. Called by the
     * {@link #buildLinkReplacementTuples()} method.
     */
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        // Adds nothing and returns the same list it was given, so results collected by a caller
        // pass through unchanged.
        return linkReplacementTuples;
    }

    /**
     * Checks that the given object has the same type as this instance. No
     * properties are compared, so this always returns false.
     */
    public boolean hasChanged(final Object object) {
        // Class equality is strict, so an instance of a subclass counts as a different type and
        // triggers the exception.
        if(!this.getClass().equals( object.getClass())) {
            throw new IllegalArgumentException( "Cannot compare attributes between different types: " + this + ", " + object);
        }
        // No property is compared, so the result is always false once the type check passes.
        boolean changed = false;
        return changed;
    }

    @Override
    public String toString() {
        // The lists print through their own toString, and inputReference is not included in this
        // form.
        return this.getClass().getSimpleName() + " [complete=" + this.getComplete() + ", responses=" + this.getResponses() + ", messageFaults="
               + this.getMessageFaults() + ", responders=" + this.getResponders() + ", vi100=" + this.getVi100() + ", vi200=" + this.getVi200()
               + ", vi300=" + this.getVi300() + ", vi400=" + this.getVi400() + ", vi500=" + this.getVi500() + ", vi600=" + this.getVi600()
               + ", vi900=" + this.getVi900() + "]";
    }

    public String toFullString() {
        // Unlike toString, the lists print through the element types' toFullString, which caps
        // their output, and inputReference is included.
        return this.getClass().getSimpleName() + " [complete=" + this.getComplete() + ", responses=" + FXStatisticsResponseDTO.toFullString(this.getResponses()) + ", messageFaults="
               + FXMessageFault.toFullString(this.getMessageFaults()) + ", responders=" + this.getResponders() + ", inputReference=" + this.getInputReference() + ", vi100=" + this.getVi100() + ", vi200=" + this.getVi200()
               + ", vi300=" + this.getVi300() + ", vi400=" + this.getVi400() + ", vi500=" + this.getVi500() + ", vi600=" + this.getVi600()
               + ", vi900=" + this.getVi900() + "]";
    }
}

/*
 * Holds four int values, government and patient parts for ambulant care and for hospitalization,
 * each in a JavaFX integer property. The values are serialized to XML and to JSON with a @type
 * name. It has no superclass. map and clone copy the four values, and visitor calls go to
 * visitMediPrimaCoverage. The link hooks, nested visiting and hasChanged contain no per-field
 * logic. The static toFullString helpers render one coverage, or at most 31 from a collection
 * followed by an ellipsis.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IMediPrimaCoverage;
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

import javafx.beans.property.SimpleIntegerProperty;

/**
 * Entity representing a MediPrima Coverage.
 */
@XmlRootElement(name = "MediPrimaCoverage")
@XmlType(name = "MediPrimaCoverage")
@JsonTypeName(value = "MediPrimaCoverage")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMediPrimaCoverage implements IMediPrimaCoverage {

	/**
	 * A null entity renders as the text null instead of throwing.
	 */
	public static String toFullString(final FXMediPrimaCoverage entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * The maximum number of coverages that the collection helper renders before it adds an
	 * ellipsis.
	 */
	private static final long CUT_OFF = 31;

	public static String toFullString(final Collection<? extends FXMediPrimaCoverage> entities) {
		if (entities != null) {
			// Renders only the first 31 in iteration order. A collection of 32 yields 31 entries
			// and the check below appends "...", while 31 or fewer get no marker.
			List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		}
		// A null collection renders as null, whereas an empty one renders as [].
		return "null";
	}


	/*
	 * Property "ambulantGov"
	 */

	private final SimpleIntegerProperty ambulantGov = new SimpleIntegerProperty(this, "ambulantGov");

	/**
	 * The integer properties start at 0, so a new coverage reports 0 for all four values until
	 * they are set.
	 */
	@Override
	@XmlElement
	public int getAmbulantGov() {
		return ambulantGov.get();
	}

	public void setAmbulantGov(final int ambulantGov) {
		this.ambulantGov.set(ambulantGov);
	}

	public SimpleIntegerProperty ambulantGovProperty() {
		return ambulantGov;
	}

	/*
	 * Property "ambulantPatient"
	 */

	private final SimpleIntegerProperty ambulantPatient = new SimpleIntegerProperty(this, "ambulantPatient");

	@Override
	@XmlElement
	public int getAmbulantPatient() {
		return ambulantPatient.get();
	}

	public void setAmbulantPatient(final int ambulantPatient) {
		this.ambulantPatient.set(ambulantPatient);
	}

	public SimpleIntegerProperty ambulantPatientProperty() {
		return ambulantPatient;
	}

	/*
	 * Property "hospitalizationGov"
	 */

	private final SimpleIntegerProperty hospitalizationGov = new SimpleIntegerProperty(this, "hospitalizationGov");

	@Override
	@XmlElement
	public int getHospitalizationGov() {
		return hospitalizationGov.get();
	}

	public void setHospitalizationGov(final int hospitalizationGov) {
		this.hospitalizationGov.set(hospitalizationGov);
	}

	public SimpleIntegerProperty hospitalizationGovProperty() {
		return hospitalizationGov;
	}

	/*
	 * Property "hospitalizationPatient"
	 */

	private final SimpleIntegerProperty hospitalizationPatient = new SimpleIntegerProperty(this, "hospitalizationPatient");

	@Override
	@XmlElement
	public int getHospitalizationPatient() {
		return hospitalizationPatient.get();
	}

	public void setHospitalizationPatient(final int hospitalizationPatient) {
		this.hospitalizationPatient.set(hospitalizationPatient);
	}

	public SimpleIntegerProperty hospitalizationPatientProperty() {
		return hospitalizationPatient;
	}
	

	/**
	 * Mapping from itself is rejected. A source of another type fails the casts with
	 * ClassCastException, and a null source fails with NullPointerException at the first getter.
	 * The four values are primitives, so source and target share no state afterwards.
	 */
	public void map(final Object from) {

		if (from == this) {
			throw new java.lang.IllegalArgumentException("Cannot map from same object");
		}

		/*
		 * Map attributes from this entity
		 */
		this.setAmbulantGov(((FXMediPrimaCoverage)from).getAmbulantGov());
		this.setAmbulantPatient(((FXMediPrimaCoverage)from).getAmbulantPatient());
		this.setHospitalizationGov(((FXMediPrimaCoverage)from).getHospitalizationGov());
		this.setHospitalizationPatient(((FXMediPrimaCoverage)from).getHospitalizationPatient());

	}


	/**
	 * Creates a copy of the current object.
	 * 
	 * @return The cloned object
	 */
	@Override
	public FXMediPrimaCoverage clone() {
		// A new instance gets its own four properties, and cloneNested then copies the current
		// values into them.
		FXMediPrimaCoverage clone = new FXMediPrimaCoverage();
		cloneNested(clone);
		return clone;
	}
	
	/**
	 * Populates the given clone with the data of the current object.
	 * 
	 * @param clone The object to populate.
	 */
	protected void cloneNested(final Object clone) {
		
		// Subclasses pass their own instance through here, so the cast holds.
		FXMediPrimaCoverage typedClone = (FXMediPrimaCoverage) clone;
		
		/*
		 * Clone attributes from this entity
		 */
		typedClone.setAmbulantGov(this.getAmbulantGov());
		typedClone.setAmbulantPatient(this.getAmbulantPatient());
		typedClone.setHospitalizationGov(this.getHospitalizationGov());
		typedClone.setHospitalizationPatient(this.getHospitalizationPatient());
		
	}
	

	/**
	 * Accept visitor
	 * 
	 * @param visitor Visitor to accept
	 */
	@Override
	public <T> T accept(final Visitor<T> visitor) {
        return (visitor.visitMediPrimaCoverage(this));
    }
	
	/**
	 * Accept visitor, and for nested entities too if the visitor returns a non-null result.
	 * 
	 * @param visitor Visitor to accept
	 */
	@Override
	public <T> T acceptNested(final Visitor<T> visitor) {
		// The visitor runs exactly once either way, because the nested step reached on a non-null
		// result is empty here.
		final T result = visitor.visitMediPrimaCoverage(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}
	
	/**
	 * Accept visitor for nested entities.
	 * 
	 * @param visitor Visitor to accept
	 */
	protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
		
	}

	/**
	 * Does nothing, because the coverage holds no linked entities.
	 */
	public void buildLinkIDs() {
    }

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		// Starts with a null path, and the protected overload below is empty, so the map passed in
		// is left unchanged.
		buildLinkIDs(null, linkReplacementTuples);
    }

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
    	
    }

	public List<LinkReplacementTuple> buildLinkReplacementTuples() {
		// Starts with a null path and a fresh list. The protected overload returns its argument
		// untouched, so the result is always an empty list.
		return buildLinkReplacementTuples(null, new ArrayList<>());
    }

    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
    	return linkReplacementTuples;
    }
	
	/**
	 * Compare the current object with the given object. The given object may not be "
	 * <code>null</code>".
	 * 
	 * @param object The object to compare with
	 * @return <code>true</code> if the current object differs from the given object.
	 */
	public boolean hasChanged(final Object object) {
		
		// A null argument throws NullPointerException at getClass. The classes must match exactly,
		// so a subclass instance is rejected.
		if (!this.getClass().equals(object.getClass())) {
			throw new java.lang.IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}

		// No field comparison follows, so any object of the same class yields false.
		boolean changed = false;
		
		return changed;
	}
	
	@Override
	public String toString() {
		// Gives the same text as toFullString. A new instance prints as "FXMediPrimaCoverage
		// [ambulantGov=0, ambulantPatient=0, hospitalizationGov=0, hospitalizationPatient=0]".
		return this.getClass().getSimpleName() + " [ambulantGov=" + getAmbulantGov() + ", ambulantPatient=" + getAmbulantPatient() + ", hospitalizationGov=" + getHospitalizationGov() + ", hospitalizationPatient=" + getHospitalizationPatient() + "]";
	}
	
	public String toFullString() {
		return this.getClass().getSimpleName() + " [ambulantGov=" + getAmbulantGov() + ", ambulantPatient=" + getAmbulantPatient() + ", hospitalizationGov=" + getHospitalizationGov() + ", hospitalizationPatient=" + getHospitalizationPatient() + "]";
	}

	
}

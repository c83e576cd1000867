/*
 * Pairs a patient with a health insurance as one entry of an insurance change report. The pair is
 * exposed as JavaFX properties and serialised by JAXB and Jackson under the type name
 * HealthInsuranceChangeReportEntry. The entry has no fields of its own to sync or compare: map
 * only refuses self-mapping, the link-building methods do nothing, and hasChanged always reports
 * no change for an object of the same class. Cloning deep-copies both referenced objects, and the
 * static toFullString helpers give null-tolerant, length-capped text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IHealthInsuranceChangeReportEntry;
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

@XmlRootElement(name="HealthInsuranceChangeReportEntry")
@XmlType(name="HealthInsuranceChangeReportEntry")
@JsonTypeName(value = "HealthInsuranceChangeReportEntry")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXHealthInsuranceChangeReportEntry implements IHealthInsuranceChangeReportEntry
{
	/**
	 * Maximum number of entries the collection toFullString prints before marking the rest with
	 * "...".
	 */
	private static final long CUT_OFF = 31;

	/* ========================================================================
	 * Static methods
	 * ---------------------------------------------------------------------- */

	public static String toFullString(final FXHealthInsuranceChangeReportEntry entity)
	{
		// A null entry prints as the text "null" instead of throwing.
		return entity != null ? entity.toFullString() : "null";
	}

	public static String toFullString(final Collection<? extends FXHealthInsuranceChangeReportEntry> entities)
	{
		if(entities != null)
		{
			// For example, 40 entries give 31 strings and the size check then appends "...".
			// Exactly 31 entries give 31 strings and no marker.
			final List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if(entities.size() > CUT_OFF)
			{
				fullStrings.add("...");
			}
			// The result looks like "[a, b, ...]"; an empty collection gives "[]".
			return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
		}
		// A null collection prints as "null".
		return "null";
	}

	/* ========================================================================
	* Members
	* ---------------------------------------------------------------------- */

	private final SimpleObjectProperty<FXPatient> patient = new SimpleObjectProperty<>(this, "patient");

	private final SimpleObjectProperty<FXHealthInsurance> healthInsurance = new SimpleObjectProperty<>(this, "healthInsurance");

    /* ========================================================================
	 * Setter(s) and Getter(s)
	 * ---------------------------------------------------------------------- */

	/**
	 * @see IHealthInsuranceChangeReportEntry#getPatient()
	 *
	 */
	@Override
	@XmlElement(name = "patient")
	public FXPatient getPatient()
	{
		return patient.getValue();
	}

	/**
	 * @see #getPatient()
	 *
	 */
	public void setPatient(final FXPatient patient)
	{
		this.patient.setValue(patient);
	}

	/**
	 * @see #getPatient()
	 *
	 */
	public SimpleObjectProperty<FXPatient> patientProperty()
	{
		return patient;
	}

	/**
	 * @see IHealthInsuranceChangeReportEntry#getHealthInsurance()
	 *
	 */
	@Override
	@XmlElement(name = "healthInsurance")
	public FXHealthInsurance getHealthInsurance()
	{
		return healthInsurance.getValue();
	}

	/**
	 * @see #getHealthInsurance()
	 *
	 */
	public void setHealthInsurance(final FXHealthInsurance healthInsurance)
	{
		this.healthInsurance.setValue(healthInsurance);
	}

	/**
	 * @see #getHealthInsurance()
	 *
	 */
	public SimpleObjectProperty<FXHealthInsurance> healthInsuranceProperty()
	{
		return healthInsurance;
	}

    /* ========================================================================
     * Utility methods
     * ---------------------------------------------------------------------- */

	public void map(final Object from)
	{
		if(from == this)
		{
			// Mapping onto itself is refused. Any other object is accepted and nothing is copied,
			// since the entry has no fields that map transfers.
			throw new IllegalArgumentException("Cannot map from same object");
		}
	}

	@Override
	public FXHealthInsuranceChangeReportEntry clone()
	{
		final FXHealthInsuranceChangeReportEntry clone = new FXHealthInsuranceChangeReportEntry();
		cloneNested(clone);
		return clone;
	}

	protected void cloneNested(final Object clone)
	{
		final FXHealthInsuranceChangeReportEntry typedClone = (FXHealthInsuranceChangeReportEntry)clone;
		final FXPatient patient = getPatient();
		if(patient != null)
		{
			// Each referenced object is cloned through its own clone, so the copy does not share
			// the patient or insurance instance. A null reference leaves the clone's property
			// null.
			FXPatient patientClone = patient.clone();
			typedClone.setPatient(patientClone);
		}
		final FXHealthInsurance healthInsurance = getHealthInsurance();
		if(healthInsurance != null)
		{
			FXHealthInsurance healthInsuranceClone = healthInsurance.clone();
			typedClone.setHealthInsurance(healthInsuranceClone);
		}
	}

	@Override
	public <T> T accept(Visitor<T> visitor)
	{
		return visitor.visitHealthInsuranceChangeReportEntry(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor)
	{
		// A null result from the visitor stops the descent; acceptNestedInternal visits nothing in
		// this class.
		T result = visitor.visitHealthInsuranceChangeReportEntry(this);
		if(result != null)
		{
			acceptNestedInternal(visitor);
		}
		return result;
	}

	protected <T> void acceptNestedInternal(Visitor<T> visitor)
	{}

	public void buildLinkIDs()
	{}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
	{
		// Starts at the root path, given as null; the path-based version here adds nothing.
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
	{}

	public List<LinkReplacementTuple> buildLinkReplacementTuples()
	{
		// Starts from a fresh list and, with no links of its own, returns it empty.
		return buildLinkReplacementTuples(null, new ArrayList<>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples)
	{
		return linkReplacementTuples;
	}

	public boolean hasChanged(final Object object)
	{
		// object must not be null, or getClass() throws NullPointerException. An object of another
		// class is rejected, with both objects' text in the message.
		if(!getClass().equals(object.getClass()))
		{
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}

		final boolean changed = false;

		// With no attributes to compare, any object of the same class counts as unchanged.
		return changed;
	}

	@Override
	public String toString()
	{
		// Nested objects print through their own toString; toFullString uses their full form
		// instead.
		return getClass().getSimpleName() + " [patient=" + getPatient() + ", healthInsurance=" + getHealthInsurance() + "]";
	}

	public String toFullString()
	{
		return getClass().getSimpleName() + " [patient=" + FXPatient.toFullString(getPatient()) + ", healthInsurance=" + FXHealthInsurance.toFullString(getHealthInsurance()) + "]";
	}
}

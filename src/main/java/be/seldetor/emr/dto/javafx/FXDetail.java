/*
 * Detail entry with a code, a location and a message, held as JavaFX string properties and
 * serialised to XML, and to JSON with its type name in an "@type" property. It follows the same
 * map/clone/visitor/link-ID protocol as the record items, but its link and nested-visit hooks do
 * nothing, because it has no links. Static helpers render one detail or a collection of details,
 * returning the text "null" for null.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IDetail;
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

import javafx.beans.property.SimpleStringProperty;

@SuppressWarnings("PMD.CommentRequired")
@XmlRootElement(name = "Detail")
@XmlType(name = "Detail")
@JsonTypeName("Detail")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class FXDetail implements IDetail
{
	public static String toFullString(final FXDetail entity)
	{
		return (entity != null ? entity.toFullString() : "null");
	}

	/**
	 * Limits how many entries a collection rendering lists; 40 details give 31 rendered entries
	 * followed by "...".
	 */
	private static final long CUT_OFF = 31;
	public static String toFullString(final Collection<? extends FXDetail> entities)
	{
		if (entities != null) {
			// Null elements render as "null" through the single-entity helper, and limit stops the
			// stream after CUT_OFF entries.
			final List<String> fullStrings = entities.stream()
				.map((e) -> toFullString(e))
				.limit(CUT_OFF)
				.collect(Collectors.toList());
			if (entities.size() > CUT_OFF) {
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		}
		return "null";
	}

	private final SimpleStringProperty detailCode = new SimpleStringProperty(this, "detailCode", "");
	@XmlElement @Override
	public String getDetailCode()
	{
		return detailCode.getValue();
	}
	public void setDetailCode(final String detailCode)
	{
		this.detailCode.setValue(detailCode);
	}
	public SimpleStringProperty detailCodeProperty()
	{
		return detailCode;
	}

	private final SimpleStringProperty location = new SimpleStringProperty(this, "location", "");
	@XmlElement @Override
	public String getLocation()
	{
		return location.getValue();
	}
	public void setLocation(final String location)
	{
		this.location.setValue(location);
	}
	public SimpleStringProperty locationProperty()
	{
		return location;
	}

	private final SimpleStringProperty message = new SimpleStringProperty(this, "message", "");
	@XmlElement @Override
	public String getMessage()
	{
		return message.getValue();
	}
	public void setMessage(final String message)
	{
		this.message.setValue(message);
	}
	public SimpleStringProperty messageProperty()
	{
		return message;
	}

	public void map(final Object from)
	{
		// Mapping an object onto itself throws IllegalArgumentException; a from that is not an
		// FXDetail fails with ClassCastException.
		if (from == this) {
			throw new IllegalArgumentException("Cannot map from same object");
		}
		setDetailCode(((FXDetail) from).getDetailCode());
		setLocation(((FXDetail) from).getLocation());
		setMessage(((FXDetail) from).getMessage());
	}

	@Override
	public FXDetail clone()
	{
		// Builds a fresh FXDetail and fills it through cloneNested, so a subclass that does not
		// override clone would get a plain FXDetail.
		final FXDetail clone = new FXDetail();
		cloneNested(clone);
		return clone;
	}

	protected void cloneNested(final Object clone)
	{
		final FXDetail typedClone = (FXDetail) clone;
		typedClone.setDetailCode(getDetailCode());
		typedClone.setLocation(getLocation());
		typedClone.setMessage(getMessage());
	}

	@Override
	public <T> T accept(final Visitor<T> visitor)
	{
		return visitor.visitDetail(this);
	}

	@Override
	public <T> T acceptNested(final Visitor<T> visitor)
	{
		final T result = visitor.visitDetail(this);
		// A null visitor result skips acceptNestedInternal, which has nothing to visit here
		// anyway.
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return(result);
	}

	protected <T> void acceptNestedInternal(final Visitor<T> visitor)
	{
		// Nothing to do
	}

	public void buildLinkIDs()
	{
		// Nothing to do
	}

	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
	{
		// Public entry point: it starts with a null path, so property keys carry no prefix.
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(
		final String path,
		final Map<String, List<LinkReplacementTuple>> linkReplacementTuples
	)
	{
		// Nothing to do
	}

	public List<LinkReplacementTuple> buildLinkReplacementTuples()
	{
		// Starts from a new empty list, which the protected variant fills and returns.
		return buildLinkReplacementTuples(null, new ArrayList<>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(
		final String path,
		final List<LinkReplacementTuple> linkReplacementTuples
	)
	{
		return linkReplacementTuples;
	}

	public boolean hasChanged(final Object object)
	{
		// Only the exact same runtime class is accepted, so a subclass instance throws too; a null
		// object fails with NullPointerException.
		if (!getClass().equals(object.getClass())) {
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}
		// No attributes are compared, so this always reports no change
		boolean changed = false;
		return(changed);
	}

	@Override
	public String toString()
	{
		// Prints only the class name with empty brackets, e.g. "FXDetail []", leaving the fields
		// to toFullString.
		return "" + getClass().getSimpleName() + " []";
	}

	public String toFullString()
	{
		// Includes all three fields, e.g. "FXDetail [detailCode=..., location=..., message=...]".
		return "" + getClass().getSimpleName() + " [detailCode=" + getDetailCode() + ", location=" + getLocation() + ", message=" + getMessage() + "]";
	}

}

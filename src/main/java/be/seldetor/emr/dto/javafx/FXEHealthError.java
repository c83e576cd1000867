/*
 * Carries one eHealth fault (code, message, URL and source) as bindable string properties,
 * serialized to XML and JSON as EHealthError with the type name stored in an @type property. It
 * offers the same copy, clone, visit, link-building and change-check operations as the other FX
 * data objects. Because it has no nested entities or links, the link-building methods do nothing
 * and nested visiting ends at this object. The static toFullString helpers render a single error,
 * or a capped collection of errors, for logging.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IEHealthError;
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

@XmlRootElement(name = "EHealthError")
@XmlType(name = "EHealthError")
@JsonTypeName("EHealthError")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXEHealthError implements IEHealthError
{
	/**
	 * The largest number of entries that toFullString renders for a collection before the
	 * remainder is replaced by an ellipsis.
	 */
	private static final long CUT_OFF = 31L;

	public static String toFullString(final FXEHealthError entity)
	{
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * The stream is cut to CUT_OFF items first and the size is checked afterwards. So 40 errors
	 * give 31 entries plus "...", exactly 31 give no ellipsis, an empty collection gives "[]", and
	 * null elements appear as null.
	 */
	public static String toFullString(final Collection<? extends FXEHealthError> entities)
	{
		if (entities != null)
		{
			List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
			if (entities.size() > CUT_OFF)
			{
				fullStrings.add("...");
			}
			return "[" + String.join(", ", fullStrings) + "]";
		}
		else
		{
			return "null";
		}
	}

	/**
	 * All four properties start as empty strings, so getters on a fresh instance return "" rather
	 * than null.
	 */
	private final SimpleStringProperty	faultCode	= new SimpleStringProperty(this, "faultCode", "");
	private final SimpleStringProperty	faultMessage = new SimpleStringProperty(this, "faultMessage", "");
	private final SimpleStringProperty	faultUrl	= new SimpleStringProperty(this, "faultUrl", "");
	private final SimpleStringProperty	source		= new SimpleStringProperty(this, "source", "");

	@Override
	@XmlElement
	public String getFaultCode()
	{
		return faultCode.getValue();
	}

	public void setFaultCode(final String faultCode)
	{
		this.faultCode.setValue(faultCode);
	}

	public SimpleStringProperty faultCodeProperty()
	{
		return faultCode;
	}

	@Override
	@XmlElement
	public String getFaultMessage()
	{
		return faultMessage.getValue();
	}

	public void setFaultMessage(final String faultMessage)
	{
		this.faultMessage.setValue(faultMessage);
	}

	public SimpleStringProperty faultMessageProperty()
	{
		return faultMessage;
	}

	@Override
	@XmlElement
	public String getFaultUrl()
	{
		return faultUrl.getValue();
	}

	public void setFaultUrl(final String faultUrl)
	{
		this.faultUrl.setValue(faultUrl);
	}

	public SimpleStringProperty faultUrlProperty()
	{
		return faultUrl;
	}

	@Override
	@XmlElement
	public String getSource()
	{
		return source.getValue();
	}

	public void setSource(final String source)
	{
		this.source.setValue(source);
	}

	public SimpleStringProperty sourceProperty()
	{
		return source;
	}

	/**
	 * Mapping onto itself is rejected. Any other argument must be an FXEHealthError, and a null
	 * argument fails with NullPointerException at the first getter.
	 */
	public void map(final Object from)
	{
		if (from == this)
		{
			throw new IllegalArgumentException("Cannot map from same object");
		}
		this.setFaultCode(((FXEHealthError) from).getFaultCode());
		this.setFaultMessage(((FXEHealthError) from).getFaultMessage());
		this.setFaultUrl(((FXEHealthError) from).getFaultUrl());
		this.setSource(((FXEHealthError) from).getSource());
	}

	@Override
	public FXEHealthError clone()
	{
		FXEHealthError clone = new FXEHealthError();
		cloneNested(clone);
		return clone;
	}

	protected void cloneNested(final Object clone)
	{
		FXEHealthError typedClone = (FXEHealthError) clone;
		typedClone.setFaultCode(this.getFaultCode());
		typedClone.setFaultMessage(this.getFaultMessage());
		typedClone.setFaultUrl(this.getFaultUrl());
		typedClone.setSource(this.getSource());
	}

	@Override
	public <T> T accept(Visitor<T> visitor)
	{
		return visitor.visitEHealthError(this);
	}

	/**
	 * A null result from visitEHealthError skips acceptNestedInternal, which is empty here in any
	 * case.
	 */
	@Override
	public <T> T acceptNested(Visitor<T> visitor)
	{
		T result = visitor.visitEHealthError(this);
		if (result != null)
		{
			acceptNestedInternal(visitor);
		}
		return result;
	}

	protected <T> void acceptNestedInternal(Visitor<T> visitor)
	{
	}

	public void buildLinkIDs()
	{
	}

	/**
	 * Passes a null path to the overload, which ignores both arguments, so the map is left exactly
	 * as it was passed in.
	 */
	public void buildLinkIDs(final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
	{
		buildLinkIDs(null, linkReplacementTuples);
	}

	protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
	{
	}

	/**
	 * Returns a new empty list, because the protected overload hands back the list it receives
	 * without changing it.
	 */
	public List<LinkReplacementTuple> buildLinkReplacementTuples()
	{
		return buildLinkReplacementTuples(null, new ArrayList<>());
	}

	protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples)
	{
		return linkReplacementTuples;
	}

	/**
	 * The argument's class must match exactly, otherwise IllegalArgumentException is thrown, and a
	 * null argument throws NullPointerException. For a matching class the result is always false,
	 * because no field is compared.
	 */
	public boolean hasChanged(final Object object)
	{
		if (!this.getClass().equals(object.getClass()))
		{
			throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}

		boolean changed = false;
		return changed;
	}

	/**
	 * Shows no field values; toFullString is the variant that lists them.
	 */
	@Override
	public String toString()
	{
		return this.getClass().getSimpleName() + " []";
	}

	public String toFullString()
	{
		return this.getClass().getSimpleName() + " [faultCode=" + getFaultCode() + ", faultMessage=" + getFaultMessage() + ", faultUrl="
				+ getFaultUrl() + ", source=" + getSource() + "]";
	}
}

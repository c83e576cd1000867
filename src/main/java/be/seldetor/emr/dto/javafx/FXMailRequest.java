/*
 * Holds the recipient, subject and body of a mail request as JavaFX string properties, serialized
 * to XML and to JSON with a @type name. It has no superclass, so map, clone with cloneNested,
 * visitor acceptance and the link-building hooks begin their chains here, and subclasses can
 * override them. The link hooks carry no logic: buildLinkIDs does nothing and
 * buildLinkReplacementTuples returns the list it is given. hasChanged only checks the type. The
 * static toFullString helpers render one request, or a bounded collection, as text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IMailRequest;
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

/**
 * Entity representing a Mail Request.
 */
@XmlRootElement(name = "MailRequest")
@XmlType(name = "MailRequest")
@JsonTypeName(value = "MailRequest")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXMailRequest implements IMailRequest {

	/**
	 * A null entity renders as the text null instead of throwing.
	 */
	public static String toFullString(final FXMailRequest entity) {
		return entity != null ? entity.toFullString() : "null";
	}

	/**
	 * The maximum number of requests that the collection helper renders before it adds an
	 * ellipsis.
	 */
	private static final long CUT_OFF = 31;

	public static String toFullString(final Collection<? extends FXMailRequest> entities) {
		if (entities != null) {
			// limit keeps the first 31 renderings in the collection's iteration order. With 40
			// requests the list holds 31 entries and the check below appends "...", giving 32
			// parts. With exactly 31 requests no marker is added.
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
	 * Property "recipient"
	 */

	private final SimpleStringProperty recipient = new SimpleStringProperty(this, "recipient", "");

	@Override
	@XmlElement
	public String getRecipient() {
		return recipient.getValue();
	}

	public void setRecipient(final String recipient) {
		this.recipient.setValue(recipient);
	}

	public SimpleStringProperty recipientProperty() {
		return recipient;
	}

	/*
	 * Property "subject"
	 */

	private final SimpleStringProperty subject = new SimpleStringProperty(this, "subject", "");

	@Override
	@XmlElement
	public String getSubject() {
		return subject.getValue();
	}

	public void setSubject(final String subject) {
		this.subject.setValue(subject);
	}

	public SimpleStringProperty subjectProperty() {
		return subject;
	}

	/*
	 * Property "body"
	 */

	private final SimpleStringProperty body = new SimpleStringProperty(this, "body", "");

	@Override
	@XmlElement
	public String getBody() {
		return body.getValue();
	}

	public void setBody(final String body) {
		this.body.setValue(body);
	}

	public SimpleStringProperty bodyProperty() {
		return body;
	}
	

	/**
	 * Mapping from itself is rejected. Any other object that is not a FXMailRequest fails the
	 * casts with ClassCastException, and a null source fails with NullPointerException at the
	 * first getter.
	 */
	public void map(final Object from) {

		if (from == this) {
			throw new java.lang.IllegalArgumentException("Cannot map from same object");
		}

		/*
		 * Map attributes from this entity
		 */
		this.setRecipient(((FXMailRequest)from).getRecipient());
		this.setSubject(((FXMailRequest)from).getSubject());
		this.setBody(((FXMailRequest)from).getBody());

	}


	/**
	 * Creates a copy of the current object.
	 * 
	 * @return The cloned object
	 */
	@Override
	public FXMailRequest clone() {
		FXMailRequest clone = new FXMailRequest();
		cloneNested(clone);
		return clone;
	}
	
	/**
	 * Populates the given clone with the data of the current object.
	 * 
	 * @param clone The object to populate.
	 */
	protected void cloneNested(final Object clone) {
		
		// Subclasses pass their own instance through here, so the cast holds. The strings are
		// copied into the clone's own properties.
		FXMailRequest typedClone = (FXMailRequest) clone;
		
		/*
		 * Clone attributes from this entity
		 */
		typedClone.setRecipient(this.getRecipient());
		typedClone.setSubject(this.getSubject());
		typedClone.setBody(this.getBody());
		
	}
	

	/**
	 * Accept visitor
	 * 
	 * @param visitor Visitor to accept
	 */
	@Override
	public <T> T accept(final Visitor<T> visitor) {
        return (visitor.visitMailRequest(this));
    }
	
	/**
	 * Accept visitor, and for nested entities too if the visitor returns a non-null result.
	 * 
	 * @param visitor Visitor to accept
	 */
	@Override
	public <T> T acceptNested(final Visitor<T> visitor) {
		final T result = visitor.visitMailRequest(this);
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
		// so a subclass instance compared with a base instance is rejected.
		if (!this.getClass().equals(object.getClass())) {
			throw new java.lang.IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
		}

		// No field comparison follows, so any object of the same class yields false.
		boolean changed = false;
		
		return changed;
	}
	
	@Override
	public String toString() {
		// Gives only the class name with empty brackets, for example "FXMailRequest []".
		// toFullString is the form that shows the three fields.
		return this.getClass().getSimpleName() + " []";
	}
	
	public String toFullString() {
		return this.getClass().getSimpleName() + " [recipient=" + getRecipient() + ", subject=" + getSubject() + ", body=" + getBody() + "]";
	}

	
}

/*
 * Holds one log entry as seven JavaFX properties so UI bindings can observe level, message, stack
 * trace, source class and method, logger name and timestamp, while the JAXB and Jackson
 * annotations let the same object be written as a "LogRecord" element or as JSON tagged with
 * "@type". Values change only through the setters or the exposed property objects; map and clone
 * copy all seven values through those setters, so listeners on the target see each change. The
 * visitor, link-ID and link-tuple methods give the record the same shape as other DTOs but follow
 * no relations, so they visit only this object and leave their inputs unchanged.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.ILogRecord;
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

import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;

@XmlRootElement(name = "LogRecord")
@XmlType(name = "LogRecord")
@JsonTypeName(value = "LogRecord")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
	include = JsonTypeInfo.As.PROPERTY,
	property = "@type")
public class FXLogRecord implements ILogRecord {

  /**
	* Maximum number of entries shown when logging collections.
	*/
  private static final long CUT_OFF = 31;

  // Null-safe helper for toFullString()
  public static String toFullString(final FXLogRecord entity) {
	return entity != null ? entity.toFullString() : "null";
  }

  @SuppressWarnings("unchecked")
  public static String toFullString(final Collection<? extends FXLogRecord > entities) {
	if(entities != null) {
	  // Each element goes through the null-safe overload, so null elements print as null, and
	  // limit keeps at most 31 strings; for example 40 records give 31 entries followed by "...",
	  // exactly 31 give no marker, and an empty collection gives "[]".
	  final List<String> fullStrings = entities.stream()
			.map(e -> toFullString(e))
			.limit(CUT_OFF)
			.collect(Collectors.toList());
	  if(entities.size() > CUT_OFF) {
		fullStrings.add("...");
	  }
	  return new StringBuilder()
			.append("[")
			.append(String.join(", ", fullStrings))
			.append("]")
			.toString();
	} else {
	  // A null collection gives the bare text null, without brackets.
	  return "null";
	}
  }

  /**
   * Each string property starts as an empty string rather than null, so the getters return ""
   * until a value is set; the bean and name arguments identify the property to listeners.
   */
  private final SimpleStringProperty level = new SimpleStringProperty(this, "level", "");

  private final SimpleStringProperty message = new SimpleStringProperty(this, "message", "");

  private final SimpleStringProperty stacktrace = new SimpleStringProperty(this, "stacktrace", "");

  private final SimpleStringProperty sourceClassName = new SimpleStringProperty(this, "sourceClassName", "");

  private final SimpleStringProperty sourceMethodName = new SimpleStringProperty(this, "sourceMethodName", "");

  private final SimpleStringProperty loggerName = new SimpleStringProperty(this, "loggerName", "");

  /**
   * Defaults to 0 until setTimestamp is called.
   */
  private final SimpleLongProperty timestamp = new SimpleLongProperty(this, "timestamp");

  /**
   * JAXB serialises the annotated getters, not the private fields, each as its own child element.
   */
  @Override
  @XmlElement
  public String getLevel() {
	return level.getValue();
  }

  public void setLevel(final String level) {
	this.level.setValue(level);
  }

  /**
   * Returns the backing field itself, so binding to it or setting it changes this record directly,
   * exactly as setLevel would.
   */
  public SimpleStringProperty levelProperty() {
	return level;
  }

  @Override
  @XmlElement
  public String getMessage() {
	return message.getValue();
  }

  public void setMessage(final String message) {
	this.message.setValue(message);
  }

  public SimpleStringProperty messageProperty() {
	return message;
  }

  @Override
  @XmlElement
  public String getStacktrace() {
	return stacktrace.getValue();
  }

  public void setStacktrace(final String stacktrace) {
	this.stacktrace.setValue(stacktrace);
  }

  public SimpleStringProperty stacktraceProperty() {
	return stacktrace;
  }

  @Override
  @XmlElement
  public String getSourceClassName() {
	return sourceClassName.getValue();
  }

  public void setSourceClassName(final String sourceClassName) {
	this.sourceClassName.setValue(sourceClassName);
  }

  public SimpleStringProperty sourceClassNameProperty() {
	return sourceClassName;
  }

  @Override
  @XmlElement
  public String getSourceMethodName() {
	return sourceMethodName.getValue();
  }

  public void setSourceMethodName(final String sourceMethodName) {
	this.sourceMethodName.setValue(sourceMethodName);
  }

  public SimpleStringProperty sourceMethodNameProperty() {
	return sourceMethodName;
  }

  @Override
  @XmlElement
  public String getLoggerName() {
	return loggerName.getValue();
  }

  public void setLoggerName(final String loggerName) {
	this.loggerName.setValue(loggerName);
  }

  public SimpleStringProperty loggerNameProperty() {
	return loggerName;
  }

  @Override
  @XmlElement
  public long getTimestamp() {
	return timestamp.get();
  }

  public void setTimestamp(final long timestamp) {
	this.timestamp.set(timestamp);
  }

  public SimpleLongProperty timestampProperty() {
	return timestamp;
  }

  /**
	* Copies all attributes from the given log record.
	*/
  @SuppressWarnings("unchecked")
  public void map(final Object from) {
	// Mapping a record onto itself is rejected before any field is touched.
	if(from == this) {
	  throw new IllegalArgumentException("Cannot map from same object");
	}
	// Every cast assumes an FXLogRecord; any other type fails with ClassCastException here, before
	// any field has changed.
	this.setLevel(((FXLogRecord) from).getLevel());
	this.setMessage(((FXLogRecord) from).getMessage());
	this.setStacktrace(((FXLogRecord) from).getStacktrace());
	this.setSourceClassName(((FXLogRecord) from).getSourceClassName());
	this.setSourceMethodName(((FXLogRecord) from).getSourceMethodName());
	this.setLoggerName(((FXLogRecord) from).getLoggerName());
	this.setTimestamp(((FXLogRecord) from).getTimestamp());
  }

  @Override
  public FXLogRecord clone() {
	// The clone gets its own property objects, and all copied values are strings or a long, so
	// later changes to either record do not reach the other.
	final FXLogRecord clone = new FXLogRecord();
	cloneNested(clone);
	return clone;
  }

  protected void cloneNested(final Object clone) {
	final FXLogRecord typedClone = (FXLogRecord) clone;
	typedClone.setLevel(this.getLevel());
	typedClone.setMessage(this.getMessage());
	typedClone.setStacktrace(this.getStacktrace());
	typedClone.setSourceClassName(this.getSourceClassName());
	typedClone.setSourceMethodName(this.getSourceMethodName());
	typedClone.setLoggerName(this.getLoggerName());
	typedClone.setTimestamp(this.getTimestamp());
  }

  @Override
  public <T> T accept(Visitor<T> visitor) {
	return visitor.visitLogRecord(this);
  }

  @Override
  public <T> T acceptNested(Visitor<T> visitor) {
	// A null result from the visitor stops descent, so acceptNestedInternal runs only when the
	// visitor returned something; that hook is empty here, so both paths return the visitor's
	// result.
	final T result =  visitor.visitLogRecord(this);
	if (result != null) {
	  acceptNestedInternal(visitor);
	}
	return result;
  }

  protected <T> void acceptNestedInternal(Visitor<T> visitor) {
  }

/**
	* Build linkIDs of all relations.
	*/
  public void buildLinkIDs() {}

  /**
	* Build linkIDs using the specified linkReplacementTuples.
	*/
  public void buildLinkIDs(final Map<String, List<LinkReplacementTuple >> linkReplacementTuples) {
	// Starts at the root with a null path; the overload it calls has an empty body here, so the
	// map is neither read nor changed.
	buildLinkIDs(null, linkReplacementTuples);
  }

  /**
	* Build linkIDs using the specified linkReplacementTuples.
	*/
  protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple >> linkReplacementTuples) {}

  /**
	* Gathers all nested link replacement tuples.
	*
	* @return a list of all gathered linkReplacementTuples
	*/
  public List<LinkReplacementTuple > buildLinkReplacementTuples() {
	// Seeds a new empty list; because the protected overload returns it unchanged, the caller
	// always receives an empty, modifiable ArrayList.
	return buildLinkReplacementTuples(null, new ArrayList<LinkReplacementTuple >());
  }

  /**
	* Gathers all nested link replacement tuples.
	*
	* @return a list of all gathered linkReplacementTuples
	*/
  protected List<LinkReplacementTuple > buildLinkReplacementTuples(final String path,
		final List<LinkReplacementTuple > linkReplacementTuples) {
	return linkReplacementTuples;
  }

  /**
	* Compare two logRecord.
	*
	* @param object the record to compare with
	* @return true if difference found
	*/
  public boolean hasChanged(final Object object) {
	// Only records of exactly the same runtime class are accepted, so a subclass instance counts
	// as a different type and raises IllegalArgumentException. After this check no attribute is
	// compared, and the result is false.
	if(!(this.getClass().equals(object.getClass()))) {
	  throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
	}
	boolean changed = false;
	return changed;
  }

  @Override
  public String toString() {
	// The short form shows only the timestamp, for example FXLogRecord [timestamp=0] for a fresh
	// record, leaving message and stack trace out of ordinary string output.
	return new StringBuilder()
		  .append(this.getClass().getSimpleName())
		  .append(" [")
		  .append("timestamp=").append(this.getTimestamp())
		  .append("]")
		  .toString();
  }

  public String toFullString() {
	// The full form lists every field in a fixed order, for example FXLogRecord [level=, message=,
	// ..., timestamp=0] for a fresh record; a string set to null prints as null.
	return new StringBuilder()
		  .append(this.getClass().getSimpleName())
		  .append(" [")
		  .append("level=").append(this.getLevel())
		  .append(", message=").append(this.getMessage())
		  .append(", stacktrace=").append(this.getStacktrace())
		  .append(", sourceClassName=").append(this.getSourceClassName())
		  .append(", sourceMethodName=").append(this.getSourceMethodName())
		  .append(", loggerName=").append(this.getLoggerName())
		  .append(", timestamp=").append(this.getTimestamp())
		  .append("]")
		  .toString();
  }
}

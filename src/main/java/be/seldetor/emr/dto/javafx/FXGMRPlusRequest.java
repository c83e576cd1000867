/*
 * Carries three lists for a GMRPlus request: parameter set ids, indications and enrollment codes.
 * Each is exposed both as a plain List for JAXB and Jackson and as a JavaFX SimpleListProperty for
 * binding. Every list field pairs a backing ArrayList with a property whose observable list wraps
 * that same backing list, and each setter replaces both together. map and cloneNested copy list
 * contents element by element rather than sharing list instances, so source and target stay
 * independent. Visiting stops at this node, the link-ID methods do nothing, and hasChanged never
 * reports a change.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IGMRPlusRequest;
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

import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "GMRPlusRequest")
@XmlType(name = "GMRPlusRequest")
@JsonTypeName("GMRPlusRequest")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class FXGMRPlusRequest
  implements IGMRPlusRequest
{
  /**
   * Caps the entries shown by the collection toFullString.
   */
  private static final long CUT_OFF = 31L;
  
  public static String toFullString(FXGMRPlusRequest entity)
  {
    return entity != null ? entity.toFullString() : "null";
  }
  
  public static String toFullString(Collection<? extends FXGMRPlusRequest> entities)
  {
    if (entities != null)
    {
      // Renders at most 31 entities. A collection of exactly 31 gets no "..." marker; one of 32
      // gets 31 entries followed by "...".
      List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
      if (entities.size() > CUT_OFF) {
        fullStrings.add("...");
      }
      return "[" + String.join(", ", fullStrings) + "]";
    }
    return "null";
  }
  
  /**
   * getParameterSetIds returns this backing list directly, and the property below wraps the same
   * list, so both views see the same elements. Changes made through the returned plain list are
   * not reported to the property's listeners, because only the observable wrapper fires events.
   */
  private List<Long> parameterSetIdsValue = new ArrayList<>();
	private final SimpleListProperty<Long> parameterSetIds = new SimpleListProperty<>(this, "parameterSetIds", FXCollections.observableList(parameterSetIdsValue));
  
  private List<String> indicationsValue = new ArrayList<>();
	private final SimpleListProperty<String> indications = new SimpleListProperty<>(this, "indications", FXCollections.observableList(indicationsValue));
  
  private List<String> enrollmentCodesValue = new ArrayList<>();
	private final SimpleListProperty<String> enrollmentCodes = new SimpleListProperty<>(this, "enrollmentCodes", FXCollections.observableList(enrollmentCodesValue));
  
  @Override
  @XmlElement
  public List<Long> getParameterSetIds()
  {
    return parameterSetIdsValue;
  }
  
  /**
   * Points the getter at the caller's list and rewraps it for the property, so the object now
   * shares that list with the caller rather than holding a copy.
   */
  public void setParameterSetIds(List<Long> parameterSetIds)
  {
    parameterSetIdsValue = parameterSetIds;
    this.parameterSetIds.setValue(FXCollections.observableList(parameterSetIds));
  }
  
  public SimpleListProperty<Long> parameterSetIdsProperty()
  {
    return parameterSetIds;
  }
  
  @Override
  @XmlElement
  public List<String> getIndications()
  {
    return indicationsValue;
  }
  
  public void setIndications(List<String> indications)
  {
    indicationsValue = indications;
    this.indications.setValue(FXCollections.observableList(indications));
  }
  
  public SimpleListProperty<String> indicationsProperty()
  {
    return indications;
  }
  
  @Override
  @XmlElement
  public List<String> getEnrollmentCodes()
  {
    return enrollmentCodesValue;
  }
  
  public void setEnrollmentCodes(List<String> enrollmentCodes)
  {
    enrollmentCodesValue = enrollmentCodes;
    this.enrollmentCodes.setValue(FXCollections.observableList(enrollmentCodes));
  }
  
  public SimpleListProperty<String> enrollmentCodesProperty()
  {
    return enrollmentCodes;
  }
  
  public void map(Object from)
  {
    // Without this guard, clearing the target lists would also empty the source, and addAll would
    // then copy nothing.
    if (from == this) {
      throw new IllegalArgumentException("Cannot map from same object");
    }
		// Each target list is emptied and refilled from the source, so the target keeps its own
		// list instances. For example, a target holding [1, 2] mapped from a source holding [3]
		// ends as [3].
		getParameterSetIds().clear();    getParameterSetIds().addAll(((FXGMRPlusRequest)from).getParameterSetIds());
		getIndications().clear();    getIndications().addAll(((FXGMRPlusRequest)from).getIndications());
		getEnrollmentCodes().clear();    getEnrollmentCodes().addAll(((FXGMRPlusRequest)from).getEnrollmentCodes());
  }
  
  @Override
  public FXGMRPlusRequest clone()
  {
    FXGMRPlusRequest clone = new FXGMRPlusRequest();
    cloneNested(clone);
    return clone;
  }
  
  protected void cloneNested(Object clone)
  {
    FXGMRPlusRequest typedClone = (FXGMRPlusRequest)clone;
    
		// The clone's fresh lists receive the same Long and String elements. These types are
		// immutable, so the clone's lists can be changed without affecting this instance.
		typedClone.getParameterSetIds().clear();
		typedClone.getParameterSetIds().addAll(getParameterSetIds());
		typedClone.getIndications().clear();
		typedClone.getIndications().addAll(getIndications());
		typedClone.getEnrollmentCodes().clear();
		typedClone.getEnrollmentCodes().addAll(getEnrollmentCodes());
  }
  
  @Override
  public <T> T accept(Visitor<T> visitor)
  {
    return visitor.visitGMRPlusRequest(this);
  }
  
  @Override
  public <T> T acceptNested(Visitor<T> visitor)
  {
    // A non-null visitor result leads to acceptNestedInternal, which has no children to visit
    // here.
    T result = visitor.visitGMRPlusRequest(this);
    if (result != null) {
      acceptNestedInternal(visitor);
    }
    return result;
  }
  
  protected <T> void acceptNestedInternal(Visitor<T> visitor) {}
  
  public void buildLinkIDs() {}
  
  /**
   * Delegates with a null path; both overloads do nothing for this type.
   */
  public void buildLinkIDs(Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
  {
    buildLinkIDs(null, linkReplacementTuples);
  }
  
  protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {}
  
  public List<LinkReplacementTuple> buildLinkReplacementTuples()
  {
    return buildLinkReplacementTuples(null, new ArrayList());
  }
  
  protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples)
  {
    return linkReplacementTuples;
  }
  
  public boolean hasChanged(Object object)
  {
    // Throws IllegalArgumentException for a different class and NullPointerException for null;
    // otherwise returns false without comparing the lists.
    if (!getClass().equals(object.getClass())) {
      throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
    }
    boolean changed = false;
    return changed;
  }
  
  @Override
  public String toString()
  {
    // Shows only the parameter set ids; toFullString adds indications and enrollment codes.
    return getClass().getSimpleName() + " [parameterSetIds=" + getParameterSetIds() + "]";
  }
  
  public String toFullString()
  {
    return getClass().getSimpleName() + " [parameterSetIds=" + getParameterSetIds() + ", indications=" + getIndications() + ", enrollmentCodes=" + getEnrollmentCodes() + "]";
  }
}

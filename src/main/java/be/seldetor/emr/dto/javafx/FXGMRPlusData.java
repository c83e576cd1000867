/*
 * Wraps a single optional anamnese parameter group for JavaFX binding and for JAXB and Jackson
 * serialization as GMRPlusData, with Jackson writing the type name into an "@type" property. The
 * static toFullString helpers produce debug text that tolerates null and caps the number of
 * entries. The instance methods cover copying, cloning, visiting, and the link-ID and
 * change-tracking hooks of IGMRPlusData. Cloning deep-copies the group. map, the link methods and
 * hasChanged hold no field logic: map only rejects mapping from itself, and hasChanged reports no
 * change.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.dto.IGMRPlusData;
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

@XmlRootElement(name = "GMRPlusData")
@XmlType(name = "GMRPlusData")
@JsonTypeName("GMRPlusData")
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@type")
public class FXGMRPlusData
  implements IGMRPlusData
{
  /**
   * Caps how many entities the collection toFullString renders.
   */
  private static final long CUT_OFF = 31L;
  
  public static String toFullString(FXGMRPlusData entity)
  {
    return entity != null ? entity.toFullString() : "null";
  }
  
  public static String toFullString(Collection<? extends FXGMRPlusData> entities)
  {
    if (entities != null)
    {
      // Only the first 31 entities are rendered. For 40 entities the list holds 31 strings, and
      // the size check below appends "..." as a 32nd item. Null elements render as "null".
      List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
      if (entities.size() > CUT_OFF) {
        fullStrings.add("...");
      }
      return "[" + String.join(", ", fullStrings) + "]";
    }
    return "null";
  }
  
  private final SimpleObjectProperty<FXNavigableParameterGroupAndEntries> gmrPlusAnamneseGroup = new SimpleObjectProperty(this, "gmrPlusAnamneseGroup");
  
  @Override
  @XmlElement(name="gmrPlusAnamneseGroup")
  public FXNavigableParameterGroupAndEntries getGmrPlusAnamneseGroup()
  {
    return this.gmrPlusAnamneseGroup.getValue();
  }
  
  public void setGmrPlusAnamneseGroup(FXNavigableParameterGroupAndEntries gmrPlusAnamneseGroup)
  {
    this.gmrPlusAnamneseGroup.setValue(gmrPlusAnamneseGroup);
  }
  
  public SimpleObjectProperty<FXNavigableParameterGroupAndEntries> gmrPlusAnamneseGroupProperty()
  {
    return this.gmrPlusAnamneseGroup;
  }
  
  /**
   * There are no fields to copy, so the only effect is to throw when asked to map from itself.
   */
  public void map(Object from)
  {
    if (from == this) {
      throw new IllegalArgumentException("Cannot map from same object");
    }
  }
  
  @Override
  public FXGMRPlusData clone()
  {
    FXGMRPlusData clone = new FXGMRPlusData();
    cloneNested(clone);
    return clone;
  }
  
  protected void cloneNested(Object clone)
  {
    FXGMRPlusData typedClone = (FXGMRPlusData)clone;
    
    FXNavigableParameterGroupAndEntries gmrPlusAnamneseGroup = getGmrPlusAnamneseGroup();
    // When the group is null the clone keeps its default null; otherwise it receives a separate
    // copy made by the group's own clone.
    if (gmrPlusAnamneseGroup != null)
    {
      FXNavigableParameterGroupAndEntries gmrPlusAnamneseGroupClone = gmrPlusAnamneseGroup.clone();
      typedClone.setGmrPlusAnamneseGroup(gmrPlusAnamneseGroupClone);
    }
  }
  
  @Override
  public <T> T accept(Visitor<T> visitor)
  {
    return visitor.visitGMRPlusData(this);
  }
  
  @Override
  public <T> T acceptNested(Visitor<T> visitor)
  {
    T result = visitor.visitGMRPlusData(this);
    // acceptNestedInternal is empty here, so even a non-null result does not lead the visitor into
    // the anamnese group.
    if (result != null) {
      acceptNestedInternal(visitor);
    }
    return result;
  }
  
  protected <T> void acceptNestedInternal(Visitor<T> visitor) {}
  
  public void buildLinkIDs() {}
  
  public void buildLinkIDs(Map<String, List<LinkReplacementTuple>> linkReplacementTuples)
  {
    // Starts the walk with a null path, which stands for the root position.
    buildLinkIDs(null, linkReplacementTuples);
  }
  
  protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {}
  
  public List<LinkReplacementTuple> buildLinkReplacementTuples()
  {
    // Passes a fresh list for the protected overload to fill; with no linked fields here, it comes
    // back empty.
    return buildLinkReplacementTuples(null, new ArrayList());
  }
  
  protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples)
  {
    return linkReplacementTuples;
  }
  
  public boolean hasChanged(Object object)
  {
    // Comparison is allowed only between objects of the same class, and a null argument throws
    // NullPointerException at getClass. For a same-class object the result is always false,
    // because no field is compared.
    if (!getClass().equals(object.getClass())) {
      throw new IllegalArgumentException("Cannot compare attributes between different types: " + this + ", " + object);
    }
    boolean changed = false;
    return changed;
  }
  
  @Override
  public String toString()
  {
    return getClass().getSimpleName() + " [gmrPlusAnamneseGroup=" + getGmrPlusAnamneseGroup() + "]";
  }
  
  public String toFullString()
  {
    return getClass().getSimpleName() + " [gmrPlusAnamneseGroup=" + FXNavigableParameterGroupAndEntries.toFullString(getGmrPlusAnamneseGroup()) + "]";
  }
}

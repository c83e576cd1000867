/*
 * Stores one string key/value pair of metadata attached to a message, as a JPA entity bound to XML
 * and JSON, with a JavaFX property behind each getter. The pair links back to its FXMessage
 * through an optional, lazily fetched many-to-one association that XML marshalling skips. The map,
 * cloneNested and hasChanged methods each delegate to FXVersionableEntity first and then handle
 * this class's fields, but only cloneNested carries the message link across.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.dto.IMessageMetadata;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "MessageMetadata")

@XmlRootElement(name = "MessageMetadata")
@XmlType(name = "MessageMetadata")
@JsonTypeName(value = "MessageMetadata")

@NamedQueries(value = {
		@NamedQuery(name = "FXMessageMetadata.findById", query = "select distinct e from FXMessageMetadata e where e.id = :id"),
		@NamedQuery(name = "FXMessageMetadata.findByIds", query = "select distinct e from FXMessageMetadata e where e.id in (:ids)"),
		@NamedQuery(name = "FXMessageMetadata.findByLocalIds", query = "select distinct e from FXMessageMetadata e where e.localId in (:localIds)") })
public class FXMessageMetadata extends FXVersionableEntity implements IMessageMetadata {

      // Holds the owning message; unlike the key and value it has no default, so a new instance
      // starts with no message.
      private final SimpleObjectProperty<FXMessage> message = new SimpleObjectProperty<>(this, "message");

      // The key and value default to empty strings, so their getters return "" rather than null
      // until a setter stores null; a null value passes the Size rule.
      private final SimpleStringProperty mapkey = new SimpleStringProperty(this, "mapkey", "");

      private final SimpleStringProperty mapvalue = new SimpleStringProperty(this, "mapvalue", "");

      @Override
      @Column
      @XmlElement
      @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
      public String getMapkey() {
              return mapkey.getValue();
      }

      public void setMapkey(final String mapkey) {
              this.mapkey.setValue(mapkey);
      }

      public SimpleStringProperty mapkeyProperty() {
              return mapkey;
      }

      @Override
      @Column
      @XmlElement
      @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
      public String getMapvalue() {
              return mapvalue.getValue();
      }

      public void setMapvalue(final String mapvalue) {
              this.mapvalue.setValue(mapvalue);
      }

      public SimpleStringProperty mapvalueProperty() {
              return mapvalue;
      }

      // With lazy fetch the provider may defer loading the message until it is read, and
      // XmlTransient leaves it out of XML, so a marshalled pair carries no link back to its
      // message.
      @ManyToOne(optional = true, fetch = FetchType.LAZY)
      @XmlTransient
      @NoPrint
      public FXMessage getMessage() {
              return this.message.getValue();
      }

      public void setMessage(final FXMessage message) {
              this.message.setValue(message);
      }

      public SimpleObjectProperty<FXMessage> messageProperty() {
              return this.message;
      }

      /**
       * Fill the fields on this DTO with the values of the MessageMetadata DTO.
       *
       * @param from the MessageMetadata DTO
       */
      @Override
      public void map(final Object from) {
              // Only the key and value are copied; this object's message link stays as it was, so
              // mapping from a pair that belongs to another message does not move this one.
              super.map(from);
              // from must be an FXMessageMetadata; any other type throws ClassCastException after
              // the parent's fields have already been copied.
              setMapkey(((FXMessageMetadata) from).getMapkey());
              setMapvalue(((FXMessageMetadata) from).getMapvalue());
      }

      /**
       * Make a copy of this object.
       *
       * @return a cloned MessageMetadata DTO
       */
      @Override
      public FXMessageMetadata clone() {
              final FXMessageMetadata clone = new FXMessageMetadata();
              cloneNested(clone);
              return clone;
      }

      @Override
      protected void cloneNested(final Object clone) {
              super.cloneNested(clone);
              final FXMessageMetadata typedClone = (FXMessageMetadata) clone;
              typedClone.setMapkey(getMapkey());
              typedClone.setMapvalue(getMapvalue());
              // The clone shares the same FXMessage reference rather than a copy, so both pairs
              // point at one message object.
              typedClone.setMessage(getMessage());
      }

      @Override
      public <T> T accept(Visitor<T> visitor) {
              return visitor.visitMessageMetadata(this);
      }

      @Override
      public <T> T acceptNested(Visitor<T> visitor) {
              // Traversal goes deeper only when the visitor returns non-null, and the owning
              // message is never visited from here.
              T result = visitor.visitMessageMetadata(this);
              if (result != null) {
                      acceptNestedInternal(visitor);
              }
              return result;
      }

      @Override
      protected <T> void acceptNestedInternal(Visitor<T> visitor) {
              super.acceptNestedInternal(visitor);
      }

      /**
       * Compare the key and value of this DTO with the MessageMetadata DTO.
       *
       * @param object the MessageMetadata DTO
       * @return true if any compared field has changed, false if they are the same
       */
      @Override
      public boolean hasChanged(final Object object) {
              // Returns early when the inherited fields already differ.
              if (super.hasChanged(object)) {
                      return true;
              }
              boolean changed = false;
              final FXMessageMetadata typedObject = (FXMessageMetadata) object;
              // Null-safe: null against "" counts as a change. The message link is not compared,
              // so two pairs with equal key and value under different messages report no change.
              changed |= (getMapkey() == null) ? typedObject.getMapkey() != null : !getMapkey().equals(typedObject.getMapkey());
              changed |= (getMapvalue() == null) ? typedObject.getMapvalue() != null : !getMapvalue().equals(typedObject.getMapvalue());
              return changed;
      }

      /**
       * Create a full string description of this DTO.
       *
       * @return the string description
       */
      @Override
      public String toFullString() {
              // The parent's trailing ] is swapped for a comma before key and value are appended,
              // so X[id=5] becomes X[id=5, mapkey=k, mapvalue=v]; the message is not printed, and
              // toString is inherited unchanged.
              return super.toFullString().replaceAll("]$", ",") + " mapkey=" + getMapkey() + ", mapvalue=" + getMapvalue() + "]";
      }
}

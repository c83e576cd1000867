/*
 * Contract for a model exposing a conclusion text property, whether to show an attachment warning,
 * and its SubContactItemType; no method uses type T.
 */
package be.seldetor.emr.client.view.data;

import be.seldetor.emr.client.enums.SubContactItemType;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import javafx.beans.property.StringProperty;

public interface HelenaConclusionModel<T extends FXSubContactItem> {

  boolean showAttachmentWarning();

  StringProperty helenaConclusionProperty();

  SubContactItemType getSubContactItemType();

}

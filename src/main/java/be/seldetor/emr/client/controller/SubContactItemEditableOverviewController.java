/*
 * Generic over the item type S, so each overview's editItem accepts only its own FXSubContactItem
 * subtype.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXSubContactItem;

/**
 * Controllers that provide editing of subcontact items.
 */
public interface SubContactItemEditableOverviewController<S extends FXSubContactItem> extends Controller {

    void editItem(S subContactItem);

}

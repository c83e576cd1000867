/*
 * Two overloads: one without arguments, and one that also gives the SubContactItemType that was
 * modified.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.enums.SubContactItemType;

/**
 * Notified when a subContactItem is modified from a tab.
 */
public interface SubContactItemControllerListener {

    void onSubContactItemModifiedFromTab();

    void onSubContactItemModifiedFromTab(SubContactItemType subContactItemType);
}

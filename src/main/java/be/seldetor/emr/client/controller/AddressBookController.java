/*
 * Address book controller reporting to AddressBookControllerListener; it also implements
 * ShortcutHandler.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.ShortcutHandler;

public interface AddressBookController extends Controller, HasListeners<AddressBookControllerListener>, ShortcutHandler {

}

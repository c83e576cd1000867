/*
 * Declares no callbacks; it only gives HelpController a listener type.
 */
package be.seldetor.emr.client.controller;

public interface HelpControllerListener {}

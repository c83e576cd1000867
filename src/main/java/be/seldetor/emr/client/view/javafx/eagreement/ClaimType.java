/*
 * Three constants, Ask, Extend and Argue, with no fields or behaviour.
 */
package be.seldetor.emr.client.view.javafx.eagreement;

public enum ClaimType {
    Ask,
    Extend,
    Argue;

}

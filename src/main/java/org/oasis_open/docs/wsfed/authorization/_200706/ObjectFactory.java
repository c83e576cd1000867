/*
 * Gives JAXB, and callers, a factory for each bound class of the authorization package. The
 * @XmlRegistry annotation is how JAXB finds these classes when a context is built for the package.
 * Every method returns a new instance with default field values, and nothing is shared between
 * calls.
 */
package org.oasis_open.docs.wsfed.authorization._200706;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in the org.oasis_open.docs.wsfed.authorization._200706 package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: org.oasis_open.docs.wsfed.authorization._200706
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link AdditionalContext }
     * 
     */
    public AdditionalContext createAdditionalContext() {
        // AdditionalContext is the only class here whose shown code marks it as a root element, so
        // an instance made here can be marshalled on its own.
        return new AdditionalContext();
    }

    /**
     * Create an instance of {@link ContextItemType }
     * 
     */
    public ContextItemType createContextItemType() {
        return new ContextItemType();
    }

    /**
     * Create an instance of {@link ClaimType }
     * 
     */
    public ClaimType createClaimType() {
        return new ClaimType();
    }

    /**
     * Create an instance of {@link DisplayNameType }
     * 
     */
    public DisplayNameType createDisplayNameType() {
        return new DisplayNameType();
    }

    /**
     * Create an instance of {@link DescriptionType }
     * 
     */
    public DescriptionType createDescriptionType() {
        return new DescriptionType();
    }

    /**
     * Create an instance of {@link DisplayValueType }
     * 
     */
    public DisplayValueType createDisplayValueType() {
        return new DisplayValueType();
    }

    /**
     * Create an instance of {@link ConstrainedValueType }
     * 
     */
    public ConstrainedValueType createConstrainedValueType() {
        return new ConstrainedValueType();
    }

    /**
     * Create an instance of {@link StructuredValueType }
     * 
     */
    public StructuredValueType createStructuredValueType() {
        // StructuredValueType has no root-element annotation, so an instance made here is
        // marshalled as content of another element or inside a JAXBElement.
        return new StructuredValueType();
    }

    /**
     * Create an instance of {@link EncryptedValueType }
     * 
     */
    public EncryptedValueType createEncryptedValueType() {
        // The new object has no EncryptedData set, so callers must set it before marshalling to
        // keep the required element present.
        return new EncryptedValueType();
    }

    /**
     * Create an instance of {@link ValueInRangeType }
     * 
     */
    public ValueInRangeType createValueInRangeType() {
        return new ValueInRangeType();
    }

    /**
     * Create an instance of {@link ConstrainedSingleValueType }
     * 
     */
    public ConstrainedSingleValueType createConstrainedSingleValueType() {
        // Both alternatives start null, and the caller sets exactly one of them.
        return new ConstrainedSingleValueType();
    }

    /**
     * Create an instance of {@link ConstrainedManyValueType }
     * 
     */
    public ConstrainedManyValueType createConstrainedManyValueType() {
        // Both lists start null and are created on first access through their getters.
        return new ConstrainedManyValueType();
    }

}

/*
 * EMF factory of the ehealth model. The model holds only enumerations, so the inherited
 * EFactoryImpl converts their values to and from strings through the package's literals.
 */
package be.seldetor.emr.common.enums.ehealth;

import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class EhealthFactory extends EFactoryImpl {

    /** The single factory, handed to the package when it is built. */
    public static final EhealthFactory eINSTANCE = new EhealthFactory();
}

/*
 * EMF factory of the management model. The model holds only enumerations, so the inherited
 * EFactoryImpl converts their values to and from strings through the package's literals.
 */
package be.seldetor.emr.common.enums.management;

import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class ManagementFactory extends EFactoryImpl {

    /** The single factory, handed to the package when it is built. */
    public static final ManagementFactory eINSTANCE = new ManagementFactory();
}

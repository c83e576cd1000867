/*
 * EMF factory of the medical model. The model holds only enumerations, so the inherited
 * EFactoryImpl converts their values to and from strings through the package's literals.
 */
package be.seldetor.emr.common.enums.medical;

import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class MedicalFactory extends EFactoryImpl {

    /** The single factory, handed to the package when it is built. */
    public static final MedicalFactory eINSTANCE = new MedicalFactory();
}

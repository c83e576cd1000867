package be.seldetor.emr.common.filestore;

import be.seldetor.emr.common.annotations.Filestore;
import be.seldetor.emr.common.encryption.Encryptor;

import io.micrometer.core.annotation.Timed;

import jakarta.persistence.Table;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.commons.lang3.Validate;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The FilestoreUtils class provides utility methods for handling filestore operations, including
 * registering entity data, writing to the filestore, and enriching entities with filestore data.
 */
public class FilestoreUtils {

  static final String CBC_EXT = "cbc";
  static final String CBC_IV_EXT = "cbci";
  static final String GCM_EXT = "gcm";
  private static final Logger LOG = LogManager.getLogger(FilestoreUtils.class);
  private final FilestoreCore core;
  private final Encryptor encryptor;

  /**
   * Constructs a new FilestoreUtils instance with a default FilestoreCore and Encryptor.
   */
  public FilestoreUtils() {
    this.core = new FilestoreCore();
    this.encryptor = new Encryptor();
  }

  /**
   * Constructs a new FilestoreUtils instance with the provided FilestoreCore and Encryptor.
   *
   * @param core      The FilestoreCore instance to use.
   * @param encryptor The Encryptor instance to use.
   */
  FilestoreUtils(final FilestoreCore core, final Encryptor encryptor) {
    this.core = core;
    this.encryptor = encryptor;
  }

  /**
   * Registers entity data for the filestore.
   *
   * @param entity   The entity to register.
   * @param tenantId The tenant ID associated with the entity.
   * @param basepath The base path for the filestore.
   * @return A map of property names to FilestoreOutputWrapper instances.
   */
  public Map<String, FilestoreOutputWrapper> registerEntityData(final Object entity,
      final String tenantId, final String basepath) {
    return registerEntityData(entity, null, tenantId, basepath);
  }

  /**
   * Registers entity data for the filestore.
   *
   * @param entity   The entity to register.
   * @param username The username associated with the entity.
   * @param tenantId The tenant ID associated with the entity.
   * @param basepath The base path for the filestore.
   * @return A map of property names to FilestoreOutputWrapper instances.
   */
  public Map<String, FilestoreOutputWrapper> registerEntityData(final Object entity,
      final String username, final String tenantId, final String basepath) {
    Map<String, FilestoreOutputWrapper> binarydataMap = new HashMap<>();
    List<Method> filestoreAnnotatedMethods = getFilestoreAnnotatedMethods(entity);
    for (Method filestoreMethod : filestoreAnnotatedMethods) {
      String propertyName = getFieldName(filestoreMethod);
      FilestoreOutputWrapper outputWrapper = new FilestoreOutputWrapper();
      outputWrapper.getPath().setPropertyName(propertyName);
      outputWrapper.getPath().setCurrentUser(username == null ? null : username.toLowerCase());
      outputWrapper.getPath().setTenantId(tenantId == null ? null : tenantId.toLowerCase());
      if (basepath != null) {
        outputWrapper.getPath().setFilestoreBasepath(basepath);
      }
      outputWrapper.getPath().setTablename(extractTablename(entity));
      extractBinaryData(filestoreMethod, entity, outputWrapper);
      binarydataMap.put(propertyName, outputWrapper);
    }
    return binarydataMap;
  }

  /**
   * Registers empty data for the filestore.
   * This method creates a map of property names to empty FilestoreOutputWrapper instances
   * for the provided entity.
   *
   * @param entity   The entity to register.
   * @param username The username associated with the entity.
   * @param tenantId The tenant ID associated with the entity.
   * @param basepath The base path for the filestore.
   * @return A map of property names to empty FilestoreOutputWrapper instances.
   */
  public Map<String, FilestoreOutputWrapper> registerEmptyData(final Object entity,
      final String username, final String tenantId, final String basepath) {
    Map<String, FilestoreOutputWrapper> binarydataMap = new HashMap<>();
    List<Method> filestoreAnnotatedMethods = getFilestoreAnnotatedMethods(entity);
    for (Method filestoreMethod : filestoreAnnotatedMethods) {
      String propertyName = getFieldName(filestoreMethod);
      FilestoreOutputWrapper outputWrapper = new FilestoreOutputWrapper();
      outputWrapper.setBinaryData(null);
      outputWrapper.setBinaryDataSet(true);
      outputWrapper.getPath().setPropertyName(propertyName);
      outputWrapper.getPath().setCurrentUser(username == null ? null : username.toLowerCase());
      outputWrapper.getPath().setTenantId(tenantId == null ? null : tenantId.toLowerCase());
      if (basepath != null) {
        outputWrapper.getPath().setFilestoreBasepath(basepath);
      }
      binarydataMap.put(propertyName, outputWrapper);
    }
    return binarydataMap;
  }

  /**
   * Enriches an entity with filestore data.
   *
   * @param entity       The entity to enrich.
   * @param outputMap    A map of property names to FilestoreOutputWrapper instances.
   * @param tenantId     The tenant ID associated with the entity.
   * @param entityId     The entity ID.
   * @param basepath     The base path for the filestore.
   * @param maxReadBytes The maximum number of bytes to read from the filestore.
   */
  @Timed
  public void enrichEntityWithFilestoreData(final Object entity,
      final Map<String, FilestoreOutputWrapper> outputMap, final String tenantId,
      final String entityId, final String basepath, final long maxReadBytes) {
    enrichEntityCore(entity, outputMap, null, extractTablename(entity), tenantId, entityId, null,
        basepath, maxReadBytes);
  }

  /**
   * Enriches an entity with filestore data, using an optional path override.
   *
   * @param entity       The entity to enrich.
   * @param outputMap    A map of property names to FilestoreOutputWrapper instances.
   * @param tenantId     The tenant ID associated with the entity.
   * @param entityId     The entity ID.
   * @param basepath     The base path for the filestore.
   * @param maxReadBytes The maximum number of bytes to read from the filestore.
   * @param pathOverride Optional path override for the entity's table name.
   */
  public void enrichEntityWithFilestoreData(final Object entity,
      final Map<String, FilestoreOutputWrapper> outputMap, final String tenantId,
      final String entityId, final String basepath, final long maxReadBytes,
      final FilestoreEntityPath pathOverride) {
    String tableName = (pathOverride == null || pathOverride == FilestoreEntityPath.NONE) ? extractTablename(
        entity) : pathOverride.getTableName();
    enrichEntityCore(entity, outputMap, null, tableName, tenantId, entityId, null, basepath,
        maxReadBytes);
  }

  /**
   * Enriches an entity with filestore data, using an encryption key.
   *
   * @param entity        The entity to enrich.
   * @param outputMap     A map of property names to FilestoreOutputWrapper instances.
   * @param username      The username associated with the entity.
   * @param tenantId      The tenant ID associated with the entity.
   * @param entityId      The entity ID.
   * @param encryptionKey The encryption key to use for decryption.
   * @param basepath      The base path for the filestore.
   * @param maxReadBytes  The maximum number of bytes to read from the filestore.
   */
  public void enrichEntityWithFilestoreData(final Object entity,
      final Map<String, FilestoreOutputWrapper> outputMap, final String username,
      final String tenantId, final String entityId, final byte[] encryptionKey,
      final String basepath, final long maxReadBytes) {
    enrichEntityCore(entity, outputMap, username, extractTablename(entity), tenantId, entityId,
        encryptionKey, basepath, maxReadBytes);
  }

  /**
   * Core method for enriching an entity with filestore data.
   *
   * @param entity        The entity to enrich.
   * @param outputMap     A map of property names to FilestoreOutputWrapper instances.
   * @param username      The username associated with the entity.
   * @param tableName     The table name associated with the entity.
   * @param tenantId      The tenant ID associated with the entity.
   * @param entityId      The entity ID.
   * @param encryptionKey The encryption key to use for decryption (if applicable).
   * @param basepath      The base path for the filestore.
   * @param maxReadBytes  The maximum number of bytes to read from the filestore.
   */
  private void enrichEntityCore(final Object entity,
      Map<String, FilestoreOutputWrapper> outputMap, final String username,
      final String tableName, final String tenantId, final String entityId,
      final byte[] encryptionKey, final String basepath, final long maxReadBytes) {
    if (outputMap == null) {
      outputMap = registerEntityProperties(entity, username, tenantId, basepath);
    }

    for (Map.Entry<String, FilestoreOutputWrapper> entry : outputMap.entrySet()) {
      entry.getValue().getPath().setEntityId(entityId);
      entry.getValue().getPath().setTablename(tableName);
      entry.getValue().getPath().setCurrentUser(username == null ? null : username.toLowerCase());
      entry.getValue().getPath().setTenantId(tenantId == null ? null : tenantId.toLowerCase());
      if (basepath != null) {
        entry.getValue().getPath().setFilestoreBasepath(basepath);
      }
      enrichFromWrapperOrFilestore(entity, entry.getKey(), entry.getValue(), encryptionKey,
          maxReadBytes);
    }
  }

  /**
   * Writes data to the filestore.
   *
   * @param outputMap     A map of property names to FilestoreOutputWrapper instances.
   * @param encryptionKey The encryption key to use for encryption (if applicable).
   */
  public void writeToFilestore(final Map<String, FilestoreOutputWrapper> outputMap,
      final byte[] encryptionKey) {
    for (Map.Entry<String, FilestoreOutputWrapper> entry : outputMap.entrySet()) {
      try {
        FilestoreOutputWrapper outputWrapper = entry.getValue();
        byte[] data = outputWrapper.getBinaryData();
        if (encryptionKey != null) {
          try {
            String ivInput = outputWrapper.getPath().buildRelativePathAsString(GCM_EXT);
            byte[] encryptedData = data != null ? encryptor.encryptWithAESGCM(encryptionKey, data,
                ivInput) : null;
            core.write(outputWrapper.getPath().buildPathAsString(GCM_EXT), encryptedData);

            // Delete the data from CBC files
            core.write(outputWrapper.getPath().buildPathAsString(CBC_IV_EXT), null);
            core.write(outputWrapper.getPath().buildPathAsString(CBC_EXT), null);
            // Delete the data from the path without extension
            core.write(outputWrapper.getPath().buildPathAsString(null), null);

          } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException
                   | InvalidAlgorithmParameterException | FilestoreException e) {
            throw new RuntimeException(e);
          }
        } else {
          core.write(outputWrapper.getPath().buildPathAsString(null), data);
        }
        // Delete the data from the old path
        core.write(outputWrapper.getPath().buildOldPathAsString(), null);
      } catch (FilestoreException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * Registers entity properties for the filestore.
   *
   * @param entity   The entity to register.
   * @param username The username associated with the entity.
   * @param tenantId The tenant ID associated with the entity.
   * @param basepath The base path for the filestore.
   * @return A map of property names to FilestoreOutputWrapper instances.
   */
  private Map<String, FilestoreOutputWrapper> registerEntityProperties(final Object entity,
      final String username, final String tenantId, final String basepath) {
    Map<String, FilestoreOutputWrapper> propertyMap = new HashMap<>();
    List<Method> filestoreAnnotatedMethods = getFilestoreAnnotatedMethods(entity);
    for (Method filestoreMethod : filestoreAnnotatedMethods) {
      String propertyName = getFieldName(filestoreMethod);
      FilestoreOutputWrapper outputWrapper = new FilestoreOutputWrapper();
      outputWrapper.getPath().setPropertyName(propertyName);
      outputWrapper.getPath().setCurrentUser(username == null ? null : username.toLowerCase());
      outputWrapper.getPath().setTenantId(tenantId == null ? null : tenantId.toLowerCase());
      if (basepath != null) {
        outputWrapper.getPath().setFilestoreBasepath(basepath);
      }
      propertyMap.put(propertyName, outputWrapper);
    }
    return propertyMap;
  }

  /**
   * Enriches an entity with data from the filestore or the output wrapper.
   *
   * @param entity        The entity to enrich.
   * @param propertyName  The property name.
   * @param outputWrapper The FilestoreOutputWrapper instance.
   * @param encryptionKey The encryption key to use for decryption (if applicable).
   * @param maxReadBytes  The maximum number of bytes to read from the filestore.
   */
  private void enrichFromWrapperOrFilestore(final Object entity, final String propertyName,
      final FilestoreOutputWrapper outputWrapper, final byte[] encryptionKey,
      final long maxReadBytes) {
    Validate.noNullElements(Arrays.asList(entity, propertyName, outputWrapper),
        "entity, propertyName, outputWrapper cannot be null");
    byte[] valueFromExisting;
    if (outputWrapper.isBinaryDataSet()) {
      valueFromExisting = outputWrapper.getBinaryData();
    } else {
      valueFromExisting = readFromFilestore(outputWrapper, encryptionKey, maxReadBytes);
    }
    if (valueFromExisting != null) {
      Method correspondingSetter = getCorrespondingSetterFromName(propertyName, entity);
      try {
        correspondingSetter.invoke(entity, valueFromExisting);
      } catch (IllegalAccessException | InvocationTargetException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * Reads data from the filestore.
   *
   * @param outputWrapper The FilestoreOutputWrapper instance.
   * @param encryptionKey The encryption key to use for decryption (if applicable).
   * @param maxReadBytes  The maximum number of bytes to read from the filestore.
   * @return The read data.
   */
  private byte[] readFromFilestore(final FilestoreOutputWrapper outputWrapper,
      final byte[] encryptionKey, final long maxReadBytes) {
    byte[] valueFromExisting = null;
    try {
      if (encryptionKey != null) {
        valueFromExisting = core.read(outputWrapper.getPath().buildPathAsString(GCM_EXT),
            maxReadBytes);
        if (valueFromExisting != null) {
          valueFromExisting = encryptor.decryptWithAESGCM(encryptionKey, valueFromExisting,
              outputWrapper.getPath().buildRelativePathAsString(GCM_EXT));
        } else {
          valueFromExisting = core.read(outputWrapper.getPath().buildPathAsString(CBC_IV_EXT),
              maxReadBytes);
          if (valueFromExisting != null) {
            valueFromExisting = encryptor.decryptWithAESCBC(encryptionKey, valueFromExisting,
                outputWrapper.getPath().buildRelativePathAsString(CBC_IV_EXT));
          } else {
            valueFromExisting = core.read(outputWrapper.getPath().buildPathAsString(CBC_EXT),
                maxReadBytes);
            if (valueFromExisting != null) {
              valueFromExisting = encryptor.decryptWithAESCBC(encryptionKey, valueFromExisting);
            } else {
              valueFromExisting = core.read(outputWrapper.getPath().buildPathAsString(null),
                  maxReadBytes);
              if (valueFromExisting != null) {
                valueFromExisting = encryptor.decryptWithAES(encryptionKey, valueFromExisting);
              }
            }
          }
        }
      } else {
        valueFromExisting = core.read(outputWrapper.getPath().buildPathAsString(null), maxReadBytes);
        if (valueFromExisting == null) {
          valueFromExisting = core.read(outputWrapper.getPath().buildOldPathAsString(), maxReadBytes);
        }
      }
      return valueFromExisting;
    } catch (FilestoreException | InvalidKeyException | IllegalBlockSizeException
             | BadPaddingException | InvalidAlgorithmParameterException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Retrieves the corresponding setter method for a given property name and entity.
   *
   * @param propertyName The property name.
   * @param abstractEntity The entity.
   * @return The corresponding setter method.
   */
  private Method getCorrespondingSetterFromName(final String propertyName,
      final Object abstractEntity) {
    try {
      Class<?> clazz = abstractEntity.getClass();
      BeanInfo info = Introspector.getBeanInfo(clazz);
      PropertyDescriptor[] props = info.getPropertyDescriptors();
      for (PropertyDescriptor pd : props) {
        if (propertyName.equals(pd.getName())) {
          return pd.getWriteMethod();
        }
      }
      return null;
    } catch (IntrospectionException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Extracts the table name from an entity.
   *
   * @param entity The entity.
   * @return The table name.
   */
  private String extractTablename(final Object entity) {
    Class<?> c = entity.getClass();
    Table table = c.getAnnotation(Table.class);

    return table != null ? table.name() : null;
  }

  /**
   * Retrieves a list of methods annotated with the Filestore annotation.
   *
   * @param entity The entity.
   * @return A list of filestore-annotated methods.
   */
  private List<Method> getFilestoreAnnotatedMethods(final Object entity) {
    List<Method> filestoreAnnotatedMethods = new ArrayList<>();
    for (Method method : entity.getClass().getMethods()) {
      for (Annotation annotation : method.getAnnotations()) {
        if (annotation instanceof Filestore) {
          filestoreAnnotatedMethods.add(method);
        }
      }
    }
    return filestoreAnnotatedMethods;
  }

  /**
   * Retrieves the field name for a given method.
   *
   * @param method The method.
   * @return The field name.
   */
  private String getFieldName(final Method method) {
    try {
      Class<?> clazz = method.getDeclaringClass();
      BeanInfo info = Introspector.getBeanInfo(clazz);
      PropertyDescriptor[] props = info.getPropertyDescriptors();
      for (PropertyDescriptor pd : props) {
        if (method.equals(pd.getWriteMethod()) || method.equals(pd.getReadMethod())) {
          return pd.getName();
        }
      }
      return null;
    } catch (IntrospectionException e) {
      LOG.warn("Cannot get bean info", e);
      return null;
    } catch (Exception e) {
      LOG.warn("An exception occurred", e);
      return null;
    }
  }

  /**
   * Extracts binary data from a filestore-annotated method.
   *
   * @param filestoreMethod The filestore-annotated method.
   * @param entity          The entity.
   * @param outputWrapper   The FilestoreOutputWrapper instance.
   */
  private void extractBinaryData(final Method filestoreMethod, final Object entity,
      final FilestoreOutputWrapper outputWrapper) {
    Object value = null;
    try {
      value = filestoreMethod.invoke(entity);
    } catch (IllegalAccessException | InvocationTargetException e) {
      throw new RuntimeException(e);
    }
    outputWrapper.setBinaryDataSet(true);
    if (value == null) {
      outputWrapper.setBinaryData(null);
    } else {
      if (value instanceof byte[] binaryData) {
        outputWrapper.setBinaryData(binaryData);
      } else {
        throw new IllegalArgumentException("You can only save byte arrays into the filestore");
      }
    }
  }
}

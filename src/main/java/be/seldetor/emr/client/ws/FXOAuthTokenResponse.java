/*
 * Holds an OAuth token response as JavaFX properties so it can be bound in the UI, and it is read
 * or written by JAXB and Jackson under the type name OAuthTokenResponse, with Jackson writing that
 * name in an "@type" property. Scalar values live only inside their properties. Each list and set
 * is held twice: a plain backing collection that the getter returns, and an observable property
 * that wraps it; the setters replace both together. map copies some fields from another instance
 * in place, clone builds a deep copy through cloneNested, and the static toFullString helpers give
 * a detailed text form.
 */
package be.seldetor.emr.client.ws;

import be.seldetor.emr.common.dto.oauth.IOAuthTokenResponse;
import be.seldetor.emr.common.enums.ProductType;
import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXUserInstallation;
import be.seldetor.emr.dto.javafx.FXUserRole;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleSetProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@XmlRootElement(name = "OAuthTokenResponse")
@XmlType(name = "OAuthTokenResponse")
@JsonTypeName("OAuthTokenResponse")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,include = JsonTypeInfo.As.PROPERTY, property = "@type")
public class FXOAuthTokenResponse implements IOAuthTokenResponse {

    /**
     * Sets the most entries that the collection toFullString renders. With 40 entries, the first
     * 31 are shown followed by "..."; with exactly 31 entries, no marker is added.
     */
    private static final long CUT_OFF = 31;
    public static String toFullString(final FXOAuthTokenResponse entity) {
         // A null entity yields the text "null" instead of a NullPointerException, so the
         // collection overload can map null elements through here.
         return entity != null ? entity.toFullString() : "null";
    }

    public static String toFullString(final Collection<? extends FXOAuthTokenResponse> entities) {
        if (entities != null) {
            // limit keeps the stream's encounter order, so the first CUT_OFF entries in iteration
            // order are kept.
            List<String> fullStrings = entities.stream().map(e -> toFullString(e)).limit(CUT_OFF).collect(Collectors.toList());
            // The check uses the original collection's size, not the limited list, to decide
            // whether the "..." marker is added.
            if (entities.size() > CUT_OFF) {
                fullStrings.add("...");
            }
            // Produces text such as "[a, b, ...]", and an empty collection gives "[]".
            return new StringBuilder().append("[").append(String.join(", ", fullStrings)).append("]").toString();
        }
        return "null";
    }

    /**
     * String properties start as an empty string, so their getters return "" until a value is set.
     * expiresIn starts at 0, the SimpleIntegerProperty default.
     */
    private final SimpleStringProperty accessToken = new SimpleStringProperty(this, "accessToken", "");
    private final SimpleIntegerProperty expiresIn = new SimpleIntegerProperty(this, "expiresIn");
    private final SimpleStringProperty practice = new SimpleStringProperty(this, "practice", "");

    /**
     * Object properties start as null, which is why cloneNested checks each one before cloning it.
     */
    private final SimpleObjectProperty<FXUser> user = new SimpleObjectProperty<>(this, "user");
    private final SimpleObjectProperty<FXUserConfiguration> userConfiguration = new SimpleObjectProperty<>(this, "userConfiguration");
    private final SimpleObjectProperty<FXUserInstallation> userInstallation = new SimpleObjectProperty<>(this, "userInstallation");
    private final SimpleObjectProperty<FXUser> onBehalfOf = new SimpleObjectProperty<>(this, "onBehalfOf");
    private final SimpleObjectProperty<ProductType> productType = new SimpleObjectProperty<>(this, "productType");
    private final SimpleStringProperty backendUrl = new SimpleStringProperty(this, "backendUrl", "");

    /**
     * The getter returns this plain list. The property below wraps this same list through
     * FXCollections.observableList, so both show the same contents. Changes made directly on this
     * list do not notify the property's listeners.
     */
    private List<FXAccessMatrixEntry> accessMatrixEntriesValue = new ArrayList<>();
    private final SimpleListProperty<FXAccessMatrixEntry> accessMatrixEntries = new SimpleListProperty<>(this, "accessMatrixEntries", FXCollections.observableList(accessMatrixEntriesValue));
    private List<FXUserRole> userRolesValue = new ArrayList<>();
    private final SimpleListProperty<FXUserRole> userRoles = new SimpleListProperty<>(this, "userRoles", FXCollections.observableList(userRolesValue));
    private List<String> featureFlagsValue = new ArrayList<>();
    private final SimpleListProperty<String> featureFlags = new SimpleListProperty<>(this, "featureFlags", FXCollections.observableList(featureFlagsValue));
    /**
     * Follows the same pattern as the lists: the getter returns this set, and the property wraps
     * it through FXCollections.observableSet.
     */
    private Set<String> userFeaturesValue = new HashSet<>();
    private final SimpleSetProperty<String> userFeatures = new SimpleSetProperty<>(this, "userFeatures", FXCollections.observableSet(userFeaturesValue));

    @Override
    @XmlElement
    public String getAccessToken() {
        return accessToken.getValue();
    }

    public void setAccessToken(final String accessToken) {
        this.accessToken.setValue(accessToken);
    }

    public SimpleStringProperty accessTokenProperty() {
        return accessToken;
    }

    @Override
    @XmlElement
    public int getExpiresIn() {
        // Returns the primitive value, which is 0 when nothing was set.
        return expiresIn.get();
    }

    public void setExpiresIn(final int expiresIn) {
        this.expiresIn.set(expiresIn);
    }

    public SimpleIntegerProperty expiresInProperty() {
        return expiresIn;
    }

    @Override
    @XmlElement
    public String getPractice() {
        return practice.getValue();
    }

    public void setPractice(final String practice) {
        this.practice.setValue(practice);
    }

    public SimpleStringProperty practiceProperty() {
        return practice;
    }

    @Override
    @XmlElement
    public ProductType getProductType() {
        return productType.getValue();
    }

    public void setProductType(final ProductType productType) {
        this.productType.setValue(productType);
    }

    public SimpleObjectProperty<ProductType> productTypeProperty() {
        return productType;
    }

    @Override
    @XmlElement
    public List<String> getFeatureFlags() {
        // Returns the backing list itself, not a copy; map and cloneNested clear and refill it in
        // place.
        return featureFlagsValue;
    }

    public void setFeatureFlags(final List<String> featureFlags) {
        // The caller's own list object becomes the backing value, so the caller's later edits show
        // through the getter. The property then receives a new observable wrapper of that list,
        // which replaces its previous value.
        this.featureFlagsValue = featureFlags;
        this.featureFlags.setValue(FXCollections.observableList(featureFlags));
    }

    @Override
    public String getBackendUrl() {
        return backendUrl.get();
    }

    public void setBackendUrl(final String backendUrl) {
        this.backendUrl.set(backendUrl);
    }

    @Override
    public Set<String> getUserFeatures() {
        // Returns the backing set itself, so callers that mutate it change this object's state
        // directly.
        return userFeaturesValue;
    }

    public void setUserFeatures(final Set<String> userFeatures) {
        // Follows the same replacement as setFeatureFlags: the caller's set becomes both the
        // getter's value and the wrapped property value.
        this.userFeaturesValue = userFeatures;
        this.userFeatures.setValue(FXCollections.observableSet(userFeatures));
    }

    public SimpleStringProperty backendUrlProperty() {
        return backendUrl;
    }

    public SimpleListProperty<String> featureFlagsProperty() {
        return featureFlags;
    }

    @Override
    @XmlElement(name = "user")
    public FXUser getUser() {
        return user.getValue();
    }

    public void setUser(final FXUser user) {
        this.user.setValue(user);
    }

    public SimpleObjectProperty<FXUser> userProperty() {
        return user;
    }

    @Override
    @XmlElement(name = "accessMatrixEntries")
    public List<FXAccessMatrixEntry> getAccessMatrixEntries() {
        // Returns the backing list itself; cloneNested iterates it to clone each entry.
        return accessMatrixEntriesValue;
    }

    public void setAccessMatrixEntries(final List<FXAccessMatrixEntry> accessMatrixEntries) {
        // Installs the given list as the backing value and wraps it in a fresh observable list for
        // the property, keeping the two views on the same contents.
        this.accessMatrixEntriesValue = accessMatrixEntries;
        this.accessMatrixEntries.setValue(FXCollections.observableList(accessMatrixEntries));
    }

    public SimpleListProperty<FXAccessMatrixEntry> accessMatrixEntriesProperty() {
        return accessMatrixEntries;
    }

    @Override
    @XmlElement(name = "userConfiguration")
    public FXUserConfiguration getUserConfiguration() {
        return userConfiguration.getValue();
    }

    public void setUserConfiguration(final FXUserConfiguration userConfiguration) {
        this.userConfiguration.setValue(userConfiguration);
    }

    public SimpleObjectProperty<FXUserConfiguration> userConfigurationProperty() {
        return userConfiguration;
    }

    @Override
    @XmlElement(name = "userRoles")
    public List<FXUserRole> getUserRoles() {
        return userRolesValue;
    }

    public void setUserRoles(final List<FXUserRole> userRoles) {
        this.userRolesValue = userRoles;
        this.userRoles.setValue(FXCollections.observableList(userRoles));
    }

    public SimpleListProperty<FXUserRole> userRolesProperty() {
        return userRoles;
    }

    @Override
    @XmlElement(name = "userInstallation")
    public FXUserInstallation getUserInstallation() {
        return userInstallation.getValue();
    }

    public void setUserInstallation(final FXUserInstallation userInstallation) {
        this.userInstallation.setValue(userInstallation);
    }

    public SimpleObjectProperty<FXUserInstallation> userInstallationProperty() {
        return userInstallation;
    }

    @Override
    @XmlElement(name = "onBehalfOf")
    public FXUser getOnBehalfOf() {
        return onBehalfOf.getValue();
    }

    public void setOnBehalfOf(final FXUser onBehalfOf) {
        this.onBehalfOf.setValue(onBehalfOf);
    }

    public SimpleObjectProperty<FXUser> onBehalfOfProperty() {
        return onBehalfOf;
    }

    @SuppressWarnings("java:S1940")
    public void map(final Object from) {
        // The guard is needed because the collections are cleared before copying: with from ==
        // this, the clear would empty the source before addAll reads it, so every flag would be
        // lost.
        if (from == this) {
            throw new IllegalArgumentException("Cannot map from same object");
        }
    	
        this.setAccessToken(((FXOAuthTokenResponse) from).getAccessToken());
        this.setExpiresIn(((FXOAuthTokenResponse) from).getExpiresIn());
        this.setPractice(((FXOAuthTokenResponse) from).getPractice());
        this.setProductType(((FXOAuthTokenResponse) from).getProductType());

        // Clearing and then adding edits the existing backing collections in place, so the
        // properties keep wrapping the same objects. These edits go through the plain collections,
        // not through the observable wrappers.
        getFeatureFlags().clear();
        getFeatureFlags().addAll(((FXOAuthTokenResponse) from).getFeatureFlags());
        getUserFeatures().clear();
        getUserFeatures().addAll(((FXOAuthTokenResponse) from).getUserFeatures());
    }

    @Override
    public FXOAuthTokenResponse clone() {  
        // Starts from a fresh instance with default values and lets cloneNested fill it.
        FXOAuthTokenResponse clone = new FXOAuthTokenResponse();
        
        cloneNested(clone);
        
        return clone;
    }

    /**
     * Fills the given object, which must be an FXOAuthTokenResponse, with a deep copy of this one.
     * Scalars are copied directly, flags and features are copied into the target's own
     * collections, and each nested object is replaced by its own clone, so the copy shares no
     * nested objects with the source.
     */
    protected void cloneNested(final Object clone) {
        FXOAuthTokenResponse typedClone = (FXOAuthTokenResponse)clone;
        
        typedClone.setAccessToken(this.getAccessToken());
        typedClone.setExpiresIn(this.getExpiresIn());
        typedClone.setPractice(this.getPractice());
        typedClone.setProductType(this.getProductType());
        typedClone.setBackendUrl(this.getBackendUrl());

        // For a target built by clone, these are its own new ArrayList and HashSet, so afterwards
        // it holds the same strings in separate collections.
        typedClone.getFeatureFlags().clear();
        typedClone.getFeatureFlags().addAll(this.getFeatureFlags());
        typedClone.getUserFeatures().clear();
        typedClone.getUserFeatures().addAll(this.getUserFeatures());
        
	    FXUser user = this.getUser();
	    // A null nested value is skipped, which leaves the target's property as it was; for a
	    // fresh clone, that is null.
	    if (user != null) {
	        FXUser userClone = user.clone();
	        typedClone.setUser(userClone);
	    }
	    
	    List<FXAccessMatrixEntry> accessMatrixEntries = this.getAccessMatrixEntries();
	    // The new list is sized to the source, and each element is cloned. For example, 3 entries
	    // give a new list of 3 clones, and an empty source gives an empty list; the setter then
	    // installs the result as both the backing value and the wrapped value.
	    List<FXAccessMatrixEntry> accessMatrixEntriesClone = new ArrayList<>(accessMatrixEntries.size());
	    for (FXAccessMatrixEntry value : accessMatrixEntries) {
		    FXAccessMatrixEntry valueClone = value.clone();
		    accessMatrixEntriesClone.add(valueClone);
	    }
	    typedClone.setAccessMatrixEntries(accessMatrixEntriesClone);
	    
	    FXUserConfiguration userConfiguration = this.getUserConfiguration();
	    if (userConfiguration != null) {
	        FXUserConfiguration userConfigurationClone = userConfiguration.clone();
	        typedClone.setUserConfiguration(userConfigurationClone);
	    }
	    
	    List<FXUserRole> userRoles = this.getUserRoles();
	    // Role lists are handled the same way: element-wise clones go into a new list, so the two
	    // lists never share a list object or its elements.
	    List<FXUserRole> userRolesClone = new ArrayList<>(userRoles.size());
	    for (FXUserRole value : userRoles) {
		    FXUserRole valueClone = value.clone();
		    userRolesClone.add(valueClone);
	    }
	    typedClone.setUserRoles(userRolesClone);
	    
	    FXUserInstallation userInstallation = this.getUserInstallation();
	    if (userInstallation != null) {
	        FXUserInstallation userInstallationClone = userInstallation.clone();
	        typedClone.setUserInstallation(userInstallationClone);
	    }
	    
	    FXUser onBehalfOf = this.getOnBehalfOf();
	    if (onBehalfOf != null) {
	        FXUser onBehalfOfClone = onBehalfOf.clone();
	        typedClone.setOnBehalfOf(onBehalfOfClone);
	    }
    }

    @Override
    public String toString() {
        // Leaves out the access token, practice, feature flags and user features, and uses the
        // nested objects' own toString; toFullString prints every field.
        return getClass().getSimpleName() + " [expiresIn=" + getExpiresIn() + ", user=" + getUser() + ", accessMatrixEntries=" + getAccessMatrixEntries() + ", userConfiguration=" + getUserConfiguration()
                + ", userRoles=" + getUserRoles() + ", userInstallation=" + getUserInstallation() 
                + ", onBehalfOf=" + getOnBehalfOf() + ", productType=" + getProductType() + "]";
    }

    public String toFullString() {
        // Includes the access token and hands each nested object and list to its type's static
        // toFullString. Feature flags and user features use their plain collection toString.
        return getClass().getSimpleName() + " [accessToken=" + getAccessToken() + ", expiresIn=" + getExpiresIn() 
                + ", practice=" + getPractice() + ", user=" + FXUser.toFullString(getUser()) 
                + ", accessMatrixEntries=" + FXAccessMatrixEntry.toFullString(getAccessMatrixEntries()) + ", userConfiguration=" + FXUserConfiguration.toFullString(getUserConfiguration())
                + ", userRoles=" + FXUserRole.toFullString(getUserRoles()) + ", userInstallation=" + FXUserInstallation.toFullString(getUserInstallation()) 
                + ", onBehalfOf=" + FXUser.toFullString(getOnBehalfOf()) + ", productType=" + getProductType() + ", featureFlags=" + getFeatureFlags()
                + ", userFeatures=" + getUserFeatures() + "]";
    }
}

/*
 * Maps one XML "Addresses" element to a site record through Simple XML, exposes each field by
 * getter and setter, and identifies the record by its site id. formatAddress joins the three
 * street lines into a single display string.
 */
package unnamed;

import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import uk.co.dalsanor.imagitechlibrary.UniquelyIdentifiable;

/**
 * With strict set to false, elements in the XML that match no field are ignored instead of failing
 * the read.
 */
@Root(name = "Addresses", strict = false)
public class Address2 implements UniquelyIdentifiable
{
    /**
     * Every mapped element is optional; an absent one leaves its String field null.
     */
    @Element(name="SiteGroupName", required=false)
    private String siteGroupName;

    @Element(name="Site_ID", required=false)
    private String siteId;

    @Element(name="SiteName", required=false)
    private String siteName;

    @Element(name="Address1", required=false)
    private String address1;

    @Element(name="Address2", required=false)
    private String address2;

    @Element(name="Address3", required=false)
    private String address3;

    @Element(name="City", required=false)
	private String city;

    @Element(name="Country", required=false)
    private String country;

    @Element(name="PostalCode", required=false)
    private String postalCode;

    /**
     * When Latitude or Longitude is absent the field keeps 0.0, so a stored 0.0 cannot be told
     * apart from a missing value.
     */
    @Element(name="Latitude", required=false)
    private double latitude = 0.0;

    @Element(name="Longitude", required=false)
    private double longitude = 0.0;

    /**
     * Not annotated, so it is never read from XML; it stays 0.0 until setAltitude is called.
     */
    private double altitude = 0.0;

    public String getSiteGroupName() {
        return this.siteGroupName;
    }

    public void setSiteGroupName(String siteGroupName) {
        this.siteGroupName = siteGroupName;
    }

    public String getSiteId() {
        return this.siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return this.siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getAddress1() {
        return this.address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return this.address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return this.address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostalCode() {
        return this.postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }


    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The unique id is the site id, so it is null when the Site_ID element was absent.
     */
    @Override
    public String getUniqueId() {
		return getSiteId();
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    /**
     * Appends each non-empty address line followed by ", " and skips null or empty lines; city,
     * country and postal code are left out. With address1 "A", address2 null and address3 "C" the
     * result is "A, C, ", trailing separator included; with no lines it is "".
     */
    public String formatAddress() {
        StringBuilder builder = new StringBuilder();

        String s;

        s = getAddress1();

        if (!TextUtils.isEmpty(s)) {
            builder.append(s).append(", ");
        }

        s = getAddress2();

        if (!TextUtils.isEmpty(s)) {
            builder.append(s).append(", ");
        }

        s = getAddress3();

        if (!TextUtils.isEmpty(s)) {
            builder.append(s).append(", ");
        }

        return builder.toString();
    }
}

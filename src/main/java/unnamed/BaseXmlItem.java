/*
 * Base for items read from XML that carry a string unique id and a subset mask. Both are optional
 * elements, left at null and 0 when absent. Equality and hashing use exactly these two fields, so
 * two items with the same id but different masks are distinct.
 */
package unnamed;

import org.simpleframework.xml.Element;

import uk.co.dalsanor.imagitechlibrary.UniquelyIdentifiable;

/**
 * An item read from XML with its unique id and the subset mask of the candidates it is for.
 */
public abstract class BaseXmlItem implements UniquelyIdentifiable {
    @Element(name="UniqueID", required=false)
    protected String uniqueId;

    @Element(name="SubsetMask", required=false)
    protected int subsetMask;

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getSubsetMask() {
        return subsetMask;
    }

    public void setSubsetMask(int subsetMask) {
        this.subsetMask = subsetMask;
    }

    @Override
    public int hashCode() {
        // The hash uses the same two fields as equals, so equal items always hash alike; a null id
        // counts as 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + subsetMask;
        result = prime * result + ((uniqueId == null) ? 0 : uniqueId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof BaseXmlItem))
            return false;
        BaseXmlItem other = (BaseXmlItem) obj;
        if (subsetMask != other.subsetMask)
            return false;
        return uniqueId == null ? other.uniqueId == null : uniqueId.equals(other.uniqueId);
    }
}

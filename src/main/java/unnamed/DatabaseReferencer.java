/*
 * Marker interface that adds no members to the base database referencer.
 */
package unnamed;

import uk.co.dalsanor.imagitechlibrary.IBaseDBReferencer;

public interface DatabaseReferencer extends IBaseDBReferencer {
}

/*
 * Contract for objects that report a string identifier through getUniqueId.
 */
package uk.co.dalsanor.imagitechlibrary;

public interface UniquelyIdentifiable {
	public String getUniqueId();
}

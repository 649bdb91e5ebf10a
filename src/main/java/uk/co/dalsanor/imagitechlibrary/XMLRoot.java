/*
 * Empty base type that bounds the type parameter of XMLParser.
 */
package uk.co.dalsanor.imagitechlibrary;

public class XMLRoot {
}

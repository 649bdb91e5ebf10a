package uk.co.dalsanor.imagitechlibrary;

/**
 * Base type for XML parsers.
 *
 * @param <T> Type of the XMLRoot produced by this parser
 */
public abstract class XMLParser<T extends XMLRoot> {
}

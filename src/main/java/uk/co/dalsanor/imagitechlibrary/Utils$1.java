package uk.co.dalsanor.imagitechlibrary;

/**
 * Declares no fields or methods.
 */
class Utils$1 {
}

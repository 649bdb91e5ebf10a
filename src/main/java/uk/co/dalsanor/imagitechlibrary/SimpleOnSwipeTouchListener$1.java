package uk.co.dalsanor.imagitechlibrary;

/**
 * Declares no fields or methods.
 */
class SimpleOnSwipeTouchListener$1 {
}

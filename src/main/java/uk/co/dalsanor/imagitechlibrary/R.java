package uk.co.dalsanor.imagitechlibrary;

public final class R {
}

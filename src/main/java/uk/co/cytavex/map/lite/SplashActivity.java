/*
 * Splash screen for the lite build; all of its behaviour comes unchanged from SplashActivityBase.
 */
package uk.co.cytavex.map.lite;

import uk.co.dalsanor.constructionskillsbase.SplashActivityBase;

public class SplashActivity extends SplashActivityBase {
}

/*
 * Declares the single method through which SolriTixApp receives its injected fields; SingletonC
 * implements it.
 */
package com.solritix.app;

public interface SolriTixApp_GeneratedInjector {
  void injectSolriTixApp(SolriTixApp solriTixApp);
}

/*
 * Declares the single method through which MainActivity receives its injected fields; ActivityC
 * implements it.
 */
package com.solritix.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}

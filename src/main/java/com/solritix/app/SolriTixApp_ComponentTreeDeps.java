/*
 * Declares an empty final class with no fields, methods or constructor of its own.
 */
package com.solritix.app;

public final class SolriTixApp_ComponentTreeDeps {
}

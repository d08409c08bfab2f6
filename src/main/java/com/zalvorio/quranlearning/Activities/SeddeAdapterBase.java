/*
 * Declares an abstract class with no fields, methods or constructors.
 */
package com.zalvorio.quranlearning.Activities;

public abstract class SeddeAdapterBase {
}

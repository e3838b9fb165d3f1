/*
 * Declares an empty public class with no fields or methods.
 */
package de.melverel.myhandycheck;

public class DataBindingInfo {
}

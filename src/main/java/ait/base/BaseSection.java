/*
 * Declares an empty abstract base type with no fields or methods.
 */
package ait.base;

public abstract class BaseSection {

}

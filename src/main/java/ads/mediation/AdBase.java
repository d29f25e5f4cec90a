/*
 * Declares an empty abstract type that has no fields, methods or behavior of its own.
 */
package ads.mediation;

public abstract class AdBase {

}

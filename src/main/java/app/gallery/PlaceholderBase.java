/*
 * Empty abstract base with no members, so subclasses inherit nothing beyond Object.
 */
package app.gallery;

public abstract class PlaceholderBase {
}

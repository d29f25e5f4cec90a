/*
 * Empty interface with no members, so implementing it adds no methods.
 */
package app.oaid.api;

public interface OaidInfo {
}

/*
 * Empty abstract class with no fields or methods, usable only as a common supertype.
 */
package proto.codec;

public abstract class BaseMessage {

}

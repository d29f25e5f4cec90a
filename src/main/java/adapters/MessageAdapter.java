package adapters;

/**
 * The base of proto.codec's BaseMessage, which has no members of its own to hand down.
 */
public abstract class MessageAdapter {

}

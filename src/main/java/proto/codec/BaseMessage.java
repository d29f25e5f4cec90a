package proto.codec;

import adapters.MessageAdapter;

public abstract class BaseMessage extends MessageAdapter {

}

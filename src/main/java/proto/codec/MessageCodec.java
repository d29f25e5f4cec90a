package proto.codec;

public interface MessageCodec extends ServiceHolder {

    String encode(MessageSerializer serializer, Object message);

    Object decode(MessageDeserializer deserializer, String buffer);

}

package serial.encoding

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder

import internals.NoOpEncoder

@ExperimentalSerializationApi
public abstract class AbstractEncoder : Encoder, CompositeEncoder {

    override fun encodeLong(value: Long): Unit = throwUnsupported(value)
    override fun encodeBoolean(value: Boolean): Unit = throwUnsupported(value)
    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int): Unit = throwUnsupported(index)

    final override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        if (shouldEncodeElement(descriptor, index)) encodeLong(value)
    }

    override fun encodeByte(value: Byte): Unit = throwUnsupported(value)

    final override fun encodeInlineElement(descriptor: SerialDescriptor, index: Int): Encoder {
        return if (shouldEncodeElement(descriptor, index)) encodeInline(descriptor.getElementDescriptor(index)) else NoOpEncoder
    }

    final override fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) {
        if (shouldEncodeElement(descriptor, index)) encodeFloat(value)
    }

    override fun encodeString(value: String): Unit = throwUnsupported(value)

    // Decides whether the element at the given index is written; every element is by default.
    public open fun shouldEncodeElement(descriptor: SerialDescriptor, index: Int): Boolean = true

    final override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        if (shouldEncodeElement(descriptor, index)) encodeString(value)
    }

    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder = this

    final override fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char) {
        if (shouldEncodeElement(descriptor, index)) encodeChar(value)
    }

    final override fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte) {
        if (shouldEncodeElement(descriptor, index)) encodeByte(value)
    }

    final override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        if (shouldEncodeElement(descriptor, index)) encodeBoolean(value)
    }

    override fun encodeFloat(value: Float): Unit = throwUnsupported(value)
    override fun encodeInt(value: Int): Unit = throwUnsupported(value)

    // Every primitive encode call ends here unless a subclass overrides it to write the value.
    public open fun throwUnsupported(value: Any) {
        throw SerializationException(
            "Non-serializable ${value::class} is not supported by ${this::class} encoder"
        )
    }

    final override fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) {
        if (shouldEncodeElement(descriptor, index)) encodeDouble(value)
    }

    override fun encodeNull(): Unit = throw SerializationException("'null' is not supported by default")
    override fun encodeChar(value: Char): Unit = throwUnsupported(value)
    override fun encodeDouble(value: Double): Unit = throwUnsupported(value)

    @ExperimentalSerializationApi
    override fun <T> encodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T
    ) {
        if (shouldEncodeElement(descriptor, index)) encodeSerializableValue(serializer, value)
    }

    @ExperimentalSerializationApi
    override fun <T : Any> encodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T?
    ) {
        if (shouldEncodeElement(descriptor, index)) encodeNullableSerializableValue(serializer, value)
    }

    override fun endStructure(descriptor: SerialDescriptor): Unit = Unit

    final override fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short) {
        if (shouldEncodeElement(descriptor, index)) encodeShort(value)
    }

    override fun encodeShort(value: Short): Unit = throwUnsupported(value)

    final override fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) {
        if (shouldEncodeElement(descriptor, index)) encodeInt(value)
    }

    override fun encodeInline(descriptor: SerialDescriptor): Encoder = this
}

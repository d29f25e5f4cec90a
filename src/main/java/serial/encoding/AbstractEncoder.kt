/*
 * Implements kotlinx.serialization's Encoder and CompositeEncoder so that a format only has to
 * override encodeValue, plus encodeElement when it must filter or record fields. Each primitive
 * encode call funnels into encodeValue, which throws unless overridden. Each *Element method first
 * asks encodeElement whether to write the element at that index, then calls the matching
 * primitive. beginStructure and encodeInline return the same instance and endStructure does
 * nothing, so nested structures are written through one object with no framing unless a subclass
 * adds it.
 */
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

    override fun encodeLong(value: Long): Unit = encodeValue(value)
    override fun encodeBoolean(value: Boolean): Unit = encodeValue(value)
    /**
     * Enums reach encodeValue as their element index in the descriptor rather than by name, so an
     * enum constant at index 2 arrives as the Int 2.
     */
    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int): Unit = encodeValue(index)

    /**
     * Like the other final element methods, this lets encodeElement veto the write; a subclass
     * returning false for index 0 drops that field's Long entirely.
     */
    final override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        if (encodeElement(descriptor, index)) encodeLong(value)
    }

    override fun encodeByte(value: Byte): Unit = encodeValue(value)

    final override fun encodeInlineElement(descriptor: SerialDescriptor, index: Int): Encoder {
        // When the element is skipped, the caller still expects an Encoder for the inline value,
        // so NoOpEncoder is returned in place of this one; otherwise encoding continues with the
        // element's own descriptor.
        return if (encodeElement(descriptor, index)) encodeInline(descriptor.getElementDescriptor(index)) else NoOpEncoder
    }

    final override fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) {
        if (encodeElement(descriptor, index)) encodeFloat(value)
    }

    override fun encodeString(value: String): Unit = encodeValue(value)

    // Decides whether the element at the given index is written; every element is by default.
    public open fun encodeElement(descriptor: SerialDescriptor, index: Int): Boolean = true

    final override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        if (encodeElement(descriptor, index)) encodeString(value)
    }

    /**
     * Returning this means nested objects share the same state and the same encodeValue path, so a
     * format that needs per-level state must override this.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder = this

    final override fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char) {
        if (encodeElement(descriptor, index)) encodeChar(value)
    }

    final override fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte) {
        if (encodeElement(descriptor, index)) encodeByte(value)
    }

    final override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        if (encodeElement(descriptor, index)) encodeBoolean(value)
    }

    override fun encodeFloat(value: Float): Unit = encodeValue(value)
    override fun encodeInt(value: Int): Unit = encodeValue(value)

    // Every primitive encode call ends here unless a subclass overrides it to write the value.
    public open fun encodeValue(value: Any) {
        throw SerializationException(
            "Non-serializable ${value::class} is not supported by ${this::class} encoder"
        )
    }

    final override fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) {
        if (encodeElement(descriptor, index)) encodeDouble(value)
    }

    /**
     * Nulls are rejected unless a subclass overrides this, so a null passed to
     * encodeNullableSerializableElement fails here through the Encoder default of
     * encodeNullableSerializableValue once encodeElement returns true.
     */
    override fun encodeNull(): Unit = throw SerializationException("'null' is not supported by default")
    override fun encodeChar(value: Char): Unit = encodeValue(value)
    override fun encodeDouble(value: Double): Unit = encodeValue(value)

    @ExperimentalSerializationApi
    override fun <T> encodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T
    ) {
        // The serializer drives the nested encoding, normally through beginStructure, which here
        // hands back this same encoder.
        if (encodeElement(descriptor, index)) encodeSerializableValue(serializer, value)
    }

    @ExperimentalSerializationApi
    override fun <T : Any> encodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T?
    ) {
        if (encodeElement(descriptor, index)) encodeNullableSerializableValue(serializer, value)
    }

    /**
     * No closing marker is written; formats that delimit structures override this together with
     * beginStructure.
     */
    override fun endStructure(descriptor: SerialDescriptor): Unit = Unit

    final override fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short) {
        if (encodeElement(descriptor, index)) encodeShort(value)
    }

    override fun encodeShort(value: Short): Unit = encodeValue(value)

    final override fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) {
        if (encodeElement(descriptor, index)) encodeInt(value)
    }

    /**
     * Inline values are written by this same encoder, so an inline class wrapping an Int ends in
     * encodeInt and then encodeValue.
     */
    override fun encodeInline(descriptor: SerialDescriptor): Encoder = this
}

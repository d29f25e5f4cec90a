/*
 * Singleton encoder whose value and null writes return Unit and keep no state, so anything encoded
 * through it is discarded. Its empty module means no contextual serializers are available.
 */
package internals

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import serial.encoding.AbstractEncoder

/** An encoder that writes nothing: what AbstractEncoder hands back for an inline element it skips. */
@OptIn(ExperimentalSerializationApi::class)
object NoOpEncoder : AbstractEncoder() {
    override val serializersModule: SerializersModule = EmptySerializersModule()

    override fun encodeValue(value: Any) = Unit

    override fun encodeNull() = Unit
}

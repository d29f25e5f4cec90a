/*
 * Decodes a binary table section into Metadata holding one AitDescriptor per application. decode
 * checks the first byte and passes the whole buffer to parseSection. parseSection walks a header,
 * then an application loop that ends at the trailing four-byte checksum, and inside each
 * application a descriptor loop. Base URL and path descriptors found for an application are joined
 * into that application's URL.
 */
package ait.parser;

import androidx.media3.common.util.ParsableBitArray;

import androidx.media3.common.Metadata;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.SimpleMetadataDecoder;

public final class AitParser extends SimpleMetadataDecoder {

	@Override
	protected Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
		// Only a first byte of 0x74 is parsed; any other value yields null, so no metadata is
		// produced.
		int tableId = buffer.get() & 0xFF;
		switch (tableId) {
			case 0x74:
				// The bit reader begins at the start of the backing array, so the byte just read
				// is covered again by the first 12 bits skipped in parseSection.
				return parseSection(new ParsableBitArray(buffer.array(), buffer.limit()));
			default:
				return null;
		}
	}

	// Collects an entry for every application that has both a base URL and a path; null when there is none.
	private static Metadata parseSection(ParsableBitArray reader) {
		reader.skipBits(12);
		int sectionLength = reader.readBits(12);
		// The length counts bytes after the length field and includes the 4-byte checksum; e.g.
		// length 100 read at byte 3 gives crcStart 99.
		int crcStart = reader.getBytePosition() + sectionLength - 4;
		reader.skipBits(44);
		// Reads a 12-bit byte count and skips that many bytes that come before the application
		// loop.
		reader.skipBytes(reader.readBits(12));
		reader.skipBits(16);
		ArrayList<AitDescriptor> entries = new ArrayList<>();
		while (reader.getBytePosition() < crcStart) {
			reader.skipBits(48);
			int controlCode = reader.readBits(8);
			reader.skipBits(4);
			int applicationDescriptorLoopLength = reader.readBits(12);
			int applicationDescriptorLoopEnd = reader.getBytePosition() + applicationDescriptorLoopLength;
            String baseUrl = null;
            String path = null;
			while (reader.getBytePosition() < applicationDescriptorLoopEnd) {
				int descriptorTag = reader.readBits(8);
				int descriptorLength = reader.readBits(8);
				int descriptorEnd = reader.getBytePosition() + descriptorLength;
				if (descriptorTag == 0x02) {
					int protocolID = reader.readBits(16);
					reader.skipBits(8);
					if (protocolID == 0x03) {
						while (reader.getBytePosition() < descriptorEnd) {
							int urlLength = reader.readBits(8);
							// Each URL entry overwrites baseUrl, so the last one in the descriptor
							// wins; extension strings are skipped.
							baseUrl = reader.readBytesAsString(urlLength, StandardCharsets.US_ASCII);
							int urlExtensionCount = reader.readBits(8);
							for (int j = 0; j < urlExtensionCount; j++) {
								int urlExtensionLength = reader.readBits(8);
								reader.skipBytes(urlExtensionLength);
							}
						}
					}
				} else if (descriptorTag == 0x15) {
                    path = reader.readBytesAsString(descriptorLength, StandardCharsets.US_ASCII);
				}
				// Jumping to the declared end, whatever was consumed, steps over unknown tags and
				// unread bytes exactly.
				reader.setPosition(descriptorEnd * 8);
			}
			reader.setPosition(applicationDescriptorLoopEnd * 8);
            if (baseUrl != null && path != null) {
                entries.add(new AitDescriptor(controlCode, baseUrl + path));
            }
		}
		if (entries.isEmpty()) {
			return null;
		}
		return new Metadata(entries);
	}

}

/*
 * The media that the stub server (StubServer) makes: the radio stream as a WAV tone, the TV stream
 * as an HLS playlist with one MPEG transport-stream segment of silent AAC frames, and a plain PNG
 * for the thumbnails.
 */
package churchstub;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Streams {
    private static final int TS_PACKET = 188;
    private static final int PMT_PID = 0x1000;
    private static final int AUDIO_PID = 0x100;
    private static final int AAC_FRAMES = 16;

    private Streams() {
    }

    /** One second of a 440 Hz tone, 8 kHz 16-bit mono PCM. */
    static byte[] tone() {
        int rate = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate * 2);
        for (int i = 0; i < rate; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return wav.array();
    }

    static String playlist() {
        return "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:3\n#EXT-X-MEDIA-SEQUENCE:0\n"
                + "#EXTINF:2.048,\nsegment0.ts\n#EXT-X-ENDLIST\n";
    }

    /** PAT, PMT (one AAC stream), then a PES of silent AAC-LC frames, 8 kHz mono, in ADTS. */
    static byte[] segment() {
        ByteArrayOutputStream ts = new ByteArrayOutputStream();
        byte[] pat = section(0x00, new byte[]{0x00, 0x01, (byte) (0xE0 | PMT_PID >> 8), (byte) PMT_PID});
        writePackets(ts, 0, concat(new byte[]{0}, pat));
        byte[] pmt = section(0x02, new byte[]{(byte) (0xE0 | AUDIO_PID >> 8), (byte) AUDIO_PID, (byte) 0xF0, 0x00,
                0x0F, (byte) (0xE0 | AUDIO_PID >> 8), (byte) AUDIO_PID, (byte) 0xF0, 0x00});
        writePackets(ts, PMT_PID, concat(new byte[]{0}, pmt));
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        byte[] silence = {0x00, 0x00, 0x00, 0x07};
        int length = 7 + silence.length;
        for (int i = 0; i < AAC_FRAMES; i++) {
            // ADTS: sync word, MPEG-4, no CRC; AAC LC, 8000 Hz (index 11), one channel; frame length.
            frames.write(new byte[]{(byte) 0xFF, (byte) 0xF1, (byte) (1 << 6 | 11 << 2), (byte) (1 << 6 | length >> 11),
                    (byte) (length >> 3), (byte) ((length & 7) << 5 | 0x1F), (byte) 0xFC}, 0, 7);
            frames.write(silence, 0, silence.length);
        }
        long pts = 90000;
        byte[] header = {0x00, 0x00, 0x01, (byte) 0xC0, 0, 0, (byte) 0x80, (byte) 0x80, 0x05,
                (byte) (0x21 | (pts >> 29) & 0x0E), (byte) (pts >> 22), (byte) ((pts >> 14) | 1), (byte) (pts >> 7), (byte) ((pts << 1) | 1)};
        int pesLength = header.length - 6 + frames.size();
        header[4] = (byte) (pesLength >> 8);
        header[5] = (byte) pesLength;
        writePackets(ts, AUDIO_PID, concat(header, frames.toByteArray()));
        return ts.toByteArray();
    }

    /** A PSI section of program 1, version 0, with its MPEG-2 CRC. */
    private static byte[] section(int tableId, byte[] body) {
        int length = 5 + body.length + 4;
        byte[] head = {(byte) tableId, (byte) (0xB0 | length >> 8), (byte) length, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00};
        byte[] section = concat(head, body);
        int crc = mpegCrc(section);
        return concat(section, new byte[]{(byte) (crc >> 24), (byte) (crc >> 16), (byte) (crc >> 8), (byte) crc});
    }

    private static int mpegCrc(byte[] data) {
        int crc = 0xFFFFFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 24;
            for (int bit = 0; bit < 8; bit++) {
                crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
            }
        }
        return crc;
    }

    /** Splits a payload into 188-byte packets; the last one is filled out with adaptation stuffing. */
    private static void writePackets(ByteArrayOutputStream ts, int pid, byte[] payload) {
        int counter = 0;
        for (int offset = 0; offset < payload.length; counter++) {
            int size = Math.min(TS_PACKET - 4, payload.length - offset);
            int stuffing = TS_PACKET - 4 - size;
            ts.write(0x47);
            ts.write((offset == 0 ? 0x40 : 0) | pid >> 8);
            ts.write(pid);
            ts.write((stuffing > 0 ? 0x30 : 0x10) | counter & 0x0F);
            if (stuffing > 0) {
                ts.write(stuffing - 1);
                if (stuffing > 1) {
                    ts.write(0x00);
                    for (int i = 2; i < stuffing; i++) {
                        ts.write(0xFF);
                    }
                }
            }
            ts.write(payload, offset, size);
            offset += size;
        }
    }

    /** A 32 by 32 PNG, one solid square in the app's primary colour. */
    static byte[] image() {
        int side = 32;
        byte[] raw = new byte[side * (1 + side * 3)];
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                int at = y * (1 + side * 3) + 1 + x * 3;
                raw[at] = 0x3F;
                raw[at + 1] = 0x51;
                raw[at + 2] = (byte) 0xB5;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] packed = new byte[raw.length + 64];
        packed = java.util.Arrays.copyOf(packed, deflater.deflate(packed));
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(side).putInt(side).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(png, "IHDR", ihdr.array());
        chunk(png, "IDAT", packed);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] typed = concat(type.getBytes(StandardCharsets.US_ASCII), data);
        CRC32 crc = new CRC32();
        crc.update(typed);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        png.write(typed, 0, typed.length);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] both = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }
}

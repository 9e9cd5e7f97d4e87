package app.classfile.writer;

import java.io.ByteArrayOutputStream;

/**
 * Appends byte arrays to a growing buffer.
 */
public class ByteWriter extends ByteArrayOutputStream {

    /**
     * @param littleEndian byte order of the unit written; single bytes are written as given
     * @param size initial capacity
     */
    public ByteWriter(boolean littleEndian, int size) {
        super(size);
    }

    @Override
    public void write(byte[] bytes) {
        writeBytes(bytes);
    }

    /** Number of bytes written so far, which is the offset of the next byte. */
    public int position() {
        return size();
    }

    public byte[] toBytes() {
        return toByteArray();
    }
}

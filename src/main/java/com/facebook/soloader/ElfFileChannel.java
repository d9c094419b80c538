/*
 * Reads an ELF file through one FileChannel, both from the current position and from absolute
 * positions. The constructor opens the file at once. close shuts the stream and with it the
 * channel, and isOpen reports that.
 */
package com.facebook.soloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * An ElfByteChannel backed by one file. All calls go through a FileChannel taken from a
 * FileInputStream, so write throws because that channel is read-only.
 */
public class ElfFileChannel implements ElfByteChannel {
    /**
     * Kept so close can release the file handle.
     */
    private FileInputStream inputStream;
    private FileChannel channel;
    /**
     * Kept so openChannel can reopen the same file.
     */
    private File file;

    /**
     * Throws at construction if the file cannot be opened, so a built instance always has a
     * channel.
     */
    public ElfFileChannel(File file) throws FileNotFoundException {
        this.file = file;
        openChannel();
    }

    /**
     * Throws FileNotFoundException when file cannot be opened for reading.
     */
    public void openChannel() throws FileNotFoundException {
        // Calling this again replaces the stream and channel without closing the old ones.
        inputStream = new FileInputStream(file);
        channel = inputStream.getChannel();
    }

    @Override
    public void close() throws IOException {
        // Closing the stream also closes its channel, which is what isOpen reports.
        inputStream.close();
    }

    /**
     * Reports false after close, because the stream's channel closes with it.
     */
    @Override
    public boolean isOpen() {
        return channel.isOpen();
    }

    @Override
    public int read(ByteBuffer dst) throws IOException {
        // Advances the channel's shared position by the number of bytes read, or returns -1 at end
        // of file.
        return channel.read(dst);
    }

    @Override
    public int write(ByteBuffer src) throws IOException {
        return channel.write(src);
    }

    @Override
    public int read(ByteBuffer dst, long position) throws IOException {
        // A positional read leaves the channel position used by read unchanged.
        return channel.read(dst, position);
    }
}

package com.facebook.soloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * An f backed by one file. All calls go through a FileChannel taken from a FileInputStream, so
 * write throws because that channel is read-only.
 */
public class g_2 implements f {
    private FileInputStream o;
    private FileChannel p;
    private File n;

    public g_2(File file) throws FileNotFoundException {
        this.n = file;
        a();
    }

    /**
     * Throws FileNotFoundException when n cannot be opened for reading.
     */
    public void a() throws FileNotFoundException {
        o = new FileInputStream(n);
        p = o.getChannel();
    }

    @Override
    public void close() throws IOException {
        // Closing the stream also closes its channel, which is what isOpen reports.
        o.close();
    }

    @Override
    public boolean isOpen() {
        return p.isOpen();
    }

    @Override
    public int read(ByteBuffer dst) throws IOException {
        return p.read(dst);
    }

    @Override
    public int write(ByteBuffer src) throws IOException {
        return p.write(src);
    }

    @Override
    public int z(ByteBuffer dst, long position) throws IOException {
        // A positional read leaves the channel position used by read unchanged.
        return p.read(dst, position);
    }
}

package com.facebook.soloader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

/**
 * A byte channel that also supports reads at an absolute position.
 */
public interface ElfByteChannel extends ByteChannel {
    // Reads into dst starting at the given position of the channel.
    public int read(ByteBuffer dst, long position) throws IOException;
}

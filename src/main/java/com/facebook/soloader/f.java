package com.facebook.soloader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

/**
 * A byte channel that also supports reads at an absolute position.
 */
public interface f extends ByteChannel {
    // Reads into dst starting at the given position of the channel.
    public int z(ByteBuffer dst, long position) throws IOException;
}

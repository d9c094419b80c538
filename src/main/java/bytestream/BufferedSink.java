/*
 * Declares a buffered byte sink that is also a WritableByteChannel. Each typed write returns the
 * sink itself, so calls chain, while buffer() exposes its okio Buffer and flush may throw
 * IOException.
 */
package bytestream;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

import okio.Buffer;
import okio.ByteString;

public abstract interface BufferedSink
  extends Sink, WritableByteChannel
{
  public abstract BufferedSink write(byte[] source);
  
  public abstract BufferedSink write(byte[] source, int offset, int byteCount);
  
  public abstract BufferedSink writeByte(int b);
  
  public abstract BufferedSink writeDecimalLong(long value);
  
  public abstract BufferedSink writeInt(int i);
  
  public abstract BufferedSink writeShort(int s);
  
  public abstract BufferedSink writeUtf8(String string);
  
  public abstract Buffer buffer();
  
  @Override
  public abstract void flush()
    throws IOException;
  
  public abstract BufferedSink writeByteString(ByteString byteString);
  
  /**
   * Takes this package's Source and returns a long count.
   */
  public abstract long writeAll(Source source);
}

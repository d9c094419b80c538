/*
 * Declares the reading side: a buffered byte source that is also a ReadableByteChannel and exposes
 * its okio Buffer. Reads of fixed-size values or given byte counts, require and readUtf8Line
 * declare EOFException, while exhausted, skip, select and readString do not.
 */
package bytestream;

import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.ByteString;
import okio.Options;

public abstract interface BufferedSource
  extends Source, ReadableByteChannel
{
  public abstract String readString(Charset charset);
  
  public abstract String readUtf8Line()
    throws EOFException;
  
  public abstract byte[] readByteArray(long byteCount)
    throws EOFException;
  
  /**
   * Takes this package's Sink and returns a long count.
   */
  public abstract long readAllTo(Sink sink);
  
  public abstract Buffer buffer();
  
  public abstract void require(long byteCount)
    throws EOFException;
  
  public abstract long readDecimalLong()
    throws EOFException;
  
  public abstract ByteString readByteString(long byteCount)
    throws EOFException;
  
  /**
   * Matches against an okio Options set and returns an int.
   */
  public abstract int select(Options options);
  
  public abstract boolean exhausted();
  
  public abstract byte readByte()
    throws EOFException;
  
  public abstract int readInt()
    throws EOFException;
  
  public abstract short readShort()
    throws EOFException;
  
  public abstract void skip(long byteCount);
  
  public abstract String readUtf8(long byteCount)
    throws EOFException;
}

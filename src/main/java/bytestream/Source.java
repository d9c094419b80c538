/*
 * Minimal byte origin: read receives an okio Buffer and count, returning a long.
 */
package bytestream;

import java.io.Closeable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

public abstract interface Source
  extends Closeable
{
  @Override
  public abstract void close()
    throws IOException;
  
  public abstract Timeout timeout();
  
  public abstract long read(Buffer sink, long byteCount);
}

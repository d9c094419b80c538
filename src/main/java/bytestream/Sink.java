/*
 * Minimal byte destination: write receives an okio Buffer and a count; close is redeclared without
 * IOException.
 */
package bytestream;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

public abstract interface Sink
  extends Closeable, Flushable
{
  public abstract void write(Buffer source, long byteCount);
  
  @Override
  public abstract void close();
  
  public abstract Timeout timeout();
  
  @Override
  public abstract void flush()
    throws IOException;
}

package bytestream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Static entry points that only forward to BufferStreams and JvmStreams, so callers use one class
 * to wrap streams, sockets and files.
 */
public final class ByteStreams
{
  public static final BufferedSink bufferedSink(Sink sink)
  {
    return BufferStreams.bufferedSink(sink);
  }
  
  public static final BufferedSource bufferedSource(Source source)
  {
    return BufferStreams.bufferedSource(source);
  }
  
  public static final boolean isAssertionError(AssertionError assertionError)
  {
    return JvmStreams.isAssertionError(assertionError);
  }
  
  public static final Sink sink(OutputStream out)
  {
    return JvmStreams.sink(out);
  }
  
  /**
   * The socket variants declare IOException; the stream and file ones do not.
   */
  public static final Sink socketSink(Socket socket)
    throws IOException
  {
    return JvmStreams.socketSink(socket);
  }
  
  public static final Source fileSource(File file)
  {
    return JvmStreams.fileSource(file);
  }
  
  public static final Source source(InputStream in)
  {
    return JvmStreams.source(in);
  }
  
  public static final Source socketSource(Socket socket)
    throws IOException
  {
    return JvmStreams.socketSource(socket);
  }
}

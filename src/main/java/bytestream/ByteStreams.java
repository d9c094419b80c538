package bytestream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * Static entry points that only forward to Okio, so callers use one class
 * to wrap streams, sockets and files.
 */
public final class ByteStreams
{
  public static final BufferedSink bufferedSink(Sink sink)
  {
    return Okio.buffer(sink);
  }
  
  public static final BufferedSource bufferedSource(Source source)
  {
    return Okio.buffer(source);
  }
  
  public static final boolean isAndroidGetsocknameError(AssertionError assertionError)
  {
    return Okio.isAndroidGetsocknameError(assertionError);
  }
  
  public static final Sink sink(OutputStream out)
  {
    return Okio.sink(out);
  }
  
  /**
   * The socket and file variants declare IOException; the stream ones do not.
   */
  public static final Sink socketSink(Socket socket)
    throws IOException
  {
    return Okio.sink(socket);
  }
  
  public static final Source fileSource(File file)
    throws IOException
  {
    return Okio.source(file);
  }
  
  public static final Source source(InputStream in)
  {
    return Okio.source(in);
  }
  
  public static final Source socketSource(Socket socket)
    throws IOException
  {
    return Okio.source(socket);
  }
}

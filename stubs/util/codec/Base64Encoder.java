/*
 * Stand-in for the outside Base64 encoder that XERValueEncoder uses, which no package registry
 * serves: the one member that pasn calls, handing on to java.util.Base64.
 */
package util.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;

public class Base64Encoder {

  /**
   * Writes the standard Base64 text of all of the input, with padding and no line breaks.
   */
  public void encode(InputStream in, OutputStream out) throws IOException {
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
      data.write(buffer, 0, n);
    }
    out.write(Base64.getEncoder().encode(data.toByteArray()));
  }

}

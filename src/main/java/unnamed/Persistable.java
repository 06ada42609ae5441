package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An object SerialCodec stores by class name; it needs a public no-arg constructor.
 */
public interface Persistable {
    void writeState(DataOutputStream stream) throws IOException;

    void readState(DataInputStream stream) throws IOException;
}

/*
 * Turns a fixed set of value types into a compact byte stream and back: writeObject encodes into a
 * DataOutputStream and readObject decodes from a DataInputStream. Each value becomes one record
 * made of a version byte, a null flag, a one-byte type tag and a payload whose layout depends on
 * the tag. Arrays, vectors and hashtables recurse, so each nested element is a full record of its
 * own. Persistable objects are stored by class name and rebuilt by reflection plus readState, so
 * reader and writer must agree byte for byte. Both methods pass any failure, checked or not, to
 * the caller through rethrow without declaring it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Represents an encodable/decodable data element.
 */
public class SerialCodec {

    /**
     * The four instance fields are not used by writeObject or readObject; only the public
     * constructor fills them.
     */
    public Object value;
    public int type;
    public Object extra;
    public SerialCodec next;

    private SerialCodec() {
    }

    /**
     * Writes one record for the value and, for containers, one nested record per element, in the
     * order readObject consumes them. The instanceof chain is tested top to bottom and the first
     * match wins, so Persistable[] must come before Object[] (a Persistable[] is also an
     * Object[]), and Stack is told apart inside the Vector branch. Example: new Integer(7) yields
     * the bytes 01 00 05 00 00 00 07, which are version 1, not-null, tag 5 and the big-endian int.
     * Types outside the chain raise an IOException naming the class.
     */
    public static void writeObject(Object object, DataOutputStream output) {

        try {
            // Write the format version
            output.writeByte(1);

            // Null? Send a special flag
            boolean isNull = (object == null);
            // A null value ends the record right after this flag, so null costs two bytes and
            // carries no type tag.
            output.writeBoolean(isNull);

            if (!isNull) {

                // Process the object
                if (object instanceof Persistable) {
                    // Write prefix
                    output.writeByte(0);
                    // Get classname
                    String clazz = object.getClass().getName();
                    // readObject passes this fully qualified name to Class.forName, so renaming or
                    // moving the class makes existing data unreadable.
                    output.writeUTF(clazz);
                    // Serialize
                    ((Persistable) object).writeState(output);
                } else if (object instanceof Persistable[]) {
                    // Write prefix
                    output.writeByte(1);
                    // Get name
                    String clazz = object.getClass().getName();
                    // Cuts the array class name down to its component name. For component class
                    // unnamed.Foo, getName returns "[Lunnamed.Foo;", and taking the text from two
                    // past the last '[' up to before the ';' leaves "unnamed.Foo". readObject
                    // reads this name and discards it.
                    output.writeUTF(clazz.substring(clazz.lastIndexOf('[') + 2, clazz.length() - 1));
                    // Serialize
                    Persistable[] ary = (Persistable[]) object;
                    output.writeInt(ary.length);
                    // Write each element
                    Hashtable classIndices = new Hashtable();
                    Class lastClazz = null;
                    byte lastClassIndex = 0;
                    byte currentClassIndex = 0;
                    for (int i = 0; i < ary.length; i++) {
                        Persistable persistable = ary[i];
                        Class elementClass = persistable.getClass();
                        // Fast path for a run of the same class: the Class objects are compared by
                        // identity, and the cached index avoids a table lookup.
                        if (elementClass == lastClazz) {
                            // It can use the same class index
                            output.writeByte(lastClassIndex);
                        } else {
                            // Class changed, have we used this type before?
                            Byte indexRaw = (Byte) classIndices.get(elementClass);
                            if (indexRaw != null) {
                                // Use existing index
                                output.writeByte(indexRaw.byteValue());
                            } else {
                                // Use new class
                                output.writeByte(0);
                                // Incremented before use, so the first new class gets 1 and 0
                                // stays reserved as the marker for an inline name.
                                currentClassIndex++;
                                output.writeUTF(elementClass.getName());
                                lastClazz = elementClass;
                                lastClassIndex = currentClassIndex;
                                // Numbers are handed out in order of first appearance. readObject
                                // appends names to its class cache in the same order, which keeps
                                // the indices on both sides aligned.
                                classIndices.put(elementClass, new Byte(lastClassIndex));
                            }
                        }
                        // Serialize
                        persistable.writeState(output);
                    }
                } else if (object instanceof Object[]) {
                    // Write prefix
                    output.writeByte(2);
                    // Serialize
                    Object ary[] = (Object[]) object;
                    output.writeInt(ary.length);
                    for (int i = 0; i < ary.length; i++) {
                        // Each element becomes a complete record with its own version byte and
                        // null flag, so null entries and mixed types round-trip here.
                        writeObject(ary[i], output);
                    }
                } else if (object instanceof Byte) {
                    // Prefix
                    output.writeByte(3);
                    // Serialize
                    output.writeByte(((Byte) object).byteValue());
                } else if (object instanceof Short) {
                    // Prefix
                    output.writeByte(4);
                    // Serialize
                    output.writeShort(((Short) object).shortValue());
                } else if (object instanceof Integer) {
                    // Prefix
                    output.writeByte(5);
                    // Serialize
                    output.writeInt(((Integer) object).intValue());
                } else if (object instanceof Long) {
                    // Prefix
                    output.writeByte(6);
                    // Serialize
                    output.writeLong(((Long) object).longValue());
                } else if (object instanceof Float) {
                    // Prefix
                    output.writeByte(7);
                    // Serialize
                    output.writeFloat(((Float) object).floatValue());
                } else if (object instanceof Double) {
                    // Prefix
                    output.writeByte(8);
                    // Serialize
                    output.writeDouble(((Double) object).doubleValue());
                } else if (object instanceof String) {
                    // Prefix
                    output.writeByte(9);
                    // Serialize
                    output.writeUTF((String) object);
                } else if (object instanceof StringBuffer) {
                    // Prefix
                    output.writeByte(10);
                    // Serialize
                    output.writeUTF(((StringBuffer) object).toString());
                } else if (object instanceof Character) {
                    // Prefix
                    output.writeByte(11);
                    // Serialize
                    output.writeChar(((Character) object).charValue());
                } else if (object instanceof Boolean) {
                    // Prefix
                    output.writeByte(12);
                    // Serialize
                    output.writeBoolean(((Boolean) object).booleanValue());
                } else if (object instanceof Date) {
                    // Prefix
                    output.writeByte(13);
                    // Serialize
                    output.writeLong(((Date) object).getTime());
                } else if (object instanceof Calendar) {
                    // Prefix
                    output.writeByte(14);
                    // Serialize
                    output.writeLong(((Calendar) object).getTime().getTime());
                } else if (object instanceof Random) {
                    // Prefix
                    output.writeByte(15);
                    // No state is written
                } else if (object instanceof Hashtable) {
                    // Prefix
                    output.writeByte(16);
                    // Serialize
                    Hashtable hashtable = (Hashtable) object;
                    // The count goes first because readObject loops exactly that many times; keys
                    // and values then alternate, each as a full record. Hashtable enumeration
                    // order is unspecified, which does not matter because the reader rebuilds the
                    // table with put.
                    int size = hashtable.size();
                    output.writeInt(size);
                    Enumeration keys = hashtable.keys();
                    while (keys.hasMoreElements()) {
                        Object key = keys.nextElement();
                        writeObject(key, output);
                        writeObject(hashtable.get(key), output);
                    }
                } else if (object instanceof Vector) {
                    // Prefix
                    if (object instanceof Stack) {
                        // Stack is checked first because it is also a Vector. Tag 17 makes
                        // readObject rebuild a Stack, and elements are written from index 0
                        // upward, so the bottom of the stack comes first.
                        output.writeByte(17);
                    } else {
                        output.writeByte(18);
                    }
                    // Serialize
                    Vector vector = (Vector) object;
                    int size = vector.size();
                    output.writeInt(size);
                    for (int i = 0; i < size; i++) {
                        writeObject(vector.elementAt(i), output);
                    }
                } else if (object instanceof Image) {
                    // Prefix
                    output.writeByte(19);
                    Image image = (Image) object;
                    // Encode it as an RGB bitmap
                    output.writeByte(0);
                    // After sub-tag 0 come the width, the height and then width times height ARGB
                    // ints, so a 10 by 10 image adds 400 bytes of pixel data.
                    final int width = image.getWidth();
                    final int height = image.getHeight();
                    output.writeInt(width);
                    output.writeInt(height);
                    final int[] rgbData = new int[width * height];
                    // With offset 0 and a scan length equal to the width, getRGB fills the array
                    // row by row without gaps. This is the layout createRGBImage expects on the
                    // read side.
                    image.getRGB(rgbData, 0, width, 0, 0, width, height);
                    for (int i = 0; i < rgbData.length; i++) {
                        output.writeInt(rgbData[i]);
                    }
                } else if (object instanceof Font) {
                    // Prefix
                    output.writeByte(20);
                    Font font = (Font) object;
                    // Only face, style and size are kept. readObject passes them to Font.getFont
                    // in this same order, which holds because Java evaluates call arguments left
                    // to right.
                    output.writeInt(font.getFace());
                    output.writeInt(font.getStyle());
                    output.writeInt(font.getSize());
                } else if (object instanceof Command) {
                    // Prefix
                    output.writeByte(21);
                    Command command = (Command) object;
                    // The order is type, priority, label. readObject reads them back in that order
                    // and rearranges them for the Command(label, type, priority) constructor.
                    output.writeInt(command.getCommandType());
                    output.writeInt(command.getPriority());
                    output.writeUTF(command.getLabel());
                } else if (object instanceof byte[]) {
                    // Prefix
                    output.writeByte(22);
                    // Serialize
                    byte[] ary = (byte[]) object;
                    output.writeInt(ary.length);
                    // The bytes go out raw after the length, so the payload is exactly 4 plus
                    // length bytes.
                    output.write(ary, 0, ary.length);
                } else if (object instanceof short[]) {
                    // Prefix
                    output.writeByte(23);
                    // Serialize
                    short[] ary = (short[]) object;
                    output.writeInt(ary.length);
                    for (int i = 0; i < ary.length; i++) {
                        output.writeShort(ary[i]);
                    }
                } else if (object instanceof int[]) {
                    // Prefix
                    output.writeByte(24);
                    // Serialize
                    int[] ary = (int[]) object;
                    output.writeInt(ary.length);
                    for (int i = 0; i < ary.length; i++) {
                        output.writeInt(ary[i]);
                    }
                } else if (object instanceof long[]) {
                    // Prefix
                    output.writeByte(25);
                    // Serialize
                    long[] ary = (long[]) object;
                    output.writeInt(ary.length);
                    for (int i = 0; i < ary.length; i++) {
                        output.writeLong(ary[i]);
                    }
                } else if (object instanceof float[]) {
                    // Prefix
                    output.writeByte(26);
                    // Serialize
                    float[] ary = (float[]) object;
                    output.writeInt(ary.length);
                    for (int i = 0; i < ary.length; i++) {
                        output.writeFloat(ary[i]);
                    }
                } else if (object instanceof double[]) {
                    // Prefix
                    output.writeByte(27);
                    // Serialize
                    double[] ary = (double[]) object;
                    output.writeInt(ary.length);
                    for (int i = 0; i < ary.length; i++) {
                        output.writeDouble(ary[i]);
                    }
                } else if (object instanceof char[]) {
                    // Prefix
                    output.writeByte(28);
                    // Serialize
                    char[] ary = (char[]) object;
                    output.writeInt(ary.length);
                    for (int i = 0; i < ary.length; i++) {
                        output.writeChar(ary[i]);
                    }
                } else if (object instanceof boolean[]) {
                    // Prefix
                    output.writeByte(29);
                    // Serialize
                    boolean[] ary = (boolean[]) object;
                    output.writeInt(ary.length);
                    for (int i = 0; i < ary.length; i++) {
                        output.writeBoolean(ary[i]);
                    }
                } else if (object instanceof String[]) {
                    // Prefix
                    output.writeByte(30);
                    // Serialize
                    String[] ary = (String[]) object;
                    output.writeInt(ary.length);
                    for (int i = 0; i < ary.length; i++) {
                        output.writeUTF(ary[i]);
                    }
                } else {
                    // Unknown class
                    throw new IOException("Cannot serialize " + object.getClass().getName());
                }
            }
        } catch (Throwable ex) {
            // Any exception, including the IOExceptions raised above, reaches the caller unchanged
            // and undeclared. Callers that want to handle stream errors must catch Exception or
            // Throwable, because the compiler rejects a catch of IOException that the method does
            // not declare.
            throw rethrow(ex);
        }
    }

    /**
     * Reads one record written by writeObject and returns the decoded value, with primitives boxed
     * in their wrapper classes. The leading version byte is read and ignored. Stream errors, an
     * end of stream inside a record (EOFException) and unknown tags all leave through rethrow.
     */
    public static Object readObject(DataInputStream input) {

        try {
            // Version
            input.readByte();

            // Is null?
            boolean isNull = input.readBoolean();
            // Matches the two-byte null record: no tag follows, so nothing more is read.
            if (isNull) {
                return null;
            }

            // Get object type
            byte type = input.readByte();

            // Process type.
            switch (type) {

                case 0:
                    // Get classs
                    final String classname = input.readUTF();
                    // Instantiate
                    Persistable persistable;
                    try {
                        // The class must be loadable by name, implement Persistable and have a
                        // public no-argument constructor for newInstance. Any failure here,
                        // including the Not persistable check, is wrapped again as an IOException
                        // that carries the original's toString.
                        Class persistableClass = Class.forName(classname);
                        if (!Persistable.class.isAssignableFrom(persistableClass)) {
                            throw new IOException("Not persistable: " + classname);
                        }
                        persistable = (Persistable) persistableClass.newInstance();
                    } catch (Exception ex) {
                        throw new IOException(ex.toString());
                    }
                    // Deserialize
                    persistable.readState(input);
                    return persistable;

                case 1:
                    // Get classname
                    input.readUTF();
                    // Get array size
                    int length = input.readInt();
                    // Read all objects
                    Persistable[] items = new Persistable[length];
                    // The class cache starts with up to 7 slots and grows by 7 when full. For an
                    // empty array it has no slots, but the loop never runs.
                    Class[] classes = new Class[Math.min(length, 7)];
                    byte classCount = 0;
                    for (int i = 0; i < items.length; i++) {
                        Class clazz = null;
                        byte classIndex = input.readByte();
                        // Index 0 means a class name follows and takes the next cache slot. Any
                        // other index k reads slot k - 1, because the writer numbers classes from
                        // 1.
                        if (classIndex == 0) {
                            // Get classs
                            final String elementClassName = input.readUTF();
                            // Instantiate
                            try {
                                clazz = Class.forName(elementClassName);
                            } catch (ClassNotFoundException ex) {
                                throw new IOException(ex.toString());
                            }
                            if (!Persistable.class.isAssignableFrom(clazz)) {
                                throw new IOException("Not persistable: " + elementClassName);
                            }
                            // Resize class cache if necessary
                            if (classCount >= classes.length) {
                                Class[] aux = new Class[classes.length + 7];
                                System.arraycopy(classes, 0, aux, 0, classes.length);
                                classes = aux;
                            }
                            // Appended in order of first appearance, matching the numbers
                            // writeObject assigned.
                            classes[classCount] = clazz;
                            classCount++;
                        } else {
                            // Retrieve from class cache
                            clazz = classes[classIndex - 1];
                        }
                        // Instantiate
                        try {
                            // A new instance is made per element even when the class repeats.
                            // readState must consume exactly what writeState produced, or every
                            // following element is misread.
                            Persistable element = (Persistable) clazz.newInstance();
                            // Deserialize
                            element.readState(input);
                            // Add
                            items[i] = element;
                        } catch (Exception ex) {
                            throw new IOException(ex.toString());
                        }
                    }
                    // The array is a Persistable[] whatever component name was written, so casting
                    // it to a narrower array type throws ClassCastException.
                    return items;

                case 2:
                    // Get array size
                    int objectCount = input.readInt();
                    // A negative count from corrupt data makes this allocation throw
                    // NegativeArraySizeException, which leaves through rethrow like any other
                    // error.
                    Object[] ary = new Object[objectCount];
                    for (int i = 0; i < ary.length; i++) {
                        ary[i] = readObject(input);
                    }
                    return ary;

                case 3:
                    return new Byte(input.readByte());

                case 4:
                    return new Short(input.readShort());

                case 5:
                    return new Integer(input.readInt());

                case 6:
                    return new Long(input.readLong());

                case 7:
                    return new Float(input.readFloat());

                case 8:
                    return new Double(input.readDouble());

                case 9:
                    // readUTF consumes the two-byte length prefix and the modified UTF-8 bytes
                    // that writeUTF produced.
                    return input.readUTF();

                case 10:
                    return new StringBuffer(input.readUTF());

                case 11:
                    return new Character(input.readChar());

                case 12:
                    return new Boolean(input.readBoolean());

                case 13:
                    return new Date(input.readLong());

                case 14:
                    final Calendar calendar = Calendar.getInstance();
                    // Only the instant in milliseconds was stored, so time zone and other settings
                    // come from whatever Calendar.getInstance returns.
                    calendar.setTime(new Date(input.readLong()));
                    return calendar;

                case 15:
                    // No state was written, so this is a new generator, and the written
                    // generator's sequence is not restored.
                    return new Random();

                case 16:
                    int numOfElements = input.readInt();
                    Hashtable hashtable = new Hashtable(numOfElements);
                    for (int i = 0; i < numOfElements; i++) {
                        // The key is read before the value because Java evaluates arguments left
                        // to right, which mirrors the writer's key-then-value order.
                        hashtable.put(readObject(input), readObject(input));
                    }
                    return hashtable;

                case 17:
                case 18:
                    int vectorSize = input.readInt();
                    Vector vector;
                    // Tag 17 restores a Stack. Tag 18 restores a Vector pre-sized to the element
                    // count, so adding the elements does not grow it.
                    if (type == 17) {
                        vector = new Stack();
                    } else {
                        vector = new Vector(vectorSize);
                    }
                    for (int i = 0; i < vectorSize; i++) {
                        vector.addElement(readObject(input));
                    }
                    return vector;

                case 19:
                    final byte processing = input.readByte();
                    if (processing == 0) {
                        // Read as RGB data
                        final int width = input.readInt();
                        final int height = input.readInt();
                        final int[] rgbData = new int[width * height];
                        for (int i = 0; i < rgbData.length; i++) {
                            rgbData[i] = input.readInt();
                        }
                        // processAlpha true keeps the alpha channel that getRGB wrote, so
                        // transparent pixels stay transparent.
                        return Image.createRGBImage(rgbData, width, height, true);
                    } else {
                        // Read as encoded image data
                        byte[] png;
                        // Any non-zero sub-tag is read as a length-prefixed block of encoded image
                        // bytes and decoded by createImage. writeObject itself only emits sub-tag
                        // 0.
                        final int pngLength = input.readInt();
                        png = new byte[pngLength];
                        input.readFully(png);
                        return Image.createImage(png, 0, pngLength);
                    }

                case 20:
                    return Font.getFont(input.readInt(), input.readInt(), input.readInt());

                case 21:
                    final int commandType = input.readInt();
                    final int priority = input.readInt();
                    final String label = input.readUTF();
                    return new Command(label, commandType, priority);

                case 22:
                    byte[] ba;
                    final int byteCount = input.readInt();
                    ba = new byte[byteCount];
                    // readFully blocks until byteCount bytes have arrived, or throws EOFException
                    // if the stream ends first.
                    input.readFully(ba);
                    return ba;

                case 23:
                    final int shortCount = input.readInt();
                    short[] sa = new short[shortCount];
                    for (int i = 0; i < shortCount; i++) {
                        sa[i] = input.readShort();
                    }
                    return sa;

                case 24:
                    final int intCount = input.readInt();
                    int[] ia = new int[intCount];
                    for (int i = 0; i < intCount; i++) {
                        ia[i] = input.readInt();
                    }
                    return ia;

                case 25:
                    final int longCount = input.readInt();
                    long[] la = new long[longCount];
                    for (int i = 0; i < longCount; i++) {
                        la[i] = input.readLong();
                    }
                    return la;

                case 26:
                    final int floatCount = input.readInt();
                    float[] fa = new float[floatCount];
                    for (int i = 0; i < floatCount; i++) {
                        fa[i] = input.readFloat();
                    }
                    return fa;

                case 27:
                    final int doubleCount = input.readInt();
                    double[] da = new double[doubleCount];
                    for (int i = 0; i < doubleCount; i++) {
                        da[i] = input.readDouble();
                    }
                    return da;

                case 28:
                    final int charCount = input.readInt();
                    char[] ca = new char[charCount];
                    for (int i = 0; i < charCount; i++) {
                        ca[i] = input.readChar();
                    }
                    return ca;

                case 29:
                    final int booleanCount = input.readInt();
                    boolean[] boa = new boolean[booleanCount];
                    for (int i = 0; i < booleanCount; i++) {
                        boa[i] = input.readBoolean();
                    }
                    return boa;

                case 30:
                    final int stringCount = input.readInt();
                    String[] saa = new String[stringCount];
                    for (int i = 0; i < stringCount; i++) {
                        saa[i] = input.readUTF();
                    }
                    return saa;

                default:
                    // An unknown tag cannot be skipped because its payload length is unknown, so
                    // decoding stops here.
                    throw new IOException("Unknown type: " + type);
            }
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Stores the arguments as given; next is left null.
     */
    public SerialCodec(int type, Object value, Object extra) {
        this.type = type;
        this.value = value;
        this.extra = extra;
    }

    // Rethrows any throwable, including checked ones, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw rethrow(ex), so the compiler
        // sees that path end. This method never returns normally.
        throw (T) thrown;
    }
}

package com.tibco.ftl;

/**
 * This interface defines the FTL message interface.
 */
public interface Message
{
    /**
     * This is the field name that will be used as a builtin opaque field.
     */
    public final static String TIB_BUILTIN_MSG_FMT_OPAQUE_FIELDNAME = "_data";//$NON-NLS-1$
    
    /**
     * This is the field name that will be used as a builtin keyed opaque field.
     */
    public final static String TIB_BUILTIN_MSG_FMT_KEY_FIELDNAME = "_key";//$NON-NLS-1$
    
    /**
     * This is the format name that will be used as a builtin opaque field.
     */
    public final static String TIB_BUILTIN_MSG_FMT_OPAQUE = "_default_opaque";//$NON-NLS-1$
    
    /**
     * This is the format name that will be used as a builtin keyed opaque field.
     */
    public final static String TIB_BUILTIN_MSG_FMT_KEYED_OPAQUE = "_keyed_opaque";//$NON-NLS-1$
    
    /**
     * This is the limit on the keys length.
     */
    public final static long TIB_BUILTIN_MSG_FMT_KEY_MAXLEN = 255L;
    
    /**
     * This is the limit on the opaque size for the builtin scalar opaque field and keyed opaque field.
     */
    public final static long TIB_BUILTIN_MSG_FMT_OPAQUE_MAXSIZE = 12000L;
    
    /**
     * Field Definition: field value is an opaque byte array.
     */
    public static final int TIB_FIELD_TYPE_OPAQUE = 0;  // array of octets

    /**
     * Field Definition: field value is a (64-bit) signed integer.
     */
    public static final int TIB_FIELD_TYPE_LONG = 1;   // 64-bit signed integer

    /**
     * Field Definition: field value is an array of (64-bit) signed integers.
     */
    public static final int TIB_FIELD_TYPE_LONG_ARRAY = 2;

    /**
     * Field Definition: field value is a (64-bit) double-precision floating point value.
     */
    public static final int TIB_FIELD_TYPE_DOUBLE = 3;

    /**
     * Field Definition: field value is an array of double-precision floating point numbers.
     */
    public static final int TIB_FIELD_TYPE_DOUBLE_ARRAY = 4;

    /**
     * Field Definition: field value is a string.
     */
    public static final int TIB_FIELD_TYPE_STRING = 5;

    /**
     * Field Definition: field value is an array of strings.
     */
    public static final int TIB_FIELD_TYPE_STRING_ARRAY = 6;

    /**
     * Field Definition: field value is a message.
     */
    public static final int TIB_FIELD_TYPE_MESSAGE = 7;

    /**
     * Field Definition: field value is an array of messages.
     */
    public static final int TIB_FIELD_TYPE_MESSAGE_ARRAY = 8;

    /**
     * Field Definition: field value is an Inbox.
     */
    public static final int TIB_FIELD_TYPE_INBOX = 9;

    /**
     * Field Definition: field value is a timestamp.
     */
    public static final int TIB_FIELD_TYPE_DATETIME = 10;

    /**
     * Field Definition: field value is an array of timestamps.
     */
    public static final int TIB_FIELD_TYPE_DATETIME_ARRAY = 11;

    /**
     * Field Definition: unknown field type.
     */
    public static final int TIB_FIELD_TYPE_UNKNOWN = 2048;

    /**
     * The largest supported <code>TibFieldType</code> value.
     */
    @Deprecated
    public static final int TIB_FIELD_TYPE_MAX = TIB_FIELD_TYPE_DATETIME_ARRAY;

    /**
     * This method acknowledges the message.
     */
    public abstract void acknowledge() throws FTLException;

    /**
     * This method destroys the provided message.
     */
    public abstract void destroy() throws FTLException;

    /**
     * Message accessor for the datetime value associated with an MessageFieldRef.
     * @param ref The field to get the datetime from.
     * 
     * @return The datetime.
     * @see #getDateTime(String)
     */
    public abstract TibDateTime getDateTime(MessageFieldRef ref) throws FTLException;

    /**
     * Message accessor for the datetime value of a named field.
     * @param name The field to get the datetime from.
     * 
     * @return The datetime.
     * @see #getDateTime(MessageFieldRef)
     */
    public abstract TibDateTime getDateTime(String name) throws FTLException;

    /**
     * Message accessor for the datetime value associated with an MessageFieldRef.
     * @param ref The field to get the datetime from.
     * @param dateTime The datetime to fill in.
     * @see #getDateTime(String, TibDateTime)
     */
    public abstract void getDateTime(MessageFieldRef ref, TibDateTime dateTime) throws FTLException;

    /**
     * Message accessor for the datetime value of a named field.
     * @param name The field to get the datetime from.
     * @param dateTime The datetime to fill in.
     * @see #getDateTime(MessageFieldRef, TibDateTime)
     */
    public abstract void getDateTime(String name, TibDateTime dateTime) throws FTLException;

    /**
     * This method returns the datetime array associated with an MessageFieldRef.
     * @param ref The field to get the datetime array from.
     * 
     * @return The TibDateTime array.
     * @see #getDateTimeArray(String)
     */
    public abstract TibDateTime[] getDateTimeArray(MessageFieldRef ref) throws FTLException;

    /**
     * This method returns the datetime array of a named field.
     * @param name The field to get the datetime array from.
     * 
     * @return The TibDateTime array.
     * @see #getDateTimeArray(MessageFieldRef)
     */
    public abstract TibDateTime[] getDateTimeArray(String name) throws FTLException;

    /**
     * This method returns a double value from a message field.
     * @param ref The field to get the double from.
     * 
     * @return The double.
     * @see #getDouble(String)
     */
    public abstract double getDouble(MessageFieldRef ref) throws FTLException;

    /**
     * This method returns a double value from a message field.
     * @param name The field to get the double from.
     * 
     * @return The double.
     * @see #getDouble(MessageFieldRef)
     */
    public abstract double getDouble(String name) throws FTLException;

    /**
     * This method returns the double array associated with an MessageFieldRef.
     * @param ref The field to get the double array from.
     * 
     * @return The double array.
     * @see #getDoubleArray(String)
     */
    public abstract double[] getDoubleArray(MessageFieldRef ref) throws FTLException;

    /**
     * This method returns the double array of a named field.
     * @param name Name of field to get the double array from.
     * 
     * @return The double array.
     * @see #getDoubleArray(MessageFieldRef)
     */
    public abstract double[] getDoubleArray(String name) throws FTLException;

    /**
     * This method converts values into a string representation.
     * @param type the type of field to convert to a string
     * 
     * @return a string representation of the field type.
     */
    public abstract String getFieldTypeString(int type);

    /**
     * This method returns the type of the field corresponding to an MessageFieldRef.
     * @param ref The field to get the type from.
     * 
     * @return the type of the field.
     * @see #getFieldType(String)
     */
    public abstract int getFieldType(MessageFieldRef ref) throws FTLException;

    /**
     * This method returns the type of the field name.
     * @param name Name of field to get the type from.
     * 
     * @return the type of the field.
     * @see #getFieldType(MessageFieldRef)
     */
    public abstract int getFieldType(String name) throws FTLException;

    /**
     * Message accessor for the {@link Inbox} value associated with an MessageFieldRef.
     * @param ref The field to get the {@link Inbox} from.
     * 
     * @return The {@link Inbox}.
     * @see #getInbox(String)
     */
    public abstract Inbox getInbox(MessageFieldRef ref) throws FTLException;

    /**
     * Message accessor for the {@link Inbox} value of a named field.
     * @param name The field to get the {@link Inbox} from.
     * 
     * @return The {@link Inbox}.
     * @see #getInbox(MessageFieldRef)
     */
    public abstract Inbox getInbox(String name) throws FTLException;

    /**
     * This method returns a long value from a message field.
     * @param ref The field to get the long from.
     * 
     * @return The long.
     * @see #getLong(String)
     */
    public abstract long getLong(MessageFieldRef ref) throws FTLException;

    /**
     * This method returns a long value from a message field.
     * @param name Name of field to get the long from.
     * 
     * @return The long.
     * @see #getLong(MessageFieldRef)
     */
    public abstract long getLong(String name) throws FTLException;

    /**
     * This method returns the long array associated with an MessageFieldRef.
     * @param ref The field to get the long array from.
     * 
     * @return The long array.
     * @see #getLongArray(String)
     */
    public abstract long[] getLongArray(MessageFieldRef ref) throws FTLException;

    /**
     * This method returns the long array of a named field.
     * @param name Name of field to get the long array from.
     * 
     * @return The long array.
     * @see #getLongArray(MessageFieldRef)
     */
    public abstract long[] getLongArray(String name) throws FTLException;

    /**
     * This method returns a message from a message field.
     * @param ref The field to get the message from.
     * 
     * @return The message.
     * @see #getMessage(String)
     */
    public abstract Message getMessage(MessageFieldRef ref) throws FTLException;

    /**
     * This method returns a message from a message field.
     * @param name The field to get the message from.
     * 
     * @return The message.
     * @see #getMessage(MessageFieldRef)
     */
    public abstract Message getMessage(String name) throws FTLException;

    /**
     * This method returns the message array associated with an MessageFieldRef.
     * @param ref The field to get the message array from.
     * 
     * @return The message array.
     * @see #getMessageArray(String)
     */
    public abstract Message[] getMessageArray(MessageFieldRef ref) throws FTLException;

    /**
     * This method returns the message array of a named field.
     * @param name The field to get the message array from.
     * 
     * @return The message array.
     * @see #getMessageArray(MessageFieldRef)
     */
    public abstract Message[] getMessageArray(String name) throws FTLException;

    /**
     * This method returns an array of bytes from a message field.
     * @param ref The field to get the byte array from.
     * 
     * @return The byte array.
     * @see #getOpaque(String)
     */
    public abstract byte[] getOpaque(MessageFieldRef ref) throws FTLException;

    /**
     * This method returns an array of bytes from a message field.
     * @param name Name of field to get the byte array from.
     * 
     * @return The byte array.
     * @see #getOpaque(MessageFieldRef)
     */
    public abstract byte[] getOpaque(String name) throws FTLException;

    /**
     * This method copies opaque data from a message field into an allocated byte[] array provided
     * by the caller.
     * @param ref The field to get the byte array from.
     * @param buffer The destination buffer.
     * 
     * @return The length of the bytes copied.
     * @see #getOpaque(String, byte[])
     * @see #getOpaque(MessageFieldRef)
     */
    public abstract int getOpaque(MessageFieldRef ref, byte[] buffer) throws FTLException;

    /**
     * This method copies opaque data from a message field into an allocated byte[] array provided
     * by the caller.
     * @param name Name of field to get the byte array from.
     * @param buffer The destination buffer.
     * 
     * @return The length of the bytes copied.
     * @see #getOpaque(MessageFieldRef, byte[])
     * @see #getOpaque(String)
     */
    public abstract int getOpaque(String name, byte[] buffer) throws FTLException;

    /**
     * This method returns a string from a message field.
     * @param ref The field to get the string from.
     * 
     * @return The string.
     * @see #getString(String)
     */
    public abstract String getString(MessageFieldRef ref) throws FTLException;

    /**
     * This method returns a string from a message field.
     * @param name The field to get the string from.
     * 
     * @return The string
     * @see #getString(MessageFieldRef)
     */
    public abstract String getString(String name) throws FTLException;

    /**
     * This method returns the string array associated with an MessageFieldRef.
     * @param ref The field to get the string array from.
     * 
     * @return The string array.
     * @see #getStringArray(String)
     */
    public abstract String[] getStringArray(MessageFieldRef ref) throws FTLException;

    /**
     * This method returns the string array of a named field.
     * @param name The field to get the string array from.
     * 
     * @return The string array.
     * @see #getStringArray(MessageFieldRef)
     */
    public abstract String[] getStringArray(String name) throws FTLException;

    /**
     * This method determines whether a message field has been set.
     * @param ref The field to find.
     * 
     * @return Returns <code>true</code> if the field is set, else <code>false</code> if unset.
     * @see #isFieldSet(String)
     */
    public abstract boolean isFieldSet(MessageFieldRef ref);

    /**
     * This method determines whether a message field has been set.
     * @param name Name of field to find.
     * 
     * @return Returns <code>true</code> if the field is set, else <code>false</code> if unset.
     * @see #isFieldSet(MessageFieldRef)
     */
    public abstract boolean isFieldSet(String name);

    /**
     * This method clears the referenced message field.
     * @param ref The field to clear.
     * @see #clearField(String)
     */
    public abstract void clearField(MessageFieldRef ref);

    /**
     * This method clears the named message field.
     * @param name The name of the field to clear.
     * @see #clearField(MessageFieldRef)
     */
    public abstract void clearField(String name);

    /**
     * This method clears all of the message fields.
     */
    public abstract void clearAllFields();

    /**
     * Creates an iterator to access the contents of the message in a sequential order. Once created
     * an iterator should be destroyed by calling <code>MessageIterator.destroy()</code>.
     * @return The new iterator.
     * @see MessageIterator
     */
    public abstract MessageIterator iterator();

    /**
     * This method creates a mutable copy of the message.
     * @return The copy.
     */
    public abstract Message mutableCopy();

    /**
     * This method sets a datetime value in a message field.
     * @param ref Field to use for the datetime.
     * @param value The value to adjust the field value to.
     * @see #setDateTime(String, TibDateTime)
     */
    public abstract void setDateTime(MessageFieldRef ref, TibDateTime value) throws FTLException;

    /**
     * This method sets a datetime value in a message field.
     * @param name String containing the name of the field.
     * @param value The value to adjust the field value to.
     * @see #setDateTime(MessageFieldRef, TibDateTime)
     */
    public abstract void setDateTime(String name, TibDateTime value) throws FTLException;

    /**
     * This method sets a double array in a message field.
     * @param ref Field containing the double array.
     * @param values Array of double values.
     * @see #setArray(String, double[])
     */
    public abstract void setArray(MessageFieldRef ref, double[] values) throws FTLException;

    /**
     * This method sets a double array in a message field.
     * @param ref Field containing the double array.
     * @param values Array of double values.
     * @param valuesOffset Offset at which to start setting the array
     * @param numValues Number of values to set
     * @see #setArray(String, double[], int, int)
     */
    public abstract void setArray(MessageFieldRef ref, double[] values, int valuesOffset, int numValues) throws FTLException;

    /**
     * This method sets a long array in a message field.
     * @param ref Field containing the long array.
     * @param values Array of long values.
     * @see #setArray(String, long[])
     */
    public abstract void setArray(MessageFieldRef ref, long[] values) throws FTLException;

    /**
     * This method sets a long array in a message field.
     * @param ref Field containing the long array.
     * @param values Array of long values.
     * @param valuesOffset Offset at which to start setting the array
     * @param numValues Number of values to set
     * @see #setArray(String, long[], int, int)
     */
    public abstract void setArray(MessageFieldRef ref, long[] values, int valuesOffset, int numValues) throws FTLException;

    /**
     * This method sets an array of messages.
     * @param ref Field containing the message array.
     * @param values Array of message.
     * @see #setArray(String, Message[])
     */
    public abstract void setArray(MessageFieldRef ref, Message[] values) throws FTLException;

    /**
     * This method sets an array of messages.
     * @param ref Field containing the message array.
     * @param values Array of message.
     * @param valuesOffset Offset at which to start setting the array
     * @param numValues Number of values to set
     * @see #setArray(String, Message[], int, int)
     */
    public abstract void setArray(MessageFieldRef ref, Message[] values, int valuesOffset, int numValues) throws FTLException;

    /**
     * This method sets a datetime array in a message field.
     * @param ref Field to use for the datetime array.
     * @param values The values to add to the field.
     * @see #setArray(String, TibDateTime[])
     */
    public abstract void setArray(MessageFieldRef ref, TibDateTime[] values) throws FTLException;

    /**
     * This method sets a datetime array in a message field.
     * @param ref Field to use for the datetime array.
     * @param values The values to add to the field.
     * @param valuesOffset Offset at which to start setting the array
     * @param numValues Number of values to set
     * @see #setArray(String, TibDateTime[], int, int)
     */
    public abstract void setArray(MessageFieldRef ref, TibDateTime[] values, int valuesOffset, int numValues) throws FTLException;

    /**
     * This method sets a string array in a message field.
     * @param ref Field containing the string array.
     * @param strings Array of strings.
     * @see #setArray(String, String[])
     */
    public abstract void setArray(MessageFieldRef ref, String[] strings) throws FTLException;

    /**
     * This method sets a string array in a message field.
     * @param ref Field containing the string array.
     * @param strings Array of strings.
     * @param stringsOffset Offset at which to start setting the array
     * @param numStrings Number of values to set
     * @see #setArray(String, String[], int, int)
     */
    public abstract void setArray(MessageFieldRef ref, String[] strings, int stringsOffset, int numStrings) throws FTLException;

    /**
     * This method sets a double array in a message field.
     * @param name Name of field containing the double array.
     * @param values Array of double values.
     * @see #setArray(MessageFieldRef, double[])
     */
    public abstract void setArray(String name, double[] values) throws FTLException;

    /**
     * This method sets a double array in a message field.
     * @param name Name of field containing the double array.
     * @param values Array of double values.
     * @param valuesOffset Offset at which to start setting the array
     * @param numValues Number of values to set
     * @see #setArray(MessageFieldRef, double[], int, int)
     */
    public abstract void setArray(String name, double[] values, int valuesOffset, int numValues) throws FTLException;

    /**
     * This method sets a long array in a message field.
     * @param name Name of field containing the long array.
     * @param values Array of long values.
     * @see #setArray(MessageFieldRef, long[])
     */
    public abstract void setArray(String name, long[] values) throws FTLException;

    /**
     * This method sets a long array in a message field.
     * @param name Name of field containing the long array.
     * @param values Array of long values.
     * @param valuesOffset Offset at which to start setting the array
     * @param numValues Number of values to set
     * @see #setArray(MessageFieldRef, long[], int, int)
     */
    public abstract void setArray(String name, long[] values, int valuesOffset, int numValues) throws FTLException;

    /**
     * This method sets an array of messages.
     * @param name Name of field containing the message array.
     * @param values Array of message.
     * @see #setArray(MessageFieldRef, Message[])
     */
    public abstract void setArray(String name, Message[] values) throws FTLException;

    /**
     * This method sets an array of messages.
     * @param name Name of field containing the message array.
     * @param values Array of message.
     * @param valuesOffset Offset at which to start setting the array
     * @param numValues Number of values to set
     * @see #setArray(MessageFieldRef, Message[], int, int)
     */
    public abstract void setArray(String name, Message[] values, int valuesOffset, int numValues) throws FTLException;

    /**
     * This method sets a datetime array in a message field.
     * @param name Name of field to use for the datetime array.
     * @param values The values to add to the field.
     * @see #setArray(MessageFieldRef, TibDateTime[])
     */
    public abstract void setArray(String name, TibDateTime[] values) throws FTLException;

    /**
     * This method sets a datetime array in a message field.
     * @param name Name of field to use for the datetime array.
     * @param values The values to add to the field.
     * @param valuesOffset Offset at which to start setting the array
     * @param numValues Number of values to set
     * @see #setArray(MessageFieldRef, TibDateTime[], int, int)
     */
    public abstract void setArray(String name, TibDateTime[] values, int valuesOffset, int numValues) throws FTLException;

    /**
     * This method sets a string array in a message field.
     * @param name Name of field containing the string array.
     * @param strings Array of strings.
     * @see #setArray(MessageFieldRef, String[])
     */
    public abstract void setArray(String name, String[] strings) throws FTLException;

    /**
     * This method sets a string array in a message field.
     * @param name Name of field containing the string array.
     * @param strings Array of strings.
     * @param stringsOffset Offset at which to start setting the array
     * @param numStrings Number of values to set
     * @see #setArray(MessageFieldRef, String[], int, int)
     */
    public abstract void setArray(String name, String[] strings, int stringsOffset, int numStrings) throws FTLException;

    /**
     * This method sets a double value in a message field.
     * @param ref Field to adjust the double value.
     * @param value Double value to set in the field.
     * @see #setDouble(String, double)
     */
    public abstract void setDouble(MessageFieldRef ref, double value) throws FTLException;

    /**
     * This method sets a double value in a message field.
     * @param name String containing the name of the field.
     * @param value Double value to set in the field.
     * @see #setDouble(MessageFieldRef, double)
     */
    public abstract void setDouble(String name, double value) throws FTLException;

    /**
     * This method sets an inbox to a message.
     * @param ref Field to add the inbox to.
     * @param inbox The inbox to add.
     * @see #setInbox(String, Inbox)
     */
    public abstract void setInbox(MessageFieldRef ref, Inbox inbox) throws FTLException;

    /**
     * This method sets an inbox to a message.
     * @param name Name of field to add the inbox to.
     * @param inbox The inbox to add.
     * @see #setInbox(MessageFieldRef, Inbox)
     */
    public abstract void setInbox(String name, Inbox inbox) throws FTLException;

    /**
     * This method sets a long value in a message field.
     * @param ref Field to adjust the long value.
     * @param value Long value to set in the field.
     * @see #setLong(String, long)
     */
    public abstract void setLong(MessageFieldRef ref, long value) throws FTLException;

    /**
     * This method sets a long value in a message field.
     * @param name Name of field to adjust the long value.
     * @param value Long value to set in the field.
     * @see #setLong(MessageFieldRef, long)
     */
    public abstract void setLong(String name, long value) throws FTLException;

    /**
     * This method sets a message in a message.
     * @param ref Field to adjust the message value.
     * @param value Message to set in the field.
     * @see #setMessage(String, Message)
     */
    public abstract void setMessage(MessageFieldRef ref, Message value) throws FTLException;

    /**
     * This method sets a message in a message.
     * @param name Name of field to adjust the message value.
     * @param value Message to set in the field.
     * @see #setMessage(MessageFieldRef, Message)
     */
    public abstract void setMessage(String name, Message value) throws FTLException;

    /**
     * This method sets an opaque value from a byte buffer.
     * @param ref The field to set the opaque value in.
     * @param data The opaque data to use.
     * @see #setOpaque(String, byte[])
     * @see #setOpaque(String, byte[], int)
     * @see #setOpaque(MessageFieldRef, byte[], int)
     */
    public abstract void setOpaque(MessageFieldRef ref, byte[] data) throws FTLException;

    /**
     * This method sets an opaque value from a byte buffer.
     * @param ref The field to set the opaque value in.
     * @param data The opaque data to use.
     * @param length The number of bytes to use.
     * @see #setOpaque(String, byte[])
     * @see #setOpaque(String, byte[], int)
     * @see #setOpaque(MessageFieldRef, byte[])
     */
    public abstract void setOpaque(MessageFieldRef ref, byte[] data, int length) throws FTLException;

    /**
     * This method sets an opaque value from a byte buffer.
     * @param name Name of the field to set the opaque value in.
     * @param data The opaque data to use.
     * @see #setOpaque(String, byte[], int)
     * @see #setOpaque(MessageFieldRef, byte[])
     * @see #setOpaque(MessageFieldRef, byte[], int)
     */
    public abstract void setOpaque(String name, byte[] data) throws FTLException;

    /**
     * This method sets an opaque value from a byte buffer.
     * @param name Name of the field to set the opaque value in.
     * @param data The opaque data to use.
     * @param length The number of bytes to use.
     * @see #setOpaque(String, byte[])
     * @see #setOpaque(MessageFieldRef, byte[], int)
     * @see #setOpaque(MessageFieldRef, byte[])
     */
    public abstract void setOpaque(String name, byte[] data, int length) throws FTLException;

    /**
     * This method sets a string value in a message field.
     * @param ref Field to adjust the string value.
     * @param value String value to set in the field.
     * @see #setString(String, String)
     */
    public abstract void setString(MessageFieldRef ref, String value) throws FTLException;

    /**
     * This method sets a string value in a message field.
     * @param name String containing the name of the field.
     * @param value String value to set in the field.
     * @see #setString(MessageFieldRef, String)
     */
    public abstract void setString(String name, String value) throws FTLException;

    /**
     * This method writes the message to a byte array.
     * @param buffer The byte array to write to.
     * 
     * @return The number of bytes written.
     * @see #writeToPortableByteArray(byte[])
     */
    public abstract int writeToByteArray(byte[] buffer);

    /**
     * This method writes the message to a byte array in a portable format.
     * @param buffer The byte array to write to.
     * 
     * @return The number of bytes written.
     * @see #writeToByteArray(byte[])
     */
    public abstract int writeToPortableByteArray(byte[] buffer);
}

/*
 * Abstract JSON mapper: readers build an instance of a given class from a file, string or stream,
 * or a collection of a given Type from a string, and writers serialize a value to a string, file
 * or stream. Any method may throw.
 */
package com.aliyun.svideo.snap.record.media.JsonExtend;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

public abstract class JSONSupport {

    public abstract <T> T readValue(File src, Class<? extends T> valueType)
        throws Exception;

    public abstract <T> T readValue(String src, Class<? extends T> valueType)
        throws Exception;

    public abstract <T> T readValue(InputStream src, Class<? extends T> valueType)
        throws Exception;

    public abstract <T> T readListValue(String src, Type collectionType)
        throws Exception;

    public abstract <T> String writeValue(T value) throws Exception;

    public abstract <T> void writeValue(File file, T value)
        throws Exception;

    public abstract <T> void writeValue(OutputStream out, T value)
        throws Exception;
}

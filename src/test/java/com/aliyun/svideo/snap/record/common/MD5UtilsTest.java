/*
 * Checks MD5Utils against known digests, where the second digest begins with a zero digit that
 * must be kept. Also checks that MediaDir equality rests on dirName alone: it ignores id and
 * rejects objects of other types.
 */
package com.aliyun.svideo.snap.record.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.aliyun.svideo.snap.record.media.MediaDir;

import org.junit.Test;

public class MD5UtilsTest {

    @Test
    public void md5IsThirtyTwoLowercaseHexDigitsWithLeadingZerosKept() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.getMD5("abc"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", MD5Utils.getMD5("a"));
    }

    @Test
    public void mediaDirsAreEqualByDirName() {
        MediaDir camera = new MediaDir();
        camera.dirName = "Camera";
        camera.id = 1;
        MediaDir same = new MediaDir();
        same.dirName = "Camera";
        same.id = 2;
        MediaDir other = new MediaDir();
        other.dirName = "Screenshots";
        assertEquals(camera, same);
        assertNotEquals(camera, other);
        assertFalse(camera.equals("Camera"));
    }
}

/*
 * Reads private fields through reflection to check that the application hook stores the given
 * Application as the SDK core's context and builds the shared HTTP client. The fields are looked
 * up by name, so renaming them breaks this test.
 */
package com.aliyun.svideo.snap.record;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.aliyun.sys.AlivcSdkCore;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class APIApplicationTest {

    private static Object read(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void createSetsUpHttpAndRegistersTheSdkCore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new APIApplication().onApplicationCreate(app, new AppInfo());
        // A null owner reads the static field.
        assertSame(app, read(AlivcSdkCore.class, null, "sContext"));
        assertNotNull(read(QupaiHttpFinal.class, QupaiHttpFinal.getInstance(), "okHttpClient"));
    }
}

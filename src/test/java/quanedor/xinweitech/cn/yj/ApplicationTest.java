/*
 * Checks that starting the manifest's application under Robolectric runs its set-up: both static
 * holders must point at the very same application object, and string resources must resolve
 * through the stored context.
 */
package quanedor.xinweitech.cn.yj;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import quanedor.xinweitech.cn.yj.base.BaseApplication;
import quanedor.xinweitech.cn.yj.tinker.util.SampleApplicationContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class ApplicationTest extends AppTest {
    @Test
    public void manifestApplicationRunsInitWithResources() {
        assertSame(RuntimeEnvironment.getApplication(), SampleApplicationContext.application);
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.mContext);
        assertEquals("Sight-singing and Ear Training", BaseApplication.mContext.getString(R.string.app_name));
    }
}

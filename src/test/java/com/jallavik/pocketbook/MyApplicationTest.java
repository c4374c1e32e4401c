/*
 * Starts the app under Robolectric and checks four things: the application object is a
 * MyApplication, MyApplication.getContext returns that same object, start-up left a DAO session
 * that can load book info, and MyApplication.oss is set.
 */
package com.jallavik.pocketbook;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jallavik.pocketbook.bean.gen.DaoDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startsAsTheManifestDeclaresAndDoesItsStartUpWork() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getContext());
        assertNotNull(DaoDbHelper.getInstance().getSession().getBookInfoDao().loadAll());
        assertNotNull(MyApplication.oss);
    }
}

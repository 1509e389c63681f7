/*
 * Checks that every static field in R's nested classes holds the id Resources.getIdentifier
 * returns for its name and type, that exactly 53 fields were checked, and that
 * Resources.DefaultIcon is the launcher icon.
 */
package com.lanrinex.stoneclient;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void committedRIdsMatchTheResourcesAaptPacks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                int id = app.getResources().getIdentifier(field.getName(), type.getSimpleName(), app.getPackageName());
                assertEquals(type.getSimpleName() + "." + field.getName(), field.getInt(null), id);
                checked++;
            }
        }
        assertEquals(53, checked);
        // Resources here is the app's own class in this package, not
        // android.content.res.Resources.
        assertEquals(Resources.DefaultIcon, R.drawable.ic_launcher);
    }
}

/*
 * Inflates every generated view-binding class in the databinding package and checks that each
 * one's root and view fields are non-null, gathering failures so that one run reports every broken
 * layout. The classes are found by listing the package's class files on the classpath, then loaded
 * and inflated by reflection.
 */
package com.welvanex.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout that a binding class names inflates through that class, with each view the class
 * holds found in the type it expects.
 */
@RunWith(AppTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // A set-up FragmentActivity supplies an inflater that carries the activity's theme.
        LayoutInflater inflater = Robolectric.buildActivity(FragmentActivity.class).setup().get().getLayoutInflater();
        // The package must exist as a folder on the file system, since its resource URI is turned
        // into a File and listed.
        File folder = new File(ViewBinding.class.getClassLoader()
                .getResource("com/welvanex/android/databinding").toURI());
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String name : folder.list()) {
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            Class<?> type = Class.forName("com.welvanex.android.databinding." + name.replace(".class", ""));
            try {
                // A fresh parent for each binding; passed with attach false, it supplies layout
                // params without keeping the view.
                ViewGroup parent = new FrameLayout(inflater.getContext());
                ViewBinding binding;
                try {
                    binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                            .invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException merge) {
                    // A <merge> layout inflates into its parent.
                    binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class, ViewGroup.class)
                            .invoke(null, inflater, parent);
                }
                assertNotNull(binding.getRoot());
                // Public final instance fields are the views a binding holds; static fields are
                // skipped.
                for (Field field : type.getFields()) {
                    if (Modifier.isFinal(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
                        assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(binding));
                    }
                }
                inflated++;
            } catch (Throwable e) {
                // Reflection wraps what inflate throws in InvocationTargetException, so its cause
                // is reported; a failed assertion has no cause and is reported as is.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failures.add(type.getSimpleName() + ": " + cause);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
        // Keeps an empty or unreadable folder from passing: more than 100 bindings must have
        // inflated.
        assertTrue(inflated > 100);
    }
}

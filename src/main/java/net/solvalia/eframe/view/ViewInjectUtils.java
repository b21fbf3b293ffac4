package net.solvalia.eframe.view;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * Stands in for eframe's missing ViewInjectUtils (written from its callers): finds the view of
 * each @ViewInject field (private ones too, in the class and its own superclasses) and sets it.
 * An id not found under the root leaves the field as it is, so an object can be injected from
 * two roots (a fragment's layout, then its list header).
 */
public class ViewInjectUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object holder, View root) {
        Class<?> clazz = holder.getClass();
        while (clazz != null && !clazz.getName().startsWith("android.") && !clazz.getName().startsWith("java.")) {
            for (Field field : clazz.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                View view = root.findViewById(viewInject.value());
                if (view == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(holder, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}

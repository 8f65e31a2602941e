package com.fenrilio.helper.bound;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the @BoundView fields of a target (activity, view, holder ...) from a view tree.
 */
public class BoundViewHelper {

    /**
     * Sets every @BoundView field of target, in its class and its superclasses up to the
     * framework's, to root.findViewById(id); returns root.
     */
    public static View boundView(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BoundView boundView = field.getAnnotation(BoundView.class);
                if (boundView != null) {
                    field.setAccessible(true);
                    try {
                        field.set(target, root.findViewById(boundView.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return root;
    }
}

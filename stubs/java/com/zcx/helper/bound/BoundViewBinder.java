// Replacement for the unavailable com.zcx.helper library: sets the @BoundView fields of an owner
// (its own and its superclasses', private included) from a view tree and wires isClick views.
package com.zcx.helper.bound;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

public final class BoundViewBinder {
    private BoundViewBinder() {
    }

    public static void bind(Object owner, View root) {
        for (Class<?> c = owner.getClass(); c != null && c != Object.class && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                BoundView b = f.getAnnotation(BoundView.class);
                if (b == null) continue;
                View v = root.findViewById(b.value());
                if (v == null) {
                    Log.w("BoundView", "no view for " + c.getName() + "." + f.getName());
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(owner, v);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException(c.getName() + "." + f.getName() + " cannot hold " + v.getClass().getName(), e);
                }
                if (b.isClick() && owner instanceof View.OnClickListener) v.setOnClickListener((View.OnClickListener) owner);
            }
        }
    }
}

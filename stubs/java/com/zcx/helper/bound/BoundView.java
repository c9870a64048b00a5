// Replacement for the unavailable com.zcx.helper library: marks a field to be set to the view with the given id.
package com.zcx.helper.bound;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BoundView {
    /** The view id. */
    int value();

    /** When true, the owner (if it is a View.OnClickListener) becomes the view's click listener. */
    boolean isClick() default false;
}

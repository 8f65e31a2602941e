/*
 * Marks a class with a string value. It is kept at run time and inherited by subclasses, so it can
 * be read through reflection.
 */
package com.fenrilio.helper.sign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface SignMarker {

    public String value() default "YOUR_SIGN_KEY";
}

/*
 * Defines a field annotation that is kept at runtime, so reflection can read its boolean value,
 * which is false unless set.
 */
package com.garrevio.portal.util;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(value = { ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckModification {
	boolean value() default false;

}

/*
 * Stand-in for the support annotation Keep (android.support.annotation.Keep): marks a class or
 * member that a shrinker must keep, for example a constructor only called by reflection. It has no
 * effect in this build.
 */
package android.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Unlike the support Keep, this cannot mark a package or annotation type.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.CONSTRUCTOR, ElementType.METHOD, ElementType.FIELD})
public @interface Keep {
}

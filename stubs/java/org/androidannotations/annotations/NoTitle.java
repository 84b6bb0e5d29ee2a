package org.androidannotations.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the @NoTitle of older AndroidAnnotations releases, which 4.8.0 no longer has. It
 * marks an activity that shows no title bar; the app's theme (a NoActionBar theme) removes it.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface NoTitle {
}

// Stand-in for LitePal's org.litepal.annotation.Column (LitePal isn't used here): the models only
// annotate fields with it.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * LitePal's Column also has nullable, defaultValue and ignore; this stub keeps only unique.
     */
    boolean unique() default false;
}

/* Stand-in for Seam 2 (not served): only what this project calls. */
package org.jboss.seam.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import org.jboss.seam.ScopeType;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Out {
	String value() default "";
	boolean required() default true;
	ScopeType scope() default ScopeType.UNSPECIFIED;
}

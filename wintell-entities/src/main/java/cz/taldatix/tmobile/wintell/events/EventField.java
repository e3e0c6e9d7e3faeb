/*
 * Marks event fields with their parameter name, description, example value, type code and whether
 * they are mandatory, kept at runtime for reflection.
 */
package cz.taldatix.tmobile.wintell.events;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EventField {

	String name();
	String descr() default "";
	String exVal() default "";
	int type() default 0;
	/**
	 * Fields are mandatory unless marked otherwise, as irpTag is.
	 */
	boolean mandatory() default true;
	
}

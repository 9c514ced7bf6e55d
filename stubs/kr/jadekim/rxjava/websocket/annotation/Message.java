package kr.jadekim.rxjava.websocket.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for kr.jadekim.rxjava.websocket.annotation.Message: marks a client method that sends its arguments as one outbound message of this type. */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Message {
    String value() default "";
}

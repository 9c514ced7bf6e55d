package kr.jadekim.rxjava.websocket.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for kr.jadekim.rxjava.websocket.annotation.Channel: marks a client method that streams the inbound messages of a channel ("" = all). */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Channel {
    String value() default "";
}

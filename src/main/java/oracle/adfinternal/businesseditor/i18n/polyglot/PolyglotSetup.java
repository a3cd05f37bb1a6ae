package oracle.adfinternal.businesseditor.i18n.polyglot;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a {@link Polyglot} field that {@link PolyglotFactory#process(Object)} fills with the
 * message of one bundle key. The key is {@link #key()} when given, otherwise {@link #value()}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PolyglotSetup {

    /**
     * The bundle key, used when {@link #key()} is empty.
     */
    String value() default "";

    /**
     * The bundle key; takes precedence over {@link #value()}.
     */
    String key() default "";

    /**
     * Whether the text is looked up once per locale and then kept.
     */
    boolean cache() default false;
}

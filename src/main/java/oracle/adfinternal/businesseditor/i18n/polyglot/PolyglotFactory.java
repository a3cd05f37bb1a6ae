package oracle.adfinternal.businesseditor.i18n.polyglot;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Creates {@link Polyglot} messages and fills the {@link PolyglotSetup} fields of beans with the
 * messages of one resource bundle.
 */
public class PolyglotFactory {

    private final String bundleName;

    /**
     * Creates a factory whose processed fields read their texts from bundleName.
     */
    public PolyglotFactory(String bundleName) {
        this.bundleName = bundleName;
    }

    /**
     * Sets every non-final {@link Polyglot} field annotated with {@link PolyglotSetup}, declared
     * by the bean's class or any of its superclasses, private and static fields included. Static
     * fields are set again each time a bean of the class is processed.
     */
    public void process(Object bean) {
        if (bean == null) {
            return;
        }
        for (Class<?> type = bean.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                PolyglotSetup setup = field.getAnnotation(PolyglotSetup.class);
                if (setup == null || field.getType() != Polyglot.class
                    || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                String key = setup.key().isEmpty() ? setup.value() : setup.key();
                Polyglot polyglot = new Polyglot(bundleName, key, setup.cache());
                try {
                    field.setAccessible(true);
                    field.set(Modifier.isStatic(field.getModifiers()) ? null : bean, polyglot);
                } catch (IllegalAccessException | RuntimeException noAccess) {
                    throw new IllegalStateException("Cannot set @PolyglotSetup field "
                        + type.getName() + "." + field.getName(), noAccess);
                }
            }
        }
    }

    /**
     * Creates the uncached message of key in bundle.
     */
    public static Polyglot create(String bundle, String key) {
        return new Polyglot(bundle, key, false);
    }
}

/*
 * Stand-in for the Firebase Realtime Database client (not served here): maps between the app's
 * objects and the nodes of the in-memory tree, as the client library does. Writing: numbers become
 * Long (or Double when not whole), enums their names, maps and lists maps (a list's keys are "0",
 * "1"...), other objects the map of their public getters (getX, isX) and public fields, leaving
 * out @Exclude and nulls; so a java.util.Date becomes {date, day, hours, minutes, month, seconds,
 * time, timezoneOffset, year}. Reading: the same objects back through a no-argument constructor,
 * public setters and public fields; a key with neither is logged unless the class is marked
 * @IgnoreExtraProperties. A map whose keys are mostly the indexes 0..n reads as a list.
 */
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class ClassMapper {

    private static final String TAG = "ClassMapper";

    /** Keys that are 32-bit integers come first, in number order; then the others as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer indexA = asInteger(a);
            Integer indexB = asInteger(b);
            if (indexA != null && indexB != null) {
                return indexA.compareTo(indexB);
            }
            if (indexA != null || indexB != null) {
                return indexA != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    private ClassMapper() {
    }

    /** "12" and "-3" are integers; "007", "-0" and "1.5" are not. */
    private static Integer asInteger(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? Integer.valueOf((int) value) : null;
    }

    // ---- writing

    static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        // Short and Byte are widened to Long here, where the library's mapper rejects them with a
        // DatabaseException.
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            double number = ((Number) value).doubleValue();
            return number == (long) number ? (Object) (long) number : (Object) number;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        // Characters become one-letter strings here; the library's mapper refuses them.
        if (value instanceof Character) {
            return value.toString();
        }
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        // A key that is not a String fails below with ClassCastException; the library throws a
        // DatabaseException for maps with non-string keys.
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                putChild(node, (String) child.getKey(), toNode(child.getValue()));
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object element : (Collection<?>) value) {
                putChild(node, String.valueOf(index++), toNode(element));
            }
        } else {
            Set<String> written = new HashSet<>();
            // Getters and public fields keep the names derived from them here; the library also
            // renames a property marked @PropertyName, which this stub ignores.
            for (Method method : value.getClass().getMethods()) {
                if (isGetter(method)) {
                    String name = propertyName(method.getName());
                    written.add(name);
                    putChild(node, name, toNode(invoke(method, value)));
                }
            }
            for (Field field : value.getClass().getFields()) {
                if (isMapped(field) && written.add(field.getName())) {
                    putChild(node, field.getName(), toNode(get(field, value)));
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(TreeMap<String, Object> node, String key, Object child) {
        if (child != null) {
            node.put(key, child);
        }
    }

    private static boolean isGetter(Method method) {
        String name = method.getName();
        return ((name.startsWith("get") && name.length() > 3) || (name.startsWith("is") && name.length() > 2))
                && method.getDeclaringClass() != Object.class
                && !Modifier.isStatic(method.getModifiers())
                && !method.isSynthetic()
                && method.getReturnType() != void.class
                && method.getParameterCount() == 0
                && !method.isAnnotationPresent(Exclude.class);
    }

    private static boolean isSetter(Method method) {
        return method.getName().startsWith("set") && method.getName().length() > 3
                && !Modifier.isStatic(method.getModifiers())
                && !method.isSynthetic()
                && method.getParameterCount() == 1
                && !method.isAnnotationPresent(Exclude.class);
    }

    private static boolean isMapped(Field field) {
        int modifiers = field.getModifiers();
        return !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                && !field.isAnnotationPresent(Exclude.class);
    }

    /** "getIconBitMap" gives "iconBitMap", "isRadioVisible" "radioVisible", "getURL" "url". */
    private static String propertyName(String methodName) {
        int prefix = methodName.startsWith("is") ? 2 : 3;
        char[] name = methodName.substring(prefix).toCharArray();
        for (int i = 0; i < name.length && Character.isUpperCase(name[i]); i++) {
            name[i] = Character.toLowerCase(name[i]);
        }
        return new String(name);
    }

    // ---- reading

    /** The node as plain values: HashMap, ArrayList, Long, Double, String, Boolean. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        List<Object> elements = asList((Map<?, ?>) node);
        if (elements != null) {
            List<Object> list = new ArrayList<>();
            for (Object element : elements) {
                list.add(toPlain(element));
            }
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
            map.put((String) child.getKey(), toPlain(child.getValue()));
        }
        return map;
    }

    /** The children by index when every key is an index and fewer than half are missing; else null. */
    private static List<Object> asList(Map<?, ?> node) {
        int last = -1;
        for (Object key : node.keySet()) {
            Integer index = asInteger((String) key);
            if (index == null || index < 0) {
                return null;
            }
            last = Math.max(last, index);
        }
        if (last >= 2 * node.size()) {
            return null;
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i <= last; i++) {
            list.add(node.get(String.valueOf(i)));
        }
        return list;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Object node, Type type) {
        if (node == null) {
            return null;
        }
        Class<?> raw = rawClass(type);
        if (raw == Object.class) {
            return toPlain(node);
        }
        // The node is returned uncast, so a value of another type fails only later, when it is set
        // or used; the library checks the type and throws a DatabaseException naming it.
        if (raw == String.class || raw == Boolean.class || raw == boolean.class) {
            return node;
        }
        if (raw == Integer.class || raw == int.class) {
            // A Long outside the int range is truncated silently here; the library throws when the
            // value does not fit in 32 bits.
            return ((Number) node).intValue();
        }
        if (raw == Long.class || raw == long.class) {
            return ((Number) node).longValue();
        }
        if (raw == Double.class || raw == double.class) {
            return ((Number) node).doubleValue();
        }
        if (raw == Float.class || raw == float.class) {
            return ((Number) node).floatValue();
        }
        if (raw.isEnum()) {
            return Enum.valueOf((Class) raw, (String) node);
        }
        if (Map.class.isAssignableFrom(raw)) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
                map.put(child.getKey(), convert(child.getValue(), typeArgument(type, 1)));
            }
            return map;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            List<Object> elements = asList((Map<?, ?>) node);
            if (elements == null) {
                // Errors here and in the reflection helpers below are IllegalStateException, where
                // the library throws DatabaseException.
                throw new IllegalStateException("Expected a List at a node with keys " + ((Map<?, ?>) node).keySet());
            }
            List<Object> list = new ArrayList<>();
            for (Object element : elements) {
                list.add(convert(element, typeArgument(type, 0)));
            }
            return list;
        }
        return toBean((Map<String, Object>) node, raw);
    }

    private static Object toBean(Map<String, Object> node, Class<?> type) {
        Object bean = newInstance(type);
        Map<String, Method> setters = new HashMap<>();
        for (Method method : type.getMethods()) {
            if (isSetter(method)) {
                setters.put(propertyName(method.getName()), method);
            }
        }
        for (Map.Entry<String, Object> child : node.entrySet()) {
            Method setter = setters.get(child.getKey());
            Field field = publicField(type, child.getKey());
            if (setter != null) {
                invoke(setter, bean, convert(child.getValue(), setter.getGenericParameterTypes()[0]));
            } else if (field != null) {
                set(field, bean, convert(child.getValue(), field.getGenericType()));
            } else if (!type.isAnnotationPresent(IgnoreExtraProperties.class)) {
                Log.w(TAG, "No setter/field for " + child.getKey() + " found on class " + type.getName());
            }
        }
        return bean;
    }

    private static Field publicField(Class<?> type, String name) {
        try {
            Field field = type.getField(name);
            return isMapped(field) ? field : null;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }

    // ---- reflection

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            if (!Modifier.isPublic(constructor.getModifiers())) {
                constructor.setAccessible(true);
            }
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Class " + type.getName() + " needs a no-argument constructor", e);
        }
    }

    private static Object invoke(Method method, Object target, Object... arguments) {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(method + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

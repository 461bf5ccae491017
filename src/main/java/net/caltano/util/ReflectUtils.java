/*
 * Calls methods and reads or writes fields by name through reflection, searching the class and
 * then each superclass so that private and inherited members are found. Each member found is made
 * accessible before use. Failures are logged and turned into a null result or a no-op instead of
 * being thrown to the caller.
 */
package net.caltano.util;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {
    /**
     * Static methods take a null receiver, so clazz alone selects the method.
     */
    public static Object invokeStatic(Class<?> clazz, String methodName,
                                      Object... arguments) {
        return invokeMethod(null, clazz, methodName, arguments);
    }

    /**
     * Builds the parameter type list from the runtime classes of the arguments. Integer, Long,
     * Boolean and Float become their primitives, and any Context becomes Context, so foo(Integer
     * 3, Activity a) is looked up as foo(int, Context). Every other argument must match the
     * declared type exactly. A null argument, or no matching method, throws inside the try and
     * gives null.
     */
    private static Object invokeMethod(Object object, Class<?> clazz,
                                       String methodName, Object... arguments) {
        Object result = null;
        try {
            // A null varargs array, as from passing a single null, is treated as no arguments.
            if (arguments == null) {
                arguments = new Object[0];
            }
            Class<?>[] types = new Class<?>[arguments.length];
            for (int i = 0; i < arguments.length; i++) {
                types[i] = arguments[i].getClass();
                if (Integer.class.equals(types[i])) {
                    types[i] = int.class;
                } else if (Long.class.equals(types[i])) {
                    types[i] = long.class;
                } else if (Boolean.class.equals(types[i])) {
                    types[i] = boolean.class;
                } else if (Float.class.equals(types[i])) {
                    types[i] = float.class;
                } else if (arguments[i] instanceof Context) {
                    types[i] = Context.class;
                }
            }
            Method method = findMethod(clazz, methodName, types);
            result = method.invoke(object, arguments);
        } catch (Exception e) {
            Log.e(ReflectUtils.class.getSimpleName(), e.getMessage(), e);
        }
        return result;
    }

    /**
     * Passing a Class reads a field declared on that class, with the Class object as receiver,
     * which reflection ignores for static fields. Any other object reads from its own class and
     * superclasses. Returns null when no field matches or the read throws.
     */
    public static Object getFieldValue(Object object, String fieldName) {
        if (object != null) {
            Class<?> clazz = object.getClass();
            if (object instanceof Class<?>) {
                clazz = (Class<?>) object;
            }
            Field field = findField(clazz, fieldName);
            if (field != null) {
                try {
                    return field.get(object);
                } catch (Exception e) {
                    Log.e(ReflectUtils.class.getSimpleName(), e.getMessage(), e);
                }

            }
        }
        return null;
    }

    /**
     * Dispatches on the object's runtime class, so a method declared in a subclass is found before
     * one in its parent.
     */
    public static Object invokeMethod(Object object, String methodName,
                                      Object... arguments) {
        if (object != null) {
            return invokeMethod(object, object.getClass(), methodName,
                    arguments);
        }
        return null;
    }

    /**
     * Walks up from clazz one superclass at a time until Object and returns null when no class in
     * the chain declares the name.
     */
    private static Field findField(Class<?> clazz, String name) {
        Field field = null;
        try {
            field = clazz.getDeclaredField(name);
            field.setAccessible(true);
        } catch (Exception e) {
            if (!clazz.equals(Object.class)) {
                field = findField(clazz.getSuperclass(), name);
            }
        }
        return field;
    }

    /**
     * Looks for an exact parameter match at each level up to Object and logs every miss. Returns
     * null when none matches, which makes the caller's invoke fail.
     */
    private static Method findMethod(Class<?> clazz, String name,
                                     Class<?>... parameterTypes) {
        Method method = null;
        try {
            method = clazz.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
        } catch (Exception e) {
            Log.e(ReflectUtils.class.getSimpleName(), e.toString());
            if (!clazz.equals(Object.class)) {
                method = findMethod(clazz.getSuperclass(), name, parameterTypes);
            }
        }
        return method;
    }

    /**
     * Unlike getFieldValue, a Class argument is not unwrapped: the field is looked up on the
     * object's own class chain.
     */
    public static void setFieldValue(Object object, String name, Object value) {
        if (object != null) {
            final Field field = findField(object.getClass(), name);
            if (field != null) {
                try {
                    field.set(object, value);
                } catch (Exception e) {
                    Log.e(ReflectUtils.class.getSimpleName(), e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Looks the field up on the class that encloses the object's class, but reads it with object
     * as receiver. A static field reads normally, while an instance field, or a top-level class
     * with no enclosing class, throws inside the try and gives null.
     */
    public static Object getEnclosingFieldValue(Object object, String name) {
        Object result = null;
        if (object != null) {
            try {
                Field f = object.getClass().getEnclosingClass()
                        .getDeclaredField(name);
                f.setAccessible(true);
                result = f.get(object);
            } catch (Exception e) {
                Log.e(ReflectUtils.class.getSimpleName(), e.getMessage(), e);

            }
        }
        return result;
    }
}

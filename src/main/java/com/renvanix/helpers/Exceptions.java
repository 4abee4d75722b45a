/*
 * Logs an exception, with a trace of the current call stack, under two tags: "EXC_" plus the
 * simple name of the given class, and the shared "Exceptions" tag. The Object overloads forward to
 * the Class overloads through getClass(), and GetStack builds the logged text.
 */
package com.renvanix.helpers;

import android.util.Log;

public class Exceptions {

    public static void ToLog(Object c, Exception e) {
        ToLog(c, e, null);
    }

    public static void ToLog(Class c, Exception e) {
        ToLog(c, e, null);
    }

    /**
     * A Class whose static type is Object lands here, and c.getClass() then logs it under
     * "EXC_Class".
     */
    public static void ToLog(Object c, Exception e, String message) {
        ToLog(c.getClass(), e, message);
    }

    public static void ToLog(Class c, Exception e, String message) {
        String EXC_TAG = getTag(c);
        EXC_TAG = "EXC_" + EXC_TAG;
        // An empty simple name, as anonymous classes have, leaves only "EXC_", so the entry goes
        // to the shared tag alone.
        if (EXC_TAG.equals("EXC_")) {
            try {
                Log.d("Exceptions", GetStack(String.valueOf(e.getMessage()), null).toString());
            } catch (Exception ex) {
            }
        } else if (!e.getClass().equals(NullPointerException.class)) {
            // String.valueOf turns a null exception message into the text "null" instead of
            // throwing.
            try {
                if (message != null) {
                    Log.d(EXC_TAG, GetStack(String.valueOf(e.getMessage()), message).toString());
                    Log.d("Exceptions", GetStack(String.valueOf(e.getMessage()), message).toString());
                } else {
                    Log.d(EXC_TAG, GetStack(String.valueOf(e.getMessage()), null).toString());
                    Log.d("Exceptions", GetStack(String.valueOf(e.getMessage()), null).toString());
                }
            } catch (Exception ex) {
                Log.d(EXC_TAG, GetStack(ex.toString(), null).toString());
                Log.d("Exceptions", GetStack(ex.toString(), null).toString());
            }
        } else {
            // For a NullPointerException only its class name is logged, never its message.
            Log.d(EXC_TAG, GetStack("NullPointerException", null).toString());
            Log.d("Exceptions", GetStack("NullPointerException", null).toString());
        }
    }

    public static StringBuilder GetStack(String EXC_message, String ownMessage) {
        StringBuilder stack = new StringBuilder();
        stack.append("--------------------------------------------\n");
        stack.append("Message: " + EXC_message + "\n");
        if (ownMessage != null)
            stack.append("Developer Message: " + ownMessage + "\n");
        // Keeps only frames whose class name contains "com." and drops the ToLog and GetStack
        // frames, so the trace starts at the caller; each line reads class->method->Line:n.
        for (StackTraceElement elem : Thread.currentThread().getStackTrace()) {
            if (elem.getClassName().contains("com.")
                    && !elem.getMethodName().equals("ToLog")
                    && !elem.getMethodName().equals("GetStack"))
                stack.append(elem.getClassName() + "->" + elem.getMethodName() + "->Line:" + elem.getLineNumber() + "\n");
        }
        return stack;
    }

    /**
     * For a Class object the runtime simple name is "Class", so the method calls the Class
     * overload to return that class's own name instead.
     */
    public static String getTag(Object obj) {

        String tag = obj.getClass().getSimpleName();
        try {
            if (tag.equals("Class")) {
                tag = getTag((Class) obj);
            }
            return tag;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getTag(Class cls) {
        return cls.getSimpleName();
    }
}

/*
 * Calls a named method on a held object through reflection and casts its return value to the
 * caller's Result type. executeMethod scans the object's public methods, inherited ones included,
 * and takes the first whose name matches; if parameter types were given, that method's types must
 * also match them exactly. A found method is invoked with the supplied arguments, while a miss is
 * logged and returns null.
 */
package com.renvanix.helpers;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectHelper<InvokingObject, Result> {

	private InvokingObject object;
	private String methodName;
	/**
	 * Null means any method with the name matches, so which overload is chosen depends on the
	 * order getMethods returns them.
	 */
	private Class<?>[] templateTypes = null;

	public ReflectHelper(InvokingObject obj, String methodName) {
		object = obj;
		this.methodName = methodName;
	}

	public ReflectHelper(InvokingObject obj, String methodName,
			Class<?>[] types) {
		object = obj;
		this.methodName = methodName;
		templateTypes = types;
	}

	/**
	 * Differing lengths fail at once, and each position is compared with equals, so a subclass or
	 * boxed type does not count as a match.
	 */
	private boolean areTemplateTypes(Class<?>[] tmpTypes) {
		if ((templateTypes == null)
				|| ((tmpTypes != null) && (tmpTypes.length != templateTypes.length)))
			return false;
		if (((tmpTypes != null) && (tmpTypes.length == 0))
				&& (templateTypes.length == 0))
			return true;

		for (int i = 0; i < templateTypes.length; i++) {
			if (!templateTypes[i].equals(tmpTypes[i]))
				return false;
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	public Result executeMethod(Object... args) throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {

		Method matchedMethod = null;

		Method[] methods = object.getClass().getMethods();
		Class[] types = null;
		for (Method method : methods) {
			if (method.getName().equals(methodName)) {
				if (templateTypes == null) {
					matchedMethod = method;
					types = method.getParameterTypes();
					break;
				} else {
					Class[] tmpTypes = method.getParameterTypes();
					if (areTemplateTypes(tmpTypes)) {
						matchedMethod = method;
						types = tmpTypes;
						break;
					}
				}
			}
		}

		// types stays null only when nothing matched, because getParameterTypes returns an empty
		// array for a method with no parameters.
		if (types != null) {
			for (Class type : types) {
				Log.d("Type", type.getName());
			}
			return (Result) matchedMethod.invoke(object, args);

		} else {
			Log.d("ERROR", "No method " + methodName);
			return null;
		}

	}

}

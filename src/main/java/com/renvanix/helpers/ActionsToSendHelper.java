/*
 * Runs a named action by reflection on this object and fetches the stored parameter values for a
 * sending action id from the two parameter tables.
 */
package com.renvanix.helpers;

import android.util.Log;

import com.renvanix.db.Sending_action_params;
import com.renvanix.db.Sending_action_params_before;

import java.lang.reflect.Method;

public class ActionsToSendHelper {
    public String ServerResponse;

    public static String GetMethodName(String action) {
        return "";
    }

    public static String[] GetParamsValues(int sending_action_id)
    {
        return Sending_action_params.getParamsValues(sending_action_id);
    }

    public static String[] GetParamsValuesBefore(int sending_action_id)
    {
        return Sending_action_params_before.getParamsValues(sending_action_id);
    }

    /**
     * Takes the first public method, inherited ones included, whose name matches, ignoring
     * parameter types. Because getClass() is the runtime class, subclass methods are found. A
     * missing method, or any failure while invoking it or casting its result, yields true;
     * otherwise the method's own Boolean is returned.
     */
    public boolean executeMethod(String methodName, Object[] parameters) {
        Method[] methods = getClass().getMethods();
        Method method = null;
        boolean rec = false;
        for (Method m : methods) {
            if (m.getName().equals(methodName)) {
                method = m;
                break;
            }
        }
        try {
            if (method == null)
                rec = true;
            else
                rec = (Boolean) method.invoke(this, parameters);
        } catch (Exception ex) {
            Log.d("EXC", ex.toString());
            rec = true;
        }
        return rec;
    }
}

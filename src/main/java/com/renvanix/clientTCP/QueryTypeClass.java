/*
 * Mutable holder through which getFrameList hands the detected query type back to its caller.
 */
package com.renvanix.clientTCP;

import com.fs.communal.activities.BaseActivity;

public class QueryTypeClass {

    public BaseActivity.QueryType queryType;
}

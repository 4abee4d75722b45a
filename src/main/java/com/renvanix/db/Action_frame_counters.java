/*
 * Adds nothing to TableAction_frame_counters and only inherits its members.
 */
package com.renvanix.db;

public class Action_frame_counters extends TableAction_frame_counters
{	
}

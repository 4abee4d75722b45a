package com.renvanix.db;

/**
 * Adds nothing to TableDescriptions; every member comes from that base.
 */
public class Descriptions extends TableDescriptions
{	
}

/*
 * Abstract Table subclass whose creation prefix is the inherited prefix, returned unchanged.
 */
package com.renvanix.db;

public abstract class BaseTableUsers extends Table 
{	
	@Override
	protected String getCreationPrefix() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getCreationPrefix());
		return sb.toString();
	}
}

/*
 * Maps the words table, which adds one nullable text column, word.
 */
package com.renvanix.db;

class TableWords extends Table {
	
	public TableWords(){
		_name = "words";
	}
	
	public String word;
	
	@Override
	public String getCreationSQL() {
		return getCreationPrefix() + ", word text null);";
	}
}

/*
 * Describes the translates table, which gives the content text for a word_id in a lang_id; that
 * pair is not declared unique.
 */
package com.renvanix.db;

class TableTranslates extends Table {
    public TableTranslates() {
        this._name = "translates";
    }

    public int lang_id;
    public int word_id;
    public String content;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "lang_id int null, "
                + "word_id int null, "
                + "content text null);";
    }
}

/*
 * Column name constants for a post id and its JSON payload.
 */
package com.sybelio.studycraft.database;

public class PersonPkFragmentPostColumns {
    public static final String postIdColumn = "person_pk_fragemnt_post_id";
    public static final String postJsonColumn = "person_pk_fragemnt_post_json";
}

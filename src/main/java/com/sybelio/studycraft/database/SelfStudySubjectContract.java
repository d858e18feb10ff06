/*
 * Column names that SelfStudySubjectDao imports for its subject table.
 */
package com.sybelio.studycraft.database;

public class SelfStudySubjectContract {

	public static final String subjectIdColumn = "self_study_subject_id";
	public static final String subjectJsonColumn = "self_study_subject_json";
}

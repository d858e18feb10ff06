package com.sybelio.studycraft.api;

/**
 * The knowledge-point answer submit under the name the practice screen uses.
 */
public class AnswerParams2 extends KnowledgeAnswerParams {

	public AnswerParams2(String subjectId, String knowledgePointId, String difficultyId, String duration, String answers,
			String updatedAt) {
		super(subjectId, knowledgePointId, difficultyId, duration, answers, updatedAt);
	}
}

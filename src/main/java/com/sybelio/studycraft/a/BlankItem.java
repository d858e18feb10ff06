package com.sybelio.studycraft.a;

import java.util.List;

/**
 * The answers of a fill-in question, one per blank, sent with event 1083 (show the answer).
 */
public class BlankItem {

	private List<String> answers;

	public List<String> getAnswers() {
		return answers;
	}
}

package com.sybelio.studycraft.a;

import java.io.Serializable;
import java.util.List;

/**
 * Holder of a word-training fill question: a picture and a sentence per part, with the words to
 * fill in.
 */
public class QuestionItemHolder2 {

	public static class Item implements Serializable {
		private static final long serialVersionUID = 1L;

		public Info info;
		public List<Part> parts;
		/** Set once the question is checked. */
		public boolean wrong;
	}

	public static class Info implements Serializable {
		private static final long serialVersionUID = 1L;

		public String id;
		public String rightAnswer;
	}

	public static class Part implements Serializable {
		private static final long serialVersionUID = 1L;

		public String imageUrl;
		public String sentence;
		public String answer;
		public List<String> words;
	}
}

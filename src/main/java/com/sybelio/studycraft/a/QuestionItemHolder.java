package com.sybelio.studycraft.a;

import java.io.Serializable;
import java.util.List;

/**
 * Holder of a fill-in question whose blanks are filled from a word list.
 */
public class QuestionItemHolder {

	/**
	 * One body item: its blanks are startIndex .. startIndex + blankCount - 1 of the question, and
	 * answer holds their right words separated by commas.
	 */
	public static class Item implements Serializable {
		private static final long serialVersionUID = 1L;

		private List<String> words;
		private String answer;
		private int startIndex;
		private int blankCount;

		public List<String> getWords() {
			return words;
		}

		public String getAnswer() {
			return answer;
		}

		public int getStartIndex() {
			return startIndex;
		}

		public int getBlankCount() {
			return blankCount;
		}
	}
}

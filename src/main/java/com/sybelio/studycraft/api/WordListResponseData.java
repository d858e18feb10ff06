/*
 * Parses a word list response. Each "words" entry becomes a Card through
 * CardListResponseData.Card.parse, the card ids are joined into a comma-separated wordIds string,
 * and the integer show_result is kept beside them. Error code 0 marks success and 2002 a JSON
 * syntax failure.
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.studycraft.api.CardListResponseData.Card;
import com.sybelio.util.StringUtils;

public class WordListResponseData extends BaseResponse {

	private String wordIds = "";
	private List<Card> words = new ArrayList<Card>();
	private int showResult;

	public static WordListResponseData parseRawData(String data) {
		if (!StringUtils.isNotEmpty(data)) {
			return null;
		}

		WordListResponseData result = new WordListResponseData();

		try {
			JSONObject jsonObject = new JSONObject(data);
			List<Card> words = new ArrayList<Card>();
			StringBuilder wordIdsBuilder = new StringBuilder("");
			JSONArray wordsArray = jsonObject.optJSONArray("words");
			// show_result is 0 when the key is missing or not numeric.
			int showResult = jsonObject.optInt("show_result");
			// A missing "words" array gives an empty list and an empty wordIds string.
			if (wordsArray != null) {
				for (int i = 0; i < wordsArray.length(); i++) {
					Card card = Card.parse(wordsArray.optJSONObject(i));
					words.add(card);
					wordIdsBuilder.append(card.id);
					wordIdsBuilder.append(",");
				}
			}
			// Each id is followed by a comma, so cards with ids 12 and 34 give "12,34," before
			// trimming and "12,34" after.
			String wordIds = wordIdsBuilder.toString();
			// drop the trailing comma
			if (!StringUtils.isEmpty(wordIds)) {
				wordIds = wordIds.substring(0, wordIds.length() - 1);
			}
			result.setWordIds(wordIds);
			result.setWords(words);
			result.setShowResult(showResult);
			result.setErrorCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			result.setErrorCode(2002);
		}
		return result;
	}

	public String getWordIds() {
		return wordIds;
	}

	public void setWordIds(String wordIds) {
		this.wordIds = wordIds;
	}

	public List<Card> getWords() {
		return words;
	}

	public void setWords(List<Card> words) {
		this.words = words;
	}

	public int getShowResult() {
		return showResult;
	}

	public void setShowResult(int showResult) {
		this.showResult = showResult;
	}

}

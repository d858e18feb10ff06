/*
 * Parses a card list response. Each JSON entry in "cards" becomes a Card, and that entry's "data"
 * array becomes its CardSection examples; list position and total are stamped on each Card after
 * it is parsed. Card.parse and CardSection.parse work on JSONObjects that are already decoded,
 * while parseRawData does the text-to-JSON step and sets the error code: 0 on success, 2002 on a
 * JSON syntax failure. WordListResponseData also uses Card.parse directly.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.util.StringUtils;

public class CardListResponseData extends BaseResponse {

	/**
	 * One example entry of a card; missing keys become "", so no field is null after
	 * parse.
	 */
	public static class CardSection implements Serializable {
		public static final String TEXT_TYPE = "text";
		public static final String IMAGE_TYPE = "image";
		public static final String VIDEO_TYPE = "video";
		private static final long serialVersionUID = 7500739312787716019L;
		public String title = "";
		public String content = "";
		public String type = "";
		public String audioUkUrl = "";
		public String audioUsUrl = "";

		public CardSection(final String title, final String content, final String type, final String audioUkUrl,
				final String audioUsUrl) {
			this.title = title;
			this.content = content;
			this.type = type;
			this.audioUkUrl = audioUkUrl;
			this.audioUsUrl = audioUsUrl;
		}

		public static CardSection parse(final JSONObject jsonObject) {
			if (jsonObject == null) {
				return null;
			}
			return new CardSection(jsonObject.optString("title"), jsonObject.optString("content"),
					jsonObject.optString("type"), jsonObject.optString("audio_uk_url"),
					jsonObject.optString("audio_us_url"));
		}

	}

	/**
	 * Word card parsed from one JSON entry. flag is never set by parsing, so it stays false unless
	 * code assigns it directly.
	 */
	public static class Card implements Serializable {
		public static final String UK = "uk";
		public static final String US = "us";
		private static final long serialVersionUID = 7083839622550535966L;
		public String id = "";
		public String entext = "";
		public String pronounceUk = "";
		public String pronounceUs = "";
		public String audioUkUrl = "";
		public String audioUsUrl = "";
		public List<CardSection> examples = new ArrayList<CardSection>();
		public String rawJson = "";
		public boolean flag = false;
		public String explainCn = "";

		/**
		 * position, total and rawJson are reset here and filled in afterwards by parse and
		 * parseRawData.
		 */
		public Card(final String id, final String entext, final String pronounceUk, final String pronounceUs,
				final String audioUkUrl, final String audioUsUrl, final String explainCn) {
			this.id = id;
			this.entext = entext;
			this.pronounceUk = pronounceUk;
			this.pronounceUs = pronounceUs;
			this.audioUkUrl = audioUkUrl;
			this.audioUsUrl = audioUsUrl;
			this.explainCn = explainCn;
			position = 0;
			total = 0;
			rawJson = "";
			flag = false;
		}

		/**
		 * Leaves every field at its declared default: empty strings, an empty examples list, flag
		 * false, and position and total 0.
		 */
		public Card() {
		}

		/**
		 * 当前卡片在列表中的位置，从1开始
		 */
		public int position;

		/**
		 * 总共有多少张卡片
		 */
		public int total;

		public static Card parse(final JSONObject jsonObject) {
			if (jsonObject == null) {
				return null;
			}
			Card card = new Card(jsonObject.optString("id"), jsonObject.optString("entext"),
					jsonObject.optString("pronounce_uk"), jsonObject.optString("pronounce_us"),
					jsonObject.optString("audio_uk_url"), jsonObject.optString("audio_us_url"),
					jsonObject.optString("explain_cn"));
			// When the "data" array is missing, examples is an empty list rather than null.
			List<CardSection> sections = new ArrayList<CardSection>();
			JSONArray datas = jsonObject.optJSONArray("data");
			if (datas != null) {
				for (int i = 0; i < datas.length(); i++) {
					CardSection section = CardSection.parse(datas.optJSONObject(i));
					sections.add(section);
				}
			}
			card.id = jsonObject.optString("id");
			card.examples = sections;
			// Serialized text of this single entry only, not of the whole response.
			card.rawJson = jsonObject.toString();
			return card;
		}
	}

	private List<Card> cards = new ArrayList<Card>();
	private String info = "";

	public static CardListResponseData parseRawData(final String data) {
		// Empty input returns null rather than a result carrying an error code.
		if (!StringUtils.isNotEmpty(data)) {
			return null;
		}

		CardListResponseData result = new CardListResponseData();

		try {
			JSONObject jsonObject = new JSONObject(data);
			List<Card> cards = new ArrayList<Card>();
			JSONArray jsonArray = jsonObject.optJSONArray("cards");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// optJSONObject gives null for an element that is not an object, and such
					// elements are skipped.
					Card card = Card.parse(jsonArray.optJSONObject(i));
					if (card == null) {
						continue;
					}
					// Position is 1-based, and total counts every array element, skipped ones
					// included. For example, in an array of three whose middle element is not an
					// object, the two cards get positions 1 and 3, each with total 3.
					card.position = i + 1;
					card.total = jsonArray.length();
					cards.add(card);
				}
			}
			// Parsing never sets info, so it keeps "" unless setInfo is called.
			result.setCards(cards);
			result.setErrorCode(0);
		} catch (JSONException e) {
			e.printStackTrace();
			result.setErrorCode(2002);
		}
		return result;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public List<Card> getCards() {
		return cards;
	}

	public void setCards(List<Card> cards) {
		this.cards = cards;
	}

}

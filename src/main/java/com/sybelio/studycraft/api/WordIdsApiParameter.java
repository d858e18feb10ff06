/*
 * Sends the word ids string unchanged as the single "word_ids" request parameter and exposes it
 * through getWordIds. Any joining of several ids into that string is left to the caller.
 */
package com.sybelio.studycraft.api;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;

public class WordIdsApiParameter implements ParamsProvider {

	TagLogger log = new TagLogger("SelfStudyQuestionApiParameter");
	private String wordIds;

	public WordIdsApiParameter(String wordIds) {
		this.wordIds = wordIds;
	}

	public String getWordIds() {
		return wordIds;
	}

	@Override
	public ParamMap getParams() {
		ParamMap paramMap = new ParamMap();
		paramMap.put("word_ids", new ParamMap.ParamValue(wordIds, true));

		return paramMap;
	}

}

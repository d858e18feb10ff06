/*
 * Turns a response envelope whose "data" object describes one reply into a Reply with its creator,
 * setting error code 0 on success and 2002 when the data object is missing or any step throws.
 * Unlike the raw-string parsers, fromJson takes an already parsed JSONObject and must be given a
 * non-null one, since toString is called on it first.
 */
package com.sybelio.studycraft.api;

import java.io.Serializable;

import com.sybelio.util.StringUtils;

import org.json.JSONObject;

public class ReplyResult extends BaseResponse {

    private Reply reply = null;

    /**
     * Starts with an empty Reply, so getReply is not null even after a failed parse.
     */
    public ReplyResult() {
        reply = new Reply();
    }

    public ReplyResult(Reply reply) {
        super();
        this.reply = reply;
    }

    public static ReplyResult fromJson(JSONObject jsonObj) {
        if (!StringUtils.isNotEmpty(jsonObj.toString()))
            return null;
        ReplyResult data = new ReplyResult();

        try {
            JSONObject dataObj = jsonObj.getJSONObject("data");
            // Arguments follow the constructor order of id, picture, small picture, content, then
            // time, which differs from the field order; since all are strings, a swap would mix
            // values without any error.
            Reply reply = new Reply(dataObj.optString("reply_id"), dataObj.optString("picture_url"), dataObj.optString("picture_small_url"), dataObj.optString("content"),
                    dataObj.optString("create_time"));
            reply.setCreator(UserProfile.parseRawData(dataObj.optString("creator")));
            data.setReply(reply);
            data.setErrorCode(0);
        } catch (Exception e) {
            e.printStackTrace();
            // parse failure
            data.setErrorCode(2002);

        }
        return data;
    }

    public Reply getReply() {
        return reply;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }

    /**
     * Only the creator has a setter; every other field is fixed by the constructor.
     */
    public static class Reply implements Serializable {

        private static final long serialVersionUID = -4406698033435240639L;

        private String replyId;
        private String content;
        private String createTime;
        private String pictureUrl;
        private String pictureSmallUrl;
        private UserProfile creator;

        public Reply(String replyId, String pictureUrl, String pictureSmallUrl, String content, String createTime) {
            this.replyId = replyId;
            this.pictureUrl = pictureUrl;
            this.pictureSmallUrl = pictureSmallUrl;
            this.content = content;
            this.createTime = createTime;
        }

        public Reply() {

        }

        public String getReplyId() {
            return replyId;
        }

        public UserProfile getCreator() {
            return creator;
        }

        public void setCreator(UserProfile creator) {
            this.creator = creator;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getPictureSmallUrl() {
            return pictureSmallUrl;
        }
    }

}

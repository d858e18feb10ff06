/*
 * Turns a raw JSON reply into a list of comments. parseRawData walks the comments array and hands
 * each element to Comment.fromJson, which reads the id, text, timestamp, delete flag and a nested
 * user profile. The response code reports success (0) or a parse failure (2002).
 */
package com.sybelio.studycraft.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListResponse extends BaseResponse {

    private List<Comment> comments;

    public CommentListResponse() {
        comments = new ArrayList<Comment>();
    }

    public static CommentListResponse parseRawData(String rawData) {
        CommentListResponse adwr = new CommentListResponse();
        try {
            JSONObject json = new JSONObject(rawData);
            List<Comment> comments = new ArrayList<Comment>();
            // optJSONArray returns null when the key is absent or not an array; the loop then
            // throws, the catch sets 2002, and the list stays the empty one from the constructor.
            JSONArray jsonArray = json.optJSONArray("comments");
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object element yields null here, so fromJson returns null and a null entry
                // is added to the list.
                JSONObject cmtJson = jsonArray.optJSONObject(i);
                Comment cmt = Comment.fromJson(cmtJson);
                comments.add(cmt);
            }
            adwr.setComments(comments);
            adwr.setCode(0);
        } catch (Exception e) {
            e.printStackTrace();
            adwr.setCode(2002);
        }
        return adwr;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public static class Comment {
        public String commentId = "";
        public String content = "";
        public long createTime;
        public boolean deletable = false;
        public UserProfile user;

        public Comment(String commentId, String content, long createTime, boolean deletable,
                UserProfile user) {
            this.commentId = commentId;
            this.content = content;
            this.createTime = createTime;
            this.deletable = deletable;
            this.user = user;
        }

        public static Comment fromJson(JSONObject json) throws JSONException {
            if (json == null) {
                return null;
            }
            String commentId = json.optString("comment_id");
            String content = json.optString("content");
            long createTime = json.optLong("create_time");
            // Only the integer 1 counts as deletable; 0, a missing key or any other number gives
            // false.
            boolean deletable = json.optInt("deletable") == 1 ? true : false;
            // The user value is read back as a string and parsed separately by UserProfile.
            UserProfile user = UserProfile.parseRawData(json.optString("user"));
            return new Comment(commentId, content, createTime, deletable, user);
        }
    }
}

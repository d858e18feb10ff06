/*
 * Parses one comment from a raw JSON reply. The root object itself holds the comment's fields, and
 * the list response's Comment parser reads them.
 */
package com.sybelio.studycraft.api;

import org.json.JSONObject;

import com.sybelio.studycraft.api.CommentListResponse.Comment;

public class CommentDetailResponse extends BaseResponse {
    private Comment comment;

    public CommentDetailResponse() {
    }

    public static CommentDetailResponse parseRawData(String rawData) {
        CommentDetailResponse adwr = new CommentDetailResponse();
        try {
            JSONObject json = new JSONObject(rawData);
            // Any failure, including malformed JSON, leaves comment null and sets code 2002; only
            // a complete parse reaches code 0.
            adwr.setComment(Comment.fromJson(json));
            adwr.setCode(0);
        } catch (Exception e) {
            e.printStackTrace();
            adwr.setCode(2002);
        }
        return adwr;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }
}

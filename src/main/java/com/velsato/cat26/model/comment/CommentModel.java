/*
 * Holds one comment as parsed by both the comment list task and the post-comment task, with the
 * author's fields and, for replies, the target user's id and nick; it has no logic of its own.
 */
package com.velsato.cat26.model.comment;

/**
 * 评论；type 2 为回复，commentId 为 -1 时尚未审核
 */
public class CommentModel {
    /**
     * commentId also marks moderation, so check for -1 before using it as a real id in any
     * request.
     */
    private int commentId;
    private int userId;
    private String nick;
    private String face;
    private boolean hasCertification;
    private String content;
    private int type;
    /**
     * toUserId and toNick are the same pair that CommentsTask fills from userId and nick when
     * replying to a comment.
     */
    private int toUserId;
    private String toNick;

    public int getCommentId() { return commentId; }
    public void setCommentId(int commentId) { this.commentId = commentId; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public boolean isHasCertification() { return hasCertification; }
    public void setHasCertification(boolean hasCertification) { this.hasCertification = hasCertification; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getToUserId() { return toUserId; }
    public void setToUserId(int toUserId) { this.toUserId = toUserId; }
    public String getToNick() { return toNick; }
    public void setToNick(String toNick) { this.toNick = toNick; }
}

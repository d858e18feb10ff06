package com.sybelio.studycraft.model;

/**
 * Follow counts of a community group after a follow or unfollow, kept as the server's text.
 */
public class FollowStatistics extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String followerCount;
	private String userFollowCount;

	public FollowStatistics(String followerCount, String userFollowCount) {
		this.followerCount = followerCount;
		this.userFollowCount = userFollowCount;
	}

	/** The group's follower count. */
	public String getFollowCount() {
		return followerCount;
	}
}

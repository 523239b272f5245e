package com.jh.news.v4.newui;

/** Shows the recommendation red dot. */
public interface RecommentsDotImpl {
	void receivedRecomments();
}

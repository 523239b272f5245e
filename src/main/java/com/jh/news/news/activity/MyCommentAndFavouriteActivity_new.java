package com.jh.news.news.activity;

import com.jh.common.collect.BaseCollectActivity;

/** The user's comments and favourites. */
public class MyCommentAndFavouriteActivity_new extends BaseCollectActivity {
}
